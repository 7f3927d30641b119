/*
 * Turns parallel lists of titles and ids into checkable tag items and draws each one as a tag in a
 * flow layout. setData pairs keys with ids by position and checks the items whose id equals the
 * check code. getSelectedValue returns the first checked id, and binding picks the background and
 * text color from the checked flag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.adapter.FlowAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShortcutTagAdapter extends FlowAdapter {
    private Context context;
    private final LayoutInflater inflater;

    /**
     * Delegates to createViewHolder2, which inflates the shortcut tag layout into a TagViewHolder.
     */
    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent) {
        return createViewHolder2(parent);
    }

    private List<TagItem> items;

    public List<TagItem> getItems() {
        return items;
    }

    public static class TagItem {
        String title;
        Object id;
        boolean checked = false;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }
    }

    public ShortcutTagAdapter(Context context, List<String> keys, List<Object> ids, String checkCode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        setData(keys, ids, checkCode);
    }

    public void setData(List<String> keys, List<Object> ids, String checkCode) {
        // A null keys list gives an empty item list; ids and checkCode are read only when keys has
        // entries.
        if (keys == null) {
            keys = new ArrayList<>(0);
        }
        items = new ArrayList<>();
        for (int i = 0; i < keys.size(); i++) {
            // Pairing stops at the shorter list: with 3 keys and 2 ids, only 2 items are built.
            if (i <ids.size()){
                TagItem dataBean = new TagItem();
                dataBean.setTitle(keys.get(i));
                dataBean.setId(ids.get(i));
                // String.equals is true only for a String with the same characters, so an id "1"
                // matches a checkCode of "1" but an Integer 1 does not. Repeated ids can leave
                // several items checked.
                dataBean.setChecked((checkCode.equals(dataBean.getId())));
                items.add(dataBean);
            }else {
                break;
            }
        }
        // Hands the built list to the inherited single-argument setData for display.
        setData(items);
    }

    public Object getSelectedValue() {
        // With no checked item the result is the empty string rather than null; with several, the
        // first in list order wins.
        Object result = "";
        for (TagItem dataBean : items) {
            if (dataBean.isChecked()) {
                result = dataBean.getId();
                break;
            }
        }
        return result;
    }

    static class TagViewHolder extends BaseViewHolder<TagItem> {

        private TextView tagView;

        TagViewHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tv_tag);
        }

        @Override
        protected void onBindData(TagItem data) {
            tagView.setText(data.getTitle());
            if (data.isChecked()) {
                tagView.setBackgroundResource(R.drawable.sharp_shortcut_enum_item_checked);
                // Colors are resolved against the application that AppInitializer stores, so
                // AppInitializer.init must have run first.
                tagView.setTextColor(ResourceColorUtil.getColor(AppInitializer.application, R.color.colorWhite));
            } else {
                tagView.setBackgroundResource(R.drawable.sharp_shortcut_enum_item_normal);
                tagView.setTextColor(ResourceColorUtil.getColor(AppInitializer.application, R.color.shortcut_dialog_normal_text));
            }
        }
    }

    public TagViewHolder createViewHolder2(ViewGroup parent) {
        return new TagViewHolder(inflater.inflate(R.layout.shortcut_tag_layout, parent, false));
    }
}
