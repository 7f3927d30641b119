package com.tuya.smart.android.device.model;

import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.model.IModel;

import java.util.Map;

/**
 * Per-device control model, with a local-network path and a cloud path.
 */
public interface IDevModel extends IModel {
    /**
     * Returns whether the command went out over the local network; check isIntranetControl to
     * choose between this and send.
     */
    public boolean intranetControl(String dps, IControlCallback callback);

    public void send(String dps, IControlCallback callback);

    public boolean isIntranetControl();

    public void getDp(String dps, IControlCallback callback);

    public void removeDevice(final IControlCallback callback);

    /**
     * 得到数据点在给定时间段内的数据统计
     *
     * @param dataPointTypeEnum {@link DataPointTypeEnum} 数据的类型
     * @param startTime         起始时间
     * @param timeSpan          时间跨度
     * @param devId             设备Id
     * @param dpId              数据点的标识
     * @param getDataPointStat  数据统计回调函数
     */
    public void getDataPointStat(DataPointTypeEnum dataPointTypeEnum, long startTime, int timeSpan, String devId, String dpId, IGetDataPointStatCallback getDataPointStat);

    /**
     * Despite the name, the id passed is a device id.
     */
    public void renameGw(String devId, String name, IControlCallback callback);

    /**
     * 查询系统属性
     *
     * @param id       标识
     * @param key      属性
     * @param callback 结果回调
     */
    void getDeviceProperty(String id, String key, IPropertyCallback<Map> callback);

    /**
     * 保存系统属性
     *
     * @param id       标识
     * @param key      属性
     * @param value    属性值
     * @param readable 可读文字
     * @param callback 结果回调
     */
    void saveDeviceProperty(String id, String key, String value, String readable, IControlCallback callback);


}
