package com.velvalix.frame.diandu.bean;

import java.util.List;

/**
 * 点读/测评的播放记录: the tracks played on one page of a book between openTime and closeTime
 * (epoch milliseconds as text).
 */
public class PlayTrackInfo {
    private String book_id;
    private int pageNum;
    private String openTime;
    private String closeTime;
    private List<TracksData> tracks;

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public List<TracksData> getTracks() {
        return tracks;
    }

    public void setTracks(List<TracksData> tracks) {
        this.tracks = tracks;
    }
}
