/*
 * Binds Chinese new-word entries to two item layouts in one list: type 1 rows show a title with an
 * icon, and type 2 rows show a pronunciation and a word. When the adapter is attached to a grid,
 * it installs a span lookup so that title rows fill a whole row while word rows sit side by side,
 * one span each.
 */
package com.pelbelor.xxxx.aphone.chinese.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.pelbelor.xxxx.aphone.english.adapter.BaseViewHolder;
import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.chinese.entity.ChineseNewWord;

import java.util.List;

public class ChineseNewWordAdapter extends BaseMultiItemQuickAdapter<ChineseNewWord, BaseViewHolder> {

    public ChineseNewWordAdapter(List<ChineseNewWord> data) {
        super(data);
        // Each item's type value picks the layout it is inflated with. Type 1 is the section title
        // and type 2 is a single word cell.
        addItemType(1, R.layout.fragment_chinese_word_learn_item);
        addItemType(2, R.layout.fragment_chinese_word_learn_item_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChineseNewWord item) {
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_item_title, item.title);
                TextView title = (TextView) helper.getView(R.id.tv_item_title);
                // setCompoundDrawables draws with the bounds the drawable already has, so the
                // bounds are set to its minimum size first. Without them the icon would have empty
                // bounds and would not appear beside the title.
                Drawable drawable = OwnApplicationLike.getAppDrawable(item.imgId);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                title.setCompoundDrawables(drawable, null, null, null);
                break;
            case 2:
                helper.setText(R.id.tv_item_spell, item.pronun);
                helper.setText(R.id.tv_item_word, item.word);
                break;
            default:
                break;
        }
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The lookup is only installed if the RecyclerView already has a GridLayoutManager when
        // this adapter attaches. The layout manager must therefore be set before the adapter.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Type 2 word cells take one span each. On a four-span grid that puts four
                    // words on a row under their full-width title.
                    int type = getItemViewType(position);
                    // 标题项（类型 1）和类型 1365 占满整行
                    return (type == 1 || type == 1365) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }
}
