/*
 * Shows a centered, dimmed dialog of eye-care tips in an endlessly swipeable pager, with a row of
 * dots marking the current tip and a heading chosen from a time value passed in the arguments.
 * newInstance stores the time. initViews reads it, picks the tip set, looks up the views, fills
 * the heading, builds the pages and starts auto-scrolling. A Handler tied to the fragment advances
 * the pager every 15 seconds, and onDestroyView clears its queue. The tip list is shared by the
 * adapter, the dot indicator and the handler.
 */
package com.pelbelor.xxxx.aphone.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.holder.ItemViewHolder;
import com.pelbelor.xxxx.aphone.english.entity.EyeTipsEntity;
import com.pelbelor.xxxx.aphone.ui.ScalePageTransformer;
import com.pelbelor.xxxx.aphone.ui.ScaleViewPager;
import com.pelbelor.xxxx.aphone.ui.TouchOutsideLinearView;

import java.util.ArrayList;
import java.util.List;

import zhl.common.utils.DensityUtil;

public class EyeProtectTipsDialog extends BaseFragmentDialog implements View.OnClickListener {

    /**
     * Argument key under which newInstance stores the time and initViews reads it back.
     */
    public static final String TIME_KEY = "KEY_TIME";
    ScaleViewPager tipPager;
    LinearLayout pointsLayout;
    TextView tipTitleView;
    TextView timeView;
    TouchOutsideLinearView outsideLinearView;

    /**
     * Holds "type0_15", "type15_30" or "type30". initViews sets it and updateTipText matches on
     * it, so the strings in both places must stay identical.
     */
    private String tipType = "type0_15";
    /**
     * initTipPages fills this with six entries. The adapter and the dot indicator map pager
     * positions onto it with position modulo its size.
     */
    private List<EyeTipsEntity> tips = new ArrayList<>();
    private int time;

    /**
     * The time travels in the arguments Bundle, so it is available again when the framework
     * recreates the fragment.
     */
    public static EyeProtectTipsDialog newInstance(int deltaTime) {
        EyeProtectTipsDialog dialog = new EyeProtectTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(TIME_KEY, deltaTime);
        dialog.setArguments(bundle);
        return dialog;
    }


    /**
     * Each message 1 moves the pager forward one page and schedules the next message 15 seconds
     * later, so the loop keeps itself going until removeCallbacksAndMessages clears it. With an
     * empty tip list it stops instead of rescheduling.
     */
    @SuppressLint("HandlerLeak")
    private Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (tips.size() > 0) {
                        tipPager.setCurrentItem(tipPager.getCurrentItem() + 1);
                        sendEmptyMessageDelayed(1, 15 * 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.dialog_eye_protect_tips;
    }


    @Override
    public void initViews(ItemViewHolder itemViewHolder, BaseFragmentDialog baseFragmentDialog) {
        // A missing argument defaults to 0, which selects the "type0_15" set.
        time = getArguments().getInt(TIME_KEY, 0);
        //根据时间判断使用哪一套tips
        if (time < 15) {
            tipType = "type0_15";
        } else if (time >= 15 && time < 30) {
            tipType = "type15_30";
        } else {
            tipType = "type30";
        }
        baseFragmentDialog.getDialog().setCanceledOnTouchOutside(true);
        setDimAmount(0.8f);
        // The view fields are assigned only when the window exists; otherwise they stay null,
        // which updateTipText checks for.
        Window window = baseFragmentDialog.getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            outsideLinearView = (TouchOutsideLinearView) itemViewHolder.getView(R.id.linear_with_viewpager);
            tipPager = (ScaleViewPager) itemViewHolder.getView(R.id.vp_extra_header);
            pointsLayout = (LinearLayout) itemViewHolder.getView(R.id.ll_points);
            tipTitleView = (TextView) itemViewHolder.getView(R.id.tv_title_tip);
            timeView = (TextView) itemViewHolder.getView(R.id.tv_time);
            itemViewHolder.setOnClickListener(R.id.iv_exit, this);
        }
        updateTipText();
        initTipPages();
        // The adapter reports Integer.MAX_VALUE pages, so starting at 3000 leaves room to swipe
        // backwards too. 3000 % 6 is 0, so the first tip is shown first.
        tipPager.setCurrentItem(3000);
        //重置自动轮播
        autoScrollHandler.removeCallbacksAndMessages(null);
        autoScrollHandler.sendEmptyMessageDelayed(1, 3 * 1000);
    }


