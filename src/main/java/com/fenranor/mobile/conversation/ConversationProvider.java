/*
 * Keeps an in-memory list of mapped LayerConversation objects in step with a Layer recycler view
 * controller whose query selects the current user's conversations, newest last message first.
 * startQuery builds and runs the query, and the controller's onQueryDataSetChanged callback starts
 * ExtractConversationTask, which rebuilds the list in batches of ten and reports each batch to the
 * attached adapters. The per-item callbacks each queue a QueueTask that patches the list at the
 * given positions, then notifies adapters whose state is 1 and posts an unread-count event on the
 * bus. Extraction and callback work share one single-thread executor and run in submission order;
 * stopExtraction shuts that executor down and liveExecutor replaces it. The flags isQueryExecuted,
 * isParsingInterrupted, isProviderResetting and isDoneParsing decide whether attaching or starting
 * an adapter reloads, resumes or requeries.
 */
package com.fenranor.mobile.conversation;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.fenranor.mobile.bus.Bus;
import com.fenranor.mobile.bus.UnreadConvoCountUpdateEvent;
import com.fenranor.mobile.conversation.error.ExtractionError;
import com.fenranor.mobile.conversation.internal.BatchedLayerConversation;
import com.fenranor.mobile.conversation.mapper.ConversationMapper;
import com.fenranor.mobile.core.contact.model.ContactType;
import com.fenranor.mobile.core.contact.model.ConversationContact;
import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.database.cursor.ConversationContactCursorHelper;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.core.layer.ProfileMetadataHelper;
import com.fenranor.mobile.core.layer.policy.LayerPolicy;
import com.fenranor.mobile.task.PurgeDuplicate;
import com.fenranor.mobile.task.QueueTask;
import com.fenranor.mobile.ui.adapter.ConversationAdapter;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.query.Predicate;
import com.calroto.sdk.query.Query;
import com.calroto.sdk.query.RecyclerViewController;
import com.calroto.sdk.query.SortDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Singleton that extracts the Layer {@link Conversation} objects of a {@link RecyclerViewController} into
 * {@link LayerConversation} objects and notifies the attached {@link ConversationAdapter}s of changes.
 */
public class ConversationProvider implements RecyclerViewController.Callback {

    static final String TAG = ConversationProvider.class.getSimpleName();
    /**
     * Set only by the first init call; getsInstance returns null until then.
     */
    private static ConversationProvider sInstance;
    /**
     * Read by the extraction task to mark private conversations whose owner is blocked.
     */
    final LayerPolicy layerPolicy;
    /**
     * Holds the application context from init; used to load credentials, look up and insert
     * conversation contacts, and build PurgeDuplicate.
     */
    Context aContext;
    /*
     * Single-threaded executor for the tasks related to the recycler view controller
     */
    private ThreadPoolExecutor queueExecutor;
    /*
     * Holds onto the converted conversation
     */
    List<LayerConversation> conversationList;
    /*
     * Adapters notified of changes to the conversation list
     */
    List<ConversationAdapter> conversationAdapters;
    /**
     * Created on the first startQuery with this provider as its callback, then reused with a new
     * query each time one is built.
     */
    private RecyclerViewController<Conversation> recyclerViewController;
    /*
     * Task that is responsible for doing the conversation parsing asynchronously
     */
    private ExtractConversationTask extractConversationTask;
    /*
     * Total number of conversations the given recycler view controller holds
     */
    int totalItemCount;
    /*
     * Whether the extraction task has finished
     */
    boolean isDoneParsing;
    /*
     * Converts Layer conversations to LayerConversation objects
     */
    ConversationMapper conversationMapper;
    /*
     * Tells if the extraction process has been stopped as indicator that it is the reason of difference between conversationList.size and totalItemCount
     */
    private boolean isParsingInterrupted;
    /*
     * Indicates that the provider has been reset and the next data set change is skipped
     */
    private boolean isProviderResetting;
    /*
     * Indicates that we are on an execute query sequence
     */
    private boolean isQueryExecuted;

    /**
     * Later calls are ignored, including any different LayerPolicy they pass, so the policy from
     * the first call stays in use.
     */
    public static void init(Context context, LayerPolicy layerPolicy) {

        if (sInstance == null) {
            // The application context is stored rather than the passed one, so the long-lived
            // singleton does not keep whatever context the caller held.
            sInstance = new ConversationProvider(context.getApplicationContext(), layerPolicy);
        }
    }

    private ConversationProvider(Context context, final LayerPolicy layerPolicy) {
        this.layerPolicy = layerPolicy;
        aContext = context;
        queueExecutor = newSingleThreadExecutor();
        // Wrapped with Collections.synchronizedList because executor threads and the thread that
        // runs onProgressUpdate both change this list.
        conversationList = Collections.synchronizedList(new ArrayList<LayerConversation>());
        conversationAdapters = new ArrayList<>();
    }

