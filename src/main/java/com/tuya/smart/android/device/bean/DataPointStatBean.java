package com.tuya.smart.android.device.bean;

/**
 * A data point's statistics over a period, as the cloud returns it: how many reports, their sum, least,
 * greatest and average (the last four only when there are reports).
 */
public class DataPointStatBean {
    private String dpId;
    private int count;
    private Double sum;
    private Double min;
    private Double max;
    private Double avg;

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Double getSum() {
        return sum;
    }

    public void setSum(Double sum) {
        this.sum = sum;
    }

    public Double getMin() {
        return min;
    }

    public void setMin(Double min) {
        this.min = min;
    }

    public Double getMax() {
        return max;
    }

    public void setMax(Double max) {
        this.max = max;
    }

    public Double getAvg() {
        return avg;
    }

    public void setAvg(Double avg) {
        this.avg = avg;
    }
}
