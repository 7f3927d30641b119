package com.tuya.smart.widget.recyclerView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list layout manager; a wrap_content RecyclerView is measured to the height of its items
 * (LinearLayoutManager measures itself automatically).
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
