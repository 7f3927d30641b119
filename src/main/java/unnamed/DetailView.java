package unnamed;

import com.syteno.stencil.bean.GWDetailMenuBean;

import java.util.ArrayList;

/**
 * The screen around a device's H5 page, as the page sets it up through DeviceDetailBridge.
 */
public interface DetailView {
    void setTitle(String title);

    void setLeftButton(String text, Boolean isShow, String action);

    void setRightButtons(ArrayList<GWDetailMenuBean> buttons);

    void setFullScreen(Boolean isFullScreen);

    void setTopBarColors(Integer[] colors);
}
