package com.fenranor.mobile.ui.view;

import android.support.v4.view.ViewPager;
import android.support.v4.view.el;

/**
 * Implementations are themselves an el and also accept a separate el.
 */
public interface PageIndicator extends el {
    public void setViewPager(ViewPager viewPager);
    public void setViewPager(ViewPager viewPager, int initialPosition);
    public void notifyDataSetChanged();
    public void setCurrentItem(int item);
    public void setOnPageChangeListener(el listener);
}
