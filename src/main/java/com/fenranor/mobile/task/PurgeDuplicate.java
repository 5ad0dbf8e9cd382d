/*
 * Finds private conversations that share the same other participant, keeps one per participant and
 * deletes the rest for all participants. It also records a conversation–contact mapping in the
 * local database for each kept conversation. startPurgingDuplicatePrivateConversation launches
 * CleanPrivateConversationTask on the thread pool. The task groups the conversations by contact id
 * and picks a keeper by the highest total message count, then by the latest last-message sent
 * time. It inserts the mappings through the content resolver, deletes the losing conversations,
 * and finally calls the Callback on the UI thread.
 */
package com.fenranor.mobile.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.fenranor.mobile.conversation.ChatParticipant;
import com.fenranor.mobile.conversation.LayerConversation;
import com.fenranor.mobile.conversation.PrivateConversation;
import com.fenranor.mobile.conversation.mapper.ConversationMapper;
import com.fenranor.mobile.core.bean.User;
import com.fenranor.mobile.core.contact.model.ConversationContact;
import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.database.cursor.ConversationContactCursorHelper;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.layer.ProfileMetadataHelper;
import com.fenranor.mobile.core.layer.query.LayerConversationQueryManager;
import com.fenranor.mobile.core.util.Utils;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurgeDuplicate {
    final String TAG = PurgeDuplicate.class.getSimpleName();
    Context aContext;

    /**
     * Non-null after the first start and never reset, so later start calls on the same
     * PurgeDuplicate instance do nothing.
     */
    private CleanPrivateConversationTask cleanPrivateConversationTask;
    private ConversationMapper conversationMapper;
    Callback mCallback;
    private User user;

    public PurgeDuplicate(Context context, Callback callback) {
        // The application context is stored, so the background task does not hold on to an
        // Activity.
        this.aContext = context.getApplicationContext();
        this.user = UserProfile.getInstance().loadCredentials(aContext);
        this.conversationMapper = new ConversationMapper();
        this.mCallback = callback;
    }

    public void startPurgingDuplicatePrivateConversation(List<LayerConversation> conversations) {
        if (cleanPrivateConversationTask == null) {
            cleanPrivateConversationTask = new CleanPrivateConversationTask(this);
            // THREAD_POOL_EXECUTOR lets the purge run in parallel instead of queuing behind other
            // AsyncTasks on the default serial executor.
            cleanPrivateConversationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, conversations);
        }
    }

    public interface Callback {
        void onFinish();
    }

    static class CleanPrivateConversationTask extends AsyncTask<List<LayerConversation>, Void, Void> {
        final PurgeDuplicate purgeDuplicate;

        CleanPrivateConversationTask(PurgeDuplicate purgeDuplicate) {
            this.purgeDuplicate = purgeDuplicate;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("quinn", "Start Extraction");
        }

        @Override
        protected Void doInBackground(List<LayerConversation>... conversationLists) {

            Log.d(purgeDuplicate.TAG, "Searching for duplicates");
            // Only the first list passed to execute is processed.
            List<LayerConversation> convList = conversationLists[0];
            if (convList != null) {
                HashMap<String, ArrayList<PrivateConversation>> sameParticipantConversationPair = new HashMap<>();
                List<String> conversationToDelete = new ArrayList<>();

                for (LayerConversation conversation : convList) {
                    // Only PrivateConversation instances with metadata take part; all other
                    // conversations are ignored and are neither mapped nor deleted.
                    if (conversation instanceof PrivateConversation && conversation.getMetaData() != null) {
                        PrivateConversation privateConversation = (PrivateConversation) conversation;
                        ChatParticipant yourParicipant = privateConversation.getMetaData().getYourParicipant();

                        ArrayList<PrivateConversation> identifiedPairs;

                        // Conversations with a null contact id are not grouped, so they are
                        // neither kept, mapped nor deleted.
                        if (yourParicipant.getContactId() == null) {
                            continue;
                        }
                        // Groups conversations by the other participant's contact id; for example,
                        // three conversations with contact "u1" end up in one list of three.
                        if (!sameParticipantConversationPair.containsKey(yourParicipant.getContactId())) {
                            identifiedPairs = new ArrayList<>();
                        } else {
                            identifiedPairs = sameParticipantConversationPair.get(yourParicipant.getContactId());
                        }

                        identifiedPairs.add(privateConversation);
                        sameParticipantConversationPair.put(yourParicipant.getContactId(), identifiedPairs);
                    }
                }

                for (Map.Entry<String, ArrayList<PrivateConversation>> keyValue : sameParticipantConversationPair
                        .entrySet()) {
                    // Groups are never empty, so this branch handles two or more conversations
                    // with the same contact.
                    if (keyValue.getValue().size() != 1) {
                        Log.d(purgeDuplicate.TAG, "==============================================");
                        Log.d(purgeDuplicate.TAG, "[0] " + keyValue.getValue().get(0).getConversationName() + " has " +
                                "duplicate " +
                                "conversation.");
                        Log.d(purgeDuplicate.TAG, "Selecting best conversation:");

                        // Worked trace with counts 5, 9, 9: the first becomes keeper; 9 beats 5,
                        // so the first is queued for deletion; the tie at 9 is settled by
                        // last-message sent time.
                        int maxMsgCount = 0;

                        PrivateConversation keepPrivateConv = null;
                        Conversation selectedConversation = null;

                        for (PrivateConversation lc : keyValue.getValue()) {

                            Conversation selectedConv = lc.getConversationObject();

                            Log.d(purgeDuplicate.TAG, "Private Conversation: [ID]" + lc.getConversationId() +
                                    " [TimeStamp]" + lc.getLastMessageTimeStamp()
                                    + " [LastMessage]" + lc.getLastMessage() + " [Distinct]" + selectedConv.isDistinct());

                            // initialize with first item
                            if (keepPrivateConv == null) {
                                // The first conversation in the group becomes the keeper; 0 is
                                // passed as the fallback count.
                                maxMsgCount = Utils.safeIntegerToInt(selectedConv.getTotalMessageCount(), 0);
                                keepPrivateConv = lc;
                                selectedConversation = selectedConv;
                                continue;
                            }

                            int newTotalMessage = Utils.safeIntegerToInt(selectedConv.getTotalMessageCount(), 0);

                            // A higher count wins: the previous keeper is queued for deletion and
                            // the candidate becomes the keeper.
                            if (maxMsgCount < newTotalMessage) {
                                conversationToDelete.add(keepPrivateConv.getConversationId());

                                maxMsgCount = newTotalMessage;
                                keepPrivateConv = lc;
                                selectedConversation = selectedConv;
                            } else if (maxMsgCount > newTotalMessage) {
                                // A lower count loses, and the candidate is queued for deletion.
                                conversationToDelete.add(lc.getConversationId());
                            } else if (maxMsgCount == newTotalMessage) {
                                try {
                                    // getSentAt values are compared as Dates (getTime is used on
                                    // them), keeper against candidate: 1 means the keeper's last
                                    // message is newer, and -1 means the candidate's is.
                                    int outcomeFlag = selectedConversation.getLastMessage().getSentAt().compareTo
                                            (selectedConv.getLastMessage().getSentAt());
                                    if (outcomeFlag == 1) {
                                        conversationToDelete.add(lc.getConversationId());
                                        Log.d(purgeDuplicate.TAG, "Retaining [" + selectedConversation.getId() + "]" +
                                                " [TimeStamp]" + selectedConversation.getLastMessage().getSentAt()
                                                .getTime() + " against ["
                                                + selectedConv.getId() + "] [TimeStamp]" + selectedConv.getLastMessage()
                                                .getSentAt().getTime());
                                    } else if (outcomeFlag == -1) {
                                        // The candidate's newer message wins, so the old keeper is
                                        // deleted and replaced.
                                        conversationToDelete.add(keepPrivateConv.getConversationId());

                                        Log.d(purgeDuplicate.TAG, "Picking [" + selectedConv.getId() + "]" +
                                                " [TimeStamp]" + selectedConv.getLastMessage().getSentAt().getTime() + "" +
                                                " " +
                                                "against ["
                                                + selectedConversation.getId() + "] [TimeStamp]" + selectedConversation
                                                .getLastMessage().getSentAt().getTime());

                                        maxMsgCount = newTotalMessage;
                                        keepPrivateConv = lc;
                                        selectedConversation = selectedConv;
                                    } else {
                                        // to include situation outcomeFlag == 0 which will disregard conversation
                                        Log.d(purgeDuplicate.TAG, "Cannot pick best conversation.... picking first");
                                        // Equal timestamps keep the earlier keeper and delete the
                                        // candidate.
                                        conversationToDelete.add(lc.getConversationId());
                                    }
                                } catch (Exception e) {
                                    // a missing last message or sent timestamp leaves
                                    // this conversation undecided
                                    continue;
                                }
                            }
                        }
                        // keepPrivateConv is set here, because the first item of a group with two
                        // or more entries always initializes it.
                        Log.d(purgeDuplicate.TAG, "Best choice: Private Conversation: [ID]" + keepPrivateConv
                                .getConversationId() + " [TimeStamp]" + keepPrivateConv.getLastMessageTimeStamp() +
                                "[CreatedAt]" + keepPrivateConv.getMetaData().getCreatedAt());

                        // This is the grouping key; isEmpty also catches an empty string, which
                        // was grouped like any other id.
                        String userId = keepPrivateConv.getMetaData().getYourParicipant().getContactId();
                        if (!TextUtils.isEmpty(userId)) {
                            // The mapping is read from the kept conversation's SDK metadata, and
                            // its conversationId is then overwritten with the keeper's id.
                            ConversationContact newMapping = ProfileMetadataHelper.readConversationContactFromMetadata
                                    (keepPrivateConv.getConversationObject().getMetadata(), userId);
                            newMapping.conversationId = keepPrivateConv.getConversationId();

                            // insert mapping in database
                            purgeDuplicate.aContext.getContentResolver().insert(DataContract.getContentUri
                                    ("conversationContact"), new ConversationContactCursorHelper().setValues
                                    (purgeDuplicate.aContext, newMapping));
                        } else {
                            Log.d(purgeDuplicate.TAG, "[0] Cannot insert" + keepPrivateConv.getConversationName() + ". " +
                                    "Contact id is null.");
                        }
                    } else {
                        // A single conversation has no rival, so it is mapped directly without any
                        // selection.
                        PrivateConversation privateConv = keyValue.getValue().get(0);

                        String userId = privateConv.getMetaData().getYourParicipant().getContactId();
                        if (!TextUtils.isEmpty(userId)) {
                            Log.d(purgeDuplicate.TAG, "[X] " + privateConv.getConversationName() + " has no duplicate " +
                                    "conversation." +
                                    " Inserting..." + privateConv.getMetaData().getYourParicipant().toString());
                            ConversationContact newMapping = ProfileMetadataHelper.readConversationContactFromMetadata
                                    (privateConv.getConversationObject().getMetadata(), privateConv.getMetaData()
                                            .getYourParicipant().getContactId());
                            newMapping.conversationId = privateConv.getConversationId();

                            // insert mapping in database
                            purgeDuplicate.aContext.getContentResolver().insert(DataContract.getContentUri
                                    ("conversationContact"), new ConversationContactCursorHelper().setValues
                                    (purgeDuplicate.aContext, newMapping));
                        } else {
                            Log.d(purgeDuplicate.TAG, "[X] Cannot insert " + privateConv.getConversationName() + ". " +
                                    "Contact id is null.");
                        }
                    }
                }

                // Deletion runs only after every mapping has been inserted, and each queued id is
                // handled once per entry in the list.
                if (!conversationToDelete.isEmpty()) {
                    Log.d(purgeDuplicate.TAG, "Deleting duplicates...");
                    for (String convId : conversationToDelete) {
                        Conversation lc = LayerConversationQueryManager.getConversationByID(convId);
                        // Conversations that are already deleted are skipped, but the log line
                        // below is still written for them.
                        if (!lc.isDeleted()) {
                            // ALL_PARTICIPANTS is passed, so the deletion targets the conversation
                            // for every participant.
                            lc.delete(LayerClient.DeletionMode.ALL_PARTICIPANTS);
                        }
                        Log.d(purgeDuplicate.TAG, "Deleted locally: " + convId);
                    }
                } else {
                    Log.d(purgeDuplicate.TAG, "No duplicates found");
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);

            Log.d(purgeDuplicate.TAG, "Task End");
            // The callback runs on the UI thread only after the whole pass, including the
            // deletions, has completed.
            if (!isCancelled()) {
                if (purgeDuplicate.mCallback != null) {
                    purgeDuplicate.mCallback.onFinish();
                }
            }
        }

    }
}
