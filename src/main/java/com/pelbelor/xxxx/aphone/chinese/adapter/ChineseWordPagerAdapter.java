/*
 * Serves a fixed list of fragments to a ViewPager and labels the first five pages with localized
 * tab titles. The fragment list is supplied from outside, and its order must match the title order
 * in getPageTitle.
 */
package com.pelbelor.xxxx.aphone.chinese.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.R;

import java.util.List;

public class ChineseWordPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public ChineseWordPagerAdapter(FragmentManager fm,List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be a valid index into the supplied list. An out-of-range value throws
        // from List.get.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero pages, so the pager shows nothing instead of failing.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        switch (position) {
            case 0: // 识字
                title = OwnApplicationLike.getStr(R.string.chinese_word_lear_new_words);
                break;
            case 1: // 多音
                title = OwnApplicationLike.getStr(R.string.chinese_word_lear_multi_tone_words);
                break;
            case 2: // 同音
                title = OwnApplicationLike.getStr(R.string.chinese_word_lear_homophone_words);
                break;
            case 3: // 近义词
                title = OwnApplicationLike.getStr(R.string.chinese_word_lear_near_words);
                break;
            case 4: // 近反义词
                title = OwnApplicationLike.getStr(R.string.chinese_word_lear_near_antisense_words);
                break;
            // Positions above 4 fall through to a null title.
            default:
                break;
        }
        return title;
    }
}
