/*
 * Holds the shared constants in nested groups: preference file names, loader ids, sticker
 * positions and ids, file extensions, tutorial types, permission request codes, theme size, unread
 * limit and setting limits and suffixes. The nested classes are not static, but since they hold
 * only compile-time constants, these are read as Constants.Group.NAME without any instance.
 */
package com.fenranor.mobile.utils;

public class Constants {
    /**
     * Names are joined without a separator, e.g. "com.fenranor.mobileuser_prefs". Changing one
     * points at a different prefs file, and stored values are no longer found.
     */
    public class SharedPrefs{
        public static final String STORAGE_KEY = "com.fenranor.mobile";
        public static final String USER_PREFS =  STORAGE_KEY + "user_prefs";
        public static final String SESSION_PREFS =  STORAGE_KEY + "session_prefs";
        public static final String TUTORIAL_PREFS =  STORAGE_KEY + "tutorial_prefs";
        public static final String THEME_PREFS =  STORAGE_KEY + "color_prefs";
        public static final String PRE_INSTALLED_PREFS =  STORAGE_KEY + "pre_installed_prefs";
        public static final String CONTACT_PREFS =  STORAGE_KEY + "contact_prefs";
        public static final String VALIDATE_CODE_PREFS =  STORAGE_KEY + "validate_code_prefs";
    }

    public class Loaders {
        /**
         * Loaders in the same LoaderManager need distinct ids, or one loader replaces the other.
         */
        public static final int STICKER_COLLECTIONS_LOADER = 1000;
        public static final int STICKERS_LOADER = 1001;
    }

    public class StickersCollection {
        public static final int CHOP_ORDER_POSITION = -2;
        public static final int CHAT_ORDER_POSITION = -1;
    }

    /**
     * The prefix ends with an id parameter, so a package name is appended straight after it.
     */
    public static final String ROOT_PLAY_STORE_DEVICE = "market://details?id=";

    public class FileType {
        public static final String JPG = "jpg";
        /**
         * Extensions carry no leading dot. createTempFile uses M4A as its suffix, so those names
         * end in "m4a" without a dot, while createImageForViewing adds the dot itself.
         */
        public static final String M4A = "m4a";
        public static final String MP4 = "mp4";
    }

    public static final String TUTORIAL_KIT_FILE = "tutorials/tutorialkit.json";
    public static final int RECENT_STICKERS_ID = -1;
    public static final int FAVORITES_STICKERS_ID = -2;
    public static final int RECENT_STICKERS_MAX = 40;

    public class TutorialType {
        public static final String INTRO = "intro";
        public static final String PROFILE = "profile";
        public static final String CONVERSATION = "conversation";
    }

    public class PermissionRequestCode {
        /**
         * Distinct codes let the permission result callback tell which chat action asked for the
         * permission.
         */
        public static final int CHAT_AUDIO = 11;
        public static final int CHAT_CAMERA_IMAGE = 12;
        public static final int CHAT_CAMERA_VIDEO = 13;
        public static final int CHAT_WRITE_EXTERNAL = 14;
        public static final int CHAT_CHOOSE_IMAGE = 15;
        public static final int CHAT_CHOOSE_VIDEO = 16;
    }

    public class Theme {
        public static final int THEME_WIDTH = 680;
        public static final int THEME_HEIGHT = 1176;
    }

    public class Conversation {
        public static final int MAX_UNREAD_MESSAGES_COUNTER = 99;
    }

    public class Setting {
        /**
         * Both limits are counts of characters.
         */
        public static final int CHARACTER_MIN_LIMIT = 20;
        public static final int CHARACTER_MAX_LIMIT = 80;

        /**
         * Each starts with a slash so it can be appended directly to a base address.
         */
        public static final String TERMS_AND_CONDITIONS_SUFFIX = "/terms";
        public static final String LEGAL_SUFFIX = "/privacy";
    }
}
