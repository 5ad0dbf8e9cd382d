/*
 * Sends one update synchronously, blocking on the client's result, then merges the server response
 * into the original update and reports it to the listener. Failures are sorted the way
 * MessageSendCallback sorts them: retryable ones become a TaskError, and unrecoverable ones also
 * delete the local update first. The original update is returned in every case that does not
 * throw, so success shows only through the absence of errors.
 */
package com.calroto.sdk.sync.cache;

import android.util.Log;

import com.calroto.pipeline.tasks.ParamTask;
import com.calroto.pipeline.tasks.TaskError;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.sync.engine.SyncContracts.SyncOperations;
import com.calroto.sdk.util.SdkLog;
import com.calroto.sdk.util.LogTag;
import com.calroto.transport.client.SyncUpdate;
import com.calroto.transport.client.TransportClient;
import com.calroto.transport.core.TransportException;

import java.util.Arrays;

import org.json.JSONException;

public class SingleMessageSendTask extends ParamTask<SyncUpdate, SyncUpdate> {
    /**
     * Shares the MessageSendTask log tag.
     */
    private static final LogTag log = SdkLog.tag(MessageSendTask.class);

    private final SyncOperations listener;
    private final TransportClient client;

    public SingleMessageSendTask(TransportClient client, SyncOperations listener, SyncUpdate original) {
        super(original);
        this.client = client;
        this.listener = listener;
    }

    /**
     * JSONException is not caught here and leaves perform to the caller.
     */
    @Override
    protected SyncUpdate perform(SyncUpdate params) throws JSONException {
        try {
            SyncUpdate res = client.sendUpdate(params.getDestination(), params).getResult();
            // Merging first means the listener receives the update with the response already
            // applied.
            params.merge(res);
            listener.onUpdatesSent(Arrays.asList(params));
        } catch(TransportException e) {
            switch (e.getErrorType()) {
                case RETRYABLE_RECERTIFIABLE:
                case RETRYABLE_CHALLENGE:
                case RETRYABLE_RIGHT_NOW:
                case RETRYABLE_LATER:
                    addError(new TaskError(this, params, e.getMessage(), e));
                    break;
                case UNRECOVERABLE:
                    try {
                        listener.deleteUpdate(params.getId());
                    } catch (Exception wtf) {
                        if (SdkLog.isLoggable(Log.ERROR)) SdkLog.error(log, "Exception", wtf);
                    }
                    addError(new TaskError(this, params, e.getMessage(), e));
                    break;
                // Other error types record nothing.
                default:
                    break;
            }
        } catch(LayerException e) {
            addError(new TaskError(this, params, e.getMessage(), e));
        }
        return params;
    }

}