    public static ConversationProvider getsInstance() {
        return sInstance;
    }

    /**
     * Stops the current extraction process
     */
    public void stopExtraction() {
        // While a reset is pending, stopping is skipped; the flag stays set until startQuery or
        // the next onQueryDataSetChanged clears it.
        if (isProviderResetting) {
            return;
        }

        if (extractConversationTask != null) {
            // Only a running task needs the executor torn down; a pending or finished task is
            // handled by the cancel below.
            if (extractConversationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                Log.d(TAG, "Stop Extraction Process");
                isParsingInterrupted = true;

                // The task is cancelled first so that its loop ends after the current batch.
                extractConversationTask.cancel(true);

                // shutdownNow also drops item-change QueueTasks still waiting in the queue, so
                // those changes never reach the list; liveExecutor makes a new executor for later
                // work.
                queueExecutor.shutdownNow();
                try {
                    // Long.MAX_VALUE nanoseconds makes this wait on the calling thread until the
                    // worker thread has finished its current task.
                    queueExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
                } catch (InterruptedException e) {
                    Log.d(TAG, "Interrupt exception: " + e);
                }
            }

            // For a task that has not started, cancel keeps it from running; for a finished one
            // AsyncTask.cancel has no effect.
            extractConversationTask.cancel(true);
        }
    }

    /**
     * Reset the current status of provider
     */
    public void reset() {
        // Walks backwards because detachRecyclerView removes from this same list; a forward index
        // would skip the entry after each removal.
        for (int i = conversationAdapters.size() - 1; i >= 0; i--) {
            detachRecyclerView(conversationAdapters.get(i));
        }

        // Makes the next startQuery build and execute a fresh query instead of resuming or
        // reloading.
        isQueryExecuted = false;
        // If the controller then reports a data set change for the cleared query,
        // onQueryDataSetChanged clears the list instead of starting an extraction.
        isProviderResetting = true;
        if (recyclerViewController != null) {
            recyclerViewController.setQuery(null);
            recyclerViewController.execute();
        }
    }

