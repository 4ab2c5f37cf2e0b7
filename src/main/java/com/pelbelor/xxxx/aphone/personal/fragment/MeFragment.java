package com.pelbelor.xxxx.aphone.personal.fragment;

import android.view.View;
import android.widget.TextView;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.fragment.BaseVpFragment;
import com.pelbelor.xxxx.aphone.personal.activity.MeSettingActivity;
import com.pelbelor.xxxx.aphone.personal.entity.UserEntity;

import zhl.common.oauth.OauthApplicationLike;

/**
 * 我的页：当前用户的姓名，以及进入设置页的入口
 */
public class MeFragment extends BaseVpFragment {

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initView() {
        rootView.findViewById(R.id.rl_me_setting).setOnClickListener(this);
    }

    @Override
    public void initData() {
        Object user = OauthApplicationLike.getUserEntity();
        String name = user instanceof UserEntity ? ((UserEntity) user).real_name : null;
        ((TextView) rootView.findViewById(R.id.tv_me_name)).setText(name == null || name.isEmpty() ? "未设置姓名" : name);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_me_setting) {
            MeSettingActivity.start(getContext());
        }
    }
}
