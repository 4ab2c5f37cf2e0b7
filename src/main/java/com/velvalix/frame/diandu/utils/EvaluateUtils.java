/*
 * Turns evaluation data into playable tracks and per-word score results, and checks whether a
 * group's sentences have been scored. Each method is static and independent and reads only its
 * arguments.
 */
package com.velvalix.frame.diandu.utils;

import android.text.TextUtils;

import com.iflytek.ise.result.entity.Word;
import com.velvalix.frame.diandu.bean.EvaluateBean;
import com.velvalix.frame.diandu.bean.PlayTrackInfo;
import com.velvalix.frame.diandu.bean.TracksData;

import java.util.ArrayList;
import java.util.List;

public class EvaluateUtils {

    /**
     * Builds one TracksData per sentence, in sentence order. Every track gets the group's id and
     * name and the given chapter_id, while book_id is set only on the returned PlayTrackInfo.
     */
    public static PlayTrackInfo toPlayTrackInfo(EvaluateBean.GroupsBean groupsBean, String book_id,String chapter_id) {
        PlayTrackInfo playTrackInfo = new PlayTrackInfo();
        List<EvaluateBean.GroupsBean.SentencesBean> getSentences = groupsBean.getSentences();
        playTrackInfo.setBook_id(book_id);
        List<TracksData> tracks = new ArrayList<>();
        for (int j = 0; j < getSentences.size(); j++) {
            TracksData tracksDataBean = new TracksData();
            tracksDataBean.setG_id(groupsBean.getG_id());
            tracksDataBean.setName(groupsBean.getName());
            tracksDataBean.setText(getSentences.get(j).getText());
            tracksDataBean.setJump_page(getSentences.get(j).getJump_page());
            tracksDataBean.setEvaluateText(getSentences.get(j).getText());
            // Start and end times arrive as strings and are parsed here, so a null or non-numeric
            // value throws and aborts the whole conversion.
            tracksDataBean.setStr_date(Double.parseDouble(getSentences.get(j).getStr_date()));
            tracksDataBean.setEnd_date(Double.parseDouble(getSentences.get(j).getEnd_date()));
            tracksDataBean.setFile_path(getSentences.get(j).getFile_path());
            tracksDataBean.setS_id(getSentences.get(j).getS_id());
            tracksDataBean.setChapter_id(chapter_id);
            if (getSentences.get(j).getScore()!=null)
                tracksDataBean.setScore((int) Double.parseDouble(getSentences.get(j).getScore()));
            tracks.add(j, tracksDataBean);
        }
        playTrackInfo.setTracks(tracks);
        return playTrackInfo;
    }


    public static List<TracksData.ScoreResult> toScoreResults(ArrayList<Word> wordArrayList) {
        ArrayList<TracksData.ScoreResult> scoreWords = new ArrayList<>();
        for (int i = 0; i < wordArrayList.size(); i++) {
            TracksData.ScoreResult scoreWordsBean = new TracksData.ScoreResult();
            scoreWordsBean.setScore(wordArrayList.get(i).total_score);
            scoreWordsBean.setType("0");
            scoreWordsBean.setWord(wordArrayList.get(i).content);
            scoreWords.add(i, scoreWordsBean);
        }
        return scoreWords;
    }


    // 检查除最后一句外的所有句子是否都已有分数
    public static boolean allSentencesScored(List<EvaluateBean.GroupsBean.SentencesBean> sentences) {
        // Only indices 0 to size-2 are checked, so a list of zero or one sentences counts as
        // scored. Scores "90", "85", "" give true, while "90", "", "" returns false at index 1.
        boolean allScored = false;
        for (int i = 0; i < sentences.size() - 1; i++) {
            if (TextUtils.isEmpty(sentences.get(i).getScore()))
                return allScored;
        }
        allScored = true;
        return allScored;
    }
}
