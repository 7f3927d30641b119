/*
 * onCreateView inflates the tab and creates the presenter. It wires row taps (by position), the
 * user area and the settings entry to the presenter, then asks the presenter for the menu. The
 * presenter answers through the IPersonalCenterView methods. Every onResume refreshes the user
 * info and head picture. onDestroyView tells the presenter to stop. The head picture is read
 * straight from TuyaUser, not through the presenter.
 */
package com.tuya.smart.personal.white.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.PersonalMenuAdapter;
import com.tuya.smart.personal.base.view.IPersonalCenterView;
import com.tuya.smart.sdk.TuyaUser;

import java.util.ArrayList;

import unnamed.ImageLoader;
import unnamed.PersonalCenterPresenter;

/**
 * The home screen's personal tab: the user's head picture, nickname and phone (tap for the personal info), the
 * settings entry and the menu of the personal center.
 */
public class WhitePersonalCenterFragment extends BaseFragment implements IPersonalCenterView {
    private PersonalCenterPresenter mPresenter;
    private TextView mNickName;
    private TextView mUserName;
    private ImageView mHeadPic;
    private PersonalMenuAdapter mAdapter;

    public static WhitePersonalCenterFragment newInstance() {
        return new WhitePersonalCenterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personal_fragment_center, container, false);
        initToolbar(view);
        setTitle(getString(R.string.personal_center));
        mNickName = (TextView) view.findViewById(R.id.tv_personal_nickname);
        mUserName = (TextView) view.findViewById(R.id.tv_personal_phone);
        mHeadPic = (ImageView) view.findViewById(R.id.iv_personal_head);
        ListView menuList = (ListView) view.findViewById(R.id.lv_personal_menu);
        // The adapter exists before loadMenuList is called. If the presenter answers at once,
        // updateViewWithAdapter can then use mAdapter.
        mAdapter = new PersonalMenuAdapter(getActivity());
        menuList.setAdapter(mAdapter);
        mPresenter = new PersonalCenterPresenter(getActivity(), this);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Only the tapped position is passed. No header views are added to this list, so
                // it equals the adapter index.
                mPresenter.onMenuItemClick(position);
            }
        });
        view.findViewById(R.id.rl_personal_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openPersonalInfo();
            }
        });
        view.findViewById(R.id.tv_personal_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openSettings();
            }
        });
        mPresenter.loadMenuList();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the tab, so nickname, phone and picture are re-read, for example
        // after the personal info screen.
        mPresenter.refreshUserInfo();
        updateHeadPic();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter was given this fragment as its view, and it is stopped together with the
        // view.
        mPresenter.onDestroy();
    }

    @Override
    public void setNickName(String nickName) {
        mNickName.setText(nickName);
    }

    @Override
    public void setUserName(String userName) {
        mUserName.setText(userName);
    }

    @Override
    public void updateHeadPic() {
        User user = TuyaUser.getUserInstance().getUser();
        // With no user or an empty picture path, the default icon is shown; otherwise the picture
        // at that path is loaded.
        if (user != null && !TextUtils.isEmpty(user.getHeadPic())) {
            ImageLoader.getInstance().load(user.getHeadPic()).into(mHeadPic);
        } else {
            mHeadPic.setImageResource(R.drawable.ty_user_icon_default);
        }
    }

    @Override
    public void updateViewWithAdapter(ArrayList<MenuBean> menuList) {
        // setData copies the rows and refreshes. A null list empties the menu.
        mAdapter.setData(menuList);
    }
}
