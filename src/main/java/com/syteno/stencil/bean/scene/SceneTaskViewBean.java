/*
 * Builds rows of a scene list through two factories. title makes a section header holding only its
 * text, while task makes a scene row whose title and icon are copied from the scene's name and
 * background. Whether a row is a header or a body depends only on whether scene is null.
 */
package com.syteno.stencil.bean.scene;

import com.syteno.stencil.bean.SceneReqBean;

/**
 * A row of the scene screen: a section title, or a scene with its subtitle and icon.
 */
public class SceneTaskViewBean {
    private String title;
    private String subTitle;
    /**
     * Stays -1 unless task sets a color, so header rows always keep -1.
     */
    private int subTitleColor = -1;
    private String icon;
    private SceneReqBean scene;

    public static SceneTaskViewBean title(String title) {
        SceneTaskViewBean bean = new SceneTaskViewBean();
        bean.title = title;
        return bean;
    }

    /**
     * scene must not be null, because its name and background are read here at once. Later changes
     * to the scene do not reach this row's title or icon.
     */
    public static SceneTaskViewBean task(SceneReqBean scene, String subTitle, int subTitleColor) {
        SceneTaskViewBean bean = new SceneTaskViewBean();
        bean.scene = scene;
        bean.title = scene.getName();
        bean.icon = scene.getBackground();
        bean.subTitle = subTitle;
        bean.subTitleColor = subTitleColor;
        return bean;
    }

    public boolean isTaskTitle() {
        return scene == null;
    }

    public boolean isTaskBody() {
        return scene != null;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getSubTitleColor() {
        return subTitleColor;
    }

    public String getIcon() {
        return icon;
    }

    public SceneReqBean getScene() {
        return scene;
    }
}
