/*
 * Tag cell that shows a JsonMarketItem's title and opens a MarketplaceListFragment for that item
 * when its card is tapped. The constructor inflates the layout and wires the click listener. bind
 * must run before any click, since onClick reads the stored item and uri.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbedor.sdk.R;
import com.talbedor.sdk.R;

final class SearchTagView extends RelativeLayout implements View.OnClickListener {

    private CardView cardView;
    private TextView textView;
    private JsonMarketItem searchTag;
    private Uri uri;

    public SearchTagView(Context context) {
        super(context);
        final View view = LayoutInflater.from(getContext())
                .inflate(R.layout.jet_8_asset_manager_search_tag, this, true);
        textView = (TextView) view.findViewById(R.id.j8_search_tag_text_view);
        cardView = (CardView) view.findViewById(R.id.j8_card_view);
        // Only the card takes clicks, so taps elsewhere in the cell do nothing.
        cardView.setOnClickListener(this);
    }

    final void bind(JsonMarketItem asset, Uri uri) {
        this.searchTag = asset;
        this.uri = uri;
        textView.setText(searchTag.getTitle());
    }

    /**
     * The view's context must be a J8MarketPlaceActivity or the cast throws. The new fragment gets
     * the stored uri, the tag's id and title, and the value 305.
     */
    @Override
    public final void onClick(final View v) {
        ((J8MarketPlaceActivity) v.getContext())
                .switchFragment(MarketplaceListFragment
                        .newInstance(uri, searchTag.getId(), searchTag.getTitle(), 305));
    }

}
