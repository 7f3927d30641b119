/*
 * A lazily created singleton: the synchronized getInstance builds the instance on its first call,
 * and destroy only writes a debug log.
 */
package unnamed;

import android.util.Log;

public class ShutdownManager {

    private static ShutdownManager instance;

    private ShutdownManager(){
    }

    public static synchronized ShutdownManager getInstance(){
        if (instance == null){
            instance = new ShutdownManager();
        }
        return instance;
    }

    public synchronized void destroy(){
        Log.d("TuyaUnInitializer", "TaoCouponUnInitializer destroy");


    }
}
