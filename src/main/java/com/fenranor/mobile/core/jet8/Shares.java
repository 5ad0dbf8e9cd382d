/*
 * Share targets that Jet8.trackShare sends as social_network; @Shares.Type limits them to
 * FACEBOOK.
 */
package com.fenranor.mobile.core.jet8;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Shares {
    public static final String FACEBOOK = "facebook";

    @StringDef({Shares.FACEBOOK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