    /**
     * Sets the heading from tipType and the time view from the raw number. Returns early until
     * initViews has assigned both views.
     */
    public void updateTipText() {
        if (tipTitleView == null || timeView == null) {
            return;
        }
        switch (tipType) {
            case "type30":
                tipTitleView.setText(getResources().getString(R.string.eye_tired_30));
                break;
            case "type15_30":
                tipTitleView.setText(getResources().getString(R.string.eye_tired_15));
                break;
            case "type0_15":
                tipTitleView.setText(getResources().getString(R.string.eye_normal));
                break;
            default:
                break;
        }
        // Concatenating with "" turns the int into text, e.g. 20 becomes "20".
        timeView.setText(time + "");
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the exit icon dismisses, but every click is still passed to the analytics helper
        // afterwards.
        switch (v.getId()) {
            case R.id.iv_exit:
                dismiss();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onDestroyView() {
        // Stops the scroll loop before the view is torn down; otherwise pending messages would
        // keep calling setCurrentItem on the pager.
        autoScrollHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }


    private void initTipPages() {
        // Clearing first stops repeated calls from growing the list to twelve entries.
        tips.clear();
        //初始化数据
        EyeTipsEntity tipsEntity0 = new EyeTipsEntity();
        tipsEntity0.title = "";
        tipsEntity0.context = getResources().getString(R.string.eye_tips1);
        tips.add(tipsEntity0);

        EyeTipsEntity tipsEntity1 = new EyeTipsEntity();
        tipsEntity1.title = getResources().getString(R.string.eye_tips2_title);
        tipsEntity1.context = getResources().getString(R.string.eye_tips2);
        tips.add(tipsEntity1);

        EyeTipsEntity tipsEntity2 = new EyeTipsEntity();
        tipsEntity2.title = getResources().getString(R.string.eye_tips3_title);
        tipsEntity2.context = getResources().getString(R.string.eye_tips3);
        tips.add(tipsEntity2);

        EyeTipsEntity tipsEntity3 = new EyeTipsEntity();
        tipsEntity3.title = getResources().getString(R.string.eye_tips4_title);
        tipsEntity3.context = getResources().getString(R.string.eye_tips4);
        tips.add(tipsEntity3);

        EyeTipsEntity tipsEntity4 = new EyeTipsEntity();
        tipsEntity4.title = getResources().getString(R.string.eye_tips5_title);
        tipsEntity4.context = getResources().getString(R.string.eye_tips5);
        tips.add(tipsEntity4);

        EyeTipsEntity tipsEntity5 = new EyeTipsEntity();
        tipsEntity5.title = "";
        tipsEntity5.context = getResources().getString(R.string.eye_tips6);
        tips.add(tipsEntity5);

        // The dots must be created after the list is filled, because their count comes from
        // tips.size().
        initPointIndicator();
        outsideLinearView.setView(tipPager);
        tipPager.setPageTransformer(true, new ScalePageTransformer());
        // Keeps two pages on each side of the current one instantiated instead of the default one.
        tipPager.setOffscreenPageLimit(2);
        tipPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Example: at position 3008, 3008 % 6 is 2, so the third dot becomes the 12×4 dp
                // selected shape and the rest return to the 4×4 dp unselected shape.
                for (int i = 0; i < pointsLayout.getChildCount(); i++) {
                    if (i == position % tips.size()) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 12), DensityUtil.dip2px(getContext(), 4));
                        layoutParams.leftMargin = DensityUtil.dip2px(getContext(), 5);
                        layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 5);
                        pointsLayout.getChildAt(i).setLayoutParams(layoutParams);
                        pointsLayout.getChildAt(i).setBackgroundResource(R.drawable.eye_point_selecte);
                    } else {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 4), DensityUtil.dip2px(getContext(), 4));
                        layoutParams.leftMargin = DensityUtil.dip2px(getContext(), 5);
                        layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 5);
                        pointsLayout.getChildAt(i).setLayoutParams(layoutParams);
                        pointsLayout.getChildAt(i).setBackgroundResource(R.drawable.round_eye_point);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tipPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Reports an effectively endless page count, which the modulo in instantiateItem
                // folds back onto the six tips.
                return Integer.MAX_VALUE;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the inflated view itself, so identity is the match test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tips_item, container, false);
                // Example: position 3001 gives 3001 % 6 = 1, the second tip.
                EyeTipsEntity itemInfo = tips.get(position % tips.size());
                TextView title = (TextView) view.findViewById(R.id.tv_title);
                TextView content = (TextView) view.findViewById(R.id.tv_content);
                if (TextUtils.isEmpty(itemInfo.title)) {
                    title.setVisibility(View.GONE);
                } else {
                    title.setVisibility(View.VISIBLE);
                    title.setText(itemInfo.title);
                }
                content.setText(itemInfo.context);
                container.addView(view);

                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (object instanceof View) {
                    // Removes the view that instantiateItem added, so pages that leave the
                    // offscreen limit do not pile up in the container.
                    container.removeView((View) object);
                }
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

        });
    }


    private void initPointIndicator() {
        // Removing the old dots first keeps the dot count equal to the tip count when the dots are
        // rebuilt.
        pointsLayout.removeAllViews();
        int pointSize = tips.size();
        if (pointSize > 0) {
            for (int i = 0; i < pointSize; i++) {
                View pointView = new View(getContext());
                pointView.setBackgroundResource(R.drawable.round_eye_point);
                // Uses the same size and margins as the unselected dots in onPageScrolled, so a
                // scroll callback changes only the selected dot's shape.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 4), DensityUtil.dip2px(getContext(), 4));
                layoutParams.leftMargin = DensityUtil.dip2px(getContext(), 5);
                layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 5);
                pointView.setLayoutParams(layoutParams);
                pointsLayout.addView(pointView);
            }
        }
    }


}