    /**
     * Creates a single-threaded executor that logs rejected tasks
     *
     * @return {@link ThreadPoolExecutor}
     */
    private ThreadPoolExecutor newSingleThreadExecutor() {
        // Core and maximum size of 1 with an unbounded queue means tasks run one at a time in the
        // order they were submitted; with an unbounded queue a task is rejected only after
        // shutdown, and then it is only logged and never runs.
        final ThreadPoolExecutor executor = new ThreadPoolExecutor(
                1,
                1,
                0L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        Log.d(TAG, "Task Rejected: " + r.toString());
                    }
                }
        );

        return executor;
    }

    /**
     * Returns the executor, creating a new one if the current one has been shut down
     *
     * @return {@link ThreadPoolExecutor}
     */
    private ThreadPoolExecutor liveExecutor() {
        // stopExtraction is the only shown code that shuts the executor down, so a submission
        // after a stop gets a fresh executor here.
        if (queueExecutor.isShutdown()) {
            queueExecutor = newSingleThreadExecutor();
        }
        return queueExecutor;
    }

    /**
     * Attach a {@link ConversationAdapter} that will be used for notifying changes on the associated recycler view controller
     *
     * @param recyclerAdapter adapter to attach
     */
    public void attachRecyclerView(ConversationAdapter recyclerAdapter) {
        // Null and already attached adapters are ignored, so an adapter is never notified twice
        // per change.
        if (recyclerAdapter != null) {
            if (!conversationAdapters.contains(recyclerAdapter)) {
                Log.d(TAG, "Attaching adapter...");
                conversationAdapters.add(recyclerAdapter);

                // Fast load if data is already on memory
                if (isQueryExecuted && !isParsingInterrupted) {
                    Log.d(TAG, "Reloading attached adapter...");
                    recyclerAdapter.notifyDataSetChanged();

                    // While extraction is still running, the task itself calls
                    // onParsedEnoughConversation once the list passes its threshold, so it is only
                    // called here after a completed run.
                    if (isDoneParsing) {
                        recyclerAdapter.onParsedEnoughConversation();
                    }
                }
            }
        }
    }

    /**
     * Execute query to start the parsing procedure
     */
    public void startQuery(ConversationAdapter adapter) {
        // Credentials are loaded before any branch; the query predicate below uses the id from the
        // same call.
        UserProfile.getInstance().loadCredentials(aContext);
        // Clearing the reset flag here means the data set change caused by the new query starts an
        // extraction instead of being skipped.
        isProviderResetting = false;
        if (!isQueryExecuted) {

            Log.d(TAG, "New query");

            // A new mapper is made for each new query; the extraction task and the insert
            // callbacks all map through this field.
            conversationMapper = new ConversationMapper();
            isQueryExecuted = true;
            // Selects conversations whose participants include the current user's id, sorted by
            // last message sent time, newest first.
            Query query = Query.builder(Conversation.class)
                    .sortDescriptor(new SortDescriptor(Conversation.Property.LAST_MESSAGE_SENT_AT, SortDescriptor.Order.DESCENDING))
                    .predicate(new Predicate(Conversation.Property.PARTICIPANTS, Predicate.Operator.IN, UserProfile.getInstance().loadCredentials(aContext).getId()))
                    .build();

            if (recyclerViewController == null) {
                recyclerViewController = Layer.getInstance().newRecyclerViewController(query, null, ConversationProvider.this);
            } else {
                recyclerViewController.setQuery(query);
            }
            recyclerViewController.execute();
        } else {
            // Resume parsing if it is marked as stop previously
            if (isParsingInterrupted) {

                isParsingInterrupted = false;
                // The old executor may have been shut down by stopExtraction, so it is replaced if
                // needed before anything can be queued.
                liveExecutor();

                // Extraction restarts at index 0 and rebuilds the list from the start.
                extractConversationTask = new ExtractConversationTask(this, totalItemCount);
                // queueExecutor is used directly here because liveExecutor has just replaced it if
                // it was shut down.
                extractConversationTask.executeOnExecutor(queueExecutor, recyclerViewController);
            } else {
                Log.d("Jordan", "Reload adapter...");
                // Only the passed adapter is refreshed, and only if it is attached; unlike
                // attachRecyclerView, this path marks enough conversations as parsed whether or
                // not extraction has finished.
                if (conversationAdapters.contains(adapter)) {
                    adapter.notifyDataSetChanged();
                    adapter.onParsedEnoughConversation();
                }
            }
        }
    }

    /**
     * Direct retrieval of converted data
     *
     * @return the converted conversations
     */
    public List<LayerConversation> getConversations() {
        // Returns the live synchronized list, not a copy; with Collections.synchronizedList,
        // callers must synchronize on the list while iterating it.
        return conversationList;
    }

    /**
     * Retrieves how many conversation data on should be on this provider
     *
     * @return the total number of conversations
     */
    public int getTotalConversationCount() {
        // Can be larger than getConversations().size() while extraction runs, after an interrupted
        // run, or after skipped deleted or failed items.
        return totalItemCount;
    }

    /**
     * Detach adapter from the queue of adapter to be updated on change in conversation and associated recycler view controller
     *
     * @param recyclerAdapter adapter to detach
     */
    public void detachRecyclerView(ConversationAdapter recyclerAdapter) {
        // Removing an adapter that is not attached leaves the list unchanged.
        conversationAdapters.remove(recyclerAdapter);
    }

    @Override
    public void onQueryDataSetChanged(RecyclerViewController rvc) {
        Log.d(TAG, "onQueryDataSetChanged");
        // Recorded before extraction so getTotalConversationCount and the new task's threshold
        // reflect the new data set.
        totalItemCount = rvc.getItemCount();

        // Cancel any running extraction before starting a new one
        if (extractConversationTask != null)
            extractConversationTask.cancel(true);

        if (!isProviderResetting) {
            isParsingInterrupted = false;
            // The new task's onPreExecute runs during executeOnExecutor and clears the list at
            // once, while its doInBackground waits until the old task leaves the single executor
            // thread.
            extractConversationTask = new ExtractConversationTask(this, totalItemCount);
            extractConversationTask.executeOnExecutor(liveExecutor(), rvc);
        } else {
            Log.d(TAG, "Provider has been reset. Skipping extraction on onQueryDataSetChanged");
            // The reset path leaves the list empty and drops the flag, so only one data set change
            // is skipped.
            conversationList.clear();
            isProviderResetting = false;
        }
    }

    @Override
    public void onQueryItemChanged(final RecyclerViewController rvc, final int position) {
        // Queued on the shared executor, so this runs only after any extraction or callback
        // submitted before it has finished.
        new QueueTask("onQueryItemChanged") {
            @Override
            protected Boolean doInBackground(Void... params) {
                Log.d(TAG, "onQueryItemChanged [position]:" + position + "[size]:" + rvc.getItemCount());
                // An index at or past the list size has not been extracted yet, so the change is
                // dropped and no adapter is notified.
                if (conversationList.size() <= position) {
                    Log.d(TAG, "onQueryItemChanged: OutOfBoundsError");
                    return false;
                } else
                    try {
                        // Refreshes the existing wrapper from the controller's current
                        // Conversation instead of mapping a new object.
                        conversationList.get(position).notifyChange((Conversation) rvc.getItem(position));

                        return true;
                    } catch (ExtractionError e) {
                        e.printStackTrace();
                        Log.d(TAG, e.getLocalizedMessage());
                        // A conversation that fails to refresh is deleted on all of the user's
                        // devices and the task reports false.
                        e.getConversationObject().delete(LayerClient.DeletionMode.ALL_MY_DEVICES);
                    }

                return false;
            }

            @Override
            protected void onPublishSuccess() {
                // Only adapters whose state is 1 get the item notification, but the unread-count
                // event is posted for every attached adapter.
                for (int i = 0; i < conversationAdapters.size(); i++) {
                    if (conversationAdapters.size() > 0 && conversationAdapters.get(i).getAdapterState() == 1) {
                        conversationAdapters.get(i).notifyItemChanged(position);
                    }
                    Bus.getInstance().post(new UnreadConvoCountUpdateEvent(conversationAdapters.get(i)));
                }

            }
        }.executeOnExecutor(liveExecutor());
    }

    @Override
    public void onQueryItemRangeChanged(final RecyclerViewController rvc, final int positionStart, final int itemCount) {
        new QueueTask("onQueryItemRangeChanged") {
            @Override
            protected Boolean doInBackground(Void... params) {
                Log.d(TAG, "onQueryItemRangeChanged: [start]:" + positionStart + " [count]:" + itemCount + " [size]:" + rvc.getItemCount() + " ");
                // The whole range must already exist: with 10 entries, start 8 and count 2 touches
                // indexes 8 and 9, while count 3 is rejected.
                if (conversationList.size() < positionStart + itemCount) {
                    Log.d(TAG, "onQueryItemRangeChanged: OutOfBoundsError");
                    return false;
                } else
                    try {
                        for (int i = positionStart; i < positionStart + itemCount; i++) {
                            // One failing item stops the loop; items before it in the range have
                            // already been refreshed when the conversation is deleted below.
                            conversationList.get(i).notifyChange((Conversation) rvc.getItem(i));
                        }

                        return true;
                    } catch (ExtractionError e) {
                        e.printStackTrace();
                        Log.d(TAG, e.getLocalizedMessage());
                        e.getConversationObject().delete(LayerClient.DeletionMode.ALL_MY_DEVICES);
                    }

                return false;
            }

            @Override
            protected void onPublishSuccess() {
                for (int i = 0; i < conversationAdapters.size(); i++) {
                    if (conversationAdapters.size() > 0 && conversationAdapters.get(i).getAdapterState() == 1) {
                        conversationAdapters.get(i).notifyItemRangeChanged(positionStart, itemCount);
                    }
                    Bus.getInstance().post(new UnreadConvoCountUpdateEvent(conversationAdapters.get(i)));
                }
            }
        }.executeOnExecutor(liveExecutor());
    }

    @Override
    public void onQueryItemInserted(final RecyclerViewController rvc, final int position) {
        new QueueTask("onQueryItemInserted") {
            @Override
            protected Boolean doInBackground(Void... params) {
                // totalItemCount follows the controller even when the insert below is skipped.
                totalItemCount = rvc.getItemCount();
                Log.d(TAG, "onQueryItemInserted: [position]:" + position + " [size]:" + totalItemCount);
                try {
                    Conversation conversation = ((Conversation) rvc.getItem(position));
                    // hackfix: fill in the metadata of a conversation whose metadata is empty
                    if (conversation.getParticipants().size() == 2 && conversation.getMetadata() != null && conversation.getMetadata().isEmpty()) {
                        Log.d(TAG, "Start hackfix on onQueryItemInserted");
                        ConversationContactCursorHelper conversationContactCursorHelper = new ConversationContactCursorHelper();
                        String contactId = UserProfile.getInstance().getProfile().id;
                        ConversationContact conversationContact = null;
                        for (String participant : conversation.getParticipants()) {
                            if (!contactId.equals(participant) && !ProfileMetadataHelper.isUserInMetadata(conversation.getMetadata(), participant)) {
                                conversationContact = conversationContactCursorHelper.getConversationContactByUserID(aContext, participant);
                                break;
                            }
                        }
                        // If a contact was found, metadata built from the user's profile and that
                        // contact is written to the conversation, and the contact is stored under
                        // the conversation's id in the conversationContact table.
                        if (conversationContact != null) {
                            conversation.putMetadata(ProfileMetadataHelper.createMetadata(UserProfile.getInstance().getProfile(), conversationContact), true);
                            conversationContact.conversationId = conversation.getId().toString();
                            aContext.getContentResolver().insert(DataContract.getContentUri("conversationContact"), conversationContactCursorHelper.setValues(aContext, conversationContact));
                        }
                    }
                    // A deleted conversation is not inserted, so the list stays one entry shorter
                    // than the controller and no adapter is notified.
                    if (conversation.isDeleted()) {
                        return false;
                    } else if (conversationList.size() < position) {
                        Log.d(TAG, "onQueryItemInserted: OutOfBoundsError - size[" + conversationList.size() + "]");
                        return false;
                    } else {
                        conversationList.add(position, conversationMapper.map(conversation));
                        return true;
                    }
                } catch (ExtractionError e) {
                    e.printStackTrace();
                    Log.d(TAG, e.getLocalizedMessage());
                }
                return false;
            }

            @Override
            protected void onPublishSuccess() {
                for (int i = 0; i < conversationAdapters.size(); i++) {
                    if (conversationAdapters.size() > 0 && conversationAdapters.get(i).getAdapterState() == 1) {
                        conversationAdapters.get(i).notifyItemInserted(position);
                    }
                    Bus.getInstance().post(new UnreadConvoCountUpdateEvent(conversationAdapters.get(i)));
                }
            }
        }.executeOnExecutor(liveExecutor());
    }

    @Override
    public void onQueryItemRangeInserted(final RecyclerViewController rvc, final int positionStart, final int itemCount) {
        new QueueTask("onQueryItemRangeInserted") {
            @Override
            protected Boolean doInBackground(Void... params) {
                totalItemCount = rvc.getItemCount();
                Log.d(TAG, "onQueryItemRangeInserted [start]:" + positionStart + " [count]:" + itemCount + " [size]:" + totalItemCount);
                // Remembered so a failed batch can be rolled back to exactly this size.
                final int sizeBefore = conversationList.size();
                // As in onQueryItemInserted, positionStart may equal the size, which appends the
                // whole range.
                if (conversationList.size() < positionStart) {
                    Log.d(TAG, "onQueryItemRangeInserted: OutOfBoundsError  - size[" + conversationList.size() + "]");
                    return false;
                } else
                    try {
                        for (int i = positionStart; i < positionStart + itemCount; i++) {
                            Conversation conversation = ((Conversation) rvc.getItem(i));
                            // hackfix: fill in the metadata of a conversation whose metadata is empty
                            if (conversation.getParticipants().size() <= 2 && conversation.getMetadata() != null && conversation.getMetadata().isEmpty()) {
                                Log.d(TAG, "Start hackfix on onQueryItemRangeInserted");
                                ConversationContactCursorHelper conversationContactCursorHelper = new ConversationContactCursorHelper();
                                String contactId = UserProfile.getInstance().getProfile().id;
                                ConversationContact conversationContact = null;
                                for (String participant : conversation.getParticipants()) {
                                    if (!contactId.equals(participant) && !ProfileMetadataHelper.isUserInMetadata(conversation.getMetadata(), participant)) {
                                        conversationContact = conversationContactCursorHelper.getConversationContactByUserID(aContext, participant);
                                        break;
                                    }
                                }
                                if (conversationContact != null) {
                                    conversation.putMetadata(ProfileMetadataHelper.createMetadata(UserProfile.getInstance().getProfile(), conversationContact), true);
                                    conversationContact.conversationId = conversation.getId().toString();
                                    aContext.getContentResolver().insert(DataContract.getContentUri("conversationContact"), conversationContactCursorHelper.setValues(aContext, conversationContact));
                                }
                            }
                            // If mapping fails part way, the items added before the failure are
                            // removed again and the task reports false.
                            conversationList.add(i, conversationMapper.map(conversation));
                        }

                        return true;
                    } catch (ExtractionError extractionError) {
                        extractionError.printStackTrace();
                        Log.d(TAG, "" + extractionError.getLocalizedMessage());
                        // Inserted items sit consecutively from positionStart, so removing at
                        // positionStart repeatedly deletes them in order: with 5 entries before,
                        // start 2 and two items inserted, the size is 7 and index 2 is removed
                        // twice.
                        while (conversationList.size() > sizeBefore) {
                            conversationList.remove(positionStart);
                        }
                    }

                return false;
            }

            @Override
            protected void onPublishSuccess() {
                for (int i = 0; i < conversationAdapters.size(); i++) {
                    if (conversationAdapters.size() > 0 && conversationAdapters.get(i).getAdapterState() == 1) {
                        // The full itemCount is reported only on success, when every item in the
                        // range was inserted.
                        conversationAdapters.get(i).notifyItemRangeInserted(positionStart, itemCount);
                    }
                    Bus.getInstance().post(new UnreadConvoCountUpdateEvent(conversationAdapters.get(i)));
                }
            }
        }.executeOnExecutor(liveExecutor());
    }

    @Override
    public void onQueryItemRemoved(final RecyclerViewController rvc, final int position) {
        new QueueTask("onQueryItemRemoved") {
            @Override
            protected Boolean doInBackground(Void... params) {
                totalItemCount = rvc.getItemCount();
                Log.d(TAG, "onQueryItemRemoved [position]" + position + " [size]:" + totalItemCount);
                // The index must be an existing entry; otherwise the removal is dropped and no
                // adapter is notified.
                if (conversationList.size() <= position) {
                    Log.d(TAG, "onQueryItemRemoved: OutOfBoundsError - size[" + conversationList.size() + "]");
                    return false;
                } else {
                    conversationList.remove(position);
                    return true;
                }
            }

            @Override
            protected void onPublishSuccess() {
                for (int i = 0; i < conversationAdapters.size(); i++) {
                    if (conversationAdapters.size() > 0 && conversationAdapters.get(i).getAdapterState() == 1) {
                        conversationAdapters.get(i).notifyItemRemoved(position);
                    }
                    Bus.getInstance().post(new UnreadConvoCountUpdateEvent(conversationAdapters.get(i)));
                }

            }
        }.executeOnExecutor(liveExecutor());
    }

    @Override
    public void onQueryItemRangeRemoved(final RecyclerViewController rvc, final int positionStart, final int itemCount) {
        new QueueTask("onQueryItemRangeRemoved") {
            @Override
            protected Boolean doInBackground(Void... params) {
                totalItemCount = rvc.getItemCount();
                Log.d(TAG, "onQueryItemRangeRemoved [start]:" + positionStart + " [count]:" + itemCount + " [size]:" + totalItemCount);
                // The whole range must exist, as in onQueryItemRangeChanged.
                if (conversationList.size() < positionStart + itemCount) {
                    Log.d(TAG, "onQueryItemRangeRemoved: OutOfBoundsError - size[" + conversationList.size() + "]");
                    return false;
                } else {
                    for (int i = positionStart; i < positionStart + itemCount; i++) {
                        // Each removal shifts later entries down, so always removing at
                        // positionStart deletes the range: start 2 and count 3 removes the
                        // original entries 2, 3 and 4.
                        conversationList.remove(positionStart);
                    }
                    return true;
                }
            }

            @Override
            protected void onPublishSuccess() {
                for (int i = 0; i < conversationAdapters.size(); i++) {
                    if (conversationAdapters.size() > 0 && conversationAdapters.get(i).getAdapterState() == 1) {
                        conversationAdapters.get(i).notifyItemRangeRemoved(positionStart, itemCount);
                    }
                    Bus.getInstance().post(new UnreadConvoCountUpdateEvent(conversationAdapters.get(i)));
                }

            }
        }.executeOnExecutor(liveExecutor());
    }

    @Override
    public void onQueryItemMoved(final RecyclerViewController rvc, final int fromPosition, final int toPosition) {
        new QueueTask("onQueryItemMoved") {
            @Override
            protected Boolean doInBackground(Void... params) {
                Log.d(TAG, "onQueryItemMoved [position]:" + fromPosition + " [to]:" + toPosition + " [size]:" + rvc.getItemCount());
                // Both indexes must name existing entries; a move to the current size is rejected.
                if (conversationList.size() <= fromPosition || conversationList.size() <= toPosition) {
                    Log.d(TAG, "onQueryItemMoved: OutOfBoundsError - size[" + conversationList.size() + "]");
                    return false;
                } else {
                    // Remove-then-insert matches RecyclerView move semantics: in [A,B,C,D] moving
                    // 0 to 2 gives [B,C,D] then [B,C,A,D].
                    LayerConversation layerConversation = conversationList.remove(fromPosition);
                    conversationList.add(toPosition, layerConversation);

                    return true;
                }
            }

            @Override
            protected void onPublishSuccess() {
                for (int i = 0; i < conversationAdapters.size(); i++) {
                    if (conversationAdapters.size() > 0 && conversationAdapters.get(i).getAdapterState() == 1) {
                        conversationAdapters.get(i).notifyItemMoved(fromPosition, toPosition);
                    }
                    Bus.getInstance().post(new UnreadConvoCountUpdateEvent(conversationAdapters.get(i)));

                }
            }
        }.executeOnExecutor(liveExecutor());
    }

    /**
     * This is an AsyncTask used to perform the extraction operation from {@link ConversationProvider} class.
     * It handles the {@link ConversationProvider} extraction of the data through {@link com.calroto.sdk.messaging.Conversation}
     * updating the {@link ConversationProvider} own conversation list. This also handles the displaying
     * procedure of the conversation list on the {@link ConversationAdapter}
     */
    static class ExtractConversationTask extends AsyncTask<RecyclerViewController, BatchedLayerConversation, Void> {

        /**
         * The task reads the provider's mapper, policy, list, adapters and context directly, so it
         * depends on the provider's state at each step.
         */
        final ConversationProvider conversationProvider;
        /*
         * Number of conversations extracted per published batch
         */
        private final int BATCH_SIZE;
        /*
         * Total number of conversations the given recycler view controller holds
         */
        private int totalConversation;
        /*
         * Number of parsed conversations that must be exceeded before the contents are displayed
         */
        private int idealBatchCount;
        /*
         * Tells the task if the conversation list has enough data for it to start displaying ideal conversation
         */
        private boolean hasEnoughParsedConversation;

        /**
         * The passed total only sets the display threshold in onPreExecute; doInBackground reads
         * the controller's live count.
         */
        public ExtractConversationTask(ConversationProvider conversationProvider, int totalConversation) {
            super();
            this.conversationProvider = conversationProvider;
            // Ten conversations are mapped and published per progress update.
            BATCH_SIZE = 10;
            this.totalConversation = totalConversation;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(ConversationProvider.TAG, "Start Extraction (" + this.getClass().getSimpleName() + ":" + hashCode() + ")");
            // The list must exceed this count before adapters are told to show content: with 40
            // conversations the threshold is 5, passed after the first batch of 10; with 3 it is
            // 3, which the list cannot exceed, so onPostExecute shows them.
            idealBatchCount = Math.min(totalConversation, 5);

            // The list is rebuilt from index 0, so earlier entries are dropped before the refresh.
            conversationProvider.conversationList.clear();

            // onPreExecute runs on the thread that called executeOnExecutor, so adapters see the
            // emptied list before any batch arrives.
            if (conversationProvider.conversationAdapters.size() > 0) {
                for (int i = 0; i < conversationProvider.conversationAdapters.size(); i++) {
                    conversationProvider.conversationAdapters.get(i).notifyDataSetChanged();
                }
            }
        }

        @Override
        protected void onProgressUpdate(BatchedLayerConversation... params) {
            // Update the conversation list with the published batch
            BatchedLayerConversation batchedLayerConversation = params[0];
            // Each pair holds the controller index and the mapped conversation for one item of the
            // batch.
            List<Pair<Integer, LayerConversation>> pairedLayerConversations = batchedLayerConversation.getPairLayerConversations();

            for (Pair<Integer, LayerConversation> pairLayerConversation : pairedLayerConversations) {

                //Replace conversation from existing list
                if (conversationProvider.conversationList.contains(pairLayerConversation.second)) {
                    int indexOfObject = conversationProvider.conversationList.indexOf(pairLayerConversation.second);
                    conversationProvider.conversationList.set(indexOfObject, pairLayerConversation.second);
                    Log.d(ConversationProvider.TAG, "Replacing existing conversation at index(" + indexOfObject + ")");
                } else {
                    conversationProvider.conversationList.add(pairLayerConversation.second);

                    Log.d(ConversationProvider.TAG, "Adding new conversation at index(" + pairLayerConversation.first + ") " +
                            "using this object(" + pairLayerConversation.second.toString() + ")" +
                            "SIZE:" + conversationProvider.conversationList.size());
                }
            }

            // Show what is on the list
            if (conversationProvider.conversationAdapters.size() > 0) {
                // One range notification per batch, from the batch's starting index; an empty
                // batch triggers no notification.
                if (batchedLayerConversation.getSize() != 0) {
                    for (int i = 0; i < conversationProvider.conversationAdapters.size(); i++) {
                        conversationProvider.conversationAdapters.get(i).notifyItemRangeInserted(batchedLayerConversation.getStartingIndex(), batchedLayerConversation.getSize());
                        Bus.getInstance().post(new UnreadConvoCountUpdateEvent(conversationProvider.conversationAdapters.get(i)));
                    }
                }

                // Notify adapters once enough conversations are parsed
                if (conversationProvider.conversationAdapters.size() > 0 && !hasEnoughParsedConversation) {
                    // Checked after every batch until it first passes; hasEnoughParsedConversation
                    // keeps adapters from being told again during the same run.
                    if (conversationProvider.conversationList.size() > idealBatchCount) {
                        Log.d(ConversationProvider.TAG, "Has enough Conversations to show, will now display contents to list");
                        for (int i = 0; i < conversationProvider.conversationAdapters.size(); i++) {
                            conversationProvider.conversationAdapters.get(i).onParsedEnoughConversation();
                            Bus.getInstance().post(new UnreadConvoCountUpdateEvent(conversationProvider.conversationAdapters.get(i)));

                        }
                        hasEnoughParsedConversation = true;
                    }
                }

                //Display footer while the extraction is running
                for (int i = 0; i < conversationProvider.conversationAdapters.size(); i++) {
                    // The footer is shown after each batch and hidden only in onPostExecute, so a
                    // cancelled run leaves it as it is.
                    conversationProvider.conversationAdapters.get(i).showFooter();
                }
            }
        }

        @Override
        protected Void doInBackground(RecyclerViewController... params) {
            // The controller passed to executeOnExecutor; its item count is re-read on every pass
            // of the loop.
            RecyclerViewController recyclerViewController = params[0];
            int idx = 0;

            List<Conversation> conversationWithError = new ArrayList<>();

            // The loop bound uses the live count, so items added or removed while extracting
            // change how far the loop goes.
            while (!isCancelled() && idx < recyclerViewController.getItemCount()) {

                // The last batch is cut to what remains: 23 conversations give batches of 10, 10
                // and 3.
                int batchCount = Math.min(BATCH_SIZE, recyclerViewController.getItemCount() - idx);
                BatchedLayerConversation batchedLayerConversation = new BatchedLayerConversation(batchCount);
                int end = idx + batchCount;

                int startIndex = idx;
                while (idx < end) {

                    try {

                        // startIndex and idx advance together, so this reads the item at the
                        // current loop position.
                        Conversation conversation = (Conversation) recyclerViewController.getItem(startIndex);
                        LayerConversation layerConversation = conversationProvider.conversationMapper.map(conversation);

                        // check if current blocking preference contains enlisted blocked conversation
                        if (layerConversation.getConversationType().equals(ContactType.conversation)) {
                            String conversationOwnerId = ((PrivateConversation) layerConversation).getMetaData().getYourParicipant().getContactId();

                            if (conversationProvider.layerPolicy.isBlocked(conversationOwnerId)) {
                                layerConversation.markAsBlocked();
                            }
                        }

                        // The pair keeps the controller index, which onProgressUpdate logs when it
                        // appends.
                        batchedLayerConversation.putPair(startIndex, layerConversation);

                    } catch (ExtractionError e) {
                        Log.d(ConversationProvider.TAG, e.getLocalizedMessage());
                        // A failed conversation is left out of the batch and remembered; deletion
                        // waits until the loop ends, so the controller's items are not deleted
                        // mid-extraction.
                        conversationWithError.add(e.getConversationObject());
                    }

                    startIndex++;
                    idx++;
                }

                // Publishes each batch even when every item in it failed.
                publishProgress(batchedLayerConversation);
            }

            // delete the conversations that failed extraction
            for (Conversation conversation : conversationWithError) {
                // Skips conversations already deleted, for example by another path since they
                // failed.
                if (!conversation.isDeleted()) {
                    conversation.delete(LayerClient.DeletionMode.ALL_MY_DEVICES);
                }
            }

            return null;
        }

        @Override
        protected void onCancelled() {
            // AsyncTask calls onCancelled instead of onPostExecute for a cancelled task.
            super.onCancelled();
            Log.d(ConversationProvider.TAG, "Extraction Cancelled (" + this.getClass().getSimpleName() + ":" + hashCode() + ")");

            // With this false, attachRecyclerView does not call onParsedEnoughConversation until a
            // later run completes.
            conversationProvider.isDoneParsing = false;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Lets adapters attached later get onParsedEnoughConversation right away in
            // attachRecyclerView.
            conversationProvider.isDoneParsing = true;

            if (conversationProvider.conversationAdapters.size() > 0) {

                // Every adapter is told to show content here, even if the list never passed the
                // threshold.
                for (int i = 0; i < conversationProvider.conversationAdapters.size(); i++) {

                    conversationProvider.conversationAdapters.get(i).hideFooter();

                    Log.d(ConversationProvider.TAG, "Conversation extraction ended, will now forcefully display contents to list");
                    conversationProvider.conversationAdapters.get(i).onParsedEnoughConversation();
                    hasEnoughParsedConversation = true;

                    // notifyDataSetChanged is called only for an empty result, so the adapter
                    // shows its empty state; otherwise the batch notifications have already
                    // reported every insert.
                    if (conversationProvider.conversationList.isEmpty()) {
                        Log.d(ConversationProvider.TAG, "No conversations found, will display empty contents");

                        conversationProvider.conversationAdapters.get(i).notifyDataSetChanged();
                    }
                }
            }

            if (!isCancelled()) {
                // The duplicate purge is given the live list after a full extraction.
                new PurgeDuplicate(conversationProvider.aContext, null).startPurgingDuplicatePrivateConversation(conversationProvider.conversationList);
            }

            Log.d(ConversationProvider.TAG, "Extraction Ended (" + this.getClass().getSimpleName() + ":" + hashCode() + "). " +
                    "Conversations Extracted: " + conversationProvider.conversationList.size());
        }
    }
}
