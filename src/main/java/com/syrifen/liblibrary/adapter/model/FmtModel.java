package com.syrifen.liblibrary.adapter.model;

import androidx.fragment.app.Fragment;

/**
 * One page of a FmtBaseAdapter: the fragment and its title.
 */
public class FmtModel {
    private final Fragment fragment;
    private final String title;

    /**
     * The same fragment instance is handed out for this page every time.
     */
    public FmtModel(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }
}
