/*
 * Adapter that shows a fixed array of strings, one per row, in a single text view. Each row stores
 * its string as the text view's tag. One shared click listener reads that tag back and passes it
 * to the outside `onItemClickListener`. The array length fixes the row count; nothing in the
 * adapter replaces the array.
 */
package com.tuya.smart.personal.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.personal.R;

public class LogAdapter extends RecyclerView.Adapter<LogAdapter.LogViewHolder> {

    private TextView mConfigTextView;
    private Context mContext;
    private String[] mData;
    /**
     * Null until `setOnItemClickListener` is called; clicks before that are ignored.
     */
    private onItemClickListener onItemClickListener;

    public LogAdapter(Context context, String[] stringList){
        this.mContext= context;
        this.mData= stringList;
    }

    public void setOnItemClickListener(LogAdapter.onItemClickListener itemClickListener){
       onItemClickListener= itemClickListener;
    }

    @Override
    public LogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_log_item, parent, false);

        mConfigTextView=(TextView)itemView.findViewById(R.id.log_item_tv);

        LogViewHolder PLViewHolder = new LogViewHolder(itemView);
        return PLViewHolder;
    }

    @Override
    public void onBindViewHolder(LogViewHolder holder, int position) {
        // The string at this position is both shown and stored as the tag, for example "a.log" at
        // index 2.
        String url= mData[position];
        holder.updateData(url);
    }

    @Override
    public int getItemCount() {
        return mData.length;
    }

    class LogViewHolder extends RecyclerView.ViewHolder {

        private TextView mConfigTextView;

        public LogViewHolder(View itemView) {
            super(itemView);
            mConfigTextView = (TextView) itemView.findViewById(R.id.log_item_tv);

            // Wired here so a freshly created row is clickable; `updateData` sets the same shared
            // listener again on each bind.
            mConfigTextView.setOnClickListener(onClickListener);
        }

        public void updateData(Object object) {

            String url = (String) object;
            mConfigTextView.setText(url);
            // The tag is what the click handler reports, so it must be set on every bind to follow
            // view recycling.
            mConfigTextView.setTag(url);
            mConfigTextView.setOnClickListener(onClickListener);
        }
    }

    /**
     * One instance serves every row. The row is identified by the clicked view's tag, not by its
     * position.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            // The id check makes sure only the row's text view triggers the callback, and the null
            // check covers a listener that was never set.
            if (onItemClickListener != null && v.getId() == R.id.log_item_tv) {
                onItemClickListener.onItemClick(v.getTag());
            }
        }
    };


   public interface onItemClickListener {

        void onItemClick(Object object);

    }
}
