/*
 * Replaces the support action bar's own title with a custom CHHActionTitle view and gives it a
 * background colour from CHHColorManager. This setup runs in onCreate, after BaseActivity has set
 * up system bar tinting. Both title setters write into that view. An optional back listener
 * receives taps on the title view and the home button. Without a listener, home is handled by
 * BaseActivity. initActionBar uses getSupportActionBar() without a null check, so the window must
 * already have a support action bar when onCreate runs.
 */
package com.fenranor.mobile.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.fenranor.mobile.ui.view.CHHActionTitle;
import com.fenranor.mobile.ui.view.CHHColorManager;

public class ActionBarBaseActivity extends BaseActivity {
    /**
     * Assigned only in initActionBar during onCreate. The title setters and
     * setOnActionBarBackPressedListener dereference it, so calling them before onCreate fails.
     */
    private CHHActionTitle actionTitle;
    /**
     * Null means home goes to BaseActivity and title taps do nothing.
     */
    OnActionBarBackPressedListener onActionBarBackPressedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActionBar();
    }

    private void initActionBar() {
        actionTitle = new CHHActionTitle(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is turned off so only the custom view below shows text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        // A transparent icon and logo leave the home slot showing only the up indicator.
        getSupportActionBar().setIcon(android.R.color.transparent);
        getSupportActionBar().setLogo(android.R.color.transparent);

        getSupportActionBar().setDisplayShowCustomEnabled(true);

        getSupportActionBar().setCustomView(actionTitle);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(CHHColorManager.obtainColor(this, 5)));

        // Elevation is zeroed only on API 21 and later; older versions keep the default.
        if (Build.VERSION.SDK_INT >= 21) {
            getSupportActionBar().setElevation(0);
        }
    }

    public void setActionBarTitle(String title) {
        actionTitle.setText(title);
    }

    public void setOnActionBarBackPressedListener(final OnActionBarBackPressedListener onActionBarBackPressedListener) {
        this.onActionBarBackPressedListener = onActionBarBackPressedListener;
        // The click handler reads the field when the tap happens, not the captured parameter. A
        // later call with null therefore stops dispatch.
        actionTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActionBarBaseActivity.this.onActionBarBackPressedListener != null) {
                    ActionBarBaseActivity.this.onActionBarBackPressedListener.onActionBarBackPressed();
                }
            }
        });
    }

    /**
     * Set the action title.
     *
     * @param newTitle The new title.
     */
    public void setActionTitle(String newTitle) {
        actionTitle.setText(newTitle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Without a listener, home falls through to BaseActivity, which finishes or calls
                // fm.popBackStack().
                if (onActionBarBackPressedListener != null) {
                    onActionBarBackPressedListener.onActionBarBackPressed();
                    return true;
                }
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnActionBarBackPressedListener {
        void onActionBarBackPressed();
    }
}
