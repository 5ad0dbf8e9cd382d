/*
 * A FrameLayout that inflates a placeholder layout with a heading, a description, a progress bar
 * and a loading label, and starts hidden. It can be built in code with texts and a parent to join,
 * or from XML, where the texts come from attributes. setLoading switches between the loading
 * children and the text children.
 */
package com.fenranor.mobile.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.fenranor.mobile.R;

public class CHHPlaceHolder extends FrameLayout{


    /**
     * inflate with this frame as root attaches the layout to the frame and returns the frame
     * itself, so addView puts the whole placeholder into the parent, hidden until made visible.
     */
    public CHHPlaceHolder(Context context, ViewGroup parent, String placeHolderHeading, String placeHolderDescription) {
        super(context);
        View view = inflate(context, R.layout.chh_place_holder_layout, this);
        parent.addView(view);
        init(placeHolderHeading, placeHolderDescription);
    }

    private CHHPlaceHolder(Context context) {
        super(context);
    }

    public CHHPlaceHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.chh_place_holder_layout, this);
        initAttrs(attrs);
    }

    public CHHPlaceHolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.chh_place_holder_layout, this);
        initAttrs(attrs);
    }

    /**
     * The heading and description are read by position, index 0 and 1, so the order of attributes
     * in the CHHPlaceHolder styleable must match. A missing attribute gives null, which TextView
     * shows as empty text.
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CHHPlaceHolder);

        String placeHolderHeading = a.getString(0);
        String placeHolderDescription = a.getString(1);

        init(placeHolderHeading, placeHolderDescription);

        a.recycle();
    }

    /**
     * This must run after the layout is inflated, because findViewById only finds the inflated
     * children. It also hides the whole placeholder each time it runs.
     */
    private void init(String placeHolderHeading, String placeHolderDescription) {

        // PlaceHolder starts hidden until it is made visible on request
        setVisibility(GONE);

        txtHeading = (CHHTextView) findViewById(R.id.txt_place_holder_heading);
        txtDescription = (CHHTextView) findViewById(R.id.txt_place_holder_description);
        pbLoading = (ProgressBar) findViewById(R.id.progress_bar);
        txtLoading = (CHHTextView) findViewById(R.id.txt_loading);

        txtHeading.setText(placeHolderHeading);
        txtDescription.setText(placeHolderDescription);
    }

    public void setHeading(String heading) {
        txtHeading.setText(heading);
    }

    public void setDescription(String description) {
        txtDescription.setText(description);
    }

    /**
     * Only the children change visibility here; the placeholder itself stays GONE until a caller
     * makes it visible.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            pbLoading.setVisibility(VISIBLE);
            txtLoading.setVisibility(VISIBLE);
            txtHeading.setVisibility(GONE);
            txtDescription.setVisibility(GONE);
        } else {
            pbLoading.setVisibility(GONE);
            txtLoading.setVisibility(GONE);
            txtHeading.setVisibility(VISIBLE);
            txtDescription.setVisibility(VISIBLE);
        }
    }

    /**
     * These are set in init and stay null for an instance that never inflated the layout.
     */
    private CHHTextView txtHeading;
    private CHHTextView txtDescription;
    private ProgressBar pbLoading;
    private CHHTextView txtLoading;
}
