package com.calroto.sdk.query;

import android.net.Uri;

/** An object that queries return; its id is a layer:/// Uri. */
public interface Queryable {
    Uri getId();
}
