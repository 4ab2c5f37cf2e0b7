/*
 * Binds evaluation sentences to cards: every position but the last is a sentence card, and the
 * last is a summary card. A sentence card shows the text with weak words highlighted through HTML,
 * the integer part of the score, and two listen icons whose taps go to the shared
 * EvaluateClickListener with the card position. The summary card shows the rounded average once
 * every earlier sentence has a score. Each bind posts a ChangeTitleEvent on the default EventBus,
 * marked completed only when the average is shown. Each item is passed to CardMarginHelper when it
 * is created and when it is bound.
 */
package com.velvalix.frame.diandu.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.ise.result.entity.Word;
import com.velvalix.frame.common.util.StringUtils;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.bean.EvaluateBean;
import com.velvalix.frame.diandu.db.AppDatabaseDao;
import com.velvalix.frame.diandu.event.ChangeTitleEvent;
import com.velvalix.frame.diandu.view.CardMarginHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends RecyclerView.Adapter {
    private List<EvaluateBean.GroupsBean.SentencesBean> sentences;
    private Activity activity;
    private ArrayList<Word> words;
    private CardMarginHelper cardHelper = new CardMarginHelper();
    private EvaluateAdapter.EvaluateClickListener itemListener;

    public CardAdapter(List<EvaluateBean.GroupsBean.SentencesBean> sentences, ArrayList<Word> words, Activity activity) {
        this.sentences = sentences;
        this.activity = activity;
        this.words = words;
    }

    /**
     * Averages every sentence except the last, truncating each score to an integer and rounding
     * the mean half up: scores 80.6, 90 and 75 give 245, and 245 / 3 = 81.67, plus 0.5 truncates
     * to 82. Those scores must parse as numbers.
     */
    private int averageScore() {
        int score = 0;
        for (int i = 0; i < sentences.size() - 1; i++) {
            score += (int) Double.parseDouble(sentences.get(i).getScore());
        }
        int average = (int) ((score * 1.0 / (sentences.size() - 1) + 0.5));
        return average;
    }

    /**
     * Plain substring replace outside of tags, so the key is also coloured inside longer words.
     * The result is meant for Html.fromHtml.
     */
    private String highlightWord(String text, String key) {
        StringBuilder result = new StringBuilder();
        int start = 0;
        while (start < text.length()) {
            int tag = text.indexOf('<', start);
            if (tag < 0) {
                tag = text.length();
            }
            result.append(text.substring(start, tag).replace(key, "<font color='#FF9B29'>" + key + "</font>"));
            if (tag == text.length()) {
                break;
            }
            int end = text.indexOf('>', tag);
            // A '<' with no closing '>' copies the rest of the text as it is, and the loop then
            // ends.
            end = end < 0 ? text.length() : end + 1;
            result.append(text, tag, end);
            start = end;
        }
        return result.toString();
    }

    public CardViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_card_item, parent, false);
        cardHelper.setItemWidth(parent, view);
        return new CardViewHolder(view);
    }

    public void bindCard(final CardViewHolder holder, final int position) {
        final ChangeTitleEvent changeTitleEvent = new ChangeTitleEvent();
        cardHelper.bindItem(holder.itemView, position, getItemCount());
        // Positions before the last are sentence cards. The last position, matched in the else
        // branch, is the summary card.
        if (position < sentences.size() - 1) {
            EvaluateBean.GroupsBean.SentencesBean data = sentences.get(position);
            changeTitleEvent.setCompleted(false);
            EventBus.getDefault().post(changeTitleEvent);
            holder.contentLayout.setVisibility(View.VISIBLE);

            holder.cardView.setBackgroundResource(R.drawable.card_1);

            String content = "";
            if (sentences.get(position).getLowWord() != null && !TextUtils.isEmpty(sentences.get(position).getLowWord())) {
                Log.i("CardAdapter", "onBindViewHolder:data==" + sentences.get(position).getLowWord());
                // Weak words arrive joined by '-'. The letters a, A, i, I, f and the word "on" are
                // skipped, and each remaining word is highlighted in turn on the growing HTML
                // string.
                String[] lowWords = sentences.get(position).getLowWord().split("-");
                String emphasis = data.getText();
                for (int j = 0; j < lowWords.length; j++) {
                    if (lowWords[j] != null && !TextUtils.isEmpty(lowWords[j]) &&
                            !"a".equals(lowWords[j])
                            && !"A".equals(lowWords[j])
                            && !"i".equals(lowWords[j])
                            && !"I".equals(lowWords[j])
                            && !"on".equals(lowWords[j])
                            && !"f".equals(lowWords[j])
                    ) {
                        emphasis = highlightWord(emphasis, lowWords[j]);
                        content = emphasis;
                    }
                }
                // content holds the text after the last accepted highlight; if every word was
                // skipped it stays empty, and the plain sentence text is passed to Html.fromHtml.
                if (!StringUtils.isEmpty(content)) {
                    emphasis = content;
                }
                Log.i("CardAdapter", "onBindViewHolder: replace==" + emphasis);
                holder.contentText.setText(Html.fromHtml(emphasis));
            } else {
                holder.contentText.setText(data.getText());
            }

            holder.scoreVerText.setVisibility(View.INVISIBLE);
            holder.onlineIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onOnlineClick(holder.onlineIcon, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            String score = data.getScore();
            if (score != null && !TextUtils.isEmpty(score)) {
                holder.scoreText.setVisibility(View.VISIBLE);
                // A score containing "-1" shows the not-evaluated label. Otherwise only the part
                // before the decimal point is shown, so "87.5" becomes "87分".
                if (!score.contains("-1")) {
                    if (score.contains(".")) {
                        String[] s = score.split("\\.");
                        holder.scoreText.setText(s[0] + "分");
                    } else {
                        holder.scoreText.setText(data.getScore() + "分");
                    }

                } else {
                    holder.scoreText.setText("未测评");
                }
            } else {
                holder.scoreText.setVisibility(View.INVISIBLE);
            }

            // sound_2 is shown while offline listening is on. Otherwise sound_1 is shown only if
            // the database holds an audio path for this sentence's id and that file exists on
            // disk; in every other case sound_black is shown.
            if (data.isOfflineListening()) {
                holder.mineIcon.setImageResource(R.drawable.sound_2);
            } else {
                String dbFile = AppDatabaseDao.getInstance().getAudioPath(data.getS_id());
                if (dbFile != null && !TextUtils.isEmpty(dbFile)) {
                    File audion = new File(dbFile);
                    if (audion.exists()) {
                        holder.mineIcon.setImageResource(R.drawable.sound_1);
                    } else {
                        holder.mineIcon.setImageResource(R.drawable.sound_black);

                    }
                } else {
                    holder.mineIcon.setImageResource(R.drawable.sound_black);
                }
            }
            // The online icon uses sound_2 while online listening is on and sound_1 otherwise.
            if (data.isOnlineListening()) {
                holder.onlineIcon.setImageResource(R.drawable.sound_2);
            } else {
                holder.onlineIcon.setImageResource(R.drawable.sound_1);
            }

            // Listeners are replaced on every bind, so the position they report follows the row
            // the recycled holder now shows.
            holder.mineIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onMineClick(holder.mineIcon, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            holder.onlineIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onOnlineClick(holder.onlineIcon, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (position == sentences.size() - 1) {
            // the last card shows the average score once every sentence has a score
            holder.contentLayout.setVisibility(View.INVISIBLE);
            // The first earlier sentence with a null or empty score gives the card the card_3
            // background, posts completed=false and returns before any average is computed.
            for (int i = 0; i < sentences.size() - 1; i++) {
                String score = sentences.get(i).getScore();
                if (score == null || TextUtils.isEmpty(score)) {
                    holder.cardView.setBackgroundResource(R.drawable.card_3);
                    changeTitleEvent.setCompleted(false);
                    EventBus.getDefault().post(changeTitleEvent);
                    holder.scoreVerText.setVisibility(View.INVISIBLE);
                    return;
                }
            }
            holder.scoreVerText.setVisibility(View.VISIBLE);
            // This is reached only when every earlier score is non-empty, which averageScore needs
            // in order to parse them.
            int average = averageScore();
            holder.scoreVerText.setText(average + "");
            changeTitleEvent.setCompleted(true);
            EventBus.getDefault().post(changeTitleEvent);
            holder.cardView.setBackgroundResource(R.drawable.card_2);
        }
    }

    public void setItemListener(EvaluateAdapter.EvaluateClickListener listener) {
        this.itemListener = listener;
    }

    @Override
    public int getItemCount() {
        // The count includes the summary card, so there are sentences.size() - 1 sentence cards.
        return sentences.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCard((CardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }

    /**
     * Looks up the card's views once per holder, so each bind reuses them.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {

        private TextView contentText;
        private ImageView onlineIcon;
        private ImageView mineIcon;
        private TextView scoreText;
        private RelativeLayout contentLayout;
        private CardView cardView;
        private TextView scoreVerText;

        public CardViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            onlineIcon = (ImageView) itemView.findViewById(R.id.iv_listen_online);
            mineIcon = (ImageView) itemView.findViewById(R.id.iv_listen_mine);
            scoreText = (TextView) itemView.findViewById(R.id.tv_score);
            scoreVerText = (TextView) itemView.findViewById(R.id.score_ver);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.relative_content);
            cardView = (CardView) itemView.findViewById(R.id.cardview);
        }
    }
}
