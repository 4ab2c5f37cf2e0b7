/*
 * Shows the recognition result for one or more photographed pages: a pager of image fragments on
 * top and, once a fragment reports a match, a tabbed pager of answers under a summary line. The
 * screen is opened with either one info entity or a list of ids plus a starting index. These and
 * the fromWhere mode string are kept in fields, saved across recreation and replaced on a new
 * intent. EventBus events drive the lower half: NotMatchEvent shows the no-match panel,
 * MatchResultEvent builds the summary and answer tabs, and TabSelectEvent switches tabs. Answer
 * tab i and image tag 2i are kept selected together, and the "FROM_ZXF" and "FROM_WLW" modes
 * change texts, buttons and summary wording.
 */
package com.pelbelor.xxxx.aphone.english.activity.ai;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.config.AppConfig;
import com.pelbelor.xxxx.aphone.event.ImageRefreshEvent;
import com.pelbelor.xxxx.aphone.english.activity.discover.CommonWebViewActivity;
import com.pelbelor.xxxx.aphone.english.activity.discover.WebViewActivity;
import com.pelbelor.xxxx.aphone.english.adapter.ai.AiAnswerPagerAdapter;
import com.pelbelor.xxxx.aphone.english.adapter.ai.FragmentListPagerAdapter;
import com.pelbelor.xxxx.aphone.english.event.MatchResultEvent;
import com.pelbelor.xxxx.aphone.english.event.NotMatchEvent;
import com.pelbelor.xxxx.aphone.english.event.TabSelectEvent;
import com.pelbelor.xxxx.aphone.english.entity.ai.AiAnswerEntity;
import com.pelbelor.xxxx.aphone.english.entity.ai.AiInfoEntity;
import com.pelbelor.xxxx.aphone.english.entity.ai.AiShareEntity;
import com.pelbelor.xxxx.aphone.english.fragment.ai.AiImageFragment;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.util.UrlBuilder;
import com.pelbelor.xxxx.aphone.util.permission.PermissionHelper;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zhl.common.base.ActivityMarker;
import zhl.common.request.RequestCallback;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.ServerUrls;

public class AiResultActivity extends ActivityMarker implements ViewPager.OnPageChangeListener, RequestCallback
{
    /**
     * Extra keys shared by both start methods, onNewIntent, restoreArguments and
     * onSaveInstanceState; the "FROM_WHERE" key is written as a literal in each of those places
     * instead.
     */
    private static String infoExtraKey = "ai_info";
    private static String idsExtraKey = "ai_ids";
    private static String positionExtraKey = "ai_default_position";
    /**
     * Mode string from the intent. The branches below only act on "FROM_ZXF" and "FROM_WLW", so a
     * null, empty or other value keeps the layout's own texts and visibilities and gives a summary
     * holding only the total count.
     */
    private String fromWhere;
    /**
     * When non-null it takes precedence over ids in initComponentValue, and only its id is shown,
     * as a one-page image pager.
     */
    private AiInfoEntity info;
    private ArrayList<Integer> ids;
    /**
     * Index of the image page to show first; it is used only when info is null.
     */
    private int defaultPosition;
    private FragmentListPagerAdapter imageAdapter;
    /**
     * Image fragment that was current when an answer tab was last selected. The direction toggle
     * calls hideTag on it, and it stays null until the first onPageSelected.
     */
    AiImageFragment currentFragment;

