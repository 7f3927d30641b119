/*
 * Wraps a native camera SDK for one device session: Wi-Fi and hotspot provisioning, LAN discovery,
 * login, live preview, SD-card playback, two-way voice, snapshots, MP4 recording, PTZ and device
 * settings. Nearly every public operation guards itself with a busy boolean, runs one native call
 * on a new Thread, and reports through CameraPlayerListener's success or failure method on that
 * worker thread. The int mstatus is a bit set of session state that each start sets after a native
 * success and each stop clears, and most methods check it before acting. The native handle lHandle
 * comes from connectIPC and is passed to every later device call, so connectIPC must succeed
 * first. disconnectIPC tears everything down in a fixed order, and public callback methods near
 * the end forward snapshot, stream-close, seek and discovery events to the listeners the start
 * calls stored.
 */
package com.dormelin.ppsplayer;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraPlayer {
	/**
	 * Bits for CameraInfo.cameraStatus in checkOnLine; offline is zero, so assigning it clears
	 * every bit, as disconnectIPC does to mstatus.
	 */
	public static final int online = 0x01;
	public static final int offline = 0x00;
	
	/**
	 * Values for the cmd argument of sendPlaybackCmd; any other value is only logged.
	 */
	public static final int SD_PLAYBACK_SEEK = 0x00;
	public static final int SD_PLAYBACK_PASUE = 0x01;
	public static final int SD_PLAYBACK_RESUME = 0x02;
	
	/**
	 * Stream selectors passed to native calls and to initOpengl2, the zoom and move methods and
	 * enableMute; the preview starts also map isHignPix onto them, true giving PLAY_MODE and false
	 * PLAYBACK_MODE.
	 */
	public static final int PLAY_MODE = 0;
	public static final int PLAYBACK_MODE = 1;
	
	public static final int SET_ALARM_SENSITIVY_CLOSE = 0;
	public static final int SET_ALARM_SENSITIVY_HIGH = 2;
	public static final int SET_ALARM_SENSITIVY_MIDDLE = 4;
	public static final int SET_ALARM_SENSITIVY_LOW = 6;
	
	/**
	 * cmd values for setdeviceparams; LOCAL_UPGRADE and REBOOT are answered with a "not support
	 * now" failure.
	 */
	public static final int SET_PPS_DEVICE_MIRROR = 0;
	public static final int SET_PPS_DEVICE_ALARM = 1;
	public static final int SET_PPS_DEVICE_PASSWORD = 2;
	public static final int SET_PPS_DEVICE_FORAMT = 3;
	public static final int SET_PPS_DEVICE_UPGRADE = 4;
	public static final int SET_PPS_DEVICE_LOCAL_UPGRADE = 5;
	public static final int SET_PPS_DEVICE_REBOOT = 6;
	
	
	/**
	 * cmd values for getdeviceparams; GET_PPS_DEVICE_PIC is answered with a "not support now"
	 * failure.
	 */
	public static final int GET_PPS_DEVICE_INFO = 0;
	public static final int GET_PPS_DEVICE_MIRROR = 1;
	public static final int GET_PPS_DEVICE_ALARM = 2;
	public static final int GET_PPS_DEVICE_PIC = 3;
	public static final int GET_PPS_DEVICE_UPGRADE_PERCENT = 4;
	public static final int GET_PPS_DEVICE_FORMAT_PERCENT = 5;
	public static final int GET_PPS_DEVICE_SD_INFO = 6;
	
	
	/**
	 * None of these codes is returned by the methods in this class, which report errors as message
	 * strings or raw native return values.
	 */
	public static final int PPSPLAYER_OK = 0x00;  //成功
	public static final int PPSPLAYER_ERROR_PARAMS = 0x01;  //错误的参数
	public static final int PPSPLAYER_ERROR_PASSWORD = 0x02; //错误的密码
	public static final int PPSPLAYER_ALREADY_CALLED = 0x03; //已经调过该接口
	public static final int PPSPLAYER_REQUEST_TIMEOUT =0x04; //请求超时
	public static final int PPSPLAYER_REQUEST_FAILED = 0x05; //请求失败
	public static final int PPSPLAYER_CONNECT_IPC_FIRST = 0x06; //请先登陆设备
	public static final int PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST = 0x07; //请先预览或者回放
	public static final int PPSPLAYER_PATH_INVALID = 0x08; //保存路径错误
	
	/**
	 * Bit flags OR-ed into mstatus; an operation sets its bit after a native success and its stop
	 * clears it. Example: logged in, previewing and preview muted gives 0x02 | 0x04 | 0x80 = 0x86.
	 * Normal has the same value as Logined, so testing either tests the same bit.
	 */
	public static final int Logined = 0x02;
	public static final int Previewing =  0x04;
	public static final int Playbacking = 0x08;
	public static final int Voicing = 0x10;
	public static final int Normal = 0x02;
	public static final int PlayRecord = 0x20;
	public static final int PlaybackRecord = 0x40;
	public static final int PlayMuted = 0x80;
	public static final int PlaybackMuted = 0x100;
	public static final int HardPreviewing = 0x200;
	public static final int HardPlaybacking = 0x400;
	
	static {
		// Libraries load in this order; when one fails, the rest are skipped, the error is only
		// printed and the class still initializes, so native methods whose library did not load
		// throw UnsatisfiedLinkError when called.
		try {
			System.loadLibrary("ijkffmpeg");
	        System.loadLibrary("mp4v2");
	        System.loadLibrary("IOTCAPIs");
	        System.loadLibrary("AVAPIs");
	        System.loadLibrary("ppsdk");
	        System.loadLibrary("PPSPlayer");
	    }catch (UnsatisfiedLinkError e) {
	       System.out.println("loadLibrary failed:"+ e.getMessage());
	    }
	}
	
	public static final String TAG = "PPSPlayer";
	
	/**
	 * Busy flags: each is set on the calling thread before its worker starts and cleared by the
	 * worker when it finishes, so a second call while one is in flight is rejected or ignored
	 * rather than run twice.
	 */
	private boolean isMonitoring;
	private boolean isSetAPing;
	private boolean isLogining;
	private int  bstoplogin;
	private boolean isQuiting;
	private boolean  isPreviewing;
	private boolean  isStopPreviewing;
	private boolean  isPreviewing2;
	private boolean  isStopPreviewing2;
	private boolean  isPreviewing3;
	private boolean  isStopPreviewing3;
	private boolean isPlaybacking;
	private boolean isStopPlaybacking;
	private boolean isPlaybacking2;
	private boolean isStopPlaybacking2;
	private boolean isPlaybacking3;
	private boolean isStopPlaybacking3;
	private boolean isVoicing;
	private boolean isStopVoicing;
	private boolean isPlaySnapshoting;
	private boolean isPlaybackSnapshoting;
	private boolean isPausing;
	private boolean isResuming;
	private boolean isSeeking;
	private boolean ischangePreviewing;
	private boolean ischangePreviewing2;
	private boolean isPlayRecordmp4;
	private boolean isPlayStopRecordmp4;
	private boolean isPlaybackRecordmp4;
	private boolean isPlaybackStopRecordmp4;
	private boolean isSearching;
	private boolean isSearching2;
	private boolean isCheckOnline;
	private boolean isSearchDay;
	private boolean isSearchMonth;
	private boolean isstartPtz;
	private boolean isstopPtz;
	private boolean isgetdeviceInfo;
	private boolean isgetMirror;
	private boolean isgetAlarm;
	private boolean isgetupgradepercent;
	private boolean isgetformatpercent;
	private boolean isgetsdInfo;
	private boolean issetMirror;
	private boolean issetAlarm;
	private boolean issetpassword;
	private boolean issetformat;
	private boolean issetupgrade;
	private boolean iscommonrequest;
	
	private boolean isHardPlaying;
	private boolean isstopHardPlay;
	
	/**
	 * Native session handle from login; a negative value means the login failed, and disconnectIPC
	 * resets it to -1. Device calls pass it without checking it.
	 */
	private int lHandle ;
	/**
	 * Holds the UID and password of the last connectIPC call or setCameraInfo; checkOnLine and
	 * stoplogin read the UID from it.
	 */
	private CameraInfo mCameraInfo;
	/**
	 * Audio output format for both AudioTrackPlayers: 8000 Hz, mono, 16-bit PCM.
	 */
	private final int sampleRateInHz = 8000;
	private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	private final int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
	/**
	 * Volume applied when an audio track is created; enableMute sets 0 or 1.0 directly rather than
	 * reading this.
	 */
	private float audioTrackVolume = 1.0f;

	private AudioTrackPlayer PlayaudioTrack; //only for live video playing
	private AudioTrackPlayer PlaybackaudioTrack; //only for record video playing
	
	/**
	 * Session state bits, see Logined and the flags after it; public so callers can read it, and
	 * also returned by getPlayStatus.
	 */
	public int mstatus = offline;
	
	/**
	 * Microphone recorder for voice talk; created in startvoicetalk and stopped by stopvoicetalk
	 * or disconnectIPC.
	 */
	private UtilRecord record;
	private CameraPlayerRecordVolumeListener recordVolumeListener;

	/**
	 * Soft-decode surfaces and renderers, slot 1 for PLAY_MODE and slot 2 for PLAYBACK_MODE,
	 * filled by initOpengl2 and used by reInitRender, zoom2 and move2.
	 */
	private GLFrameSurface glFrameSurface;
	private GLFrameSurface glFrameSurface2;
	private GLFrameRenderer glFrameRender;
	private GLFrameRenderer glFrameRender2;
	/**
	 * Hardware-decode codecs and views, created by startPreview3 and startPlaybackSd3 and used by
	 * zoom3, move3, hardware snapshots and the matching stop calls.
	 */
	private PPSMediaCodec ppsMediaCodec;
	private PPSMediaCodec ppsMediaCodec2;
	private PPSGLSurfaceView ppsglSurfaceView;
	private PPSGLSurfaceView ppsglSurfaceView2;

	/**
	 * Worker thread references; they are only assigned and started, never joined or interrupted.
	 */
	private Thread wifiSetThread;
	private Thread ApSetThread;
	private Thread searchThread;
	private Thread searchThread2;
	private Thread loginThread;
	private Thread checkonlineThread;
	private Thread quitThread;
	private Thread PreviewThread;
	private Thread PreviewThread2;
	private Thread PreviewThread3;
	private Thread stopPreviewtread;
	private Thread stopPreviewtread2;
	private Thread stopPreviewtread3;
	private Thread PlaybackThread;
	private Thread PlaybackThread2;
	private Thread PlaybackThread3;
	private Thread SeekThread;
	private Thread PauseThread;
	private Thread ResumeThread;
	private Thread StopPlaybackThread;
	private Thread StopPlaybackThread2;
	private Thread StopPlaybackThread3;
	private Thread HardPlayThead;
	private Thread stopHardPlaythread;
	private Thread VoiceThread;
	private Thread StopVoiceThread;
	private Thread PlaySnapShotThread;
	private Thread PlaybackSnapShotThread;
	private Thread PlayRecordmp4Thread;
	private Thread PlaybackRecordmp4Thread;
	private Thread changePreviewThread;
	private Thread changePreviewThread2;
	private Thread SearchDayThread;
	private Thread SearchMonthThread;
	private Thread startptzThread;
	private Thread stopptzThread;
	private Thread getdeviceInfoThread;
	private Thread getMirrorThread;
	private Thread getAlarmThread;
	private Thread getupgradepercentThread;
	private Thread getformatpercentThread;
	private Thread getsdInfoThread;
	private Thread setMirrorThread;
	private Thread setAlarmThread;
	private Thread setpasswordThread;
	private Thread setformatThread;
	private Thread setupgradeThread;
	private Thread commonrequestThread;
	
    /**
     * Listeners stored by start calls and invoked by the public callback methods near the end of
     * the class.
     */
    private CameraPlayerVideoStopListener videoPlayStoplistener;
    private CameraPlayerVideoStopListener videoPlaybackStoplistener;
    private CameraPlayerVideoSeekListener videoseeklistener;
    private CameraPlayerSnapShotListener snapShotPlayListener;
    private CameraPlayerSnapShotListener snapShotPlaybackListener;
    private CameraPlayerListener searchdevice2listener;
    
    /**
     * Passes the token straight to the native layer and returns its result.
     */
    public int updatetoken(String token){
    	return inittoken(token);
    }
    
    public String getToken(){
    	return gettoken();
    }
    
    /**
     * 配置设备wifi
     */
    public void monitor(final String ssid , final String password,final int authMode){
    	// Only the first call starts provisioning; isMonitoring stays true until stopmonitor, so
    	// repeated calls do nothing. ssid and password must be non-null, because their lengths are
    	// taken on the worker thread.
    	if(!isMonitoring){
    		isMonitoring = true;
    		wifiSetThread = new Thread(new Runnable() {
    			public void run() {
    				setDeviceWifi(ssid,ssid.length(),password,password.length(),authMode);
    			}
    		});
    		wifiSetThread.start();
    	}	
    }
    
    
    /**
     * @brief 停止wifi配置
     */
	public void stopmonitor(){
    	// Calls the native stop only when provisioning was started through monitor.
    	if(isMonitoring){
    		setDeviceWifiStop();
        	isMonitoring = false;
    	}
    }
    
    /**
     * 配置Ap热点
     * @param wifi
     * @param password
     */
    public void setAP(final String wifi,final String password,final CameraPlayerListener listener){
    	// A null wifi is rejected at once; password is passed as is. Results arrive on the worker
    	// thread: a negative setApwifi result is a failure, anything else a success.
    	if(wifi == null){
    		listener.PPFailureError("invalid wifi");
    	}else{
    		if(isSetAPing){
        		listener.PPFailureError("set Ap is already called");
        	}else{
        		isSetAPing = true;
        		ApSetThread = new Thread(new Runnable() {
        			public void run() {
        				int ret = setApwifi(wifi, password);
        				if(ret < 0){
        					listener.PPFailureError("set Ap failed");
        				}else{
        					listener.PPSuccessHandler("set Ap success");
        				}
        				isSetAPing = false;
        			}
        		});
        		ApSetThread.start();
        	}
    	}
    }
    
    /**
	 * 已弃用,调用stopsearchIPC结束搜索设备
	 */
	@Deprecated
	public void searchIPC(final CameraPlayerListener listener){
		// Polls the native search in a loop and sends each non-null result as a JSON array of
		// device strings. times starts at 15 and drops after each delivered batch, breaking below
		// zero, so at most 16 batches are sent; null results loop again without counting.
		// isSearching stays true after the break, so further calls do nothing until stopsearchIPC.
		if(!isSearching){
			isSearching = true;
			searchThread = new Thread(new Runnable() {
				public void run() {
					String[] devices;
					int times = 15;
					@SuppressWarnings("unused")
					ArrayList<JSONArray> result = new ArrayList<JSONArray>();
					JSONArray json;
					while(isSearching){
						devices = searchDevice();
						if(devices == null){
							continue;
						}
						json = new JSONArray();
						for(int i=0;i<devices.length;i++){
							json.put(devices[i]);
						}
						listener.PPSuccessHandler(json.toString());
						times--;
						if(times < 0){
							break;
						}
					}
				}
			});
			searchThread.start();
		}
	}
	
	/**
	 * @deprecated 使用searchIPC2
	 */
	@Deprecated
	public void stopsearchIPC(){
		// Stops the native search and clears the flag so the polling loop in searchIPC exits on
		// its next check.
		if(isSearching){
			stopSearchDevice();
			isSearching = false;
		}
	}
	
	
	/**
	 * 请使用这个接口来搜索设备
	 */
	public void searchIPC2(final CameraPlayerListener listener){
		// A second call while searching is only logged and the listener passed then is never
		// called. The stored listener receives each device string through searchDeviceCallback.
		if(isSearching2){
			Log.e(TAG, "isSearching2:" + isSearching2);
		}else{
			isSearching2 = true;
			searchdevice2listener = listener;
			searchThread2 = new Thread(new Runnable() {
				public void run() {
					searchDevice2();
				}
			});
			searchThread2.start();
		}
	}
	
	/**
	 * 请使用这个接口来结束设备搜索
	 */
	public void stopsearchIPC2(){
		// Clears the flag before the native stop so a new searchIPC2 can start afterwards.
		if(isSearching2){
			isSearching2 = false;
			stopSearchDevice2();
		}
	}

	/**
	 * @brief 检查设备是否在线
	 * @param listener 传回设备状态(uid、status、msg参数)
	 */
	public void checkDevOnlineStatus(final String uid,final CameraPlayerListener listener) {
		// Only one check runs at a time. The result is JSON with uid, status (the raw queryDevice
		// code) and msg. Example: a code of 3 gives msg online through PPSuccessHandler; -27 gives
		// msg check timeout through PPFailureError; any other negative gives msg offline.
		if(isCheckOnline){
			listener.PPFailureError("checkDevOnlineStatus is already called");
			return;
		}
		isCheckOnline = true;
		checkonlineThread = new Thread(new Runnable() {
			public void run() {
				JSONObject json;
				int err = queryDevice(uid);
				if (err >= 0) {
					try {
						json = new JSONObject();
						json.put("uid", uid);
						json.put("status", err);
						json.put("msg", "online");
						listener.PPSuccessHandler(json.toString());
					} catch (JSONException e) {
						Log.e(TAG, e.toString());
					}
				} else {
					if (err == -27) {
						try {
							json = new JSONObject();
							json.put("uid", uid);
							json.put("status", err);
							json.put("msg", "check timeout");
							listener.PPFailureError(json.toString());
						} catch (JSONException e) {
							Log.e(TAG, e.toString());
						}
					} else {
						try {
							json = new JSONObject();
							json.put("uid", uid);
							json.put("status", err);
							json.put("msg", "offline");
							listener.PPFailureError(json.toString());
						} catch (JSONException e) {
							Log.e(TAG, e.toString());
						}
					}
				}
				// Reached on every path, including a caught JSONException, so the next check is
				// allowed.
				isCheckOnline = false;
			}
		});
		checkonlineThread.start();
	}
	
    
    /**
     * @brief 用户名密码登录设备
     * @param listener 回调函数
     * @see CameraPlayerListener
     */
	public void connectIPC(final String uid,final String username,final String password,final CameraPlayerListener listener){
		// Rejected while a login is running or already done; to log in again, disconnectIPC must
		// finish first, since it clears Logined.
		if(isLogining){
			listener.PPFailureError("connectIPC failed,you are already connecting IPC!");
		}else if((mstatus & Logined) == Logined){
			listener.PPFailureError("connectIPC failed,you are already connect IPC!");
		}
		else {
			// bstoplogin is cleared so a stop request left by an earlier disconnect does not
			// cancel this login.
			bstoplogin = 0;
			isLogining = true;
			// A fresh CameraInfo replaces any earlier one, so checkOnLine and stoplogin now use
			// this uid.
			mCameraInfo = new CameraInfo();
			mCameraInfo.setDeviceUUID(uid);
			mCameraInfo.setHostKey(password);
			loginThread = new Thread(new Runnable() {
				public void run() {
					// The worker waits here until the native login returns; the handle is stored
					// even when negative so the failure branch can report it.
					lHandle = login(mCameraInfo.getDeviceUUID(),
							"127.0.0.1", 9,
							username.toString(),
							username.length(),mCameraInfo.getHostKey(),
							mCameraInfo.getHostKey().length(),
							80);

					// Three outcomes: a negative handle is a failure carrying the code; a stop
					// requested by disconnectIPC meanwhile logs the new session out and reports
					// failure; otherwise Logined is set before success is reported, so the
					// callback already sees the new state.
					if(lHandle < 0){
						listener.PPFailureError("connectIPC failed,errorcode:"+lHandle);
						isLogining = false;
					}else if(bstoplogin == 1){
						loginOut(lHandle);
						listener.PPFailureError("connectIPC stop");
						isLogining = false;
					}else{
						mstatus |= Logined;
						listener.PPSuccessHandler("connectIPC success");
						isLogining = false;
					}
				}
			});
			loginThread.start();
		}
	}
	
	   
    /**
     * @brief 用户登出
     */
	public void disconnectIPC(final CameraPlayerListener listener){
			// Tear-down runs on one worker in a fixed order: recordings, voice, previews,
			// playbacks, audio tracks, then the session, so no stream is left on a handle that was
			// logged out. It always ends by reporting success with mstatus at offline and lHandle
			// at -1.
			if(isQuiting){
				listener.PPFailureError("disconnectIPC failed,you are already disconnecting IPC!");
			}else{
				isQuiting = true;
				Log.e(TAG, "disconnecting now");
				quitThread = new Thread(new Runnable() {
					public void run() {
						// If either recording bit is set, a stop is issued for both modes, unless
						// a stop for that mode is already in flight, in which case the worker
						// waits one second instead.
						if(((mstatus & PlaybackRecord) == PlaybackRecord) || ((mstatus & PlayRecord) == PlayRecord)){
							if(isPlayStopRecordmp4 == false){
								stopRecord(lHandle,PLAY_MODE);
								mstatus &= ~PlayRecord;
							}else{
								Log.e(TAG, "正在停止录像");
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							if(isPlaybackStopRecordmp4 == false){
								stopRecord(lHandle,PLAYBACK_MODE);
								mstatus &= ~PlaybackRecord;
							}else{
								Log.e(TAG, "正在停止录像");
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						// Voice is stopped here only when no stopvoicetalk is in flight; otherwise
						// the worker waits one second for that stop.
						if((mstatus & Voicing) == Voicing){
							if(isStopVoicing == false){
								stopVoice(lHandle);
								record.stopRecord();
								mstatus &= ~Voicing;
							}else{
								Log.e(TAG, "正在停止语音对讲");
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						// Each active stream has its audio track stopped before the native stop,
						// and the hardware variants also stop their codec stream.
						if((mstatus & Previewing) == Previewing){
							if(PlayaudioTrack != null){
								PlayaudioTrack.stop();
							}
							stopPlay2(lHandle);
							mstatus &= ~Previewing;
						}
						if((mstatus & HardPreviewing) == HardPreviewing){
							if(PlayaudioTrack != null){
								PlayaudioTrack.stop();
							}
							stopPlay3(lHandle);
							ppsMediaCodec.stopstream2();
							mstatus &= ~HardPreviewing;
						}
						if((mstatus & Playbacking) == Playbacking){
							if(PlaybackaudioTrack != null){
								PlaybackaudioTrack.stop();
							}
							stopRecordPlay2(lHandle);
							mstatus &= ~Playbacking;
						}
						if((mstatus & HardPlaybacking) == HardPlaybacking){
							if(PlaybackaudioTrack != null){
								PlaybackaudioTrack.stop();
							}
							stopRecordPlay3(lHandle);
							ppsMediaCodec2.stopstream2();
							mstatus &=~HardPlaybacking;
						}
						// Both tracks are released and nulled, so the next preview or playback
						// start creates new ones.
						if(PlayaudioTrack != null){
							PlayaudioTrack.stop();
							PlayaudioTrack.release();
							PlayaudioTrack = null;
							Log.e(TAG, "PlayaudioTrack release");
						}
						if(PlaybackaudioTrack != null){
							PlaybackaudioTrack.stop();
							PlaybackaudioTrack.release();
							PlaybackaudioTrack = null;
							Log.e(TAG, "PlaybackaudioTrack release");
						}
						// If not logged in yet, a login may still be running. bstoplogin is set so
						// the login thread logs out whatever it gets, the native login is
						// interrupted, and the code waits one second, then logs out a login that
						// finished meanwhile.
						if((mstatus & Logined) == Logined){
							Log.e(TAG, "正在登出设备");
							loginOut(lHandle);
							mstatus &= ~Logined;
						}else{
							Log.e(TAG, "正在打断登陆");
							bstoplogin = 1;
							stoplogin();
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if((mstatus & Logined) == Logined){
								loginOut(lHandle);
							}
							mstatus &= ~Logined;
						}
						// Assigning offline clears every remaining bit, mute flags included, in
						// one step.
						lHandle = -1;
						mstatus = offline;//设置offline位
						listener.PPSuccessHandler("disconnectIPC success");
						isQuiting = false;
					}
				});
				quitThread.start();
				
			}
		
	}
	
	@Deprecated
	public void startPreview(final ViEAndroidGLES20 glSurface,final boolean isHignPix,final CameraPlayerListener listener,final CameraPlayerVideoStopListener stopListener){
		// Fails if already previewing with no stop running, if not logged in, or if a start is in
		// flight. On success Previewing is set, the preview track is created once or stopped if it
		// exists, handed to native code and started.
		if(((mstatus & Previewing) == Previewing) && (isStopPreviewing == false)){
			listener.PPFailureError("you are Previewing already");
		}else if((mstatus & Logined)!= Logined){
			listener.PPFailureError("you need connectIPC first!");
		}else if(isPreviewing){
			listener.PPFailureError("you are startPreview already!");
		}else {
			isPreviewing = true;
			PreviewThread = new Thread(new Runnable(){
				public void run(){
					// Stored before the native start so a close event for this stream reaches the
					// new listener through videoPlayCloseCallback.
					videoPlayStoplistener = stopListener;
					int ret = startPlay(glSurface,lHandle,554,isHignPix == true?PLAY_MODE:PLAYBACK_MODE);
					if(ret < 0){
							listener.PPFailureError("startPreview failed,error code:%d" + ret);
							isPreviewing = false;
					}else{
						mstatus |= Previewing;
						if(PlayaudioTrack == null){
							// Preview tracks get twice the minimum buffer; for example, a minimum
							// of 640 bytes gives a 1280-byte buffer.
							int bufSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
							PlayaudioTrack = new AudioTrackPlayer(AudioManager.STREAM_MUSIC,sampleRateInHz,channelConfig,audioFormat,
									bufSize * 2,AudioTrack.MODE_STREAM);
							// setVolume exists from API 21; older releases use setStereoVolume
							// with the same value on both channels.
							if (android.os.Build.VERSION.SDK_INT >= 21) {
								PlayaudioTrack.setVolume(audioTrackVolume);
							}else{
								PlayaudioTrack.setStereoVolume(audioTrackVolume, audioTrackVolume);
							}
						}else{
							PlayaudioTrack.stop();
						}
						setAudioPlayer(lHandle,PlayaudioTrack,PlayaudioTrack.buffer,PLAY_MODE);
						PlayaudioTrack.play();
						listener.PPSuccessHandler("startPreview success");
						isPreviewing = false;
					}
				}
			});
			PreviewThread.start();
		}
			
	}
	
	@Deprecated
	public void stopPeview(final CameraPlayerListener listener){
		// The preview track stops on the calling thread at once; the worker stops any preview
		// recording first, then the native preview. Previewing is cleared whatever stopPlay
		// returns.
		if((mstatus & Previewing) != Previewing){
			listener.PPFailureError("no need to stop Preview");
		}else if(isStopPreviewing){
			listener.PPFailureError("stopPreview is already called");
		}
		else{
			isStopPreviewing = true;
			if(PlayaudioTrack != null){
				PlayaudioTrack.stop();
			}
			stopPreviewtread = new Thread(new Runnable() {
				public void run() {
					if((mstatus & PlayRecord) == PlayRecord){
						stopRecord(lHandle,PLAY_MODE);
						mstatus &= ~PlayRecord;
					}
					stopPlay(lHandle);
			    	mstatus &= ~Previewing;
			    	listener.PPSuccessHandler("stop Preview success");
			    	isStopPreviewing = false;
			    	System.gc();
			    	Log.e(TAG , "stopPeview success");
				}
				});
			stopPreviewtread.start();
		}
	}
	
	@Deprecated
	public void changePreview(final ViEAndroidGLES20 glSurface,final boolean isHignPix,final CameraPlayerListener listener,final CameraPlayerVideoStopListener stopListener){
		// Restarts the preview on a new surface or quality by chaining stop then start. The mute
		// state is read before stopping and re-applied once the start succeeds. A call while a
		// change is in flight is dropped with no callback, and if no preview runs the stop fails
		// and that failure is reported.
		if(ischangePreviewing == false){
			ischangePreviewing = true;
			final boolean mute;
			if((mstatus & PlayMuted) == PlayMuted){
				mute = true;
			}else{
				mute = false;
			}
			stopPeview(new CameraPlayerListener() {
				public void PPSuccessHandler(String successMsg) {
					startPreview(glSurface, isHignPix, new CameraPlayerListener(){
						public void PPSuccessHandler(String successMsg) {
							enableMute(mute, PLAY_MODE);
							listener.PPSuccessHandler(successMsg);
							ischangePreviewing = false;
						}
						public void PPFailureError(String errorMsg) {
							listener.PPFailureError(errorMsg);
							ischangePreviewing = false;
						}
					}, stopListener);
				}
				public void PPFailureError(String errorMsg) {
					listener.PPFailureError(errorMsg);
					ischangePreviewing = false;
				}
			});
		}
		
	}
	
	
	/**
	 * Same flow as startPreview but rendering through a GLFrameSurface. If preview is already
	 * running with no stop in flight, success is reported at once without restarting.
	 */
	public void startPreview2(final GLFrameSurface glSurface,final boolean isHignPix,final CameraPlayerListener listener,final CameraPlayerVideoStopListener stopListener){
		if(((mstatus & Previewing) == Previewing) && (isStopPreviewing2 == false)){
			listener.PPSuccessHandler("startPreview success");
		}else if((mstatus & Logined)!= Logined){
			listener.PPFailureError("you need connectIPC first!");
		}else if(isPreviewing2){
			listener.PPFailureError("you are startPreview already!");
		}else {
			isPreviewing2 = true;
			PreviewThread2 = new Thread(new Runnable(){
				public void run(){
					videoPlayStoplistener = stopListener;
					// Binds glFrameRender for PLAY_MODE; reInitRender, zoom2 and move2 dereference
					// it.
					initOpengl2(glSurface,PLAY_MODE,1280,720);
					int ret = startPlay2(glSurface,lHandle,554,isHignPix == true?PLAY_MODE:PLAYBACK_MODE);
					if(ret < 0){
							listener.PPFailureError("startPreview failed,error code:%d" + ret);
							isPreviewing2 = false;
					}else{
						mstatus |= Previewing;
						if(PlayaudioTrack == null){
							int bufSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
							PlayaudioTrack = new AudioTrackPlayer(AudioManager.STREAM_MUSIC,sampleRateInHz,channelConfig,audioFormat,
									bufSize * 2,AudioTrack.MODE_STREAM);
							if (android.os.Build.VERSION.SDK_INT >= 21) {
								PlayaudioTrack.setVolume(audioTrackVolume);
							}else{
								PlayaudioTrack.setStereoVolume(audioTrackVolume, audioTrackVolume);
							}
						}else{
							PlayaudioTrack.stop();
						}
						setAudioPlayer(lHandle,PlayaudioTrack,PlayaudioTrack.buffer,PLAY_MODE);
						PlayaudioTrack.play();
						listener.PPSuccessHandler("startPreview success");
						isPreviewing2 = false;
					}
				}
			});
			PreviewThread2.start();
		}
	}
	
	
	/**
	 * Mirrors stopPeview but calls stopPlay2; Previewing is cleared and success reported
	 * regardless of the native result.
	 */
	public void stopPeview2(final CameraPlayerListener listener){
		if((mstatus & Previewing) != Previewing){
			listener.PPFailureError("no need to stop Preview");
		}else if(isStopPreviewing2){
			listener.PPFailureError("stopPreview is already called");
		}
		else{
			isStopPreviewing2 = true;
			if(PlayaudioTrack != null){
				PlayaudioTrack.stop();
			}
			stopPreviewtread2 = new Thread(new Runnable() {
				public void run() {
					if((mstatus & PlayRecord) == PlayRecord){
						stopRecord(lHandle,PLAY_MODE);
						mstatus &= ~PlayRecord;
					}
					stopPlay2(lHandle);
			    	mstatus &= ~Previewing;
			    	listener.PPSuccessHandler("stop Preview success");
			    	isStopPreviewing2 = false;
			    	System.gc();
			    	Log.e(TAG , "stopPeview success");
				}
				});
			stopPreviewtread2.start();
		}
	}
	
	/**
	 * Same stop-then-start chain as changePreview, through stopPeview2 and startPreview2, guarded
	 * by its own ischangePreviewing2 flag.
	 */
	public void changePreview2(final GLFrameSurface glSurface,final boolean isHignPix,
			final CameraPlayerListener listener,final CameraPlayerVideoStopListener stopListener){
		if(ischangePreviewing2 == false){
			ischangePreviewing2 = true;
			final boolean mute;
			if((mstatus & PlayMuted) == PlayMuted){
				mute = true;
			}else{
				mute = false;
			}
			stopPeview2(new CameraPlayerListener() {
				public void PPSuccessHandler(String successMsg) {
					startPreview2(glSurface, isHignPix, new CameraPlayerListener(){
						public void PPSuccessHandler(String successMsg) {
							enableMute(mute, PLAY_MODE);
							listener.PPSuccessHandler(successMsg);
							ischangePreviewing2 = false;
						}
						public void PPFailureError(String errorMsg) {
							listener.PPFailureError(errorMsg);
							ischangePreviewing2 = false;
						}
					}, stopListener);
				}
				public void PPFailureError(String errorMsg) {
					listener.PPFailureError(errorMsg);
					ischangePreviewing2 = false;
				}
			});
		}
	}
	
	@Deprecated
	public void startPreview3(final PPSGLSurfaceView surfaceview,final boolean isHignPix,final CameraPlayerListener listener,final CameraPlayerVideoStopListener stopListener){
		// Hardware-decode preview: a new PPSMediaCodec is bound to the given view and both go to
		// the native start. On success the codec is registered for PLAY_MODE before HardPreviewing
		// is set and audio starts as in startPreview.
		if(((mstatus & HardPreviewing) == HardPreviewing) && (isStopPreviewing3 == false)){
			listener.PPFailureError("you are Previewing already");
		}else if((mstatus & Logined)!= Logined){
			listener.PPFailureError("you need connectIPC first!");
		}else if(isPreviewing3){
			listener.PPFailureError("you are startPreview already!");
		}else {
			isPreviewing3 = true;
			PreviewThread3 = new Thread(new Runnable(){
				public void run(){
					videoPlayStoplistener = stopListener;
					ppsMediaCodec = new PPSMediaCodec();
					ppsglSurfaceView = surfaceview;
					ppsMediaCodec.setGLsurfaceView(ppsglSurfaceView);
					int ret = startPlay3(ppsglSurfaceView,ppsMediaCodec,lHandle,554,isHignPix == true?PLAY_MODE:PLAYBACK_MODE);
					if(ret < 0){
							listener.PPFailureError("startPreview failed,error code:%d" + ret);
							isPreviewing3 = false;
					}else{
						// Registration happens only after a successful start; the codec and its
						// buffer are handed to native code for PLAY_MODE.
						setVideoPlayer(lHandle,ppsMediaCodec,ppsMediaCodec.buffer,PLAY_MODE);
						mstatus |= HardPreviewing;
						if(PlayaudioTrack == null){
							int bufSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
							PlayaudioTrack = new AudioTrackPlayer(AudioManager.STREAM_MUSIC,sampleRateInHz,channelConfig,audioFormat,
									bufSize * 2,AudioTrack.MODE_STREAM);
							if (android.os.Build.VERSION.SDK_INT >= 21) {
								PlayaudioTrack.setVolume(audioTrackVolume);
							}else{
								PlayaudioTrack.setStereoVolume(audioTrackVolume, audioTrackVolume);
							}
						}else{
							PlayaudioTrack.stop();
						}
						setAudioPlayer(lHandle,PlayaudioTrack,PlayaudioTrack.buffer,PLAY_MODE);
						PlayaudioTrack.play();
						listener.PPSuccessHandler("startPreview success");
						isPreviewing3 = false;
					}
				}
			});
			PreviewThread3.start();
		}
	}
	
	@Deprecated
	public void stopPeview3(final CameraPlayerListener listener){
		// Like stopPeview, plus stopping the codec's stream; HardPreviewing is cleared regardless
		// of the result of stopPlay3.
		if((mstatus & HardPreviewing) != HardPreviewing){
			listener.PPFailureError("no need to stop Preview");
		}else if(isStopPreviewing3){
			listener.PPFailureError("stopPreview is already called");
		}
		else{
			isStopPreviewing3 = true;
			if(PlayaudioTrack != null){
				PlayaudioTrack.stop();
			}
			stopPreviewtread3 = new Thread(new Runnable() {
				public void run() {
					if((mstatus & PlayRecord) == PlayRecord){
						stopRecord(lHandle,PLAY_MODE);
						mstatus &= ~PlayRecord;
					}
					stopPlay3(lHandle);
					ppsMediaCodec.stopstream2();
			    	mstatus &= ~HardPreviewing;
			    	listener.PPSuccessHandler("stop Preview success");
			    	isStopPreviewing3 = false;
			    	System.gc();
			    	Log.e(TAG , "stopPeview success");
				}
				});
			stopPreviewtread3.start();
		}
	}
	
   /**
    * 按月搜索录像
    * @param year
    * @param month
    */
	public void searchPlaybackListOnMonth(final int year,final int month,final CameraPlayerListener listener,final int videoid){
		// A second call while searching is only logged. A null native result clears the flag with
		// no callback; otherwise the ints are sent as a JSON array, so {3,7} becomes [3,7].
		if(isSearchMonth){
			Log.e(TAG, "searchPlaybackListOnMonth is already called");
		}else{
			isSearchMonth = true;
			SearchMonthThread = new Thread(new Runnable(){
				public void run() {
					int[] month_ = SearchVideoByMonth(year, month, videoid);
					if(month_ == null){
						isSearchMonth = false;
					}else{
						JSONArray json = new JSONArray();
						for(int i=0;i<month_.length;i++){
							json.put(month_[i]);
						}
						isSearchMonth = false;
						listener.PPSuccessHandler(json.toString());
					}
				}});
			SearchMonthThread.start();
		}
	}
	
	/**
	 * 按日搜索录像
	 * @param year
	 * @param month
	 * @param day
	 */
    public void searchPlaybackListOnday(final int year,final int month,final int day,final CameraPlayerListener listener,final int videoid){
		// Unlike the month search, a null result is reported as a failure. Each record string
		// becomes one entry of the JSON array.
		if(isSearchDay){
    		Log.e(TAG, "searchPlaybackListOnday is already called");
    	}else{
    		isSearchDay = true;
    		SearchDayThread = new Thread(new Runnable(){
				public void run() {
					String[] recordByDay = getVideoRecordByDay(year, month, day, videoid);
					if(recordByDay == null){
						listener.PPFailureError("getVideoRecordByDay failed\n");
						isSearchDay = false;
					}else{
				    	
						JSONArray json = new JSONArray();
						for(int i=0;i<recordByDay.length;i++){
							json.put(recordByDay[i]);
						}
						listener.PPSuccessHandler(json.toString());
				    	isSearchDay = false;
					}
				}});
    		SearchDayThread.start();
    	}
    }
    
    @Deprecated
    public void startPlaybackSd(final ViEAndroidGLES20 glSurface,final String starttime,final CameraPlayerListener listener,
    		final CameraPlayerVideoStopListener stoplistener,final int videoid){
    	// Reports success without restarting when playback is on with no stop in flight; a start
    	// already in flight is only logged. Failures arrive as JSON with errorcode and errormsg,
    	// where -14 gets a message that someone else is playing back and other codes a generic
    	// playback-failed message.
    	if(((mstatus & Playbacking) == Playbacking) && (isStopPlaybacking == false)){
			listener.PPSuccessHandler("startPlaybackSd success");
		}else{
    		if(isPlaybacking){
    			Log.e(TAG, "startPlaybackSd is already called");
    		}else{
    			isPlaybacking = true;
    			PlaybackThread = new Thread(new Runnable(){
    				public void run(){
    					int ret = playRecord(glSurface,starttime,stoplistener,videoid);
    					if(ret < 0){
    						try{
    						JSONObject json = new JSONObject();
    						json.put("errorcode", ret);
    						if(ret == -14){
    							json.put("errormsg", "有人正在回放");
    						}else{
    							json.put("errormsg", "回放失败");
    						}
    						listener.PPFailureError(json.toString());
    						}catch(JSONException e){
    							listener.PPFailureError(e.getMessage());
    						}
    						isPlaybacking = false;
        				}
        				else{
        					// Playbacking is set here, after playRecord returns, not inside
        					// playRecord.
        					mstatus |= Playbacking;
        					listener.PPSuccessHandler("startPlaybackSd success");
        					isPlaybacking = false;
        				}
    				}});
    			PlaybackThread.start();
    		}
    	}
    }
    
    
    /**
     * Same as startPlaybackSd but through playRecord2 and a GLFrameSurface, guarded by
     * isPlaybacking2.
     */
    public void startPlaybackSd2(final GLFrameSurface glSurface,final String starttime,final CameraPlayerListener listener,
    		final CameraPlayerVideoStopListener stoplistener,final int videoid){
    	if(((mstatus & Playbacking) == Playbacking) && (isStopPlaybacking2 == false)){
			listener.PPSuccessHandler("startPlaybackSd success");
		}else{
    		if(isPlaybacking2){
    			Log.e(TAG, "startPlaybackSd is already called");
    		}else{
    			isPlaybacking2 = true;
    			PlaybackThread2 = new Thread(new Runnable(){
    				public void run(){
    					int ret = playRecord2(glSurface,starttime,stoplistener,videoid);
    					if(ret < 0){
    						try{
    						JSONObject json = new JSONObject();
    						json.put("errorcode", ret);
    						if(ret == -14){
    							json.put("errormsg", "有人正在回放");
    						}else{
    							json.put("errormsg", "回放失败");
    						}
    						listener.PPFailureError(json.toString());
    						}catch(JSONException e){
    							listener.PPFailureError(e.getMessage());
    						}
    						isPlaybacking2 = false;
        				}
        				else{
        					mstatus |= Playbacking;
        					listener.PPSuccessHandler("startPlaybackSd success");
        					isPlaybacking2 = false;
        				}
    				}});
    			PlaybackThread2.start();
    		}
    	}
    }
    
    
    @Deprecated
    public void startPlaybackSd3(final PPSGLSurfaceView glSurface,final String starttime,final CameraPlayerListener listener,
    		final CameraPlayerVideoStopListener stoplistener,final int videoid){
    	// Hardware-decode playback: a new codec is bound to the view before playRecord3. An
    	// ongoing playback or a start in flight is only logged, with no callback.
    	if(((mstatus & HardPlaybacking) == HardPlaybacking) && (isStopPlaybacking3 == false)){
			Log.e(TAG, "startPlaybackSd is already playing");
		}else{
    		if(isPlaybacking3){
    			Log.e(TAG, "startPlaybackSd3 is already called");
    		}else{
    			isPlaybacking3 = true;
    			PlaybackThread3 = new Thread(new Runnable(){
    				public void run(){
    					ppsMediaCodec2 = new PPSMediaCodec();
    					ppsglSurfaceView2 = glSurface;
    					ppsMediaCodec2.setGLsurfaceView(ppsglSurfaceView2);
    					int ret = playRecord3(ppsglSurfaceView2,ppsMediaCodec2,starttime,stoplistener,videoid);
    					if(ret < 0){
    						try{
    						JSONObject json = new JSONObject();
    						json.put("errorcode", ret);
    						if(ret == -14){
    							json.put("errormsg", "有人正在回放");
    						}else{
    							json.put("errormsg", "回放失败");
    						}
    						listener.PPFailureError(json.toString());
    						}catch(JSONException e){
    							listener.PPFailureError(e.getMessage());
    						}
    						isPlaybacking3 = false;
        				}
        				else{
        					mstatus |= HardPlaybacking;
        					listener.PPSuccessHandler("startPlaybackSd3 success");
        					isPlaybacking3 = false;
        				}
    				}});
    			PlaybackThread3.start();
    		}
    		
    	}
    }
    
    
	public void sendPlaybackCmd(final int cmd,final String seektime,
			final CameraPlayerListener listener,final CameraPlayerVideoSeekListener seeklistener,final boolean isNewfirmware){
		// Needs soft or hardware playback running. Each command has its own busy flag; a repeat
		// while its worker runs is dropped with no callback, and a seek and a pause can run at the
		// same time.
		if(((mstatus & Playbacking) != Playbacking) && ((mstatus & HardPlaybacking) != HardPlaybacking)){
			listener.PPFailureError("please playback first!");
		}else{
			switch(cmd){
			case SD_PLAYBACK_SEEK:
				Log.e(TAG, "seek:"+seektime);
				if(isSeeking == false){
					isSeeking = true;
					SeekThread = new Thread(new Runnable(){
						public void run() {
							// seekVideo stores seeklistener before the native seek so
							// videoSeekCallback can reach it.
							int ret = seekVideo(seektime,seeklistener,isNewfirmware);
							if(ret < 0){
								listener.PPFailureError("sendPlaybackCmd seek failed,error code:" + ret);
							}else{
								listener.PPSuccessHandler("sendPlaybackCmd seek success");
							}
							isSeeking = false;
						}});
					SeekThread.start();
				}
				break;
			case SD_PLAYBACK_PASUE:
				Log.e(TAG, "pause");
				if(isPausing == false){
					isPausing = true;
					PauseThread = new Thread(new Runnable(){
						public void run() {
							int ret = pauseRecordPlay();
							if(ret < 0){
								listener.PPFailureError("sendPlaybackCmd pause failed,error code:" + ret);
							}else{
								listener.PPSuccessHandler("sendPlaybackCmd pause success");
							}
							isPausing = false;
						}});
					PauseThread.start();
				}
				break;
			case SD_PLAYBACK_RESUME:
				Log.e(TAG, "resume");
				if(isResuming == false){
					isResuming = true;
					ResumeThread = new Thread(new Runnable(){
						public void run() {
							int ret = continueRecordPlay();
							if(ret < 0){
								listener.PPFailureError("sendPlaybackCmd resume failed,error code:" + ret);
							}else{
								listener.PPSuccessHandler("sendPlaybackCmd resume success");
							}
							isResuming = false;
						}});
					ResumeThread.start();
				}
				break;
			default:
				Log.e(TAG, "sendPlaybackCmd:unknown cmd:" + cmd);
					break;
			}
		}
	}
	
	@Deprecated
	public void stopPlaybackSd(final CameraPlayerListener listener){
		// The playback track stops on the calling thread. The worker stops any playback recording
		// first, then the native playback; Playbacking is cleared only when that stop returns zero
		// or more, so after a failed stop the bit stays set and a later stop can try again.
		if((mstatus & Playbacking) != Playbacking){
			listener.PPFailureError("no need to stop Playback");
		}else if(isStopPlaybacking){
			listener.PPFailureError("stop Playback is already called");
		}
		else{
			isStopPlaybacking = true;
			if(PlaybackaudioTrack != null){
				PlaybackaudioTrack.stop();
			}
			StopPlaybackThread = new Thread(new Runnable() {
				public void run() {
					if((mstatus & PlaybackRecord) == PlaybackRecord){
						stopRecord(lHandle,PLAYBACK_MODE);
						mstatus &= ~PlaybackRecord;
					}
					int ret = stopRecordPlay(lHandle);
					Log.e(TAG, "stopRecordPlay ret:"+ret);
					if(ret < 0){
						listener.PPFailureError("stopPlaybackSd failed,error code:" + ret);
					}else{
						mstatus &= ~Playbacking;
						listener.PPSuccessHandler("stopPlaybackSd success");
					}
					isStopPlaybacking = false;
				}
			});
			StopPlaybackThread.start();
		}
	}
	
	/**
	 * Same as stopPlaybackSd, using stopRecordPlay2 and its own isStopPlaybacking2 flag.
	 */
	public void stopPlaybackSd2(final CameraPlayerListener listener){
		if((mstatus & Playbacking) != Playbacking){
			listener.PPFailureError("no need to stop Playback");
		}else if(isStopPlaybacking2){
			listener.PPFailureError("stop Playback is already called");
		}
		else{
			isStopPlaybacking2 = true;
			if(PlaybackaudioTrack != null){
				PlaybackaudioTrack.stop();
			}
			StopPlaybackThread2 = new Thread(new Runnable() {
				public void run() {
					if((mstatus & PlaybackRecord) == PlaybackRecord){
						stopRecord(lHandle,PLAYBACK_MODE);
						mstatus &= ~PlaybackRecord;
					}
					int ret = stopRecordPlay2(lHandle);
					Log.e(TAG, "stopRecordPlay ret:"+ret);
					if(ret < 0){
						listener.PPFailureError("stopPlaybackSd failed,error code:" + ret);
					}else{
						mstatus &= ~Playbacking;
						listener.PPSuccessHandler("stopPlaybackSd success");
					}
					isStopPlaybacking2 = false;
				}
			});
			StopPlaybackThread2.start();
		}
	}
	
	/**
	 * Same as stopPlaybackSd, also stopping the playback codec's stream whatever the native
	 * result; only HardPlaybacking is cleared on success.
	 */
	public void stopPlaybackSd3(final CameraPlayerListener listener){
		if((mstatus & HardPlaybacking) != HardPlaybacking){
			listener.PPFailureError("no need to stop Playback");
		}else if(isStopPlaybacking3){
			listener.PPFailureError("stop Playback is already called");
		}
		else{
			isStopPlaybacking3 = true;
			if(PlaybackaudioTrack != null){
				PlaybackaudioTrack.stop();
			}
			StopPlaybackThread3 = new Thread(new Runnable() {
				public void run() {
					if((mstatus & PlaybackRecord) == PlaybackRecord){
						stopRecord(lHandle,PLAYBACK_MODE);
						mstatus &= ~PlaybackRecord;
					}
					int ret = stopRecordPlay3(lHandle);
					ppsMediaCodec2.stopstream2();
					Log.e(TAG, "stopRecordPlay ret:"+ret);
					if(ret < 0){
						listener.PPFailureError("stopPlaybackSd failed,error code:" + ret);
					}else{
						mstatus &= ~HardPlaybacking;
						listener.PPSuccessHandler("stopPlaybackSd success");
					}
					isStopPlaybacking3 = false;
				}
			});
			StopPlaybackThread3.start();
		}
	}
	
	
	/**
	 * 获取回放时间
	 * @return
	 */
	public int getPlaybackTime(){
    	// Passes lHandle without a state check; getCurrentTime is the checked form that returns 0
    	// when not playing back.
    	return getCurrnetPlayTime(lHandle);
    }
	
	/**
	 * @deprecated 不推荐使用本接口
	 * 已弃用
	 */
	@Deprecated
	public int playRecord(ViEAndroidGLES20 glSurface,String starttime,CameraPlayerVideoStopListener listener,int videoid){
    	
		// Returns -1 without a native call when playback is on or the session is not logged in;
		// otherwise returns the result of startRecordPlay. On success the playback track is
		// created with the plain minimum buffer, half what preview uses, or stopped if it exists,
		// then handed to native code and started. The caller sets Playbacking.
		int ret = -1;
		if(((mstatus & Playbacking) == Playbacking) || ((mstatus & Logined) != Logined)){
			ret = -1;
		}else{
	    	videoPlaybackStoplistener = listener;
	    	ret = startRecordPlay(glSurface,lHandle,starttime,videoid);
	    	if (ret >= 0) {
				if(PlaybackaudioTrack == null){
					int bufSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
					PlaybackaudioTrack = new AudioTrackPlayer(AudioManager.STREAM_MUSIC,sampleRateInHz,channelConfig,audioFormat,
							bufSize,AudioTrack.MODE_STREAM);
					if (android.os.Build.VERSION.SDK_INT >= 21) {
						PlaybackaudioTrack.setVolume(audioTrackVolume);
					}else{
						PlaybackaudioTrack.setStereoVolume(audioTrackVolume, audioTrackVolume);
					}
				}else{
					PlaybackaudioTrack.stop();
				}
				setAudioPlayer(lHandle,PlaybackaudioTrack,PlaybackaudioTrack.buffer,PLAYBACK_MODE);
				PlaybackaudioTrack.play();
	    	}
		}
    	return ret;
    }
	
	/**
	 * Like playRecord, but binds the GLFrameSurface renderer for PLAYBACK_MODE before the native
	 * start.
	 */
	public int playRecord2(GLFrameSurface glSurface,String starttime,CameraPlayerVideoStopListener listener,int videoid){
    	int ret = -1;
		if(((mstatus & Playbacking) == Playbacking) || ((mstatus & Logined) != Logined)){
			ret = -1;
		}else{
	    	videoPlaybackStoplistener = listener;
	    	initOpengl2(glSurface,PLAYBACK_MODE , 1280, 720);
	    	ret = startRecordPlay2(glSurface,lHandle,starttime,videoid);
	    	if (ret >= 0) {
				if(PlaybackaudioTrack == null){
					int bufSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
					PlaybackaudioTrack = new AudioTrackPlayer(AudioManager.STREAM_MUSIC,sampleRateInHz,channelConfig,audioFormat,
							bufSize,AudioTrack.MODE_STREAM);
					if (android.os.Build.VERSION.SDK_INT >= 21) {
						PlaybackaudioTrack.setVolume(audioTrackVolume);
					}else{
						PlaybackaudioTrack.setStereoVolume(audioTrackVolume, audioTrackVolume);
					}
				}else{
					PlaybackaudioTrack.stop();
				}
				setAudioPlayer(lHandle,PlaybackaudioTrack,PlaybackaudioTrack.buffer,PLAYBACK_MODE);
				PlaybackaudioTrack.play();
	    	}
		}
    	return ret;
    }
	
    /**
     * Checks HardPlaybacking, not Playbacking. On success it registers ppsMediaCodec2 with native
     * code, so that field must already hold the codec; startPlaybackSd3 sets it to the same one
     * passed here.
     */
    public int playRecord3(PPSGLSurfaceView glSurface,PPSMediaCodec mediacodec,String starttime,CameraPlayerVideoStopListener listener,int videoid){
    	int ret = -1;
    	if((mstatus & HardPlaybacking) == HardPlaybacking){
    		ret = -1;
    	}else if((mstatus & Logined) != Logined){
    		ret = -1;
    	}else{
    		videoPlaybackStoplistener = listener;
        	ret = startRecordPlay3(glSurface,mediacodec,lHandle,starttime,videoid);
        	if (ret >= 0) {
            	setVideoPlayer(lHandle, ppsMediaCodec2,ppsMediaCodec2.buffer, PLAYBACK_MODE);
    			if(PlaybackaudioTrack == null){
    				int bufSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
    				PlaybackaudioTrack = new AudioTrackPlayer(AudioManager.STREAM_MUSIC,sampleRateInHz,channelConfig,audioFormat,
    						bufSize,AudioTrack.MODE_STREAM);
    				if (android.os.Build.VERSION.SDK_INT >= 21) {
    					PlaybackaudioTrack.setVolume(audioTrackVolume);
    				}else{
    					PlaybackaudioTrack.setStereoVolume(audioTrackVolume, audioTrackVolume);
    				}
    			}else{
    				PlaybackaudioTrack.stop();
    			}
    			setAudioPlayer(lHandle,PlaybackaudioTrack,PlaybackaudioTrack.buffer,PLAYBACK_MODE);
    			PlaybackaudioTrack.play();
        	}
    	}
    	
    	return ret;
    }
	
	
	/**
	 * 暂停回放
	 */
	public int pauseRecordPlay(){
    	// Returns -1 when neither soft nor hardware playback is active; otherwise the native
    	// result.
    	if((mstatus & Playbacking) == Playbacking || (mstatus & HardPlaybacking) == HardPlaybacking){
    		return pauseRecordPlay(lHandle);
    	}else{
    		return -1;
    	}
    }
	
	/**
	 * 恢复回放
	 */
	public int continueRecordPlay(){
    	if((mstatus & Playbacking) == Playbacking || (mstatus & HardPlaybacking) == HardPlaybacking){
    		return continueRecordPlay(lHandle);
    	}else{
    		return -1;
    	}
    }
	
	/**
	 * Clears Playbacking only on a non-negative result; unlike stopPlaybackSd it stops neither the
	 * audio track nor a recording.
	 */
	public void stopRecordPlay(){
		int ret = stopRecordPlay(lHandle);
		if(ret >= 0){
			mstatus &= ~Playbacking;
		}
	}
	
	
	/**
	 * 按日搜索录像
	 * @param year
	 * @param month
	 * @param day
	 * @return 录像起始时间数组
	 */
	public String[] getVideoRecordByDay(int year,int month,int day,int videoid){
		// Returns the native array as is, or null when the native search gives null.
		String[] recordDatas = SearchVideoByDay(lHandle, year, month, day,videoid);
    	if(recordDatas == null){
    		return null;
    	}else{
    		return recordDatas;
    	}
	}
	
	
	/**
	 * 按月搜索录像
	 * @param year
	 * @param month
	 * @return 索引数组
	 */
	public int[] SearchVideoByMonth(int year,int month,int videoid){
		// Passes lHandle with no state check.
		return SearchVideoByMonth(lHandle, year, month,videoid);
	}
	
	
	/**
	 * 静音控制
	 * @return
	 */
	public int enableMute(boolean mute){
		// Preview wins: when preview and playback both run, only preview is muted. Returns -1 if
		// neither runs.
		if(((mstatus & Previewing) == Previewing) || ((mstatus & HardPreviewing) == HardPreviewing)){
			return enableMute(mute,PLAY_MODE);
		}else if(((mstatus & Playbacking) == Playbacking) || ((mstatus & HardPlaybacking) == HardPlaybacking)){
			return enableMute(mute,PLAYBACK_MODE);
		}else{
			return -1;
		}
		
	}

	/**
	 * 静音控制
	 * @param mute true为静音
	 * @param mode 可以为PLAY_MODE 或者 PLAYBACK_MODE
	 */
	
	public int enableMute(boolean mute,int mode){
		// Returns 0 and does nothing unless some stream is active. Otherwise it sets the native
		// mute for the mode, updates PlayMuted or PlaybackMuted, and from API 21 also sets that
		// mode's track volume to 0 or 1.0. Mode 0 is PLAY_MODE and any other value is handled as
		// playback. Below API 21 only the native mute and the bit change. It always returns 0.
		if(((mstatus & Previewing) == Previewing) || ((mstatus & Playbacking) == Playbacking) 
				 || ((mstatus & HardPreviewing) == HardPreviewing)|| ((mstatus & HardPlaybacking) == HardPlaybacking)){
			if(mute == true){
				setMuteEnable(lHandle, mute == true?1:0, mode);
				if(mute == true){
					// Example: muting mode 0 sets 0x80 in mstatus; muting mode 1 sets 0x100.
					mstatus |= mode == 0?PlayMuted:PlaybackMuted;
					if (android.os.Build.VERSION.SDK_INT >= 21) {
						if(mode == 0){
							PlayaudioTrack.setVolume(0);
						}else{
							PlaybackaudioTrack.setVolume(0);
						}
						Log.e(TAG, "disable Volume");
					}
				}else{
					mstatus &=  ~(mode == 0?PlayMuted:PlaybackMuted);
					if (android.os.Build.VERSION.SDK_INT >= 21) {
						if(mode == 0){
							PlayaudioTrack.setVolume(1.0f);
						}else{
							PlaybackaudioTrack.setVolume(1.0f);
						}
						Log.e(TAG, "enable Volume");
					}
				}
			}else{
				setMuteEnable(lHandle, mute == true?1:0, mode);
				if(mute == true){
					mstatus |= mode == PLAY_MODE?PlayMuted:PlaybackMuted;
					if (android.os.Build.VERSION.SDK_INT >= 21) {
						if(mode == 0){
							PlayaudioTrack.setVolume(0);
						}else{
							PlaybackaudioTrack.setVolume(0);
						}
						Log.e(TAG, "disable Volume");
					}
				}else{
					mstatus &=  ~(mode == PLAY_MODE?PlayMuted:PlaybackMuted);
					if (android.os.Build.VERSION.SDK_INT >= 21) {
						if(mode == 0){
							PlayaudioTrack.setVolume(1.0f);
						}else{
							PlaybackaudioTrack.setVolume(1.0f);
						}
						Log.e(TAG, "enable Volume");
					}
				}
			}
		}
		return 0;
	}
	
	
	/**
	 * 开始语音对讲
	 */
	public void startvoicetalk(final CameraPlayerListener listener , final CameraPlayerRecordVolumeListener recordListener){
		
		// Returns silently, with no callback, while a start is in flight or voice is already on.
		// The microphone starts before the native session, and the recorder's sound callback sends
		// samples only once Voicing is set, so audio captured before startVoice succeeds is
		// dropped.
		if((isVoicing == true) || ((mstatus & Voicing) == Voicing)){
			return;
		}
		isVoicing = true;
		VoiceThread = new Thread(new Runnable() {
			public void run() {
				 record = new UtilRecord();
				recordVolumeListener = recordListener;
				record.setOnRecordListener(onRecordListener);
				record.startRecord();
				// The device manufacturer and model go to the native side along with the handle.
				int ret = startVoice(lHandle, Build.MANUFACTURER, Build.MODEL);
		    	if(ret >= 0){
		    		mstatus |= Voicing;
		    		listener.PPSuccessHandler("startvoicetalk success");
		    		isVoicing = false;
		    	}else{
		    		// The microphone is stopped again when the native start fails.
		    		record.stopRecord();
		    		listener.PPFailureError("startvoicetalk failed,errorcode:"+ret);
		    		isVoicing = false;
		    	}
			}
		});
		VoiceThread.start();
	}
	
	//录音回调
	private UtilRecord.OnRecordListener onRecordListener = new UtilRecord.OnRecordListener() {

		// Forwards each microphone level to the listener given to startvoicetalk, so that listener
		// must be non-null while recording.
		@Override
		public void volume(int volume) {
			recordVolumeListener.onCameraPlayerRecordvolume(volume);
		}

		@Override
		public void sound(short[] data,int len) {
			// Samples are sent only while Voicing is set; a failed send is logged and that block
			// is dropped.
			if((mstatus & Voicing) == Voicing){
				if(sendVoice(data, len) < 0){
					Log.e(TAG, "发送数据失败");
				}
			}
		}

		@Override
		public void showWarning() {

	    }
		@Override
		public void error(String error) {
	    	if(error != null){
				if(recordVolumeListener != null){
					
				}
			}
		}
	};
	
	/**
	 * 结束语音对讲
	 */
	public void stopvoicetalk(final CameraPlayerListener listener){
		// Fails if voice is off or a stop is running. The microphone stops on the calling thread
		// before the native stop; Voicing is cleared only if stopVoice returns zero or more.
		if((mstatus & Voicing) != Voicing){
			listener.PPFailureError("no need to stop voicetalk");
		}else if(isStopVoicing){
			listener.PPFailureError("you are stop voicing now");
		}else{
			record.stopRecord();
			isStopVoicing = true;
			StopVoiceThread = new Thread(new Runnable() {
				public void run() {
					int ret = stopVoice(lHandle);
			    	if(ret >= 0){
			    		mstatus &= ~Voicing;
			    		listener.PPSuccessHandler("stopvoicetalk success");
			    	}else{
			    		listener.PPFailureError("stopvoicetalk failed,error code:"+ret);
			    	}
			    	isStopVoicing = false;
				}
			});
			StopVoiceThread.start();
		}
	}
	
	/**
	 * 预览截图
	 * @param path
	 * @param listener
	 */
	public void Playsnapshot(final String path,final CameraPlayerListener listener){
		// Needs soft or hardware preview. Hardware preview takes the photo through the view at
		// once, passing the listener on and clearing the busy flag right away. Soft preview
		// installs a listener that saves the delivered bitmap as JPEG at path, then asks native
		// code for a snapshot; success is reported with path once snapShot returns zero or more,
		// and the file is written when PlaysnapShotCallback runs.
		if(((mstatus & Previewing) != Previewing) && ((mstatus & HardPreviewing) != HardPreviewing)){
			listener.PPFailureError("snapshot failed");
		}else if(isPlaySnapshoting){
			listener.PPFailureError("Snapshot is already called");
		}else{
			isPlaySnapshoting = true;
			if((mstatus & HardPreviewing) == HardPreviewing){
				ppsglSurfaceView.takephoto(path,listener);
				isPlaySnapshoting = false;
			}else{
				PlaySnapShotThread = new Thread(new Runnable() {
					public void run() {
						// Set before snapShot so PlaysnapShotCallback finds it.
						snapShotPlayListener = new CameraPlayerSnapShotListener(){
		    				public void onCameraPlayerSnapShotSuccessed(Bitmap bitmap) {
		    					saveBitmapToJPGE(bitmap, path);
		    				}
		    			};
	    				int ret = snapShot(lHandle, PLAY_MODE);
				    	if(ret < 0){
				    		listener.PPFailureError("snapShot failed,error code:"+ret);
				    	}else{
				    		listener.PPSuccessHandler(path);
				    	}
				    	isPlaySnapshoting = false;
					}
				});
				PlaySnapShotThread.start();}
		}
	}
	
	
	/**
	 * 回放截图
	 * @param path
	 * @param listener
	 */
	public void Playbacksnapshot(final String path,final CameraPlayerListener listener){
		// Same as Playsnapshot for the playback stream, using ppsglSurfaceView2 and
		// PlaybacksnapShotCallback.
		if(((mstatus & HardPlaybacking) != HardPlaybacking) && ((mstatus & Playbacking) != Playbacking)){
			listener.PPFailureError("snapshot failed");
		}else if(isPlaybackSnapshoting){
			listener.PPFailureError("Snapshot is already called");
		}else{
			isPlaybackSnapshoting = true;
			if((mstatus & HardPlaybacking) == HardPlaybacking){
				ppsglSurfaceView2.takephoto(path,listener);
				isPlaybackSnapshoting = false;
			}else{
				PlaybackSnapShotThread = new Thread(new Runnable() {
					public void run() {
						snapShotPlaybackListener = new CameraPlayerSnapShotListener(){
		    				public void onCameraPlayerSnapShotSuccessed(Bitmap bitmap) {
		    					saveBitmapToJPGE(bitmap, path);
		    				}
		    			};
	    				int ret = snapShot(lHandle, PLAYBACK_MODE);
				    	if(ret < 0){
				    		listener.PPFailureError("snapShot failed,error code:"+ret);
				    	}else{
				    		listener.PPSuccessHandler(path);
				    	}
				    	isPlaybackSnapshoting = false;
					}
				});
				PlaybackSnapShotThread.start();}
		}
	}
	
	@Deprecated
	public boolean IsRecording(){
		// True if either preview or playback recording is on.
		if((mstatus & PlayRecord) == PlayRecord || (mstatus & PlaybackRecord) == PlaybackRecord ){
			Log.e(TAG, "Recording now");
			return true;
		}else{
			return false;
		}
	}
	
	
	@Deprecated
	public void startrecordmp4(String path , final CameraPlayerListener listener){
		// Routes to preview recording when any preview runs, else to playback recording; preview
		// wins when both run.
		if(((mstatus & Previewing) == Previewing) || ((mstatus & HardPreviewing) == HardPreviewing)){
			startPlayrecordmp4(path, listener);
		}else if(((mstatus & Playbacking) == Playbacking) || ((mstatus & HardPlaybacking) == HardPlaybacking)){
			startPlaybackrecordmp4(path, listener);
		}else{
			listener.PPFailureError("please start preview or playback");
		}
	}
	
	@Deprecated
	public void stoprecordmp4(final CameraPlayerListener listener){
		// Makes the same preview-first choice as startrecordmp4.
		if(((mstatus & Previewing) == Previewing) || ((mstatus & HardPreviewing) == HardPreviewing)){
			stopPlayrecordmp4(listener);
		}else if(((mstatus & Playbacking) == Playbacking) || ((mstatus & HardPlaybacking) == HardPlaybacking)){
			stopPlaybackrecordmp4(listener);
		}else{
			listener.PPFailureError("please start preview or playback");
		}
	}
	
	
	public void startPlayrecordmp4(final String path,final CameraPlayerListener listener){
		// Needs soft or hardware preview. The native recorder gets mode 0, the PLAY_MODE value,
		// and writes to path; PlayRecord is set only on a non-negative result.
		if(((mstatus & Previewing) != Previewing) && ((mstatus & HardPreviewing) != HardPreviewing)){
			listener.PPFailureError("please start preview");
		}else if(isPlayRecordmp4){
			listener.PPFailureError("startPlayrecordmp4 is already called");
		}else{
			isPlayRecordmp4 = true;
			PlayRecordmp4Thread = new Thread(new Runnable() {
				public void run() {
					int ret = startRecord(lHandle,path,0);
					if(ret < 0){
						listener.PPFailureError("startPlayrecordmp4 failed,error code:"+ret);
					}else{
						mstatus |= PlayRecord;
						listener.PPSuccessHandler("startPlayrecordmp4 success");
					}
					isPlayRecordmp4 = false;
				}
			});
			PlayRecordmp4Thread.start();
		}
	}
	
	public void stopPlayrecordmp4(final CameraPlayerListener listener){
		// Runs the native stop on the calling thread. Only a positive result counts as success
		// here; zero or less is reported as failure and PlayRecord stays set.
		if((mstatus & PlayRecord) != PlayRecord){
			listener.PPFailureError("no need to stopPlayrecordmp4");
		}
		else{
			int ret = stopRecord(lHandle,PLAY_MODE);
			if(ret <= 0){
				listener.PPFailureError("stoprecordmp4 failed,error code:"+ret);
			}else{
				mstatus &= ~PlayRecord;
				listener.PPSuccessHandler("stoprecordmp4 success");
			}
		}
	}
	
	/**
	 * Playback counterpart of startPlayrecordmp4, using mode 1, the PLAYBACK_MODE value, and the
	 * PlaybackRecord bit.
	 */
	public void startPlaybackrecordmp4(final String path , final CameraPlayerListener listener){
		if(((mstatus & Playbacking) != Playbacking) && ((mstatus & HardPlaybacking) != HardPlaybacking)){
			listener.PPFailureError("please start playback");
		}else if(isPlaybackRecordmp4){
			listener.PPFailureError("startPlaybackrecordmp4 is already called");
		}else{
			isPlaybackRecordmp4 = true;
			PlaybackRecordmp4Thread = new Thread(new Runnable() {
				public void run() {
					int ret = startRecord(lHandle,path,1);
					if(ret < 0){
						listener.PPFailureError("startPlaybackrecordmp4 failed,error code:"+ret);
					}else{
						mstatus |= PlaybackRecord;
						listener.PPSuccessHandler("startPlaybackrecordmp4 success");
					}
					isPlaybackRecordmp4 = false;
				}
			});
			PlaybackRecordmp4Thread.start();
		}
	}
	
	/**
	 * Runs on the calling thread like stopPlayrecordmp4, with the same rule that only a positive
	 * result clears PlaybackRecord.
	 */
	public void stopPlaybackrecordmp4(final CameraPlayerListener listener){
		if((mstatus & PlaybackRecord) != PlaybackRecord){
			listener.PPFailureError("no need to stop Playback record");
		}
		else{
			int ret = stopRecord(lHandle,PLAYBACK_MODE);
			if(ret <= 0){
				listener.PPFailureError("stopPlaybackrecordmp4 failed,error code:"+ret);
			}else{
				mstatus &= ~PlaybackRecord;
				listener.PPSuccessHandler("stopPlaybackrecordmp4 success");
			}
		}
	}
	
	/**
	 * Sends ps, ts and zs unchanged to the native move with no login check. A repeat while a move
	 * is in flight fails at once.
	 */
	public void startptz(final int ps,final int ts,final int zs,final CameraPlayerListener listener){
		if(isstartPtz){
			listener.PPFailureError("start ptz already called");
		}else{
			isstartPtz = true;
			startptzThread = new Thread(new Runnable(){
				public void run(){
					int ret = PTZMove(lHandle,ps, ts, zs);
					if(ret < 0){
						listener.PPFailureError("startptz failed,error code:"+ret);
					}else{
						listener.PPSuccessHandler("startptz success");
					}
					isstartPtz =  false;
				}
			});
			startptzThread.start();
		}
	}
	
	/**
	 * A stop while another stop is in flight fails at once; it does not wait for a running
	 * startptz.
	 */
	public void stopptz(final CameraPlayerListener listener){
		if(isstopPtz){
			listener.PPFailureError("stop ptz already called");
		}else{
			isstopPtz = true;
			stopptzThread = new Thread(new Runnable(){
				public void run(){
					int ret = PTZStop(lHandle);
					if(ret < 0){
						listener.PPFailureError("stopptzThread failed,error code:"+ret);
					}else{
						listener.PPSuccessHandler("stopptzThread success");
					}
					isstopPtz = false;
				}
			});
			stopptzThread.start();
		}
	}
	
	/**
	 * 获取参数
	 * @param cmd
	 * @param listener
	 */
	public void getdeviceparams(final int cmd,final CameraPlayerListener listener){
		// Each supported cmd runs its native query on its own worker with its own busy flag. No
		// Logined check is made here; lHandle is passed as is.
		switch(cmd){
		case GET_PPS_DEVICE_INFO :
			if(isgetdeviceInfo){
				listener.PPFailureError("get devinfo is already called");
			}else{
				isgetdeviceInfo = true;
				getdeviceInfoThread = new Thread(new Runnable(){
					public void run() {
						String devinfo = ppsDevGetDevInfo(lHandle);
						if(devinfo == null){
							listener.PPFailureError("get devinfo failed");
						}else{
							listener.PPSuccessHandler(devinfo);
						}
						isgetdeviceInfo = false;
					}
				});
				getdeviceInfoThread.start();
			}
			break;
		case GET_PPS_DEVICE_MIRROR :
			if(isgetMirror){
				listener.PPFailureError("get mirror is already called");
			}else{
				isgetMirror = true;
				getMirrorThread = new Thread(new Runnable(){
					public void run() {
						// Channel 0 is queried; a negative value is a failure, anything else is
						// wrapped as {"mirror": value}.
						int mirror = ppsdevGetMirror(lHandle, 0);
						if(mirror < 0){
							listener.PPFailureError("getdeviceparams mirror failed\n");
				    		isgetMirror = false;
						}else{
							try {
								JSONObject json = new JSONObject();
								json.put("mirror", mirror);
								listener.PPSuccessHandler(json.toString());
							}catch(JSONException e){
								listener.PPFailureError(e.getMessage());
							}
							isgetMirror = false;
				    		
						}
					}
				});
				getMirrorThread.start();
			}
			break;
		case GET_PPS_DEVICE_ALARM :
			if(isgetAlarm){
				listener.PPFailureError("get alarm is already called");
			}else{
				isgetAlarm = true;
				getAlarmThread = new Thread(new Runnable(){
					public void run() {
						// The native call fills cfg, whose enable, alarmtype and sensitivity
						// fields are sent as JSON. A JSONException here is only logged, so the
						// listener gets no callback.
						PpsdevAlarmCfg cfg = new PpsdevAlarmCfg();
						int ret = ppsdevGetAlarmCfg(lHandle, 0, cfg);
						if(ret < 0){
							listener.PPFailureError("getdeviceparams alarm failed\n");
				    		isgetAlarm = false;
						}else{
							try {
								JSONObject json = new JSONObject();
								json.put("enable", cfg.enable);
								json.put("alarmtype", cfg.alarmtype);
								json.put("sensitivity", cfg.sensitivity);
								listener.PPSuccessHandler(json.toString());
							}catch(JSONException e){
								Log.e(TAG, e.getMessage());
							}
							isgetAlarm = false;
				    		
						}
					}
				});
				getAlarmThread.start();
			}
			break;
		case GET_PPS_DEVICE_PIC :
			listener.PPFailureError("not support now");
			break;
		case GET_PPS_DEVICE_UPGRADE_PERCENT :
			if(isgetupgradepercent){
				listener.PPFailureError("upgrade is already called");
			}else{
				isgetupgradepercent = true;
				getupgradepercentThread = new Thread(new Runnable(){
					public void run() {
						 // The value is wrapped as {"percent": value} whatever its sign.
						 int percent = ppsdevUpgradePercent(lHandle);//获取升级进度
						try {
							JSONObject json = new JSONObject();
							json.put("percent", percent);
							listener.PPSuccessHandler(json.toString());
						}catch(JSONException e){
							listener.PPFailureError(e.getMessage());
						}
						isgetupgradepercent = false;
					}
				});
				getupgradepercentThread.start();
			}
			break;
		case GET_PPS_DEVICE_FORMAT_PERCENT:
			// A repeat while busy is dropped silently, unlike the earlier cases, which report a
			// failure.
			if(!isgetformatpercent){
				isgetformatpercent = true;
				getformatpercentThread = new Thread(new Runnable(){
					public void run() {
						int percent = ppsdevFormatPercent(lHandle);
						try {
							JSONObject json = new JSONObject();
							json.put("percent", percent);
							listener.PPSuccessHandler(json.toString());
						}catch(JSONException e){
							listener.PPFailureError(e.getMessage());
						}
						isgetformatpercent = false;
					}
					
				});
				getformatpercentThread.start();
			}
			break;
		case GET_PPS_DEVICE_SD_INFO :
			// A null native result is a failure; otherwise the native string is passed through
			// unchanged.
			if(!isgetsdInfo){
				isgetsdInfo = true;
				getsdInfoThread = new Thread(new Runnable(){
					public void run() {
						String sdInfo = ppsdevSdStorage(lHandle);
							if(sdInfo == null){
								listener.PPFailureError("sd storage get failed");
								isgetsdInfo = false;
							}else{
								listener.PPSuccessHandler(sdInfo);
								isgetsdInfo = false;
							}
						
					}
					
				});
				getsdInfoThread.start();
			}
			break;
		default :
			listener.PPFailureError("unknow cmd:"+cmd);
			break;
		}
	}
	
	/**
	 * 设置参数
	 * @param cmd
	 * @param jsondata
	 * @param listener
	 */
	public void setdeviceparams(final int cmd,final String jsondata,final CameraPlayerListener listener){
		// Needs Logined. jsondata is parsed on the worker, so malformed JSON arrives as a failure
		// carrying the parser's message.
		if((mstatus & Logined) != Logined){
			listener.PPFailureError("please connect ipc first");
		}else{
			switch(cmd){
			case SET_PPS_DEVICE_MIRROR:
				if(issetMirror){
					listener.PPFailureError("set mirror already called");
				}else{
					issetMirror = true;
					setMirrorThread = new Thread(new Runnable(){
						public void run() {
							try {
							// Needs an integer mirror key, for example {"mirror":1}, which is sent
							// for channel 0.
							JSONObject json = new JSONObject(jsondata);
							if(json == null){
								listener.PPFailureError("invalid jsondata params");
								issetMirror = false;
							}else{
								if(json.has("mirror")){
									int mirror = json.getInt("mirror");
									int ret = ppsdevSetMirror(lHandle, 0, mirror);
									if(ret < 0){
										listener.PPFailureError("setdeviceparams SET_PPS_DEVICE_MIRROR failed,ret:"+ret);
									}else{
										listener.PPSuccessHandler("setdeviceparams SET_PPS_DEVICE_MIRROR success");
									}
								}else{
									listener.PPFailureError("not find mirror");
								}
								issetMirror = false;
							}
							}catch(JSONException e){
								listener.PPFailureError(e.getMessage());
								issetMirror = false;
							}
						}
					});
					setMirrorThread.start();
				}
				break;
			case SET_PPS_DEVICE_ALARM:
				if(issetAlarm){
					listener.PPFailureError("set alarm already called");
				}else{
					issetAlarm = true;
					setAlarmThread = new Thread(new Runnable(){
						public void run() {
							try {
								// Example: {"enable":1,"sensitivity":4} sets enable and
								// sensitivity and leaves alarmtype at the value a new
								// PpsdevAlarmCfg holds.
								PpsdevAlarmCfg cfg = new PpsdevAlarmCfg();
							JSONObject json = new JSONObject(jsondata);
							if(json == null){
								listener.PPFailureError("invalid jsondata params");
								issetAlarm = false;
							}else{
								// A missing "enable" is reported as a failure and nothing is sent.
								if(json.has("enable")){
									cfg.enable = json.getInt("enable");
								}else{
									listener.PPFailureError("no enable,please input enable");
									issetAlarm = false;
									return;
								}
								if(json.has("alarmtype")){
									cfg.alarmtype = json.getInt("alarmtype");
								}
								if(json.has("sensitivity")){
									cfg.sensitivity = json.getInt("sensitivity");
								}
								
								int ret = ppsdevSetAlarmCfg(lHandle, 0, cfg);
								if(ret < 0){
									listener.PPFailureError("SET_PPS_DEVICE_ALARM falied");
								}else{
									listener.PPSuccessHandler("SET_PPS_DEVICE_ALARM success");
								}
								issetAlarm = false;
							}
							}catch(JSONException e){
								listener.PPFailureError(e.getMessage());
								issetAlarm = false;
							}
						}
					});
					setAlarmThread.start();
				}
				break;
			case SET_PPS_DEVICE_PASSWORD:
				if(issetpassword){
					listener.PPFailureError("set passwrod already called");
				}else{
					issetpassword = true;
					setpasswordThread = new Thread(new Runnable(){
						public void run() {
							try {
								// devip, password and resetpwd must all be present; uuid is
								// optional and passed as null when missing.
								String uuid = null,ip = null,oldpwd = null,newpwd = null; 
								JSONObject json = new JSONObject(jsondata);
								if(json == null){
									listener.PPFailureError("invalid jsondata params");
									issetpassword = false;
								}else{
									if(json.has("uuid")){
										uuid = json.getString("uuid");
									}
									if(json.has("devip")){
										ip = json.getString("devip");
									}
									if(json.has("password")){
										oldpwd = json.getString("password");
									}
									if(json.has("resetpwd")){
										newpwd = json.getString("resetpwd");
									}
									if((ip != null) && (oldpwd != null) && (newpwd != null)){
										int ret = resetpwd(lHandle,uuid,ip, oldpwd, newpwd);
										if(ret >= 0){
											listener.PPSuccessHandler("reset pwd success");
										}else{
											listener.PPFailureError("reset pwd failed");
										}
										issetpassword = false;
									}else{
										listener.PPFailureError("invalid params,please check ip,oldpwd,newpwd");
										issetpassword = false;
									}
								}
								}catch(JSONException e){
									listener.PPFailureError(e.getMessage());
									issetpassword = false;
								}
						}
					});
					setpasswordThread.start();
				}
				break;
			case SET_PPS_DEVICE_FORAMT:
				if(issetformat){
					listener.PPFailureError("format is already called");
				}else{
					issetformat = true;
					setformatThread = new Thread(new Runnable(){
						public void run() {
							// jsondata is not read for formatting.
							int ret = ppsdevFormatSd(lHandle);
							if(ret < 0){
								listener.PPFailureError("format failed");
							}else{
								listener.PPSuccessHandler("format success");
							}
							issetformat = false;
						}
					});
					setformatThread.start();
				}
				break;
			case SET_PPS_DEVICE_REBOOT:
				listener.PPFailureError("not support now");
				break;
			case SET_PPS_DEVICE_UPGRADE:
				if(issetupgrade){
					listener.PPFailureError("upgrade is already called");
				}else{
					issetupgrade = true;
					setupgradeThread = new Thread(new Runnable(){
						public void run() {
							try{
								JSONObject json = new JSONObject(jsondata);
								// Both upgradeurl and firmwareversion are required. Failures come
								// back as JSON with errcode and msg: 10000 when a field is
								// missing, or the native code with msg device upgrading now when
								// the trigger fails.
								String upgradeurl = null,firmwareversion = null;
								if(json == null){
									JSONObject rejson = new JSONObject();
									rejson.put("errcode", 10001);
									rejson.put("msg", "invalid jsondata params");
									listener.PPFailureError(rejson.toString());
									issetupgrade = false;
								}else{
									if(json.has("upgradeurl")){
										upgradeurl = json.getString("upgradeurl");
									}
									if(json.has("firmwareversion")){
										firmwareversion = json.getString("firmwareversion");
									}
									if((upgradeurl != null) && (firmwareversion != null)){
										int ret = ppsdevUpgradeIpc(lHandle, upgradeurl, firmwareversion);//触发设备升级
										if(ret < 0){
											JSONObject rejson = new JSONObject();
											rejson.put("errcode", ret);
											rejson.put("msg", "device upgrading now");
											listener.PPFailureError(rejson.toString());
										}else{
											listener.PPSuccessHandler("upgrade success");
										}
										issetupgrade = false;
									}else{
										JSONObject rejson = new JSONObject();
										rejson.put("errcode", 10000);
										rejson.put("msg", "please input upgradeurl and firmwareversion");
										listener.PPFailureError(rejson.toString());
										issetupgrade = false;
									}
								}
							}catch(JSONException e){
								listener.PPFailureError(e.getMessage());
								issetupgrade = false;
							}
							
						}
					});
					setupgradeThread.start();
				}
				break;
			case SET_PPS_DEVICE_LOCAL_UPGRADE:
				listener.PPFailureError("not support now");
				break;
			default :
				Log.e(TAG, "unknow cmd:"+cmd);
				break;
			}
		}
	}
	
	/**
	 * 公共发送信令接口
	 * @param jsondata
	 * @param listener
	 */
	public void commondeviceparams(final String jsondata,final CameraPlayerListener listener ){
		// Needs Logined. No busy flag guards this call, so several requests can run at once; the
		// synchronized run locks only its own new Runnable. A null native response is a failure,
		// anything else is passed through.
		if((mstatus & Logined) != Logined){
			listener.PPFailureError("please connect ipc first");
		}else{
			commonrequestThread = new Thread(new Runnable(){
				public synchronized void run() {
					String resp = commomrequest(lHandle,jsondata);
					if(resp == null){
						listener.PPFailureError("commomrequest failed");
					}else{
						listener.PPSuccessHandler(resp);
					}
					iscommonrequest = false;
				}
			});
			commonrequestThread.start();
		}
	}
	
	
	public void searchrecordsbyweek(final CameraPlayerListener listener){
		if((mstatus & Logined) != Logined){
			listener.PPFailureError("please connect ipc first");
		}else{
			try{
				// Builds a fixed GET request for the week record search with videoid 0 and
				// rec_type 0 and sends it through commondeviceparams. The response is only logged;
				// the listener argument is used only for the not-logged-in failure.
				JSONObject json = new JSONObject();
				json.put("action", "GET");
				json.put("deviceurl", "http://127.0.0.1/devices/record/search_by_week");
				json.put("videoid", 0);
				json.put("rec_type", 0);
				commondeviceparams(json.toString(),new CameraPlayerListener(){
					public void PPSuccessHandler(String successMsg) {
						Log.e(TAG, successMsg);
					}
					public void PPFailureError(String errorMsg) {
						Log.e(TAG, errorMsg);
					}
				});
			}catch(JSONException e){
				Log.e(TAG, e.getMessage());
			}	
		}
	}
	
	/**
	 * 获取当前播放状态
	 * @return
	 */
	public  int getPlayStatus(){
		// Logs lines describing the state and returns the raw mstatus bit set, for callers to test
		// against the flag constants.
		if((mstatus & online) == online)
			Log.e(TAG , "ipc is offline");
		if((mstatus & offline) == offline)
			Log.e(TAG , "ipc is offline");
		if((mstatus & Logined) == Logined)
			Log.e(TAG , "ipc is logined");
		if((mstatus & Previewing) == Previewing)
			Log.e(TAG , "previewing now");
		if((mstatus & Playbacking) == Playbacking)
			Log.e(TAG , "Playbacking now");
		if((mstatus & Voicing) == Voicing)
			Log.e(TAG , "Voicing now");
		if((mstatus & PlaybackRecord) == PlaybackRecord)
			Log.e(TAG , "Playback Recording now");
		if((mstatus & PlayRecord) == PlayRecord)
			Log.e(TAG , "Play Recording now");
		if((mstatus & PlayMuted) == PlayMuted)
			Log.e(TAG , "Play Muted now");
		if((mstatus & PlaybackMuted) == PlaybackMuted)
			Log.e(TAG , "Playback Muted now");
		return mstatus;
	}
	
	public boolean IsLogined(){
		if((mstatus & Logined) == Logined)
			return true;
		else
			return false;
	}
	
	/**
	 * Checks only the soft-decode Previewing bit, so a hardware preview, which sets
	 * HardPreviewing, returns false here.
	 */
	public boolean IsPreviewing(){
		if((mstatus & Previewing) == Previewing)
			return true;
		else
			return false;
	}
	
	/**
	 * Checks only the soft-decode Playbacking bit; hardware playback returns false.
	 */
	public boolean IsPlaybacking(){
		if((mstatus & Playbacking) == Playbacking)
			return true;
		else
			return false;
	}
	
	public boolean IsVoicing(){
		if((mstatus & Voicing) == Voicing)
			return true;
		else
			return false;
	}
	
	public boolean IsPlayRecording(){
		if((mstatus & PlayRecord) == PlayRecord)
			return true;
		else
			return false;
	}
	
	public boolean IsPlaybackRecording(){
		if((mstatus & PlaybackRecord) == PlaybackRecord)
			return true;
		else
			return false;
	}
	
	public boolean IsPlayMuted(){
		if((mstatus & PlayMuted) == PlayMuted)
			return true;
		else
			return false;
	}
	
	public boolean IsPlaybackMuted(){
		if((mstatus & PlaybackMuted) == PlaybackMuted)
			return true;
		else
			return false;
	}
	
	public int IsPlayingHD(){
		return 0;
	}
	
	public int getVideoWidth(int mode){
		// Queries native code only during soft preview or playback and returns -1 otherwise,
		// including when only a hardware stream runs; the mode argument picks the stream
		// independently of which one is active.
		if(((mstatus & Previewing) == Previewing) || ((mstatus & Playbacking) == Playbacking)){
			return getVideoWidth(lHandle,mode);
		}else{
			return -1;
		}
	}
	
	public int getVideoHeight(int mode){
		if(((mstatus & Previewing) == Previewing) || ((mstatus & Playbacking) == Playbacking)){
			return getVideoHeight(lHandle,mode);
		}else{
			return -1;
		}
	}
	
	/**
	 * Returns 0 rather than -1 when no soft stream runs.
	 */
	public int getFPS(int mode){
		if(((mstatus & Previewing) == Previewing) || ((mstatus & Playbacking) == Playbacking)){
			return getFPS(lHandle, mode);
		}else{
			return 0;
		}
	}
	
	public long getBts(int mode){
		if(((mstatus & Previewing) == Previewing) || ((mstatus & Playbacking) == Playbacking)){
			return getBts(lHandle, mode);
		}else{
			return 0;
		}
	}
	
	/**
	 * 获取回放时间
	 */
	public int getCurrentTime(){
		// Returns 0 when soft playback is off, including during hardware playback.
		if((mstatus & Playbacking) != Playbacking){
			Log.e(TAG, "current not Playbacking,then return 0");
			return 0;
		}else{
			return getCurrnetPlayTime(lHandle);
		}
    	
	}
	
	/**
	 * 获取错误
	 * @param code
	 * @param msg
	 * @return
	 */
	public String geterrorcode(int code,String msg){
		// Builds {"code":code,"msg":msg}; if JSON building throws, the exception text is returned
		// instead.
		String errstr = null;
		try{
			JSONObject json = new JSONObject();
			json.put("code", code);
			json.put("msg", msg);
			errstr = json.toString();
		}catch(JSONException e){
			errstr = e.toString();
		}
		return errstr;
	}
	
	
	/**
	 * Stores the surface and its renderer in the slot for the mode. Returns -1 and stores nothing
	 * for a mode other than PLAY_MODE or PLAYBACK_MODE.
	 */
	public int initOpengl2(GLFrameSurface glSurface,int mode,int width,int height){
		int ret = 0;
		if(mode == PLAY_MODE){
			glFrameSurface = glSurface;
			glFrameRender = glFrameSurface.glFrameRender;
			Log.e(TAG, "initOpengl2 PLAY_MODE");
		}else if(mode == PLAYBACK_MODE){
			glFrameSurface2= glSurface;
			glFrameRender2 = glFrameSurface2.glFrameRender;
			Log.e(TAG, "initOpengl2 PLAYBACK_MODE");
		}else{
			ret = -1;
		}
		return ret;
	}
	
	/**
	 * Resizes the mode's renderer and hands its new Y, U and V plane buffers to native code for
	 * that mode. initOpengl2 must have run for the mode first, since the stored renderer is
	 * dereferenced; other modes are ignored.
	 */
	public void reInitRender(int mode,int width,int height){
		Log.e(TAG, "11reInitRender mode:"+mode+" width:"+width+" height"+height);
		if(mode == PLAY_MODE){
			Log.e(TAG, "reInitRender mode:"+mode+" width:"+width+" height"+height);
			glFrameRender.update(width, height);
			setRenderBuffer(lHandle,glFrameRender.y,glFrameRender.u,glFrameRender.v,PLAY_MODE);
		}else if(mode == PLAYBACK_MODE){
			Log.e(TAG, "reInitRender mode:"+mode+" width:"+width+" height"+height);
			glFrameRender2.update(width, height);
			setRenderBuffer(lHandle,glFrameRender2.y,glFrameRender2.u,glFrameRender2.v,PLAYBACK_MODE);
		}
	}
	
	/**
	 * Applies only while the matching soft stream runs and returns 0 otherwise; zoom3 and move3 do
	 * the same for hardware streams, passing the view's current size.
	 */
	public int zoom2(float scale,int mode){
		if(mode == PLAY_MODE){
			if(((mstatus & Previewing) == Previewing)){
		        return glFrameRender.zoom2(scale);
		    }
		}else if(mode == PLAYBACK_MODE){
			if(((mstatus & Playbacking) == Playbacking)){
		        return glFrameRender2.zoom2(scale);
		    }
		}
        return 0;
    }
	
	public int zoom3(float scale,int mode){
		if(mode == PLAY_MODE){
			if(((mstatus & HardPreviewing) == HardPreviewing)){
		        return ppsMediaCodec.zoom3(scale, ppsglSurfaceView.getWidth(),ppsglSurfaceView.getHeight());
		    }
		}else if(mode == PLAYBACK_MODE){
			if(((mstatus & HardPlaybacking) == HardPlaybacking)){
		        return ppsMediaCodec2.zoom3(scale, ppsglSurfaceView2.getWidth(),ppsglSurfaceView2.getHeight());
		    }
		}
        return 0;
    }
	
	public int move3(float dpx,float dpy,int mode){
		if(mode == PLAY_MODE){
			if(((mstatus & HardPreviewing) == HardPreviewing)){
		        return ppsMediaCodec.move3(dpx, dpy, ppsglSurfaceView.getWidth(), ppsglSurfaceView.getHeight());
		    }
		}else if(mode == PLAYBACK_MODE){
			if(((mstatus & HardPlaybacking) == HardPlaybacking)){
		        return ppsMediaCodec2.move3(dpx, dpy, ppsglSurfaceView2.getWidth(), ppsglSurfaceView2.getHeight());
		    }
		}
        return 0;
    }
	
	/**
	 * Shifts the soft renderer of the chosen mode; returns 0 without effect when that stream is
	 * not running.
	 */
	public int move2(float dpx,float dpy,int mode){
		if(mode == PLAY_MODE){
			if(((mstatus & Previewing) == Previewing)){
		        return glFrameRender.move2(dpx, dpy);
		    }
		}else if(mode == PLAYBACK_MODE){
			if(((mstatus & Playbacking) == Playbacking)){
		        return glFrameRender2.move2(dpx, dpy);
		    }
		}
        return 0;
    }
	
	/**
	 * Writes the bitmap as JPEG at quality 100, flushing only when compression succeeds. Errors
	 * are printed, not reported, so a snapshot success callback does not prove the file exists.
	 */
	private void saveBitmapToJPGE(Bitmap bitmap,String path) {
		File file = new File(path);
		try {
			FileOutputStream out = new FileOutputStream(file);
			// The stream is closed whether or not compression succeeds.
			try {
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
					out.flush();
				}
			} finally {
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates only the last path element with mkdir, so nothing is created when a parent is
	 * missing.
	 */
	private void isPathExist(String path) {
		File file = new File(path);
		if (!file.exists())
			file.mkdir();
	}
	
	private String getDateTime(long time) {// 按yyyyMMddHHmmss格式化时间,time小于0时取当前时间
		long l = time;
		if (l < 0) {
			l = System.currentTimeMillis();
		}
		// The formatter is built without a time zone, so it uses the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date(l);
		String dateTime = sdf.format(date);
		return dateTime;
	}
	
	/**
	 * 检查设备在线
	 * @return >0,在线，-27,超时,其他小于0,离线
	 */
	public int checkOnLine() {
		// Uses the UID in mCameraInfo, so connectIPC or setCameraInfo must have run. Negative
		// codes other than -27 set cameraStatus to offline and return -1; -27 returns -27 and
		// leaves the status as it was; zero or more ORs in online and returns 1.
		int err = queryDevice(mCameraInfo.getDeviceUUID());
		if (err < 0 && err != -27) {
			mCameraInfo.cameraStatus = offline;
			return -1;
		} else if (err != -27) {
			mCameraInfo.cameraStatus |= online;
			return 1;
		} else {
			return -27;
		}
	}
	
	public void PlaysnapShotCallback(int[] bitmapData) {
		Bitmap bmp;
		// Null or empty data, a missing listener or a failed bitmap build all return without a
		// callback.
		if (bitmapData == null || bitmapData.length == 0)
			return;
		if (snapShotPlayListener != null) {
			try {
				 int width = getVideoWidth(PLAY_MODE);
			      int height = getVideoHeight(PLAY_MODE);
				 
				// The stream size is used only if width times height equals the pixel count; with
				// no soft stream both are -1, and a product of 1 never matches. Otherwise three
				// known counts map to fixed sizes and any other count is taken as 16:9. Example:
				// 129600 pixels gives sqrt(129600*16/9) = sqrt(230400) = 480 wide and 129600/480 =
				// 270 high.
				if ((width * height) != bitmapData.length) {
					switch (bitmapData.length) {
					case 230400:
						width = 640;
						height = 360;
						break;
					case 2073600:
						width = 1920;
						height = 1080;
						break;
					case 921600:
						width = 1280;
						height = 720;
						break;
					default:
						width = (int) Math.sqrt(bitmapData.length * 16 / 9);
						height = bitmapData.length / width;
						break;
					}
				}

				// The ints are read as ARGB pixels with a row stride equal to width, then stored
				// in ARGB_4444.
				bmp = Bitmap.createBitmap(bitmapData, 0, width, width, height,
						Bitmap.Config.ARGB_4444);
				if (bmp == null) {
					return;
				}
			} catch (Exception e) {
				return;
			}
			snapShotPlayListener.onCameraPlayerSnapShotSuccessed(bmp);
		}
	}
	
	/**
	 * Same size recovery as PlaysnapShotCallback, using the playback stream size and the playback
	 * listener.
	 */
	public void PlaybacksnapShotCallback(int[] bitmapData) {
		Bitmap bmp;
		if (bitmapData == null || bitmapData.length == 0)
			return;
		if (snapShotPlaybackListener != null) {
			try {
				int width = getVideoWidth(PLAYBACK_MODE);
			    int height = getVideoHeight(PLAYBACK_MODE);
			
				if ((width * height) != bitmapData.length) {
					switch (bitmapData.length) {
					case 230400:
						width = 640;
						height = 360;
						break;
					case 2073600:
						width = 1920;
						height = 1080;
						break;
					case 921600:
						width = 1280;
						height = 720;
						break;
					default:
						width = (int) Math.sqrt(bitmapData.length * 16 / 9);
						height = bitmapData.length / width;
						break;
					}
				}

				bmp = Bitmap.createBitmap(bitmapData, 0, width, width, height,
						Bitmap.Config.ARGB_4444);
				if (bmp == null) {
					return;
				}
			} catch (Exception e) {
				return;
			}
			snapShotPlaybackListener.onCameraPlayerSnapShotSuccessed(bmp);
		}
	}
	
	/**
	 * Forwards to the stop listener stored by the latest preview start; no state bit is changed
	 * here.
	 */
	public void videoPlayCloseCallback(int errorcode){
		if(videoPlayStoplistener != null){
			videoPlayStoplistener.onCameraPlayerVideoClosed(errorcode);
		}
	}
	
	/**
	 * Forwards to the stop listener stored by the latest playRecord variant; Playbacking is not
	 * cleared here.
	 */
	public void videoPlaybackCloseCallback(int errorcode){
		if(videoPlaybackStoplistener != null){
			videoPlaybackStoplistener.onCameraPlayerVideoClosed(errorcode);
		}
	}
	
	/**
	 * Invokes the listener stored by the latest seekVideo.
	 */
	public void videoSeekCallback(){
		if(videoseeklistener != null){
    		videoseeklistener.onCameraPlayerVideoSeek();
    	}
	}
	
	public void videoseekCallback(){
		
	}
	
	/**
	 * A null array returns -1 without a native call; len is passed through unchecked.
	 */
	public int sendVoice(short[] audioData,int len){
		if(audioData != null){
			return sendVoice(lHandle,audioData, len);
		}else{
			return -1;
		}
	}
	
	/**
	 * Uses the UID from mCameraInfo, and does nothing without a CameraInfo.
	 */
	public void stoplogin(){
		if(mCameraInfo != null)
			stoplogin(mCameraInfo.getDeviceUUID());
	}
	
	/**
	 * Returns the raw four bytes of the first non-loopback IPv4 address found, skipping the
	 * interface named usbnet0; null if there is none or if listing interfaces fails. The order
	 * follows NetworkInterface enumeration.
	 */
	public static byte[] getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				if(intf.getName().equals("usbnet0")){
					continue;
				}
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						return inetAddress.getAddress();
					}
				}
			}
		} catch (SocketException e) {
			Log.e(TAG, e.toString());
		}
		return null;
	}
	
	/**
	 * Looks only at interfaces with exactly this name; null when none has a non-loopback IPv4
	 * address.
	 */
	public static byte[] getLocalIpAddress(String name) {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				if(intf.getName().equals(name)){
					for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
							return inetAddress.getAddress();
						}
					}
				}
			}
		} catch (SocketException e) {
			Log.e(TAG, e.toString());
		}
		return null;
	}
	
	// 获取Mac Address
	public static byte[] getMacAddress() {

		// Returns the first non-empty hardware address of an interface that is not loopback,
		// point-to-point or virtual. If one of those checks throws, the interface is still tried.
		Enumeration<NetworkInterface> interfaces = null;
		try {
			interfaces = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e1) {
			e1.printStackTrace();
		}

		while (interfaces.hasMoreElements()) {
			NetworkInterface ni = interfaces.nextElement();
			try {
				if (ni.isLoopback() || ni.isPointToPoint()) {
					continue;
				}

				if (ni.isVirtual())
					continue;
			} catch (SocketException e) {
				e.printStackTrace();
			}
			byte[] bs = null;
			try {
				bs = ni.getHardwareAddress();
			} catch (SocketException e) {
				e.printStackTrace();
			}
			if (bs != null && bs.length > 0)
				return bs;
		}
		return null;
	}
	
	
	/**
	 * Reads the first line printed by a shell cat of the wlan0 address file, trimmed. If that
	 * gives nothing, it reads the eth0 address file, uppercases it and keeps 17 characters, the
	 * length of six colon-separated hex pairs. Failures are printed and an empty string is
	 * returned; only the fallback is uppercased.
	 */
	public String getMac() {
		String macSerial = "";
		String str = "";
		try {
			Process pp = Runtime.getRuntime().exec(
					"cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			try {
				// The loop ends at the first non-null line or at the end of output.
				for (; null != str;) {
					str = input.readLine();
					if (str != null) {
						macSerial = str.trim();
						break;
					}
				}
			} finally {
				input.close();
				pp.destroy();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if ((macSerial == null) || "".equals(macSerial)) {
			try {
				return loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return macSerial;
	}

	/**
	 * Reads the whole file into one string; exceptions go to the caller.
	 */
	public static String loadFileAsString(String fileName) throws Exception {
		FileReader reader = new FileReader(fileName);
		String text = loadReaderAsString(reader);
		reader.close();
		return text;
	}

	/**
	 * Appends 4096-character chunks until read returns -1; an empty source gives an empty string.
	 */
	public static String loadReaderAsString(Reader reader) throws Exception {
		StringBuilder builder = new StringBuilder();
		char[] buffer = new char[4096];
		int readLength = reader.read(buffer);
		while (readLength >= 0) {
			builder.append(buffer, 0, readLength);
			readLength = reader.read(buffer);
		}
		return builder.toString();
	}
	
	
	/**
	 * Passes lHandle with no state check.
	 */
	public int getp2pmode(){
		return getp2pmode(lHandle);
	}
	
	/**
	 * Stores the seek listener before the native seek so videoSeekCallback can reach it, and
	 * returns the native result.
	 */
	public int seekVideo(String seektime,CameraPlayerVideoSeekListener cameraPlayerVideoSeekListener,boolean isNewfirmware){
		videoseeklistener = cameraPlayerVideoSeekListener;
		return seekRecordPlay(lHandle, seektime);
	}
	
	/**
	 * Returns the session handle that connectIPC stores in lHandle; connectIPC treats a negative
	 * value as an error code and passes the username and password lengths alongside the strings.
	 */
	private native int login(String uid, String ip, int port1,String username
			, int usernameLen, String password,int passwordLen, int port2);
	
	private native int PTZMove(int ipchandle, int ps, int ts, int zs);
	
	private native int PTZStop(int ipchandle);
	
	private native int startRecord(int handle,String filepath,int mode);
	
	private native int stopRecord(int handle,int mode);
	
	private native int snapShot(int ipchandle, int mode);
	
	@Deprecated
	private native int startPlay(ViEAndroidGLES20 glSurface,int ipchandle, int port1, int mode);
	
	private native int startPlay2(GLFrameSurface glSurface,int ipchandle, int port1, int mode);
	
	@Deprecated
	private native int startPlay3(PPSGLSurfaceView glSurface,PPSMediaCodec mediaCodec,int ipchandle, int port1, int mode);
	
	@Deprecated
	private native int stopPlay(int handle);
	
	private native int stopPlay2(int handle);
	
	private native int stopPlay3(int handle);
	
	@Deprecated
	private native int startRecordPlay(ViEAndroidGLES20 glSurface,int ipchandle,String starttime,int videoid);
	
	private native int startRecordPlay2(GLFrameSurface glSurface,int ipchandle,String starttime,int videoid);
	
	private native int startRecordPlay3(PPSGLSurfaceView glSurface,PPSMediaCodec mediaCodec,int ipchandle,String starttime,int videoid);
	
	@Deprecated
	private native int stopRecordPlay(int ipchandle);
	
	private native int stopRecordPlay2(int ipchandle);
	
	private native int stopRecordPlay3(int ipchandle);
	
	private native int continueRecordPlay(int handle);
	
	private native int pauseRecordPlay(int handle);
	
	private native int startVoice(int ipchandle, String manufacturer, String signature);
	
	private native int stopVoice(int ipchandle);
	
	private native int getCurrnetPlayTime(int ipchandle);
	
	private native int sendVoice(int ipchandle,short[] audioData, int len);
	
	/**
	 * Each stream start hands its AudioTrackPlayer and that player's buffer to native code for the
	 * given mode.
	 */
	private native void setAudioPlayer(int handle,AudioTrackPlayer audiotrack,ByteBuffer buffer,int mode);
	
	private native void setVideoPlayer(int ipchandle,PPSMediaCodec mMediaCodec,ByteBuffer buffer,int mode);
	
	private native void stoplogin(String uid);
	
	private native void loginOut(int handle);
	
	/**
	 * Called from reInitRender with the renderer's plane buffers after each resize.
	 */
	private native void setRenderBuffer(int handle,ByteBuffer yPlane,ByteBuffer uPlane,ByteBuffer vPlane,int mode);
	
	public native String commomrequest(int handle,String jsondata);
	
	/**
	 * Used by checkDevOnlineStatus and checkOnLine, which treat -27 as a timeout and other
	 * negative values as offline.
	 */
	private native int queryDevice(String uid);
	
	private native String[] SearchVideoByDay(int handle,int year ,int month,int day,int videoid);
	
	private native int[] SearchVideoByMonth(int handle,int year ,int month,int videoid);
	
	private native long getBts(int handle,int mode);
	
	private native int getFPS(int handle,int model);
	
	private native int getVideoWidth(int handle,int mode);
	
	private native int getVideoHeight(int handle,int mode);
	
	private native int resetpwd(int handle,String uuid,String ip,String oldpwd,String newpwd);
	
	private native String gettoken();
	
	private native int inittoken(String token);
	
	/**
	 * Static, so it needs no session; monitor calls it on a worker with the lengths of both
	 * strings.
	 */
	private native static int setDeviceWifi(String ssid,int ssidlen,String password,int passwordlen,int authMode);
	
	public native static int setDeviceWifiStop();
	
	@Deprecated
	private native static String[] searchDevice();
	
	/**
	 * Called on searchThread2 by searchIPC2; stopsearchIPC2 calls stopSearchDevice2.
	 */
	private native void searchDevice2();
	
	public native int snapShotLocal(String path,String format,String filename);
	
	@Deprecated
	public native static void stopSearchDevice();
	
	public native void stopSearchDevice2();
	
	public native int setApwifi(String ssid,String password);
	
	/**
	 * enable is 1 to mute and 0 to unmute, as enableMute passes it.
	 */
	private native void setMuteEnable(int handle,int enable,int mode);
	
	public native static int decodeQR(String path);
	
	private native int seekRecordPlay(int handle,String seektime);
	
	private native int getp2pmode(int handle);
	
	/**
	 * @brief 底层初始化
	 */
	public native int ppsInit();
	
	/**
	 * @brief 底层资源回收
	 */
	public native int ppsFree();
	
	/**
	 * @brief 打开设备
	 */
	public native int ppsDevOpen(PpsdevLoginInfo loginInfo);
	
	/**
	 * @brief 关闭设备
	 */
	public native int ppsDevClose(int handle);
	
	/**
	 * @brief 获取设备信息
	 */
	public native String ppsDevGetDevInfo(int handle);
	
	/**
	 * @brief 设置时区
	 */
	public native int ppsdevSetTimezone(int handle,String timezone);
	
	/**
	 * @brief 设置时区
	 */
	public native int ppsdevSetTimezoneV2(int handle,String timezone);
	
	/**
	 * @brief 获取时区
	 */
	public native String ppsdevGetTimezone(int handle);
	
	/**
	 * @brief 设置图像翻转状态
	 */
	public native int ppsdevSetMirror(int handle,int channel, int mirror);
	
	/**
	 * @brief 获取图像翻转状态
	 */
	public native int ppsdevGetMirror(int handle , int channel);
	
	/**
	 * @brief 获取固件版本
	 */
	public native String ppsdevGetIpcfirewareversion(int handle);
	
	/**
	 * @brief 格式化SD卡
	 */
	public native int ppsdevFormatSd(int handle);
	
	/**
	 * @brief 设置设备帧率
	 * @param framerate 新的帧率
	 */
	public native int ppsdevSetFramerate(int handle,int channel,int stream,int framerate);
	
	/**
	 * @brief 获取设备帧率
	 */
	public native int ppsdevGetFramerate(int handle,int channel,int stream);
	
	/**
	 * @brief 设备比特率设置
	 * @param bitrate 新的码率
	 */
	public native int ppsdevSetBitrate(int handle,int channel,int stream,int bitrate);
	
	/**
	 * @brief 获取设备码率
	 */
	public native int ppsdevGetBitrate(int handle,int channel,int stream);
	
	/**
	 * @brief 设置报警参数
	 */
	public native int ppsdevSetAlarmCfg(int handle,int channel,PpsdevAlarmCfg ppsdevAlarmCfg);
	
	/**
	 * @brief 获取报警参数
	 */
	public native int ppsdevGetAlarmCfg(int handle,int channel,PpsdevAlarmCfg ppsdevAlarmCfg);
	
	/**
	 * @brief 获取sd卡容量及剩余空间
	 */
	public native String ppsdevSdStorage(int handle);
	
	/**
	 * @brief 触发固件升级
	 */
	public native int ppsdevUpgradeIpc(int handle,String upgradeUrl,String firmwareVersion);
	
	/**
	 * @brief 获取设备固件升级进度
	 */
	public native int ppsdevUpgradePercent(int handle);
	
	/**
	 * @brief 获取设备格式化进度
	 */
	public native int ppsdevFormatPercent(int handle);
    
	/**
	 * Replaces the CameraInfo used by checkOnLine and stoplogin; connectIPC replaces it again on
	 * its next start.
	 */
	public void setCameraInfo(CameraInfo cameraInfo){
		mCameraInfo = cameraInfo;
	}
	
	/**
	 * Forwards one device string to the listener stored by searchIPC2, and does nothing before
	 * searchIPC2 has run.
	 */
	public void searchDeviceCallback(String deviceInfo){
		if(searchdevice2listener != null){
			searchdevice2listener.PPSuccessHandler(deviceInfo);
		}
	}
	
	public CameraInfo getCameraInfo(){
		return mCameraInfo;
	}
}
