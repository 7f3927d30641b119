/*
 * Groups several unrelated server calls: translated text for a product, binding a device, the icon
 * font version, CSS/TTF data and the product list. Each builds an ApiParams for one endpoint and
 * fills the post data from its arguments. It then passes the request to an inherited Business
 * helper along with the expected result type.
 */
package unnamed;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.syteno.stencil.bean.CommonDeviceBean;
import com.syteno.stencil.bean.CssTtfBean;
import com.syteno.stencil.bean.scan.ProductBean;

import java.util.ArrayList;

public class ConfigBusiness extends Business {

    public void getI18nText(String productId, final ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.i18n.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        apiParams.putPostData("moduleName", "h5");
        // endId, osId and moduleName are fixed here, so only productId varies between calls.
        apiParams.putPostData("endId", 2);
        apiParams.putPostData("osId", 0);
        asyncRequest(apiParams, String.class, listener);
    }
    public void bindDevice(String uuid, String devId, String timezone, final ResultListener<CommonDeviceBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.user.bind", "1.0");
        apiParams.setSessionRequire(true);
        // The uuid argument is sent under the key token.
        apiParams.putPostData("token", uuid);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("timeZone", timezone);
        asyncRequest(apiParams, CommonDeviceBean.class, listener);
    }

    public void getIconfontVersion(final ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.iconfont.version.get", "1.0");
        apiParams.setSessionRequire(true);
        // Passing the field name version makes the String result come from that field of the
        // response rather than the whole body.
        asyncRequest(apiParams, String.class, "version", listener);
    }

    public void getProductList(final ResultListener<ArrayList<ProductBean>> listener) {
        // Unlike the other calls here, no session requirement is set for the product list.
        ApiParams apiParams = new ApiParams("tuya.m.product.list", "1.0");
        asyncArrayList(apiParams, ProductBean.class, listener);
    }

    public void getCssTtf(String type, final ResultListener<CssTtfBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cssttf.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("type", type);
        asyncRequest(apiParams, CssTtfBean.class, listener);
    }
}
