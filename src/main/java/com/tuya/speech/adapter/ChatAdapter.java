/*
 * Holds the chat messages for a reversed RecyclerView, newest at index 0. New messages go in at
 * the front and the oldest is removed from the end. Messages are found by timestamp to update
 * content or test presence, and by exact text for ChatItemDecoration's spacing. Each row is a
 * single TextView bound with black text at the normal font size.
 */
package com.tuya.speech.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.speech.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatMessageBean;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {

	private List<ChatMessageBean> mDataList;
	private final LayoutInflater mLayoutInflater;

	private Context mContext;
	private final float mNormalMessageFontSize;
	private final float mOldMessageFontSize;

	public ChatAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
		mDataList = new ArrayList<>();
		mContext = context;
		mNormalMessageFontSize = 18;
		mOldMessageFontSize = 16;
	}

	public void clearMessage() {
		mDataList.clear();
		notifyDataSetChanged();
	}

	public void addMessage(ChatMessageBean messageBean) {
		// Index 0 is the newest slot; notifyItemInserted(0) lets the item animator animate only
		// the new row.
		mDataList.add(0, messageBean);
		notifyItemInserted(0);
	}

	/**
	 * Only the first message with an equal timestamp gets the new content. For timestamps [300,
	 * 200, 100], updating 200 changes index 1 and rebinds every row. With no match, nothing is
	 * changed or notified.
	 */
	public void updateMessage(ChatMessageBean messageBean) {
		int index = -1;
		for (int i = 0; i < mDataList.size(); i++) {
			if (mDataList.get(i).getTimeStamp() == messageBean.getTimeStamp()) {
				index = i;
				mDataList.get(i).setContent(messageBean.getContent());
				break;
			}
		}
		if (index != -1) {
			notifyDataSetChanged();
		}
	}

	public boolean isContain(long timeStamp) {
		int index = -1;
		for (int i = 0; i < mDataList.size(); i++) {
			if (mDataList.get(i).getTimeStamp() == timeStamp) {
				index = i;
				break;
			}
		}
		return index != -1;
	}

	public int getPosition(String audioTag) {
		int index = -1;
		for (int i = 0; i < mDataList.size(); i++) {
			// Exact text comparison returning the first match or -1, so two messages with the same
			// text both resolve to the newer one's index.
			if (mDataList.get(i).getContent().equals(audioTag)) {
				index = i;
				break;
			}
		}
		return index;
	}

	public void removeFirstMessage() {
		if (mDataList.isEmpty()) {
			return;
		}
		// The last index holds the oldest message; with three messages index 2 is removed and that
		// single removal is notified.
		int index = mDataList.size() - 1;
		mDataList.remove(index);
		notifyItemRemoved(index);
	}

	@Override
	public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ChatViewHolder(mLayoutInflater.inflate(R.layout.item_chat, parent, false));
	}

	@Override
	public void onBindViewHolder(ChatViewHolder holder, int position) {
		holder.update(position);
	}

	@Override
	public int getItemCount() {
		return mDataList.size();
	}

	class ChatViewHolder extends RecyclerView.ViewHolder {

		TextView mTv;

		public ChatViewHolder(View itemView) {
			super(itemView);
			mTv = (TextView)itemView;
		}

		public void update(int position) {
			// The bound position is also stored as the view's tag.
			mTv.setTag(position);
			ChatMessageBean data = mDataList
					.get(position);

			final float fontSize;
			mTv.setTextColor(mContext.getResources().getColor(R.color.black));
			fontSize = mNormalMessageFontSize;
			mTv.setTextSize(fontSize);
			mTv.setText(data.getContent());
		}
	}
}
