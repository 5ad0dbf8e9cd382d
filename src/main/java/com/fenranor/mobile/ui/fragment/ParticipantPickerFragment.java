/*
 * Lets the user pick contacts to add to a group conversation. The factory methods store the admin
 * id, the size limits and the excluded user ids as arguments. onActivityCreated reads them,
 * overrides them with saved state, adds blocked users to the exclusions, sets up the list and
 * starts a loader built from those exclusions. Taps reach ParticipantGestureListener through
 * onInterceptTouchEvent, and search text filters the loaded list by name. The done action checks
 * the minimum and passes the adapter's selection to the host activity, which must implement
 * Callback.
 */
package com.fenranor.mobile.ui.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.contact.model.ConversationContact;
import com.fenranor.mobile.core.jet8.Jet8;
import com.fenranor.mobile.core.layer.policy.LayerPolicy;
import com.fenranor.mobile.loader.ParticipantListLoader;
import com.fenranor.mobile.ui.adapter.ParticipantPickerAdapter;
import com.fenranor.mobile.ui.view.CHHTextView;
import com.fenranor.mobile.utils.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ParticipantPickerFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<ConversationContact>>, RecyclerView.OnItemTouchListener, SearchView.OnQueryTextListener{

    @Bind(R.id.picker_participant_list) RecyclerView participantList;
    @Bind(R.id.picker_participant_full_name) CHHTextView participantNames;
    /**
     * Set in onAttach and cleared in onDetach; the gesture listener and the done action both call
     * through it.
     */
    Callback callback;
    /**
     * Stays null until the loader delivers data, so every reader checks it or only runs after the
     * list is shown.
     */
    ParticipantPickerAdapter adapter;

    private static final int LOADER_ID = 225;
    /**
     * This is the total group size; the factories subtract the members who are already counted to
     * get the limit stored in the arguments.
     */
    private static final int MAX_PARTICIPANT_SIZE = 10;
    private static final int MIN_PARTICIPANT_SIZE = 3;

    private static final String BUNDLE_KEY_ADMIN_ID = "admin_id";
    private static final String BUNDLE_KEY_MAX_SIZE = "participant_max_size";
    private static final String BUNDLE_KEY_MIN_SIZE = "participant_min_size";
    private static final String BUNDLE_KEY_EXCLUSIONS = "participant_excluded";

    /**
     * The full loaded list is kept so each search filters from the whole list rather than from the
     * last result.
     */
    private List<ConversationContact> participants;
    private LayerPolicy layerPolicy;
    private GestureDetectorCompat gestureDetector;

    int maxAvailableParticipants;
    int minRequiredParticipants;
    private String groupAdminId;
    private Set<String> excludedUserIds;


    /**
     * With the constants 10 and 3, this stores a limit of 9 and a minimum of 2, because the admin
     * is excluded from the list but counts toward the group.
     */
    public static Fragment newInstanceWithEmptyParticipants(@NonNull String adminId){
        Fragment fragment = new ParticipantPickerFragment();

        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_ADMIN_ID, adminId);
        bundle.putInt(BUNDLE_KEY_MAX_SIZE, MAX_PARTICIPANT_SIZE - 1);
        bundle.putInt(BUNDLE_KEY_MIN_SIZE, MIN_PARTICIPANT_SIZE - 1);
        bundle.putStringArrayList(BUNDLE_KEY_EXCLUSIONS, new ArrayList<>(Collections.singletonList(adminId) /* Exclude admin from the list */));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Existing members are excluded and counted. With 4 of them, up to 6 more can be picked and at
     * least 1 is required. With more than 10, the limit is negative and the gesture listener
     * refuses every addition.
     */
    public static Fragment newInstanceWithExcludedParticipants(@NonNull String adminId, @NonNull List<ConversationContact> participants){
        Fragment fragment = new ParticipantPickerFragment();

        int excludeCount = participants.size();
        ArrayList<String> excluded = new ArrayList<>(excludeCount);
        for(int i = 0; i < excludeCount; ++i){
            excluded.add(participants.get(i).getUserId());
        }

        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_ADMIN_ID, adminId);
        bundle.putInt(BUNDLE_KEY_MAX_SIZE, MAX_PARTICIPANT_SIZE- excludeCount);
        bundle.putInt(BUNDLE_KEY_MIN_SIZE, 1);
        bundle.putStringArrayList(BUNDLE_KEY_EXCLUSIONS, excluded);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onAttach(Context context){
        super.onAttach(context);

        if(context instanceof Callback){
            callback = (Callback) context;
        }else{
            throw new IllegalStateException("Activity must implement ParticipantPickerFragment.Callback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The set is created empty here; onActivityCreated fills it from the arguments, saved
        // state and the blocked list.
        excludedUserIds = new HashSet<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_participant_picker, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_participant_picker, menu);

        View actionView = menu.findItem(R.id.menu_item_done).getActionView();
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if(validateMinParticipants()){
                    // After a successful hand-off the button is disabled for 5000 ms, which stops
                    // repeated taps from submitting the same selection again.
                    view.setEnabled(false);
                    callback.onParticipantSelected(adapter.getSelectedItems());
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setEnabled(true);
                        }
                    }, 5000);
                }else{
                    // The plural form and the number shown both come from minRequiredParticipants;
                    // for example, 2 gives the plural message with "2".
                    Toast.makeText(
                            getActivity(),
                            getResources().getQuantityString(R.plurals.participant_picker_min_validation_notice, minRequiredParticipants, minRequiredParticipants),
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        MenuItem searchItem = menu.findItem(R.id.menu_item_search);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // When the menu has no search item, the search setup is skipped.
        if (searchItem != null) {
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            searchView.setQueryHint("Search Friends");
            searchView.setOnQueryTextListener(this);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            // Integer.MAX_VALUE removes the width limit, so the search field can expand across the
            // toolbar.
            searchView.setMaxWidth(Integer.MAX_VALUE);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        // The arguments are read first, and restoreStateIfAvailable then overwrites them with any
        // saved values.
        groupAdminId = getArguments().getString(BUNDLE_KEY_ADMIN_ID);
        maxAvailableParticipants = getArguments().getInt(BUNDLE_KEY_MAX_SIZE);
        minRequiredParticipants = getArguments().getInt(BUNDLE_KEY_MIN_SIZE);
        excludedUserIds.addAll(getArguments().getStringArrayList(BUNDLE_KEY_EXCLUSIONS));

        // Saved exclusions are added to the same set, so ids present in both sources collapse into
        // one entry.
        restoreStateIfAvailable(savedInstanceState);

        layerPolicy = LayerPolicy.getInstance();

        // Blocked contacts are added after the restore, so they are excluded even when they were
        // not part of the saved state.
        excludedUserIds.addAll(layerPolicy.getBlockedList()); /* Exclude blocked contacts with participant listing*/

        // The listener reads participantList, which ButterKnife has already bound in onCreateView.
        gestureDetector = new GestureDetectorCompat(getContext(), new ParticipantGestureListener(this));

        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        // Change animations are turned off so that toggling a row's selection redraws it in place.
        defaultItemAnimator.setSupportsChangeAnimations(false);
        participantList.setItemAnimator(defaultItemAnimator);
        participantList.addItemDecoration(new DividerItemDecoration(getActivity(), null));
        participantList.setLayoutManager(new LinearLayoutManager(getActivity()));
        participantList.setHasFixedSize(true);
        participantList.addOnItemTouchListener(this);

        // The loader is created from excludedUserIds, so the set must be complete before this
        // call. initLoader reuses an existing loader with the same id instead of creating a new
        // one.
        getLoaderManager().initLoader(LOADER_ID, null, this);

    }

    @Override
    public void onResume(){
        super.onResume();
        Jet8.getInstance().trackScreen("addGroupParticipant_screen");
    }

    @Override
    public void onSaveInstanceState(Bundle bundle){
        super.onSaveInstanceState(bundle);
        saveCurrentState(bundle);
    }

    @Override
    public Loader<List<ConversationContact>> onCreateLoader(int id, Bundle args) {
        return new ParticipantListLoader(getContext(), excludedUserIds);
    }

    @Override
    public void onLoadFinished(Loader<List<ConversationContact>> loader, List<ConversationContact> data) {
        // Each delivery builds a new adapter over the new list and keeps the list for filtering.
        participants = data;
        adapter = new ParticipantPickerAdapter(data);
        participantList.setAdapter(adapter);
    }

    @Override
    public void onLoaderReset(Loader<List<ConversationContact>> loader) {}


    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Search text typed before the data has loaded is ignored.
        if(participants == null || adapter == null){
            return false;
        }
        List<ConversationContact> filtered = filter(participants, s);
        adapter.animateTo(filtered);
        // The view jumps back to the top so the first matches are visible.
        participantList.scrollToPosition(0);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // Events are fed to the gesture detector, but false is returned so the RecyclerView keeps
        // handling scrolling itself.
        gestureDetector.onTouchEvent(motionEvent);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {}

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {}



    private List<ConversationContact> filter(List<ConversationContact> participants, String query) {
        // The match is a trimmed, case-insensitive substring test, so "  Ann" matches "Joanna". An
        // empty query matches everyone, because every string contains "".
        query = query.toLowerCase().trim();

        final List<ConversationContact> filteredParticipants = new ArrayList<>();
        for (ConversationContact participant : participants) {
            final String text = participant.getFullName().toLowerCase();;
            if (text.contains(query)) {
                filteredParticipants.add(participant);
            }
        }
        return filteredParticipants;
    }


    final boolean validateMinParticipants(){
        // This is false before the list has loaded, so the done action cannot submit without an
        // adapter.
        return (adapter != null) && (adapter.getSelectedItemCount() >= minRequiredParticipants);
    }


    private void restoreStateIfAvailable(Bundle savedInstanceState){
        if(savedInstanceState != null){
            groupAdminId = savedInstanceState.getString(BUNDLE_KEY_ADMIN_ID);
            maxAvailableParticipants = savedInstanceState.getInt(BUNDLE_KEY_MAX_SIZE);
            minRequiredParticipants = savedInstanceState.getInt(BUNDLE_KEY_MIN_SIZE);
            // Saved exclusions are added on top of the argument exclusions rather than replacing
            // them.
            excludedUserIds.addAll(savedInstanceState.getStringArrayList(BUNDLE_KEY_EXCLUSIONS));
        }
    }

    private void saveCurrentState(@NonNull Bundle outState){
        outState.putString(BUNDLE_KEY_ADMIN_ID, groupAdminId);
        outState.putInt(BUNDLE_KEY_MAX_SIZE, maxAvailableParticipants);
        outState.putInt(BUNDLE_KEY_MIN_SIZE, minRequiredParticipants);
        // The set is copied into an ArrayList because that is the list type the Bundle stores.
        outState.putStringArrayList(BUNDLE_KEY_EXCLUSIONS, new ArrayList<>(excludedUserIds));
    }

    /**
     * Must be implemented by the host activity; onAttach throws otherwise.
     */
    public interface Callback {
        void onParticipantSelected(List<ConversationContact> participants);
        void onParticipantSizeChanged(int selectionCount);
    }

}
