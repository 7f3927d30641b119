/*
 * Uploads a user avatar in three chained asynchronous steps. It asks the server for a signed
 * storage upload, PUTs the file to the returned URI with the signed headers, and then updates the
 * user profile with the object key. Each step starts only from the previous step's success
 * callback. Any failure reports code 10000 through resultError and ends the chain, and only the
 * final profile update reports 20001 through resultSuccess.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaUser;
import com.syteno.stencil.bean.StorageSign;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AvatarUploader extends BaseModel {
    /**
     * Created lazily by getAvatarBusiness; commitAvatar reads the field directly and relies on
     * uploadAvatar having created it first.
     */
    private BusinessApi avatarBusiness;
    private Context context;

    public AvatarUploader(Context context, SafeHandler mMainHandler) {
        super(context, mMainHandler);
        this.context = context;
    }

    public void uploadAvatar(final String objectKey, final File file) {
        // The fixed arguments ask for a signature for an image PUT tagged "avatar"; the returned
        // StorageSign carries the URI and the headers that uploadToStorage sends.
        getAvatarBusiness().getUploadSign(objectKey, "image", "PUT", "avatar", new Business.ResultListener<StorageSign>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                resultError(10000, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                uploadToStorage(storageSign, file, objectKey);
            }
        });
    }

    private void uploadToStorage(final StorageSign storageSign, final File file, final String objectKey) {
        // The same Content-Type value from the sign response is used for the body media type and
        // for the explicit header, so both match what was signed; Authorization and Date also come
        // straight from the signature.
        MediaType mediaType = MediaType.parse(storageSign.getHeaders().get("Content-Type"));
        Request request = new Request.Builder()
                .url(storageSign.getUri())
                .put(RequestBody.create(mediaType, file))
                .addHeader("Content-Type", storageSign.getHeaders().get("Content-Type"))
                .addHeader("Authorization", storageSign.getHeaders().get("Authorization"))
                .addHeader("Date", storageSign.getHeaders().get("Date"))
                .build();

        // enqueue returns at once, and the callbacks below run later on an OkHttp worker thread
        // rather than the caller's thread.
        TuyaSmartNetWork.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                resultError(10000, e.getMessage(), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The finally closes the response body on both paths so the connection is
                // released; a non-2xx status such as 403 reports its code and message and returns
                // before the profile update.
                try {
                    if (!response.isSuccessful()) {
                        resultError(10000, String.valueOf(response.code()), response.message());
                        return;
                    }
                } finally {
                    response.body().close();
                }
                // Reached only for a successful status, after the body has been closed.
                commitAvatar(objectKey);
            }
        });
    }

    private void commitAvatar(final String objectKey) {
        // Sends the current nickname unchanged together with the new avatar object key, so only
        // the avatar changes.
        avatarBusiness.updateUser(TuyaUser.getUserInstance().getUser().getNickName(), objectKey, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String s, String s2) {
                resultError(10000, businessResponse.getErrorCode(), businessResponse.getErrorMsg());

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String s, String s2) {
                resultSuccess(20001, s);

            }
        });
    }

    private BusinessApi getAvatarBusiness() {
        if (avatarBusiness == null) {
            avatarBusiness = new BusinessApi();
        }
        return avatarBusiness;
    }

    /**
     * Cancels pending server requests made through the business object; it is null if no upload
     * was ever started.
     */
    @Override
    public void onDestroy() {
        if (avatarBusiness != null) {
            avatarBusiness.cancelAll();
        }
    }
}
