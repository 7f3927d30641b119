/*
 * Extends FlowAdapter to inflate device tiles from a DeviceListTheme layout and colour them by
 * online state and a per-device colour index. createViewHolder delegates to createItemHolder,
 * which inflates theme.layoutRes into a DeviceViewHolder. Each holder sets the adapter's
 * itemAdjust from a dimension resource and applies the optional icon typeface. onBindData fills
 * the name, status and icon-font text, then chooses normal or disabled colours from the theme.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.home.R;
import com.syteno.stencil.adapter.FlowAdapter;
import com.syteno.stencil.app.StencilApp;

public class DeviceListAdapter extends FlowAdapter {
    private final LayoutInflater inflater;
    /**
     * May be null, in which case the icon view keeps its default typeface.
     */
    private Typeface typeface;
    private final DeviceListTheme theme;

    @Override
    public FlowAdapter.BaseViewHolder createViewHolder(ViewGroup parent) {
        return createItemHolder(parent);
    }

    public DeviceListAdapter(Context context, Typeface typeface) {
        // The default theme resolves its colours from StencilApp.context when it is constructed,
        // so that context must already be set.
        this(context, typeface, new DeviceListTheme());
    }

    public DeviceListAdapter(Context context, Typeface typeface, DeviceListTheme theme) {
        this.inflater = LayoutInflater.from(context);
        this.typeface = typeface;
        this.theme = theme;
    }

    public DeviceViewHolder createItemHolder(ViewGroup reuseView) {
        // With attachToRoot set to false, the parent only supplies layout params and does not
        // receive the view.
        return new DeviceViewHolder(inflater.inflate(theme.layoutRes, reuseView, false));
    }

    public static class DeviceListTheme {
        int layoutRes = R.layout.item_home_device_style;
        int titleNormalColor = ResourceColorUtil.getColor(StencilApp.context, R.color.devicelist_item_dp_name);
        int statusNormalColor = ResourceColorUtil.getColor(StencilApp.context, R.color.item_home_device_name);
        int titleUnableColor = ResourceColorUtil.getColor(StencilApp.context, R.color.devicelist_item_unable);
        int statusUnableColor = ResourceColorUtil.getColor(StencilApp.context, R.color.devicelist_item_dp_atrr_unable);
        int iconUnableColor = ResourceColorUtil.getColor(StencilApp.context, R.color.devicelist_item_unable);

        /**
         * Indexed by HomeItemDeviceUiBean.index; indices 0 and 1 hold the same value.
         */
        static final int[] COLORS = { 0xFF74D20E, 0xFF74D20E, 0xFFFECB2F, 0xFFFA6B41 };

        public DeviceListTheme() {
        }

        public DeviceListTheme(int layoutResId) {
            this.layoutRes = layoutResId;
        }

        /**
         * Each argument is a colour resource id, resolved to a colour value immediately.
         */
        public void setColors(int titleNormalColor, int titleUnableColor, int statusNormalColor, int statusUnableColor,int iconUnableColor) {
            this.titleNormalColor = ResourceColorUtil.getColor(StencilApp.context, titleNormalColor);
            this.statusNormalColor = ResourceColorUtil.getColor(StencilApp.context, statusNormalColor);
            this.titleUnableColor = ResourceColorUtil.getColor(StencilApp.context, titleUnableColor);
            this.statusUnableColor = ResourceColorUtil.getColor(StencilApp.context, statusUnableColor);
            this.iconUnableColor = ResourceColorUtil.getColor(StencilApp.context, iconUnableColor);
        }

        /**
         * There is no bounds check; onBindData checks the index before calling this.
         */
        public int getColor(int index) {
            return COLORS[index];
        }

        /**
         * The index is ignored, so every device gets the same disabled icon colour.
         */
        public int getIconUnableColor(int index){
            return iconUnableColor;
        }
        public int getColorCount() {
            return COLORS.length;
        }
    }

    class DeviceViewHolder extends FlowAdapter.BaseViewHolder<HomeItemDeviceUiBean> {

        private TextView nameView;
        private TextView statusView;
        private TextView iconView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            // Every holder that is built writes the same pixel size into the enclosing adapter's
            // itemAdjust.
            DeviceListAdapter.this.itemAdjust =  StencilApp.context.getResources().getDimensionPixelSize(R.dimen.mg_8);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            iconView = (TextView) itemView.findViewById(R.id.tv_icon);
            if (typeface != null) {
                iconView.setTypeface(typeface);
            }
        }

        @Override
        protected void onBindData(HomeItemDeviceUiBean data) {
            // When the width is positive, the tile is at least a quarter of it; for example, 1080
            // gives a minimum of 270.
            if (itemWidth > 0) {
                itemView.setMinimumWidth(itemWidth / 4);
            }
            nameView.setText(data.getTitle());
            statusView.setText(data.getStatus());
            iconView.setText(Html.fromHtml(data.getIconFontContent()));
            // An index outside 0 to colorCount-1 skips every colour change, leaving the text
            // colours unchanged.
            if (data.getIndex() >= 0 && data.getIndex() < theme.getColorCount()) {
                // A tile counts as normal only when it is online and its switch status is 0 or 1;
                // an online device with status 2 gets the disabled colours.
                if (data.isOnline() && (data.getSwitchStatus() == 1 || data.getSwitchStatus() == 0)) {
                    // online normal
                    iconView.setTextColor(theme.getColor(data.getIndex() ));
                    nameView.setTextColor(theme.titleNormalColor);
                    statusView.setTextColor(theme.statusNormalColor);
                } else {
                    // offline or other switch status
                    nameView.setTextColor(theme.titleUnableColor);
                    statusView.setTextColor(theme.statusUnableColor);
                    iconView.setTextColor(theme.getIconUnableColor(data.getIndex()));
                }
            }

            // Offline tiles are not clickable.
            itemView.setClickable(data.isOnline());

        }
    }

}
