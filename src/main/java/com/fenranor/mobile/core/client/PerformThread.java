/*
 * Thread used by executeAsync that runs the client's blocking perform away from the calling
 * thread.
 */
package com.fenranor.mobile.core.client;

class PerformThread extends Thread {

    final Client client;

PerformThread(Client client) {
        this.client = client;
    }

@Override
    public void run() {
        client.perform();
    }
}
