package com.fenranor.mobile.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenranor.mobile.R;

public class AppBranding extends RelativeLayout {

    private static final String DEFAULT_VERSION = "1.0";

    public AppBranding(Context context) {
        super(context);
        init(context, null, 0);
    }

    public AppBranding(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AppBranding(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21. The annotation marks
     * that for lint but does not stop the call on older devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AppBranding(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Passes defStyleRes 0, so only the theme attribute and the XML attributes supply values.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        init(context, attrs, defStyleAttr, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        inflate(getContext(), R.layout.app_branding_layout, this);
        if (null != attrs) {
            TypedArray styledAttributes =
                    context.obtainStyledAttributes(attrs, R.styleable.AppBranding, defStyleAttr, defStyleRes);
            CharSequence version = styledAttributes.getString(R.styleable.AppBranding_version_name);
            // An empty or absent version_name falls back to DEFAULT_VERSION, so the label is then
            // formatted from "1.0".
            setAppVersion(TextUtils.isEmpty(version) ? DEFAULT_VERSION : version.toString());

            CharSequence label = styledAttributes.getString(R.styleable.AppBranding_copyright_label);
            if (TextUtils.isEmpty(label)) {
                setCopyrightYear(2015);
            } else {
                setCopyrightLabel(label.toString());
            }

            // Reads 0 when logo_id is not set, and that 0 goes to setAppLogo unchanged.
            int resourceId = styledAttributes.getResourceId(R.styleable.AppBranding_logo_id, 0);
            setAppLogo(resourceId);
            // Recycling hands the TypedArray back for reuse, so no attribute may be read after
            // this call.
            styledAttributes.recycle();
        }
    }

    /**
     * The version is formatted through the app_version_label string resource rather than shown
     * raw.
     */
    public void setAppVersion(String version) {
        TextView appVersionLabel = (TextView) findViewById(R.id.app_version_label);
        appVersionLabel.setText(getContext().getString(R.string.app_version_label, version));
    }

    public void setCopyrightYear(int year) {
        TextView copyrightTextView = (TextView) findViewById(R.id.copyright_text_view);
        copyrightTextView.setText(getContext().getString(R.string.copyright_year_label, year));
    }

    public void setCopyrightLabel(String label) {
        TextView copyrightTextView = (TextView) findViewById(R.id.copyright_text_view);
        copyrightTextView.setText(label);
    }

    public void setAppLogo(int drawable) {
        ImageView logoImageView = (ImageView) findViewById(R.id.logo_image_view);
        logoImageView.setImageResource(drawable);
    }
}
