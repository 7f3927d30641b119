/*
 * Works on the firmware of one device id and reports results through BaseModel's resultSuccess and
 * resultError with numeric codes. requestDeviceInfo reads the device's parameters through its
 * camera player and stores them as deviceInfo. requestFirmwareVersion then sends the stored
 * software version to the server, so it must follow a successful requestDeviceInfo.
 * upgradeFirmware hands the device a download URL and a version, and getUpgradePercent reads back
 * how far the upgrade has progressed.
 */
package com.tuya.camera.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dormelin.ppsplayer.CameraPlayer;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.syteno.stencil.bean.camera.CameraFirmwareVersionBean;
import com.syteno.stencil.bean.camera.ZZDeviceInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BusinessRequestHelper;
import unnamed.CameraPlayerManager;

public class ZZFirmwareInfoModel extends BaseModel {

    private String devId;

    private BusinessRequestHelper mBusiness;

    /**
     * Stays null until requestDeviceInfo succeeds.
     */
    private ZZDeviceInfoBean deviceInfo = null;

    public ZZFirmwareInfoModel(Context context, SafeHandler handler, String devId){
        super(context, handler);
        this.devId = devId;
        mBusiness = new BusinessRequestHelper();
    }

    public ZZDeviceInfoBean getDeviceInfo(){
        return deviceInfo;
    }


    /**
     * Reports the returned bean with code 11011, or the server's error code and message with code
     * 11012.
     */
    public void requestFirmwareVersion(String productId){
        mBusiness.requestFirmwareInfo(productId, devId, deviceInfo.getSoftwareversion(), new Business.ResultListener<CameraFirmwareVersionBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CameraFirmwareVersionBean cameraFirmwareVersionBean, String s) {
                resultError(11012, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CameraFirmwareVersionBean cameraFirmwareVersionBean, String s) {
                resultSuccess(11011, cameraFirmwareVersionBean);

            }
        });
    }

    /**
     * Reads with the same code 4 that upgradeFirmware writes with, and reports the "percent" field
     * with code 11013. A reply without that field, or a failure, is only logged and reports
     * nothing.
     */
    public void getUpgradePercent(){
        CameraPlayer player = CameraPlayerManager.getInstance().getPlayer(devId);
        CameraPlayerManager.getInstance().getPlayer(devId);
        player.getdeviceparams(
                4,
                new CameraPlayerListener() {
                    @Override
                    public void PPSuccessHandler(String s) {
                        try {
                            JSONObject res = new JSONObject(s);
                            int percent = res.getInt("percent");
                            resultSuccess(11013, percent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void PPFailureError(String s) {
                        Log.e("ZZFirmwareInfoModel", "GET_PPS_DEVICE_FORMAT_PERCENT PPFailureError " + s);
                    }
                }
        );
    }

    /**
     * Takes the part of the URL after the "dormelin-c2-tuya-" marker, drops a trailing four
     * characters on the assumption that they are ".bin", and adds the marker back. For example,
     * ".../dormelin-c2-tuya-1.2.3.bin" gives "dormelin-c2-tuya-1.2.3". If the marker is absent, it
     * returns an empty string. A tail shorter than four characters throws.
     */
    private static String extractFirmwareVersion(String upgradeUrl) {
        String leadOfVersion = "dormelin-c2-tuya-";
        String[] url = upgradeUrl.split(leadOfVersion);
        String ret = "";
        if (url.length < 2)
            return ret;
        String tail = url[1];
        int index = tail.length() - ".bin".length();
        ret = leadOfVersion + tail.substring(0, index);
        return ret;
    }

    /**
     * The version sent is cut from the URL when the URL carries the marker; otherwise the given
     * version is used. Success reports 11014 with no data, and failure reports 11015 with code
     * "101" and the player's message.
     */
    public void upgradeFirmware(String url, String version){

        org.json.JSONObject parameters = new org.json.JSONObject();
        try {
            parameters.put("upgradeurl", url);
            String ppsVer = extractFirmwareVersion(url);
            if (TextUtils.isEmpty(ppsVer)) {
                ppsVer = version;
            }
            parameters.put("firmwareversion", ppsVer);
        } catch (org.json.JSONException e) {

        }

        CameraPlayer player = CameraPlayerManager.getInstance().getPlayer(devId);
        CameraPlayerManager.getInstance().getPlayer(devId);
        player.setdeviceparams(
                4,
                parameters.toString(),
                new CameraPlayerListener() {
                    @Override
                    public void PPSuccessHandler(String s) {
                        resultSuccess(11014, null);
                    }

                    @Override
                    public void PPFailureError(String s) {
                        resultError(11015, "101", s);
                    }
                }
        );

    }


    /**
     * Reads the parameters with code 0 and parses the reply with fastjson into deviceInfo. The
     * listener may be null and learns only whether the call finished.
     */
    public void requestDeviceInfo(final OnRequestDevInfoListener requestDevInfoListener){
        CameraPlayer player = CameraPlayerManager.getInstance().getPlayer(devId);
        CameraPlayerManager.getInstance().getPlayer(devId);
        player.getdeviceparams(
                0,
                new CameraPlayerListener() {
                    @Override
                    public void PPSuccessHandler(String s) {
                        Log.e("ZZFirmwareInfoModel", s);
                        // Replaces any earlier value, so getDeviceInfo returns the latest
                        // successful reply.
                        deviceInfo = com.alibaba.fastjson.JSONObject.parseObject(s, ZZDeviceInfoBean.class);
                        if(requestDevInfoListener != null){
                            requestDevInfoListener.onSuccess2();
                        }
                    }

                    @Override
                    public void PPFailureError(String s) {
                        Log.e("ZZFirmwareInfoModel", s);
                        if(requestDevInfoListener != null){
                            requestDevInfoListener.onFailure2(s);
                        }
                    }
                }
        );
    }

    @Override
    public void onDestroy() {
        // Releases the helper that requestFirmwareVersion uses.
        mBusiness.onDestroy();
    }

    public interface OnRequestDevInfoListener{
        void onSuccess2();
        void onFailure2(String errMsg);
    }
}
