/*
 * Checked exception for conversation metadata that cannot be mapped.
 */
package com.fenranor.mobile.conversation.error;

public class MetaDataError extends Exception {
    public MetaDataError(String detailMessage) {
        super(detailMessage);
    }

}
