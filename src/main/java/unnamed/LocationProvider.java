/*
 * Answers location queries from the router with a stored position. dispatchAction with
 * updateLocation replaces the stored value with the first last-known fix found. handleAction with
 * getLocationBean returns that value, which is null until a fix has been found. Other actions go
 * to the base provider.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.syteno.stencil.bean.location.LocationBean;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Keeps where the phone is: "updateLocation" takes the last position the phone's location providers
 * know (none without the location permission), "getLocationBean" answers it.
 */
public class LocationProvider extends ActionProvider {
    private LocationBean location;

    @Override
    public String getName() {
        return "LocationProvider";
    }

    @Override
    public ActionResponse handleAction(ActionParams actionParams) {
        if ("getLocationBean".equals(actionParams.getActionName())) {
            return ActionResponse.buildResponse(location, actionParams);
        }
        return super.handleAction(actionParams);
    }

    @Override
    public void dispatchAction(ActionParams actionParams) {
        if ("updateLocation".equals(actionParams.getActionName())) {
            // Replaced on every update, with null when no provider has a fix.
            location = lastKnownLocation();
        }
        super.dispatchAction(actionParams);
    }

    private LocationBean lastKnownLocation() {
        LocationManager manager = (LocationManager) TuyaSdk.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are asked, in the order the manager lists them; the first
        // non-null fix wins.
        for (String provider : manager.getProviders(true)) {
            try {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    LocationBean bean = new LocationBean();
                    bean.setLat(last.getLatitude());
                    bean.setLon(last.getLongitude());
                    return bean;
                }
            } catch (SecurityException e) {
                // Without the permission the search stops at once instead of trying the next
                // provider.
                return null;
            }
        }
        return null;
    }
}
