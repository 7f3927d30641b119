/*
 * Lists people in one of two tabs, each with its own presenter. The sent tab uses a
 * SharedSentPresenter and the received tab uses a SharedReceivedPresenter. Switching tabs destroys
 * the old presenter, builds the new one and reloads the list. Rows are display strings, and
 * mPersons keeps the PersonBean for each row at the same index, so taps and long presses can find
 * the person behind a row. The list is also reloaded on every resume.
 */
package com.tuya.smart.personal.base.activity.share;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.android.user.bean.PersonBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.view.share.ISharedSentView;

import java.util.ArrayList;

import unnamed.SharedReceivedPresenter;
import unnamed.SharedSentPresenter;

/**
 * The users the signed-in user shares devices with (tab 0) or who share with the signed-in user
 * (tab 1, the "current_tab" extra): tap one to see what is shared, long-press to stop sharing, and
 * the add entry to share devices with someone.
 */
public class SharedActivity extends BaseActivity implements ISharedSentView {
    /**
     * This field also holds a SharedReceivedPresenter, so that class must be a subtype of
     * SharedSentPresenter.
     */
    private SharedSentPresenter mPresenter;
    private ArrayAdapter<String> mAdapter;
    /**
     * Kept in step with mAdapter by updateList; index i in this list is row i on screen.
     */
    private final ArrayList<PersonBean> mPersons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_shared);
        initToolbar();
        setTitle(R.string.menu_title_share);
        setDisplayHomeAsUpEnabled();
        ListView list = (ListView) findViewById(R.id.lv_shared);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used as an index into mPersons, which works because updateList
                // fills both lists in the same order.
                mPresenter.openShareEdit(mPersons.get(position), position);
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.confirmDelete(mPersons.get(position));
                // Returning true marks the long press as handled, so it is not also treated as a
                // click.
                return true;
            }
        });
        findViewById(R.id.tv_shared_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openSelectDevs();
            }
        });
        RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_shared);
        // The listener is attached before the starting tab is checked, so that check runs showTab.
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId == R.id.rb_shared_received);
            }
        });
        // A "current_tab" of 1 opens the received tab; 0, a missing extra or any other value opens
        // the sent tab.
        tabs.check(getIntent().getIntExtra("current_tab", 0) == 1 ? R.id.rb_shared_received : R.id.rb_shared_sent);
    }

    /**
     * Replaces the presenter for the chosen tab. For example, received = true hides the add entry,
     * shows the "nothing received" text and loads through a SharedReceivedPresenter.
     */
    private void showTab(boolean received) {
        if (mPresenter != null) {
            // The old presenter is shut down first, so the tab being left stops working on this
            // view.
            mPresenter.onDestroy();
        }
        mPresenter = received ? new SharedReceivedPresenter(this, this) : new SharedSentPresenter(this, this);
        setViewVisibleOrGone(findViewById(R.id.tv_shared_add), !received);
        ((TextView) findViewById(R.id.tv_shared_empty)).setText(received ? R.string.share_received_none : R.string.share_none);
        // Empties the list before loading, so the old tab's people never show under the new tab.
        updateList(new ArrayList<PersonBean>());
        mPresenter.loadList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.loadList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void updateList(ArrayList<PersonBean> persons) {
        mPersons.clear();
        mPersons.addAll(persons);
        mAdapter.clear();
        for (PersonBean person : persons) {
            mAdapter.add(person.getName() + " (" + person.getUsername() + ")");
        }
        // The empty text shows only when there are no people.
        setViewVisibleOrGone(findViewById(R.id.tv_shared_empty), persons.isEmpty());
    }

    @Override
    public void finishLoad() {
    }

    @Override
    public void reloadBaseView() {
        // Uses the people already held, so the empty text can be updated without a new load.
        setViewVisibleOrGone(findViewById(R.id.tv_shared_empty), mPersons.isEmpty());
    }

    /**
     * A single place for showing or hiding a view, used for the add entry and the empty text.
     */
    private static void setViewVisibleOrGone(View view, boolean visible) {
        if (visible) {
            setViewVisible(view);
        } else {
            setViewGone(view);
        }
    }
}
