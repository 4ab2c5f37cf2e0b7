/*
 * Shows a word's detail entries as three kinds of row, chosen by each item's type. Type 1 is a
 * section heading whose tip icon depends on its title. Type 2 is a numbered line with an optional
 * explanation in which the word is highlighted. Type 3 is a numbered line followed by one chip per
 * string in floatList. The constructor binds each type to a layout, and convert fills a recycled
 * holder according to its view type.
 */
package com.pelbelor.xxxx.aphone.chinese.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.chinese.entity.DetailChineseEntity;
import com.pelbelor.xxxx.aphone.ui.flowlayout.FlowLayout;
import com.pelbelor.xxxx.aphone.util.HighlightUtil;

import java.util.List;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class DetailChineseAdapter extends BaseMultiItemQuickAdapter<DetailChineseEntity, BaseViewHolder> {

    public DetailChineseAdapter(List<DetailChineseEntity> data) {
        super(data);
        // These type numbers must match what DetailChineseEntity items report, since convert
        // switches on the same values.
        addItemType(1, R.layout.chinese_word_detail_title);
        addItemType(2, R.layout.chinese_word_detail_item);
        addItemType(3, R.layout.chinese_word_detail_item_tab);
    }

    @Override
    protected void convert(BaseViewHolder helper, DetailChineseEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_type_tips, item.title);
                ImageView ivTypeTips = helper.getView(R.id.iv_type_tips);
                // Matching uses String equality, so a title outside the listed six falls to the
                // blue icon, the same one used by two of the listed headings.
                switch (item.title) {
                    case "释义":
                        ivTypeTips.setImageDrawable(mContext.getResources().getDrawable(R.drawable.dictionary_tip_blue));
                        break;
                    case "出处":
                        ivTypeTips.setImageDrawable(mContext.getResources().getDrawable(R.drawable.dictionary_tip_yello));
                        break;
                    case "近反义词":
                        ivTypeTips.setImageDrawable(mContext.getResources().getDrawable(R.drawable.dictionary_tip_green));
                        break;
                    case "组词":
                        ivTypeTips.setImageDrawable(mContext.getResources().getDrawable(R.drawable.dictionary_tip_blue));
                        break;
                    case "易错词":
                        ivTypeTips.setImageDrawable(mContext.getResources().getDrawable(R.drawable.dictionary_tip_yello));
                        break;
                    case "教材例句":
                        ivTypeTips.setImageDrawable(mContext.getResources().getDrawable(R.drawable.dictionary_tip_green));
                        break;
                    default:
                        ivTypeTips.setImageDrawable(mContext.getResources().getDrawable(R.drawable.dictionary_tip_blue));
                        break;
                }

                break;
            case 2:
                helper.setText(R.id.tv_content, item.title);

                // A position of 0 hides the number prefix; position 2, for example, shows "2. ".
                if (item.position == 0) {
                    helper.getView(R.id.tv_tip).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.tv_tip).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_tip, item.position + ". ");
                }

                // An empty or null explanation hides the view, so a recycled holder never shows
                // text left over from an earlier entry.
                if (TextUtils.isEmpty(item.content)) {
                    helper.getView(R.id.tv_explain).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.tv_explain).setVisibility(View.VISIBLE);
                    // The explanation text, the word to mark, and the green color resource are all
                    // handed to HighlightUtil, which builds the text shown.
                    helper.setText(R.id.tv_explain, HighlightUtil.highlight(item.content, item.word, mContext.getResources().getColor(R.color.color_5EA900)));
                }
                break;
            case 3:

                helper.setText(R.id.tv_content, item.title);
                // Same numbering rule as the plain entry row.
                if (item.position == 0) {
                    helper.getView(R.id.tv_tip).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.tv_tip).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_tip, item.position + ". ");
                }
                FlowLayout wordFlowLayout = (FlowLayout) helper.getView(R.id.words_flow_layout);
                // Old chips are removed first, so a recycled holder neither keeps another entry's
                // words nor adds a second set.
                wordFlowLayout.removeAllViews();
                if (wordFlowLayout.getChildCount() <= 0) {

                    // One chip is added per string, in list order; floatList must not be null for
                    // this loop.
                    for (String strWord : item.floatList) {
                        // Inflating with the FlowLayout as parent but without attaching lets it
                        // supply layout params, while addView below attaches the chip exactly
                        // once.
                        TextView mTextView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.chinese_item_tab_item, wordFlowLayout, false);
                        // Each chip highlights the entry's word inside its own text, using the
                        // same color as the explanation row.
                        mTextView.setText(HighlightUtil.highlight(strWord, item.word,mContext.getResources().getColor(R.color.color_5EA900)));
                        wordFlowLayout.addView(mTextView);
                    }
                }


                break;
        }
    }
}
