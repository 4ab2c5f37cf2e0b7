/*
 * Builds a score sheet for dubbed sentences, one row per sentence. Each row shows its position,
 * the accuracy, fluency and integrity scores, the English and Chinese text, and a medal chosen by
 * star count. The English text becomes a SpannableString with a clickable span over each word,
 * which is then passed with last_yun_json and the view to YunJsonUtils.applyYunJson. The first row
 * carries the header and the top rounded corners and the last row the bottom ones, so the rows
 * read as one card. The medal drawables are loaded once in the constructor and reused by every
 * row.
 */
package com.pelbelor.xxxx.aphone.english.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.english.entity.dubbing.DubEntity;
import com.pelbelor.xxxx.aphone.ui.ClickableWordSpan;
import com.pelbelor.xxxx.aphone.util.YunJsonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranscriptAdapter extends BaseListAdapter<TranscriptAdapter.TranscriptViewHolder, DubEntity> {
    private Drawable platinumMedal;
    private Drawable goldMedal;
    private Drawable silverMedal;
    private Drawable copperMedal;
    private Drawable pityMedal;

    public TranscriptAdapter(Context context) {
        super(context);
        loadMedalDrawables(context);
    }

    private void loadMedalDrawables(Context context) {
        platinumMedal = ContextCompat.getDrawable(context, R.drawable.ic_platinum_medal);
        goldMedal = ContextCompat.getDrawable(context, R.drawable.ic_gold_medal);
        silverMedal = ContextCompat.getDrawable(context, R.drawable.ic_silver_medal);
        copperMedal = ContextCompat.getDrawable(context, R.drawable.ic_copper_medal);
        pityMedal = ContextCompat.getDrawable(context, R.drawable.ic_pity_medal);
    }

    @Override
    public void bindViewHolder(TranscriptViewHolder holder, DubEntity item, int position, View view) {
        // Positions are shown one-based against the total, so position 0 out of 5 rows reads 1/ 5.
        holder.positionView.setText((position + 1) + "/ " + getCount());
        // Each stored score is divided by 100 before it is shown as text.
        holder.accuracyView.setText(item.pronunciation / 100 + "");
        holder.fluencyView.setText(item.fluency / 100 + "");
        holder.integrityView.setText(item.integrity / 100 + "");
        holder.englishTextView.setText(item.english_text);
        holder.chineseTextView.setText(item.cn_text);
        holder.medalView.setText(item.last_score / 100 + "");
        setMedal(holder, item);
        YunJsonUtils.applyYunJson(highlightWords(item.getEnglish_text(), holder.englishTextView), item.last_yun_json, holder.englishTextView);
        updateHeadAndDivider(holder,item,position);
    }

    private void updateHeadAndDivider(TranscriptViewHolder holder, DubEntity item, int position) {
        // The first row shows the header and the thick divider, while the fine divider is made
        // INVISIBLE so that it still takes up its space.
        if (position == 0) {
            holder.headLayout.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.fineDivider.setVisibility(View.INVISIBLE);
            holder.itemView.setBackgroundResource(R.drawable.shape_white_top_left_right_corners5);
        } else {
            holder.headLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.INVISIBLE);
            holder.fineDivider.setVisibility(View.VISIBLE);
            // With a single row, position 0 takes the first branch, so that row gets only the top
            // rounded corners.
            if (position == getCount() - 1){
                holder.itemView.setBackgroundResource(R.drawable.shape_white_bottom_left_right_corners5);
            }else {
                // Middle rows must reset to plain white because a recycled view may still carry a
                // rounded background from a first or last row.
                holder.itemView.setBackgroundColor(Color.WHITE);
            }
        }
    }


    public SpannableString highlightWords(String source, TextView textView) {
        // Matches a run of letters, then an optional hyphen or apostrophe, then more letters; in
        // "It's well-known" the matches are It's and well-known. Digits and punctuation get no
        // span.
        String regex = "[A-Za-z]+(-|')?[A-Za-z]*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(source);
        SpannableString string = new SpannableString(source);
        while (matcher.find()) {
            int begin = matcher.start(0);
            int end = matcher.end(0);
            // Each span gets its word and its character range; textView must be the app's TextView
            // subclass because of this cast.
            ClickableWordSpan clickableWordSpan = new ClickableWordSpan(matcher.group(0), (com.pelbelor.xxxx.aphone.ui.normal.TextView) textView, begin, end);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a word out of its
            // span.
            string.setSpan(clickableWordSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return string;
    }

    private void setMedal(TranscriptViewHolder holder, DubEntity item) {
        // Star counts 1 to 4 map to copper, silver, gold and platinum; any other value, such as 0
        // or 5, gets the pity medal.
        switch (item.starCount) {
            case 1:
                holder.medalView.setBackground(copperMedal);
                break;
            case 2:
                holder.medalView.setBackground(silverMedal);
                break;
            case 3:
                holder.medalView.setBackground(goldMedal);
                break;
            case 4:
                holder.medalView.setBackground(platinumMedal);
                break;
            default:
                holder.medalView.setBackground(pityMedal);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.transcript_item;
    }


    @Override
    public TranscriptViewHolder createViewHolder(View view) {
        return new TranscriptViewHolder(view);
    }

    static class TranscriptViewHolder extends BaseListAdapter.BaseViewHolder {

        @ViewInject(R.id.tv_pos)
        TextView positionView;
        @ViewInject(R.id.tv_medal)
        com.pelbelor.xxxx.aphone.ui.normal.TextView medalView;
        @ViewInject(R.id.tv_Accuracy)
        com.pelbelor.xxxx.aphone.ui.normal.TextView accuracyView;
        @ViewInject(R.id.tv_fluency)
        com.pelbelor.xxxx.aphone.ui.normal.TextView fluencyView;
        @ViewInject(R.id.tv_integrity)
        com.pelbelor.xxxx.aphone.ui.normal.TextView integrityView;
        @ViewInject(R.id.tv_en)
        com.pelbelor.xxxx.aphone.ui.normal.TextView englishTextView;
        @ViewInject(R.id.tv_cn)
        com.pelbelor.xxxx.aphone.ui.normal.TextView chineseTextView;
        @ViewInject(R.id.ll_head)
        LinearLayout headLayout;
        @ViewInject(R.id.view_divider)
        View divider;
        @ViewInject(R.id.view_fine_divider)
        View fineDivider;
        //item view
        View itemView;

        public TranscriptViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, view);
            this.itemView = view;
        }
    }
}
