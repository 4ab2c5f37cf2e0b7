/*
 * Pages through a list of videos with one VideoPlayFragment per entry; each fragment gets the same
 * course id, book id and source name.
 */
package com.pelbelor.xxxx.aphone.english.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelbelor.xxxx.aphone.english.fragment.VideoPlayFragment;
import com.pelbelor.xxxx.aphone.entity.RspVideoPlay;

import java.util.List;

public class VideoPlayPagerAdapter extends FragmentStatePagerAdapter {

    private List<RspVideoPlay> videoList;
    private int courseId;
    private int bookId;
    private String sourceName;
    public VideoPlayPagerAdapter(FragmentManager fm,List<RspVideoPlay> videoList,int courseId,int bookId,String sourceName) {
        super(fm);
        this.videoList=videoList;
        this.courseId=courseId;
        this.bookId=bookId;
        this.sourceName=sourceName;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter can drop off-screen pages and call this again later, so each
        // call builds a new fragment from the list entry.
        return VideoPlayFragment.newInstance(videoList.get(position),courseId,bookId,sourceName);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages.
        return videoList == null ? 0 : videoList.size();
    }

}
