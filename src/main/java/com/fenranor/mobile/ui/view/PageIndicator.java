package com.fenranor.mobile.ui.view;

import android.support.v4.view.ViewPager;

/**
 * Implementations are themselves an OnPageChangeListener and also accept a separate one.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    public void setViewPager(ViewPager viewPager);
    public void setViewPager(ViewPager viewPager, int initialPosition);
    public void notifyDataSetChanged();
    public void setCurrentItem(int item);
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
