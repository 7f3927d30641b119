// Stand-in for the cloud SDK's CountryBean: a country's abbreviation, phone code and names (the real SDK is not served).
package com.tuya.smart.android.user.bean;

public class CountryBean {
    private String abbr;
    private String code;
    private String chinese;
    private String english;

    public String getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }
}
