/*
 * A CHHEditText that gives up focus when the back key reaches it before the soft keyboard does.
 * The event is still passed on to the parent class, so the keyboard's own back handling runs as
 * usual.
 */
package com.fenranor.mobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class CHHPanEditText extends CHHEditText {

    public CHHPanEditText(Context context) {
        super(context);
    }

    public CHHPanEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CHHPanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }

}
