/*
 * An Android screen for browsing and picking marketplace assets: it hosts a tab fragment and a
 * search fragment in one container and shows a zoomable preview of a chosen asset above them. The
 * launch Intent supplies every setting (full-screen mode, view type, span sizes, colors and an
 * image URI), and those extras are read each time through keys rebuilt by decodeString. Fragments
 * set up the toolbar through configureToolbar or configureToolbarAt, which store the menu resource
 * that onCreateOptionsMenu later inflates and styles. showPreview and hidePreview share sourceView
 * and runningAnimator, so a new animation first cancels the one in flight. Picking an asset ends
 * the activity with a RESULT_OK Intent.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talbedor.sdk.R;
import com.talbedor.sdk.R;
import com.talbedor.sdk.R;
import com.talbedor.sdk.R;
import com.talbedor.sdk.R;
import com.talbedor.sdk.R;
import com.talbedor.sdk.R;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

public class J8MarketPlaceActivity extends AppCompatActivity implements
        ToolbarConfigurer, AssetInfo {
    /**
     * Byte table read by decodeString; other expressions also use single entries of it as offsets,
     * lengths and seeds.
     */
    static final byte[] encodedBytes = new byte[] { 113, -43, 54, -125, 17, -6, -4, -19, -4, 5, 1, 1, 6, -17, 11, -1, 0, 15,
        -13, 4, -3, -17, 18, -16, -6, 15, -17, 3, 3, 0, 3, -3, -23, 12, -10, 13, -14, 5, -13, 17, -6,
        -4, -19, -4, 16, 2, -18, 11, 5, 17, -6, -4, -19, -4, 0, 16, -2, -16, 13, -23, 3, -5, 17, -21,
        32, -17, 13, -17, 13, -17, 17, -6, -4, -19, -4, 15, 0, -11, 2, -14, 15, 5, -28, 2, 10, -5, 1,
        1, 17, -6, -4, -19, -4, 5, 13, -11, -2, 5, -18, 13, -15, -2, 7, 17, -6, -4, -19, -4, 18, -16,
        -4, 10, -3, -12, -5, 15, 5, -28, 2, 10, -5, 1, 1, -44, 48, -5, -1, -6, 1, -48, 44, -19, 20,
        -24, -1, 8, -9, -21, 17, 12, 17, -6, -4, -19, -4, 15, -10, 5, 3, -7, 17, -6, -4, -19, -4, 0,
        16, -2, -16, 13, -23, 19, 3, -11, -13 };
    private static int previousSlot = 0;
    private static int nextSlot = 1;

    // Decodes a string from the encoded byte table: each byte is the previous one plus the table entry plus two
    static String decodeString(int offset, int length, short seed) {
        // The output holds length + 7 bytes: one seed byte plus length + 6 bytes read from the
        // table starting at offset + 4, so offset + length + 10 must not pass the table's end.
        int size = length + 7;
        byte[] table = encodedBytes;
        byte[] array = new byte[size];
        int last = size - 1;
        int index = offset + 4;
        // The first output byte comes only from the seed; table bytes give the steps between
        // bytes, and each sum is cut to 8 bits when stored.
        int value = seed * 2 + 35;
        int slot = 0;
        array[slot] = (byte) value;
        while (slot != last) {
            slot++;
            value = value + table[index] + 2;
            index++;
            array[slot] = (byte) value;
        }
        // The hi-byte String constructor with 0 makes each char the unsigned value of one byte;
        // intern returns one shared instance for equal results.
        return new String(array, 0).intern();
    }

    /**
     * Not final; every seed written as xorKey >>> 2 depends on its value, so changing it changes
     * every Intent key decoded with that seed.
     */
    static int xorKey = 135;
    /**
     * Only cleared in onDestroy within this code.
     */
    private static AtomicBoolean activeFlag = new AtomicBoolean(false);
    /**
     * Menu resource id to inflate, or 0 for none; set by the toolbar configure methods and read by
     * onCreateOptionsMenu.
     */
    private int menuMode;
    private SearchView searchView;
    private EditText searchEditText;
    private ViewGroup previewBaseLayout;
    ViewGroup previewLayout;
    private J8MarketplaceSquareImageView previewImage;
    private Button continueButton;
    private Button cancelButton;
    private ScrollView scrollView;
    private TextView tipTextView;

    /**
     * Thumbnail the preview grew from, kept so hidePreview can shrink back into it; nulled when
     * hiding starts.
     */
    View sourceView;
    /**
     * Preview animation in flight, cancelled before a new one starts so two sets never drive the
     * same properties together.
     */
    AnimatorSet runningAnimator;

    /**
     * The window feature and fullscreen flags are requested before any content is set, since the
     * platform rejects requestWindowFeature once content exists. The theme is applied before
     * setContentView so the inflated views use it. stampCacheKey here pairs with clearCacheKey in
     * onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //Pull in full screen config from the Intent used to launch
        if (getIntent().getBooleanExtra(decodeString(84, (byte) -encodedBytes[136], (byte) (xorKey >>> 2)), false)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }
        super.onCreate(savedInstanceState);
        ImageLoader.stampCacheKey();
        setTheme(R.style.J8Theme);
        setContentView(R.layout.jet_8_asset_manager_activity);

        previewBaseLayout = (ViewGroup) findViewById(R.id.jet_8_asset_preview_base_layout);
        previewLayout = (ViewGroup) findViewById(R.id.jet_8_asset_preview_layout);
        previewImage = (J8MarketplaceSquareImageView) findViewById(R.id.jet_8_asset_preview_image_view);
        continueButton = (Button) findViewById(R.id.jet_8_asset_preview_continue_button);
        cancelButton = (Button) findViewById(R.id.jet_8_asset_preview_cancel_button);
        scrollView = (ScrollView) findViewById(R.id.jet_8_asset_preview_scroll_view);
        tipTextView = (TextView) findViewById(R.id.jet_8_asset_preview_tip_text_view);

        previewImage.setImageUri(getUri());
        // The first fragment goes in without a back stack entry, so Back from it finishes the
        // activity.
        switchFragment(MarketplaceTabsFragment.newInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activeFlag.set(false);
        ImageLoader.clearCacheKey();
    }

    /**
     * Up is routed through onBackPressed, so it closes an open preview before leaving a fragment;
     * the search action pushes a search fragment onto the back stack.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.jet_8_action_search) {
            switchFragment(SearchFragment.newInstance());
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Returns 101 when the launch Intent lacks this extra.
     */
    @Override
    public final int getViewType() {
        return getIntent().getIntExtra(decodeString(146, (byte) -encodedBytes[136], (byte) (xorKey >>> 2)), 101);
    }

    /**
     * getIntArrayExtra gives null when the extra is absent, so callers must handle a null array.
     */
    @Override
    public final int[] getSpanSizes() {
        return getIntent().getIntArrayExtra(decodeString((short) encodedBytes[16], (byte) encodedBytes[12], (byte) (xorKey >>> 2)));
    }

    /**
     * The fallback is a color parsed from a decoded string; Color.parseColor throws
     * IllegalArgumentException if that text is not a color it accepts.
     */
    @Override
    public final int getItemId() {
        return getIntent().getIntExtra(decodeString(66, (byte) encodedBytes[33], (byte) (xorKey >>> 2)),
                        Color.parseColor(decodeString(60, (byte) encodedBytes[16], (byte) encodedBytes[16])));
    }

    /**
     * Null when the extra is absent; onCreate passes the result straight to the preview image.
     */
    @Override
    public final Uri getUri() {
        return getIntent().getParcelableExtra(decodeString((short) (xorKey + 1), (byte) encodedBytes[19], (byte) (xorKey >>> 2)));
    }

    /**
     * Despite the name, this value is used as a color: search text, hint and icon tints all take
     * it, with black as the default.
     */
    @Override
    public final int getItemCount() {
        return getIntent().getIntExtra(decodeString(99, (byte) -encodedBytes[36], (byte) (xorKey >>> 2)),
                     Color.BLACK);
    }

    /**
     * With menuMode 0 no menu is inflated and the superclass result is returned. Otherwise the
     * stored resource is inflated; the search menu expands its SearchView at once and restyles its
     * inner views, and the main menu only tints the search icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        switch (menuMode == 0 ? 7 : 83) {
            case 83:
                getMenuInflater().inflate(menuMode, menu);
                if (menuMode == R.menu.jet_8_asset_manager_search) {
                    MenuItem search = menu.findItem(R.id.jet_8_action_search_view);
                    // Expanding, focusing and turning off iconified mode leave the field open and
                    // ready for typing without a tap.
                    search.expandActionView();
                    searchView = (SearchView) search.getActionView();
                    searchView.requestFocus();

                    searchView.onActionViewExpanded();
                    searchView.setIconifiedByDefault(false);

                    searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);

                    // A null text field skips all styling. Both other branches apply the same
                    // color extra to text and hint, then use reflection to set a private int field
                    // of TextView, named by a decoded string, to 0 on this field; any failure is
                    // printed and ignored.
                    switch (searchEditText != null ? (previousSlot + 69) % 128 == 0 ? 'E' : 'H' : 'Y') {
                        case 'Y':

                            break;
                        case 'E':
                            searchEditText.setTextColor(getItemCount());
                            searchEditText.setHintTextColor(getItemCount());

                            // Reset a private TextView field by reflection
                            try {
                                Field textViewField = TextView.class.getDeclaredField(decodeString(119, (byte) encodedBytes[14], (short) 37));
                                textViewField.setAccessible(true);
                                textViewField.set(searchEditText, 0);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        default:
                            searchEditText.setTextColor(getIntent().getIntExtra(decodeString(99, (byte) -encodedBytes[36], (byte) (xorKey >>> 2)), Color.BLACK));
                            searchEditText.setHintTextColor(getIntent().getIntExtra(decodeString(99, (byte) -encodedBytes[36], (byte) (xorKey >>> 2)), Color.BLACK));

                            // Reset a private TextView field by reflection
                            try {
                                Field textViewField = TextView.class.getDeclaredField(decodeString(119, (byte) encodedBytes[14], (short) 37));
                                textViewField.setAccessible(true);
                                textViewField.set(searchEditText, 0);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }

                    // The magnifier is tinted and then hidden; the later block repeats this with
                    // getItemCount, which reads the same extra and default.
                    ImageView magImage = (ImageView) searchView.findViewById(R.id.search_mag_icon);

                    if (magImage != null) {
                        android.support.v4.graphics.drawable.DrawableCompat.setTint(magImage.getDrawable(), getIntent().getIntExtra(decodeString(99, (byte) -encodedBytes[36], (byte) (xorKey >>> 2)), Color.BLACK));
                        magImage.setVisibility(View.GONE);
                    }

                    // A transparent plate removes the underline background around the query field;
                    // a missing plate view is skipped.
                    View plate = searchView.findViewById(R.id.search_plate);

                    switch (plate == null ? 80 : 99) {
                        case 80:
                            break;
                        case 99:
                            plate.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(this, android.R.color.transparent));
                            break;
                    }

                    if (magImage != null) {
                        android.support.v4.graphics.drawable.DrawableCompat.setTint(magImage.getDrawable(), getItemCount());
                        magImage.setVisibility(View.GONE);
                    }

                    ImageView closeIcon;
                    // The clear button, when present, takes the same tint as the text so it
                    // matches the toolbar.
                    switch ((closeIcon = (ImageView) searchView.findViewById(R.id.search_close_btn)) == null ? 26 : 'R') {
                        case 'R':
                            android.support.v4.graphics.drawable.DrawableCompat.setTint(closeIcon.getDrawable(), getItemCount());
                            break;
                        case 26:
                            break;
                    }

                    // The search view fills the toolbar.
                    searchView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

                    // Typed queries go to SearchQueryListener, which gets this activity.
                    searchView.setOnQueryTextListener(new SearchQueryListener(this));
                }

                if (menuMode == R.menu.jet_8_asset_manager_menu) {
                    Drawable icon;
                    // getIcon may be null, in which case the tint is skipped.
                    switch ((icon = menu.findItem(R.id.jet_8_action_search).getIcon()) == null ? 'a' : '.') {
                        case '.':
                            android.support.v4.graphics.drawable.DrawableCompat.setTint(icon, getItemCount());
                            break;

                        default:
                            break;
                    }
                }

                return true;
            default:
                return super.onCreateOptionsMenu(menu);
        }

    }

    /**
     * Zooms the asset image from the tapped thumbnail to the full preview and fades the preview
     * layer in over 300 ms. Both rectangles are shifted into previewBaseLayout's coordinates so
     * translation values match the image's own frame. The start scale uses the axis that keeps the
     * aspect ratio: a 100x100 thumbnail into a 400x800 area compares 0.5 with 1.0, picks the width
     * ratio and starts at 0.25.
     */
    final void showPreview(MarketAsset asset, View sourceImageView) {
        previewImage.setImageUrl(asset.getImageUrl());

        tipTextView.setText(asset.getOptionalSubtitle());
        // Scrolls back to the top so a new preview never opens at the previous asset's scroll
        // position.
        scrollView.fullScroll(ScrollView.FOCUS_UP);

        sourceView = sourceImageView;

        previewLayout.setVisibility(View.VISIBLE);

        final Rect startRect = new Rect();
        Rect finalRect = new Rect();
        Point globalOffset = new Point();

        AnimatorSet animatorSet = new AnimatorSet();

        AnimatorSet animatorSet2 = new AnimatorSet();

        new AnimatorSet();

        float startScale;

        // Both branches cancel the running set, so a preview started during another animation
        // begins from a stopped state.
        if (runningAnimator == null) {
        } else {
            if ((previousSlot + 83) % 2 == 0) runningAnimator.cancel();
            else runningAnimator.cancel();
        }

        sourceImageView.getGlobalVisibleRect(startRect);
        previewBaseLayout.getGlobalVisibleRect(finalRect, globalOffset);
        startRect.offset(-globalOffset.x, -globalOffset.y);
        finalRect.offset(-globalOffset.x, -globalOffset.y);

        if (!((float) finalRect.width() / finalRect.height() > (float) startRect.width() / startRect.height())) {
            startScale = (float) startRect.width() / finalRect.width();
        } else {
            if ((previousSlot + 81) % 2 == 0) {
                startScale = (float) startRect.height() / finalRect.height();
            } else {
                startScale = (float) startRect.height() / finalRect.height();
            }
        }

        // A top-left pivot makes scaling grow from the same corner that the translation moves to
        // startRect.left and top.
        previewImage.setPivotX(0f);

        previewImage.setPivotY(0f);

        getResources().getDimension(R.dimen.jet_8_asset_preview_button_size);

        animatorSet2.play(ObjectAnimator.ofFloat(previewImage, View.TRANSLATION_X, startRect.left, finalRect.left))
                .with(ObjectAnimator.ofFloat(previewImage, View.TRANSLATION_Y, startRect.top, finalRect.top))
                .with(ObjectAnimator.ofFloat(previewImage, View.SCALE_X, startScale, 1f))
                .with(ObjectAnimator.ofFloat(previewImage, View.SCALE_Y, startScale, 1f))
                .with(ObjectAnimator.ofFloat(previewLayout, View.ALPHA, 0f, 1f));

        animatorSet2.setDuration(300);
        animatorSet2.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(animatorSet2);
        // HideAnimatorListener receives this activity and is notified as the set runs; the set is
        // kept in runningAnimator for later cancel.
        animatorSet.addListener(new HideAnimatorListener(this));
        animatorSet.start();

        runningAnimator = animatorSet;

        // Continue hands the shown asset to ItemClickListener; cancel goes to
        // ActivityClickListener.
        continueButton.setOnClickListener(new ItemClickListener(
                this,
                asset
        ));

        cancelButton.setOnClickListener(new ActivityClickListener(this));
    }

    /**
     * The tab fragment is added plainly. Any other fragment slides in from the right, is added
     * over what is already in the container, and is pushed to the back stack under its simple
     * class name, so Back pops it with the reverse slide. Both inner branches run the same steps.
     */
    final void switchFragment(Fragment fragment) {
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment instanceof MarketplaceTabsFragment) {
            transaction.add(R.id.jet_8_fragment_container, fragment);
            transaction.commit();
        } else {
            if ((previousSlot + 55) % 2 != 0) {
                transaction.setCustomAnimations(R.anim.jet_8_enter_from_right,
                        R.anim.jet_8_exit_to_left,
                        R.anim.jet_8_enter_from_left,
                        R.anim.jet_8_exit_to_right);
                transaction.add(R.id.jet_8_fragment_container, fragment);
                transaction.addToBackStack(fragment.getClass().getSimpleName());
                transaction.commit();
            } else {
                transaction.setCustomAnimations(R.anim.jet_8_enter_from_right,
                        R.anim.jet_8_exit_to_left,
                        R.anim.jet_8_enter_from_left,
                        R.anim.jet_8_exit_to_right);
                transaction.add(R.id.jet_8_fragment_container, fragment);
                transaction.addToBackStack(fragment.getClass().getSimpleName());
                transaction.commit();
            }
        }


    }

    /**
     * A null view returns at once, so no animation runs and the preview stays as it is. Otherwise
     * the image shrinks back into the thumbnail's rectangle over 250 ms while the layer fades out.
     * The one-value animators start from the current property values, so hiding midway through a
     * show continues smoothly from where it stopped. The start scale follows the same aspect rule
     * as showPreview.
     */
    final void hidePreview(View sourceImageView) {
        switch (sourceImageView == null ? 36 : 30) {
            case 36:
                return;
            default:
                sourceView = null;

                final Rect startRect;
                Rect finalRect;
                Point globalOffset;
                startRect = new Rect();
                finalRect = new Rect();
                globalOffset = new Point();

                AnimatorSet animatorSet = new AnimatorSet();

                float startScale;

                if (runningAnimator != null) {
                    runningAnimator.cancel();
                }

                sourceImageView.getGlobalVisibleRect(startRect);
                previewBaseLayout.getGlobalVisibleRect(finalRect, globalOffset);
                startRect.offset(-globalOffset.x, -globalOffset.y);
                finalRect.offset(-globalOffset.x, -globalOffset.y);

                if ((float) finalRect.width() / finalRect.height() > (float) startRect.width() / startRect.height()) {
                    startScale = (float) startRect.height() / finalRect.height();
                } else {
                    startScale = (float) startRect.width() / finalRect.width();
                }

                getResources().getDimension(R.dimen.jet_8_asset_preview_button_size);

                animatorSet.play(ObjectAnimator.ofFloat(previewImage, View.TRANSLATION_X, startRect.left))
                        .with(ObjectAnimator.ofFloat(previewImage, View.TRANSLATION_Y, startRect.top))
                        .with(ObjectAnimator.ofFloat(previewImage, View.SCALE_X, startScale))
                        .with(ObjectAnimator.ofFloat(previewImage, View.SCALE_Y, startScale))
                        .with(ObjectAnimator.ofFloat(previewLayout, View.ALPHA, 1f, 0f));

                animatorSet.setDuration(250);
                animatorSet.setInterpolator(new AccelerateInterpolator());

                // HideAndCloseAnimatorListener receives this activity and takes over after the set
                // runs.
                animatorSet.addListener(new HideAndCloseAnimatorListener(this));
                animatorSet.start();

                runningAnimator = animatorSet;
                break;
        }
    }

    /**
     * Stores the caller's menu resource for onCreateOptionsMenu. The back arrow is tinted with the
     * color extra using SRC_ATOP, which keeps its shape and replaces its color.
     */
    @Override
    public final void configureToolbarAt(Toolbar toolbar, int menuMode) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        this.menuMode = menuMode;
        if (actionBar != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            drawable.setColorFilter(getIntent().getIntExtra(decodeString(99, (byte) -encodedBytes[36], (byte) (xorKey >>> 2)), Color.BLACK), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this process get it; the
     * action travels as a string extra under a decoded key.
     */
    protected final void broadcastAction(String action) {
        byte b;
        Intent intent = new Intent(decodeString((short) encodedBytes[33], b = (byte) encodedBytes[12], (byte) (b | 25)));
        intent.putExtra(decodeString(35, (byte) encodedBytes[19], (byte) (xorKey >>> 2)), action);

        android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Same as configureToolbarAt but always selects the search menu, so the search field opens
     * when the menu is built.
     */
    @Override
    public final void configureToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        menuMode = R.menu.jet_8_asset_manager_search;
        if (actionBar != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            drawable.setColorFilter(getIntent().getIntExtra(decodeString(99, (byte) -encodedBytes[36], (byte) (xorKey >>> 2)), Color.BLACK), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    // Returns the chosen asset to the caller and closes the activity
    static void finishWithAsset(J8MarketPlaceActivity activity, MarketAsset asset) {
        Intent intent = new Intent();
        intent.putExtra(decodeString((short) (encodedBytes[130] + 1), (byte) -encodedBytes[136], (byte) (xorKey >>> 2)),
                new J8MarketplaceAssetData(asset));
        activity.setResult(RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Lets other classes drop the stored animation; the return value is always null.
     */
    static Animator clearRunningAnimator(J8MarketPlaceActivity activity) {
        activity.runningAnimator = null;
        return null;
    }

    /**
     * While the preview is visible, Back only hides it and leaves fragments and the activity
     * untouched. Otherwise the superclass pops the top fragment or finishes the activity. In both
     * cases the keyboard is dismissed from the focused view, through a system service looked up by
     * a decoded name and cast to InputMethodManager, and both inner branches of the second case
     * run the same steps.
     */
    @Override
    public void onBackPressed() {
        switch (previewLayout.getVisibility() == View.VISIBLE ? 'U' : '\\') {
            case 'U':
                hidePreview(sourceView);
                View focusedView = getCurrentFocus();
                if (focusedView != null) {
                    ((InputMethodManager) getSystemService(decodeString((short) -encodedBytes[133], (byte) encodedBytes[9], (short) 35))).hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
                break;
            case '\\':
                super.onBackPressed();
                if ((previousSlot + 1) % 2 != 0) {
                    View view = getCurrentFocus();
                    if (view != null) {
                        ((InputMethodManager) getSystemService(decodeString((short) -encodedBytes[133], (byte) encodedBytes[9], (short) 35))).hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                } else {
                    View view = getCurrentFocus();
                    if (view != null) {
                        ((InputMethodManager) getSystemService(decodeString((short) -encodedBytes[133], (byte) encodedBytes[9], (short) 35))).hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                break;

        }
    }

}
