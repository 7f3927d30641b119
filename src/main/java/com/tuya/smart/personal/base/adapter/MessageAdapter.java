/*
 * Adapter for a message list that has two modes: normal and choose. Each bind fills in the time,
 * an optional attached picture, the content and a type icon. In choose mode a checkbox toggles the
 * `choose` flag on the bean itself and tells `mOnItemSelectedListener`. In normal mode an arrow
 * appears for messages with an action URL and reports taps to `mOnItemGoNextClickListener`.
 * `openSelectMode` and `closeSelectMode` switch the mode and rebind every row.
 */
package com.tuya.smart.personal.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MessageFacadeBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private OnItemGoNextClickListener mOnItemGoNextClickListener;
    private OnItemSelectedListener mOnItemSelectedListener;

    /**
     * Owned by the adapter; `setData` copies into it, and `getData` exposes it live, including the
     * choose flags set by the checkbox.
     */
    private List<MessageFacadeBean> messageFacadeBeen;

    private final Context mContext;

    private static final int MODE_CHOOSE =1;
    private static final int MODE_NORMAL =2;

   /**
    * Starts in normal mode, so no checkbox shows until `openSelectMode` is called.
    */
   private int mMode =MODE_NORMAL;

    public MessageAdapter(Context context) {
        this.mContext = context;
        messageFacadeBeen = new ArrayList<>();
    }

    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.recycler_message_view, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final MessageFacadeBean messageFacadeBean = messageFacadeBeen.get(position);

        holder.msgTime.setText(messageFacadeBean.getDateTime());
        String attachPics = messageFacadeBean.getAttachPics();
        // The picture view is hidden when there is no attachment, so a recycled row does not keep
        // the previous message's image.
        if(!TextUtils.isEmpty(attachPics)){
            BaseActivity.setViewVisible(holder.msgContentImage);
            ImageLoader.getInstance().load(attachPics).into(holder.msgContentImage);
        }
        else{
            BaseActivity.setViewGone(holder.msgContentImage);
        }
        holder.msgTitleTextView.setText(messageFacadeBean.getMsgContent());

        // A server icon URL wins over the built-in icons. Without one, the icon comes from the
        // message type.
        if (!TextUtils.isEmpty(messageFacadeBean.getIcon())) {
            ImageLoader.getInstance()
                    .load(messageFacadeBean.getIcon())
                    .into(holder.msgTypeImageView);
        } else {
            // Types 0, 1 and 2 map to the system, device and member drawables. Any other type sets
            // no image, so a recycled row keeps whatever icon it showed before.
            switch (messageFacadeBean.getMsgType()) {
                case 0:
                    holder.msgTypeImageView.setImageResource(R.drawable.ty_message_sys);
                    break;

                case 1:
                    holder.msgTypeImageView.setImageResource(R.drawable.ty_message_device);
                    break;

                case 2:
                    holder.msgTypeImageView.setImageResource(R.drawable.ty_message_member);
                    break;

                default:
                    break;
            }
        }

        if(mMode == MODE_CHOOSE){
            BaseActivity.setViewVisible(holder.chooseStatus);
            holder.chooseStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag on the bean itself, so the selection survives scrolling and
                    // is visible through `getData`. The checkbox is then set to match.
                    messageFacadeBean.setChoose(!messageFacadeBean.isChoose());
                    holder.chooseStatus.setChecked(messageFacadeBean.isChoose());
                    if(mOnItemSelectedListener!= null){
                        mOnItemSelectedListener.onItemSelected(messageFacadeBean);
                    }
                }
            });

            // Restores the box from the bean after recycling, so a reused row does not show
            // another message's check state.
            holder.chooseStatus.setChecked(messageFacadeBean.isChoose());
        }else{
           BaseActivity.setViewGone(holder.chooseStatus);
        }

        
        // The arrow appears only outside choose mode and only when the message has an action URL.
        // For example, in choose mode the arrow stays hidden even when a URL is present.
        if (mMode !=  MODE_CHOOSE&& !TextUtils.isEmpty(messageFacadeBean.getActionURL())) {
            BaseActivity.setViewVisible(holder.goNext);
            holder.goNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemGoNextClickListener != null) {
                        mOnItemGoNextClickListener.onItemGoNextClick(messageFacadeBean);
                    }
                }
            });
        } else {
            BaseActivity.setViewGone(holder.goNext);
        }
    }

    /**
     * Synchronized, and copies the given items into the adapter's own list; null just empties it.
     * No notify happens here, so the caller must refresh the view.
     */
    public synchronized void setData(List<MessageFacadeBean> messageFacadeBeen) {
        this.messageFacadeBeen.clear();
        if (messageFacadeBeen != null) {
            this.messageFacadeBeen.addAll(messageFacadeBeen);
        }
    }

    /**
     * Rebinds every row, so each checkbox appears and each arrow hides at once. `closeSelectMode`
     * does the reverse, but the choose flags on the beans stay as they were.
     */
    public void openSelectMode(){
        mMode = MODE_CHOOSE;
        notifyDataSetChanged();
    }

    public void closeSelectMode(){
        mMode = MODE_NORMAL;
        notifyDataSetChanged();
    }

    public List<MessageFacadeBean> getData(){
        return  messageFacadeBeen;
    }

    @Override
    public int getItemCount() {
        return messageFacadeBeen.size();
    }

    public void setmOnItemSelectedListener(OnItemSelectedListener mOnItemSelectedListener) {
        this.mOnItemSelectedListener = mOnItemSelectedListener;
    }

    public void setmOnItemGoNextClickListener(OnItemGoNextClickListener mOnItemGoNextClickListener) {
        this.mOnItemGoNextClickListener = mOnItemGoNextClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView msgTypeImageView;
        private final TextView msgTitleTextView;
        private final View goNext;
        private final ImageView msgContentImage;
        private final TextView msgTime;
        private final CheckBox chooseStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            msgTypeImageView = (ImageView) itemView.findViewById(R.id.iv_message_type);
            msgTitleTextView = (TextView) itemView.findViewById(R.id.tv_message_title);
            goNext = itemView.findViewById(R.id.message_click);
            msgContentImage = (ImageView) itemView.findViewById(R.id.iv_msg);
            msgTime=(TextView) itemView.findViewById(R.id.tv_msg_time);
            chooseStatus=(CheckBox)itemView.findViewById(R.id.iv_choose);
        }
    }

    public interface OnItemGoNextClickListener {

        void onItemGoNextClick(MessageFacadeBean messageFacadeBean);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(MessageFacadeBean messageFacadeBean);
    }
}
