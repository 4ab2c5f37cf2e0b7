/*
 * Shows a non-cancelable dialog that summarises a word-spelling practice. When the view is
 * created, the result object passed in the arguments is read and its spell entries are tallied
 * into right and wrong counts, and the two totals are shown. Tapping the confirm area tells the
 * host activity to finish with its result and then dismisses the dialog.
 */
package com.velvalix.frame.diandu.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.MediaType;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.activity.PracticeWordActivity;
import com.velvalix.frame.diandu.bean.Spelldata;
import com.velvalix.frame.diandu.bean.WordPracticeSubmitData;

import java.util.List;

public class PracticeResultDialog extends DialogFragment  implements View.OnClickListener {
    private WordPracticeSubmitData submitData;
    private RelativeLayout confirmLayout;
    private TextView rightCountView,wrongCountView;
    private int rightCount,wrongCount;
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");


    private void bindResultData() {
        // The arguments must hold a serializable under "submitData"; it is read during view
        // creation, so it has to be set before the dialog is shown.
        submitData= (WordPracticeSubmitData) getArguments().getSerializable("submitData");
        countAnswers(submitData.getSpell_datas());
        rightCountView.setText(rightCount+"个");
        wrongCountView.setText(wrongCount+"个");

    }

    private void initViews(View view) {
        confirmLayout= (RelativeLayout) view.findViewById(R.id.dialog_comfirm);
        rightCountView= (TextView) view.findViewById(R.id.tv_right);
        wrongCountView= (TextView) view.findViewById(R.id.tv_wrong);
        confirmLayout.setOnClickListener(this);
        // With cancel disabled, neither the back key nor an outside touch closes the dialog, so
        // the confirm area is the only way out.
        setCancelable(false);
        bindResultData();
    }
    /**
     * An entry with flag 1 counts as right and any other value as wrong; for flags 1, 0, 1 the
     * counts become 2 and 1, shown as "2个" and "1个".
     */
    private void countAnswers(List<Spelldata> answresList) {
        for(int i=0;i<answresList.size();i++) {
            if(answresList.get(i).getFlag()==1) {
                rightCount++;
            }
            else {
                wrongCount++;
            }
        }
    }


    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.dialog_comfirm){
            ((PracticeWordActivity)getActivity()).finishWithResult();
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view=View.inflate(getActivity(), R.layout.dialog_practice, null);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews(view);
        return view;
    }
}
