package com.calroto.sdk.internal.persistence.operations;

/**
 * The kind of stored sync operation.
 */
public enum OperationType {
    MUTATION
}
