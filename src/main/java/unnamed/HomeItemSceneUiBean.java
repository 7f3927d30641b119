/*
 * Plain holder for one home-screen scene entry: an icon resource id or URL, a title, a scene id
 * and the scene request bean, with selected starting false.
 */
package unnamed;

import com.syteno.stencil.bean.SceneReqBean;

/**
 * 用于设置首页场景列表用到的bean
 */
public class HomeItemSceneUiBean {
    private int iconId;
    private String iconUrl;
    private String sceneId;
    private SceneReqBean sceneRequest;


    private String title;
    private boolean selected = false;

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    @Override
    public String toString() {
        // Prints sceneId under the label id, together with iconUrl and title; iconId, selected and
        // the request bean are left out.
        return "HomeItemSceneUiBean{" +
                "id='" + sceneId + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    public SceneReqBean getSceneRequest() {
        return sceneRequest;
    }

    public void setSceneRequest(SceneReqBean sceneReqBean) {
        sceneRequest = sceneReqBean;
    }
}
