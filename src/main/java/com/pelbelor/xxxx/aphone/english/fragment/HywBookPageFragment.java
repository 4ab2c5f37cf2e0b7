/*
 * Base for one page of a single-choice list with a confirm button. Subclasses feed rows through
 * setItems, and user actions come back as onItemChecked and then onNext with the chosen index.
 * names and checked hold the state, so setItems may run before or after the view exists; showItems
 * applies it once listView is set. The button stays disabled until a row is checked.
 */
package com.pelbelor.xxxx.aphone.english.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.pelbelor.xxxx.aphone.R;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseFragment;

/**
 * 选书窗口的一页：单选列表和"下一步"按钮。子类给出列表项，处理点选和下一步
 */
public abstract class HywBookPageFragment extends BaseFragment {
    private ListView listView;
    private Button nextButton;
    /**
     * The rows are kept here, so setItems can run before the view exists.
     */
    private final List<String> names = new ArrayList<>();
    /**
     * Index of the selected row, or -1 for none; it decides whether the next button is enabled.
     */
    private int checked = -1;

    /**
     * 选中第 position 项
     */
    protected abstract void onItemChecked(int position);

    /**
     * 带着第 position 项进入下一步
     */
    protected abstract void onNext(int position);

    protected abstract String getNextText();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hyw_book_page, container, false);
        listView = (ListView) view.findViewById(R.id.lv_items);
        nextButton = (Button) view.findViewById(R.id.btn_next);
        // getNextText is called while the view is being built, so subclasses must answer it before
        // any data is loaded.
        nextButton.setText(getNextText());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The tap is recorded before the callback, so a later onNext receives the same
                // index.
                checked = position;
                nextButton.setEnabled(true);
                onItemChecked(position);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is enabled only once checked is 0 or more.
                onNext(checked);
            }
        });
        // Shows any rows that setItems stored before the view was created.
        showItems();
        return view;
    }

    /**
     * 换上新的列表项，checked 为预先选中的下标（-1 为不选）
     */
    protected void setItems(List<String> items, int checked) {
        // The rows are copied into names, so later changes to the caller's list do not reach the
        // adapter.
        names.clear();
        names.addAll(items);
        this.checked = checked;
        showItems();
    }

    /**
     * Does nothing until onCreateView has set listView; until then the rows wait in names.
     */
    private void showItems() {
        if (listView == null) {
            return;
        }
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_single_choice, names));
        listView.clearChoices();
        // Restores the stored selection so the radio state matches checked.
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
        // Example: setItems(list, -1) leaves the button disabled until the user taps a row.
        nextButton.setEnabled(checked >= 0);
    }
}
