package unnamed;

/**
 * A country as the login screens show it: its name and phone code.
 */
public class CountryInfo {
    private final String countryName;
    private final String phoneCode;

    public CountryInfo(String countryName, String phoneCode) {
        this.countryName = countryName;
        this.phoneCode = phoneCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }
}
