/*
 * Runnable posted to a client's Handler that passes the error and the client's id to its listener;
 * if no listener is set when it runs, the failure is dropped.
 */
package com.fenranor.mobile.core.client;

class FailureNotifier implements Runnable {

    final Client client;
    final ClientError error;

FailureNotifier(Client client, ClientError error) {
        this.client = client;
        this.error = error;
    }

@SuppressWarnings("unchecked")
    @Override
    public void run() {
        if (client.onClientResultListener != null) {
            client.onClientResultListener.onFailure(client.getId(), error);
        }
    }
}
