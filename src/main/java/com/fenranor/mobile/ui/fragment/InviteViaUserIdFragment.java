/*
 * Lets the user submit a user ID in the action-bar search view, passes it to SearchFenraNor, and
 * turns each ResultListener callback into a flipper child. For a found user it also sets a click
 * listener on the start-conversation button. That listener opens an existing conversation, starts
 * a new one, or unblocks a blocked user, depending on the result. onActivityCreated creates the
 * client, cursor helper and search module, which this class and its helper listeners read through
 * package-private fields. queryID keeps the last submitted query so the unblock flow can search
 * again.
 */
package com.fenranor.mobile.ui.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenranor.mobile.core.bean.UserPreview;
import com.fenranor.mobile.core.database.cursor.ConversationContactCursorHelper;
import com.fenranor.mobile.core.identity.Credentials;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.jet8.Jet8;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.core.util.GlideManager;
import com.fenranor.mobile.search.SearchFenraNor;
import com.fenranor.mobile.ui.fragment.callback.TitleChangeCallback;
import com.fenranor.mobile.ui.view.CHHButton;
import com.fenranor.mobile.ui.view.CHHColorManager;
import com.fenranor.mobile.ui.view.CHHPlaceHolder;
import com.fenranor.mobile.ui.view.CHHTextView;
import com.fenranor.mobile.utils.CHHUtils;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.listeners.LayerChangeEventListener;
import com.pkmmte.circularimageview.CircularImageView;

import retrofit.RetrofitError;

/**
 * Screen that looks up one user by ID from the search view. SearchFenraNor reports the outcome
 * through the ResultListener callbacks below, and each outcome is shown as one child of the view
 * flipper.
 */
