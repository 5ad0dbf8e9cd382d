/*
 * Hosts the marketplace tab bar. onViewCreated puts a MarketplacePagerAdapter, built on the child
 * fragment manager, into the J8MarketplaceViewPager and links the TabLayout to it. It then colors
 * tabs and toolbar from the AssetInfo host and titles the toolbar with the upper-cased asset
 * label. onAttach must run first so the host references are set, and onResume hands the toolbar
 * and menu resource to the ToolbarConfigurer.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbedor.sdk.R.id;
import com.talbedor.sdk.R.layout;
import com.talbedor.sdk.R.menu;

/*
 * Fragment hosting the marketplace tabs and their view pager.
 */
public final class MarketplaceTabsFragment extends Fragment {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private AssetInfo colorSource;
    private ToolbarConfigurer host;
    private  J8MarketplaceViewPager viewPager;

    public static com.talbedor.sdk.ui.screen.marketplace.MarketplaceTabsFragment newInstance() {
        com.talbedor.sdk.ui.screen.marketplace.MarketplaceTabsFragment marketplaceTabsFragment = new com.talbedor.sdk.ui.screen.marketplace.MarketplaceTabsFragment();
        // Starts with an empty Bundle, so getArguments() is non-null even though nothing is stored
        // in it.
        marketplaceTabsFragment.setArguments(new Bundle());
        return marketplaceTabsFragment;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ToolbarConfigurer) {
            host = (ToolbarConfigurer) context;
        }
        if (context instanceof AssetInfo) {
            colorSource = (AssetInfo) context;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layout.jet_8_asset_manager_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The child fragment manager keeps the pager's page fragments inside this fragment rather
        // than in the activity.
        MarketplacePagerAdapter adapter = new MarketplacePagerAdapter(getChildFragmentManager(), getContext());

        viewPager = (com.talbedor.sdk.ui.screen.marketplace.J8MarketplaceViewPager) view.findViewById(id.jet_8_view_pager);
        viewPager.setAdapter(adapter);

        tabLayout = (TabLayout) view.findViewById(id.jet_8_tab_layout);
        // setupWithViewPager makes the tabs follow the adapter's pages and the current selection.
        tabLayout.setupWithViewPager(viewPager);

        toolbar = (Toolbar) view.findViewById(id.jet_8_toolbar);
        java.lang.CharSequence title = null;
        // Without an AssetInfo host the default styling stays and the toolbar gets no title.
        if (colorSource != null) {
            int o = colorSource.getItemId();
            int i = colorSource.getItemCount();

            tabLayout.setBackgroundColor(o);
            // getItemCount gives one color for both tab text states and for the indicator, so
            // selected and unselected tab text look the same.
            tabLayout.setTabTextColors(i,i);
            tabLayout.setSelectedTabIndicatorColor(i);
            toolbar.setBackgroundColor(o);
            toolbar.setTitleTextColor(i);
            title = com.talbedor.sdk.ui.screen.marketplace.AssetStrings.getAssetLabel(getActivity(), colorSource.getViewType()).toUpperCase();
            toolbar.setTitle(title);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (host != null) {
            host.configureToolbarAt(toolbar, menu.jet_8_asset_manager_menu);
        }
    }

}
