/*
 * Fragment showing search results in a grid, with its own toolbar coloured from the host activity
 * and the same list, progress and placeholder states as the featured screen. onAttach takes the
 * context as ToolbarConfigurer and as AssetInfo. onCreate builds an API client and registers a
 * local broadcast receiver under an action name produced by decodeString, and onDestroy
 * unregisters it. onResume hands the toolbar to the configurer each time the fragment comes back
 * to the foreground.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbedor.sdk.R;
import com.talbedor.sdk.device.SdkController;

import java.util.ArrayList;

public final class SearchFragment extends MarketplaceBaseFragment {

    private static int sequenceIndex = 0;
    /**
     * decodeString reads this table as successive deltas, and entry 4 also supplies all three of
     * its arguments in onCreate.
     */
    private static final byte[] encodedBytes = new byte[]{
            122,
            -93,
            119,
            -48,
            0,
            -15,
            13,
            -4,
            3,
            17,
            -18,
            16,
            6,
            -15,
            17,
            -3,
    };
    private static int sequenceBase = 1;

    private GridMeasuringLayoutManager layoutManager;
    /**
     * Final, so one list instance lasts for the whole fragment life.
     */
    final ArrayList results = new ArrayList();
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView placeholderText;
    private Toolbar toolbar;
    AssetInfo host;

    private ToolbarConfigurer searchListener;
    LoadMoreAdapter adapter;

    MarketplaceApiClient loader;
    private MarketplaceReceiver resultReceiver = new MarketplaceReceiver(this);

    static void showList(SearchFragment fragment) {
        fragment.recyclerView.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.placeholderText.setVisibility(View.GONE);
    }

    static void showPlaceholder(SearchFragment fragment) {
        fragment.recyclerView.setVisibility(View.GONE);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.placeholderText.setVisibility(View.VISIBLE);
    }

    static void showProgress(SearchFragment fragment) {
        fragment.recyclerView.setVisibility(View.GONE);
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.placeholderText.setVisibility(View.GONE);
    }

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    // Rebuilds an obfuscated string from the byte table.
    private static String decodeString(int length, short offset, int seed) {
        // The output is length*2+13 bytes; the first byte is 97 minus seed*3, and each later byte
        // is the previous one minus the next table entry plus 2.
        int size = length * 2 + 13;
        byte[] data = encodedBytes;
        byte[] out = new byte[size];
        // Reading starts at 4 - offset*3, because index is incremented before use, and the call
        // needs length*2+12 entries from there inside the table.
        int index = 3 - offset * 3;
        int value = 97 - seed * 3;
        int pos = 0;

        while (true) {
            index++;
            out[pos] = (byte) value;
            pos++;
            if (pos == size) {
                // Unlike AssetStrings, the result is not interned here; the caller in onCreate
                // calls intern() itself.
                return new String(out, 0);
            }
            value = value - data[index] + 2;
            sequenceIndex = (sequenceBase + 31) % 128;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ToolbarConfigurer) {
            sequenceIndex = (sequenceBase + 9) % 128;
            searchListener = (ToolbarConfigurer) context;
        }

        if (context instanceof AssetInfo) {
            sequenceBase = (sequenceIndex + 45) % 128;
            host = (AssetInfo) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dereferences host without a null check, so this requires the attaching context to
        // implement AssetInfo.
        this.loader = new MarketplaceApiClient(
                SdkController.getInstance(), DeviceInfo.getInstance(this.getContext()),
                host.getViewType(), host.getSpanSizes());
        // Registration in onCreate pairs with unregistration in onDestroy, so the receiver follows
        // the fragment's lifetime rather than its view's.
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(
                this.resultReceiver,
                new IntentFilter(
                        decodeString(encodedBytes[4], (short) encodedBytes[4], encodedBytes[4]).intern()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.jet_8_search_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration used getActivity and this call uses getContext, but
        // LocalBroadcastManager.getInstance keys on the application context, so both reach the
        // same manager.
        LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(this.resultReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null when the context is not a ToolbarConfigurer; the toolbar then keeps the colours and
        // title set in onViewCreated.
        if (searchListener != null) {
            searchListener.configureToolbar(toolbar);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = (Toolbar) view.findViewById(R.id.jet_8_toolbar_layout);
        // Casts the activity to J8MarketPlaceActivity unconditionally, so this fragment must be
        // hosted by that activity; when host is present, its colours are applied again below.
        toolbar.setBackgroundColor(((J8MarketPlaceActivity)getActivity()).getItemId());
        toolbar.setTitleTextColor(((J8MarketPlaceActivity)getActivity()).getItemCount());
        toolbar.setTitle(getString(R.string.jet_8_title_search));

        layoutManager = new GridMeasuringLayoutManager(getContext());

        recyclerView = (RecyclerView) view.findViewById(R.id.jet_8_recycle_view);
        progressBar = (ProgressBar) view.findViewById(R.id.jet_8_progress_bar);
        placeholderText = (TextView) view.findViewById(R.id.jet_8_text_placeholder);

        recyclerView.addItemDecoration(new GridSpacingItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.jet_8_padding_offet_small)));
        recyclerView.setLayoutManager(layoutManager);
        if (host != null) {
            // The background uses getItemId and the title uses getItemCount, the same pair read
            // from the activity above.
            toolbar.setBackgroundColor(host.getItemId());
            toolbar.setTitleTextColor(host.getItemCount());

            if (progressBar.getIndeterminateDrawable() != null) {
                sequenceBase = (sequenceIndex + 71) % 128;
                // The tint uses the same value as the toolbar background, so the spinner and the
                // toolbar share one colour.
                DrawableCompat.setTint(progressBar.getIndeterminateDrawable(), host.getItemId());
            }
        }
    }
}
