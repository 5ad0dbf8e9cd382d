/*
 * Maps dimension resource names to the integer IDs Android uses to find them. Each field is a
 * public static final int whose value is a lookup key into the app's packaged resource table,
 * never a size itself. Code hands a field to a Resources method such as getDimension or
 * getDimensionPixelSize, which reads the real measurement for the current screen density and
 * configuration. The class has no methods and no mutable state, so no call order applies. What
 * must hold is that every number here matches a dimension entry in the resource table shipped with
 * the app.
 */
package com.fenranor.mobile;

/**
 * The class is final and declares no constructor, so Java supplies a public no-argument one; an
 * instance would carry nothing, since every member is static, and callers read fields as
 * R$dimen.name. Each field is a constant variable, a final primitive with a constant initializer,
 * so javac copies its number into every class that reads it. Editing a value here therefore
 * changes nothing in callers already built until they are rebuilt too. The same property lets
 * these fields serve as switch case labels and annotation arguments.
 */
public final class R$dimen {
	/**
	 * Fields are listed by name, not by value, so position says nothing about the number. This one
	 * is 2131492885, the next is 2131492865 and the one after is 2131492886. Code that needs these
	 * IDs ordered or searched must sort them by value itself.
	 */
	public static final int abc_action_bar_content_inset_material = 2131492885;
	public static final int abc_action_bar_default_height_material = 2131492865;
	public static final int abc_action_bar_default_padding_end_material = 2131492886;
	public static final int abc_action_bar_default_padding_start_material = 2131492887;
	public static final int abc_action_bar_icon_vertical_padding_material = 2131492900;
	public static final int abc_action_bar_overflow_padding_end_material = 2131492901;
	public static final int abc_action_bar_overflow_padding_start_material = 2131492902;
	public static final int abc_action_bar_progress_bar_size = 2131492866;
	public static final int abc_action_bar_stacked_max_height = 2131492903;
	public static final int abc_action_bar_stacked_tab_max_width = 2131492904;
	public static final int abc_action_bar_subtitle_bottom_margin_material = 2131492905;
	public static final int abc_action_bar_subtitle_top_margin_material = 2131492906;
	public static final int abc_action_button_min_height_material = 2131492907;
	public static final int abc_action_button_min_width_material = 2131492908;
	public static final int abc_action_button_min_width_overflow_material = 2131492909;
	/**
	 * This field holds the lowest value in the class. Across all fields the values fill the range
	 * 2131492864 to 2131493202 with no gaps and no two alike. Both ends stay below
	 * Integer.MAX_VALUE of 2147483647, so every value is positive and fits an int without
	 * overflow.
	 */
	public static final int abc_alert_dialog_button_bar_height = 2131492864;
	public static final int abc_button_inset_horizontal_material = 2131492910;
	public static final int abc_button_inset_vertical_material = 2131492911;
	public static final int abc_button_padding_horizontal_material = 2131492912;
	public static final int abc_button_padding_vertical_material = 2131492913;
	/**
	 * The IDs from 2131492864 to 2131492899 are scattered through the alphabet rather than
	 * following name order. For example, this field is 2131492869, chatBoxFont is 2131492877,
	 * recordBtnSize is 2131492881 and userprofile_top_padding is 2131492899. From 2131492900 on,
	 * each next field in name order that lies outside that low block takes the next number up.
	 */
	public static final int abc_config_prefDialogWidth = 2131492869;
	public static final int abc_control_corner_material = 2131492914;
	public static final int abc_control_inset_material = 2131492915;
	public static final int abc_control_padding_material = 2131492916;
	public static final int abc_dialog_fixed_height_major = 2131492870;
	public static final int abc_dialog_fixed_height_minor = 2131492871;
	public static final int abc_dialog_fixed_width_major = 2131492872;
	public static final int abc_dialog_fixed_width_minor = 2131492873;
	public static final int abc_dialog_list_padding_vertical_material = 2131492917;
	public static final int abc_dialog_min_width_major = 2131492874;
	public static final int abc_dialog_min_width_minor = 2131492875;
	public static final int abc_dialog_padding_material = 2131492918;
	public static final int abc_dialog_padding_top_material = 2131492919;
	/**
	 * abc_disabled_alpha_material_dark and _light are entries separate from
	 * disabled_alpha_material_dark and _light further down, with IDs 2131493073 and 2131493074.
	 * Each of the four is looked up on its own, and nothing in this class makes two of them
	 * resolve to the same value.
	 */
	public static final int abc_disabled_alpha_material_dark = 2131492920;
	public static final int abc_disabled_alpha_material_light = 2131492921;
	public static final int abc_dropdownitem_icon_width = 2131492922;
	public static final int abc_dropdownitem_text_padding_left = 2131492923;
	public static final int abc_dropdownitem_text_padding_right = 2131492924;
	public static final int abc_edit_text_inset_bottom_material = 2131492925;
	public static final int abc_edit_text_inset_horizontal_material = 2131492926;
	public static final int abc_edit_text_inset_top_material = 2131492927;
	public static final int abc_floating_window_z = 2131492928;
	public static final int abc_list_item_padding_horizontal_material = 2131492929;
	public static final int abc_panel_menu_list_width = 2131492930;
	public static final int abc_search_view_preferred_width = 2131492931;
	public static final int abc_search_view_text_min_width = 2131492876;
	public static final int abc_seekbar_track_background_height_material = 2131492932;
	public static final int abc_seekbar_track_progress_height_material = 2131492933;
	public static final int abc_select_dialog_padding_start_material = 2131492934;
	public static final int abc_switch_padding = 2131492896;
	/**
	 * The fourteen abc_text_size_ fields from body_1 to subhead hold the consecutive numbers
	 * 2131492935 to 2131492948, and title_material follows at 2131492949. The two _toolbar fields
	 * sorted between them hold 2131492867 and 2131492868 instead. Stepping from one ID to the next
	 * by adding one therefore never reaches the _toolbar pair.
	 */
	public static final int abc_text_size_body_1_material = 2131492935;
	public static final int abc_text_size_body_2_material = 2131492936;
	public static final int abc_text_size_button_material = 2131492937;
	public static final int abc_text_size_caption_material = 2131492938;
	public static final int abc_text_size_display_1_material = 2131492939;
	public static final int abc_text_size_display_2_material = 2131492940;
	public static final int abc_text_size_display_3_material = 2131492941;
	public static final int abc_text_size_display_4_material = 2131492942;
	public static final int abc_text_size_headline_material = 2131492943;
	public static final int abc_text_size_large_material = 2131492944;
	public static final int abc_text_size_medium_material = 2131492945;
	public static final int abc_text_size_menu_material = 2131492946;
	public static final int abc_text_size_small_material = 2131492947;
	public static final int abc_text_size_subhead_material = 2131492948;
	public static final int abc_text_size_subtitle_material_toolbar = 2131492867;
	public static final int abc_text_size_title_material = 2131492949;
	public static final int abc_text_size_title_material_toolbar = 2131492868;
	/**
	 * The three common lookups differ in rounding. getDimension returns the float pixel value,
	 * getDimensionPixelOffset truncates it, and getDimensionPixelSize rounds it and keeps any
	 * nonzero result at least one pixel. For a stored 1.5 px they give 1.5, 1 and 2. For 0.3 px
	 * they give 0.3, 0 and 1.
	 */
	public static final int activity_horizontal_margin = 2131492950;
	public static final int activity_margin_big = 2131492951;
	public static final int activity_margin_extra_big = 2131492952;
	public static final int activity_margin_extra_small = 2131492953;
	public static final int activity_margin_small = 2131492954;
	public static final int activity_vertical_margin = 2131492955;
	public static final int audio_bubble_cue_size = 2131492956;
	public static final int autosend_layout_size = 2131492957;
	public static final int avatarSearchTextSize = 2131492958;
	public static final int avatarTextSize = 2131492959;
	public static final int border_width = 2131492960;
	public static final int bubble_horizontal_margin = 2131492961;
	/**
	 * The bubble_ portrait and landscape fields come in height and width pairs with adjacent IDs,
	 * height first: landscape_16_9 height is 2131492962 and width is 2131492963. The class does
	 * not link the two, so code that needs both reads each field by name.
	 */
	public static final int bubble_landscape_16_9_height = 2131492962;
	public static final int bubble_landscape_16_9_width = 2131492963;
	public static final int bubble_landscape_4_3_height = 2131492964;
	public static final int bubble_landscape_4_3_width = 2131492965;
	public static final int bubble_portrait_16_9_height = 2131492966;
	public static final int bubble_portrait_16_9_width = 2131492967;
	public static final int bubble_portrait_4_3_height = 2131492968;
	public static final int bubble_portrait_4_3_width = 2131492969;
	public static final int bubble_squared_dimen = 2131492970;
	public static final int cardview_compat_inset_shadow = 2131492971;
	public static final int cardview_default_elevation = 2131492972;
	public static final int cardview_default_radius = 2131492973;
	/**
	 * Names mix camelCase and underscores, and the listing follows character-code order, in which
	 * capital letters come before the underscore. That is why chatButtonMargin, with 'B', precedes
	 * chat_edittext_height, with '_'. Field names are case-sensitive, so chatBoxFont and a
	 * differently cased spelling would be different identifiers.
	 */
	public static final int chatBoxFont = 2131492877;
	public static final int chatBoxMinHeight = 2131492878;
	public static final int chatButtonMargin = 2131492974;
	public static final int chat_edittext_height = 2131492975;
	public static final int chat_edittext_height_with_bar = 2131492976;
	public static final int chat_edittext_overlay_bottom = 2131492977;
	public static final int chat_edittext_overlay_left = 2131492978;
	public static final int chat_edittext_overlay_round_corner = 2131492979;
	public static final int chat_edittext_overlay_top = 2131492980;
	public static final int chat_edittext_round_corner = 2131492981;
	public static final int chat_list_divider_height = 2131492982;
	public static final int chat_list_padding = 2131492983;
	public static final int chat_margin = 2131492984;
	public static final int chat_msg_avatar_size = 2131492985;
	public static final int chat_stickers_size = 2131492879;
	public static final int chat_text_margin = 2131492986;
	public static final int chat_text_size = 2131492987;
	/**
	 * An ID here names a dimension entry, so it must be read with a dimension method. Handing
	 * circleSize, 2131492880, to a method that expects another resource type, such as getColor or
	 * getString, fails with Resources.NotFoundException. Using the number itself as a pixel size
	 * would give a width of over two billion.
	 */
	public static final int circleSize = 2131492880;
	public static final int circle_img_stroke = 2131492988;
	public static final int circular_connection_size = 2131492989;
	public static final int circular_image_size = 2131492990;
	public static final int circular_margin_bottom = 2131492991;
	public static final int circular_margin_left = 2131492992;
	public static final int coin_connection_size = 2131492993;
	/**
	 * The thirty com_accountkit_ fields hold the unbroken run 2131492994 to 2131493023. The class
	 * has no nesting, so a group like this is marked only by its name prefix.
	 */
	public static final int com_accountkit_agreement_text_size = 2131492994;
	public static final int com_accountkit_button_text_size = 2131492995;
	public static final int com_accountkit_content_margin_bottom = 2131492996;
	public static final int com_accountkit_content_margin_end = 2131492997;
	public static final int com_accountkit_content_margin_start = 2131492998;
	public static final int com_accountkit_content_max_width = 2131492999;
	public static final int com_accountkit_content_min_height = 2131493000;
	public static final int com_accountkit_country_code_text_size = 2131493001;
	public static final int com_accountkit_icon_container_padding_bottom = 2131493002;
	public static final int com_accountkit_icon_container_padding_top = 2131493003;
	public static final int com_accountkit_input_border = 2131493004;
	public static final int com_accountkit_input_corner_radius = 2131493005;
	public static final int com_accountkit_input_spacing = 2131493006;
	public static final int com_accountkit_input_text_padding_bottom = 2131493007;
	public static final int com_accountkit_input_text_padding_end = 2131493008;
	public static final int com_accountkit_input_text_padding_start = 2131493009;
	public static final int com_accountkit_input_text_padding_top = 2131493010;
	public static final int com_accountkit_input_text_size = 2131493011;
	public static final int com_accountkit_progress_bar_size = 2131493012;
	public static final int com_accountkit_spacer_normal = 2131493013;
	public static final int com_accountkit_spinner_item_padding_bottom = 2131493014;
	public static final int com_accountkit_spinner_item_padding_end = 2131493015;
	public static final int com_accountkit_spinner_item_padding_start = 2131493016;
	public static final int com_accountkit_spinner_item_padding_top = 2131493017;
	public static final int com_accountkit_spinner_triangle_margin = 2131493018;
	public static final int com_accountkit_text_size = 2131493019;
	public static final int com_accountkit_title_min_height = 2131493020;
	public static final int com_accountkit_title_text_size = 2131493021;
	public static final int com_accountkit_vertical_spacer_large_height = 2131493022;
	public static final int com_accountkit_vertical_spacer_small_height = 2131493023;
	/**
	 * The nineteen com_facebook_ fields run from 2131493024 to 2131493042 without a break, and
	 * connection_circle_radius resumes the sequence at 2131493043.
	 */
	public static final int com_facebook_likeboxcountview_border_radius = 2131493024;
	public static final int com_facebook_likeboxcountview_border_width = 2131493025;
	public static final int com_facebook_likeboxcountview_caret_height = 2131493026;
	public static final int com_facebook_likeboxcountview_caret_width = 2131493027;
	public static final int com_facebook_likeboxcountview_text_padding = 2131493028;
	public static final int com_facebook_likeboxcountview_text_size = 2131493029;
	public static final int com_facebook_likeview_edge_padding = 2131493030;
	public static final int com_facebook_likeview_internal_padding = 2131493031;
	public static final int com_facebook_likeview_text_size = 2131493032;
	public static final int com_facebook_profilepictureview_preset_size_large = 2131493033;
	public static final int com_facebook_profilepictureview_preset_size_normal = 2131493034;
	public static final int com_facebook_profilepictureview_preset_size_small = 2131493035;
	public static final int com_facebook_share_button_compound_drawable_padding = 2131493036;
	public static final int com_facebook_share_button_padding_bottom = 2131493037;
	public static final int com_facebook_share_button_padding_left = 2131493038;
	public static final int com_facebook_share_button_padding_right = 2131493039;
	public static final int com_facebook_share_button_padding_top = 2131493040;
	public static final int com_facebook_share_button_text_size = 2131493041;
	public static final int com_facebook_tooltip_horizontal_padding = 2131493042;
	public static final int connection_circle_radius = 2131493043;
	public static final int contact_info_card_padding = 2131493044;
	public static final int contact_info_card_report_bottom_margin = 2131493045;
	public static final int contact_info_card_report_top_margin = 2131493046;
	public static final int contact_info_card_width = 2131493047;
	public static final int conversation_counter_padding = 2131493048;
	public static final int custom_action_bar_height = 2131493049;
	public static final int default_circle_indicator_radius = 2131493050;
	public static final int default_circle_indicator_stroke_width = 2131493051;
	/**
	 * Of the twenty-nine design_ fields, twenty-one run from 2131493052 to 2131493072 in name
	 * order. The other eight, design_navigation_max_width, the six snackbar fields outside that
	 * run and design_tab_scrollable_min_width, take 2131492888 to 2131492895 from the low block.
	 */
	public static final int design_appbar_elevation = 2131493052;
	public static final int design_bottom_sheet_modal_elevation = 2131493053;
	public static final int design_bottom_sheet_modal_peek_height = 2131493054;
	public static final int design_fab_border_width = 2131493055;
	public static final int design_fab_elevation = 2131493056;
	public static final int design_fab_image_size = 2131493057;
	public static final int design_fab_size_mini = 2131493058;
	public static final int design_fab_size_normal = 2131493059;
	public static final int design_fab_translation_z_pressed = 2131493060;
	public static final int design_navigation_elevation = 2131493061;
	public static final int design_navigation_icon_padding = 2131493062;
	public static final int design_navigation_icon_size = 2131493063;
	public static final int design_navigation_max_width = 2131492888;
	public static final int design_navigation_padding_bottom = 2131493064;
	public static final int design_navigation_separator_vertical_padding = 2131493065;
	public static final int design_snackbar_action_inline_max_width = 2131492889;
	public static final int design_snackbar_background_corner_radius = 2131492890;
	public static final int design_snackbar_elevation = 2131493066;
	public static final int design_snackbar_extra_spacing_horizontal = 2131492891;
	public static final int design_snackbar_max_width = 2131492892;
	public static final int design_snackbar_min_width = 2131492893;
	public static final int design_snackbar_padding_horizontal = 2131493067;
	public static final int design_snackbar_padding_vertical = 2131493068;
	public static final int design_snackbar_padding_vertical_2lines = 2131492894;
	public static final int design_snackbar_text_size = 2131493069;
	public static final int design_tab_max_width = 2131493070;
	public static final int design_tab_scrollable_min_width = 2131492895;
	public static final int design_tab_text_size = 2131493071;
	public static final int design_tab_text_size_2line = 2131493072;
	public static final int disabled_alpha_material_dark = 2131493073;
	public static final int disabled_alpha_material_light = 2131493074;
	public static final int divider_height = 2131493075;
	public static final int divider_padding = 2131493076;
	public static final int editTextMinSize = 2131493077;
	public static final int edit_icon_margin = 2131493078;
	public static final int expand_size = 2131493079;
	public static final int fab_actions_spacing = 2131493080;
	public static final int fab_icon_size = 2131493081;
	public static final int fab_min_significant_scroll = 2131493082;
	public static final int fab_mini_shadow_size = 2131493083;
	public static final int fab_plus_icon_size = 2131493084;
	public static final int fab_plus_icon_stroke = 2131493085;
	public static final int fab_shadow_offset = 2131493086;
	public static final int fab_shadow_radius = 2131493087;
	public static final int fab_shadow_size = 2131493088;
	public static final int fab_size_mini = 2131493089;
	public static final int fab_size_normal = 2131493090;
	public static final int fab_stroke_width = 2131493091;
	public static final int flag_padding = 2131493092;
	/**
	 * The eight font_ fields hold 2131493093 to 2131493100 in name order. Their order by number
	 * follows the spelling of the suffix, so it does not rank the sizes the entries resolve to;
	 * only the resource table sets those.
	 */
	public static final int font_large = 2131493093;
	public static final int font_medium = 2131493094;
	public static final int font_small = 2131493095;
	public static final int font_xlarge = 2131493096;
	public static final int font_xmedium = 2131493097;
	public static final int font_xsmall = 2131493098;
	public static final int font_xxsmall = 2131493099;
	public static final int font_xxxsmall = 2131493100;
	public static final int header_bottom_padding = 2131492897;
	public static final int header_text_size = 2131493101;
	public static final int header_top_padding = 2131492898;
	public static final int highlight_alpha_material_colored = 2131493102;
	public static final int highlight_alpha_material_dark = 2131493103;
	public static final int highlight_alpha_material_light = 2131493104;
	public static final int ic_size_big = 2131493105;
	public static final int item_margin = 2131493106;
	public static final int item_touch_helper_max_drag_scroll_per_frame = 2131493107;
	public static final int item_touch_helper_swipe_escape_max_velocity = 2131493108;
	public static final int item_touch_helper_swipe_escape_velocity = 2131493109;
	public static final int j8_profile_height = 2131493110;
	public static final int jet_8_asset_preview_button_size = 2131493111;
	public static final int jet_8_padding_offet = 2131493112;
	public static final int jet_8_padding_offet_large = 2131493113;
	public static final int jet_8_padding_offet_small = 2131493114;
	public static final int load_messages_padding_horizonal = 2131493115;
	public static final int load_messages_padding_vertical = 2131493116;
	public static final int login_text_jets_header = 2131493117;
	public static final int mail_edit_text = 2131493118;
	public static final int main_text_size = 2131493119;
	/**
	 * The nineteen margin_ fields run from 2131493120 to 2131493138. Some names carry a dp figure,
	 * but the value each resolves to comes from the resource table at run time, scaled for the
	 * display's density, never from the field name.
	 */
	public static final int margin_13dp = 2131493120;
	public static final int margin_14dp = 2131493121;
	public static final int margin_6dp = 2131493122;
	public static final int margin_9dp = 2131493123;
	public static final int margin_large = 2131493124;
	public static final int margin_medium = 2131493125;
	/**
	 * If an entry holds a negative measurement, getDimensionPixelSize rounds away from zero and
	 * getDimensionPixelOffset truncates toward zero. For -1.5 px they give -2 and -1, and
	 * getDimension gives -1.5.
	 */
	public static final int margin_neg_2dp = 2131493126;
	public static final int margin_neg_4dp = 2131493127;
	public static final int margin_setting_item = 2131493128;
	public static final int margin_small = 2131493129;
	public static final int margin_xlarge = 2131493130;
	public static final int margin_xmedium = 2131493131;
	public static final int margin_xsmall = 2131493132;
	public static final int margin_xxlarge = 2131493133;
	public static final int margin_xxlarge2 = 2131493134;
	public static final int margin_xxmedium = 2131493135;
	public static final int margin_xxsmall = 2131493136;
	public static final int margin_xxxlarge = 2131493137;
	public static final int margin_xxxsmall = 2131493138;
	public static final int media_height = 2131493139;
	public static final int media_padding = 2131493140;
	public static final int medium_text_size = 2131493141;
	public static final int messageStatusHeight = 2131493142;
	public static final int messageStatusIndicatorSize = 2131493143;
	public static final int messageStatusSeparatorSize = 2131493144;
	public static final int message_status_size = 2131493145;
	public static final int notification_large_icon_height = 2131493146;
	public static final int notification_large_icon_width = 2131493147;
	public static final int notification_subtext_size = 2131493148;
	public static final int padding_small = 2131493149;
	public static final int padding_xxsmall = 2131493150;
	public static final int padding_xxxsmall = 2131493151;
	public static final int padding_xxxxsmall = 2131493152;
	public static final int padding_xxxxxsmall = 2131493153;
	/**
	 * The ten place_autocomplete_ fields hold the run 2131493154 to 2131493163. regular_icon_size
	 * continues at 2131493164, because recordBtnSize between them belongs to the low block at
	 * 2131492881.
	 */
	public static final int place_autocomplete_button_padding = 2131493154;
	public static final int place_autocomplete_powered_by_google_height = 2131493155;
	public static final int place_autocomplete_powered_by_google_start = 2131493156;
	public static final int place_autocomplete_prediction_height = 2131493157;
	public static final int place_autocomplete_prediction_horizontal_margin = 2131493158;
	public static final int place_autocomplete_prediction_primary_text = 2131493159;
	public static final int place_autocomplete_prediction_secondary_text = 2131493160;
	public static final int place_autocomplete_progress_horizontal_margin = 2131493161;
	public static final int place_autocomplete_progress_size = 2131493162;
	public static final int place_autocomplete_separator_start = 2131493163;
	public static final int recordBtnSize = 2131492881;
	public static final int regular_icon_size = 2131493164;
	public static final int search_text_size = 2131493165;
	public static final int secondary_text_size = 2131493166;
	public static final int settings_header_height = 2131493167;
	public static final int settings_seek_padding = 2131493168;
	public static final int shadow_width = 2131493169;
	public static final int slidingmenu_offset = 2131493170;
	public static final int slidingmenu_right_offset = 2131493171;
	public static final int smallCircleSize = 2131492882;
	public static final int small_text = 2131492883;
	/**
	 * The six static_bubble_ fields run from 2131493172 to 2131493177. smallCircleSize and
	 * small_text, which sort just before them, hold 2131492882 and 2131492883.
	 */
	public static final int static_bubble_content_height = 2131493172;
	public static final int static_bubble_content_margin = 2131493173;
	public static final int static_bubble_content_width = 2131493174;
	public static final int static_bubble_height = 2131493175;
	public static final int static_bubble_width = 2131493176;
	public static final int static_bubble_width_delta = 2131493177;
	public static final int stickerCollectionImageSize = 2131493178;
	public static final int stickerDetailAcquire = 2131493179;
	public static final int stickerDetailCircleTextPadding = 2131493180;
	public static final int stickerDetailTextPadding = 2131493181;
	public static final int stickerPadding = 2131493182;
	public static final int stickerSize = 2131493183;
	public static final int stickerTagHeight = 2131493184;
	public static final int sticker_menu_padding = 2131493185;
	public static final int stickersColumnWidth = 2131493186;
	public static final int stickersDetailCircleTextSize = 2131493187;
	public static final int stickersPane = 2131493188;
	public static final int theme_flag_right_padding = 2131493189;
	public static final int theme_flag_top_padding = 2131493190;
	public static final int theme_padding = 2131493191;
	public static final int time_text_size = 2131493192;
	public static final int transparent_gap_size = 2131493193;
	public static final int unread_count_text_size = 2131493194;
	public static final int unread_messages_size = 2131493195;
	public static final int user_picture_size = 2131492884;
	public static final int user_profile_margin_bottom = 2131493196;
	public static final int user_profile_width = 2131493197;
	public static final int user_status_padding_top = 2131493198;
	public static final int userprofile_top_padding = 2131492899;
	public static final int username_bottom_margin = 2131493199;
	public static final int username_horizontal_margin = 2131493200;
	public static final int username_vertical_margin = 2131493201;
	/**
	 * This field is last by name and highest by value, 2131493202. Since 2131493202 minus
	 * 2131492864 plus one is 339, the count of fields in the class, and no value repeats, the
	 * range has no gaps.
	 */
	public static final int video_border = 2131493202;
}
