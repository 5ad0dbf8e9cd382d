/*
 * Shows a grid of marketplace products in a RecyclerView and switches between the list, a progress
 * bar and placeholder text. The host activity supplies view type and span sizes through AssetInfo
 * in onAttach, and onCreate uses them to build the API client and the response cache; without such
 * a host both stay null. onViewCreated binds the three views and sets the grid layout. onStart
 * then launches a Dispatcher job whose pre-task, background callable, error task and success task
 * each receive this fragment.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbedor.sdk.R;
import com.talbedor.sdk.device.SdkController;

public final class MarketplaceFragment extends MarketplaceBaseFragment {

    /**
     * The binder and the retry handler are shared by every adapter this fragment builds, and the
     * retry handler goes into each PagedList.
     */
    final MarketItemViewBinder itemViewBinder = new MarketItemViewBinder(this);
    final MarketPageLoader retryHandler = new MarketPageLoader(this);

    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView placeholderText;
    AssetInfo host;
    ResponseCache cache;
    MarketplaceApiClient loader;

    /**
     * Only replaces the adapter; visibility is left as it is, so showList is needed to reveal the
     * grid.
     */
    static void showProducts(MarketplaceFragment fragment, ProductPage page) {
        fragment.recyclerView.swapAdapter(new LoadMoreAdapter<>(new PagedList(page, fragment.retryHandler), fragment.itemViewBinder), false);
    }

    static void showList(MarketplaceFragment fragment) {
        fragment.recyclerView.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.placeholderText.setVisibility(View.GONE);
    }

    static void showPlaceholder(MarketplaceFragment fragment) {
        fragment.recyclerView.setVisibility(View.GONE);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.placeholderText.setVisibility(View.VISIBLE);
    }

    // Shows a fresh cached page if there is one, otherwise the progress bar.
    static void showCachedOrProgress(MarketplaceFragment fragment) {
        // 111 is the product-page slot of ResponseCache, which load parses as a ProductPage, so
        // the cast holds. A null cache, a stale entry or a page with no items falls through to the
        // progress bar.
        if (fragment.cache != null && fragment.cache.isFresh(111)) {
            ProductPage page = (ProductPage) fragment.cache.load(111);
            if (page != null && page.getItems().size() > 0) {
                fragment.recyclerView.swapAdapter(new LoadMoreAdapter<>(new PagedList(page, fragment.retryHandler), fragment.itemViewBinder), false);
                return;
            }
        }
        fragment.recyclerView.setVisibility(View.GONE);
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.placeholderText.setVisibility(View.GONE);
    }

    public static MarketplaceFragment newInstance() {
        return new MarketplaceFragment();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement AssetInfo leaves host null, and onCreate then builds
        // neither loader nor cache.
        if (context instanceof AssetInfo) {
            this.host = (AssetInfo) context;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.host != null) {
            // onAttach runs before onCreate, so host is already set here when the context
            // implements AssetInfo.
            this.loader = new MarketplaceApiClient(SdkController.getInstance(), DeviceInfo.getInstance(getContext()), this.host.getViewType(), this.host.getSpanSizes());
            this.cache = new ResponseCache(getContext(), this.host.getViewType(), this.host.getSpanSizes());
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.jet_8_asset_manager_vertical_list, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.jet_8_recycle_view);
        progressBar = (ProgressBar) view.findViewById(R.id.jet_8_progress_bar);
        placeholderText = (TextView) view.findViewById(R.id.jet_8_text_placeholder);

        // The item decoration spacing comes from a dimension resource, so the gap scales with
        // screen density.
        recyclerView.setLayoutManager(new GridMeasuringLayoutManager(getContext()));
        recyclerView.addItemDecoration(new
                GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.jet_8_padding_offet)));

        // The value from host.getItemId() is used as the tint colour of the indeterminate spinner.
        if (host != null && progressBar.getIndeterminateDrawable() != null) {
            android.support.v4.graphics.drawable.DrawableCompat.setTint(progressBar.getIndeterminateDrawable(), host.getItemId());
        }

        // This screen reuses a layout with a title row and a "view more" link, and hides both.
        view.findViewById(R.id.j8_asset_title_text_view).setVisibility(View.GONE);
        view.findViewById(R.id.j8_view_more_text_view).setVisibility(View.GONE);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Because this runs in onStart, every return to the started state begins a new load.
        // THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks instead of queuing behind
        // them.
        Dispatcher.with(this)
                .setPreRunnable(new MarketRefreshTask(this)
                )
                .setBackgroundCallable(new MarketPageCallable(this))
                .setErrorTask(new MarketLoadErrorTask(this))
                .setSuccessTask(new MarketLoadSuccessTask(this))
                .execute(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
