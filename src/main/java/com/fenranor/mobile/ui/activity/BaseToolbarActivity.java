/*
 * Abstract AppCompat base that finds its toolbar through the subclass's getToolbarId and gives it
 * the white back icon. It installs the toolbar as the support action bar on first need: at the
 * first getSupportActionBar call or in onPostCreate, whichever comes first. A system bar tint
 * manager is created in onCreate. Back and home both pop the fragment back stack after hiding the
 * keyboard, or finish when the stack is empty.
 */
package com.fenranor.mobile.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenranor.mobile.R;
import com.fenranor.mobile.ui.view.CHHColorManager;
import com.fenranor.mobile.utils.SystemBarTintManager;

abstract public class BaseToolbarActivity extends AppCompatActivity {

    /*
     *==============================================================================================
     * Private fields
     *==============================================================================================
     */

    private Toolbar toolbar;
    /**
     * Used only to tell whether the toolbar has been installed; getSupportActionBar returns
     * super's value, not this field.
     */
    private ActionBar actionBar;
    private SystemBarTintManager tintManager;

    /*
     *==============================================================================================
     * Override methods
     *==============================================================================================
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // onPostCreate runs after the subclass's onCreate, so the toolbar view from setContentView
        // exists by now.
        getToolbar().setBackgroundColor(CHHColorManager.obtainColor(this, 5));

        // Skipped when an earlier getSupportActionBar call already installed the toolbar.
        if (actionBar == null) {
            setSupportActionBar(getToolbar());
            actionBar = super.getSupportActionBar();
        }
    }

    @Override
    public ActionBar getSupportActionBar() {
        // Lets subclasses call getSupportActionBar in onCreate, before onPostCreate. The toolbar
        // must already be in the content view at that point, or getToolbar dereferences a null
        // view.
        if (actionBar == null) {
            setSupportActionBar(getToolbar());
            actionBar = super.getSupportActionBar();
        }

        return super.getSupportActionBar();
    }

    protected Toolbar getToolbar() {
        // Looked up once and cached, so the navigation icon is set only on the first call.
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(getToolbarId());
            toolbar.setNavigationIcon(R.drawable.ic_back_white_24dp);
        }

        return toolbar;
    }

    /**
     * Returns null if called before onCreate.
     */
    protected SystemBarTintManager getTintManager() {
        return tintManager;
    }

    protected void hideSoftKeyBoardIfShown() {
        View currentFocusedView = this.getCurrentFocus();
        if(currentFocusedView != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Finishes when fm.getBackStackEntryCount() returns 0; otherwise it hides the keyboard before
     * calling fm.popBackStack(). Home in onOptionsItemSelected does the same and always returns true.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();

        if (fm.getBackStackEntryCount() == 0) {
            finish();
        } else {
            hideSoftKeyBoardIfShown();
            fm.popBackStack();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                FragmentManager fm = getSupportFragmentManager();

                if (fm.getBackStackEntryCount() == 0) {
                    finish();
                } else {
                    hideSoftKeyBoardIfShown();
                    fm.popBackStack();
                }

                // Returning true consumes the home event so the framework does no further
                // handling.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Differs from hideSoftKeyBoardIfShown only in passing flags 0 instead of HIDE_NOT_ALWAYS.
     */
    protected void hideKeyboardIfVisible() {
        View currentFocusView = getCurrentFocus();
        if (currentFocusView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
        }
    }

    /*
     *==============================================================================================
     * Abstract methods
     *==============================================================================================
     */

    abstract protected int getToolbarId();

}
