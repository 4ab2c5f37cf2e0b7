/*
 * Warns before playing video off Wi-Fi and reports the user's choice over the default EventBus.
 * The view is inflated, its texts are filled in and its width is set to 80% of the screen. It is
 * then wrapped in a frame so that this width survives. Confirm posts a WifiStateChangeEvent with 1
 * and, if the skip box is ticked, stores false under "pref_show_wifi_tip"; cancel posts one with
 * 2. Both buttons dismiss the dialog.
 */
package com.velvalix.frame.diandu.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.event.WifiStateChangeEvent;
import com.velvalix.frame.diandu.utils.PrefsUtil;

import org.greenrobot.eventbus.EventBus;

public class WifiTipDialog extends DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView confirmView,cancelView,titleView,contentView;
    private LinearLayout rootLayout;
    private CheckBox skipTipCheckBox;

    private void initViews(View view) {
        rootLayout= (LinearLayout) view.findViewById(R.id.ll_root);
        contentView= (TextView) view.findViewById(R.id.tv_content);
        cancelView= (TextView) view.findViewById(R.id.cancel);
        confirmView= (TextView) view.findViewById(R.id.confirm);
        titleView= (TextView) view.findViewById(R.id.title);
        skipTipCheckBox= (CheckBox) view.findViewById(R.id.cb_issele);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        skipTipCheckBox.setOnCheckedChangeListener(this);
        setViewContents();
        // Touching outside the dialog does not close it.
        getDialog().setCanceledOnTouchOutside(false);
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // On a screen 1080 pixels wide the view gets 1080 × 0.8 = 864 px; the height stays
        // wrap_content.
        params.width = (int) (getActivity().getResources().getDisplayMetrics().widthPixels*0.8);
        view.setLayoutParams(params);
    }

    private void setViewContents() {
        titleView.setText("温馨提示");
        contentView.setText("非Wi-Fi环境下播放视频，将消耗您的手机流量，是否继续?");
        skipTipCheckBox.setText("下次不再提示，直接播放");
        confirmView.setText("继续");
        cancelView.setText("取消");
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cancel) {
            // Cancel posts 2 and confirm posts 1; subscribers tell the two choices apart by this
            // value.
            EventBus.getDefault().post(new WifiStateChangeEvent(2));
            dismiss();

        } else if (i == R.id.confirm) {
            if (skipTipCheckBox.isChecked()) {
                // The preference is written only on confirm, so ticking the box and then
                // cancelling stores nothing.
                PrefsUtil.putBooleanPref(getActivity(),"pref_show_wifi_tip",false);
            }
            EventBus.getDefault().post(new WifiStateChangeEvent(1));
            dismiss();

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view=View. inflate(getActivity(), R.layout.dialog_wifi_tip, null);
        // The title feature has to be requested before the dialog's content is set, which is why
        // this runs in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews(view);
        // The dialog gives the view it is handed match_parent; in a frame the view keeps the size
        // set in initViews.
        FrameLayout frame = new FrameLayout(getActivity());
        frame.addView(view);
        return frame;
    }
}
