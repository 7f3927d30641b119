package com.tuya.smart.personal.base.view.share;

import com.tuya.smart.android.user.bean.PersonBean;
import java.util.ArrayList;

/**
 * The users the signed-in user shares with.
 */
public interface ISharedSentView {
    void updateList(ArrayList<PersonBean> persons);

    void finishLoad();

    void reloadBaseView();
}
