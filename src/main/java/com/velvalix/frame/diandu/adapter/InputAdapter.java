/*
 * Shows one cell per answer character in a spelling exercise: `answers` holds the expected
 * characters and `inputs` holds what was typed, index by index. padInputs copies every answer
 * entry whose first char falls outside 'A'..'z' into the typed list at the same index, so those
 * cells show the separator without typing. The constructor registers with the default EventBus;
 * two events switch compareMode on or off, and binding the last cell when the typed list is full
 * posts a CompletionEvent.
 */
package com.velvalix.frame.diandu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.event.CompareCharacter2Event;
import com.velvalix.frame.diandu.event.CompareCharacterEvent;
import com.velvalix.frame.diandu.event.CompletionEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InputAdapter extends RecyclerView.Adapter {
    /**
     * Typed entries indexed like `answers`; it may be shorter, and cells past its end show empty
     * text.
     */
    private ArrayList<String> inputs;
    private ArrayList<String> answers;
    private Context context;

    /**
     * Read only during binding, so a mode change shows on screen only after the cells are rebound.
     */
    private boolean compareMode;

    public InputAdapter(ArrayList<String> inputs, ArrayList<String> answers, Context context) {
        this.inputs = inputs;
        this.answers = answers;
        this.context = context;

        padInputs(inputs, answers);
        // Needed for the two @Subscribe handlers below to receive events.
        EventBus.getDefault().register(this);
    }

    /**
     * Takes the typed letters and the answer anew; the letters are padded in place as in the
     * constructor, so the caller's list holds the separators too.
     */
    public void refresh(ArrayList<String> inputs, ArrayList<String> answers) {
        this.inputs = inputs;
        this.answers = answers;
        padInputs(inputs, answers);
    }


    /**
     * Returns, in ascending order, the positions whose first char is outside 'A'..'z'; add(n, i)
     * with n equal to the size appends. Example: ["a","-","b"] gives [1]. Each entry must be
     * non-empty, or toCharArray()[0] throws.
     */
    private ArrayList<Integer> findNonLetterIndices(ArrayList<String> standardAnswers) {
        ArrayList<Integer> nonLetterIndicesList = new ArrayList<>();
        int n = 0;
        for (int i = 0; i < standardAnswers.size(); i++) {
            if (standardAnswers.get(i).toCharArray()[0] >= 'A' && standardAnswers.get(i).toCharArray()[0] <= 'z') {
                continue;
            }
            nonLetterIndicesList.add(n, i);
            n++;
        }

        return nonLetterIndicesList;
    }

    public InputViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_input, null);
        return new InputViewHolder(view);
    }

    /**
     * Only set and cleared within one bind: when it is true the branch at the compareMode check
     * clears it before returning, so it is false again once bindViewHolder returns.
     */
    private boolean completed;

    public void bindViewHolder(InputViewHolder holder1, int position) {
        // First char of the second-to-last typed entry; a space when there are fewer than two
        // entries or that entry is empty.
        char lastChar = ' ';
        if (inputs != null && inputs.size() > 0) {
            if (inputs.size() >= 2) {
                String lastString = inputs.get(inputs.size() - 2);
                if (!lastString.isEmpty()) {
                    lastChar = lastString.toCharArray()[0];
                }
            }
        }
        // The typed list is full when it has as many entries as the answer and its last entry is
        // non-empty. Example: answers ["c","a","t"] and inputs ["c","a","t"]; binding position 2
        // sees 't', a letter, and posts.
        if (inputs.size() == answers.size() && !TextUtils.isEmpty(inputs.get(answers.size() - 1))) {
            char c = inputs.get(inputs.size() - 1).toCharArray()[0];
            completed = true;
            // Only the last cell posts, so each bind of that cell posts once; if the last typed
            // entry is not a letter, the second-to-last one decides.
            if (position == answers.size() - 1 && ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) {
                EventBus.getDefault().post(new CompletionEvent());
            } else if (position == answers.size() - 1 && ((lastChar >= 'a' && lastChar <= 'z') || (lastChar >= 'A' && lastChar <= 'Z'))) {
                EventBus.getDefault().post(new CompletionEvent());
            }
        }
        ArrayList<Integer> nonLetterIndicesList = findNonLetterIndices(answers);

        if (inputs != null && inputs.size() > 0) {
            if (position >= inputs.size()) {
                holder1.inputText.setText("");
            } else {
                holder1.inputText.setText(inputs.get(position));
            }
        } else {
            holder1.inputText.setText("");
        }

        // Compare mode turns a cell red when its typed text differs from the answer at that
        // position; cells past the typed length stay grey.
        if (compareMode) {
            holder1.inputText.setTextColor(Color.parseColor("#444444"));
            if (position < inputs.size()) {
                String string = inputs.get(position);
                if (!string.equals(answers.get(position))) {
                    holder1.inputText.setTextColor(Color.parseColor("#ff0000"));
                }
            }
        } else {
            holder1.inputText.setTextColor(Color.parseColor("#444444"));
        }

        // In compare mode, or once the typed list is full, every cell hides its underline view and
        // shows the `errorMark` view.
        if (compareMode || completed) {
            holder1.lineView.setVisibility(View.GONE);
            holder1.errorMark.setVisibility(View.VISIBLE);
            completed = false;
            return;
        }
        // Separator cells use INVISIBLE, which keeps the underline's space in the layout while
        // hiding it.
        for (int i = 0; i < nonLetterIndicesList.size(); i++) {
            if (position == nonLetterIndicesList.get(i)) {
                holder1.lineView.setVisibility(View.INVISIBLE);
                holder1.errorMark.setVisibility(View.GONE);
                return;
            }
        }
        holder1.lineView.setVisibility(View.VISIBLE);
        holder1.errorMark.setVisibility(View.GONE);
        completed = false;
    }

    @Override
    public int getItemCount() {
        // One cell per answer entry, whatever the typed length.
        return answers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((InputViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class InputViewHolder extends RecyclerView.ViewHolder {

        TextView inputText;
        TextView lineView;
        TextView errorMark;


        public InputViewHolder(View itemView) {
            super(itemView);
            inputText = itemView.findViewById(R.id.tv_input);
            lineView = itemView.findViewById(R.id.line);
            errorMark = itemView.findViewById(R.id.yc);
        }
    }


    /**
     * Inserts each separator at its answer index, first padding a shorter list with "". Example:
     * answers ["a","-","b"], empty input: at i=1 the inner loop adds "" then "-", giving ["","-"];
     * with input ["a"] the size is not below 1, so "-" is inserted at 1, giving ["a","-"].
     */
    public void padInputs(ArrayList<String> userInput, ArrayList<String> correct) {
        for (int i = 0; i < correct.size(); i++) {
            char character = correct.get(i).toCharArray()[0];
            if (character > 'z' || character < 'A') {
                // add(i, ...) needs size >= i, so a shorter list is extended up to i first.
                if (userInput.size() < i) {
                    if (userInput.size() <= 0) {
                        for (int k = 0; k <= i; k++) {
                            if (k == i) {
                                userInput.add(k, character + "");
                            } else {
                                userInput.add(k, "");
                            }
                        }
                    }

                    for (int k = userInput.size(); k <= i; k++) {
                        if (k == i) {
                            userInput.add(k, character + "");
                        } else {
                            userInput.add(k, "");
                        }
                    }
                } else {
                    userInput.add(i, character + "");
                }
            }
        }
    }

    /**
     * Neither handler calls notifyDataSetChanged; cells change only when they are next bound.
     */
    @Subscribe
    public void compare2Character(CompareCharacter2Event event) {
        compareMode = false;
    }

    @Subscribe
    public void compareCharacter(CompareCharacterEvent event) {
        compareMode = true;
    }


}
