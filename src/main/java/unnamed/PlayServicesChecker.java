/*
 * Reports whether Google Play services is usable, logging the raw status code and returning true
 * only for ConnectionResult.SUCCESS.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class PlayServicesChecker {

    public static boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        Log.d("Util", "google play service check status --->" + result);
        return ConnectionResult.SUCCESS == result;
    }
}
