/*
 * Posted to a client's Handler, it passes the result, which may be null, and the client's id to
 * the listener, or drops them when no listener is set at run time.
 */
package com.fenranor.mobile.core.client;

class SuccessNotifier implements Runnable {

    final Client client;
    final Object result;

SuccessNotifier(Client client, Object result) {
        this.client = client;
        this.result = result;
    }

@SuppressWarnings("unchecked")
    @Override
    public void run() {
        if (client.onClientResultListener != null) {
            client.onClientResultListener.onSuccess(client.getId(), result);
        }
    }
}
