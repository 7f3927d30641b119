/*
 * Wraps the posting of the app's event models on the SDK's event bus in one static method per kind
 * of event. Each method builds the matching model from its arguments, or takes one the caller
 * built, and posts it at once; nothing is kept between calls. Listeners implementing this
 * package's interfaces receive the posted models, so the sender and the screens never refer to
 * each other.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.bean.CommonDeviceBean;
import com.syteno.stencil.bean.DeviceTypeBeanWrapper;
import com.syteno.stencil.event.type.AddDeviceEventModel;
import com.syteno.stencil.event.type.AddUserEventModel;
import com.syteno.stencil.event.type.DevConfigSwitchFragmentEventModel;
import com.syteno.stencil.event.type.DevControlPanelEventModel;
import com.syteno.stencil.event.type.DeviceConfigStatusEventModel;
import com.syteno.stencil.event.type.DeviceRemovedModel;
import com.syteno.stencil.event.type.DeviceTypeEventModel;
import com.syteno.stencil.event.type.FriendEventModel;
import com.syteno.stencil.event.type.GroupNameEditEventModel;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;
import com.syteno.stencil.event.type.MyDeviceListUpdateModel;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.event.type.PanelDownloadEventModel;
import com.syteno.stencil.event.type.PersonalInfoEventModel;
import com.syteno.stencil.event.type.ScanEventModel;
import com.syteno.stencil.event.type.UIUpdateEventModel;
import com.tuya.smart.android.user.bean.PersonBean;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.UiDownloadManager;

/**
 * Posts the app's events on the SDK's event bus; each listener interface of this package receives
 * the model it names.
 */
public class EventSender {

    /** Posts any event model on the SDK's event bus. */
    protected static void send(Object event) {
        // Every helper below posts on the same bus directly; this entry point lets code in this
        // package or in subclasses post any other model the same way.
        TuyaSdk.getEventBus().post(event);
    }

    public static void closeBeforeActivity() {
        TuyaSdk.getEventBus().post(new PageCloseEventModel());
    }

    public static void sendUIUpdateRequest() {
        // UIUpdateEvent listeners tell refresh requests apart by getTpye(), and 909 is the only
        // type this class posts.
        TuyaSdk.getEventBus().post(new UIUpdateEventModel(909));
    }

    /**
     * The source string travels with the model unchanged, so a listener can tell which screen
     * picked the device type.
     */
    public static void sendDeviceTypeEvent(DeviceTypeBeanWrapper wrapper, String source) {
        TuyaSdk.getEventBus().post(new DeviceTypeEventModel(wrapper, source));
    }

    public static void sendAddDeviceEvent(CommonDeviceBean bean, String source) {
        TuyaSdk.getEventBus().post(new AddDeviceEventModel(bean, source));
    }

    public static void sendDevControlPanelOpenedEvent(String devId) {
        TuyaSdk.getEventBus().post(new DevControlPanelEventModel(devId));
    }

    /**
     * The uuid scanned for a GPS device's pairing goes back as a scan result of source "3".
     */
    public static void sendScanGpsConfig(String uuid) {
        // Same model as scanCallBack, with the source fixed instead of passed in.
        TuyaSdk.getEventBus().post(new ScanEventModel(uuid, "3"));
    }

    public static void scanCallBack(String result, String source) {
        TuyaSdk.getEventBus().post(new ScanEventModel(result, source));
    }

    public static void friendUpdate(PersonBean person, int operation) {
        TuyaSdk.getEventBus().post(new FriendEventModel(person, operation));
    }

    public static void updateShareList() {
        // The person is null here, because operation 3 refers to the share list as a whole rather
        // than to one person.
        friendUpdate(null, 3);
    }

    public static void addUserShare() {
        TuyaSdk.getEventBus().post(new AddUserEventModel());
    }

    public static void sendDeviceRemovedEvent(String gwId, String devId) {
        TuyaSdk.getEventBus().post(new DeviceRemovedModel(gwId, devId));
    }

    /**
     * The caller fills in the id, tip and button texts before this call; the model is posted as it
     * is.
     */
    public static void sendMessageTipRequest(MessageTipRequestEventModel eventModel) {
        TuyaSdk.getEventBus().post(eventModel);
    }

    /**
     * Meant for models built by the DeviceConfigStatusEventModel factories, each of which sets the
     * fields its status needs.
     */
    public static void sendConfigDevStatus(DeviceConfigStatusEventModel eventModel) {
        TuyaSdk.getEventBus().post(eventModel);
    }

    /**
     * The status goes into the model unchecked.
     */
    public static void sendDevConfigChangePage(int status) {
        TuyaSdk.getEventBus().post(new DevConfigSwitchFragmentEventModel(status));
    }

    public static void personalInfoChanged() {
        TuyaSdk.getEventBus().post(new PersonalInfoEventModel());
    }

    public static void updateDeviceList() {
        TuyaSdk.getEventBus().post(new MyDeviceListUpdateModel());
    }

    public static void groupNameEdit() {
        TuyaSdk.getEventBus().post(new GroupNameEditEventModel());
    }

    public static void sendDownloadSuccess(UiDownloadManager.UiDownloaderBean bean) {
        TuyaSdk.getEventBus().post(new PanelDownloadEventModel(bean, PanelDownloadEventModel.STATUS_SUCCESS));
    }

    public static void sendDownloadProgress(UiDownloadManager.UiDownloaderBean bean, int progress) {
        // The model is mutable, so the progress is set before posting and every listener sees the
        // value.
        PanelDownloadEventModel model = new PanelDownloadEventModel(bean, PanelDownloadEventModel.STATUS_PROGRESS);
        model.setProgress(progress);
        TuyaSdk.getEventBus().post(model);
    }

    /**
     * A failed download; the message is what the listeners show.
     */
    public static void sendDownloaderUIStatus(UiDownloadManager.UiDownloaderBean bean, String code, String msg) {
        // Only the message goes into the model; the code argument is not stored, and listeners
        // read the text through getError().
        PanelDownloadEventModel model = new PanelDownloadEventModel(bean, PanelDownloadEventModel.STATUS_FAILURE);
        model.setError(msg);
        TuyaSdk.getEventBus().post(model);
    }
}
