/*
 * Binds a dated timeline of corrected items into a multi-type list of year headers, plain entries,
 * entries with a day marker, and day footers. Every entry row goes through bindContent, which
 * shows the selection box in select mode, a status text that depends on the source passed in, and
 * the thumbnail. The selectMode flag is read only at bind time, so switching it shows only after
 * the rows are bound again.
 */
package com.pelbelor.xxxx.aphone.english.adapter.ai;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.english.entity.ai.AiInfoEntity;

import java.util.List;

public class AiInfoSectionAdapter extends BaseMultiItemQuickAdapter<AiInfoEntity, BaseViewHolder> {
    private String fromSource;
    private boolean selectMode;

    public AiInfoSectionAdapter(Context context, List data, String source) {
        super(data);
        this.fromSource = source;
        // View types 1 to 4 map to these layouts; type 4 rows get no binding in convert and show
        // the layout as inflated.
        addItemType(1, R.layout.def_section_head);
        addItemType(2, R.layout.item_section_content);
        addItemType(3, R.layout.item_section_content_time);
        addItemType(4, R.layout.item_day_foot);
    }

    @Override
    protected void convert(BaseViewHolder helper, AiInfoEntity item) {

        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_header, item.year + "年");
                // The first header in the list hides its upward connector line, since nothing sits
                // above it.
                if (helper.getLayoutPosition() == 0) {
                    helper.setVisible(R.id.v_up, false);
                } else {
                    helper.setVisible(R.id.v_up, true);
                }
                break;
            case 2:
                bindContent(item, helper);
                break;
            case 3:
                // On the last day, only the day's first entry shows the time line, with its date
                // and with the connector below hidden but still taking space; later entries of
                // that day keep the time line invisible. On other days the line always shows, and
                // the date appears only on the day's first entry.
                if (item.isLastDay) {
                    //最后一天
                    if (item.isDayFirst == 1) {
                        helper.getView(R.id.ll_time_line).setVisibility(View.VISIBLE);
                        // In BaseViewHolder, setGone with true makes the view visible and with
                        // false removes it from layout.
                        helper.setGone(R.id.tv_data, true);
                        helper.setText(R.id.tv_data, formatDate(item));
                        helper.getView(R.id.view_line).setVisibility(View.INVISIBLE);
                    } else {
                        helper.getView(R.id.ll_time_line).setVisibility(View.INVISIBLE);
                    }
                } else {
                    helper.getView(R.id.ll_time_line).setVisibility(View.VISIBLE);
                    helper.getView(R.id.view_line).setVisibility(View.VISIBLE);
                    if (item.isDayFirst == 1) {
                        helper.setGone(R.id.tv_data, true);
                        helper.setText(R.id.tv_data, formatDate(item));
                    } else {
                        helper.setGone(R.id.tv_data, false);
                    }
                }
                bindContent(item, helper);

                break;
            default:
                break;
        }

    }

    /**
     * Pads the month to two digits but not the day: month 3, day 5 gives 03-5, and month 11, day
     * 25 gives 11-25.
     */
    private String formatDate(AiInfoEntity item) {
        String month = "";
        if (item.month > 9) {
            month = String.valueOf(item.month);
        } else {
            month = "0" + item.month;
        }
        return month + "-" + item.day;
    }


    private void bindContent(AiInfoEntity item, BaseViewHolder helper) {

        if (selectMode) {
            helper.setGone(R.id.iv_select, true);
            // The click listener is added only in select mode, so taps on the box reach the
            // adapter's child click handler only then.
            helper.addOnClickListener(R.id.iv_select);
        } else {
            helper.setGone(R.id.iv_select, false);
        }
        if (item.isSelect == 1) {
            ((ImageView) helper.getView(R.id.iv_select)).setImageResource(R.drawable.ai_select_in);
        } else {
            ((ImageView) helper.getView(R.id.iv_select)).setImageResource(R.drawable.ai_select_out);
        }

        // A match_status of 0 shows the fixed in-correction text with the progress icon; any other
        // value hides the icon and picks the text from fromSource.
        if (item.match_status == 0) {
            helper.setText(R.id.tv_content, "批改中");
            helper.setGone(R.id.iv_ing, true);
        } else {
            if (!TextUtils.isEmpty(fromSource)) {
                if (fromSource.equals("FROM_ZXF")) {
                    if (item.correct_rate == 100) {
                        helper.setText(R.id.tv_content, "全对（共" + item.question_num + "题)");
                    } else {
                        // The red number is the wrong count, question_num * (100 - correct_rate) / 100
                        // in integer arithmetic: 8 and 75 give 2, 7 and 50 give 3.
                        helper.setText(R.id.tv_content, Html.fromHtml("<font color='#ff0000'>" + item.question_num * (100 - item.correct_rate) / 100 + "</font>" + "/" + item.question_num + "道错题"));
                    }

                } else if (fromSource.equals("FROM_WLW")) {
                    helper.setText(R.id.tv_content, "已批改");
                }
            } else {
                helper.setText(R.id.tv_content, "");
            }
            helper.setGone(R.id.iv_ing, false);
        }
        SimpleDraweeView iv_img = helper.getView(R.id.iv_img);
        // The loaded URL is kept as a view tag, so rebinding a recycled view with the same URL
        // skips the reload; only a missing or different tag starts a new load.
        if (iv_img.getTag(R.id.iv_image) == null || (iv_img.getTag(R.id.iv_image) != null && !iv_img.getTag(R.id.iv_image).equals(item.ai_img_url))) {
            ImageLoader.loadImage(iv_img, item.ai_img_url, iv_img.getLayoutParams().width, iv_img.getLayoutParams().height, false);
            iv_img.setTag(R.id.iv_image, item.ai_img_url);
        }
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }
}
