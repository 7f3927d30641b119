/*
 * Sets vertical spacing for chat rows so that a lone message, or the newest one, sits toward the
 * middle of the list. Each row is identified by matching its TextView text against the adapter's
 * messages. The base spacing is 20dp converted to pixels.
 */
package com.tuya.speech.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;

import unnamed.DensityUtil;

/**
 * 聊天RecyclerView的Decoration
 */
public class ChatItemDecoration extends RecyclerView.ItemDecoration {

	private static final String TAG = "ChatItemDecorationHuohuo";
	private ChatAdapter mChatAdapter;
	private int mNormalItemDecoration;
	private LinearLayoutManager mLayoutManager;

	public ChatItemDecoration(Context context, ChatAdapter chatAdapter, LinearLayoutManager linearLayoutManager) {
		mChatAdapter = chatAdapter;
		mNormalItemDecoration = DensityUtil.dp2px(context, 20);
		mLayoutManager = linearLayoutManager;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int viewHeight = view.getHeight();
		if (viewHeight == 0) {
			viewHeight = 60;
			//view尚未布局完成时暂用60作为高度
		}

		String cactusCommandTag = "";

		if (view instanceof TextView) {
			cactusCommandTag = ((TextView) view).getText().toString();
		} else {
			L.e(TAG, "view type error");
		}

		int top = 0, bottom = 0;
		// Single message: for a 1000px parent and a 60px row, bottom = (1000 - 60) * 2 / 5 =
		// 376px, and top is half the base spacing.
		if (mChatAdapter.getItemCount() == 1) {
			top = mNormalItemDecoration / 2;
			//如果item的数量是1，就把该项目设置在比正常情况稍掉点的位置
			bottom = (parent.getHeight() - viewHeight) * 2 / 5;
		} else {
			// A non-TextView row has empty text, which matches only a message with empty content
			// and otherwise yields -1, taking the default branch.
			switch (mChatAdapter.getPosition(cactusCommandTag)) {
				case 0:
					top = mNormalItemDecoration;
					// Newest row: for a 1000px parent and a 60px row, bottom = (1000 - 60 - 60) /
					// 2 = 440px; position 1 gets no offsets at all.
					bottom = (parent.getHeight() - viewHeight - 60) / 2;
					break;
				case 1:

					break;
				default:
					top = 0;
					bottom = mNormalItemDecoration;
					break;
			}
		}

		outRect.set(0, top, 0, bottom);
	}
}
