/*
 * A SearchView that is always expanded and restyles the platform's own child views, which it finds
 * by their framework id names. It clears the search plate background, shrinks the magnifier icon
 * to nothing, and styles the text field with Lato Regular, a medium text size and theme colours.
 * Those colours come from the CHHTextView attributes. References to the close button and text
 * field are kept for the setters, so those setters only work after init has found the views.
 */
package com.fenranor.mobile.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.fenranor.mobile.R;

public class CHHSearchView extends SearchView {

    /**
     * Both stay null if the search plate or the child is not found, or when the view is in edit
     * mode.
     */
    private ImageView closeIcon;
    private TextView searchText;

    public CHHSearchView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CHHSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * Every constructor passes 0 to init as the default style, so the colour attributes come only
     * from the layout and the theme.
     */
    @TargetApi(21)
    public CHHSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, 0);
    }

    @TargetApi(21)
    public CHHSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, 0);
    }

    public void init(Context context, AttributeSet attrs, int defStyle) {
        if(!isInEditMode()) {

            // Always show the search field expanded
            setIconifiedByDefault(false);

            int textColorId;
            int hintColorId;

            // From the one-argument constructor, attrs is null and the lookup falls back to the
            // theme, so both colour types usually come back as 0 and take the defaults below.
            TypedArray textViewArray = context.obtainStyledAttributes(attrs, R.styleable.CHHTextView, defStyle, 0);
            textColorId = textViewArray.getInt(R.styleable.CHHTextView_chhTextViewTextColor, 0);
            // An unset text colour type of 0 is replaced by type 1, and an unset hint type becomes
            // 6. For example, with no attribute the text gets obtainColor(context, 1). After this
            // line the variable holds a colour, not a type.
            textColorId = textColorId == 0 ? 1 : textColorId;
            textColorId = CHHColorManager.obtainColor(context, textColorId);
            hintColorId = textViewArray.getInt(R.styleable.CHHTextView_chhTextViewTextHintColor, 0);
            textViewArray.recycle();
            hintColorId = hintColorId == 0 ? 6 : hintColorId;
            hintColorId = CHHColorManager.obtainColor(context, hintColorId);
            Typeface typeface = CHHTypefaceManager.obtainTypeface(context, CHHTypefaceManager.LATO_REGULAR);

            // getIdentifier resolves framework ids by name at runtime, so each lookup below is
            // null-checked or depends on the plate having been found.
            int idPlate = context.getResources().getIdentifier("android:id/search_plate", null, null);
            View plateView = this.findViewById(idPlate);
            if (plateView != null) {
                plateView.setBackgroundColor(Color.TRANSPARENT);
                // This runs while the view is still being built and not yet attached, so
                // getRootView inside it is this search view itself.
                hideSearchIconHint();
                int idCloseButton = plateView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
                closeIcon = (ImageView) plateView.findViewById(idCloseButton);
                int searchTextId = plateView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
                searchText = (TextView) plateView.findViewById(searchTextId);
                if(searchText != null){
                    // Filling the plate's height together with CENTER_VERTICAL gravity keeps the
                    // text vertically centred in the plate.
                    ViewGroup.LayoutParams params = searchText.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    searchText.setLayoutParams(params);
                    // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX
                    // so it is not scaled a second time.
                    searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_medium));
                    searchText.setTypeface(typeface);
                    searchText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                    searchText.setTextColor(textColorId);
                    searchText.setHintTextColor(hintColorId);
                }
            }
        }
    }

    /**
     * The icon is given zero-size LinearLayout parameters instead of being hidden, so it takes up
     * no space in its row.
     */
    public void hideSearchIconHint(){
        int magId = getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView magImage = (ImageView) this.getRootView().findViewById(magId);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
        magImage.setLayoutParams(params);
    }

    /**
     * Depends on init having found the text field, since searchText is null otherwise.
     */
    public void clearText(){
        searchText.setText("");
    }

    public TextView getSearchText() {
        return searchText;
    }

    public void setCloseIconDrawable(int resId){
        closeIcon.setImageResource(resId);
        invalidate();
    }

    /**
     * SRC_IN paints the icon in the given colour and keeps only its shape from the icon's alpha.
     */
    public void setCloseIconColor(int color) {
        closeIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        invalidate();
    }
}
