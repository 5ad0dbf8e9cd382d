/*
 * A marketplace cell that shows one item as either a square photo with a frame or a rounded
 * rectangle photo with a description, and that routes clicks on the cell. bind stores the item and
 * image uri, chooses which child views are visible from the item's runtime type, and starts image
 * loads through ImageLoader with callbacks that hold this view. onClick reads the same stored
 * item, so it only acts after bind has run and while the context is a J8MarketPlaceActivity.
 * Because one instance can be bound again with other items, each branch of bind sets every
 * visibility itself.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbedor.sdk.R;

final class AssetItemView extends RelativeLayout implements View.OnClickListener {
    private static final byte[] ENCODED = {};

    /**
     * Package-visible so that PlaceholderColorCallback can set this view's background color when
     * the uri load fails.
     */
    final ImageView photoSquareView;
    private final ImageView frameSquareView;
    private final J8RoundedImageView photoRectView;
    private final TextView titleView;
    private final TextView descriptionView;

    /**
     * Both fields keep the values from the last bind call for onClick to use, and both stay null
     * until bind runs.
     */
    private MarketItem item;
    private Uri uri;

    public AssetItemView(Context context) {
        super(context);
        // Inflating with this as the root attaches the layout's children, so the findViewById
        // calls below can find them; the rect view must be a J8RoundedImageView in the layout or
        // the cast fails.
        inflate(getContext(), R.layout.jet_8_asset_manager_item, this);
        photoSquareView = (ImageView) findViewById(R.id.jet_8_photo_square_image_view);
        frameSquareView = (ImageView) findViewById(R.id.jet_8_frame_square_image_view);
        photoRectView = (J8RoundedImageView) findViewById(R.id.jet_8_photo_rect_image_view);
        titleView = (TextView) findViewById(R.id.jet_8_title_text_view);
        descriptionView = (TextView) findViewById(R.id.jet_8_description_text_view);
        // The whole cell takes clicks, not one of its children.
        setOnClickListener(this);
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(byte lengthKey, short valueKey, short indexKey) {
        byte[] table = ENCODED;
        // Size, first byte and starting table index all come from the keys; for example, lengthKey
        // 1 gives 7 - 4 = 3 output bytes, and lengthKey 0 gives 7.
        int size = 7 - lengthKey * 4;
        byte[] out = new byte[size];
        int value = 37 - valueKey * 2;
        int index = 6 - indexKey * 2;
        int pos = 0;
        while (true) {
            out[pos] = (byte) value;
            if (pos + 1 == size) {
                // Each following byte is the previous one plus the next table entry minus 2; the
                // hibyte argument 0 maps each byte to one char in the range 0 to 255.
                return new String(out, 0);
            }
            pos++;
            value = value + table[index] - 2;
            index++;
        }
    }

    public void bind(MarketItem item, Uri uri) {
        this.item = item;
        this.uri = uri;

        titleView.setText(item.getTitle());
        // Only MarketAsset items reach the default branch, which shows the square layout and loads
        // the stored uri into the square photo.
        switch (item instanceof MarketAsset ? 1 : 0) {
            case 0:
                // A MarketSummaryJson that is not a MarketAsset also shows the square layout, but
                // only the frame image is loaded below.
                switch (item instanceof MarketSummaryJson ? 1 : 0) {
                    case 0:
                        // Every other item type uses the rounded rectangle photo with a
                        // description and loads the item's own image url into it.
                        photoSquareView.setVisibility(View.GONE);
                        frameSquareView.setVisibility(View.GONE);
                        photoRectView.setVisibility(View.VISIBLE);
                        descriptionView.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(photoRectView.getContext(), item.getImageUrl(),
                                photoRectView, new PhotoImageCallback(AssetItemView.this));

                        // Only an AssetCollectionItem sets the description text; for other types
                        // the description view keeps whatever text it had before.
                        switch (item instanceof AssetCollectionItem ? 1 : 0) {
                            case 0:
                                break;
                            default:
                                // The format string is the built prefix joined to the
                                // jet_8_title_assets resource string, and the collection's
                                // quantity fills its placeholder.
                                descriptionView.setText(String.format(decode((byte) 1, (short) 0, (short) 1).intern()
                                                + getContext().getString(R.string.jet_8_title_assets),
                                        ((AssetCollectionItem) item).getQuantity()));
                                break;
                        }
                        // The early return skips the frame image load at the end, which this
                        // layout hides.
                        return;
                    default:
                        photoSquareView.setVisibility(View.VISIBLE);
                        frameSquareView.setVisibility(View.VISIBLE);
                        photoRectView.setVisibility(View.GONE);
                        descriptionView.setVisibility(View.GONE);
                        break;
                }
                break;
            default:
                photoSquareView.setVisibility(View.VISIBLE);
                frameSquareView.setVisibility(View.VISIBLE);
                photoRectView.setVisibility(View.GONE);
                descriptionView.setVisibility(View.GONE);

                // With no uri, the square photo gets a fixed background color instead of an image;
                // with a uri, a failed load reaches the same kind of fallback through
                // PlaceholderColorCallback.
                if (uri != null) {
                    ImageLoader.loadUri(photoSquareView.getContext(), uri,
                            photoSquareView, new PlaceholderColorCallback(AssetItemView.this));
                } else {
                    photoSquareView.setBackgroundColor(Color.parseColor(decode((byte) 0, (short) 1, (short) 0).intern()));
                }
                break;
        }

        // Reached only by MarketAsset and MarketSummaryJson items, both of which show the frame
        // view.
        ImageLoader.loadImage(frameSquareView.getContext(), item.getImageUrl(),
                frameSquareView, new FrameImageCallback(AssetItemView.this));
    }

    @Override
    public void onClick(final View v) {
        // Clicks before the first bind do nothing.
        if (item == null) {
            return;
        }

        // Any other context, including one that wraps the activity, makes the click a no-op.
        if (v.getContext() instanceof J8MarketPlaceActivity) {
            final J8MarketPlaceActivity activity = (J8MarketPlaceActivity) v.getContext();

            // The 0 and 1 are inverted here, so a MarketAsset takes case 0 and opens a preview
            // anchored on the clicked view.
            switch (item instanceof MarketAsset ? 0 : 1) {
                case 0:
                    activity.showPreview((MarketAsset) item, v);
                    break;
                default:
                    // Other types open a list fragment with a code per type: CategoryItem 304,
                    // JsonMarketItem 305, MarketSummaryJson 307, AssetCollectionItem 303. The
                    // checks run in that order, so an item that matches several types takes the
                    // first match.
                    switch (item instanceof CategoryItem ? 1 : 0) {
                        case 0:
                            switch (item instanceof JsonMarketItem ? 1 : 0) {
                                case 0:
                                    switch (item instanceof MarketSummaryJson ? 1 : 0) {
                                        case 0:
                                            // An item that matches none of these types is ignored.
                                            if (item instanceof AssetCollectionItem) {
                                                activity.switchFragment(MarketplaceListFragment.newInstance(
                                                        uri,
                                                        item.getId(),
                                                        item.getTitle(),
                                                        303));
                                            }
                                            break;
                                        default:
                                            activity.switchFragment(MarketplaceListFragment.newInstance(
                                                    uri,
                                                    item.getId(),
                                                    item.getTitle(),
                                                    307));
                                            break;
                                    }

                                    break;
                                default:
                                    activity.switchFragment(MarketplaceListFragment.newInstance(
                                            uri,
                                            item.getId(),
                                            item.getTitle(),
                                            305));
                                    break;
                            }

                            break;
                        default:
                            activity.switchFragment(MarketplaceListFragment.newInstance(
                                    uri,
                                    item.getId(),
                                    item.getTitle(),
                                    304));
                            break;
                    }

                    break;
            }
        }
    }
}
