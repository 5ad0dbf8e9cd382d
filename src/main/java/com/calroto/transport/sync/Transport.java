package com.calroto.transport.sync;

/**
 * The connection a sync context exchanges its streams over.
 */
public interface Transport {
}
