/*
 * Builds an action bar from an inflated layout holding a title, an optional subtitle and an
 * optional right-hand text block. initView inflates the layout and caches the child views before
 * setViewAttributes reads the XML values and pushes them through the public setters, so that order
 * must hold. The one-argument constructor skips attribute handling and leaves the layout's own
 * text in place. A blank subtitle or right text collapses to GONE, leaving the title on its own.
 */
package com.fenranor.mobile.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenranor.mobile.R;
import com.fenranor.mobile.utils.CHHUtils;

public class CHHActionBar extends RelativeLayout {

    private CHHTextView titleText;
    private CHHTextView subtitleTextView;
    private LinearLayout rightTextLayout;
    private CHHTextView rightTextView;
    private boolean hasSubtitle = false;
    private boolean hasRightText = false;
    private String title = "";
    private String subtitle = "";
    private String rightText = "";
    /**
     * Stored before initView runs, because initView needs it to get the layout inflater.
     */
    private Context context;

    public CHHActionBar(Context context) {
        super(context);
        this.context = context;
        this.initView();
    }

    public CHHActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initView();
        this.setViewAttributes(context, attrs, 0);
    }

    public CHHActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.initView();
        this.setViewAttributes(context, attrs, defStyle);
    }

    /**
     * getString returns null for an attribute the XML leaves out, and that null replaces the
     * field's empty-string default. The three setters run even when attrs is null, using whatever
     * the fields hold.
     */
    private void setViewAttributes(Context context, AttributeSet attrs, int defStyle) {
        if(null != attrs) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CHHActionBar, defStyle, 0);
            this.title = array.getString(R.styleable.CHHActionBar_actionbar_title);
            this.subtitle = array.getString(R.styleable.CHHActionBar_actionbar_subtitle);
            this.hasSubtitle = !CHHUtils.isBlank(this.subtitle);
            this.rightText = array.getString(R.styleable.CHHActionBar_actionbar_right_text);
            this.hasRightText = !CHHUtils.isBlank(this.rightText);
            array.recycle();
        }
        this.setTitleText(this.title);
        this.setSubtitleText(this.subtitle);
        this.setRightText(this.rightText);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the returned view is this bar itself and the lookups below
        // search its new children.
        View view = inflater.inflate(R.layout.fragment_actionbar_layout, this, true);

        this.titleText = (CHHTextView) view.findViewById(R.id.actionbar_title);
        this.subtitleTextView = (CHHTextView) view.findViewById(R.id.actionbar_subtitle);
        this.rightTextLayout = (LinearLayout) view.findViewById(R.id.actionbar_right_text_layout);
        this.rightTextView = (CHHTextView) view.findViewById(R.id.actionbar_right_text);
    }

    public void setTitleText(String title) {
        this.titleText.setText(title);
    }

    /**
     * A blank subtitle hides the view with GONE and keeps its previous text. A non-blank one is
     * set and shown.
     */
    public void setSubtitleText(String subtitle) {
        if (!CHHUtils.isBlank(subtitle)) {
            this.subtitleTextView.setText(subtitle);
            this.subtitleTextView.setVisibility(View.VISIBLE);
        } else {
            this.subtitleTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the whole rightTextLayout container, not only the text view, so any other
     * children of that layout follow the same visibility.
     */
    public void setRightText(String rightText) {
        if (!CHHUtils.isBlank(rightText)) {
            this.rightTextView.setText(rightText);
            this.rightTextLayout.setVisibility(View.VISIBLE);
        } else {
            this.rightTextLayout.setVisibility(View.GONE);
        }
    }
}
