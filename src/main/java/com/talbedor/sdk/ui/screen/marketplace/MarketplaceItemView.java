/*
 * Renders one marketplace tile and routes taps on it. bindItem chooses one of two layouts: a
 * rounded rectangular photo with a description, or, for MarketAsset and MarketSummaryJson, a
 * square photo with a frame image. Images load through ImageLoader, using callbacks that hold this
 * view. When a MarketAsset is shown inside J8MarketPlaceActivity, binding submits an SdkController
 * event with the item id and view-type key. onClick opens a preview for assets and a
 * MarketplaceListFragment for other types, and decodeString supplies the event names, keys, a
 * color and a format prefix.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbedor.sdk.R;
import com.talbedor.sdk.R;
import com.talbedor.sdk.R;
import com.talbedor.sdk.device.DeviceInfo;
import com.talbedor.sdk.device.SdkController;

final class MarketplaceItemView extends RelativeLayout implements View.OnClickListener {
    private static final byte[] encodedBytes = {19, -98, -75, -32, 20, 2, -12, 17, -19, 12, -3, 65, -66, 18, 8, -4, 8, -4, 8, 4, -11, 19, -11, -2, 20, -22, 4, 20, 2, -12, 17, -11, -2, 20, -22, 4, 20, 2, -12, 17, 20, 2, -12, 17, -19, 23, 7, -7, -9};

    /**
     * Package-visible so that PhotoSquareCallback can set a fallback background on it when a load
     * fails.
     */
    final ImageView squarePhotoView;
    private final ImageView squareFrameView;
    private final J8RoundedImageView rectPhotoView;
    private final TextView titleView;
    private final TextView descriptionView;
    /**
     * Last bound item and URI, kept for onClick; both are null until the first bind, and a tap
     * before then does nothing.
     */
    private MarketItem asset;
    private Uri imageUri;

    private static String decodeString(int num, int shift, short keyIndex) {
        byte[] cipherText = encodedBytes;
        // Produces 13 - shift characters. The first is 35 + num, and each later one is the
        // previous one plus the table byte at the running index minus 2; the first byte read is at
        // 40 - keyIndex, so shift 6 gives 7 characters.
        byte[] plainChars = new byte[13 - shift];
        int key = 35 + num;
        int index = 39 - keyIndex;
        int pos = 0;
        while (true) {
            index++;
            int next = pos + 1;
            plainChars[pos] = (byte) key;
            if (next == plainChars.length) {
                // Each byte becomes one char with a zero high byte, and intern returns the
                // canonical instance.
                return new String(plainChars, 0).intern();
            }
            key = cipherText[index] + key - 2;
            pos = next;
        }
    }

    public MarketplaceItemView(Context context) {
        super(context);
        inflate(getContext(), R.layout.jet_8_asset_manager_item_vertical, this);
        squarePhotoView = (ImageView) findViewById(R.id.jet_8_photo_square_image_view);
        this.squareFrameView = (ImageView) findViewById(R.id.jet_8_frame_square_image_view);
        this.rectPhotoView = (J8RoundedImageView) findViewById(R.id.jet_8_photo_rect_image_view);
        this.titleView = (TextView) findViewById(R.id.jet_8_title_text_view);
        this.descriptionView = (TextView) findViewById(R.id.jet_8_description_text_view);
        // The whole tile is its own click listener, so a tap anywhere on it reaches onClick.
        setOnClickListener(this);
    }

    public final void bindItem(MarketItem item, Uri img) {
        this.asset = item;
        this.imageUri = img;
        this.titleView.setText(item.getTitle());
        this.descriptionView.setText(item.getSubtitle());
        // Assets and summaries use the square frame layout, everything else the rounded one
        boolean rounded = !(item instanceof MarketAsset) && !(item instanceof MarketSummaryJson);

        if (rounded) {
            this.squarePhotoView.setVisibility(View.GONE);
            this.squareFrameView.setVisibility(View.GONE);
            this.rectPhotoView.setVisibility(View.VISIBLE);
            this.descriptionView.setVisibility(View.VISIBLE);
            // RectPhotoCallback ignores both outcomes, so a failed load leaves the rectangular
            // view as it was.
            ImageLoader.loadImage(this.rectPhotoView.getContext(), item.getImageUrl(), this.rectPhotoView, new RectPhotoCallback(this));
            if (item instanceof AssetCollectionItem) {
                // For collections, the subtitle text is replaced by a format string filled with
                // the item's quantity; the format is a decoded prefix followed by the localized
                // assets title.
                descriptionView.setText(String.format(decodeString(encodedBytes[5], (byte) (encodedBytes[5] | 8), (short) 29) + getContext().getString(R.string.jet_8_title_assets), ((AssetCollectionItem) item).getQuantity()));
            }
            // Returns early, so the square-layout code below runs only for assets and summaries.
            return;
        }
        this.squarePhotoView.setVisibility(View.VISIBLE);
        this.squareFrameView.setVisibility(View.VISIBLE);
        this.rectPhotoView.setVisibility(View.GONE);
        this.descriptionView.setVisibility(View.GONE);

        if (item instanceof MarketAsset) {
            // With no image URI, the square photo gets a solid decoded color instead of a loaded
            // image.
            if (img != null) {
                ImageLoader.loadUri(this.squarePhotoView.getContext(), img, this.squarePhotoView, new PhotoSquareCallback(this));
            } else {
                this.squarePhotoView.setBackgroundColor(Color.parseColor(decodeString(0, 6, (short) 27)));
            }
            // The event is sent only when the context is J8MarketPlaceActivity itself, and it is
            // sent on every bind, so a recycled tile that is rebound to the same asset sends it
            // again.
            if (getContext() instanceof J8MarketPlaceActivity) {
                J8MarketPlaceActivity activity = (J8MarketPlaceActivity) getContext();
                DeviceInfo info = new DeviceInfo(decodeString(83, (byte) (-encodedBytes[10]), (byte) (-encodedBytes[48])));
                info.put(decodeString(62, (byte) (encodedBytes[19] + 1), (short) 36), String.valueOf(item.getId()));
                info.put(decodeString(62, (byte) (-encodedBytes[10]), (byte) ((-encodedBytes[10]) - 3)), AssetStrings.getAssetKey(activity.getViewType()));
                SdkController.submitEvent(info);
            }
        }

        // A frame still animating from an earlier bind is stopped and cleared to transparent
        // before the new frame loads, so a recycled tile does not keep the old animation.
        Drawable frm = this.squareFrameView.getBackground();
        if (frm instanceof AnimationDrawable && ((AnimationDrawable) frm).isRunning()) {
            ((AnimationDrawable) frm).stop();
            this.squareFrameView.setBackgroundDrawable(null);
            this.squareFrameView.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        }
        // Runs for both assets and summaries, and FrameCallback ignores the outcome.
        ImageLoader.loadImage(this.squareFrameView.getContext(), item.getImageUrl(), this.squareFrameView, new FrameCallback(this));
    }

    @Override
    public final void onClick(View view) {
        // Does nothing before the first bind, or when the view's context is not
        // J8MarketPlaceActivity, for example a wrapped context.
        if (this.asset == null || !(view.getContext() instanceof J8MarketPlaceActivity)) {
            return;
        }
        J8MarketPlaceActivity activity = (J8MarketPlaceActivity) view.getContext();

        // The chain stops at the first class that matches, so MarketAsset is tested first; an item
        // of none of these classes is ignored.
        if (this.asset instanceof MarketAsset) {
            activity.showPreview((MarketAsset) this.asset, view);
            // Sends the same id and view-type keys as the bind event, but under a different event
            // name.
            DeviceInfo info = new DeviceInfo(decodeString(77, 0, (short) 21));
            info.put(decodeString(62, (byte) (encodedBytes[19] + 1), (short) 36), String.valueOf(this.asset.getId()));
            byte keyShift = (byte) (-encodedBytes[10]);
            info.put(decodeString(62, keyShift, (byte) (keyShift - 3)), AssetStrings.getAssetKey(activity.getViewType()));
            SdkController.submitEvent(info);
        } else if (this.asset instanceof CategoryItem) {
            // The number passed as the last argument depends on the item class: 304 for category,
            // 305 for JSON item, 307 for summary and 303 for collection.
            activity.switchFragment(MarketplaceListFragment.newInstance(this.imageUri, this.asset.getId(), this.asset.getTitle(), 304));
        } else if (this.asset instanceof JsonMarketItem) {
            activity.switchFragment(MarketplaceListFragment.newInstance(this.imageUri, this.asset.getId(), this.asset.getTitle(), 305));
        } else if (this.asset instanceof MarketSummaryJson) {
            activity.switchFragment(MarketplaceListFragment.newInstance(this.imageUri, this.asset.getId(), this.asset.getTitle(), 307));
        } else if (this.asset instanceof AssetCollectionItem) {
            activity.switchFragment(MarketplaceListFragment.newInstance(this.imageUri, this.asset.getId(), this.asset.getTitle(), 303));
        }
    }
}
