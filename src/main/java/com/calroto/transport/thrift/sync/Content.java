package com.calroto.transport.thrift.sync;

/**
 * One content item of an event.
 */
public interface Content {
}
