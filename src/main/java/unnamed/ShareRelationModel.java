/*
 * Supplies the relation choices for adding a shared member as localized strings. It starts no
 * requests, so onDestroy has nothing to release.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.personal.base.model.share.ISharedMemberAddModel;
import com.syteno.stencil.R;

import java.util.ArrayList;

public class ShareRelationModel extends BaseModel implements ISharedMemberAddModel {

    private Context context;

    public ShareRelationModel(final Context context, final SafeHandler safeHandler) {
        super(context, safeHandler);
        // Kept for the string lookups in getRelationList.
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    public ArrayList<String> getRelationList() {
        // Builds a new list on each call: the ty_add_share_relation string first, then the seven
        // item strings in numbered order, eight entries in all.
        ArrayList<String> relations = new ArrayList<>();
        relations.add(context.getString(R.string.ty_add_share_relation));
        relations.add(context.getString(R.string.ty_add_share_relation_item1));
        relations.add(context.getString(R.string.ty_add_share_relation_item2));
        relations.add(context.getString(R.string.ty_add_share_relation_item3));
        relations.add(context.getString(R.string.ty_add_share_relation_item4));
        relations.add(context.getString(R.string.ty_add_share_relation_item5));
        relations.add(context.getString(R.string.ty_add_share_relation_item6));
        relations.add(context.getString(R.string.ty_add_share_relation_item7));
        return relations;
    }
}
