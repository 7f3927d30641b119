/*
 * Loads the device type list, backed by a per-language file cache that counts as fresh for one
 * day. loadDeviceTypeList picks a path from the cache state: a fresh cache reports 102 at once, a
 * stale one reports 102 and then refreshes from the cloud, and a missing one reports 1 and then
 * fetches. A cloud result is written to the cache file and rebuilds the in-memory wrapper list
 * before 102 is reported again. getDeviceTypeList falls back to reading the file when that list is
 * empty.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.tuyaconfig.base.model.IDeviceTypeModel;
import com.syteno.stencil.bean.DeviceTypeBean;
import com.syteno.stencil.bean.DeviceTypeBeanWrapper;
import com.syteno.stencil.provider.TuyaGWDetailContentProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeviceTypeModel extends BaseModel implements IDeviceTypeModel {

    /**
     * Part of the cache file name, so changing it leaves older cache files unread.
     */
    private String cacheVersion = "1";//缓存版本号
    private BusinessRequestHelper business;
    private List<DeviceTypeBeanWrapper> deviceTypeList;

    public DeviceTypeModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        business = new BusinessRequestHelper();
        deviceTypeList = new ArrayList<>();
    }

    /**
     * 获取设备类型范围
     */
    @Override
    public void loadDeviceTypeList() {
        int state = getCacheState();//缓存状态

        switch (state) {
            case 1://有效
                resultSuccess(102, null);
                break;
            case 2://过期
                resultSuccess(102, null);//先回调,后更新缓存
                getDeviceTypeListFromCloud(state);
                break;
            case 3://不存在
                // There is no break here: after reporting 1, control falls into default and
                // fetches from the cloud with state 3.
                resultSuccess(1, null);
            default:
                // Also reached for any state that getCacheState does not return; it only fetches.
                getDeviceTypeListFromCloud(state);
                break;
        }
    }

    /**
     * 从云端获取设备类型列表
     *
     * @param state state
     */
    private void getDeviceTypeListFromCloud(final int state) {
        business.queryDeviceTypeList(new Business.ResultListener<ArrayList<DeviceTypeBean>>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceTypeBean> gwResp, String apiName) {

                // Only a missing cache turns a failure into error 101. With a stale cache, the
                // earlier 102 stands and the old file is kept.
                if (state == 3) {
                    resultError(101, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceTypeBean> bean, String apiName) {
                //缓存
                File pathFile = new File(getCacheDir());
                // The mkdirs result is not checked. On a failed save, the directory is passed to
                // FileUtil.deleteFile, yet the in-memory list is still rebuilt and 102 is still
                // sent.
                pathFile.mkdirs();
                boolean result = FileUtil.saveBytes(JSON.toJSONBytes(bean),
                        getCacheFilePath());
                if (!result) {
                    FileUtil.deleteFile(pathFile);
                }
                // A null body is still written and reported as success, but it leaves the current
                // list unchanged.
                if (bean != null) {
                    deviceTypeList.clear();
                    for (DeviceTypeBean t : bean) {
                        deviceTypeList.add(new DeviceTypeBeanWrapper(t));
                    }
                }
                resultSuccess(102, null);
            }
        });
    }

    /**
     * 获取设备类型列表
     *
     * @return 设备类型列表
     */
    @Override
    public List<DeviceTypeBeanWrapper> getDeviceTypeList() {
        // The file is read only while the list is empty, so a cloud result already held in memory
        // wins over the file.
        if (deviceTypeList == null || deviceTypeList.isEmpty()) {
            String langObject = FileUtil.readString(getCacheFilePath());
            try {
                List<DeviceTypeBean> productTypeList = JSON.parseArray(
                        langObject, DeviceTypeBean.class);
                if (productTypeList != null) {
                    deviceTypeList.clear();
                    for (DeviceTypeBean t : productTypeList) {
                        deviceTypeList.add(new DeviceTypeBeanWrapper(t));
                    }
                }
            } catch (Exception e) {
            }
        }
        return deviceTypeList;
    }

    /**
     * 获取缓存路径
     *
     * @return 缓存路径
     */
    private String getCacheDir() {
        String cachePathRoot = StorageUtils.getDeletableDirectory();
        String cachePath = cachePathRoot + TuyaGWDetailContentProvider.CACHE_DIR_NAME + File.separator;
        return cachePath;
    }

    /**
     * 获取缓存文件路径
     *
     * @return 缓存文件路径
     */
    private String getCacheFilePath() {
        // For example, with version 1 and a language of en, the name becomes device_type_list1en
        // under the cache directory, so each language keeps its own cache.
        return getCacheDir() + "device_type_list"
                + cacheVersion + TyCommonUtil.getLang(mContext);
    }

    /**
     * 获取缓存状态
     *
     * @return 1 有效, 2 过期, 3 不存在
     */
    private int getCacheState() {
        File file = new File(getCacheFilePath());
        if (file.exists()) {
            long modifyTime = file.lastModified();
            long now = System.currentTimeMillis();
            long currentInterval = now - modifyTime;
            // One day in milliseconds, 86,400,000. The int product fits before it is widened to
            // long.
            long wholeInterval = 1 * 24 * 60 * 60 * 1000;

            // A file modified exactly one day ago still counts as fresh. Only a strictly greater
            // age is stale.
            if (currentInterval > wholeInterval) {
                return 2;
            } else {
                return 1;
            }
        } else {
            return 3;
        }
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
