/*
 * Square frame that stacks two centre-cropped images under a progress spinner and sets its height
 * to its measured width. setImageUri loads into the primary image; for a null URI it instead hides
 * the spinner and fills that image with a fixed background colour. setImageUrl shows the spinner
 * and loads into the secondary image, and hideLoadingIndicator hides the spinner again. The
 * AssetInfo host is read from the context when the view attaches to a window.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class J8MarketplaceSquareImageView extends FrameLayout {

	private AssetInfo host;
	ImageView primaryImage;
	private ImageView secondaryImage;
	ProgressBar loadingIndicator;
	/**
	 * flag is always 1, so each parity test below has a fixed outcome: 1+51=52, 1+87=88 and
	 * 1+25=26 are all even.
	 */
	private static int flag = 1;
	// Encoded color string, decoded at runtime in setImageUri
	private final static byte encodedColor[] = {123, -57, -81, 5, -11, -1, 11, -1, 11, -1};

	public J8MarketplaceSquareImageView(Context context) {
		super(context);
		initViews();
	}

	public J8MarketplaceSquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public J8MarketplaceSquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}


	private void initViews() {
		primaryImage = new ImageView(getContext());
		secondaryImage = new ImageView(getContext());
		loadingIndicator = new ProgressBar(getContext(), null, android.R.attr.progressBarStyle);
		primaryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		secondaryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		loadingIndicator.setLayoutParams(layoutParams);
		// Later children draw on top, so the secondary image covers the primary and the spinner
		// sits above both.
		addView(primaryImage, 0);
		addView(secondaryImage, 1);
		addView(loadingIndicator, 2);
		// host is only assigned in onAttachedToWindow and is still null while a constructor runs.
		// Because of this, initViews returns here whenever it is called from a constructor.
		switch (host != null ? 13 : 85) {
			case 85:
				return;
		}
		// Because 52 is even, case 76 is taken. It returns if the spinner has no indeterminate
		// drawable; otherwise it falls into default. 88 is even, which gives 42, and since no case
		// matches 42, control falls through to case 1 and applies the tint.
		switch ((flag + 51) % 2 == 0 ? 76 : 0) {
			case 76:
				switch (loadingIndicator.getIndeterminateDrawable() == null ? 1 : 0) {
					case 1:
						return;
				}
			default:
				switch (loadingIndicator.getIndeterminateDrawable() == null ? 1 : 0) {
					case 1:
						return;
				}
				switch ((flag + 87) % 2 == 0 ? 42 : 76) {
					case 76:
						android.support.v4.graphics.drawable.DrawableCompat.setTint(loadingIndicator.getIndeterminateDrawable(), host.getItemId());
						return;
				}
			case 1:
				android.support.v4.graphics.drawable.DrawableCompat.setTint(loadingIndicator.getIndeterminateDrawable(), host.getItemId());
				return;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// host is assigned only when the context implements AssetInfo. Since 26 is even, case 76
		// does the same assignment and returns.
		switch (getContext() instanceof AssetInfo ? 21 : 50) {
			case 50:
				return;
		}
		switch ((flag + 25) % 2 == 0 ? 76 : 75) {
			case 76:
				host = (AssetInfo) getContext();
				return;
		}
		host = (AssetInfo) getContext();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = getMeasuredWidth();
		// The measured width sets both dimensions, so the view stays square whatever the height
		// spec is. The layout params of both images are set to that same square size.
		primaryImage.getLayoutParams().height = width;
		primaryImage.getLayoutParams().width = width;
		secondaryImage.getLayoutParams().height = width;
		secondaryImage.getLayoutParams().width = width;
		setMeasuredDimension(width, width);
	}

	public final void setImageUri(Uri uri) {
		// For a null URI no image is loaded. The spinner is hidden and the primary image gets a
		// background colour built from encodedColor.
		switch (uri == null ? 34 : 78) {
			case 34:
				loadingIndicator.setVisibility(View.GONE);
				ImageView view = primaryImage;
				int start = (byte) (encodedColor[5] + 1);
				byte[] temp = new byte[4 * (byte) start + 7];
				int index = 0;
				int keyIndex = 3 - start * 2;
				int value = (byte) start * 2 + 35;
				while (true) {
					temp[index] = (byte) value;
					index += 1;
					keyIndex += 1;
					if (index == temp.length) {
						break;
					}
					value = value - encodedColor[keyIndex] + 5;
				}
				// Color.parseColor throws IllegalArgumentException on a malformed string, so
				// encodedColor and the loop constants must change together.
				view.setBackgroundColor(Color.parseColor(new String(temp, 0).intern()));
				return;
		}
		// The spinner's visibility is not changed on this path, and the listener receives this
		// view.
		ImageLoader.loadUri(primaryImage.getContext(), uri, primaryImage, new SquareBackgroundListener(this));
	}

	public final void setImageUrl(String url2) {
		// The spinner is made visible before the request, and this method does not hide it again.
		loadingIndicator.setVisibility(View.VISIBLE);
		ImageLoader.loadImage(getContext(), url2, secondaryImage, new SquareImageCallback(this));
	}

	void hideLoadingIndicator() {
		loadingIndicator.setVisibility(View.GONE);
	}
}
