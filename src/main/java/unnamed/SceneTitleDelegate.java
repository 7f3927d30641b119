/*
 * Renders title rows of the scene task list, matched by isTaskTitle, by putting the bean's title
 * into the row's text view.
 */
package unnamed;

import com.tuya.smart.scene.R;
import com.syteno.stencil.bean.scene.SceneTaskViewBean;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 智能场景：标题布局
 */
public class SceneTitleDelegate implements ItemViewDelegate<SceneTaskViewBean> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.scene_task_list_item_title;
    }

    @Override
    public boolean isForViewType(SceneTaskViewBean item, int position) {
        return item.isTaskTitle();
    }

    @Override
    public void convert(ViewHolder holder, SceneTaskViewBean sceneTaskViewBean, int position) {
        holder.setText(R.id.tv_scene_title, sceneTaskViewBean.getTitle());
    }

}
