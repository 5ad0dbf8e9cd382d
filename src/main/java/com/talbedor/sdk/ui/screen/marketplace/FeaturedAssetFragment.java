/*
 * Shows featured marketplace assets in a RecyclerView and switches between the list, a progress
 * bar and placeholder text. The hosting context supplies a view type, span sizes and a tint value
 * through the AssetInfo interface when the fragment attaches. onCreate uses these to build the API
 * client and response cache, so both stay null when the host does not implement AssetInfo. After
 * the views are bound, onStart runs a Dispatcher chain of pre-run, background-load, error and
 * success tasks on AsyncTask's thread pool, and each task is given this fragment.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbedor.sdk.R;
import com.talbedor.sdk.device.SdkController;

public final class FeaturedAssetFragment extends MarketplaceBaseFragment {

	AssetInfo listener;
	ResponseCache cache;
	MarketplaceApiClient loader;
	RecyclerView recyclerView;
	ProgressBar progressBar;
	TextView placeholderText;
	/**
	 * Every adapter built by showAssets and showCachedAssets shares this one listener instance.
	 */
	final AdItemViewFactory itemListener = new AdItemViewFactory(this);

	public FeaturedAssetFragment() {
	}

	public static FeaturedAssetFragment newInstance() {
		return new FeaturedAssetFragment();
	}

	void showAssets(ProductList assets) {
		// Passing false keeps the existing item views in place instead of recycling them first. No
		// visibility is changed here, so showList must be called separately to reveal the list.
		recyclerView.swapAdapter(new LoadMoreAdapter<>(assets, itemListener), false);
	}

	void showList() {
		recyclerView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		placeholderText.setVisibility(View.GONE);
	}

	void showPlaceholder() {
		recyclerView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		placeholderText.setVisibility(View.VISIBLE);
	}

	// Shows the cached assets if there are any, otherwise the progress bar.
	void showCachedAssets() {
		// Key 113 is used for both the freshness check and the load. A null cache, a stale entry
		// or an empty list all fall through to showing the progress bar. When cached assets are
		// shown, visibility is left as it was.
		if (cache != null && cache.isFresh(113)) {
			ProductList assets = (ProductList) cache.load(113);
			if (assets != null && assets.size() > 0) {
				recyclerView.swapAdapter(new LoadMoreAdapter<>(assets, itemListener), false);
				return;
			}
		}
		recyclerView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		placeholderText.setVisibility(View.GONE);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof AssetInfo)
			listener = (AssetInfo) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (listener != null) {
			// listener is only set in onAttach, which runs before onCreate, so a non-AssetInfo
			// host leaves loader and cache null.
			loader = new MarketplaceApiClient(SdkController.getInstance(), DeviceInfo.getInstance(getContext()), listener.getViewType(), listener.getSpanSizes());
			cache = new ResponseCache(getContext(), listener.getViewType(), listener.getSpanSizes());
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
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// The host's getItemId value is used as the tint for the spinner's indeterminate drawable.
		if (listener != null && progressBar.getIndeterminateDrawable() != null)
			android.support.v4.graphics.drawable.DrawableCompat.setTint(progressBar.getIndeterminateDrawable(), listener.getItemId());
	}

	@Override
	public void onStart() {
		super.onStart();
		// This runs on every start, so each return to the foreground starts a new load. The four
		// tasks receive this fragment after onViewCreated has bound the views.
		Dispatcher.with(this)
				.setPreRunnable(new FeaturedAssetRefreshRunnable(this))
				.setBackgroundCallable(new DataLoadCallable(this))
				.setErrorTask(new ErrorRunnable(this))
				.setSuccessTask(new ListResultRunnable(this))
				.execute(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
