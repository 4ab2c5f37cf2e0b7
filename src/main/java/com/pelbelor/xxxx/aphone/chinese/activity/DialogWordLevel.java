/*
 * A dialog that shows one radio button per book. onCreateView builds the buttons from the
 * arguments and checks the button whose id equals the selected id, and that book becomes
 * selectedItem; tapping a button replaces it. The confirm and cancel views both go to onClick,
 * which passes the clicked view and the dialog to the listener, or simply dismisses when no
 * listener is set. The listener tells the two views apart by id and reads getSelectedItem.
 */
package com.pelbelor.xxxx.aphone.chinese.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.chinese.entity.RspWordCustomsList;

import java.util.ArrayList;

/**
 * 选择套书：arg_data 为套书列表，arg_selected_id 为当前套书；确定或取消都交给监听者
 */
public class DialogWordLevel extends DialogFragment implements View.OnClickListener {
    private ArrayList<RspWordCustomsList.WordDifficulty> books;
    private RspWordCustomsList.WordDifficulty selectedItem;
    private OnWordLevelSelectedListener listener;

    public void setOnWordLevelSelectedListener(OnWordLevelSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Stays null until a book matching the selected id is shown or a button is tapped.
     */
    public RspWordCustomsList.WordDifficulty getSelectedItem() {
        return selectedItem;
    }

    public void show(FragmentManager manager) {
        show(manager, "DialogWordLevel");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_word_level, container, false);
        // getArguments must be non-null, or this line throws. A missing list only leaves the group
        // empty.
        books = getArguments().getParcelableArrayList("arg_data");
        String selectedId = getArguments().getString("arg_selected_id");
        RadioGroup group = (RadioGroup) view.findViewById(R.id.rg_level);
        if (books != null) {
            for (int i = 0; i < books.size(); i++) {
                final RspWordCustomsList.WordDifficulty book = books.get(i);
                RadioButton button = new RadioButton(getContext());
                // generateViewId gives each button a unique id, which lets the RadioGroup keep
                // only one button checked at a time.
                button.setId(View.generateViewId());
                button.setText(book.name);
                group.addView(button);
                // book.id must be non-null. A null selectedId matches no book, so nothing starts
                // checked and selectedItem stays null. When several books share the id, the last
                // match wins.
                if (book.id.equals(selectedId)) {
                    selectedItem = book;
                    button.setChecked(true);
                }
                // The click handler captures the final book of this loop pass, so each button sets
                // its own book.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedItem = book;
                    }
                });
            }
        }
        view.findViewById(R.id.tv_submit).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onWordLevelSelected(v, this);
        } else {
            dismiss();
        }
    }

    public interface OnWordLevelSelectedListener {
        void onWordLevelSelected(View view, DialogFragment dialog);
    }
}
