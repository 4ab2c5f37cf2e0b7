/*
 * The 我的 page shows the signed-in user's name and opens the settings page or a textbook chooser
 * for Chinese or math. initView wires the three rows to onClick. initData reads the current user
 * from OauthApplicationLike.
 */
package com.pelbelor.xxxx.aphone.personal.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.chinese.activity.ChineseBookChooseActivity;
import com.pelbelor.xxxx.aphone.common.fragment.BaseVpFragment;
import com.pelbelor.xxxx.aphone.math.activity.ChooseMathBookActivity;
import com.pelbelor.xxxx.aphone.personal.activity.MeSettingActivity;
import com.pelbelor.xxxx.aphone.personal.entity.UserEntity;

import zhl.common.oauth.OauthApplicationLike;

/**
 * 我的页：当前用户的姓名，语文课本、数学课本与设置页的入口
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
        rootView.findViewById(R.id.rl_me_chinese_book).setOnClickListener(this);
        rootView.findViewById(R.id.rl_me_math_book).setOnClickListener(this);
        rootView.findViewById(R.id.rl_me_setting).setOnClickListener(this);
    }

    @Override
    public void initData() {
        Object user = OauthApplicationLike.getUserEntity();
        // Anything other than a UserEntity, including null, counts as no name. A null or empty
        // name shows 未设置姓名.
        String name = user instanceof UserEntity ? ((UserEntity) user).real_name : null;
        ((TextView) rootView.findViewById(R.id.tv_me_name)).setText(name == null || name.isEmpty() ? "未设置姓名" : name);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_me_setting) {
            MeSettingActivity.start(getContext());
        } else if (v.getId() == R.id.rl_me_chinese_book) {
            openBookChooser(ChineseBookChooseActivity.class);
        } else if (v.getId() == R.id.rl_me_math_book) {
            openBookChooser(ChooseMathBookActivity.class);
        }
    }

    /**
     * 与 JumpRouter 的跳转 48、49 一样打开课本选择页
     */
    private void openBookChooser(Class<?> chooser) {
        Intent intent = new Intent(getContext(), chooser);
        // The new-task flag lets the start work whatever kind of context getContext returns.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
