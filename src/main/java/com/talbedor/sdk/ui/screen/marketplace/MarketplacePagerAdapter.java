package com.talbedor.sdk.ui.screen.marketplace;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Pages come from the title array; fragments are cached by position behind weak references.
 */
final class MarketplacePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    private final SparseArray<WeakReference<Fragment>> fragments;
    private final String[] titles;

    public MarketplacePagerAdapter(android.support.v4.app.FragmentManager fm, Context context) {
        super(fm);
        this.fragments = new SparseArray<>();
        this.titles = context.getResources().getStringArray(com.talbedor.sdk.R.array.jet_8_asset_manager_title);
    }

    @Override
    public final Fragment getItem(int position) {
        WeakReference<Fragment> ref = fragments.get(position);
        return ref != null ? ref.get() : null;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The fragment is cached before delegating, so getItem() can return it from then on.
        if (fragments.get(position) == null) {
            Fragment fragment;
            switch (position) {
                case 1:
                    fragment = MarketplaceVerticalFragment.newInstance();
                    break;
                case 2:
                    fragment = MarketplaceFragment.newInstance();
                    break;
                case 3:
                    fragment = FeaturedFragment.newInstance();
                    break;
                // Position 0 and any position above 3 get a FeaturedAssetFragment.
                default:
                    fragment = FeaturedAssetFragment.newInstance();
                    break;
            }
            fragments.put(position, new WeakReference<>(fragment));
        }
        return super.instantiateItem(container, position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public final int getCount() {
        return titles.length;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
