/*
 * A titled section that shows one market block as a horizontal RecyclerView, with a "view more"
 * link that opens the full list. bind looks up an adapter for the block's id in adapterCache and,
 * when none is found, builds a LoadMoreAdapter whose item list and view binder are chosen by the
 * block type. It then swaps that adapter into the RecyclerView and writes the title with the item
 * count. onClick uses the block stored by bind, so the link does nothing before the first bind and
 * outside a J8MarketPlaceActivity.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbedor.sdk.R;

import java.util.HashMap;

/**
 * Displays featured section view.
 */
final class FeaturedSectionView extends RelativeLayout implements View.OnClickListener {
    private static final byte[] ENCODED = {};

    private int itemSpacing;
    private TextView titleView;
    private TextView viewMoreView;
    private WrapContentLinearLayoutManager layoutManager;
    private RecyclerView recyclerView;

    /**
     * The block from the last bind, read by onClick to pick the fragment it opens.
     */
    private MarketBlockItem item;

    /**
     * Looked up by block id in bind.
     */
    private final HashMap adapterCache = new HashMap();
    /**
     * Image uri from the last bind, passed on to the list fragment when the link is clicked.
     */
    private Uri imageUri;

    public FeaturedSectionView(Context context) {
        super(context);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final View view = inflater.inflate(R.layout.jet_8_asset_manager_section_featured_item, this, true);
        final Resources res = view.getContext().getResources();
        itemSpacing = res.getDimensionPixelSize(R.dimen.jet_8_padding_offet_large);
        recyclerView = (RecyclerView) view.findViewById(R.id.jet_8_recycle_view);
        // A horizontal layout manager turns the section into a side-scrolling row.
        layoutManager = new WrapContentLinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        titleView = (TextView) view.findViewById(R.id.j8_asset_title_text_view);
        viewMoreView = (TextView) view.findViewById(R.id.j8_view_more_text_view);
        // Adds the small padding dimension as spacing between the cards.
        recyclerView.addItemDecoration(new SpacingDecoration(res.getDimensionPixelSize(R.dimen.jet_8_padding_offet_small)));
        // Only the "view more" text takes clicks, not the whole section.
        viewMoreView.setOnClickListener(this);
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(byte base, byte offset, int length) {
        byte[] table = ENCODED;
        // For example, length 0 gives 7 output bytes and length 1 gives 11; the first byte is 3 *
        // base + 37, and reading starts at table index 4 - 3 * offset.
        int size = length * 4 + 7;
        byte[] out = new byte[size];
        int last = size - 1;
        int value = base * 3 + 37;
        int index = 4 - offset * 3;
        int pos = 0;
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                // Each following byte is the previous one minus the next table entry minus 2.
                return new String(out, 0);
            }
            pos++;
            value = value - table[index] - 2;
            index++;
        }
    }

    final void bind(MarketBlockItem blockItem, final Uri imageUri) {
        item = blockItem;
        this.imageUri = imageUri;
        final int count;
        LoadMoreAdapter adapter = (LoadMoreAdapter) adapterCache.get(blockItem.getId());
        if (adapter == null) {
            // Type 202 uses the category block with ItemGroupBinder, type 205 uses the product
            // block with PromotedItemBinder, and every other type uses the list block with
            // ItemViewBinder; each binder casts items to its own type, so the block and the binder
            // must agree.
            switch (blockItem.getType()) {
                case 202:
                    // The count is the size of the item list the adapter starts with.
                    count = blockItem.getCategoryBlock().getItems().size();
                    adapter = new LoadMoreAdapter<>(
                            blockItem.getCategoryBlock().getItems(),
                            new ItemGroupBinder(FeaturedSectionView.this, imageUri));
                    break;
                case 205:
                    count = blockItem.getProductBlock().getItems().size();
                    adapter = new LoadMoreAdapter<>(
                            blockItem.getProductBlock().getItems(),
                            new PromotedItemBinder(FeaturedSectionView.this, imageUri));
                    break;
                default:
                    count = blockItem.getListBlock().getItems().size();
                    adapter = new LoadMoreAdapter<>(
                            blockItem.getListBlock().getItems(),
                            new ItemViewBinder(FeaturedSectionView.this, imageUri));
                    break;
            }
        } else {
            count = 0;
        }

        // Passing true tells RecyclerView to remove and recycle the views it already holds, so the
        // cards of the previous block are not shown with the new adapter.
        recyclerView.swapAdapter(adapter, true);
        final byte key = (byte) (ENCODED[1] - 1);
        // The format receives the title in upper case and the count.
        titleView.setText(String.format(decode(key, key, key).intern(), blockItem.getTitle().toUpperCase(), count));
    }

    @Override
    public final void onClick(final View v) {
        if (item == null) {
            return;
        }

        if (!(v.getContext() instanceof J8MarketPlaceActivity)) {
            return;
        }

        final J8MarketPlaceActivity activity = (J8MarketPlaceActivity) v.getContext();
        // The fragment codes follow bind's branches: 202 opens with 302, 205 with 306, and all
        // other types with 301.
        switch (item.getType()) {
            case 202:
                activity.switchFragment(MarketplaceListFragment.newInstance(
                        imageUri,
                        item.getId(),
                        item.getTitle(),
                        302));
                break;
            case 205:
                activity.switchFragment(MarketplaceListFragment.newInstance(
                        imageUri,
                        item.getId(),
                        item.getTitle(),
                        306));
                break;
            default:
                activity.switchFragment(MarketplaceListFragment.newInstance(
                        imageUri,
                        item.getId(),
                        item.getTitle(),
                        301));
                break;
        }
    }
}
