/*
 * Shows one row per VoiceTestResult, putting the word and the score into the audio_name and
 * audio_page views of the item_click_read_catalog layout.
 */
package com.velvalix.frame.diandu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.bean.VoiceTestResult;

import java.util.List;

public class VoiceResultAdapter extends RecyclerView.Adapter {

    private List<VoiceTestResult> results;
    private Context context;

    public VoiceResultAdapter(Context context) {
        this.context = context;
    }

    public void setResults(List<VoiceTestResult> results) {
        this.results = results;
        // Rebinds every row; null makes the list empty.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return results == null ? 0 : results.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView never reuses a holder for a
        // different position.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VoiceTestResult voiceTestResult = results.get(position);
        ResultViewHolder viewHolder = (ResultViewHolder) holder;
        viewHolder.wordView.setText(voiceTestResult.getWord());
        viewHolder.scoreView.setText(voiceTestResult.getScore());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_click_read_catalog, parent, false);
        return new ResultViewHolder(view);
    }

    public static class ResultViewHolder extends RecyclerView.ViewHolder {

        public TextView wordView;
        public TextView scoreView;

        public ResultViewHolder(View itemView) {
            super(itemView);
            wordView = itemView.findViewById(R.id.audio_name);
            scoreView = itemView.findViewById(R.id.audio_page);
        }
    }
}
