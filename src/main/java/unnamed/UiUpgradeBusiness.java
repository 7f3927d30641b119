/*
 * Requests a UI upgrade from s.m.ui.upgrade, sending the UI id, type and phase with a session and
 * returning the answer to the listener as a UiBean.
 */
package unnamed;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.syteno.stencil.bean.UiBean;

public class UiUpgradeBusiness extends Business {
    public void upgradeUi(String uiId, String uiType, String uiPhase, final ResultListener<UiBean> listener) {
        ApiParams apiParams = new ApiParams("s.m.ui.upgrade", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uiId", uiId);
        apiParams.putPostData("uiType", uiType);
        apiParams.putPostData("uiPhase", uiPhase);
        asyncRequest(apiParams, UiBean.class, listener);
    }
}
