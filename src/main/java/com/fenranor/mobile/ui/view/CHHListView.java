/*
 * A ListView whose background and selector colours are chosen by integer colour types that
 * CHHColorManager resolves to real colours. Each constructor calls init, which reads the
 * background colour type from the layout attributes. The two public setters let code re-theme the
 * list later.
 */
package com.fenranor.mobile.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ListView;

import com.fenranor.mobile.R;

public class CHHListView extends ListView {

    public CHHListView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CHHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CHHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    @TargetApi(21)
    public CHHListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    /**
     * The background is only set when attributes exist and the view is not in edit mode, so a list
     * created in code keeps the default background. The four-argument constructor passes only
     * defStyleAttr here, and the lookup uses 0 as the default style resource.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {

        if(!isInEditMode()) {
            if(attrs != null){
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CHHListView, defStyle, 0);
                setBackgroundThemeColor(a.getInt(R.styleable.CHHListView_chhListViewColor, 0));
                a.recycle();
            }
        }
    }

    public void setBackgroundThemeColor(int colorId){
        int colorThemeId = CHHColorManager.obtainColor(getContext(), colorId);
        setBackgroundColor(colorThemeId);
    }

    /**
     * The selector becomes a flat ColorDrawable, so pressed, focused and other states all show the
     * same resolved colour.
     */
    public void setSelectorThemeColor(int colorId){
        int colorThemeId = CHHColorManager.obtainColor(getContext(), colorId);
        setSelector(new ColorDrawable(colorThemeId));
    }
}
