/*
 * Holds one public static final int constant per named string entry; each value's upper sixteen
 * bits are 0x7f0a, so every value is a positive int from 0x7f0a0000 (2131361792) to 0x7f0a01f0
 * (2131362288). The class has no methods and no mutable state, and callers only read the fields.
 * Each field is a compile-time constant, so the Java compiler copies its literal into every class
 * that references it, and a changed value reaches a caller only after that caller is recompiled.
 * The values form two runs: 0x7f0a0000 to 0x7f0a00b5, and 0x7f0a00b6 to 0x7f0a01f0. The second run
 * rises by one in listing order.
 */
package com.fenranor.mobile;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance carries nothing because every field is static. The
 * dollar sign is a legal identifier character, so R$string is an ordinary top-level name and must
 * be written that way in references. Because every field is a constant expression, the fields can
 * serve as switch case labels and in annotation arguments. The fields hold only int keys; none of
 * the text they name is stored in this class.
 */
public final class R$string {
    /**
     * FACEBOOK_APP_ID, at 0x7f0a00b6, opens the second run, and FACEBOOK_CONTENT_PROVIDER follows
     * at 0x7f0a00b7. The two uppercase names are listed before all lowercase names, and the second
     * run's numbering follows that listing position.
     */
    public static final int FACEBOOK_APP_ID         = 0x7f0a00b6;
    public static final int FACEBOOK_CONTENT_PROVIDER = 0x7f0a00b7;
    /**
     * The nineteen abc_ constants open the first run and are consecutive in listing order, from
     * 0x7f0a0000 (decimal 2131361792) up to abc_toolbar_collapse_description at 0x7f0a0012. A
     * caller that compares against these literals needs the exact field, because neighbouring
     * names differ by only one.
     */
    public static final int abc_action_bar_home_description = 0x7f0a0000;
    public static final int abc_action_bar_home_description_format = 0x7f0a0001;
    public static final int abc_action_bar_home_subtitle_description_format = 0x7f0a0002;
    public static final int abc_action_bar_up_description = 0x7f0a0003;
    public static final int abc_action_menu_overflow_description = 0x7f0a0004;
    public static final int abc_action_mode_done    = 0x7f0a0005;
    public static final int abc_activity_chooser_view_see_all = 0x7f0a0006;
    public static final int abc_activitychooserview_choose_application = 0x7f0a0007;
    public static final int abc_capital_off         = 0x7f0a0008;
    public static final int abc_capital_on          = 0x7f0a0009;
    public static final int abc_search_hint         = 0x7f0a000a;
    public static final int abc_searchview_description_clear = 0x7f0a000b;
    public static final int abc_searchview_description_query = 0x7f0a000c;
    public static final int abc_searchview_description_search = 0x7f0a000d;
    public static final int abc_searchview_description_submit = 0x7f0a000e;
    public static final int abc_searchview_description_voice = 0x7f0a000f;
    public static final int abc_shareactionprovider_share_with = 0x7f0a0010;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0a0011;
    public static final int abc_toolbar_collapse_description = 0x7f0a0012;
    /**
     * accountKitClientToken takes 0x7f0a00b8, the next second-run value after the two uppercase
     * constants. It is separate from the com_accountkit_ block further down, which sits at
     * 0x7f0a0013 to 0x7f0a003c in the first run.
     */
    public static final int accountKitClientToken   = 0x7f0a00b8;
    public static final int action_bar_fenranor_invite = 0x7f0a00b9;
    public static final int action_bar_phonebook_invite = 0x7f0a00ba;
    public static final int activity_title_share_to_conversation = 0x7f0a00bb;
    public static final int addParticipantTitle     = 0x7f0a00bc;
    public static final int add_contact_first       = 0x7f0a00bd;
    public static final int add_new_friends         = 0x7f0a00be;
    public static final int agree                   = 0x7f0a00bf;
    public static final int appId                   = 0x7f0a00c0;
    /**
     * appName (0x7f0a0072, first run) and app_name (0x7f0a00c2, second run) are distinct constants
     * with different values. Code must name the exact identifier, since swapping one for the other
     * still compiles but yields the other entry.
     */
    public static final int appName                 = 0x7f0a0072;
    public static final int app_copyright           = 0x7f0a00c1;
    public static final int app_name                = 0x7f0a00c2;
    public static final int app_version             = 0x7f0a00c3;
    public static final int appbar_scrolling_view_behavior = 0x7f0a00c4;
    /**
     * The appupdater_ block spans 0x7f0a005e to 0x7f0a0067 but is not numbered in listing order.
     * The before_release_notes entry is listed between 0x7f0a0062 and 0x7f0a0063 yet holds
     * 0x7f0a0067, the block's highest value, so numeric order here cannot be read off the listing.
     */
    public static final int appupdater_btn_disable  = 0x7f0a005e;
    public static final int appupdater_btn_dismiss  = 0x7f0a005f;
    public static final int appupdater_btn_update   = 0x7f0a0060;
    public static final int appupdater_update_available = 0x7f0a0061;
    public static final int appupdater_update_available_description_dialog = 0x7f0a0062;
    public static final int appupdater_update_available_description_dialog_before_release_notes = 0x7f0a0067;
    public static final int appupdater_update_available_description_notification = 0x7f0a0063;
    public static final int appupdater_update_available_description_snackbar = 0x7f0a0064;
    public static final int appupdater_update_not_available = 0x7f0a0065;
    public static final int appupdater_update_not_available_description = 0x7f0a0066;
    public static final int audioExtension          = 0x7f0a00c5;
    /**
     * audio_length_0 (0x7f0a00c6) directly follows audioExtension (0x7f0a00c5), showing the second
     * run stepping by one per listed line regardless of naming style.
     */
    public static final int audio_length_0          = 0x7f0a00c6;
    public static final int auth_google_play_services_client_facebook_display_name = 0x7f0a00c7;
    public static final int auth_google_play_services_client_google_display_name = 0x7f0a00c8;
    public static final int block_conversation      = 0x7f0a00c9;
    public static final int bottom_sheet_behavior   = 0x7f0a00ca;
    public static final int browse_photo_sorry      = 0x7f0a00cb;
    public static final int browse_video_sorry      = 0x7f0a00cc;
    public static final int button_creating_fenranor_conversation = 0x7f0a00cd;
    public static final int button_start_fenranor_conversation = 0x7f0a00ce;
    public static final int button_start_fenranor_conversation_blocked = 0x7f0a00cf;
    public static final int button_start_fenranor_conversation_unblocking = 0x7f0a00d0;
    public static final int cameraError             = 0x7f0a00d1;
    public static final int cameraErrorOk           = 0x7f0a00d2;
    public static final int cameraErrorTitle        = 0x7f0a00d3;
    /**
     * cancel holds 0x7f0a0073 in the first run. It is a different key from dialog_action_cancel
     * (0x7f0a0106), com_accountkit_button_cancel (0x7f0a0014) and the other cancel-named
     * constants, so each place that uses one must pick its own field.
     */
    public static final int cancel                  = 0x7f0a0073;
    public static final int cannot_detect_camera_app = 0x7f0a00d4;
    public static final int capture_photo_sorry     = 0x7f0a00d5;
    public static final int capture_video_sorry     = 0x7f0a00d6;
    public static final int cctube                  = 0x7f0a00d7;
    public static final int change_theme            = 0x7f0a00d8;
    public static final int character_counter_pattern = 0x7f0a00d9;
    public static final int chats                   = 0x7f0a00da;
    public static final int choose_conversation     = 0x7f0a00db;
    /**
     * The three fenranor_ constants are listed between choose_conversation and codeErrorCancel,
     * outside alphabetical order, yet their values continue the second run at 0x7f0a00dc,
     * 0x7f0a00dd and 0x7f0a00de right after choose_conversation's 0x7f0a00db. This confirms that
     * the numbering follows position in the listing, not name order.
     */
    public static final int fenranor_invt_desc      = 0x7f0a00dc;
    public static final int fenranor_invt_title     = 0x7f0a00dd;
    public static final int fenranor_share_text     = 0x7f0a00de;
    /**
     * The codeError constants are first-run values, 0x7f0a0074 to 0x7f0a0076, interleaved between
     * second-run neighbours: collectionAnimated, listed next, jumps back to 0x7f0a00df.
     */
    public static final int codeErrorCancel         = 0x7f0a0074;
    public static final int codeErrorMessage        = 0x7f0a0075;
    public static final int codeErrorTitle          = 0x7f0a0076;
    public static final int collectionAnimated      = 0x7f0a00df;
    public static final int collectionAnimatedInitial = 0x7f0a00e0;
    public static final int collectionStatic        = 0x7f0a00e1;
    public static final int collectionStaticInitial = 0x7f0a00e2;
    public static final int collectionType          = 0x7f0a00e3;
    /**
     * The forty-two com_accountkit_ constants are consecutive in listing order, from 0x7f0a0013 to
     * 0x7f0a003c: 0x3c minus 0x13 is 41, plus one gives 42. They continue the first run straight
     * after the abc_ block, which ends at 0x7f0a0012.
     */
    public static final int com_accountkit_button_begin = 0x7f0a0013;
    public static final int com_accountkit_button_cancel = 0x7f0a0014;
    public static final int com_accountkit_button_confirm = 0x7f0a0015;
    public static final int com_accountkit_button_continue = 0x7f0a0016;
    public static final int com_accountkit_button_log_in = 0x7f0a0017;
    public static final int com_accountkit_button_next = 0x7f0a0018;
    public static final int com_accountkit_button_ok = 0x7f0a0019;
    public static final int com_accountkit_button_resend = 0x7f0a001a;
    public static final int com_accountkit_button_resend_sms = 0x7f0a001b;
    public static final int com_accountkit_button_send = 0x7f0a001c;
    public static final int com_accountkit_button_send_code_in_fb = 0x7f0a001d;
    public static final int com_accountkit_button_send_code_in_fb_disclosure = 0x7f0a001e;
    public static final int com_accountkit_button_start = 0x7f0a001f;
    public static final int com_accountkit_button_start_over = 0x7f0a0020;
    public static final int com_accountkit_button_submit = 0x7f0a0021;
    public static final int com_accountkit_check_email = 0x7f0a0022;
    public static final int com_accountkit_confirmation_code_agreement = 0x7f0a0023;
    public static final int com_accountkit_confirmation_code_agreement_app_privacy_policy = 0x7f0a0024;
    public static final int com_accountkit_confirmation_code_agreement_app_privacy_policy_and_terms = 0x7f0a0025;
    public static final int com_accountkit_confirmation_code_text = 0x7f0a0026;
    public static final int com_accountkit_confirmation_code_title = 0x7f0a0027;
    public static final int com_accountkit_email_invalid = 0x7f0a0028;
    public static final int com_accountkit_email_loading_title = 0x7f0a0029;
    public static final int com_accountkit_email_login_retry_title = 0x7f0a002a;
    public static final int com_accountkit_email_login_text = 0x7f0a002b;
    public static final int com_accountkit_email_login_title = 0x7f0a002c;
    public static final int com_accountkit_email_not_received = 0x7f0a002d;
    public static final int com_accountkit_email_verify_title = 0x7f0a002e;
    public static final int com_accountkit_error_title = 0x7f0a002f;
    public static final int com_accountkit_facebook_code_entry_title = 0x7f0a0030;
    public static final int com_accountkit_phone_loading_title = 0x7f0a0031;
    public static final int com_accountkit_phone_login_retry_title = 0x7f0a0032;
    public static final int com_accountkit_phone_login_text = 0x7f0a0033;
    public static final int com_accountkit_phone_login_title = 0x7f0a0034;
    public static final int com_accountkit_resend_email_text = 0x7f0a0035;
    public static final int com_accountkit_resend_title = 0x7f0a0036;
    public static final int com_accountkit_return_title = 0x7f0a0037;
    public static final int com_accountkit_sent_title = 0x7f0a0038;
    public static final int com_accountkit_success_title = 0x7f0a0039;
    public static final int com_accountkit_toolbar_title = 0x7f0a003a;
    public static final int com_accountkit_verify_confirmation_code_title = 0x7f0a003b;
    public static final int com_accountkit_verify_title = 0x7f0a003c;
    /**
     * com_crashlytics_android_build_id takes 0x7f0a00e4, the second-run value after
     * collectionType's 0x7f0a00e3, even though the com_accountkit_ block listed before it holds
     * first-run values.
     */
    public static final int com_crashlytics_android_build_id = 0x7f0a00e4;
    /**
     * The com_facebook_ constants are split across both runs. Ten hold first-run values from
     * 0x7f0a0068 to 0x7f0a0071, and six hold second-run values from 0x7f0a00e5 to 0x7f0a00ea. For
     * example, like_button_liked at 0x7f0a00e5 is listed between 0x7f0a006a and 0x7f0a006b.
     */
    public static final int com_facebook_image_download_unknown_error = 0x7f0a0068;
    public static final int com_facebook_internet_permission_error_message = 0x7f0a0069;
    public static final int com_facebook_internet_permission_error_title = 0x7f0a006a;
    public static final int com_facebook_like_button_liked = 0x7f0a00e5;
    public static final int com_facebook_like_button_not_liked = 0x7f0a00e6;
    public static final int com_facebook_loading    = 0x7f0a006b;
    public static final int com_facebook_loginview_cancel_action = 0x7f0a006c;
    public static final int com_facebook_loginview_log_in_button = 0x7f0a006d;
    public static final int com_facebook_loginview_log_in_button_long = 0x7f0a00e7;
    public static final int com_facebook_loginview_log_out_action = 0x7f0a006e;
    public static final int com_facebook_loginview_log_out_button = 0x7f0a006f;
    public static final int com_facebook_loginview_logged_in_as = 0x7f0a0070;
    public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f0a0071;
    public static final int com_facebook_send_button_text = 0x7f0a00e8;
    public static final int com_facebook_share_button_text = 0x7f0a00e9;
    public static final int com_facebook_tooltip_default = 0x7f0a00ea;
    /**
     * The twenty-six common_google_play_services_ constants are consecutive, from 0x7f0a003d to
     * 0x7f0a0056. common_open_on_phone (0x7f0a0057) and the two common_signin_button_ constants
     * (0x7f0a0058 and 0x7f0a0059) carry the first run on without a gap.
     */
    public static final int common_google_play_services_api_unavailable_text = 0x7f0a003d;
    public static final int common_google_play_services_enable_button = 0x7f0a003e;
    public static final int common_google_play_services_enable_text = 0x7f0a003f;
    public static final int common_google_play_services_enable_title = 0x7f0a0040;
    public static final int common_google_play_services_install_button = 0x7f0a0041;
    public static final int common_google_play_services_install_text_phone = 0x7f0a0042;
    public static final int common_google_play_services_install_text_tablet = 0x7f0a0043;
    public static final int common_google_play_services_install_title = 0x7f0a0044;
    public static final int common_google_play_services_invalid_account_text = 0x7f0a0045;
    public static final int common_google_play_services_invalid_account_title = 0x7f0a0046;
    public static final int common_google_play_services_network_error_text = 0x7f0a0047;
    public static final int common_google_play_services_network_error_title = 0x7f0a0048;
    public static final int common_google_play_services_notification_ticker = 0x7f0a0049;
    public static final int common_google_play_services_restricted_profile_text = 0x7f0a004a;
    public static final int common_google_play_services_restricted_profile_title = 0x7f0a004b;
    public static final int common_google_play_services_sign_in_failed_text = 0x7f0a004c;
    public static final int common_google_play_services_sign_in_failed_title = 0x7f0a004d;
    public static final int common_google_play_services_unknown_issue = 0x7f0a004e;
    public static final int common_google_play_services_unsupported_text = 0x7f0a004f;
    public static final int common_google_play_services_unsupported_title = 0x7f0a0050;
    public static final int common_google_play_services_update_button = 0x7f0a0051;
    public static final int common_google_play_services_update_text = 0x7f0a0052;
    public static final int common_google_play_services_update_title = 0x7f0a0053;
    public static final int common_google_play_services_updating_text = 0x7f0a0054;
    public static final int common_google_play_services_updating_title = 0x7f0a0055;
    public static final int common_google_play_services_wear_update_text = 0x7f0a0056;
    public static final int common_open_on_phone    = 0x7f0a0057;
    public static final int common_signin_button_text = 0x7f0a0058;
    public static final int common_signin_button_text_long = 0x7f0a0059;
    /**
     * contact_info_report_user (0x7f0a00eb) picks up the second run right after
     * com_facebook_tooltip_default's 0x7f0a00ea, skipping the first-run common_ block listed
     * between them.
     */
    public static final int contact_info_report_user = 0x7f0a00eb;
    public static final int contact_info_user_id    = 0x7f0a00ec;
    /**
     * The four contactsHeader constants are first-run values, 0x7f0a0077 to 0x7f0a007a,
     * consecutive in listing order. They sit between second-run neighbours such as
     * contact_info_user_id (0x7f0a00ec) and content (0x7f0a00ed).
     */
    public static final int contactsHeaderFriendsInFenranor = 0x7f0a0077;
    public static final int contactsHeaderFromContacts = 0x7f0a0078;
    public static final int contactsHeaderInviteFriends = 0x7f0a0079;
    public static final int contactsHeaderOtherApps = 0x7f0a007a;
    public static final int content                 = 0x7f0a00ed;
    public static final int converastions_badge_group_label = 0x7f0a00ee;
    public static final int conversation_actionmode_block = 0x7f0a00ef;
    public static final int conversation_actionmode_unblock = 0x7f0a00f0;
    public static final int conversation_empty      = 0x7f0a00f1;
    public static final int conversation_filter_empty = 0x7f0a00f2;
    public static final int conversation_search_hint = 0x7f0a00f3;
    public static final int conversation_syncing    = 0x7f0a00f4;
    public static final int conversations_count     = 0x7f0a00f5;
    public static final int conversations_snackbar_action_name_unblock = 0x7f0a00f6;
    public static final int conversations_snackbar_message_block = 0x7f0a00f7;
    /**
     * The createAvatar and createGroup constants, followed by create_a_group and create_new_group,
     * run consecutively from 0x7f0a00f8 to 0x7f0a0100. The last of them is the first second-run
     * value with a nonzero third hex digit from the right.
     */
    public static final int createAvatar            = 0x7f0a00f8;
    public static final int createGroupAvatar       = 0x7f0a00f9;
    public static final int createGroupHeaderText   = 0x7f0a00fa;
    public static final int createGroupHintText     = 0x7f0a00fb;
    public static final int createGroupNameHeaderText = 0x7f0a00fc;
    public static final int createGroupNameTitle    = 0x7f0a00fd;
    public static final int createGroupTitle        = 0x7f0a00fe;
    public static final int create_a_group          = 0x7f0a00ff;
    public static final int create_new_group        = 0x7f0a0100;
    /**
     * The nine cube_ptr_ constants close the first run, from 0x7f0a00ad to 0x7f0a00b5. 0x7f0a00b5
     * is the first run's largest value, one below FACEBOOK_APP_ID's 0x7f0a00b6.
     */
    public static final int cube_ptr_hours_ago      = 0x7f0a00ad;
    public static final int cube_ptr_last_update    = 0x7f0a00ae;
    public static final int cube_ptr_minutes_ago    = 0x7f0a00af;
    public static final int cube_ptr_pull_down      = 0x7f0a00b0;
    public static final int cube_ptr_pull_down_to_refresh = 0x7f0a00b1;
    public static final int cube_ptr_refresh_complete = 0x7f0a00b2;
    public static final int cube_ptr_refreshing     = 0x7f0a00b3;
    public static final int cube_ptr_release_to_refresh = 0x7f0a00b4;
    public static final int cube_ptr_seconds_ago    = 0x7f0a00b5;
    /**
     * dateFormat (0x7f0a007b) is a first-run value, while define_appupdater, listed next, holds
     * 0x7f0a0101 in the second run. Adjacent names therefore do not imply adjacent values.
     */
    public static final int dateFormat              = 0x7f0a007b;
    public static final int define_appupdater       = 0x7f0a0101;
    public static final int delete_all_conversation = 0x7f0a0102;
    public static final int delete_conversation     = 0x7f0a0103;
    public static final int desc_reset_tutorial     = 0x7f0a0104;
    /**
     * The fourteen dialog_ constants are consecutive, from 0x7f0a0105 to 0x7f0a0112.
     * dialog_action_cancel at 0x7f0a0106 is separate from the plain cancel constant.
     */
    public static final int dialog_action_add       = 0x7f0a0105;
    public static final int dialog_action_cancel    = 0x7f0a0106;
    public static final int dialog_action_leave     = 0x7f0a0107;
    public static final int dialog_action_remove    = 0x7f0a0108;
    public static final int dialog_block_title      = 0x7f0a0109;
    public static final int dialog_create_group     = 0x7f0a010a;
    public static final int dialog_description_leave_group = 0x7f0a010b;
    public static final int dialog_process_request_failed = 0x7f0a010c;
    public static final int dialog_title_fenranor   = 0x7f0a010d;
    public static final int dialog_title_leave_group = 0x7f0a010e;
    public static final int dialog_title_no_internet = 0x7f0a010f;
    public static final int dialog_unblock_message  = 0x7f0a0110;
    public static final int dialog_unblock_message_user = 0x7f0a0111;
    public static final int dialog_unblock_title    = 0x7f0a0112;
    public static final int downloadWaiting         = 0x7f0a0113;
    public static final int edit                    = 0x7f0a0114;
    public static final int empty_chats_heading     = 0x7f0a0115;
    public static final int empty_chats_text        = 0x7f0a0116;
    public static final int empty_group_heading     = 0x7f0a0117;
    public static final int empty_group_text        = 0x7f0a0118;
    /**
     * enter (0x7f0a007c) sits in the first run between second-run neighbours: empty_group_text at
     * 0x7f0a0118 and errInvalidGroupName at 0x7f0a0119 stay consecutive across it.
     */
    public static final int enter                   = 0x7f0a007c;
    public static final int errInvalidGroupName     = 0x7f0a0119;
    public static final int errorAvatar             = 0x7f0a011a;
    public static final int facebook_invt_desc      = 0x7f0a011b;
    public static final int facebook_invt_title     = 0x7f0a011c;
    public static final int file_not_found          = 0x7f0a011d;
    public static final int find_friends            = 0x7f0a011e;
    public static final int friend_chopchatting     = 0x7f0a011f;
    /**
     * ga_trackingId, gcm_defaultSenderId, generic_error and google_app_id hold 0x7f0a0120 to
     * 0x7f0a0123. As everywhere here, the field stores only the int key, and whatever text the key
     * names is held elsewhere.
     */
    public static final int ga_trackingId           = 0x7f0a0120;
    public static final int gcm_defaultSenderId     = 0x7f0a0121;
    public static final int generic_error           = 0x7f0a0122;
    public static final int google_app_id           = 0x7f0a0123;
    public static final int groupProfileTitle       = 0x7f0a0124;
    public static final int group_add_member_sorry  = 0x7f0a0125;
    public static final int group_created_date      = 0x7f0a0126;
    public static final int group_max_limit_reached = 0x7f0a0127;
    public static final int group_max_participants  = 0x7f0a0128;
    public static final int group_menu_add_member   = 0x7f0a0129;
    public static final int group_menu_delete_member = 0x7f0a012a;
    public static final int group_menu_leave_group  = 0x7f0a012b;
    public static final int groups                  = 0x7f0a012c;
    public static final int increment_mode          = 0x7f0a012d;
    public static final int infinity                = 0x7f0a012e;
    public static final int invalid_file            = 0x7f0a012f;
    /**
     * The inviteSms constants (0x7f0a007d to 0x7f0a007f) and inviteSocialGenericMessage
     * (0x7f0a0080) are first-run values. invite_friends, listed right after, holds 0x7f0a0130 in
     * the second run.
     */
    public static final int inviteSmsCancel         = 0x7f0a007d;
    public static final int inviteSmsMessage        = 0x7f0a007e;
    public static final int inviteSmsTitle          = 0x7f0a007f;
    public static final int inviteSocialGenericMessage = 0x7f0a0080;
    public static final int invite_friends          = 0x7f0a0130;
    public static final int invite_from             = 0x7f0a0131;
    public static final int invite_from_lower       = 0x7f0a0132;
    public static final int invite_id_error_caption = 0x7f0a0133;
    public static final int invite_id_error_header  = 0x7f0a0134;
    public static final int invite_id_introduction_caption = 0x7f0a0135;
    public static final int invite_id_introduction_header = 0x7f0a0136;
    public static final int invite_id_not_found_caption = 0x7f0a0137;
    public static final int invite_id_not_found_header = 0x7f0a0138;
    public static final int invite_your_friends     = 0x7f0a0139;
    /**
     * The j8_, jet8_ and jet_8_ constants form one consecutive stretch of twenty-one values, from
     * 0x7f0a013a to 0x7f0a014e, in listing order. jets follows at 0x7f0a014f.
     */
    public static final int j8_fonts_lato_bold      = 0x7f0a013a;
    public static final int j8_fonts_lato_semibold  = 0x7f0a013b;
    public static final int jet8_store              = 0x7f0a013c;
    public static final int jet8_wallet             = 0x7f0a013d;
    public static final int jet_8_asset_preview_accept = 0x7f0a013e;
    public static final int jet_8_asset_preview_cancel = 0x7f0a013f;
    public static final int jet_8_asset_type_collections = 0x7f0a0140;
    public static final int jet_8_asset_type_comics = 0x7f0a0141;
    public static final int jet_8_asset_type_episodeimages = 0x7f0a0142;
    public static final int jet_8_asset_type_episodes = 0x7f0a0143;
    public static final int jet_8_asset_type_frames = 0x7f0a0144;
    public static final int jet_8_asset_type_jingles = 0x7f0a0145;
    public static final int jet_8_asset_type_questions = 0x7f0a0146;
    public static final int jet_8_asset_type_stickers = 0x7f0a0147;
    public static final int jet_8_asset_type_themes  = 0x7f0a0148;
    public static final int jet_8_permission_read_phone_state_rationale = 0x7f0a0149;
    public static final int jet_8_placeholder       = 0x7f0a014a;
    public static final int jet_8_search_menu       = 0x7f0a014b;
    public static final int jet_8_title_assets      = 0x7f0a014c;
    public static final int jet_8_title_search      = 0x7f0a014d;
    public static final int jet_8_view_more         = 0x7f0a014e;
    public static final int jets                    = 0x7f0a014f;
    public static final int joinedGroupMessage      = 0x7f0a0150;
    /**
     * joinedMessage holds the first-run value 0x7f0a0081, although joinedGroupMessage, listed just
     * before it, holds 0x7f0a0150 in the second run.
     */
    public static final int joinedMessage           = 0x7f0a0081;
    public static final int learn                   = 0x7f0a0151;
    public static final int leave_group             = 0x7f0a0152;
    /**
     * The eight library_appupdater_ constants are consecutive, from 0x7f0a0153 to 0x7f0a015a. They
     * are unrelated in value to the appupdater_ block at 0x7f0a005e to 0x7f0a0067.
     */
    public static final int library_appupdater_author = 0x7f0a0153;
    public static final int library_appupdater_authorWebsite = 0x7f0a0154;
    public static final int library_appupdater_isOpenSource = 0x7f0a0155;
    public static final int library_appupdater_libraryDescription = 0x7f0a0156;
    public static final int library_appupdater_libraryName = 0x7f0a0157;
    public static final int library_appupdater_libraryWebsite = 0x7f0a0158;
    public static final int library_appupdater_licenseId = 0x7f0a0159;
    public static final int library_appupdater_repositoryLink = 0x7f0a015a;
    public static final int loadEarlierMessages     = 0x7f0a015b;
    public static final int loading                 = 0x7f0a015c;
    public static final int login_tnc               = 0x7f0a015d;
    public static final int media_sent_by           = 0x7f0a015e;
    public static final int menuDone                = 0x7f0a015f;
    public static final int menuNext                = 0x7f0a0160;
    public static final int menuSkip                = 0x7f0a0161;
    public static final int menu_add_group_member   = 0x7f0a0162;
    public static final int menu_create_group       = 0x7f0a0163;
    /**
     * messageRecording (0x7f0a0164) and messageWait (0x7f0a0165) are listed among the menu and
     * message_menu_ names and numbered by that position. message_menu_copy then continues at
     * 0x7f0a0166.
     */
    public static final int messageRecording        = 0x7f0a0164;
    public static final int messageWait             = 0x7f0a0165;
    public static final int message_menu_copy       = 0x7f0a0166;
    public static final int message_menu_delete     = 0x7f0a0167;
    public static final int message_menu_other      = 0x7f0a0168;
    public static final int message_menu_send_this  = 0x7f0a0169;
    public static final int message_menu_share      = 0x7f0a016a;
    public static final int message_still_loading   = 0x7f0a016b;
    /**
     * The six message_title_ constants run from 0x7f0a016c to 0x7f0a0171, in the order audio,
     * location, photo, sticker, text, video.
     */
    public static final int message_title_audio     = 0x7f0a016c;
    public static final int message_title_location  = 0x7f0a016d;
    public static final int message_title_photo     = 0x7f0a016e;
    public static final int message_title_sticker   = 0x7f0a016f;
    public static final int message_title_text      = 0x7f0a0170;
    public static final int message_title_video     = 0x7f0a0171;
    /**
     * messenger_send_button_text holds 0x7f0a005a in the first run, between
     * common_signin_button_text_long (0x7f0a0059) and place_autocomplete_clear_button
     * (0x7f0a005b).
     */
    public static final int messenger_send_button_text = 0x7f0a005a;
    public static final int more                    = 0x7f0a0172;
    /**
     * newbie (0x7f0a0082) and ok (0x7f0a0083) are consecutive first-run values, although several
     * second-run constants are listed between them.
     */
    public static final int newbie                  = 0x7f0a0082;
    public static final int noGeoMessage            = 0x7f0a0173;
    public static final int noGeoOk                 = 0x7f0a0174;
    public static final int noGeoTitle              = 0x7f0a0175;
    public static final int notification_max_group_reached = 0x7f0a0176;
    public static final int ok                      = 0x7f0a0083;
    public static final int other_invt_desc         = 0x7f0a0177;
    public static final int other_invt_title        = 0x7f0a0178;
    public static final int our_apps                = 0x7f0a0179;
    public static final int phone_invt_desc         = 0x7f0a017a;
    public static final int phone_invt_title        = 0x7f0a017b;
    public static final int place_autocomplete_clear_button = 0x7f0a005b;
    public static final int place_autocomplete_search_hint = 0x7f0a005c;
    public static final int placeholderText         = 0x7f0a017c;
    public static final int profile                 = 0x7f0a017d;
    /**
     * The three profileError constants are first-run values, 0x7f0a0084 to 0x7f0a0086, while
     * profile, listed just above, is the second-run value 0x7f0a017d.
     */
    public static final int profileErrorCancel      = 0x7f0a0084;
    public static final int profileErrorMessage     = 0x7f0a0085;
    public static final int profileErrorTitle       = 0x7f0a0086;
    public static final int pushTextForOneConversation = 0x7f0a017e;
    public static final int pushTextForSeveralConversations = 0x7f0a017f;
    public static final int recording               = 0x7f0a0180;
    public static final int release_to_send         = 0x7f0a0181;
    public static final int remove                  = 0x7f0a0182;
    public static final int search                  = 0x7f0a0183;
    /**
     * searchHint (0x7f0a0087) and search_hint_general (0x7f0a0184) are separate keys in different
     * runs, as are search (0x7f0a0183) and the abc_search_hint constant (0x7f0a000a).
     */
    public static final int searchHint              = 0x7f0a0087;
    public static final int search_hint_general     = 0x7f0a0184;
    public static final int select_country          = 0x7f0a0185;
    public static final int selected_conversations_count = 0x7f0a0186;
    public static final int send_photo_sorry        = 0x7f0a0187;
    public static final int send_video_sorry        = 0x7f0a0188;
    /**
     * The settings constants mix both runs. Thirteen first-run values run from settingsAccount at
     * 0x7f0a0088 to settingsTitle at 0x7f0a0094, while the rest hold second-run values from
     * 0x7f0a0189 to 0x7f0a019f. For example, settingsAccountButton, listed next, is 0x7f0a0189.
     */
    public static final int settingsAccount         = 0x7f0a0088;
    public static final int settingsAccountButton   = 0x7f0a0189;
    public static final int settingsCharacterLimitTitle = 0x7f0a018a;
    public static final int settingsChatButton      = 0x7f0a018b;
    public static final int settingsChatTheme       = 0x7f0a0089;
    public static final int settingsChatTitle       = 0x7f0a008a;
    public static final int settingsConditionsButton = 0x7f0a018c;
    public static final int settingsDeleteAccountButton = 0x7f0a018d;
    public static final int settingsDeleteAccountContent = 0x7f0a018e;
    public static final int settingsDeleteAccountError = 0x7f0a018f;
    public static final int settingsDeleteAccountTitle = 0x7f0a0190;
    public static final int settingsDeleteProgressText = 0x7f0a0191;
    public static final int settingsDiscoverTitle   = 0x7f0a0192;
    public static final int settingsDownloadMedia   = 0x7f0a008b;
    public static final int settingsDownloadMediaSecondary = 0x7f0a0193;
    public static final int settingsLegalTitle      = 0x7f0a0194;
    public static final int settingsLogout          = 0x7f0a008c;
    public static final int settingsLogoutContent   = 0x7f0a008d;
    public static final int settingsLogoutError     = 0x7f0a0195;
    public static final int settingsLogoutOk        = 0x7f0a008e;
    public static final int settingsLogoutTitle     = 0x7f0a008f;
    public static final int settingsNotificationTitle = 0x7f0a0090;
    public static final int settingsOurAppsButton   = 0x7f0a0196;
    public static final int settingsPrivacyButton   = 0x7f0a0197;
    public static final int settingsPushAlert       = 0x7f0a0091;
    public static final int settingsPushSound       = 0x7f0a0092;
    public static final int settingsReceiveSound    = 0x7f0a0093;
    public static final int settingsResetTutorialButton = 0x7f0a0198;
    public static final int settingsSocialButton    = 0x7f0a0199;
    public static final int settingsSocialTitle     = 0x7f0a019a;
    public static final int settingsTitle           = 0x7f0a0094;
    public static final int settingsTitleGeneral    = 0x7f0a019b;
    public static final int settingsTorpedoActivation = 0x7f0a019c;
    public static final int settingsTutorialTitle   = 0x7f0a019d;
    public static final int settingsVibration       = 0x7f0a019e;
    public static final int settingsVibrationSecondary = 0x7f0a019f;
    /**
     * shareSocialTitle (0x7f0a01a0) follows settingsVibrationSecondary's 0x7f0a019f, so the second
     * run continues unbroken past the settings block.
     */
    public static final int shareSocialTitle        = 0x7f0a01a0;
    public static final int shipped_ffmpeg_version  = 0x7f0a01a1;
    public static final int smsInviteErrorMessage   = 0x7f0a01a2;
    public static final int some_permission_denied  = 0x7f0a01a3;
    public static final int something_went_wrong    = 0x7f0a01a4;
    public static final int source_from_camera      = 0x7f0a01a5;
    public static final int source_from_gallery     = 0x7f0a01a6;
    public static final int spin_mode               = 0x7f0a01a7;
    /**
     * status_bar_notification_info_overflow holds 0x7f0a005d, the first-run value immediately
     * before appupdater_btn_disable's 0x7f0a005e.
     */
    public static final int status_bar_notification_info_overflow = 0x7f0a005d;
    /**
     * The three stickerCollection constants (0x7f0a01a8 to 0x7f0a01aa) and stickers (0x7f0a01ab)
     * are consecutive second-run values.
     */
    public static final int stickerCollectionDownload = 0x7f0a01a8;
    public static final int stickerCollectionFree   = 0x7f0a01a9;
    public static final int stickerCollectionPurchase = 0x7f0a01aa;
    public static final int stickers                = 0x7f0a01ab;
    public static final int subtitle_writing        = 0x7f0a01ac;
    /**
     * The sixteen summary constants are consecutive, from 0x7f0a01ad to 0x7f0a01bc. There are five
     * Group entries, six Other entries and five You entries; only the Other set includes a Text
     * variant.
     */
    public static final int summaryGroupAudio       = 0x7f0a01ad;
    public static final int summaryGroupImage       = 0x7f0a01ae;
    public static final int summaryGroupLocation    = 0x7f0a01af;
    public static final int summaryGroupSticker     = 0x7f0a01b0;
    public static final int summaryGroupVideo       = 0x7f0a01b1;
    public static final int summaryOtherAudio       = 0x7f0a01b2;
    public static final int summaryOtherImage       = 0x7f0a01b3;
    public static final int summaryOtherLocation    = 0x7f0a01b4;
    public static final int summaryOtherSticker     = 0x7f0a01b5;
    public static final int summaryOtherText        = 0x7f0a01b6;
    public static final int summaryOtherVideo       = 0x7f0a01b7;
    public static final int summaryYouAudio         = 0x7f0a01b8;
    public static final int summaryYouImage         = 0x7f0a01b9;
    public static final int summaryYouLocation      = 0x7f0a01ba;
    public static final int summaryYouSticker       = 0x7f0a01bb;
    public static final int summaryYouVideo         = 0x7f0a01bc;
    public static final int ten_seconds             = 0x7f0a01bd;
    public static final int text_copied             = 0x7f0a01be;
    public static final int themesFree              = 0x7f0a01bf;
    public static final int themesSelected          = 0x7f0a01c0;
    public static final int themesTitle             = 0x7f0a01c1;
    /**
     * The thirteen tutorial_description_ constants (0x7f0a01c2 to 0x7f0a01ce) and the thirteen
     * tutorial_title_ constants (0x7f0a01cf to 0x7f0a01db) list the same topics in the same order.
     * In this listing each title therefore equals its description plus 13: audio's 0x7f0a01c2
     * becomes 0x7f0a01cf, and welcome's 0x7f0a01ce becomes 0x7f0a01db.
     */
    public static final int tutorial_description_audio = 0x7f0a01c2;
    public static final int tutorial_description_avatar = 0x7f0a01c3;
    public static final int tutorial_description_location = 0x7f0a01c4;
    public static final int tutorial_description_menu = 0x7f0a01c5;
    public static final int tutorial_description_photo = 0x7f0a01c6;
    public static final int tutorial_description_profile = 0x7f0a01c7;
    public static final int tutorial_description_status = 0x7f0a01c8;
    public static final int tutorial_description_stickers = 0x7f0a01c9;
    public static final int tutorial_description_swipeleft = 0x7f0a01ca;
    public static final int tutorial_description_themes = 0x7f0a01cb;
    public static final int tutorial_description_torpedo = 0x7f0a01cc;
    public static final int tutorial_description_video = 0x7f0a01cd;
    public static final int tutorial_description_welcome = 0x7f0a01ce;
    public static final int tutorial_title_audio    = 0x7f0a01cf;
    public static final int tutorial_title_avatar   = 0x7f0a01d0;
    public static final int tutorial_title_location = 0x7f0a01d1;
    public static final int tutorial_title_menu     = 0x7f0a01d2;
    public static final int tutorial_title_photo    = 0x7f0a01d3;
    public static final int tutorial_title_profile  = 0x7f0a01d4;
    public static final int tutorial_title_status   = 0x7f0a01d5;
    public static final int tutorial_title_stickers = 0x7f0a01d6;
    public static final int tutorial_title_swipeleft = 0x7f0a01d7;
    public static final int tutorial_title_themes   = 0x7f0a01d8;
    public static final int tutorial_title_torpedo  = 0x7f0a01d9;
    public static final int tutorial_title_video    = 0x7f0a01da;
    public static final int tutorial_title_welcome  = 0x7f0a01db;
    /**
     * The six twitter constants with camel-case names are first-run values, 0x7f0a0095 to
     * 0x7f0a009a. twitter_invt_desc and twitter_invt_title, listed after them, hold second-run
     * values 0x7f0a01dc and 0x7f0a01dd.
     */
    public static final int twitterInvite           = 0x7f0a0095;
    public static final int twitterInviteButton     = 0x7f0a0096;
    public static final int twitterInviteTitle      = 0x7f0a0097;
    public static final int twitterNumberOfSelected = 0x7f0a0098;
    public static final int twitterNumberSelected   = 0x7f0a0099;
    public static final int twitterZeroSelected     = 0x7f0a009a;
    public static final int twitter_invt_desc       = 0x7f0a01dc;
    public static final int twitter_invt_title      = 0x7f0a01dd;
    public static final int unblock_conversation    = 0x7f0a01de;
    /**
     * The ten updateChecker_ constants are consecutive, from 0x7f0a01df to 0x7f0a01e8.
     * update_status follows at 0x7f0a01e9.
     */
    public static final int updateChecker_dialog_alertAfterDismiss = 0x7f0a01df;
    public static final int updateChecker_dialog_negativeButton = 0x7f0a01e0;
    public static final int updateChecker_dialog_neutralButton = 0x7f0a01e1;
    public static final int updateChecker_dialog_positiveButton = 0x7f0a01e2;
    public static final int updateChecker_label_downloadFor = 0x7f0a01e3;
    public static final int updateChecker_notice_newUpdateAvailable = 0x7f0a01e4;
    public static final int updateChecker_notif_label_downloadFor = 0x7f0a01e5;
    public static final int updateChecker_notif_title = 0x7f0a01e6;
    public static final int updateChecker_storeName_amazonStore = 0x7f0a01e7;
    public static final int updateChecker_storeName_googlePlay = 0x7f0a01e8;
    public static final int update_status           = 0x7f0a01e9;
    public static final int useJetsAvatarDesc       = 0x7f0a01ea;
    /**
     * The userProfile constants are first-run values from 0x7f0a009b to 0x7f0a009f, except
     * userProfileFullname, which holds the second-run value 0x7f0a01eb even though it is listed
     * among them.
     */
    public static final int userProfileAddPhoto     = 0x7f0a009b;
    public static final int userProfileFullname     = 0x7f0a01eb;
    public static final int userProfileSave         = 0x7f0a009c;
    public static final int userProfileSelectSource = 0x7f0a009d;
    public static final int userProfileTap          = 0x7f0a009e;
    public static final int userProfileUsername     = 0x7f0a009f;
    public static final int verify                  = 0x7f0a01ec;
    public static final int video_player_start_time = 0x7f0a01ed;
    public static final int video_playing_error_encountered = 0x7f0a01ee;
    public static final int video_still_processing  = 0x7f0a01ef;
    /**
     * The eight welcomePhoneNumber constants (0x7f0a00a0 to 0x7f0a00a7) and the five
     * welcomeValidate constants (0x7f0a00a8 to 0x7f0a00ac) are consecutive first-run values that
     * end just before the cube_ptr_ block at 0x7f0a00ad.
     */
    public static final int welcomePhoneNumberDialogContent = 0x7f0a00a0;
    public static final int welcomePhoneNumberDialogOk = 0x7f0a00a1;
    public static final int welcomePhoneNumberDialogTitle = 0x7f0a00a2;
    public static final int welcomePhoneNumberErrorContent = 0x7f0a00a3;
    public static final int welcomePhoneNumberErrorTitle = 0x7f0a00a4;
    public static final int welcomePhoneNumberHint  = 0x7f0a00a5;
    public static final int welcomePhoneNumberInfoText = 0x7f0a00a6;
    public static final int welcomePhoneNumberVerify = 0x7f0a00a7;
    public static final int welcomeValidateCallMe   = 0x7f0a00a8;
    public static final int welcomeValidateCallMeNow = 0x7f0a00a9;
    public static final int welcomeValidateHint     = 0x7f0a00aa;
    public static final int welcomeValidateInfo     = 0x7f0a00ab;
    public static final int welcomeValidateTitle    = 0x7f0a00ac;
    /**
     * welcome_create_profile_header holds 0x7f0a01f0 (2131361792 + 496 = 2131362288), the largest
     * value here. With 497 constants listed and values running from 0x7f0a0000 to 0x7f0a01f0, a
     * new constant given a value inside that span would share a key with an existing field.
     */
    public static final int welcome_create_profile_header = 0x7f0a01f0;

}
