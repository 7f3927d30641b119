/*
 * View that refreshes the share-device list, either with new items or in place, and sets a
 * new-share flag.
 */
package com.tuya.smart.personal.base.view.share;

import com.syteno.stencil.bean.share.ShareDevsFacadeBean;

import java.util.List;

public interface ISelectShareDevsView {
    void updateShareDevsList(List<ShareDevsFacadeBean> shareDevsFacadeBeans);
    void updateShareDevsList();

    void setShareNew(boolean isNew);
}
