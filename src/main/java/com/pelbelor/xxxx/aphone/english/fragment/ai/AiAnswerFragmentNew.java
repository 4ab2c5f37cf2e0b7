/*
 * Shows the AI recognition result for one sub-question and lets the user ask for a regrade or
 * report a recognition error. newInstance packs the answer entity and a source tag into arguments,
 * and onCreate reads them back. onCreateView inflates the layout, injects the annotated views,
 * then runs initValues to fill the result and standard-answer text, and initEvents to choose which
 * regrade controls show for that source. Button clicks send request 431 (regrade or cancel) and
 * the report popup sends request 465. onSuccess shows a toast and posts an AnswerChangedEvent
 * carrying the same entity on EventBus.
 */
package com.pelbelor.xxxx.aphone.english.fragment.ai;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.widget.text.span.BetterImageSpan;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.event.AnswerChangedEvent;
import com.pelbelor.xxxx.aphone.english.entity.ai.AiAnswerEntity;
import com.pelbelor.xxxx.aphone.util.ChannelUtil;

import zhl.common.base.BaseFragment;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request;
import zhl.common.request.Response;

/**
 * 类名：AiAnswerFragmentNew
 * 功     能：单词答案布局
 */
public class AiAnswerFragmentNew extends BaseFragment implements RequestCallback {

    /**
     * Problem-type codes sent with request 465: the popup's answer-wrong option (tv_answer_wrong)
     * sends RESULT_RIGHT, i.e. 1, and its judged-wrong option (tv_make_wrong) sends RESULT_WRONG,
     * i.e. 2.
     */
    private static final int RESULT_RIGHT = 1;
    private static final int RESULT_WRONG = 2;
    //    --------------------改判状态相关控件--------------------
    @ViewInject(R.id.btn_eng_ai_to_right)
    ImageButton btnRight;
    @ViewInject(R.id.btn_eng_ai_to_wrong)
    ImageButton btnWrong;
    @ViewInject(R.id.btn_eng_ai_to_cancel)
    ImageButton btnCancel;
    //    --------------------答案区域相关控件--------------------
    @ViewInject(R.id.view_answer)
    LinearLayout answerLayout;
    //    标准答案
    @ViewInject(R.id.tv_eng_ai_answer)
    TextView answerText;
    //    智能阅卷结果反馈
    @ViewInject(R.id.tv_eng_ai_result)
    TextView resultText;
    //    报错
    @ViewInject(R.id.tv_eng_ai_report_error)
    TextView reportErrorText;
    //    报错弹窗
    private PopupWindow popupWindow;
    //    答案实体
    private AiAnswerEntity entity;

    /**
     * "FROM_ZXF" shows the regrade buttons and the report link, and "FROM_WLW" hides them all;
     * null, empty or any other value leaves every control as the layout inflated it, with no click
     * listener attached.
     */
    private String fromWhere;

