/*
 * Supplies a view pager with two fixed conversation tabs, chats first and groups second. Each tab
 * is a ConversationsFragment paired with an upper-cased title. The constructor fills one list
 * through initFragments, and getItem, getCount and getPageTitle all read that list by position, so
 * fragments and titles stay in step. getIndexOfFragmentWithAdapter maps a ConversationAdapter back
 * to its tab position.
 */
package com.fenranor.mobile.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;

import com.fenranor.mobile.R;
import com.fenranor.mobile.ui.fragment.ConversationsFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {

    private AppCompatActivity appCompatActivity;

    private List<HomeFragment> homeFragments;

    public HomeFragmentPagerAdapter(AppCompatActivity appCompatActivity) {
        // The activity's support fragment manager goes to the base pager adapter, which uses it to
        // attach the fragments that getItem returns.
        super(appCompatActivity.getSupportFragmentManager());
        this.appCompatActivity = appCompatActivity;
        // The list must be filled here, before the pager calls getCount or getItem, because both
        // read it directly.
        initFragments();
    }

    @Override
    public Fragment getItem(int position) {
        return homeFragments.get(position).fragment;
    }

    @Override
    public int getCount() {
        return homeFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return homeFragments.get(position).title;
    }

    private void initFragments() {
        this.homeFragments = new ArrayList<>(2);
        // The list index is the tab position, so chats is 0 and groups is 1.
        homeFragments.add(new HomeFragment(ConversationsFragment.newInstance(ConversationsFragment.Subset.CHATS_ONLY), appCompatActivity.getString(R.string.chats).toUpperCase()));
        homeFragments.add(new HomeFragment(ConversationsFragment.newInstance(ConversationsFragment.Subset.GROUPS_ONLY), appCompatActivity.getString(R.string.groups).toUpperCase()));
    }

    // Index of the tab whose fragment uses the given adapter, or 0 if there is none
    public int getIndexOfFragmentWithAdapter(ConversationAdapter conversationAdapter) {
        if (homeFragments.size() > 0) {
            for (int i = 0; i < homeFragments.size(); i++) {
                // The first match wins, so an adapter held by the groups fragment returns 1.
                if (homeFragments.get(i).fragment.getConverationAdapter().equals(conversationAdapter)) {
                    return i;
                }
            }
        }
        return 0;
    }


    /**
     * Holds a tab's fragment and its title together so both are read by the same position.
     */
    private class HomeFragment {

        ConversationsFragment fragment;

        String title;

        HomeFragment(ConversationsFragment fragment, String title) {
            this.fragment = fragment;
            this.title = title;
        }
    }
}