    @ViewInject(R.id.tv_back)
    ImageView backView;
    @ViewInject(R.id.tv_feed_back)
    TextView feedBackView;
    @ViewInject(R.id.view_direction)
    LinearLayout directionView;
    @ViewInject(R.id.img_dicection)
    ImageView directionImage;
    @ViewInject(R.id.tv_ai_result_tips)
    TextView resultTipsView;
    @ViewInject(R.id.view_share)
    LinearLayout shareView;
    @ViewInject(R.id.slidingTabLayout)
    SlidingTabLayout tabLayout;
    @ViewInject(R.id.viewPager_answer)
    ViewPager answerPager;
    @ViewInject(R.id.viewPager_Ai_Images)
    ViewPager imagePager;
    @ViewInject(R.id.view_hide)
    LinearLayout hideView;
    @ViewInject(R.id.view_not_match)
    LinearLayout notMatchView;
    @ViewInject(R.id.view_match)
    LinearLayout matchView;
    @ViewInject(R.id.tv_take_picture_again)
    TextView takePictureAgainView;
    @ViewInject(R.id.tv_en_ai_support_tip)
    TextView supportTipView;
    @ViewInject(R.id.tv_en_ai_img_tip)
    TextView imgTipView;
    @ViewInject(R.id.tv_en_ai_support_tip_title)
    TextView supportTipTitleView;
    @ViewInject(R.id.tv_en_ai_img_tip_title)
    TextView imgTipTitleView;
    @ViewInject(R.id.tv_no_result_title)
    TextView noResultTitleView;

    /**
     * Full height of hideView, captured once after the first layout pass in initComponentEvent. It
     * is the end value of the expand animation and the start value of the collapse one, so until
     * that posted runnable has run, both animations go from 0 to 0.
     */
    private int hideViewHeight;
    /**
     * Created on the first MatchResultEvent, or on any event with refresh false, and reused when a
     * later event sets refresh.
     */
    AiAnswerPagerAdapter answerAdapter;


    public static void startWithInfo(Context context, AiInfoEntity info, String fromWhere)
    {
        // Opens the screen for one known record; the entity is read back with getSerializable in
        // restoreArguments and onNewIntent.
        Intent it = new Intent(context, AiResultActivity.class);
        it.putExtra(infoExtraKey, info);
        it.putExtra("FROM_WHERE", fromWhere);
        context.startActivity(it);
    }