    /**
     * Arguments are the only way data reaches this fragment: an instance made with the bare
     * constructor has null arguments, so onCreate would throw when it reads them.
     */
    public static AiAnswerFragmentNew newInstance(AiAnswerEntity entity, String fromWhere) {
        Bundle args = new Bundle();
        args.putSerializable("entity", entity);
        args.putString("FROM_WHERE", fromWhere);
        AiAnswerFragmentNew fragment = new AiAnswerFragmentNew();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entity = (AiAnswerEntity) getArguments().getSerializable("entity");
        fromWhere = getArguments().getString("FROM_WHERE");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.ai_answer_layout_new, container, false);
        // Injection must run before initValues and initEvents, because both use the @ViewInject
        // fields, which stay null until this call fills them.
        ViewUtils.inject(this, rootView);
        initValues();
        initEvents();
        return rootView;
    }

    @Override
    public void initEvents() {
        if (!TextUtils.isEmpty(fromWhere)) {
            if (fromWhere.equals("FROM_ZXF")) {
                //       改判按钮的设置
                btnRight.setVisibility(View.VISIBLE);
                btnWrong.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                // Listeners go on all three buttons before the state checks below hide some of
                // them, so whichever button stays visible is clickable.
                btnRight.setOnClickListener(this);
                btnWrong.setOnClickListener(this);
                btnCancel.setOnClickListener(this);
                //      答案状态
                int real_correct = entity.chaneg_correct;
                // With a regrade already requested (change_status 1), only the cancel button
                // shows, and its icon reflects the verdict that was asked for: chaneg_correct 1
                // picks the to-right cancel image, any other value picks the to-wrong one.
                if (entity.change_status == 1) {
                    //已经申请（改判状态不用显示）
                    btnCancel.setVisibility(View.VISIBLE);
                    btnRight.setVisibility(View.GONE);
                    btnWrong.setVisibility(View.GONE);
                    btnCancel.setBackgroundResource(R.drawable.shape_eng_ai_answer_change_cancel_bg);
                    btnCancel.setImageResource(real_correct == 1 ? R.drawable.img_eng_ai_record_change_to_right_cancel : R.drawable.img_eng_ai_record_change_to_wrong_cancel);
                } else {
                    btnCancel.setVisibility(View.GONE);
                    btnRight.setImageResource(R.drawable.img_eng_ai_record_change_to_right);
                    btnRight.setBackgroundResource(R.drawable.shape_eng_ai_answer_change_bg);
                    btnWrong.setImageResource(R.drawable.img_eng_ai_record_change_to_wrong);
                    btnWrong.setBackgroundResource(R.drawable.shape_eng_ai_answer_change_bg);
                    // For a question type other than 1, both directions are offered; a recognised
                    // type offers only the opposite of its current verdict, e.g. chaneg_correct 1
                    // shows just the to-wrong button and 0 shows just the to-right button.
                    if (entity.supportType != 1) {
                        btnRight.setVisibility(View.VISIBLE);
                        btnWrong.setVisibility(View.VISIBLE);
                    } else {
                        btnRight.setVisibility(real_correct == 1 ? View.GONE : View.VISIBLE);
                        btnWrong.setVisibility(real_correct == 1 ? View.VISIBLE : View.GONE);
                    }
                }
                //      智能阅卷结果反馈
                reportErrorText.setOnClickListener(this);
                reportErrorText.setVisibility(View.VISIBLE);
            } else if (fromWhere.equals("FROM_WLW")) {
            //      默写答案布局（隐藏所有改判控件、取消等）
                btnRight.setVisibility(View.GONE);
                btnWrong.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                reportErrorText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One listener serves the three regrade buttons, the report link and both popup options, which
     * showReportPopup also wires to this fragment; every click, matched or not, is passed to
     * SensorsDataAutoTrackHelper at the end.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
//            提交报错
            case R.id.tv_eng_ai_report_error:
                showReportPopup();
                break;
//            取消申请改判
            case R.id.btn_eng_ai_to_cancel:
                showLoadingDialog();
                // Cancelling resends the entity's original verdict (correct) for this option,
                // while the two buttons below send a fixed 1 or 0. All three use request type 431,
                // and onSuccess tells them apart only by whether btnCancel is visible.
                executeRequest(RequestFactory.create(431, entity.option_id, entity.correct), this);
                break;
//            转化为正确
            case R.id.btn_eng_ai_to_right:
                showLoadingDialog();
                executeRequest(RequestFactory.create(431, entity.option_id, 1), this);
                break;
//            转化为错误
            case R.id.btn_eng_ai_to_wrong:
                showLoadingDialog();
                executeRequest(RequestFactory.create(431, entity.option_id, 0), this);
                break;
//            报错弹窗 - 答案错误
            case R.id.tv_answer_wrong:
                submitResult(RESULT_RIGHT);
                // popupWindow is set here because these two ids exist only in the popup view,
                // which showReportPopup assigns to popupWindow in the same call that wires their
                // listeners.
                popupWindow.dismiss();
                break;
//            报错弹窗 - 判定错误
            case R.id.tv_make_wrong:
                submitResult(RESULT_WRONG);
                popupWindow.dismiss();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 提交报错
     *
     * @param result 问题类型
     */

    private void submitResult(int result) {
        // The reply comes back through onSuccess, which recognises it by request type 465 and
        // shows a different toast from the regrade requests.
        execute(RequestFactory.create(465, entity.option_id, result), this);
    }

    @Override
    public void initValues() {
        // For a question type other than 1, the answer area is hidden and ori_answer becomes the
        // result text; AiImageFragment fills ori_answer with a formatted hint for such types. For
        // type 1, the result comes from correct and the standard answer is built from
        // display_type.
        if (entity.supportType != 1) {
            if (answerLayout.getVisibility() != View.GONE) {
                answerLayout.setVisibility(View.GONE);
            }
            resultText.setText(buildResultText(entity.ori_answer));
        } else {
            //智能阅卷结果反馈
            if (entity.correct == 1) {
                resultText.setText(buildResultText("正确"));
            } else {
                resultText.setText(buildResultText("错误"));
            }
            //标准答案
            if (answerLayout.getVisibility() != View.VISIBLE) {
                answerLayout.setVisibility(View.VISIBLE);
            }
            answerText.setText(buildAnswerText());

            //设置报错显示
            if (entity.error_feedback == 8) {
                // error_feedback 8 marks a report that was already sent, so the link reads 已报错 and
                // is disabled; any other value keeps it clickable.
                reportErrorText.setText("已报错");
                reportErrorText.setEnabled(false);
            } else {
                reportErrorText.setText("报错");
                reportErrorText.setEnabled(true);
            }
        }
    }

    //智能阅卷结果反馈
    private SpannableStringBuilder buildResultText(String resultT) {
        // The gray fixed label is followed by the result in the default text color, e.g. 智能识别结果：
        // followed by 正确.
        String s = "智能识别结果：";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(grayText(s));
        builder.append(colorText(resultT));
        return builder;
    }

    //标准答案
    private SpannableStringBuilder buildAnswerText() {
        String s = "标准答案为：";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(grayText(s));
        String ori_answer = entity.ori_answer;
        //ori_answer格式不符时解析会抛异常，此时保留已拼接内容
        try {
            // display_type chooses the rendering. -100 and 0 print ori_answer as text; 1 and 2 map
            // "0" and "1" to a pair of images; 3 maps them to 不填 or 正确. Any other ori_answer in
            // cases 1 to 3, or any unlisted display type, leaves only the label.
            switch (entity.display_type) {
                case -100:
                case 0:
                    builder.append(colorText(ori_answer));
                    break;
                case 1:
                    if ("0".equals(ori_answer)) {
                        builder.append(imageSpan(R.drawable.ai_answer_wrong));
                    } else if ("1".equals(ori_answer)) {
                        builder.append(imageSpan(R.drawable.ai_answer_right));
                    }
                    break;
                case 2:
                    if ("0".equals(ori_answer)) {
                        builder.append(imageSpan(R.drawable.ai_cry));
                    } else if ("1".equals(ori_answer)) {
                        builder.append(imageSpan(R.drawable.ai_smile));
                    }
                    break;
                case 3:
                    if ("0".equals(ori_answer)) {
                        builder.append(colorText("不填"));
                    } else if ("1".equals(ori_answer)) {
                        builder.append(colorText("正确"));
                    }
                    break;
                case 4:
                    //"4_1"只显示下划线后的序号，即“第1个”
                    StringBuilder numberDesc = new StringBuilder("第");
                    numberDesc.append(ori_answer.split("_")[1]);
                    numberDesc.append("个");
                    CharSequence number = colorText(numberDesc.toString());
                    builder.append(number);
                    break;
                case 5:
                    // Entries have the form group_number and are separated by commas. Only the
                    // previous entry's group is compared, so a run in one group is joined with 、
                    // and a group change closes the run with 个. E.g. "1_2,1_3,2_1" yields
                    // 第1组第2、3个, 第2组第1个. Because lastGroupNo starts empty, the first group gets no
                    // separator.
                    String[] values = ori_answer.split(",");
                    String lastGroupNo = "";
                    StringBuilder numberDesc2 = new StringBuilder("第");
                    for (String value : values) {
                        String groupNo = value.split("_")[0];
                        String no = value.split("_")[1];
                        if (groupNo.equals(lastGroupNo)) {
                            numberDesc2.append("、");
                            numberDesc2.append(no);
                        } else {
                            if (!"".equals(lastGroupNo)) {
                                numberDesc2.append("个, 第");
                            }
                            numberDesc2.append(groupNo);
                            numberDesc2.append("组第");
                            numberDesc2.append(no);
                        }
                        lastGroupNo = groupNo;
                    }
                    numberDesc2.append("个");
                    builder.append(colorText(numberDesc2.toString()));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder;
    }

    //图片占位
    private SpannableString imageSpan(int source) {
        // The drawable's intrinsic size becomes its bounds, and the BetterImageSpan covers the
        // single space below, so the image takes the place of one character in the text.
        Drawable drawable = ContextCompat.getDrawable(OwnApplicationLike.getInstance(), source);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        BetterImageSpan imageSpan = new BetterImageSpan(drawable, 2);
        SpannableString spannableString = new SpannableString(" ");
        spannableString.setSpan(imageSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    //灰色字体
    private SpannableString grayText(String text) {
        // grayText and colorText differ only in the color resource, and each wraps its whole
        // string in one ForegroundColorSpan.
        ForegroundColorSpan grayColor = new ForegroundColorSpan(ContextCompat.getColor(OwnApplicationLike.getInstance().getApplicationContext(), R.color.chinese_class_learn_gray_color));
        SpannableString spannableString = new SpannableString(String.valueOf(text));
        spannableString.setSpan(grayColor, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    //默认字体
    private SpannableString colorText(String text) {
        ForegroundColorSpan color = new ForegroundColorSpan(ContextCompat.getColor(OwnApplicationLike.getInstance().getApplicationContext(), R.color.chinese_class_text_default));
        SpannableString spannableString = new SpannableString(String.valueOf(text));
        spannableString.setSpan(color, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    // --------------------相关监听回调--------------------
    @Override
    public void onSuccess(Request request, Response response) {
        hideLoadingDialog();
        // Any type other than 465 is a 431 regrade. btnCancel is shown only while a regrade is
        // pending (see initEvents), so its visibility separates a cancellation from a new regrade.
        if (request.getType() == 465) {
            toast("提交数据成功");
        } else {
            if (btnCancel.getVisibility() == View.VISIBLE) {
                toast("已取消改判");
            } else {
                toast("改判成功");
            }
        }
        de.greenrobot.event.EventBus.getDefault().post(new AnswerChangedEvent(entity));
    }

    @Override
    public void onFailure(Request request, String error) {
        hideLoadingDialog();
        toast(error);
    }

    // --------------------logic.popwindows相关弹窗--------------------
    //报错弹窗
    private void showReportPopup() {
        LayoutInflater inflater = LayoutInflater.from(getContext().getApplicationContext());
        //解析popwindow布局
        View wordPopView = inflater.inflate(R.layout.ai_answer_report_error_popwindows, null);
        //设置textview点击事件
        wordPopView.findViewById(R.id.tv_answer_wrong).setOnClickListener(this);
        wordPopView.findViewById(R.id.tv_make_wrong).setOnClickListener(this);
        //测量popwindow
        wordPopView.measure(0, 0);

        // measure(0, 0) passes MeasureSpec.UNSPECIFIED on both axes, so these are the content's
        // natural sizes; they are used only for placement below, while the shown height is fixed
        // to 40dp.
        int width = wordPopView.getMeasuredWidth();
        int height = wordPopView.getMeasuredHeight();
        //计算坐标信息
        int[] location = new int[2];
        reportErrorText.getLocationOnScreen(location);
        //生成PopupWindow
        popupWindow = new PopupWindow(wordPopView);
        popupWindow.setHeight(ChannelUtil.dip2px(OwnApplicationLike.getInstance().getApplicationContext(), 40.0F));
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background is fully transparent; PopupWindow needs some background for
        // setOutsideTouchable to dismiss it on older Android versions.
        ColorDrawable dw = new ColorDrawable(0X00);
        popupWindow.setBackgroundDrawable(dw);
        //点击外部可关闭，并授予焦点
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        //显示
        int x = location[0] + reportErrorText.getWidth() / 2 - width * 3 / 4;
        int y = location[1] - height;
        popupWindow.showAtLocation(reportErrorText, Gravity.NO_GRAVITY, x, y);
    }
}
