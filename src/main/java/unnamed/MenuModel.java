/*
 * Serves as the base for models that build menu rows from a ServerMenuBean. loadMenus picks a
 * local menu from MenuUtils: "about" gives the about menu and any other type gives the home menu.
 * convertServerMenus maps each entry of block 1 to a MenuBean through the subclass's convertMenu.
 * checkMenu and the menu listener guard a server reply: a null bean or a null block 1 is reported
 * as error code 1, otherwise the converted list goes out with code 2.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.model.IMenuModel;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.bean.ServerMenuBean;

import java.util.ArrayList;

public abstract class MenuModel extends BaseModel implements IMenuModel {

    private BusinessRequestHelper business;

    public MenuModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        business = new BusinessRequestHelper();
    }

    public ArrayList<MenuBean> loadMenus(String type) {
        ArrayList<MenuBean> list;
        switch (type) {
            // Matching is exact and case-sensitive, and the type must not be null, since switching
            // on a null string throws.
            case "about":
                list = convertServerMenus(MenuUtils.buildAboutMenu(mContext, true));
                break;
            default:
                list = convertServerMenus(MenuUtils.buildHomeMenu(mContext));
        }
        return list;
    }

    public abstract MenuBean convertMenu(IMenuBean bean);

    public ArrayList<MenuBean> convertServerMenus(ServerMenuBean serverMenuBean) {
        ArrayList<MenuBean> menuBeans = new ArrayList<>();
        // Block 1 must not be null here, and checkMenu tests this before the listener converts.
        for (IMenuBean bean : serverMenuBean.getBlock_1()) {
            MenuBean menuBean = convertMenu(bean);
            menuBeans.add(menuBean);
        }
        return menuBeans;
    }

    public Result checkMenu(ServerMenuBean serverMenuBean) {
        if (serverMenuBean != null && serverMenuBean.getBlock_1() != null) {
            return new Result();
        }
        return new Result("1", "menu列表为空");
    }

    private final Business.ResultListener<ServerMenuBean> menuListener = new Business.ResultListener<ServerMenuBean>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, ServerMenuBean bizResult, String apiName) {
            resultError(1, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, ServerMenuBean bizResult, String apiName) {
            Result result = checkMenu(bizResult);
            if (result.isSuccess()) {
                L.d("PersonalCenterModel", "success");
                resultSuccess(2, convertServerMenus(bizResult));
            } else {
                // The check's own code and message are reported, so an empty reply reaches callers
                // as an error rather than as an empty list.
                resultError(1, result.getErrorCode(), result.getError());
            }
        }
    };

    @Override
    public void onDestroy() {
        business.cancelAll();
    }
}
