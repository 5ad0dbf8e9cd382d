/*
 * Sends one sync request through the transport and records the reply with the persister, returning
 * the reply or null. Failures are added as TaskErrors rather than thrown.
 */
package com.calroto.sdk.sync.cache;

import com.calroto.pipeline.tasks.TaskError;
import com.calroto.common.task.UriQueries;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.persistence.loader.UpdateAction;
import com.calroto.sdk.sync.state.SyncOperations;
import com.calroto.transport.core.SyncObject;
import com.calroto.transport.core.SyncTransport;
import com.calroto.transport.core.TransportException;

import org.json.JSONException;

/**
 * Sends the sync request through the transport and hands the response to the persister.
 * An unrecoverable transport error marks the request as completed.
 */
public class SendRequest extends UriQueries<SyncObject, SyncObject> {
    private final SyncTransport transport;
    private final SyncOperations persister;

    /**
     * Constructor for SendRequest
     *
     * @param transport used to send the request
     */
    public SendRequest(SyncTransport transport, SyncOperations persister, SyncObject request) {
        super(request);
        this.transport = transport;
        this.persister = persister;
    }

    @Override
    protected SyncObject process(SyncObject request) throws JSONException {
        SyncObject result = null;

        try {
            // On TransportException the result stays null, so the persistence block below is
            // skipped and null is returned.
            result = transport.send(request);
        } catch (TransportException e) {
            // Only an UNRECOVERABLE error marks the request's local id completed; other error
            // types just record the error.
            switch (e.getErrorType()) {
                case UNRECOVERABLE:
                    persister.markCompleted(request.getLocalId());
                    break;
            }
            addError(new TaskError(this, request, e.getMessage(), e));
        }

        if (result != null) {
            // The reply takes the request's local id and metadata before it is handed to the
            // persister.
            result.setLocalId(request.getLocalId());
            result.setMetadata(request.getMetadata());

            try {
                if (result.isResumable()) {
                    // A resumable reply goes through resumeSync; if that returns null, the
                    // transport's reply is kept.
                    SyncObject sync = persister.resumeSync(result, UpdateAction.REMOTE);
                    if (sync != null) {
                        result = sync;
                    }
                } else {
                    persister.beginSync(result, UpdateAction.REMOTE);
                }
            } catch (LayerException e) {
                addError(new TaskError(this, request, e.getMessage(), e));
                // A persistence failure discards the reply, so the caller gets null just as it
                // would on a transport failure.
                result = null;
            }
        }
        return result;
    }
}