public class InviteViaUserIdFragment extends Fragment
        implements SearchView.OnQueryTextListener, SearchFenraNor.ResultListener {

    /**
     * Used as the log tag by this class and by its helper listeners.
     */
    public static final String TAG = InviteViaUserIdFragment.class.getSimpleName();

    /**
     * These fields are filled by the generated view binder when onCreateView calls
     * ButterKnife.bind, and they are null before that.
     */
    @Bind(2131755379) CircularImageView contactImage;
    @Bind(2131755210) TextView contactFullName;
    @Bind(2131755380) TextView contactUserName;
    @Bind(2131755372) ViewAnimator viewFlipper;
    @Bind(2131755381) CHHButton startConversation;
    @Bind(2131755200) CHHTextView textAvatarInitials;

    // Child indices of the view flipper
    private static final int DEFAULT_NONE = 0;
    /**
     * These numbers must match the order of the flipper's children in the layout. The helper
     * classes pass 4 as a literal for RESULT_FOUND, so renumbering means updating them as well.
     */
    private static final int DEFAULT_LOADING = 1;
    private static final int RESULT_NONE = 2;
    private static final int RESULT_SELF = 3;
    private static final int RESULT_FOUND = 4;
    private static final int RESULT_ERROR = 5;

    /**
     * Set in onAttach and cleared in onDetach, so onActivityCreated can call it without a null
     * check.
     */
    private TitleChangeCallback titleChangeCallback;
    /**
     * Stays null until onCreateOptionsMenu finds the search menu item; ConfirmUnblockListener
     * calls clearFocus on it.
     */
    SearchView searchView;
    /**
     * The last submitted query, which ConfirmUnblockListener and UnblockChangeListener use to
     * repeat the search after an unblock.
     */
    String queryID;
    SearchFenraNor searchModule;
    ConversationContactCursorHelper cursorHelper;
    /**
     * Holds an unblock listener that is still waiting for a conversation update.
     * UnblockChangeListener clears it when it fires, and onDestroy unregisters it if it is still
     * set.
     */
    LayerChangeEventListener layerChangeEventListener;
    LayerClient client;

    public static InviteViaUserIdFragment newInstance() {
        return new InviteViaUserIdFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement TitleChangeCallback fails here at attach time rather than
        // later in onActivityCreated.
        if (!(context instanceof TitleChangeCallback)) {
            throw new IllegalStateException("Activity must implement TitleChangeCallback");
        }
        titleChangeCallback = (TitleChangeCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        titleChangeCallback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called, and that is where the search view is
        // set up.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130968684, container, false);
        // Fills the @Bind fields that switchView and the result callbacks depend on.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Jet8.getInstance().trackScreen("inviteCC_screen");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UserProfile.getInstance().loadCredentials(getActivity());
        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens; onDestroy
        // replaces this mode.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Starts on the empty child, so no earlier result is on screen.
        switchView(DEFAULT_NONE);
        titleChangeCallback.onTitleChanged(getResources().getString(2131361977));
        client = Layer.getInstance().getClient();
        cursorHelper = new ConversationContactCursorHelper();
        // This fragment is passed as the ResultListener, so search outcomes arrive in the callback
        // methods below.
        searchModule = SearchFenraNor.create(getActivity(), Credentials.loadCredentials(getActivity()), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        searchModule.close();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        // The field is null unless an unblock is still waiting, so the listener is only
        // unregistered when one is pending.
        if (layerChangeEventListener != null) {
            client.unregisterEventListener(layerChangeEventListener);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        this.queryID = query;
        // The loading child stays on screen until a callback switches away. Returning false leaves
        // SearchView's default submit handling in place.
        switchView(DEFAULT_LOADING);
        searchModule.searchID(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Only an emptied query resets the screen; while the user types, the last result stays
        // until the next submit.
        if (TextUtils.isEmpty(newText) && viewFlipper.getDisplayedChild() != DEFAULT_NONE) {
            switchView(DEFAULT_NONE);
        }
        return false;
    }

    /**
     * Fills the name, user name and initials, then shows RESULT_FOUND and attaches clickListener.
     * With no avatar this happens at once and the initials stay visible. With an avatar the
     * initials are hidden, and SearchResultAvatarTarget does the switch and attaches the listener
     * once Glide finishes, whether the load succeeds or fails.
     */
    private void showResult(UserPreview userPreview, View.OnClickListener clickListener) {
        contactFullName.setText(userPreview.getFullName());
        contactUserName.setText(userPreview.getUserName());
        textAvatarInitials.setText(CHHUtils.getInitials(userPreview.getFullName()));
        contactImage.setCircleColor(CHHColorManager.obtainColor(getActivity(), 5));

        if (TextUtils.isEmpty(userPreview.getAvatar())) {
            textAvatarInitials.setVisibility(View.VISIBLE);
            // Clears the bitmap and any pending Glide load so a previous user's avatar does not
            // stay behind the initials.
            contactImage.setImageBitmap(null);
            GlideManager.getInstance().clearView(contactImage);
            switchView(RESULT_FOUND);
            // Attached after switchView, because switchView clears the button's listener.
            startConversation.setCustomClickListener(clickListener);
        } else {
            textAvatarInitials.setVisibility(View.INVISIBLE);
            // The result is shown once the avatar has loaded or failed to load
            GlideManager.getInstance().loadImageWithCallback(userPreview.getAvatar(),
                    new SearchResultAvatarTarget(this, contactImage, clickListener));
        }
    }

    /**
     * Every call makes the button clickable and drops its listener, so callers that want a
     * listener or a locked button must set it after this call. The flipper is changed only when
     * the requested child is not already shown.
     */
    final void switchView(int indexID) {
        startConversation.setClickable(true);
        startConversation.setCustomClickListener(null);
        if (viewFlipper.getDisplayedChild() != indexID) {
            viewFlipper.setDisplayedChild(indexID);
        }
    }

    @Override
    public void onExistingContactFound(UserPreview userPreview, String conversationId) {
        Log.d(TAG, "Entered onExistingContactFound... " + conversationId);
        // This label survives showResult, because switchView changes only the button's
        // clickability and listener.
        startConversation.setText(getString(2131361998));
        startConversation.setClickable(true);
        showResult(userPreview, new OpenExistingConversationListener(this, conversationId));
    }

    @Override
    public void onNewContactFound(UserPreview userPreview) {
        Log.d(TAG, "Entered onNewContactFound...");
        startConversation.setText(getString(2131361998));
        startConversation.setClickable(true);
        // With a null preview nothing is switched, so the current child stays on screen.
        if (userPreview != null) {
            showResult(userPreview, new StartConversationListener(this, userPreview));
        }
    }

    @Override
    public void onContactNotFound(RetrofitError error) {
        // The error is not inspected, so every not-found outcome shows the same child.
        switchView(RESULT_NONE);
    }

    @Override
    public void onProcessError() {
        switchView(RESULT_ERROR);
    }

    @Override
    public void onSelfFound(UserPreview userPreview) {
        // After the switch the current child is the RESULT_SELF placeholder, which the next line
        // casts to CHHPlaceHolder to show the user's name in upper case.
        switchView(RESULT_SELF);
        ((CHHPlaceHolder) viewFlipper.getCurrentView()).setDescription(userPreview.getFullName().toUpperCase());
    }

    @Override
    public void onBlockedUserFound(UserPreview userPreview) {
        Log.d(TAG, "Entered onBlockedUserFound...");
        if (userPreview != null) {
            // A blocked user gets a different label, because the button opens an unblock
            // confirmation instead of a conversation.
            startConversation.setText(getString(2131361999));
            showResult(userPreview, new UnblockClickListener(this, userPreview));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(2131886090, menu);

        MenuItem searchItem = menu.findItem(2131755637);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // Reset first, so a menu without the search item leaves the field null instead of keeping
        // an older view.
        searchView = null;

        if (searchItem != null) {
            searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            searchView.setQueryHint(getResources().getString(2131361977));
            searchView.setOnQueryTextListener(this);
            // Opens the field already expanded, and the maximum width lets it fill the toolbar.
            searchView.setIconified(false);
            searchView.setQueryRefinementEnabled(false);
            searchView.setMaxWidth(Integer.MAX_VALUE);
        }
        if (searchView != null) {
            // Links the view to this activity's searchable configuration; this runs only when the
            // search item and its view were found.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        }
    }

}
