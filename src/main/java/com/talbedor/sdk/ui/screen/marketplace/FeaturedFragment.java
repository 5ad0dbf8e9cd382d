/*
 * Fragment that lists featured marketplace assets in a vertical RecyclerView and switches among
 * the list, a progress bar and placeholder text. onAttach takes the host context as AssetInfo.
 * onCreate builds an API client and a response cache from the host's view type and span sizes.
 * onViewCreated looks up the views and starts a Dispatcher job whose pre-run, background, error
 * and success steps each receive this fragment. The static helpers swap adapters and toggle
 * visibility through the view fields, so they rely on onViewCreated having run.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbedor.sdk.R;
import com.talbedor.sdk.device.SdkController;

import java.util.List;

public final class FeaturedFragment extends MarketplaceBaseFragment {

    /**
     * One factory instance is passed to every adapter this fragment creates, so cached and freshly
     * loaded lists share the same item handling.
     */
    final ProductViewFactory itemListener = new ProductViewFactory(this);
    ResponseCache featuredSource;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView placeholderText;
    /**
     * Stays null when the attaching context is not an AssetInfo, and then onCreate creates neither
     * loader nor featuredSource.
     */
    AssetInfo host;
    MarketplaceApiClient loader;

    static void showAssets(FeaturedFragment fragment, List assets) {
        // Passing false keeps the existing item views for reuse by the new adapter instead of
        // removing and recycling them first.
        fragment.recyclerView.swapAdapter(new LoadMoreAdapter<>(assets, fragment.itemListener), false);
    }

    static void showList(FeaturedFragment fragment) {
        fragment.recyclerView.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.placeholderText.setVisibility(View.GONE);
    }

    static void showPlaceholder(FeaturedFragment fragment) {
        fragment.recyclerView.setVisibility(View.GONE);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.placeholderText.setVisibility(View.VISIBLE);
    }

    // Shows cached featured assets if there are any, otherwise the progress bar.
    static void showCachedOrProgress(FeaturedFragment fragment) {
        // featuredSource stays null when onCreate had no host, so this falls through to the
        // progress bar. The cache is read only after isFresh() confirms the key is there.
        if (fragment.featuredSource != null && fragment.featuredSource.isFresh(114)) {
            // The same key, 114, is used for the freshness check and the read; a null or empty
            // list falls through to the progress state.
            ProductList cached = (ProductList) fragment.featuredSource.load(114);
            if (cached != null && cached.size() > 0) {
                // This path replaces the adapter but changes no visibility, so the list appears
                // only if it is already visible.
                fragment.recyclerView.swapAdapter(new LoadMoreAdapter<>(cached, fragment.itemListener), false);
                return;
            }
        }
        fragment.recyclerView.setVisibility(View.GONE);
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.placeholderText.setVisibility(View.GONE);
    }

    public static FeaturedFragment newInstance() {
        return new FeaturedFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AssetInfo) {
            host = (AssetInfo) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (host != null) {
            // Loader and cache are built from the same host view type and span sizes, so fetched
            // and cached results use one layout configuration.
            loader = new MarketplaceApiClient(SdkController.getInstance(), DeviceInfo.getInstance(getContext()),
                    host.getViewType(), host.getSpanSizes());
            featuredSource = new ResponseCache(getContext(), host.getViewType(), host.getSpanSizes());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.jet_8_asset_manager_featured_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.jet_8_recycle_view);
        progressBar = (ProgressBar) view.findViewById(R.id.jet_8_progress_bar);
        placeholderText = (TextView) view.findViewById(R.id.jet_8_text_placeholder);

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpacingItemDecoration(
                getContext().getResources().getDimensionPixelSize(R.dimen.jet_8_padding_offet_small)));

        // The spinner is tinted with the host's getItemId value, and the null check covers
        // progress bars without an indeterminate drawable.
        if (host != null && progressBar.getIndeterminateDrawable() != null) {
            DrawableCompat.setTint(progressBar.getIndeterminateDrawable(), host.getItemId());
        }

        // Runs on AsyncTask's shared thread pool rather than the serial executor, so the fetch
        // does not wait behind other serially queued tasks.
        Dispatcher.with(this)
                .setPreRunnable(new RefreshRunnable(this))
                .setBackgroundCallable(new FetchCategoryCallable(this))
                .setErrorTask(new ProductListFailure(this))
                .setSuccessTask(new ProductListSuccess(this))
                .execute(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
