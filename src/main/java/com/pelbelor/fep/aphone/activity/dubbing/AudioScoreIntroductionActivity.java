/*
 * Shows a screen titled with the scoring-system string, with a back control that closes it and a
 * button that opens a fixed payment-center page in an in-app web view. onCreate sets the layout,
 * lets ViewUtils fill the @ViewInject fields, then wires listeners and the title, and all clicks
 * arrive at this activity's onClick.
 */
package com.pelbelor.fep.aphone.activity.dubbing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelbelor.xxxx.aphone.english.activity.discover.CommonWebViewActivity;
import com.pelbelor.xxxx.aphone.ui.normal.TextView;
import com.pelbelor.xxxx.aphone.R;

import zhl.common.base.BaseContextActivity;

/**
 *
 * 配音打分介绍
 */
public class AudioScoreIntroductionActivity extends BaseContextActivity
{
    @ViewInject(R.id.tv_back)
    TextView backView;
    @ViewInject(R.id.tv_title)
    TextView titleView;
    @ViewInject(R.id.btn_open_vip)
    Button openVipButton;

    public static void start(Context context){
        context.startActivity(new Intent(context, AudioScoreIntroductionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_score_introduction);
        // Injection must come before the two init calls, since both use the injected fields and
        // would find them null otherwise.
        ViewUtils.inject(this);
        initComponentEvent();
        initComponentValue();
    }

    @Override
    public void initComponentEvent()
    {
        super.initComponentEvent();
        // Both views use this activity as listener, so their clicks are told apart by view id in
        // onClick.
        backView.setOnClickListener(this);
        openVipButton.setOnClickListener(this);
    }

    @Override
    public void initComponentValue()
    {
        super.initComponentValue();
        titleView.setText(getString(R.string.specialty_scoring_system));
    }

    @Override
    public void onClick(View v)
    {
        // The base class sees each click first, before the id switch here.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_open_vip:
                CommonWebViewActivity.start(this,"https://parent.paycenter.example/paycenter/index.html",true);
                break;
            // Clicks from any other view are left to the base class handling above.
            default:
                break;
        }
    }

}
