package com.pelbelor.xxxx.aphone.dialog;

import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.fragment.BaseNoTitileDialogFragment;
import com.pelbelor.xxxx.aphone.common.holder.ItemViewHolder;
import com.pelbelor.xxxx.aphone.event.ClassJoinedEvent;
import com.pelbelor.xxxx.aphone.ui.normal.EditText;

/**
 * Search dialog whose layout and view lookup come from the base fragment through getLayoutId and
 * initViews. A search reads the trimmed input and accepts it only when it is 8 or 11 characters
 * long. An accepted value is posted on the default EventBus as a ClassJoinedEvent and the dialog
 * closes; other input shows a toast and leaves it open.
 */
public class ClassSearchDialog extends BaseNoTitileDialogFragment {

    private EditText searchInput;

    public static ClassSearchDialog newInstance() {
        ClassSearchDialog fm = new ClassSearchDialog();
        return fm;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_class_search;
    }

    @Override
    public void initViews(ItemViewHolder holder, BaseNoTitileDialogFragment base) {
        holder.getView(R.id.iv_close).setOnClickListener(this);
        holder.getView(R.id.btn_search).setOnClickListener(this);
        // onClick relies on this assignment, so initViews must have run before any click.
        searchInput = (EditText) holder.getView(R.id.et_search);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                // Trimming means " 12345678 " counts as 8 characters and is accepted.
                String info = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(info)) {
                    showToast("请输入内容");
                } else if (info.length() == 8 || info.length() == 11) {
                    // The result goes out through the default EventBus rather than a callback, so
                    // any registered subscriber gets it; the dialog is dismissed after posting.
                    de.greenrobot.event.EventBus.getDefault().post(new ClassJoinedEvent(0, info));
                    dismiss();
                } else {
                    showToast("您输入的班号或老师的手机号有误");
                }
                break;

            case R.id.iv_close:
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
