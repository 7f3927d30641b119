/*
 * Builds the sectioned menu for the "more" screen from a panel type. Type 1 selects the device
 * builder, 2 the owner-device builder, 3 the group builder and 4 the shared builder, and any other
 * type gives an empty list. Each builder fills one flat list of IMenuBean rows per section, and
 * MenuBeanBuilder turns that list of lists into MenuBeans. Row titles come from the SDK
 * application's string resources, and each row carries its action's R.id as a decimal string.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.model.IPanelMoreModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class PanelMoreMenuModel extends BaseModel implements IPanelMoreModel {

    public PanelMoreMenuModel(Context context) {
        super(context);
    }

    @Override
    public List<MenuBean> getMenuList(Context context, String devId, int type, String panelName) {
        // Each case assigns menuList, so unknown types, including the -1 the presenter uses when
        // the intent lacks a type, get an empty list.
        List<MenuBean> menuList;
        switch (type) {
            case 1:
                menuList = buildDeviceMenus(context, devId, panelName);
                break;
            case 2:
                menuList = buildOwnerDeviceMenus(context, devId, panelName);
                break;
            case 3:
                menuList = buildGroupMenus(context, devId, panelName);
                break;
            case 4:
                // The shared builder takes no context and uses its panelName argument as the
                // "from" value. The presenter passes the sharer's name here, or null when the
                // share lookup failed.
                menuList = buildSharedMenus(devId, panelName);
                break;
            default:
                menuList = new ArrayList<>();
                break;
        }
        return menuList;
    }

    private static void addEchoItem(ArrayList<IMenuBean> itemList) {
        // Titles are read through TuyaSdk's application, not through a passed Context.
        IMenuBean itemBeen = new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_echo), "1", String.valueOf(R.id.action_echo));
        itemList.add(itemBeen);
    }

    private static List<MenuBean> buildDeviceMenus(Context context, String devId, String panelName) {
        ArrayList<IMenuBean> itemList1 = new ArrayList<>();
        // The first row shows panelName as its value, so a rename that updates panelName and
        // rebuilds the menu shows the new name.
        IMenuBean itemBeen = new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), panelName, "1", String.valueOf(R.id.action_rename));
        itemList1.add(itemBeen);
        itemBeen = new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share));
        itemList1.add(itemBeen);
        itemBeen = new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info));
        itemList1.add(itemBeen);
        // The cached DeviceBean for devId is passed straight to the support checks, whether or not
        // one was found.
        DeviceBean device = TuyaUser.getDeviceInstance().getDev(devId);
        addDeviceOptions(context, device, itemList1);

        // Second section: the feedback and firmware-update check rows.
        ArrayList<IMenuBean> itemList2 = new ArrayList<>();
        itemBeen = new IMenuBean(TuyaSdk.getApplication().getString(R.string.feedback_title), "1", String.valueOf(R.id.action_feedback));
        itemList2.add(itemBeen);
        itemBeen = new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update));
        itemList2.add(itemBeen);
        ArrayList<ArrayList<IMenuBean>> itemListList = new ArrayList<>();
        itemListList.add(itemList1);
        itemListList.add(itemList2);
        return MenuBeanBuilder.buildMenuList(itemListList);
    }

    private static List<MenuBean> buildSharedMenus(String devId, String devfrom) {
        ArrayList<IMenuBean> itemList1 = new ArrayList<>();
        // Unlike every other row here, this one is built with "0" instead of "1", and its value is
        // the sharer name passed in as panelName.
        IMenuBean itemBeen = new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_share_beshared), devfrom, "0", String.valueOf(R.id.action_dev_from));
        itemList1.add(itemBeen);

        // Shared devices get a single section with only the "from" and feedback rows, with no
        // rename, share, info or update rows.
        itemBeen = new IMenuBean(TuyaSdk.getApplication().getString(R.string.feedback_title), null, "1", String.valueOf(R.id.action_feedback));
        itemList1.add(itemBeen);

        ArrayList<ArrayList<IMenuBean>> itemListList = new ArrayList<>();
        itemListList.add(itemList1);
        return MenuBeanBuilder.buildMenuList(itemListList);
    }

    private static List<MenuBean> buildOwnerDeviceMenus(Context context, String devId, String panelName) {
        ArrayList<IMenuBean> itemList1 = new ArrayList<>();
        IMenuBean itemBeen = new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), panelName, "1", String.valueOf(R.id.action_rename));
        itemList1.add(itemBeen);
        itemBeen = new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share));
        itemList1.add(itemBeen);
        itemBeen = new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info));
        itemList1.add(itemBeen);
        // Same rows as the device menu plus a create-group row, which DevPanelMorePresenter
        // handles as action_add_group.
        itemBeen = new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_create), "1", String.valueOf(R.id.action_add_group));
        itemList1.add(itemBeen);
        DeviceBean device = TuyaUser.getDeviceInstance().getDev(devId);
        addDeviceOptions(context, device, itemList1);

        ArrayList<IMenuBean> itemList2 = new ArrayList<>();
        itemBeen = new IMenuBean(TuyaSdk.getApplication().getString(R.string.feedback_title), "1", String.valueOf(R.id.action_feedback));
        itemList2.add(itemBeen);
        itemBeen = new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update));
        itemList2.add(itemBeen);
        ArrayList<ArrayList<IMenuBean>> itemListList = new ArrayList<>();
        itemListList.add(itemList1);
        itemListList.add(itemList2);
        return MenuBeanBuilder.buildMenuList(itemListList);
    }

    /**
     * Group menu has no info or check update rows; its support section holds only feedback.
     */
    private static List<MenuBean> buildGroupMenus(Context context, String devId, String panelName) {
        // Group rows use the group-specific rename and edit action ids that
        // GroupPanelMorePresenter handles.
        ArrayList<IMenuBean> itemList1 = new ArrayList<>();
        IMenuBean itemBeen = new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), panelName, "1", String.valueOf(R.id.action_group_rename));
        itemList1.add(itemBeen);
        itemBeen = new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_edit_devices), "1", String.valueOf(R.id.action_edit_group));
        itemList1.add(itemBeen);
        itemBeen = new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share));
        itemList1.add(itemBeen);
        // For a group menu, devId is whatever device id the intent held, and the support checks
        // run on the device looked up by it.
        DeviceBean device = TuyaUser.getDeviceInstance().getDev(devId);
        addDeviceOptions(context, device, itemList1);

        ArrayList<IMenuBean> itemList2 = new ArrayList<>();
        itemBeen = new IMenuBean(TuyaSdk.getApplication().getString(R.string.feedback_title), "1", String.valueOf(R.id.action_feedback));
        itemList2.add(itemBeen);
        ArrayList<ArrayList<IMenuBean>> itemListList = new ArrayList<>();
        itemListList.add(itemList1);
        itemListList.add(itemList2);
        return MenuBeanBuilder.buildMenuList(itemListList);
    }

    private static void addDeviceOptions(Context context, DeviceBean device, ArrayList<IMenuBean> itemList1) {
        // Each assistant row is appended to the first section only when its checker approves, echo
        // first, so these rows end that section in that order.
        if(DeviceSupportChecker.isEchoSupported(context, device)) {
            addEchoItem(itemList1);
        }

        if(DeviceSupportChecker.isGoogleHomeSupported(context, device)) {
            addGoogleHomeItem(itemList1);
        }
    }

    private static void addGoogleHomeItem(ArrayList<IMenuBean> itemList1) {
        IMenuBean itemBeen = new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_gh), "1", String.valueOf(R.id.action_google_home));
        itemList1.add(itemBeen);
    }


    @Override
    public void onDestroy() {

    }
}
