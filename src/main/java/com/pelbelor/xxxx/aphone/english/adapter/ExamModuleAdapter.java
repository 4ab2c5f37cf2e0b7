package com.pelbelor.xxxx.aphone.english.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.english.activity.course.AssignmentExplainVideoActivity;
import com.pelbelor.xxxx.aphone.entity.RspExamContent;

import zhl.common.utils.ScreenUtils;

/**
 * Description:试题模块适配器
 **/
public class ExamModuleAdapter extends BaseQuickAdapter<RspExamContent.ResModuleBean, com.pelbelor.xxxx.aphone.english.adapter.BaseViewHolder> {
    /**
     * Cast to Activity when question buttons are inflated, so the adapter must be built with an
     * Activity.
     */
    private Context context;
    /**
     * Holds 0 and null until setExamInfo is called; question taps pass whatever values are present
     * at that moment.
     */
    private int sourceType;
    private String sourceId;
    private String label;

    public ExamModuleAdapter(Context context, int dataId) {
        super(dataId);
        this.context = context;
    }

    public void setExamInfo(int sourceType, String sourceId) {
        this.sourceType = sourceType;
        this.sourceId = sourceId;
    }

    @Override
    protected void convert(com.pelbelor.xxxx.aphone.english.adapter.BaseViewHolder helper, RspExamContent.ResModuleBean item) {
        // An empty name is replaced by an empty string rather than skipped, so a recycled row does
        // not keep the previous module's name.
        if (!TextUtils.isEmpty(item.module_name)) {
            helper.setText(R.id.tv_page_num, item.module_name);
        } else {
            helper.setText(R.id.tv_page_num, "");
        }

        // Rows are recycled, so without removeAllViews the question buttons of earlier modules
        // would pile up in this layout.
        FlexboxLayout tagFlowLayout = helper.getView(R.id.flex_box_layout);
        tagFlowLayout.removeAllViews();
        for (RspExamContent.ResModuleBean.ResModuleQuesBean resModuleQuesBean : item.res_module_ques) {
            addQuestionItem(helper, tagFlowLayout, resModuleQuesBean);
        }
    }

    /**
     * Builds one numbered button for a question and appends it to the module's flex layout.
     * Tapping the button opens AssignmentExplainVideoActivity with the question guid, 0, and the
     * exam source type and id.
     */
    private void addQuestionItem(com.pelbelor.xxxx.aphone.english.adapter.BaseViewHolder helper, FlexboxLayout tagFlowLayout, RspExamContent.ResModuleBean.ResModuleQuesBean data) {
        Activity activity = (Activity) context;
        // Each button is 44 by 32 dp with a 12 dp gap on its left, and all three sizes are
        // converted to pixels.
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ScreenUtils.dp2px(context, 44.0F), ScreenUtils.dp2px(context, 32.0F));
        lp.leftMargin = ScreenUtils.dp2px(context, 12.0F);
        // The layout is inflated with no parent, so the XML root's layout params are not applied;
        // the params set on the next line supply the size.
        RelativeLayout quesItemLayout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.assignment_item_bg, null);
        quesItemLayout.setLayoutParams(lp);
        TextView tvOrder = (TextView) quesItemLayout.findViewById(R.id.tv_order);
        quesItemLayout.setBackgroundResource(R.drawable.zyjj_can_click_icon);
        tvOrder.setTextColor(ContextCompat.getColor(context, R.color.color_5EA900));
        tvOrder.setText(String.valueOf(data.ques_order));

        quesItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                AssignmentExplainVideoActivity.start(context, data.ques_guid, 0, sourceType, sourceId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tagFlowLayout.addView(quesItemLayout);
    }
}
