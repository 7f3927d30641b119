/*
 * Shows a list of scene rows, each with a title, an optional description, an icon and an execute
 * control. The adapter keeps its own list, which updateData, add and remove change in place. None
 * of these notify the RecyclerView, so callers must call a notify method afterwards. Each bind
 * stores the row's SceneItemUiBean as the tag of the row view and of the execute view. Two shared
 * click listeners read that tag and forward the bean to the OnSceneOperateListener. The title
 * color is read once from the theme and applied to every holder when it is created.
 */
package com.tuya.smart.scene.base.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.scene.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;
import unnamed.SceneItemUiBean;

/**
 * 场景列表
 */
public class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.SceneViewHolder> {

    /**
     * Length in milliseconds of the scale-in animation run in onBindViewHolder.
     */
    public static final int mDuration = 300;
    private final LayoutInflater mLayoutInflater;
    private OnSceneOperateListener mOnSceneOperateListener;
    /**
     * Created empty in the constructor and only changed in place, so the reference stays the same
     * for the adapter's life.
     */
    private List<SceneItemUiBean> mDataList;
    private Interpolator mInterpolator = new LinearInterpolator();
    private Context mContext;
    /**
     * Starts as black and is replaced in the constructor by the theme value; each SceneViewHolder
     * applies it to its title when created.
     */
    private int mTitleColor = Color.BLACK;

    public SceneAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mDataList = new ArrayList<>();

