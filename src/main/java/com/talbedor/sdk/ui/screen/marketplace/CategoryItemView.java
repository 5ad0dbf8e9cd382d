/*
 * Shows one category as a clickable card. bind copies the item's title and two color strings onto
 * the inflated views and starts the icon load. A click on the card asks the hosting activity to
 * switch to a list fragment for that category. bind must run before any click, because onClick
 * reads the category and image URI that bind stores.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbedor.sdk.R;
import com.talbedor.sdk.R;

final class CategoryItemView extends RelativeLayout implements View.OnClickListener {

    private CardView cardView;
    private ImageView iconView;
    private TextView titleView;

    private CategoryItem category;
    private Uri imageUri;

    public CategoryItemView(Context context) {
        super(context);
        // Inflating with attachToRoot set to true adds the layout under this view, so the three
        // lookups below search that inflated tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.jet_8_asset_manager_search_category, this, true);
        titleView = (TextView) view.findViewById(R.id.j8_search_category_text_view);
        cardView = (CardView) view.findViewById(R.id.j8_card_view);
        iconView = (ImageView) view.findViewById(R.id.jet_8_category_icon_image_view);
        cardView.setOnClickListener(this);
    }

    public final void bind(CategoryItem item, Uri uri) {
        category = item;
        imageUri = uri;
        titleView.setText(category.getTitle());
        // Color.parseColor throws IllegalArgumentException for a string that is not a color, so
        // getCategory and getDescription must both hold color strings.
        titleView.setTextColor(Color.parseColor(category.getCategory()));
        cardView.setCardBackgroundColor(Color.parseColor(category.getDescription()));
        ImageLoader.loadImage(iconView.getContext(), category.getImageUrl(), iconView, new EmptyListener(this));
    }

    @Override
    public final void onClick(View view) {
        // The cast requires the view's context to be a J8MarketPlaceActivity; any other host
        // throws ClassCastException here.
        J8MarketPlaceActivity screen = (J8MarketPlaceActivity) view.getContext();
        screen.switchFragment(MarketplaceListFragment.newInstance(imageUri, category.getId(), category.getTitle(), 304));
    }
}
