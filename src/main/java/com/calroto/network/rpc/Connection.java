package com.calroto.network.rpc;

/**
 * An open call to the server.
 */
public interface Connection {
    void close();
}
