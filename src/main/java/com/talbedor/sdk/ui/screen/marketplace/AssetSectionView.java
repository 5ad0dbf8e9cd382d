/*
 * Shows one titled marketplace section as a recycler list or grid, and keeps an adapter and a
 * scroll position for each section id. bindSection first saves how far the outgoing section was
 * scrolled. It then reuses the cached adapter if the new section has the same type, or else builds
 * a new adapter with a matching layout manager. Last, it restores any saved position. Type 203
 * gives a linear list of page-block items bound by ListItemFactory, and 204 gives a vertical grid
 * of banner-block items bound by GridItemFactory.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbedor.sdk.R;
import com.talbedor.sdk.R;

import java.util.HashMap;

final class AssetSectionView extends RelativeLayout {
    private RecyclerView recyclerView;
    private MarketBlockItem section;
    /**
     * Maps a section id to the adapter position of its first visible child at the moment that
     * section was replaced.
     */
    private final HashMap scrollPositions = new HashMap();
    /**
     * Maps a section id to the adapter built for it; the cached adapter is reused only when the
     * next section has the same type as the current one.
     */
    private final HashMap adapters = new HashMap();
    private Uri uri;
    private TextView titleView;

    public AssetSectionView(Context context) {
        super(context);
        View rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.jet_8_asset_manager_section_search_item, this, true);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.jet_8_recycle_view);
        this.titleView = (TextView) rootView.findViewById(R.id.j8_asset_title_text_view);
    }

    final void bindSection(MarketBlockItem section, Uri uri) {
        // Saves the outgoing section's scroll position as the adapter position of its first
        // laid-out child; this is skipped on the first bind or when no child is laid out.
        if (this.section != null && this.recyclerView.getChildCount() > 0) {
            this.scrollPositions.put(this.section.getId(), this.recyclerView.getChildAdapterPosition(this.recyclerView.getChildAt(0)));
        }
        // Computed before this.section is replaced. It is false on the first bind, so a new
        // adapter is always built then.
        boolean sameType = this.section != null && this.section.getType() == section.getType();
        this.section = section;
        this.uri = uri;
        // The layout manager is set only when a new adapter is built; a cached adapter is used only
        // for a section of the same type, so it keeps the current one.
        LoadMoreAdapter adapter = sameType ? (LoadMoreAdapter) this.adapters.get(section.getId()) : null;
        if (adapter == null) {
            switch (section.getType()) {
                case 203: {
                    adapter = new LoadMoreAdapter<>(section.getPageBlock().getItems(), new ListItemFactory(this, uri));
                    WrapContentLinearLayoutManager lm = new WrapContentLinearLayoutManager(this.getContext());
                    this.recyclerView.setLayoutManager(lm);
                    break;
                }
                case 204: {
                    adapter = new LoadMoreAdapter<>(section.getBannerBlock().getItems(), new GridItemFactory(this, uri));
                    GridLayoutManager gm = new GridMeasuringLayoutManager(this.getContext());
                    gm.setOrientation(GridLayoutManager.VERTICAL);
                    this.recyclerView.setLayoutManager(gm);
                    break;
                }
                default:
                    break;
            }
            this.adapters.put(section.getId(), adapter);
        }

        // Passing true makes RecyclerView remove and recycle the current item views, because the
        // views of the incoming adapter may be of a different kind.
        this.recyclerView.swapAdapter(adapter, true);
        // Restores the position saved when this section id was last unbound; for example, a
        // section left at item 12 scrolls back to item 12.
        if (this.scrollPositions.containsKey(section.getId())) {
            this.recyclerView.scrollToPosition((Integer) this.scrollPositions.get(section.getId()));
        }
        this.titleView.setText(section.getTitle());
    }
}
