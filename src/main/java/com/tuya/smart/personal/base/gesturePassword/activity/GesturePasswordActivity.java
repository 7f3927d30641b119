/*
 * onCreate builds a pad of nine image nodes and sends every touch to onPadTouch. onPadTouch
 * highlights each node the finger enters and, when the finger lifts, turns the stroke into a
 * string of node numbers. onDrawn handles that string according to mMode. In setup mode, the first
 * draw is kept in mFirstDraw and the password is saved only when a second draw matches it.
 * Otherwise the encoded draw is compared with the stored one, failures are counted and draws are
 * refused while locked. Modify switches mode to setup after a successful verify.
 */
package com.tuya.smart.personal.base.gesturePassword.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.personal.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.GestureNode;
import unnamed.GesturePasswordUtil;
import unnamed.UserPreferences;

/**
 * The gesture password pad: nine nodes joined by one stroke, read as the node numbers 1-9 in stroke order. Modes
 * (extra "mode_type"): verify the set password, set up a new one (drawn twice), or modify (verify, then set up).
 * A verified or saved password answers RESULT_OK.
 */
public class GesturePasswordActivity extends BaseActivity {
    /**
     * While the lock flag is set and getLockDuration() is at most this value, every draw is
     * refused. Past it, the lock is reset and the draw is checked as usual.
     */
    private static final long LOCK_TIME = 3600000L;

    /**
     * Filled on the first touch, not in onCreate, because the nodes have no laid-out bounds before
     * layout.
     */
    private final List<GestureNode> mNodes = new ArrayList<>();
    /**
     * Nodes in the order the finger entered them. A node enters at most once, because highlighted
     * nodes are skipped.
     */
    private final List<GestureNode> mStroke = new ArrayList<>();
    private GridLayout mPad;
    private TextView mTip;
    private String mMode;
    /**
     * Null until the first setup draw. It goes back to null on a mismatch, so setup starts over.
     */
    private String mFirstDraw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_gesture_password);
        initToolbar();
        setTitle(R.string.gesture_draw);
        setDisplayHomeAsUpEnabled();
        mMode = getIntent().getStringExtra("mode_type");
        mTip = (TextView) findViewById(R.id.tv_gesture_tip);
        mPad = (GridLayout) findViewById(R.id.gl_gesture_pad);
        for (int i = 0; i < 9; i++) {
            ImageView node = new ImageView(this);
            node.setBackgroundResource(R.drawable.gesture_node_normal);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // Each node is 56dp converted to pixels, with half that as margin on every side.
            int size = (int) (56 * getResources().getDisplayMetrics().density);
            params.width = size;
            params.height = size;
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            mPad.addView(node, params);
        }
        mPad.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onPadTouch(event);
                // Consuming ACTION_DOWN makes the pad receive the MOVE and UP events that follow.
                return true;
            }
        });
        mTip.setText(R.string.gesture_draw);
    }

    private void onPadTouch(MotionEvent event) {
        if (mNodes.isEmpty()) {
            for (int i = 0; i < mPad.getChildCount(); i++) {
                ImageView image = (ImageView) mPad.getChildAt(i);
                // Numbers run 1 to 9 in the grid's child order (i + 1).
                mNodes.add(new GestureNode(image.getLeft(), image.getRight(), image.getTop(), image.getBottom(), image, i + 1));
            }
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new stroke clears the highlights left by the previous one.
            clearStroke();
        }
        for (GestureNode node : mNodes) {
            // Event coordinates and node bounds are both relative to the pad. For example, a
            // stroke across the top row left to right gives "123".
            if (!node.isHighlighted() && event.getX() >= node.getLeftX() && event.getX() <= node.getRightX()
                    && event.getY() >= node.getTopY() && event.getY() <= node.getBottomY()) {
                node.setHighlighted(true);
                mStroke.add(node);
            }
        }
        // A lift that entered no node produces no password.
        if (event.getAction() == MotionEvent.ACTION_UP && !mStroke.isEmpty()) {
            StringBuilder password = new StringBuilder();
            for (GestureNode node : mStroke) {
                password.append(node.getIndex());
            }
            onDrawn(password.toString());
        }
    }

    private void onDrawn(String password) {
        if (GesturePasswordUtil.MODE_SETUP.equals(mMode)) {
            if (mFirstDraw == null) {
                mFirstDraw = password;
                mTip.setText(R.string.gesture_draw_again);
                clearStroke();
            } else if (mFirstDraw.equals(password)) {
                // Stores the encoded form, then sets the flag that marks the gesture password as
                // on.
                GesturePasswordUtil.savePassword(GesturePasswordUtil.encodePassword(password));
                UserPreferences.putBoolean("setting_gesture_password", true);
                setResult(RESULT_OK);
                finish();
            } else {
                // On a mismatch the first draw is dropped, so the user draws twice again.
                mFirstDraw = null;
                showError(R.string.gesture_not_match);
            }
            return;
        }
        // verify, or the first step of modify
        if (UserPreferences.getBoolean("gesture_password_try_more_lock")) {
            if (GesturePasswordUtil.getLockDuration() <= LOCK_TIME) {
                showError(R.string.gesture_locked);
                return;
            }
            GesturePasswordUtil.resetTryLock();
        }
        if (GesturePasswordUtil.encodePassword(password).equals(UserPreferences.getString("gesture_password"))) {
            GesturePasswordUtil.resetTryTime();
            if (GesturePasswordUtil.MODE_MODIFY.equals(mMode)) {
                // Once verified, modify continues as setup. mFirstDraw is still null, so the new
                // password must be drawn twice.
                mMode = GesturePasswordUtil.MODE_SETUP;
                mTip.setText(R.string.gesture_draw_new);
                clearStroke();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            GesturePasswordUtil.recordFailedTry();
            showError(R.string.gesture_wrong);
        }
    }

    /**
     * Marks the stroke's nodes as errors and empties mStroke. Highlights stay until the next
     * ACTION_DOWN calls clearStroke.
     */
    private void showError(int tip) {
        mTip.setText(tip);
        for (GestureNode node : mStroke) {
            node.showError();
        }
        mStroke.clear();
    }

    private void clearStroke() {
        for (GestureNode node : mNodes) {
            node.setHighlighted(false);
        }
        mStroke.clear();
    }
}
