/*
 * Renders task rows of the scene task list in a multi-type RecyclerView adapter, taking beans that
 * report isTaskBody, while SceneTitleDelegate covers title rows. Each bind sets the title layout,
 * the subtitle color and the icon from the bean.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tuya.smart.scene.R;
import com.syteno.stencil.bean.scene.SceneTaskViewBean;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 智能场景：任务条目布局
 */
public class SceneTaskItemDelegate implements ItemViewDelegate<SceneTaskViewBean> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.scene_task_list_item;
    }

    @Override
    public boolean isForViewType(SceneTaskViewBean item, int position) {
        return item.isTaskBody();
    }

    @Override
    public void convert(ViewHolder holder, SceneTaskViewBean sceneTaskViewBean, int position) {
        //没有副标题时只显示居中的标题
        if (TextUtils.isEmpty(sceneTaskViewBean.getSubTitle())) {
            // Both branches show and hide views explicitly, because recycled holders keep the
            // visibility left by the previous row.
            ToolbarUtil.hide(holder.getView(R.id.tv_scene_task_name));
            ToolbarUtil.hide(holder.getView(R.id.tv_scene_task_subtitle));
            ToolbarUtil.show((View) holder.getView(R.id.tv_scene_task_name_center));
            holder.setText(R.id.tv_scene_task_name_center, sceneTaskViewBean.getTitle());
        } else {
            ToolbarUtil.hide(holder.getView(R.id.tv_scene_task_name_center));
            ToolbarUtil.show((View) holder.getView(R.id.tv_scene_task_name));
            ToolbarUtil.show((View) holder.getView(R.id.tv_scene_task_subtitle));
            holder.setText(R.id.tv_scene_task_name, sceneTaskViewBean.getTitle());
            holder.setText(R.id.tv_scene_task_subtitle, sceneTaskViewBean.getSubTitle());
        }

        //-1 表示未设置副标题颜色，使用默认颜色
        if (sceneTaskViewBean.getSubTitleColor() != -1) {
            holder.setTextColor(R.id.tv_scene_task_subtitle, sceneTaskViewBean.getSubTitleColor());
        } else {
            holder.setTextColor(R.id.tv_scene_task_subtitle, Color.parseColor("#77808a"));
        }

        ImageView iv = (ImageView) holder.getView(R.id.iv_scene_icon);
        // getView returns null when the layout has no icon view, and the icon step is then
        // skipped.
        if (iv != null) {
            String icon = sceneTaskViewBean.getIcon();
            if (!TextUtils.isEmpty(icon)) {
                ImageLoader.getInstance().load(icon).into(iv);
            } else {
                // Setting the default drawable also replaces an image left over from a recycled
                // row.
                iv.setImageResource(R.drawable.icon_default_scene2);
            }
        }
    }

}
