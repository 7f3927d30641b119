/*
 * Loads the user's scenes through SceneBusiness and keeps two parallel lists: the raw scenes and
 * the list items built from them, at the same indices. Each cloud answer is posted to the shared
 * handler as a result or an error. Lookups from an item back to its scene go through the item's
 * index, so both lists must always change together. A scene's status is computed from the local
 * device cache, not from the cloud.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.base.model.ISceneListModel;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.bean.SceneTaskReqBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's scenes from the cloud, as list items; results go to the handler: the list (1 or its
 * error 2), a removal (3 or 4) and a run (5 or 6).
 */
public class SceneListModel extends BaseModel implements ISceneListModel {
    public static final int WHAT_LIST = 1;
    public static final int WHAT_LIST_ERROR = 2;
    public static final int WHAT_DELETE = 3;
    public static final int WHAT_DELETE_ERROR = 4;
    public static final int WHAT_EXECUTE = 5;
    public static final int WHAT_EXECUTE_ERROR = 6;

    private final SceneBusiness sceneBusiness = new SceneBusiness();
    /**
     * Parallel to items: scenes.get(i) is the request behind items.get(i). The list load rebuilds
     * both in the same order, and a delete removes the same index from both.
     */
    private final List<SceneReqBean> scenes = new ArrayList<>();
    private final List<SceneItemUiBean> items = new ArrayList<>();

    public SceneListModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void loadSceneList() {
        sceneBusiness.getSceneList(new Business.ResultListener<ArrayList<SceneReqBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<SceneReqBean> result, String apiName) {
                // The error code and message go out under WHAT_LIST_ERROR, and both lists keep
                // their earlier contents.
                resultError(WHAT_LIST_ERROR, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<SceneReqBean> result, String apiName) {
                // Both lists are replaced rather than appended to, so a reload never duplicates
                // scenes.
                scenes.clear();
                scenes.addAll(result);
                items.clear();
                for (SceneReqBean scene : scenes) {
                    items.add(toItem(scene));
                }
                // The live items list is sent, the same object that getSceneItems returns.
                resultSuccess(WHAT_LIST, items);
            }
        });
    }

    /**
     * Copies id, code, name and background into a new item with the default icon. Only statuses 1
     * and 3 get a description, in red; statuses 0 and 2 leave it unset.
     */
    private SceneItemUiBean toItem(SceneReqBean scene) {
        SceneItemUiBean item = new SceneItemUiBean();
        item.setSceneId(scene.getId());
        item.setCode(scene.getCode());
        item.setTitle(scene.getName());
        item.setSceneUrl(scene.getBackground());
        item.setSceneResId(R.drawable.icon_default_scene2);
        int status = getSceneStatus(scene);
        // Example: two actions whose devices are both missing from the cache give status 3, the
        // "abnormal" text; one missing and one offline give status 1, the "offline" text.
        if (status == 1 || status == 3) {
            item.setTitleDescribe(mContext.getString(status == 1 ? R.string.ty_smart_scene_all_device_offline
                    : R.string.ty_smart_scene_all_device_abnor));
            item.setDescribeColor(Color.RED);
        }
        return item;
    }

    @Override
    public void deleteScene(final SceneItemUiBean sceneBean) {
        sceneBusiness.deleteScene(sceneBean.getSceneId(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                resultError(WHAT_DELETE_ERROR, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // The index is looked up when the answer arrives. If the item is not found (-1),
                // both lists stay untouched, but WHAT_DELETE is still sent with the item.
                int index = indexOfScene(sceneBean);
                if (index >= 0) {
                    items.remove(index);
                    scenes.remove(index);
                }
                resultSuccess(WHAT_DELETE, sceneBean);
            }
        });
    }

    public void executeScene(SceneItemUiBean sceneBean) {
        sceneBusiness.executeScene(sceneBean.getSceneId(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                resultError(WHAT_EXECUTE_ERROR, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // A successful run carries no payload.
                resultSuccess(WHAT_EXECUTE, null);
            }
        });
    }

    @Override
    public List<SceneItemUiBean> getSceneItems() {
        // This is the live list, so callers see later reloads and removals.
        return items;
    }

    @Override
    public int indexOfScene(SceneItemUiBean sceneItemBean) {
        // Found by the item's equals, so the result is the shared index into both lists.
        return items.indexOf(sceneItemBean);
    }

    @Override
    public SceneReqBean getSceneRequest(SceneItemUiBean sceneItemBean) {
        int index = indexOfScene(sceneItemBean);
        // An unknown item gives null instead of an index error.
        return index < 0 ? null : scenes.get(index);
    }

    /**
     * 0 runnable (a device of its actions is online), 1 all action devices offline, 2 no actions,
     * 3 all action devices removed; -1 for an item that is not listed.
     */
    public int getSceneStatus(SceneItemUiBean sceneItemBean) {
        SceneReqBean scene = getSceneRequest(sceneItemBean);
        return scene == null ? -1 : getSceneStatus(scene);
    }

    /**
     * Returns 0 at the first action whose device is online. A device missing from the cache counts
     * as removed, and an offline device counts as neither. Example: missing, then offline gives
     * removed 1 of 2, so status 1; missing, offline, online returns 0 at the third action.
     */
    private static int getSceneStatus(SceneReqBean scene) {
        List<SceneTaskReqBean> actions = scene.getActions();
        if (actions == null || actions.isEmpty()) {
            return 2;
        }
        int removed = 0;
        for (SceneTaskReqBean action : actions) {
            // The device is looked up by the action's entity id in the SDK's local device cache.
            DeviceBean dev = TuyaUser.getDeviceInstance().getDev(action.getEntityId());
            if (dev == null) {
                removed++;
            } else if (dev.getIsOnline()) {
                return 0;
            }
        }
        return removed == actions.size() ? 3 : 1;
    }

    @Override
    public void onDestroy() {
        // Releases the business object that carries the three cloud calls.
        sceneBusiness.onDestroy();
    }
}
