// Stand-in for Alibaba's network SDK (anetwork): a progress event of a download, carrying one received chunk.
package anetwork.channel.aidl;

public class DefaultProgressEvent {
    private int size;
    private int total;
    private String desc;
    private int index;
    private byte[] bytedata;

    public void setSize(int size) {
        this.size = size;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }
}
