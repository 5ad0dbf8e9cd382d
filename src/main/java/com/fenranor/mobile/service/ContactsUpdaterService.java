/*
 * Watches the device contacts provider and, after a change, runs a contact synchronization on a
 * background looper thread. It then creates a private conversation for each newly synchronized
 * contact that has none yet. A ContentObserver delivering on the service's handler posts a delayed
 * REQUEST_UPDATE. The handler registers the service as the AgendaManager listener and starts
 * contactsUpdate, whose callbacks end in onContactsSynchronized or onContactsError. The isRunning
 * flag is shared by the observer, the handler and those callbacks, and it blocks further posts
 * until one of the two end callbacks clears it; onCreate must run first, since it builds the
 * handler everything else uses.
 */
package com.fenranor.mobile.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.ContactsContract;
import android.util.Log;

import com.fenranor.mobile.contact.ContactsHelper;
import com.fenranor.mobile.core.contact.AgendaManager;
import com.fenranor.mobile.core.contact.model.ConversationContact;
import com.fenranor.mobile.core.layer.query.LayerConversationQueryManager;
import com.calroto.sdk.messaging.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ContactsUpdaterService extends Service implements AgendaManager.AgendaListener {
    static final String TAG = ContactsUpdaterService.class.getSimpleName();

    /**
     * Delay in milliseconds before a change-triggered sync starts. While it is pending isRunning
     * is already true, so a burst of provider changes inside those 3 seconds collapses into a
     * single sync.
     */
    private static final int BACKOFF_TIMER = 3000;
    /**
     * Message code that ServiceHandler reacts to; the observer path sends it delayed and the
     * binder path sends it at once.
     */
    private static final int REQUEST_UPDATE = 1;

    /**
     * A single binder instance is returned to every client that binds, and it holds a reference
     * back to this service.
     */
    private final IBinder mBinder = new Binder(this);
    ServiceHandler mServiceHandler;
    private ContactsObserver contactsObserver;

    /**
     * Set by the observer and the handler, and cleared only in onContactsSynchronized or
     * onContactsError; while true, contact changes post no new request.
     */
    boolean isRunning;

    public ContactsUpdaterService() {
        super();
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running, so onCreate has built
     * mServiceHandler before the connection receives the binder.
     */
    public static void bindService(Activity activity, ServiceConnection serviceConnection) {
        Intent intent = new Intent(activity, ContactsUpdaterService.class);
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        // All REQUEST_UPDATE messages and observer callbacks run on this background-priority
        // thread rather than the main thread.
        final HandlerThread thread = new HandlerThread("ContactsUpdaterService", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        final Looper serviceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(ContactsUpdaterService.this, serviceLooper);
        // Passing the handler makes onChange run on the worker thread, the same thread that
        // handles REQUEST_UPDATE.
        contactsObserver = new ContactsObserver(ContactsUpdaterService.this, mServiceHandler);
        // With notifyForDescendants set to true, a change to any row under the contacts URI
        // triggers onChange, not only a change to the URI itself.
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactsObserver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind Service");
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy Service");
        // The listener is cleared first, so AgendaManager stops calling back into a destroyed
        // service; pending messages are then dropped before the looper quits.
        AgendaManager.getInstance().removeListener();
        getContentResolver().unregisterContentObserver(contactsObserver);
        mServiceHandler.removeCallbacksAndMessages(null);
        mServiceHandler.getLooper().quit();
    }

    @Override
    public void onContactsUpdated() {
        Log.d(TAG, "onContactsUpdated...");
        // Second stage of the chain: the update result triggers synchronizeContacts, whose outcome
        // arrives in onContactsSynchronized or onContactsError.
        AgendaManager.getInstance().synchronizeContacts(getApplicationContext());
    }

    @Override
    public void onContactsSynchronized(ArrayList<ConversationContact> hasNewContact) {
        Log.d(TAG, "onContactsSynchronized... | " + hasNewContact.toString());
        Log.d(TAG, "onContactsSynchronized... [hasNewContact]:" + hasNewContact.size());
        if (!hasNewContact.isEmpty()) {
            // Only a non-null, empty conversation list leads to creation; a null result from the
            // query takes the skip branch, so no conversation is created for that contact.
            for (ConversationContact contact : hasNewContact) {
                //check existing conversationID
                List<Conversation> conversations = LayerConversationQueryManager.getConversationsWithParticipants(contact
                        .getUserId());

                //if there is no conversation yet, create new private conversation
                if (conversations != null && conversations.size() == 0) {
                    Log.d(TAG, "Creating new conversation for " + contact.getFullName());
                    ContactsHelper.getInstance().initializeNewConversationFrom(contact);
                } else {
                    Log.d(TAG, "User with id[" + contact.getUserId() + "] has existing conversation, skipping new " +
                            "conversation assignment");
                }
            }
        }
        // Clearing the flag lets the next contacts change schedule a new sync.
        isRunning = false;
    }

    @Override
    public void onContactsError() {
        Log.d(TAG, "onContactsError...");
        // Without this reset, a failed sync would leave isRunning true and block every later
        // change-triggered sync.
        isRunning = false;
    }

    public static class Binder extends android.os.Binder {

        final ContactsUpdaterService service;

        public Binder(ContactsUpdaterService service) {
            this.service = service;
        }

        public void checkContactChange() {
            Log.d(ContactsUpdaterService.TAG, "Request Contacts Synchronization...");
            // Sent without delay and without checking isRunning, so it can queue a sync even while
            // another one is in progress.
            service.mServiceHandler.sendEmptyMessage(REQUEST_UPDATE);
        }
    }

    static class ContactsObserver extends ContentObserver {

        final ContactsUpdaterService service;

        ContactsObserver(ContactsUpdaterService service, Handler handler) {
            super(handler);
            this.service = service;
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.d(ContactsUpdaterService.TAG, "onChange Contacts..." + service.isRunning);

            // Check-then-set on the flag, so only the first change in a burst schedules a request.
            if (!service.isRunning) {
                service.isRunning = true;
                service.mServiceHandler.sendEmptyMessageDelayed(REQUEST_UPDATE, BACKOFF_TIMER);
            }
        }
    }

    static class ServiceHandler extends Handler {

        final ContactsUpdaterService service;

        ServiceHandler(ContactsUpdaterService service, Looper looper) {
            super(looper);
            this.service = service;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REQUEST_UPDATE) {
                Log.d(ContactsUpdaterService.TAG, "Synchronizing Contacts...");
                // Set here as well, because a request that arrives through the binder has not set
                // the flag.
                service.isRunning = true;
                // The listener must be registered before contactsUpdate starts, or the update
                // callbacks would not reach this service.
                AgendaManager.getInstance().setListener(service);
                AgendaManager.getInstance().contactsUpdate(service);
            }
        }
    }
}
