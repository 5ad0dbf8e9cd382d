package com.calroto.common.task;

/**
 * Why a background task did not succeed.
 */
public enum FailureType {
    CANCELLED,
    ERROR
}