        // Reads list_primary_color from the context's theme; if the theme doesn't resolve it,
        // getColor returns the black default, and recycle releases the TypedArray.
        TypedArray ta = context.obtainStyledAttributes(new int[]{R.attr.list_primary_color});
        mTitleColor = ta.getColor(0, Color.BLACK);
        ta.recycle();
    }

    /**
     * Clears and then copies the given elements, so a null argument leaves an empty list; the
     * caller must notify the RecyclerView afterwards.
     */
    public void updateData(List<SceneItemUiBean> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }

    }

    /**
     * Removes the first element equal to model and does nothing if none matches; the caller must
     * notify the RecyclerView.
     */
    public void remove(SceneItemUiBean model) {
        int index = mDataList.indexOf(model);
        mDataList.remove(model);
    }

    /**
     * Appends to the end; the caller must notify the RecyclerView.
     */
    public void add(SceneItemUiBean model) {
        mDataList.add(model);
    }

    public void setOnSceneOperateListener(OnSceneOperateListener listener) {
        this.mOnSceneOperateListener = listener;
    }


    @Override
    public SceneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneViewHolder(mLayoutInflater.inflate(R.layout.scene_list_item, parent, false));
    }


    /**
     * Highest position animated so far. Positions up to 5 never animate. The first bind at 6
     * animates and raises this to 6, so binding 6 again later takes the else branch.
     */
    private int mLastPosition = 5;

    @Override
    public void onBindViewHolder(SceneViewHolder holder, int position) {
        // Binds the data first, so the row is already filled while it scales.
        holder.update(mDataList.get(position));

        // Scale-in animation only for items beyond the last animated position
        if (position > mLastPosition) {
            // Starts at half size and grows back to full size on both axes over mDuration with a
            // linear interpolator.
            ViewCompat.setScaleX(holder.itemView, 0.5f);
            ViewCompat.setScaleY(holder.itemView, 0.5f);

            ViewCompat.animate(holder.itemView)
                    .scaleX(1)
                    .scaleY(1)
                    .setDuration(mDuration)
                    .setInterpolator(mInterpolator)
                    .start();
            // Only ever raised, so each position animates at most once while scrolling down.
            mLastPosition = position;
        } else {
            // A recycled view may still be half-scaled from an earlier animated bind, so its scale
            // is reset to full.
            clearAnimation(holder.itemView);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    /**
     * Puts both scale axes back to 1 and sets the view's animator interpolator to null.
     */
    public static void clearAnimation(View view) {
        ViewCompat.setScaleY(view, 1.0f);
        ViewCompat.setScaleX(view, 1.0f);
        ViewCompat.animate(view).setInterpolator(null);
    }

    /**
     * Receives the bean stored as a view tag in SceneViewHolder.update.
     */
    public static interface OnSceneOperateListener {
        void onExecute(SceneItemUiBean item);

        void onItemClick(SceneItemUiBean item);
    }

    /**
     * Shared by every execute view; the tag identifies the row clicked.
     */
    private View.OnClickListener mOnExecuteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnSceneOperateListener != null) {
                mOnSceneOperateListener.onExecute((SceneItemUiBean) v.getTag());
            }
        }
    };
    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SceneItemUiBean sceneItemUiBean = (SceneItemUiBean) v.getTag();
            // Rows whose card type is 0 are not forwarded as item clicks, while execute clicks are
            // forwarded for every row.
            if (mOnSceneOperateListener != null && sceneItemUiBean.getCardType() != 0) {
                mOnSceneOperateListener.onItemClick(sceneItemUiBean);
            }
        }
    };

    /**
     * Inner class so that it can use the adapter's shared listeners and title color.
     */
    public class SceneViewHolder extends RecyclerView.ViewHolder {

        private View content;
        private TextView tvIcon;
        private ImageView ivIcon;
        private TextView tvTitle;
        private TextView tvDescribe;
        private TextView tvFunc;

        public SceneViewHolder(View itemView) {
            super(itemView);
            content = itemView;
            // Listeners are attached once per holder; rebinding only needs to refresh the tags.
            content.setOnClickListener(mOnItemClickListener);

            tvTitle = itemView.findViewById(R.id.tv_scene_title);
            tvTitle.setTextColor(mTitleColor);
            tvDescribe = itemView.findViewById(R.id.tv_scene_describe);
            tvFunc = itemView.findViewById(R.id.tv_scene_function);
            tvFunc.setOnClickListener(mOnExecuteClickListener);
            tvIcon = itemView.findViewById(R.id.tv_icon_text);
            ivIcon = itemView.findViewById(R.id.iv_scene_icon);

        }

        /**
         * Runs on every bind, so each branch sets all state that a recycled view could carry over.
         */
        public void update(SceneItemUiBean model) {
            tvTitle.setText(model.getTitle());
            String describe = model.getTitleDescribe();
            // A null or empty description hides the line; otherwise the line is shown in the
            // bean's own color.
            if (TextUtils.isEmpty(describe)) {
                tvDescribe.setVisibility(View.GONE);
            } else {
                tvDescribe.setVisibility(View.VISIBLE);
                tvDescribe.setText(describe);
                tvDescribe.setTextColor(model.getDescribeColor());
            }

            // Tags are reset on each bind so that clicks on a recycled holder report the current
            // bean.
            tvFunc.setTag(model);
            content.setTag(model);

            // A nonzero resource id takes priority; otherwise the icon is loaded from the scene
            // URL.
            if (model.getSceneResId() != 0) {
                ivIcon.setImageResource(model.getSceneResId());
            } else {
                ImageLoader.getInstance().load(model.getSceneUrl()).into(ivIcon);
            }

            // A null or empty sceneId picks one text color with shape_scene_execute_grey;
            // otherwise a second color with shape_scene_execute is used.
            if (TextUtils.isEmpty(model.getSceneId())) {
                tvFunc.setTextColor(Color.parseColor("#668A8E91"));
                tvFunc.setBackgroundResource(R.drawable.shape_scene_execute_grey);
            } else {
                tvFunc.setTextColor(Color.parseColor("#21CE3F"));
                tvFunc.setBackgroundResource(R.drawable.shape_scene_execute);
            }
            // The icon text view is hidden for every row.
            tvIcon.setVisibility(View.GONE);
        }
    }
}
