// Stand-in for the cloud SDK's LAN gateway bean: a gateway found on the local network, as its broadcast
// describes it (the real SDK is not served).
package com.tuya.smart.android.hardware.intranet.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HgwBean implements Parcelable {
    public String gwId;
    public String ip;
    public int active;
    public int mode;
    public boolean encrypt;
    public String version;

    public HgwBean() {
    }

    protected HgwBean(Parcel in) {
        gwId = in.readString();
        ip = in.readString();
        active = in.readInt();
        mode = in.readInt();
        encrypt = in.readInt() != 0;
        version = in.readString();
    }

    public static final Creator<HgwBean> CREATOR = new Creator<HgwBean>() {
        @Override
        public HgwBean createFromParcel(Parcel in) {
            return new HgwBean(in);
        }

        @Override
        public HgwBean[] newArray(int size) {
            return new HgwBean[size];
        }
    };

    public String getGwId() {
        return gwId;
    }

    public String getIp() {
        return ip;
    }

    public int getActive() {
        return active;
    }

    public int getMode() {
        return mode;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gwId);
        dest.writeString(ip);
        dest.writeInt(active);
        dest.writeInt(mode);
        dest.writeInt(encrypt ? 1 : 0);
        dest.writeString(version);
    }

    @Override
    public String toString() {
        return "HgwBean{gwId=" + gwId + ", ip=" + ip + ", active=" + active + ", version=" + version + "}";
    }
}
