/*
 * Gives ViewPager.OnPageChangeListener empty scroll callbacks, so subclasses only need to
 * implement onPageSelected to react to page changes.
 */
package com.syrifen.liblibrary.click;

import androidx.viewpager.widget.ViewPager;

public abstract class LibOnPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
