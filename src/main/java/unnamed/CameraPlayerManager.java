/*
 * Lazily created singleton that maps string keys to CameraPlayer instances, so that connect and
 * disconnect calls with the same key reach the same player. getPlayer caches a new player the
 * first time it sees a non-empty key. An empty or null key instead yields a fresh player that is
 * never cached, so it cannot be disconnected later. disconnect closes the cached player and
 * removes it from the map, so a later connect with that key builds a new player.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.dormelin.ppsplayer.CameraPlayer;
import com.dormelin.ppsplayer.CameraPlayerListener;

import java.util.HashMap;
import java.util.Map;

public class CameraPlayerManager {

    private Map<String, CameraPlayer> players = new HashMap<String, CameraPlayer>();
    private static CameraPlayerManager INSTANCE;

    private CameraPlayerManager() {
    }

    public static CameraPlayerManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CameraPlayerManager();
        }

        return INSTANCE;
    }

    public CameraPlayer getPlayer(String uuid) {
        CameraPlayer player;
        if(TextUtils.isEmpty(uuid)) {
            player = new CameraPlayer();
        }else if (players.containsKey(uuid)) {
            player = players.get(uuid);
        } else {
            player = new CameraPlayer();
            players.put(uuid, player);
        }
        return player;
    }

    public void connect(String uuid, String uid, String username, String pwd, CameraPlayerListener listener) {
        CameraPlayer player = getPlayer(uuid);
        player.connectIPC(uid, username, pwd, listener);
    }

    public void disconnect(String uuid) {
        if (players.containsKey(uuid)) {
            CameraPlayer p = getPlayer(uuid);
            // Both callbacks are empty, so the result of disconnectIPC is ignored and the entry is
            // removed without waiting for it.
            p.disconnectIPC(new CameraPlayerListener() {
                @Override
                public void PPSuccessHandler(String s) {

                }

                @Override
                public void PPFailureError(String s) {

                }
            });
            players.remove(uuid);
        } else {
            Log.e("CameraPlayerManager", "error call disconnect.");
        }

    }

    public boolean addPlayer(String uuid, CameraPlayer player) {
        boolean result = true;
        // On a duplicate key the existing player is kept and the passed one is not stored; false
        // reports this.
        if (players.containsKey(uuid)) {
            result = false;
        } else {
            players.put(uuid, player);

        }
        return result;
    }


}
