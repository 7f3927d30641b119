/*
 * Keeps Wi-Fi credentials, a mode, a search listener and a CameraPlayer behind a lazily created
 * shared instance, and forwards stop requests to CameraPlayer.
 */
package com.dormelin.ppsplayer;

@Deprecated
public class UtilSearchDevice {
	private String _ssid,_pwd;
	private int _wifiMode;

	private boolean bSend = true;

	private static UtilSearchDevice _instance;
	private static final String TAG = "UtilSearchDevice";
	private CameraSearchListener cameraSearchListener;

	public CameraPlayer mCameraPlayer;

	public UtilSearchDevice(String ssid, String pwd, int wifiMode,CameraSearchListener listener){
				_ssid = ssid;
				_pwd = pwd;
				_wifiMode = wifiMode;
				cameraSearchListener = listener;

				mCameraPlayer = new CameraPlayer();
	}

	/**
	 * Until stop clears the instance, only the first call's ssid, pwd, mode and listener are used;
	 * bsend is overwritten on every call.
	 */
	public static UtilSearchDevice getInstance(String ssid, String pwd, int wifiMode, boolean bsend,CameraSearchListener listener){
		if(_instance == null)
			_instance = new UtilSearchDevice( ssid,  pwd,  wifiMode, listener);

		_instance.bSend = bsend;
		return _instance;
	}

	public static void stop(){
		_instance = null;
	}



	public void setDeviceWifiStop(){
		CameraPlayer.setDeviceWifiStop();
	}

	public void stopSearchIPC(){
		mCameraPlayer.stopsearchIPC();
	}

}
