/*
 * Shows the catalog in a RecyclerView laid out by a GridMeasuringLayoutManager. onCreate builds a
 * MarketplaceApiClient and a ResponseCache from the AssetInfo host, and onViewCreated binds and
 * styles the views. Each onStart runs a Dispatcher load. A CategoryPage reaches the list through
 * bindCatalog, or from cache key 112 through showCachedOrLoading. Both wrap it in a PagedList
 * inside a LoadMoreAdapter with the fragment's shared listeners, and the show* helpers switch
 * which of list, progress bar and placeholder is visible.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbedor.sdk.device.SdkController;
import com.talbedor.sdk.R.dimen;
import com.talbedor.sdk.R.id;
import com.talbedor.sdk.R.layout;

/*
 * Fragment showing the marketplace catalog as a vertical list.
 */
public final class MarketplaceVerticalFragment extends MarketplaceBaseFragment {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView placeholderText;
    MarketplaceApiClient loader;
    /**
     * Null unless the host implements AssetInfo; loader and dataSource are created only when it is
     * set.
     */
    AssetInfo colorSource;
    ResponseCache dataSource;

    /**
     * Built once with the fragment and passed to every PagedList and LoadMoreAdapter, so each
     * swapped adapter shares the same item and factory callbacks.
     */
    final ItemSource itemListener = new ItemSource(this);
    final MarketItemFactory adapterListener = new MarketItemFactory(this);

    static void bindCatalog(MarketplaceVerticalFragment fragment, CategoryPage catalog) {
        // swapAdapter with false leaves the current item views in place instead of removing and
        // recycling them first; no visibility changes here.
        fragment.recyclerView.swapAdapter(new LoadMoreAdapter<>(new PagedList(catalog, fragment.itemListener), fragment.adapterListener), false);
    }

    /**
     * After this helper or showPlaceholder, exactly one of the three views is visible.
     */
    static void showList(MarketplaceVerticalFragment fragment) {
        fragment.recyclerView.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.placeholderText.setVisibility(View.GONE);
    }

    static void showPlaceholder(MarketplaceVerticalFragment fragment) {
        fragment.recyclerView.setVisibility(View.GONE);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.placeholderText.setVisibility(View.VISIBLE);
    }

    // Shows the cached catalog if there is one with entries, else the progress bar.
    static void showCachedOrLoading(MarketplaceVerticalFragment fragment) {
        // Key 112 holds a CategoryPage. A null cache, a missing key, or a null or empty catalog
        // falls through to the progress bar. A hit swaps the adapter without changing any
        // visibility.
        if (fragment.dataSource != null && fragment.dataSource.isFresh(112)) {
            // A key that fails isFresh is handled like a miss and leads to the progress bar.
            CategoryPage catalog = (CategoryPage) fragment.dataSource.load(112);
            if (catalog != null && catalog.getItems().size() > 0) {
                fragment.recyclerView.swapAdapter(new LoadMoreAdapter<>(new PagedList(catalog, fragment.itemListener), fragment.adapterListener), false);
                return;
            }
        }
        fragment.recyclerView.setVisibility(View.GONE);
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.placeholderText.setVisibility(View.GONE);
    }

    /**
     * Takes no arguments; all configuration comes from the host in onAttach.
     */
    public static MarketplaceVerticalFragment newInstance() {
        return new
                MarketplaceVerticalFragment();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AssetInfo) {
            colorSource = (AssetInfo) context;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The client and the cache are both built from the host's view type and span sizes;
        // without an AssetInfo host both stay null.
        if (this.colorSource != null) {
            SdkController instance = SdkController.getInstance();
            DeviceInfo instance2 = DeviceInfo.getInstance(getContext());
            AssetInfo assetInfo = this.colorSource;
            int viewType = assetInfo.getViewType();
            AssetInfo assetInfo2 = this.colorSource;
            MarketplaceApiClient marketplaceApiClient = new MarketplaceApiClient(instance, instance2, viewType, assetInfo2.getSpanSizes());
            this.loader = marketplaceApiClient;
            Context context = getContext();
            AssetInfo assetInfo3 = this.colorSource;
            ResponseCache responseCache = new ResponseCache(context, assetInfo3.getViewType(), this.colorSource.getSpanSizes());
            this.dataSource = responseCache;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layout.jet_8_asset_manager_vertical_list, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = (RecyclerView) view.findViewById(id.jet_8_recycle_view);
        this.progressBar = (ProgressBar) view.findViewById(id.jet_8_progress_bar);
        this.placeholderText = (TextView) view.findViewById(id.jet_8_text_placeholder);
        Resources resources = getResources();

        // Adds spacing between items, using the pixel size of the jet_8_padding_offet dimension.
        this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(resources.getDimensionPixelSize(dimen.jet_8_padding_offet)));

        GridMeasuringLayoutManager gridMeasuringLayoutManager = new GridMeasuringLayoutManager(getContext());

        this.recyclerView.setLayoutManager(gridMeasuringLayoutManager);
        // The spinner is tinted with getItemId only when a host is set and the bar has an
        // indeterminate drawable.
        if (colorSource != null && this.progressBar.getIndeterminateDrawable() != null) {
            Drawable indeterminateDrawable = this.progressBar.getIndeterminateDrawable();
            AssetInfo assetInfo = this.colorSource;
            int itemId = assetInfo.getItemId();

            android.support.v4.graphics.drawable.DrawableCompat.setTint(indeterminateDrawable, itemId);
        }

        // Hides the asset title and view-more views of the inflated layout.
        view.findViewById(id.j8_asset_title_text_view).setVisibility(View.GONE);
        view.findViewById(id.j8_view_more_text_view).setVisibility(View.GONE);

    }

    @Override
    public final void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back to the fragment starts a fresh load. RefreshTask
        // is the pre step and InitialLoadCall the background step; LoadErrorTask and
        // LoadSuccessTask are the error and success steps.
        TaskBuilder builder = Dispatcher.with(this);
        RefreshTask refreshTask = new RefreshTask(this);
        TaskBuilder preRunnable = builder.setPreRunnable(refreshTask);
        InitialLoadCall initialLoadCall = new InitialLoadCall(this);

        TaskBuilder backgroundCallable = preRunnable.setBackgroundCallable(initialLoadCall);
        LoadErrorTask loadErrorTask = new LoadErrorTask(this);

        TaskBuilder errorTask = backgroundCallable.setErrorTask(loadErrorTask);
        LoadSuccessTask loadSuccessTask = new LoadSuccessTask(this);

        errorTask.setSuccessTask(loadSuccessTask).execute(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