    /**
     * 批改结果
     *
     * @param context
     * @param ids             ID集合
     * @param defaultPosition 默认选中图片
     */
    public static void startWithIds(Context context, ArrayList<Integer> ids, int defaultPosition, String fromWhere)
    {
        // No info extra is written, so info stays null in the new screen and the id list with
        // defaultPosition drives the image pager.
        Intent it = new Intent(context, AiResultActivity.class);
        it.putIntegerArrayListExtra(idsExtraKey, ids);
        it.putExtra(positionExtraKey, defaultPosition);
        it.putExtra("FROM_WHERE", fromWhere);
        context.startActivity(it);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_result);
        ViewUtils.inject(this);
        // Arguments must be restored before the next two calls, because both read fromWhere, and
        // initComponentValue also reads info, ids and defaultPosition.
        restoreArguments(savedInstanceState);
        initComponentEvent();
        initComponentValue();
        // Registering last means the event handlers run only after the views are injected and the
        // image adapter exists; by EventBus's onEventMainThread naming they run on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // fromWhere, the position, ids and info all come from the new intent; info is cleared
        // when the intent carries none, so a new id list is shown.
        fromWhere = intent.getExtras().getString("FROM_WHERE");
        defaultPosition = intent.getExtras().getInt(positionExtraKey);
        ids = intent.getExtras().getIntegerArrayList(idsExtraKey);
        Serializable serializable = intent.getExtras().getSerializable(infoExtraKey);
        info = (AiInfoEntity) serializable;
        // Only the image pager and tip texts are rebuilt; initComponentEvent is not run again, so
        // the feedback and share buttons keep the visibility set in onCreate.
        initComponentValue();
    }

    private void restoreArguments(Bundle savedInstanceState)
    {
        // A saved state takes priority over the launch intent, so after recreation the values
        // written by onSaveInstanceState are used.
        if (savedInstanceState == null)
        {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null)
        {
            ids = savedInstanceState.getIntegerArrayList(idsExtraKey);
            defaultPosition = savedInstanceState.getInt(positionExtraKey);
            fromWhere = savedInstanceState.getString("FROM_WHERE");
            Serializable serializable = savedInstanceState.getSerializable(infoExtraKey);
            if (serializable != null)
            {
                info = (AiInfoEntity) serializable;
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outstate)
    {
        super.onSaveInstanceState(outstate);
        // Writes the same four values that restoreArguments reads, under the same keys.
        outstate.putIntegerArrayList(idsExtraKey, ids);
        outstate.putInt(positionExtraKey, defaultPosition);
        outstate.putSerializable(infoExtraKey, info);
        outstate.putString("FROM_WHERE", fromWhere);
    }

    /**
     * Reloads the fragment that imageAdapter.getItem returns for the pager's current index.
     */
    public void onEventMainThread(ImageRefreshEvent event)
    {
        ((AiImageFragment) imageAdapter.getItem(imagePager.getCurrentItem())).reload();
    }

    /**
     * 未匹配到结果
     *
     * @param event
     */
    public void onEventMainThread(NotMatchEvent event)
    {
        // The no-match panel replaces the match panel; visibility is only changed when it differs.
        if (matchView.getVisibility() != View.GONE)
        {
            matchView.setVisibility(View.GONE);
        }
        if (notMatchView.getVisibility() != View.VISIBLE)
        {
            notMatchView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示批改结果统计
     *
     * @param event
     */
    public void onEventMainThread(MatchResultEvent event)
    {
        int correctCount = event.correctCount;
        int wrongCount = event.wrongCount;
        int notSupportCount = event.notSupportCount;
        int missCount = event.missCount;
        int moreCount = event.moreCount;

        // The total counts correct, wrong and unsupported points; missCount and moreCount are not
        // part of it. Example: 5 correct, 2 wrong and 1 unsupported give a total of 8.
        int positionCount = correctCount + wrongCount + notSupportCount;
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append("共识别出");
        SpannableString positionSpan = highlightNumber(positionCount);
        builder.append(positionSpan);
        // With fromWhere empty or unrecognised, only the prefix and the highlighted total are
        // shown.
        if (!TextUtils.isEmpty(fromWhere))
        {
            if (fromWhere.equals("FROM_ZXF"))
            {
                if (notSupportCount == 0)
                {
                    // With no unsupported points, total equal to correct means no wrong points.
                    // For example, 6 correct of 6 gives the all-correct message, while 4 correct
                    // and 2 wrong give "共识别出6处答题点,2处错误".
                    if (positionCount == correctCount)
                    {
                        builder.append("处答题点，全对啦，棒棒哒");
                    }else {

                        builder.append("处答题点,");
                        SpannableString wrongCountSpan = highlightNumber(wrongCount);
                        builder.append(wrongCountSpan);
                        builder.append("处错误");
                    }
                } else
                {
                    // With unsupported points present, the wrong count is appended only when
                    // nonzero. For example, 3 correct, 0 wrong and 2 unsupported read
                    // "共识别出5处答题点,2处不支持".
                    if (wrongCount == 0)
                    {
                        builder.append("处答题点,");
                        SpannableString notSupportCountSpan = highlightNumber(notSupportCount);
                        builder.append(notSupportCountSpan);
                        builder.append("处不支持");
                    } else
                    {
                        builder.append("处答题点,");
                        SpannableString wrongCountSpan = highlightNumber(wrongCount);
                        builder.append(wrongCountSpan);
                        builder.append("处错误；");
                        SpannableString notSupportCountSpan = highlightNumber(notSupportCount);
                        builder.append(notSupportCountSpan);
                        builder.append("处不支持");
                    }
                }
            } else if (fromWhere.equals("FROM_WLW"))
            {
                // Word mode reports correct, extra and missing counts, each of the last two only
                // when above 0; the else branch repeats this and then adds the unsupported count.
                // Example: 7 correct, 1 wrong, 0 unsupported, 2 extra and 0 missing read
                // "共识别出8个词,正确7个，多写了2个".
                if (notSupportCount == 0)
                {
                    builder.append("个词,正确");
                    SpannableString correctSpan = highlightNumber(correctCount);
                    builder.append(correctSpan);
                    builder.append("个");
                    if (moreCount > 0)
                    {
                        builder.append("，多写了");
                        SpannableString moreSpan = highlightNumber(moreCount);
                        builder.append(moreSpan);
                        builder.append("个");
                    }
                    if (missCount > 0)
                    {
                        builder.append("，少写了");
                        SpannableString missSpan = highlightNumber(missCount);
                        builder.append(missSpan);
                        builder.append("个");
                    }
                } else
                {
                    builder.append("个词,正确");
                    SpannableString correctSpan = highlightNumber(correctCount);
                    builder.append(correctSpan);
                    builder.append("个");
                    if (moreCount > 0)
                    {
                        builder.append("，多写了");
                        SpannableString moreSpan = highlightNumber(moreCount);
                        builder.append(moreSpan);
                        builder.append("个");
                    }
                    if (missCount > 0)
                    {
                        builder.append("，少写了");
                        SpannableString missSpan = highlightNumber(missCount);
                        builder.append(missSpan);
                        builder.append("个");
                    }
                    builder.append("，");
                    SpannableString notSupportSpan = highlightNumber(notSupportCount);
                    builder.append(notSupportSpan);
                    builder.append("处不支持");
                }
            }
        }
        resultTipsView.setText(builder);

        // Answer tabs are rebuilt or refreshed before the match panel is made visible.
        showAnswers(event.answers, event.refresh);

        if (notMatchView.getVisibility() != View.GONE)
        {
            notMatchView.setVisibility(View.GONE);
        }
        if (matchView.getVisibility() != View.VISIBLE)
        {
            matchView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换到指定答案Tab
     *
     * @param event
     */
    public void onEventMainThread(TabSelectEvent event)
    {
        tabLayout.setCurrentTab(event.position);
    }

    @Override
    public void initComponentValue()
    {
        // A single info takes priority. When info is null, ids must be non-null, because
        // initImagePager iterates over it.
        if (info != null)
        {
            // 只初始化一张图片
            ArrayList<Integer> idArray = new ArrayList<>(1);
            idArray.add(info.id);
            initImagePager(idArray, 0);
        } else
        {
            initImagePager(ids, defaultPosition);
        }
        // "FROM_ZXF" shows the retake button and uses the two clickable tips built below;
        // "FROM_WLW" hides the button and sets plain tip texts.
        if (!TextUtils.isEmpty(fromWhere))
        {
            if (fromWhere.equals("FROM_ZXF"))
            {
                takePictureAgainView.setVisibility(View.VISIBLE);
                supportTipTitleView.setText("1、是否在支持的批改范围之内？");
                imgTipTitleView.setText("2、照片是否模糊？");
                setupSupportTip();
                setupImageTip();
            } else if (fromWhere.equals("FROM_WLW"))
            {
                takePictureAgainView.setVisibility(View.GONE);
                supportTipTitleView.setText("1、照片是否模糊？");
                imgTipTitleView.setText("2、纸张是否干净的？");
                supportTipView.setText("确认照片是否由于拍摄角度不当、光线太暗导致系统未能正常识别。");
                imgTipView.setText("确认书写的纸张是否是带有其他图片信息而导致无法识别的问题。");
            }
        }

    }

    /**
     * 对数字改变颜色
     *
     * @param number
     * @return
     */
    private SpannableString highlightNumber(int number)
    {
        // Each number gets its own span, so only the digits are coloured. SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text appended after it in the builder from taking the colour.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xff77d300);
        SpannableString spannableString = new SpannableString(String.valueOf(number));
        spannableString
                .setSpan(colorSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;

    }


    @Override
    public void initComponentEvent()
    {
        // The height is read in a posted runnable because it is 0 before the first layout pass. If
        // the view is still 0 high, for example while hidden, it is measured without constraints
        // instead.
        hideView.post(new Runnable()
        {
            @Override
            public void run()
            {
                hideViewHeight = hideView.getHeight();
                if (hideViewHeight == 0)
                {
                    // 高度为0时通过measure获取高度
                    int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    hideView.measure(width, height);
                    hideViewHeight = hideView.getMeasuredHeight();
                }
            }
        });
        // The activity itself is the click listener, and onClick dispatches on the view id.
        backView.setOnClickListener(this);

        // Feedback and share get this activity as their listener only in "FROM_ZXF" mode.
        if (!TextUtils.isEmpty(fromWhere))
        {
            if (fromWhere.equals("FROM_ZXF"))
            {
                feedBackView.setOnClickListener(this);
                feedBackView.setVisibility(View.VISIBLE);
                shareView.setOnClickListener(this);
                shareView.setVisibility(View.VISIBLE);
                noResultTitleView.setText("未识别到题型");
            } else if (fromWhere.equals("FROM_WLW"))
            {
                feedBackView.setVisibility(View.GONE);
                shareView.setVisibility(View.GONE);
                noResultTitleView.setText("未识别到内容");
            }
        }
        directionView.setOnClickListener(this);
        takePictureAgainView.setOnClickListener(this);
    }

    @Override
    public void onSuccess(Request request, Response response)
    {
        // The loading dialog is shown only by the share click, and it is hidden here for every
        // response.
        hideLoadingDialog();
        if (response.isSuccess())
        {
            switch (request.getType())
            {
                // Request type 425 is the one the share click creates with the current image's id.
                // Its data is passed on to ShareAiActivity, and a null entity only shows a retry
                // toast.
                case 425:
                    AiShareEntity entity = (AiShareEntity) response.getData();
                    if (entity != null)
                    {
                        ShareAiActivity.start(this, entity);
                    } else
                    {
                        toast("获取分享信息失败，请重试！");
                    }
                    break;
                default:
                    break;
            }
        } else
        {
            // A response that is not a success shows the message the response carries.
            toast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String msg)
    {
        hideLoadingDialog();
        toast(msg);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_back:
            {
                finish();
                break;
            }
            case R.id.tv_take_picture_again:
            {
                // When the device reports no back camera, permissions are not checked and only a
                // toast is shown.
                if (PermissionHelper.hasBackCamera())
                {
                    takePictureOrRequest();
                } else
                {
                    toast("没有检查到后置摄像头");
                }
                break;
            }
            case R.id.view_direction:
            {
                // Collapsing passes 0 to the current fragment's hideTag and expanding passes 1,
                // and the arrow image flips to match. Before any answer tab is selected,
                // currentFragment is null and only the panel moves.
                if (hideView.getVisibility() == View.VISIBLE)
                {
                    collapseView(hideView);
                    directionImage.setImageResource(R.drawable.img_eng_ai_record_arrow_up);
                    if (currentFragment != null)
                    {
                        currentFragment.hideTag(0);
                    }
                } else
                {
                    expandView(hideView);
                    directionImage.setImageResource(R.drawable.img_eng_ai_record_arrow_down);
                    if (currentFragment != null)
                    {
                        currentFragment.hideTag(1);
                    }
                }
                break;
            }
            case R.id.view_share:
            {
                // 分享
                showLoadingDialog();
                // The share request uses the id of the image page on screen now, which may differ
                // from currentFragment.
                int current = imagePager.getCurrentItem();
                AiImageFragment fragment = (AiImageFragment) imageAdapter.getItem(current);
                execute(RequestFactory
                        .create(425, fragment.getInfo().id), this);
                break;
            }
            case R.id.tv_feed_back:
            {
                openFeedback();
                break;
            }
            default:
                break;
        }
        // Tracking runs after every click, including ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 反馈
     */
    private void openFeedback()
    {
        // The feedback page URL is built from the base URL and the id of the image on screen.
        int current = imagePager.getCurrentItem();
        AiImageFragment fragment = (AiImageFragment) imageAdapter.getItem(current);
        AiInfoEntity info = fragment.getInfo();
        int id = info.id;
        WebViewActivity.start(this, ServerUrls.getBaseUrl() + "/app/views/en/feedback.html?business_id=13&record_id=" + id);
    }

    /**
     * 再拍一张
     */
    public void takePictureOrRequest()
    {
        // Below Android M, permissions are granted at install, so the camera screen opens at once.
        // From M on, every missing permission is asked for in one request with code 10, answered
        // in onRequestPermissionsResult. In both paths, this screen finishes after starting the
        // camera screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {   //有一个没有权限，就申请
            int cameraPermission = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA);

            int storagePermission = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            List<String> permissionList = new ArrayList<>();

            if (cameraPermission != PackageManager.PERMISSION_GRANTED)
            {
                permissionList.add(Manifest.permission.CAMERA);
            }
            if (storagePermission != PackageManager.PERMISSION_GRANTED)
            {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissionList.isEmpty())
            {
                AiTakePictureActivity.start(this);
                finishPage();
            } else
            {
                PermissionHelper.requestPermissions(this, 10,
                        permissionList.toArray(new String[permissionList.size()]));
            }
        } else
        {
            AiTakePictureActivity.start(this);
            finishPage();
        }
    }

    private void finishPage()
    {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 10 acts, and only when every requested permission was granted; a
        // denial leaves the user on this screen.
        if (PermissionHelper.isAllGranted(this, requestCode, grantResults))
        {
            switch (requestCode)
            {
                case 10:
                    AiTakePictureActivity.start(this);
                    finishPage();
                    break;
                default:
                    break;
            }
        }

    }


    private void collapseView(final View view)
    {
        // Animates from the stored height down to 0 and hides the view at the end, so the next
        // toggle sees it GONE and expands it.
        ValueAnimator va = createHeightAnimator(view, hideViewHeight, 0);
        va.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                view.setVisibility(View.GONE);
            }
        });
        va.start();
    }

    private void expandView(View view)
    {
        // The view is made visible before the animation, so its height changes from 0 up to
        // hideViewHeight are laid out and drawn.
        view.setVisibility(View.VISIBLE);
        final ValueAnimator va = createHeightAnimator(view, 0, hideViewHeight);
        va.start();
    }

    private ValueAnimator createHeightAnimator(final View view, int start, int end)
    {
        // Animates the view's layout height directly on each frame, using int values from start to
        // end.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator)
            {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    private void showAnswers(List<AiAnswerEntity> answers, boolean reuse)
    {
        // The adapter is reused only when the event asks for it and one already exists; the first
        // event always builds a fresh adapter.
        if (reuse && answerAdapter != null)
        {
            // 刷新同一张图片的数据
            answerAdapter.setEntities(answers);
            // The answer tab index is kept, so the image tag below is reselected for that tab; for
            // example, tab 3 selects tag 6.
            answerAdapter.notifyDataSetChanged();
            // 当前显示的图片
            int imagePagerPosition = imagePager.getCurrentItem();
            // 当前显示的图片的 Fragment
            AiImageFragment fragment = (AiImageFragment) imageAdapter.getItem(imagePagerPosition);
            // 刷新当前图片的 tag 显示
            fragment.selectTag(answerPager.getCurrentItem() * 2);
        } else
        {
            // 刷新新的图片的数据
            answerAdapter = new AiAnswerPagerAdapter(getSupportFragmentManager(), answers, fromWhere);
            // The tab layout is attached after the adapter is set, so its tabs come from the
            // adapter's pages.
            answerPager.setAdapter(answerAdapter);
            tabLayout.setViewPager(answerPager);
            answerPager.addOnPageChangeListener(this);
            //手动去主动选中一次，主动触发后续选中逻辑
            onPageSelected(0);
        }

    }


    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // The tag is selected on the fragment of the image page currently shown. Answer
        // position i is its box's tag id 2i.
        int currentPager = imagePager.getCurrentItem();
        // The fragment is also recorded for the later hideTag calls from the direction toggle.
        currentFragment = (AiImageFragment) imageAdapter.getItem(currentPager);
        currentFragment.selectTag(position * 2);
        // Tab views are read from tabLayout's first child, which the cast treats as a LinearLayout
        // with one child per tab.
        for (int i = 0; i < tabLayout.getTabCount(); i++)
        {
            // 取出每个Tab中的文字TextView
            View tabView = ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(i);
            // Example: selecting position 2 of 4 tabs gives tab 2 the selected background and
            // white text, and gives tabs 0, 1 and 3 the normal style.
            boolean selected = i == position;
            TextView textView = (TextView) tabView.findViewById(R.id.tv_tab_title);
            // Tabs without a tv_tab_title view are left unstyled.
            if (textView != null)
            {
                if (selected)
                {
                    textView.setBackgroundResource(R.drawable.shape_eng_ai_record_cicle_selected);
                    textView.setTextColor(OwnApplicationLike.getInstance().getResources()
                            .getColor(R.color.white));
                } else
                {
                    textView.setBackgroundResource(R.drawable.shape_eng_ai_record_cicle_nomal);
                    textView.setTextColor(
                            OwnApplicationLike.getInstance().getResources().getColor(R.color.chinese_class_learn_gray_color));
                }
            }

        }
    }

    private void initImagePager(final ArrayList<Integer> ids, final int defaultPosition)
    {
        List<Fragment> fragmentList = new ArrayList<>();
        // One fragment is built per id in list order, so page i shows ids[i]; an empty list gives
        // an empty pager.
        for (int i = 0; i < ids.size(); i++)
        {
            fragmentList.add(AiImageFragment.newInstance(ids.get(i), fromWhere));
        }
        imageAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragmentList);
        imagePager.setAdapter(imageAdapter);
        imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                AiImageFragment f = (AiImageFragment) imageAdapter.getItem(
                        position);
                // Each time an image page is selected, its fragment's first-load flag is set and
                // the fragment is reloaded.
                f.setFirstLoad(true);
                f.reload();
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });

        //设置默认显示
        imagePager.setCurrentItem(defaultPosition);
        // Half a second later the default page is reloaded whatever the listener did; it indexes
        // the same list, so defaultPosition must lie within the id list.
        imagePager.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                ((AiImageFragment) imageAdapter.getItem(defaultPosition)).reload();
            }
        }, 500);
    }


    private void setupSupportTip()
    {
        // The link range runs from the length of the literal ending in "点击" to the length of the
        // full sentence, so the two literals must change together or the link shifts. A click
        // opens a web page from AppConfig's support URL with the English subject id, followed by
        // "&book_type=1".
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("确认批改的内容是否在智小辅支持的范围之内，点击查看支持的教辅及题型");
        spannableStringBuilder.setSpan(new ClickableSpan()
        {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v)
            {
                CommonWebViewActivity
                        .start(AiResultActivity.this, UrlBuilder.build(AppConfig.PHOTO_SUPPORT_URL, SubjectEnum.ENGLISH.getSubjectId()) + "&book_type=1", true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }, "确认批改的内容是否在智小辅支持的范围之内，点击".length(),
                "确认批改的内容是否在智小辅支持的范围之内，点击查看支持的教辅及题型".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This span covers the same range; its updateDrawState sets only the text colour and does
        // not call the base class.
        spannableStringBuilder.setSpan(new UnderlineSpan()
        {
            @Override
            public void updateDrawState(TextPaint ds)
            {
                ds.setColor(Color.parseColor("#333333"));      //设置链接文字颜色
            }
        }, "确认批改的内容是否在智小辅支持的范围之内，点击".length(),
                "确认批改的内容是否在智小辅支持的范围之内，点击查看支持的教辅及题型".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        supportTipView.setMovementMethod(LinkMovementMethod.getInstance());
        supportTipView.setHighlightColor(Color.parseColor("#00000000"));  //设置点击后背景颜色为透明
        supportTipView.setText(spannableStringBuilder);

    }

    private void setupImageTip()
    {
        // Same scheme as setupSupportTip: the text after "点击" becomes a link, and a click opens
        // AiVideoExampleActivity.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("确认照片是否由于拍照角度不当、光线太暗导致系统未能正常识别，点击观看批改示例");
        spannableStringBuilder.setSpan(new ClickableSpan()
        {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(AiResultActivity.this, AiVideoExampleActivity.class);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }, "确认照片是否由于拍照角度不当、光线太暗导致系统未能正常识别，点击".length(),
                "确认照片是否由于拍照角度不当、光线太暗导致系统未能正常识别，点击观看批改示例".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(new UnderlineSpan()
        {
            @Override
            public void updateDrawState(TextPaint ds)
            {
                ds.setColor(Color.parseColor("#333333"));      //设置链接文字颜色
            }
        }, "确认照片是否由于拍照角度不当、光线太暗导致系统未能正常识别，点击".length(),
                "确认照片是否由于拍照角度不当、光线太暗导致系统未能正常识别，点击观看批改示例".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        imgTipView.setMovementMethod(LinkMovementMethod.getInstance());
        imgTipView.setHighlightColor(Color.parseColor("#00000000"));  //设置点击后背景颜色为透明
        imgTipView.setText(spannableStringBuilder);
    }
}
