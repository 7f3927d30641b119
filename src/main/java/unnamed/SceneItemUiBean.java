/*
 * Plain holder for one scene card: a title, description text and its color, a scene id, a code, an
 * icon resource id or URL, a card type and a location mode.
 */
package unnamed;

import android.graphics.Color;

public class SceneItemUiBean {

    private String title;
    private String titleDescribe;
    /**
     * The description color is black until setDescribeColor is called.
     */
    private int describeColor = Color.BLACK;
    private String sceneId;
    private String code;
    /**
     * Stays 0, the int default, until setSceneResId assigns it.
     */
    private int sceneResId;
    private String sceneUrl;
    /**
     * No setter assigns cardType, so getCardType returns 1 for every instance.
     */
    private int cardType = 1;
    /**
     * Holds -1 until setLocationMode assigns a value.
     */
    private int locationMode = -1;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleDescribe() {
        return titleDescribe;
    }

    public void setTitleDescribe(String titleDescribe) {
        this.titleDescribe = titleDescribe;
    }

    public int getDescribeColor() {
        return describeColor;
    }

    public void setDescribeColor(int describeColor) {
        this.describeColor = describeColor;
    }

    public void setLocationMode(int locationMode) {
        this.locationMode = locationMode;
    }

    public int getCardType() {
        return cardType;
    }

    public void setSceneId(String id) {
        sceneId = id;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public int getSceneResId() {
        return sceneResId;
    }

    public void setSceneResId(int sceneResId) {
        this.sceneResId = sceneResId;
    }

    public String getSceneUrl() {
        return sceneUrl;
    }

    public void setSceneUrl(String sceneUrl) {
        this.sceneUrl = sceneUrl;
    }
}
