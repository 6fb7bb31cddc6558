/*
 * Stand-in for LoopPagerAdapter from Jude95's RollViewPager library (com.jude:rollviewpager).
 * It supplies the pages of a RollPagerView: how many there are and the view for each one.
 */
package com.jude.rollviewpager.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;

public abstract class LoopPagerAdapter {

    private final RollPagerView viewPager;

    public LoopPagerAdapter(RollPagerView viewPager) {
        this.viewPager = viewPager;
    }

    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();
}
