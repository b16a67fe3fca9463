/*
 * Feeds a ViewPager a fixed list of fragments and titles, with page i taken from the FmtModel at
 * index i.
 */
package com.syrifen.liblibrary.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.syrifen.liblibrary.adapter.model.FmtModel;

import java.util.List;

/**
 * Pages of fixed fragments, in the order of the list; only the page on show is resumed.
 */
public class FmtBaseAdapter extends FragmentPagerAdapter {
    private final List<FmtModel> models;

    public FmtBaseAdapter(FragmentManager fm, List<FmtModel> models) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is stored as given, not copied, so after changing it the caller must call
        // notifyDataSetChanged.
        this.models = models;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the manager holds no fragment for the
        // position, and each call returns the same stored instance.
        return models.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return models.get(position).getTitle();
    }
}
