/*
 * Invite channels; the chosen string is sent as social_network by Jet8.trackInvite.
 */
package com.fenranor.mobile.core.jet8;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Invites {
    public static final String FENRANOR = "fenranor";
    public static final String CONTACT = "content_type";
    public static final String FACEBOOK = "facebook";

    @StringDef({Invites.FACEBOOK,Invites.CONTACT,Invites.FENRANOR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
