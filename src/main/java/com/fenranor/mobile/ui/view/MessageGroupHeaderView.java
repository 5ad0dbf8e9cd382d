/*
 * Shows a date header row in the message list: the constructors inflate its layout into this view
 * and bind a date text and an inner layout. setTitle writes the date text, and setViewVisibility
 * shows or hides only the inner layout while this view stays in place.
 */
package com.fenranor.mobile.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenranor.mobile.R;

public class MessageGroupHeaderView extends LinearLayout {

    @Bind(R.id.messageHeaderLayout) LinearLayout messageHeaderLayout;
    @Bind(R.id.messageDate) TextView messageDate;

    public MessageGroupHeaderView(Context context) {
        super(context);
        init();
    }

    public MessageGroupHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageGroupHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21. TargetApi does not guard
     * the call; it only marks the API level.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MessageGroupHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_cell_group_header, this, true);
        ButterKnife.bind(this);
    }

    public void setTitle(String text) {
        messageDate.setText(text);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setViewVisibility(int visibility) {
        messageHeaderLayout.setVisibility(visibility);
    }

}
