/*
 * Defines the reason codes passed to onCameraPlayerVideoClosed: stream closed, three sleep modes,
 * and leaving sleep.
 */
package com.dormelin.ppsplayer;

public interface CameraPlayerVideoStopListener {
	//视频播放完毕
	int SDK_STREAM_DATA_CLOSE = 3;
	//定时休眠
	int SDK_DEVICE_IN_TIME_SLEEP_MODE = 6;
	//地理围栏休眠
	int SDK_DEVICE_IN_GEO_SLEEP_MODE = 7;
	//整列休眠
	int SDK_DEVICE_IN_TOTAL_SLEEP_MODE = 8;
	//退出休眠状态
	int SDK_DEVICE_LEAVE_SLEEP_MODE = 9;

	void onCameraPlayerVideoClosed(int fromState);
}
