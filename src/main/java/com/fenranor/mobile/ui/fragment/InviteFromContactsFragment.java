/*
 * Lists phone contacts loaded by AgendaContactsLoader and filters them from the toolbar search
 * view. The loader starts in onActivityCreated with an empty bundle, which gives a null filter; a
 * search submit and qualifying text changes restart the same loader id with the query, and each
 * result replaces the adapter data and ends the loading state. The placeholder is the list's empty
 * view, so it shows while loading and when nothing matches. The host must implement
 * TitleChangeCallback, which gets the title once the activity is created.
 */
package com.fenranor.mobile.ui.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.contact.model.AgendaContact;
import com.fenranor.mobile.core.jet8.Jet8;
import com.fenranor.mobile.loader.AgendaContactsLoader;
import com.fenranor.mobile.ui.adapter.PhoneContactsAdapter;
import com.fenranor.mobile.ui.fragment.callback.TitleChangeCallback;
import com.fenranor.mobile.ui.view.CHHPlaceHolder;

import java.util.List;

public class InviteFromContactsFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<List<AgendaContact>>, SearchView.OnQueryTextListener {

    private static final String KEY_QUERY = "KEY_QUERY";

    /**
     * One id is shared by the initial load and every restart, so each new query replaces the
     * previous loader.
     */
    private static final int LOADER_ID = 225;

    @Bind(R.id.invite_contacts_list_view)
    ListView contactsListView;

    @Bind(R.id.place_holder_invite_contacts)
    CHHPlaceHolder placeHolder;

    private PhoneContactsAdapter phoneContactsAdapter;

    private TitleChangeCallback titleChangeCallback;

    public InviteFromContactsFragment() {

    }

    public static InviteFromContactsFragment newInstance() {
        return new InviteFromContactsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof TitleChangeCallback) {
            titleChangeCallback = (TitleChangeCallback) context;
        } else {
            throw new IllegalStateException("Activity must implement TitleChangeCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        titleChangeCallback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_invite_from_contacts, container, false);
        ButterKnife.bind(this, rootView);

        phoneContactsAdapter = new PhoneContactsAdapter(getActivity());
        contactsListView.setAdapter(phoneContactsAdapter);

        placeHolder.setLoading(true);
        // The placeholder shows in its loading form until the first result arrives, as the adapter
        // starts with no rows.
        contactsListView.setEmptyView(placeHolder);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Jet8.getInstance().trackScreen("inviteContacts_screen");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleChangeCallback.onTitleChanged(getResources().getString(R.string.invite_friends_from_contacts));

        // Passes an empty bundle rather than null, because onCreateLoader calls args.containsKey
        // without a null check.
        getLoaderManager().initLoader(LOADER_ID, new Bundle(), this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        final Bundle bundle = new Bundle();
        bundle.putString(KEY_QUERY, query);

        // restartLoader drops the running load and builds a new loader through onCreateLoader with
        // this query.
        getLoaderManager().restartLoader(LOADER_ID, bundle, this);

        // Returning false leaves the default submit handling of the SearchView in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filter from two characters on, or reload everything once the query is cleared
        if (newText.length() >= 2 || TextUtils.isEmpty(newText)) {
            final Bundle bundle = new Bundle();
            bundle.putString(KEY_QUERY, newText);

            // Example: typing "a" does nothing, "an" restarts with filter "an", and clearing to ""
            // restarts with an empty-string filter rather than null, since the key is still
            // present.
            getLoaderManager().restartLoader(LOADER_ID, bundle, this);
        }

        // Returning true marks the change as handled by this listener.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls contactsListView and placeHolder until onCreateView binds them again.
        ButterKnife.unbind(this);
    }

    @Override
    public Loader<List<AgendaContact>> onCreateLoader(int id, Bundle args) {
        String filter = null;

        // Only the initial empty bundle lacks the key; every restart carries it, possibly with an
        // empty string.
        if (args.containsKey(KEY_QUERY)) {
            filter = args.getString(KEY_QUERY);
        }
        return new AgendaContactsLoader(getContext(), filter);
    }

    @Override
    public void onLoadFinished(Loader<List<AgendaContact>> loader, List<AgendaContact> data) {
        // Each load replaces the adapter's whole list rather than appending to it.
        phoneContactsAdapter.setPhoneBookContacts(data);
        phoneContactsAdapter.notifyDataSetChanged();

        // If the result is empty, the placeholder stays visible as the empty view, now in its
        // non-loading form.
        placeHolder.setLoading(false);
    }

    @Override
    public void onLoaderReset(Loader<List<AgendaContact>> loader) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);

        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        final SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = null;
        // The hint and query listener are set only when the menu has the search item; otherwise
        // searchView stays null and the searchable-info step below is skipped too.
        if (searchMenuItem != null) {
            searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
            searchView.setQueryHint(getResources().getString(R.string.phrase_message_hint));

            searchView.setOnQueryTextListener(this);
        }

        if (searchView != null) {
            // Links the view to the searchable configuration that SearchManager holds for the host
            // activity's component.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        }
    }
}
