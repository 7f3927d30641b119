package com.syteno.stencil.bean;

/**
 * A value data point with its bounds and step.
 */
public class ValueDpOperateBean extends DpOperateBean {
    private int min;
    private int max;
    private int step = 1;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * With show type "percent" the value is shown as its share of [min, max], e.g. 55 in
     * [10, 100] shows "50%".
     */
    @Override
    public String getStatus() {
        Object value = getCurDpValue();
        if ("percent".equals(getShowType()) && value instanceof Number && max > min) {
            return (int) ((((Number) value).intValue() - min) * 100F / (max - min)) + "%";
        }
        return super.getStatus();
    }
}
