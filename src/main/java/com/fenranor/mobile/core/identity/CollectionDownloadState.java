/*
 * Three download states, NONE, DOWNLOADING and WAITING, with no values or behaviour attached to
 * them.
 */
package com.fenranor.mobile.core.identity;

public enum CollectionDownloadState {
    NONE,

    DOWNLOADING,

    WAITING,
}
