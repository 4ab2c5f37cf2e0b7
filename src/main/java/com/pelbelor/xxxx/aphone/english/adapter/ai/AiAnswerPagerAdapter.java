/*
 * Supplies one AiAnswerFragmentNew page per AiAnswerEntity, creating each fragment on demand and
 * passing the shared source string along. It remembers the fragment currently shown, so that a
 * data-set change rebuilds only that page while the other live pages keep their place.
 */
package com.pelbelor.xxxx.aphone.english.adapter.ai;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.pelbelor.xxxx.aphone.english.entity.ai.AiAnswerEntity;
import com.pelbelor.xxxx.aphone.english.fragment.ai.AiAnswerFragmentNew;

import java.util.List;

public class AiAnswerPagerAdapter extends FragmentStatePagerAdapter {
    private List<AiAnswerEntity> entities;
    private Fragment currentFragment;
    private String fromSource;

    public AiAnswerPagerAdapter(FragmentManager fm, List<AiAnswerEntity> entities, String fromSource) {
        super(fm);
        this.entities = entities;
        this.fromSource = fromSource;
    }

    public void setEntities(List<AiAnswerEntity> entities) {
        this.entities = entities;
    }

    @Override
    public Fragment getItem(int position) {
        AiAnswerEntity aiAnswerEntity = entities.get(position);
        // Writes the page position into the entity itself so the fragment receives its own index;
        // because it is the same object, the entity in the caller's list is changed too.
        aiAnswerEntity.index = position;
        return AiAnswerFragmentNew.newInstance(aiAnswerEntity, fromSource);
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE for the visible fragment makes the pager drop and recreate only
        // that page after notifyDataSetChanged; calling setEntities alone refreshes nothing.
        return (object == currentFragment) ? POSITION_NONE : super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return String.valueOf(position + 1);
    }

}
