/*
 * Wraps member-adding and device-sharing calls and turns each callback into a handler result:
 * codes 48 to 51 for success and -30 for every error. Sharing calls go through the shared
 * TuyaDeviceShare instance. Member adding uses a TuyaMember created for this model and released in
 * onDestroy.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.bean.PersonBean;
import com.tuya.smart.personal.base.model.share.ISharedModel;
import com.tuya.smart.sdk.TuyaDeviceShare;
import com.tuya.smart.sdk.TuyaMember;
import com.tuya.smart.sdk.api.IQueryReceivedShareUserListCallback;
import com.tuya.smart.sdk.api.IQueryUserShareListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.share.IAddMemberCallback;
import com.tuya.smart.sdk.api.share.ITuyaMember;

import java.util.List;

public class ShareMemberModel extends BaseModel implements ISharedModel {
    private ITuyaMember tuyaMember;

    public ShareMemberModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
        tuyaMember = new TuyaMember(context);
    }

    public void addMember(String account, String name, String countryCode, String content) {
        // The SDK call takes the country code first, so the arguments are passed in a different
        // order from this method's parameters.
        tuyaMember.addMember(countryCode, account, name, content, new IAddMemberCallback() {
            @Override
            public void onSuccess(Long aLong) {
                resultSuccess(48, aLong);
            }

            @Override
            public void onError(String code, String error) {
                resultError(-30, code, error);
            }
        });
    }

    public void removeShareUser(String uid) {
        // The id must be a decimal long; a null or non-numeric string throws NumberFormatException
        // before any request is made.
        long id = Long.valueOf(uid);
        TuyaDeviceShare.getInstance().removeUserShare(id, new IResultCallback() {
            @Override
            public void onSuccess() {
                // Both removal methods report 49, so the code alone does not tell which kind of
                // share was removed.
                notifyHandler(49);
            }

            @Override
            public void onError(String code, String error) {
                resultError(-30, code, error);
            }
        });
    }

    public void queryUserShareList2() {
        TuyaDeviceShare.getInstance().queryUserShareList(new IQueryUserShareListCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(-30, code, error);
            }

            @Override
            public void onSuccess(List<PersonBean> mBeans) {
                // This list reports 50 and the received list reports 51, so one handler can tell
                // the two apart.
                resultSuccess(50, mBeans);
            }
        });
    }

    public void queryReceivedShareUserList() {
        TuyaDeviceShare.getInstance().queryShareReceivedUserList(new IQueryReceivedShareUserListCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(-30, code, error);
            }

            @Override
            public void onSuccess(List<PersonBean> mBeans) {
                resultSuccess(51, mBeans);
            }
        });
    }

    @Override
    public void onDestroy() {
        tuyaMember.onDestroy();
    }

    protected void notifyHandler(int resultCode) {
        // Sends a bare message carrying only the result code, and does nothing when no handler is
        // set.
        if (null != mHandler) {
            Message msg = mHandler.obtainMessage(resultCode);
            mHandler.sendMessage(msg);
        }
    }

    public void removeReceivedShareUser(String homeId) {
        // Parsed the same way as in removeShareUser, so the same exception applies.
        long id = Long.valueOf(homeId);
        TuyaDeviceShare.getInstance().removeReceivedUserShare(id, new IResultCallback() {
            @Override
            public void onSuccess() {
                notifyHandler(49);
            }

            @Override
            public void onError(String code, String error) {
                resultError(-30, code, error);
            }
        });
    }

}
