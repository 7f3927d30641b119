/*
 * Describes one device found in a Bluetooth scan: its name, its address, its signal strength
 * stored as text, the parsed scan record, and extra configuration data attached later. Identity is
 * the address alone, so equals and hashCode treat two scans of the same address as one device. The
 * parsed scan record decides whether the device is recognised and whether it is already bound.
 */
package com.tuya.ble.bean;

public class BLEConfigDevBean {
    public String deviceName;
    public String rssi;
    public String address;
    private ScanDataBean scanDataBean;
    private BLEConfigExBean bleConfigExBean;

    public BLEConfigDevBean(String deviceName, String address, int rssi, byte[] scanRecord) {
        setDeviceName(deviceName);
        setRssi(String.valueOf(rssi));
        setAddress(address);
        // Records shorter than 27 bytes are not parsed and scanDataBean stays null. isTuyaDevice
        // then returns false, and getBindStatus reports BIND_STATUS_NOT_TUYA_DEVICE.
        if (scanRecord != null && scanRecord.length >= 27) {
            scanDataBean = new ScanDataBean(scanRecord);
        }
    }

    private BLEConfigDevBean() {
    }

    /**
     * Shallow copy: the clone shares the same ScanDataBean and BLEConfigExBean instances with this
     * bean.
     */
    public Object cloneObj() {
        BLEConfigDevBean bean = new BLEConfigDevBean();
        bean.setAddress(address);
        bean.setDeviceName(deviceName);
        bean.setBleConfigExBean(bleConfigExBean);
        bean.setScanDataBean(scanDataBean);
        bean.setRssi(rssi);
        return bean;
    }

    /**
     * Whether the scan record carries this platform's device UUID.
     */
    public boolean isTuyaDevice() {
        if (scanDataBean != null && scanDataBean.getUUID() == 418) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 when the device is not recognised. Otherwise it returns 1 if the scan data reports
     * a binding and 2 if it does not.
     */
    public int getBindStatus() {
        if (!isTuyaDevice()) {
            return BIND_STATUS_NOT_TUYA_DEVICE;
        } else {
            return scanDataBean.hasBind() ? BIND_STATUS_ALWAYS_BIND : BIND_STATUS_WAIT_BIND;
        }
    }

    public static final int BIND_STATUS_NOT_TUYA_DEVICE = 0;
    public static final int BIND_STATUS_ALWAYS_BIND = 1;
    public static final int BIND_STATUS_WAIT_BIND = 2;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public ScanDataBean getScanDataBean() {
        return scanDataBean;
    }

    public void setScanDataBean(ScanDataBean scanDataBean) {
        this.scanDataBean = scanDataBean;
    }

    public BLEConfigExBean getBleConfigExBean() {
        return bleConfigExBean;
    }

    public void setBleConfigExBean(BLEConfigExBean bleConfigExBean) {
        this.bleConfigExBean = bleConfigExBean;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BLEConfigDevBean that = (BLEConfigDevBean) o;
        // Name, rssi and scan data play no part, so a rescan with a new rssi equals the older
        // bean.
        return address.equals(that.address);
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }

    @Override
    public String toString() {
        return "BLEDevBean{" +
                "deviceName='" + deviceName + '\'' +
                ", rssi='" + rssi + '\'' +
                ", address='" + address + '\'' +
                ", scanDataBean=" + scanDataBean +
                ", bleConfigBean=" + bleConfigExBean +
                '}';
    }

}
