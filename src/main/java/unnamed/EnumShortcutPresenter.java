/*
 * Dialog presenter for an enum dp: it parses the dp JSON into an EnumDpOperateBean and shows its
 * display names as tags in a FlowLayout through ShortcutTagAdapter, with the current value
 * preselected. Tapping a tag toggles it and unchecks all the others, so at most one stays checked.
 * The listener is then called right away with the resulting dps, the device id and the group id.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.R;
import com.tuya.smart.home.base.presenter.BaseShortcutPresent;
import com.syteno.stencil.adapter.FlowAdapter;
import com.syteno.stencil.bean.DpOperateBean;
import com.syteno.stencil.bean.EnumDpOperateBean;
import com.syteno.stencil.widget.FlowLayout;

public class EnumShortcutPresenter extends BaseShortcutPresent {
    @Override
    protected DpOperateBean parseBean(String jsonData) {
        return parseEnumBean(jsonData);
    }

    private ShortcutTagAdapter enumAdapter;

    public EnumShortcutPresenter(Activity activity, String jsonData, OnShortcutConfirmListener listener) {
        super(activity, jsonData, listener);
    }

    /**
     * The casts in initView and updateUI rely on this parse producing the enum subtype.
     */
    EnumDpOperateBean parseEnumBean(String jasonData) {
        return JSONObject.parseObject(jasonData, EnumDpOperateBean.class);
    }

    @Override
    protected String getTitle() {
        return operateBean != null ?operateBean.getName():"";
    }

    /**
     * The FlowLayout is cast to OnAdapterDataChanged, so the layout's fbl_enum view must implement
     * it.
     */
    @Override
    protected void initView(View parentView) {
        FlowLayout flexboxLayout = (FlowLayout) parentView.findViewById(R.id.fbl_enum);
        enumAdapter = new ShortcutTagAdapter(parentView.getContext(), ((EnumDpOperateBean) operateBean).getDisplayNameList(),
                ((EnumDpOperateBean) operateBean).getRangList(), String.valueOf(operateBean.getCurDpValue()));
        enumAdapter.setOnDataChangedListener((FlowAdapter.OnAdapterDataChanged) flexboxLayout);
        enumAdapter.setOnItemClickListener(new FlowAdapter.OnSceneItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object tag) {
                ShortcutTagAdapter.TagItem dataBean = (ShortcutTagAdapter.TagItem) tag;
                // Toggling means a tap on the already checked tag leaves nothing selected.
                dataBean.setChecked(!dataBean.isChecked());

                for (ShortcutTagAdapter.TagItem data : enumAdapter.getItems()) {
                    if (!data.equals(dataBean)) {
                        data.setChecked(false);
                    }
                }
                enumAdapter.notifyDataChanged();

                // Confirms the new selection, or "" if nothing is left checked.
                confirmCallback.onConfirm(getConfirmText(), getDevId(),getGroupId());
            }
        });
        flexboxLayout.setAdapter(enumAdapter);
    }

    /**
     * Uses enumAdapter, so initView must have run before any refresh.
     */
    @Override
    protected void updateUI() {
        enumAdapter.setData(((EnumDpOperateBean) operateBean).getDisplayNameList(), ((EnumDpOperateBean) operateBean).getRangList(),
                String.valueOf(operateBean.getCurDpValue()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_shortcut_enum;
    }

    /**
     * No selection or no bean gives ""; otherwise the bean builds the dps string for the selected
     * value.
     */
    @Override
    protected String getConfirmText() {
        Object checkId = enumAdapter.getSelectedValue();
        return checkId == null ? "" : operateBean == null ? "" : operateBean.getDps(checkId);
    }

    @Override
    public String getDevId() {
        return operateBean == null ? "" : operateBean.getDevId();
    }

    /**
     * The -1 default sends a confirmation down the device path in shortcutConfirmListener.
     */
    @Override
    public long getGroupId() {
        return operateBean == null ? -1L : operateBean.getGroupId();
    }
}
