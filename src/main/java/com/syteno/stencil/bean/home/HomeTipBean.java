package com.syteno.stencil.bean.home;

/**
 * The tip at the top of the home screen: the time of day, a greeting and its picture.
 */
public class HomeTipBean {
    private String timeText;
    private String greetText;
    private int imageId;

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public String getGreetText() {
        return greetText;
    }

    public void setGreetText(String greetText) {
        this.greetText = greetText;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
