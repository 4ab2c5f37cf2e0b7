/*
 * Draws one indicator dot per evaluation sentence, showing scored sentences as done and the
 * selected one as current. setSelectedPosition only stores the index; the dots change only when
 * rows are bound again, so the caller must trigger a rebind.
 */
package com.velvalix.frame.diandu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.bean.EvaluateBean;

import java.util.List;

public class IndicatorAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<EvaluateBean.GroupsBean.SentencesBean> sentences;
    /**
     * Defaults to the first dot.
     */
    private int selectedPosition = 0;

    public IndicatorAdapter(Context context, List<EvaluateBean.GroupsBean.SentencesBean> sentences) {
        this.context = context;
        this.sentences = sentences;
    }

    public IndicatorViewHolder createIndicatorViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indicator, parent, false);
        return new IndicatorViewHolder(view);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void bindIndicator(IndicatorViewHolder holder, int position) {

        if (position <= sentences.size()) {
            holder.indicatorIcon.setImageResource(R.drawable.now);
            // A dot shows done when its score is non-empty and has no "-1", except at the last
            // position, which is never marked done. Every other dot shows now if it is the
            // selected position and next otherwise. With selectedPosition 2, dot 1 scored "80"
            // shows done and dot 3 scored "-1" shows next.
            if (sentences.get(position).getScore() != null && !TextUtils.isEmpty(sentences.get(position).getScore()) && position != sentences.size() - 1) {
                if (!sentences.get(position).getScore().contains("-1")) {
                    holder.indicatorIcon.setImageResource(R.drawable.done);
                } else {
                    holder.indicatorIcon.setImageResource(selectedPosition == position ? R.drawable.now : R.drawable.next);
                }
            } else {
                holder.indicatorIcon.setImageResource(selectedPosition == position ? R.drawable.now : R.drawable.next);
            }
        }
    }

    @Override
    public int getItemCount() {
        return sentences.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindIndicator((IndicatorViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createIndicatorViewHolder(parent, viewType);
    }

    public class IndicatorViewHolder extends RecyclerView.ViewHolder {
        ImageView indicatorIcon;

        public IndicatorViewHolder(View itemView) {
            super(itemView);
            indicatorIcon = (ImageView) itemView.findViewById(R.id.circle_indicator);
        }
    }
}
