/*
 * Collects a group name from one text field and passes it to the host activity once it is
 * non-empty. The host must implement Callback, which onAttach checks. The keyboard Done action and
 * the Next menu action view both run doNext, which either hides the keyboard and reports the text
 * or shows an error on the wrapper; typing clears that error again. The text is copied into
 * groupName in onPause, written to the outgoing bundle under KEY_GROUP_NAME, and set back into the
 * field in onActivityCreated.
 */
package com.fenranor.mobile.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenranor.mobile.R;
import com.fenranor.mobile.utils.SimpleTextWatcher;

public class CreateGroupNameFragment extends Fragment {

    private static final String KEY_GROUP_NAME = "key.create.group.name";

    @Bind(R.id.edit_group_name_wrapper)
    TextInputLayout editGroupNameWrapper;

    @Bind(R.id.edit_group_name)
    EditText editGroupName;

    /**
     * Copy of the field text taken in onPause; saveCurrentState writes this copy, not the live
     * field.
     */
    private String groupName;

    private Callback callback;

    public interface Callback {
        void onGroupNameAccepted(String groupName);
    }

    public static CreateGroupNameFragment newInstance() {
        return new CreateGroupNameFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Callback) {
            callback = (Callback) context;
        } else {
            throw new IllegalStateException("Activity must implement CreateGroupNameFragment.Callback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once detached, callback is null, so doNext must not run after this point.
        callback = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is never called and the Next action is not shown.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_create_group_name, container, false);
        ButterKnife.bind(this, contentView);

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs before the listeners are attached, so setting the restored text does not reach the
        // TextWatcher.
        restoreStateIfAvailable(savedInstanceState);

        editGroupName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the error only once text is present; emptying the field again does not
                // bring it back, since only doNext sets the error.
                if (s.length() > 0 && editGroupNameWrapper.isErrorEnabled()) {
                    editGroupNameWrapper.setErrorEnabled(false);
                }
            }
        });

        editGroupName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doNext();
                }

                // Returning false leaves the editor's default handling of the action in place
                // after doNext.
                return false;
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_next, menu);

        final MenuItem itemNext = menu.findItem(R.id.menu_next);
        // The menu resource must give the Next item an action view; clicks are wired on that view,
        // not handled through onOptionsItemSelected.
        final View actionView = MenuItemCompat.getActionView(itemNext);

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doNext();
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveCurrentState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Keep the group name so it can be saved with the instance state
        groupName = editGroupName.getText().toString();
    }

    /**
     * Passes the current field text, not groupName, to the callback, and hides the keyboard first.
     * Example: an empty field sets the empty-name error on the wrapper, and the callback is not
     * called.
     */
    final void doNext() {
        if (validateNotEmpty(editGroupName)) {
            hideKeyboard();

            callback.onGroupNameAccepted(editGroupName.getText().toString());
        } else {
            editGroupNameWrapper.setError(getString(R.string.chat_settings_group_create_error_empty_name));
        }
    }

    private void hideKeyboard() {
        final InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(editGroupName.getWindowToken(), 0);
    }

    private boolean validateNotEmpty(EditText editText) {
        // TextUtils.isEmpty checks only for no characters, so a name made only of spaces passes.
        return !TextUtils.isEmpty(editText.getText());
    }

    private void restoreStateIfAvailable(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String savedGroupName = savedInstanceState.getString(KEY_GROUP_NAME);

            // A missing or empty saved value leaves the field as it is.
            if (!TextUtils.isEmpty(savedGroupName)) {
                editGroupName.setText(savedGroupName);
            }
        }
    }

    private void saveCurrentState(Bundle outState) {
        // Empty names are never stored, so on restore getString returns null and setText is
        // skipped.
        if (!TextUtils.isEmpty(groupName)) {
            outState.putString(KEY_GROUP_NAME, groupName);
        }
    }
}
