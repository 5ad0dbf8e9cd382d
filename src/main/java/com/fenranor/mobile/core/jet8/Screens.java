/*
 * Screen-name strings that Jet8.trackScreen sends as viewed_screen; the Name annotation lets lint
 * reject any other string passed there.
 */
package com.fenranor.mobile.core.jet8;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Screens {
    /**
     * These values go out unchanged in submitted events, so changing one changes the screen name
     * that is reported.
     */
    public static final String CONVERSATIONS_LIST = "conversations_screen";
    public static final String CONVERSATION = "conversation_screen";
    public static final String USER_PROFILE_CARD = "userCard_screen";
    public static final String MEDIA_DETAILS = "mediaDetail_screen";
    public static final String USER_PROFILE = "profile_screen"; //View my profile
    public static final String COUNTRY_CODE_SELECTION = "loginCountryCodeSelector_screen";
    public static final String LOGIN_PHONE = "loginPhone_screen";
    public static final String LOGIN_CODE = "loginCode_screen";
    public static final String LOGIN_CREATE_PROFILE = "loginProfile_screen";
    public static final String CREATE_GROUP = "createGroup_screen";
    public static final String GROUP_PROFILE = "groupProfile_screen";
    public static final String ADD_PARTICIPANTS = "addGroupParticipant_screen";
    public static final String THEMES = "themes_screen";
    public static final String STICKERS = "stickers_screen";
    public static final String INVITE_MENU = "inviteMenu_screen";
    public static final String INVITE_VIA_CONTACT = "inviteContacts_screen";
    public static final String INVITE_VIA_SOCIAL = "socialInvite_screen";
    public static final String INVITE_VIA_FENRANOR = "inviteCC_screen";

    @StringDef({Screens.CONVERSATIONS_LIST,Screens.CONVERSATION,Screens.USER_PROFILE_CARD,
            Screens.MEDIA_DETAILS,Screens.USER_PROFILE,Screens.COUNTRY_CODE_SELECTION,
            Screens.LOGIN_PHONE, Screens.LOGIN_CODE, Screens.LOGIN_CREATE_PROFILE,
            Screens.CREATE_GROUP, Screens.GROUP_PROFILE, Screens.ADD_PARTICIPANTS,
            Screens.THEMES, Screens.STICKERS, Screens.INVITE_MENU,
            Screens.INVITE_VIA_CONTACT, Screens.INVITE_VIA_SOCIAL, Screens.INVITE_VIA_FENRANOR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Name {
    }
}
