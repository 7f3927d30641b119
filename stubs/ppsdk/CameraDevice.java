// Stand-in for the IP camera behind CameraPlayer's native libraries (ijkffmpeg, mp4v2, IOTCAPIs,
// AVAPIs, ppsdk, PPSPlayer): stubs/native/ppsplayer.c forwards each native call here.
package ppsdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dormelin.ppsplayer.CameraPlayer;
import com.dormelin.ppsplayer.PpsdevAlarmCfg;
import com.dormelin.ppsplayer.ViEAndroidGLES20;
import com.tuya.smart.android.network.cloud.TuyaCloud;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * The cameras are the cloud data's devices (key "devices", found by devId) and, for a search, the
 * ones waiting for pairing (key "pairing"); a camera has attribute bit 32. Its device state is the
 * object under its "camera" key: {password (else the device's localKey, else "admin"), mirror,
 * sensitivity, alarm, firmware, sd [{total_space, free_space}] (absent: no card), records
 * {yyyyMMdd: ["HHmmss-HHmmss", ...]}, timezone, config}. A login returns a handle; every other call
 * needs a live handle, else it fails with -6. Frames are 160 x 90.
 */
public final class CameraDevice {
    static final int WIDTH = 160, HEIGHT = 90;
    private static final Map<Integer, Session> SESSIONS = new HashMap<>();
    private static int nextHandle = 1;

    private static final class Session {
        final JSONObject device;
        boolean live, playback, paused;
        long playStart, playOffset;
        String recordPath;
        Object surface;
        int formatPercent = 100, upgradePercent = 100;
        String upgradeVersion;

        Session(JSONObject device) {
            this.device = device;
        }

        JSONObject camera() {
            JSONObject camera = device.getJSONObject("camera");
            if (camera == null) {
                camera = new JSONObject();
                device.put("camera", camera);
            }
            return camera;
        }
    }

    private CameraDevice() {
    }

    private static JSONObject findCamera(String uid) {
        TuyaCloud cloud = TuyaCloud.getInstance();
        JSONObject device = cloud.find("devices", "devId", uid);
        return device != null ? device : cloud.find("pairing", "devId", uid);
    }

    private static Session session(int handle) {
        synchronized (SESSIONS) {
            return SESSIONS.get(handle);
        }
    }

    private static String password(JSONObject device) {
        JSONObject camera = device.getJSONObject("camera");
        if (camera != null && camera.getString("password") != null) {
            return camera.getString("password");
        }
        return device.getString("localKey") != null ? device.getString("localKey") : "admin";
    }

    /**
     * The ip, both ports, the user name and the two lengths go unused: the camera is found by uid
     * in the cloud data and only its password is compared, and no network connection is made, as a
     * real camera login would need.
     */
    public static int login(CameraPlayer self, String uid, String ip, int port1, String user, int userLen,
                            String pwd, int pwdLen, int port2) {
        JSONObject device = findCamera(uid);
        // A camera waiting for pairing is powered on and answers on the LAN.
        boolean pairing = TuyaCloud.getInstance().find("pairing", "devId", uid) != null;
        if (device == null || !device.getBooleanValue("online") && !pairing) {
            return -27;
        }
        if (!password(device).equals(pwd)) {
            return -2;
        }
        synchronized (SESSIONS) {
            SESSIONS.put(nextHandle, new Session(device));
            return nextHandle++;
        }
    }

    public static void loginOut(CameraPlayer self, int handle) {
        synchronized (SESSIONS) {
            SESSIONS.remove(handle);
        }
    }

    public static void stoplogin(CameraPlayer self, String uid) {
        // A login answers at once, so there is none to interrupt.
    }

    public static int queryDevice(CameraPlayer self, String uid) {
        JSONObject device = findCamera(uid);
        return device != null && device.getBooleanValue("online") ? 1 : -1;
    }

    /**
     * The brightness of the picture the camera streams now: a grey ramp that follows the pan position,
     * turned upside down while the picture is flipped (mirror 3).
     */
    private static byte[] luma(Session s) {
        byte[] y = new byte[WIDTH * HEIGHT];
        int pan = s.camera().getIntValue("pan");
        boolean flipped = s.camera().getIntValue("mirror") == 3;
        for (int i = 0; i < y.length; i++) {
            y[flipped ? y.length - 1 - i : i] = (byte) ((i % WIDTH) + pan);
        }
        return y;
    }

    /** Draws one frame of the picture, grey (neutral colour planes). */
    private static void frame(Session s, Object surface) {
        if (surface instanceof ViEAndroidGLES20) {
            byte[] y = luma(s);
            byte[] uv = new byte[WIDTH * HEIGHT / 4];
            java.util.Arrays.fill(uv, (byte) 128);
            ((ViEAndroidGLES20) surface).ReDraw(WIDTH, HEIGHT, y, uv, uv.clone());
        }
    }

    public static int startPlay(CameraPlayer self, Object surface, int handle, int port, int mode) {
        Session s = session(handle);
        if (s == null) {
            return -6;
        }
        s.live = true;
        s.surface = surface;
        // The picture is drawn once here and again only on a pan in PTZMove; nothing redraws it
        // over time, whereas a live camera stream keeps delivering new frames while playing.
        frame(s, surface);
        return 0;
    }

    public static int stopPlay(CameraPlayer self, int handle) {
        Session s = session(handle);
        if (s == null) {
            return -6;
        }
        s.live = false;
        return 0;
    }

    public static void setAudioPlayer(CameraPlayer self, int handle, Object track, Object buffer, int mode) {
        // The camera sends no sound: the track keeps playing silence.
    }

    public static void setMuteEnable(CameraPlayer self, int handle, int enable, int mode) {
        Session s = session(handle);
        if (s != null) {
            s.camera().put("muted", enable == 1);
        }
    }

    public static int getVideoWidth(CameraPlayer self, int handle, int mode) {
        return session(handle) == null ? -6 : WIDTH;
    }

    public static int getVideoHeight(CameraPlayer self, int handle, int mode) {
        return session(handle) == null ? -6 : HEIGHT;
    }

    public static int snapShot(CameraPlayer self, int handle, int mode) {
        Session s = session(handle);
        if (s == null || (mode == CameraPlayer.PLAY_MODE ? !s.live : !s.playback)) {
            return -7;
        }
        // The frame streamed at this moment, as ARGB pixels.
        byte[] y = luma(s);
        int[] pixels = new int[y.length];
        for (int i = 0; i < pixels.length; i++) {
            int grey = y[i] & 0xff;
            pixels[i] = 0xff000000 | grey << 16 | grey << 8 | grey;
        }
        if (mode == CameraPlayer.PLAY_MODE) {
            self.PlaysnapShotCallback(pixels);
        } else {
            self.PlaybacksnapShotCallback(pixels);
        }
        return 0;
    }

    /** Starts an MP4 file at path: its ftyp box now, the stream's boxes when it stops. */
    public static int startRecord(CameraPlayer self, int handle, String path, int mode) {
        Session s = session(handle);
        if (s == null) {
            return -6;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The file only ever gets this 20-byte ftyp box and, from stopRecord, an empty 8-byte
            // mdat box; no video samples and no moov box are written, unlike a recording of a real
            // stream.
            out.write(new byte[]{0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'm', 'p', '4', '1'});
        } catch (IOException e) {
            return -8;
        }
        s.recordPath = path;
        return 0;
    }

    /** Closes the recording with an empty mdat box; returns 1 when one was running. */
    public static int stopRecord(CameraPlayer self, int handle, int mode) {
        Session s = session(handle);
        if (s == null || s.recordPath == null) {
            return -1;
        }
        try (FileOutputStream out = new FileOutputStream(s.recordPath, true)) {
            out.write(new byte[]{0, 0, 0, 8, 'm', 'd', 'a', 't'});
        } catch (IOException e) {
            return -8;
        }
        s.recordPath = null;
        return 1;
    }

    public static int startVoice(CameraPlayer self, int handle, String manufacturer, String model) {
        return session(handle) == null ? -6 : 0;
    }

    public static int stopVoice(CameraPlayer self, int handle) {
        return session(handle) == null ? -6 : 0;
    }

    public static int sendVoice(CameraPlayer self, int handle, short[] data, int len) {
        // The samples are dropped and len is returned as if every one of them had been sent.
        return session(handle) == null ? -6 : len;
    }

    /** Pans the camera: the pan position is kept in its state, and the live view shows the panned picture. */
    public static int PTZMove(CameraPlayer self, int handle, int ps, int ts, int zs) {
        Session s = session(handle);
        if (s == null) {
            return -6;
        }
        // Each call adds the speeds to the stored position once, so PTZStop has nothing to halt;
        // the camera does not keep turning between the two calls.
        s.camera().put("pan", s.camera().getIntValue("pan") + ps);
        s.camera().put("tilt", s.camera().getIntValue("tilt") + ts);
        if (s.live) {
            frame(s, s.surface);
        }
        return 0;
    }

    public static int PTZStop(CameraPlayer self, int handle) {
        return session(handle) == null ? -6 : 0;
    }

    private static JSONObject records(Session s) {
        JSONObject records = s.camera().getJSONObject("records");
        return records != null ? records : new JSONObject();
    }

    public static int[] SearchVideoByMonth(CameraPlayer self, int handle, int year, int month, int videoid) {
        Session s = session(handle);
        if (s == null) {
            return null;
        }
        String prefix = String.format(Locale.US, "%04d%02d", year, month);
        TreeSet<Integer> days = new TreeSet<>();
        for (String day : records(s).keySet()) {
            if (day.startsWith(prefix) && !records(s).getJSONArray(day).isEmpty()) {
                days.add(Integer.parseInt(day.substring(6)));
            }
        }
        int[] result = new int[days.size()];
        int i = 0;
        for (int day : days) {
            result[i++] = day;
        }
        return result;
    }

    public static String[] SearchVideoByDay(CameraPlayer self, int handle, int year, int month, int day, int videoid) {
        Session s = session(handle);
        if (s == null) {
            return null;
        }
        // a day without recordings is a failed search, as the app's callers read it
        JSONArray pieces = records(s).getJSONArray(String.format(Locale.US, "%04d%02d%02d", year, month, day));
        return pieces == null || pieces.isEmpty() ? null : pieces.toArray(new String[0]);
    }

    /** Answers the camera's HTTP-like requests: storage, timezone, config and the week search. */
    public static String commomrequest(CameraPlayer self, int handle, String jsondata) {
        Session s = session(handle);
        if (s == null) {
            return null;
        }
        JSONObject request = JSON.parseObject(jsondata);
        String url = request.getString("deviceurl");
        String path = url == null ? "" : url.replaceFirst("^http://[^/]*", "");
        boolean post = "POST".equals(request.getString("action"));
        switch (path) {
            case "/devices/storage":
                JSONArray sd = s.camera().getJSONArray("sd");
                return sd == null ? "[]" : sd.toJSONString();
            case "/devices/timezone":
                if (post) {
                    s.camera().put("timezone", request.getString("timezone"));
                }
                return new JSONObject().fluentPut("timezone", s.camera().getString("timezone")).toJSONString();
            case "/tuya/config":
                if (post) {
                    s.camera().put("config", request);
                }
                JSONObject config = s.camera().getJSONObject("config");
                return config == null ? "{}" : config.toJSONString();
            case "/devices/record/search_by_week":
                return new JSONObject().fluentPut("days", records(s).keySet()).toJSONString();
            default:
                return null;
        }
    }

    private static long parseTime(String time) {
        try {
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(time).getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    /** Plays the recording that holds starttime (yyyyMMddHHmmss); -1 when none does. */
    public static int startRecordPlay(CameraPlayer self, Object surface, int handle, String starttime, int videoid) {
        Session s = session(handle);
        if (s == null || starttime == null || starttime.length() != 14) {
            return -1;
        }
        JSONArray pieces = records(s).getJSONArray(starttime.substring(0, 8));
        String hms = starttime.substring(8);
        boolean found = false;
        for (int i = 0; pieces != null && i < pieces.size(); i++) {
            String[] range = pieces.getString(i).split("-");
            found |= range.length == 2 && range[0].compareTo(hms) <= 0 && hms.compareTo(range[1]) < 0;
        }
        if (!found) {
            return -1;
        }
        s.playback = true;
        s.paused = false;
        s.playOffset = parseTime(starttime);
        s.playStart = System.currentTimeMillis();
        frame(s, surface);
        return 0;
    }

    public static int stopRecordPlay(CameraPlayer self, int handle) {
        Session s = session(handle);
        if (s == null || !s.playback) {
            return -1;
        }
        s.playback = false;
        return 0;
    }

    public static int pauseRecordPlay(CameraPlayer self, int handle) {
        Session s = session(handle);
        if (s == null || !s.playback) {
            return -1;
        }
        s.playOffset = getCurrnetPlayTime(self, handle);
        s.paused = true;
        return 0;
    }

    public static int continueRecordPlay(CameraPlayer self, int handle) {
        Session s = session(handle);
        if (s == null || !s.playback) {
            return -1;
        }
        s.paused = false;
        s.playStart = System.currentTimeMillis();
        return 0;
    }

    public static int seekRecordPlay(CameraPlayer self, int handle, String seektime) {
        Session s = session(handle);
        long time = parseTime(seektime);
        if (s == null || !s.playback || time < 0) {
            return -1;
        }
        s.playOffset = time;
        s.playStart = System.currentTimeMillis();
        self.videoSeekCallback();
        return 0;
    }

    /** The playback position in epoch seconds. */
    public static int getCurrnetPlayTime(CameraPlayer self, int handle) {
        Session s = session(handle);
        if (s == null || !s.playback) {
            return 0;
        }
        return (int) (s.playOffset + (s.paused ? 0 : (System.currentTimeMillis() - s.playStart) / 1000));
    }

    public static int ppsdevSetMirror(CameraPlayer self, int handle, int channel, int mirror) {
        Session s = session(handle);
        if (s == null) {
            return -6;
        }
        s.camera().put("mirror", mirror);
        return 0;
    }

    public static int ppsdevGetMirror(CameraPlayer self, int handle, int channel) {
        Session s = session(handle);
        return s == null ? -6 : s.camera().getIntValue("mirror");
    }

    public static int ppsdevSetAlarmCfg(CameraPlayer self, int handle, int channel, PpsdevAlarmCfg cfg) {
        Session s = session(handle);
        if (s == null) {
            return -6;
        }
        s.camera().put("alarm", cfg.enable);
        s.camera().put("sensitivity", cfg.sensitivity);
        return 0;
    }

    public static int ppsdevGetAlarmCfg(CameraPlayer self, int handle, int channel, PpsdevAlarmCfg cfg) {
        Session s = session(handle);
        if (s == null) {
            return -6;
        }
        cfg.enable = s.camera().getIntValue("alarm");
        cfg.alarmtype = 1;
        cfg.sensitivity = s.camera().getIntValue("sensitivity");
        return 0;
    }

    public static String ppsDevGetDevInfo(CameraPlayer self, int handle) {
        Session s = session(handle);
        if (s == null) {
            return null;
        }
        return new JSONObject().fluentPut("softwareversion", s.camera().getString("firmware"))
                .fluentPut("serialnumber", s.device.getString("devId")).toJSONString();
    }

    public static String ppsdevSdStorage(CameraPlayer self, int handle) {
        Session s = session(handle);
        return s == null ? null : commomrequest(self, handle, "{\"deviceurl\":\"/devices/storage\"}");
    }

    /** Wipes the card's recordings; the progress then rises by 25 per query. */
    public static int ppsdevFormatSd(CameraPlayer self, int handle) {
        Session s = session(handle);
        if (s == null || s.camera().getJSONArray("sd") == null) {
            return -1;
        }
        s.camera().put("records", new JSONObject());
        s.formatPercent = 0;
        return 0;
    }

    public static int ppsdevFormatPercent(CameraPlayer self, int handle) {
        Session s = session(handle);
        if (s == null) {
            return -6;
        }
        s.formatPercent = Math.min(100, s.formatPercent + 25);
        return s.formatPercent;
    }

    /** Starts an upgrade to firmwareVersion; it is installed once the progress reaches 100. */
    public static int ppsdevUpgradeIpc(CameraPlayer self, int handle, String url, String firmwareVersion) {
        Session s = session(handle);
        if (s == null || s.upgradePercent < 100) {
            return -1;
        }
        s.upgradePercent = 0;
        s.upgradeVersion = firmwareVersion;
        return 0;
    }

    public static int ppsdevUpgradePercent(CameraPlayer self, int handle) {
        Session s = session(handle);
        if (s == null) {
            return -6;
        }
        s.upgradePercent = Math.min(100, s.upgradePercent + 25);
        if (s.upgradePercent == 100 && s.upgradeVersion != null) {
            s.camera().put("firmware", s.upgradeVersion);
            s.upgradeVersion = null;
        }
        return s.upgradePercent;
    }

    public static int resetpwd(CameraPlayer self, int handle, String uuid, String ip, String oldpwd, String newpwd) {
        Session s = session(handle);
        if (s == null || !password(s.device).equals(oldpwd)) {
            return -2;
        }
        s.camera().put("password", newpwd);
        return 0;
    }

    /** The Wi-Fi [ssid, password] the phone last handed to the cameras (EZ broadcast or AP). */
    private static volatile String[] wifi = new String[2];
    private static final java.util.Set<CameraPlayer> SEARCHING = java.util.Collections.synchronizedSet(new java.util.HashSet<>());

    /**
     * Until the search stops (at most a minute), reports once each camera waiting for pairing that
     * joined the Wi-Fi handed to it (one without an "ssid" joins any), as {p2p_uuid, pid, ip, name}.
     */
    public static void searchDevice2(CameraPlayer self) {
        SEARCHING.add(self);
        java.util.Set<String> reported = new java.util.HashSet<>();
        for (int round = 0; round < 300 && SEARCHING.contains(self); round++) {
            List<String> found = new ArrayList<>();
            for (Object o : new ArrayList<>(TuyaCloud.getInstance().list("pairing"))) {
                JSONObject device = (JSONObject) o;
                String ssid = device.getString("ssid");
                boolean joined = ssid == null || ssid.equals(wifi[0]) && String.valueOf(device.getString("password")).equals(wifi[1]);
                if ((device.getIntValue("attribute") & 32) != 0 && joined && reported.add(device.getString("devId"))) {
                    // Every camera is reported at the loopback address, not at its own address on
                    // the LAN.
                    found.add(new JSONObject().fluentPut("p2p_uuid", device.getString("devId")).fluentPut("pid", device.getString("productId"))
                            .fluentPut("ip", "127.0.0.1").fluentPut("name", device.getString("name")).toJSONString());
                }
            }
            for (String camera : found) {
                self.searchDeviceCallback(camera);
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public static void stopSearchDevice2(CameraPlayer self) {
        SEARCHING.remove(self);
    }

    /** The camera in AP mode joins the Wi-Fi it is given; kept for the pairing that follows. */
    public static int setApwifi(CameraPlayer self, String ssid, String password) {
        if (ssid == null) {
            return -1;
        }
        // The pair is only stored for searchDevice2 to compare against each pairing camera's ssid
        // and password; nothing is sent to a camera.
        wifi = new String[]{ssid, password};
        return 0;
    }

    public static int setDeviceWifi(String ssid, int ssidLen, String password, int passwordLen, int authMode) {
        // Nothing is broadcast here either: ssidLen, passwordLen and authMode go unused, and the
        // pair is only stored for the search.
        wifi = new String[]{ssid, password};
        return 0;
    }

    public static int setDeviceWifiStop() {
        wifi = new String[2];
        return 0;
    }
}
