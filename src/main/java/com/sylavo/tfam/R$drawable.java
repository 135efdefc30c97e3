/*
 * Holds one int constant per drawable name, for code elsewhere to pass wherever a drawable
 * resource ID is expected; the class has no logic, no state and no instances, and it calls
 * nothing. The 581 values run without gaps from 2131230754 to 2131231334, rising by one from each
 * field to the next in the order the names sort, so no two fields share a value and each value
 * maps back to exactly one name. Every field is a static final int set from a literal, so the
 * compiler copies the number into each class that reads it, and a changed value only reaches
 * callers once they are recompiled.
 */
package com.sylavo.tfam;

/**
 * Contains references to drawable resources for the application.
 */
public final class R$drawable {

    /**
     * Private constructor to prevent instantiation of this utility class.
     */
    private R$drawable() {
    }

    /**
     * Lowest value in the table. Each later field adds one, so a field's place in the run can be
     * read off by subtraction; for example abc_btn_check_material at 2131230757 is 3 past this
     * value and sits three fields down. These offsets describe this listing only. If a name were
     * inserted with the next value in sort order, every later value would move up by one, and
     * anything that saved a raw number instead of reading the field would then point at a
     * different name.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230754;
    public static final int abc_action_bar_item_background_material = 2131230755;
    public static final int abc_btn_borderless_material = 2131230756;
    public static final int abc_btn_check_material = 2131230757;
    /**
     * Here the _anim name comes one above its base name, 2131230758 against 2131230757, because a
     * name that extends another sorts right after it. The _to_on_ names follow at 2131230759 and
     * 2131230760 since m sorts before t.
     */
    public static final int abc_btn_check_material_anim = 2131230758;
    /**
     * The _000 and _015 suffixes are part of the names, ordered as text. They have no numeric
     * effect on the values, which still just count up by one.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230759;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230760;
    public static final int abc_btn_colored_material = 2131230761;
    public static final int abc_btn_default_mtrl_shape = 2131230762;
    public static final int abc_btn_radio_material = 2131230763;
    public static final int abc_btn_radio_material_anim = 2131230764;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230765;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230766;
    /**
     * Zero-padded suffixes such as 00001 and 00012 keep text order equal to numeric order, so
     * these two land at 2131230767 and 2131230768 in the order their numbers suggest.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230767;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230768;
    public static final int abc_cab_background_internal_bg = 2131230769;
    public static final int abc_cab_background_top_material = 2131230770;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230771;
    public static final int abc_control_background_material = 2131230772;
    public static final int abc_dialog_material_background = 2131230773;
    public static final int abc_edit_text_material = 2131230774;
    /**
     * abc_ic_ab_back_material at 2131230775 comes before abc_ic_arrow_drop_right_black_24dp at
     * 2131230776 because b sorts before r in the third letter after ic_.
     */
    public static final int abc_ic_ab_back_material = 2131230775;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230776;
    public static final int abc_ic_clear_material = 2131230777;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230778;
    public static final int abc_ic_go_search_api_material = 2131230779;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230780;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230781;
    public static final int abc_ic_menu_overflow_material = 2131230782;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230783;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230784;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230785;
    public static final int abc_ic_search_api_material = 2131230786;
    public static final int abc_ic_voice_search_api_material = 2131230787;
    public static final int abc_item_background_holo_dark = 2131230788;
    public static final int abc_item_background_holo_light = 2131230789;
    public static final int abc_list_divider_material = 2131230790;
    public static final int abc_list_divider_mtrl_alpha = 2131230791;
    public static final int abc_list_focused_holo = 2131230792;
    public static final int abc_list_longpressed_holo = 2131230793;
    public static final int abc_list_pressed_holo_dark = 2131230794;
    public static final int abc_list_pressed_holo_light = 2131230795;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230796;
    public static final int abc_list_selector_background_transition_holo_light = 2131230797;
    public static final int abc_list_selector_disabled_holo_dark = 2131230798;
    public static final int abc_list_selector_disabled_holo_light = 2131230799;
    public static final int abc_list_selector_holo_dark = 2131230800;
    public static final int abc_list_selector_holo_light = 2131230801;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230802;
    public static final int abc_popup_background_mtrl_mult = 2131230803;
    public static final int abc_ratingbar_indicator_material = 2131230804;
    public static final int abc_ratingbar_material = 2131230805;
    public static final int abc_ratingbar_small_material = 2131230806;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230807;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230808;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230809;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230810;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230811;
    public static final int abc_seekbar_thumb_material = 2131230812;
    public static final int abc_seekbar_tick_mark_material = 2131230813;
    public static final int abc_seekbar_track_material = 2131230814;
    public static final int abc_spinner_mtrl_am_alpha = 2131230815;
    public static final int abc_spinner_textfield_background_material = 2131230816;
    public static final int abc_star_black_48dp = 2131230817;
    public static final int abc_star_half_black_48dp = 2131230818;
    public static final int abc_switch_thumb_material = 2131230819;
    public static final int abc_switch_track_mtrl_alpha = 2131230820;
    public static final int abc_tab_indicator_material = 2131230821;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230822;
    public static final int abc_text_cursor_material = 2131230823;
    public static final int abc_text_select_handle_left_mtrl = 2131230824;
    public static final int abc_text_select_handle_middle_mtrl = 2131230825;
    public static final int abc_text_select_handle_right_mtrl = 2131230826;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230827;
    public static final int abc_textfield_default_mtrl_alpha = 2131230828;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230829;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230830;
    public static final int abc_textfield_search_material = 2131230831;
    /**
     * Last of the abc_ names. The 79 of them fill 2131230754 through 2131230832, since 2131230832
     * minus 2131230754 is 78 and both ends count.
     */
    public static final int abc_vector_test = 2131230832;
    /**
     * Follows abc_vector_test at 2131230833 because ab sorts before ac.
     */
    public static final int accent_color = 2131230833;
    /**
     * The left and right film covers are separate constants one apart, 2131230835 and 2131230836,
     * so a caller that draws both sides must reference each field by name. The past_album_ and
     * print_top_album_ covers further down are likewise separate values.
     */
    public static final int album_and_cal = 2131230834;
    public static final int album_left_film_cover = 2131230835;
    public static final int album_right_film_cover = 2131230836;
    public static final int album_timeline_bublle = 2131230837;
    /**
     * The four anniv_album_ names sit together from 2131230838 to 2131230841.
     * background_anniv_album_dot at 2131230845 and loading_anniv_album at 2131231164 carry the
     * same words but sort by their leading word, so they land far from this group.
     */
    public static final int anniv_album_background = 2131230838;
    public static final int anniv_album_base = 2131230839;
    public static final int anniv_album_cover = 2131230840;
    public static final int anniv_album_cover_film = 2131230841;
    public static final int arrow_tutorial_to_print = 2131230842;
    /**
     * Hiding and showing each have their own value, 2131230843 and 2131230844. Switching between
     * them means swapping one constant for the other in calling code, since nothing here links the
     * two.
     */
    public static final int avd_hide_password = 2131230843;
    public static final int avd_show_password = 2131230844;
    public static final int background_anniv_album_dot = 2131230845;
    public static final int background_shadow = 2131230846;
    public static final int bb_bottom_bar_top_shadow = 2131230847;
    public static final int birthday_board_frame = 2131230848;
    public static final int birthday_board_sample_1 = 2131230849;
    public static final int birthday_board_sample_2 = 2131230850;
    public static final int birthday_board_sample_3 = 2131230851;
    public static final int birthday_board_sample_4 = 2131230852;
    public static final int birthday_board_share_image = 2131230853;
    public static final int birthday_board_top_shadow = 2131230854;
    public static final int birthday_circle_base = 2131230855;
    public static final int birthday_collage_logo = 2131230856;
    /**
     * Ten digit images take consecutive values 2131230857 to 2131230866, so in this listing
     * birthday_number_0 plus d equals birthday_number_d for d from 0 to 9. birthday_number_half
     * follows at 2131230867 because digits sort before letters. Any arithmetic on these values
     * holds only while that run stays unbroken and in this order.
     */
    public static final int birthday_number_0 = 2131230857;
    public static final int birthday_number_1 = 2131230858;
    public static final int birthday_number_2 = 2131230859;
    public static final int birthday_number_3 = 2131230860;
    public static final int birthday_number_4 = 2131230861;
    public static final int birthday_number_5 = 2131230862;
    public static final int birthday_number_6 = 2131230863;
    public static final int birthday_number_7 = 2131230864;
    public static final int birthday_number_8 = 2131230865;
    public static final int birthday_number_9 = 2131230866;
    public static final int birthday_number_half = 2131230867;
    public static final int black = 2131230868;
    public static final int btn_checkbox_checked_mtrl = 2131230869;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230870;
    public static final int btn_checkbox_unchecked_mtrl = 2131230871;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230872;
    public static final int btn_radio_off_mtrl = 2131230873;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230874;
    public static final int btn_radio_on_mtrl = 2131230875;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230876;
    public static final int btn_video_play = 2131230877;
    public static final int button_rect_normal = 2131230878;
    /**
     * The three numbered names take 2131230879 to 2131230881. Each is referenced by its exact
     * field name; a reference that does not match a declared name fails to compile rather than
     * falling back to another image.
     */
    public static final int calendar_1 = 2131230879;
    public static final int calendar_2 = 2131230880;
    public static final int calendar_3 = 2131230881;
    public static final int calender_preview_background_wood = 2131230882;
    public static final int calender_preview_image_right_hand = 2131230883;
    public static final int camera_collage_indicator = 2131230884;
    public static final int checked_border = 2131230885;
    public static final int checked_border_light = 2131230886;
    public static final int child_registration_rich_popup_cover_image = 2131230887;
    public static final int circle_progress = 2131230888;
    /**
     * Two coach-mark images one apart, 2131230889 and 2131230890, each chosen by name.
     */
    public static final int coachmark_1 = 2131230889;
    public static final int coachmark_2 = 2131230890;
    /**
     * Zero-padded numbers keep these twelve in numeric order, 01 at 2131230891 through 12 at
     * 2131230902. Without the padding, text order would put 10, 11 and 12 between 1 and 2, and the
     * values would no longer follow the numbers.
     */
    public static final int collage_detail_01 = 2131230891;
    public static final int collage_detail_02 = 2131230892;
    public static final int collage_detail_03 = 2131230893;
    public static final int collage_detail_04 = 2131230894;
    public static final int collage_detail_05 = 2131230895;
    public static final int collage_detail_06 = 2131230896;
    public static final int collage_detail_07 = 2131230897;
    public static final int collage_detail_08 = 2131230898;
    public static final int collage_detail_09 = 2131230899;
    public static final int collage_detail_10 = 2131230900;
    public static final int collage_detail_11 = 2131230901;
    public static final int collage_detail_12 = 2131230902;
    public static final int collage_empty_image = 2131230903;
    /**
     * These twelve sort by their month abbreviation as text, not in calendar order. apr gets the
     * lowest value 2131230904, sep the highest 2131230915, and jan sits at 2131230908. Adding a
     * month offset to collage_menu_jan therefore gives the wrong image: jan plus 1 is 2131230909,
     * which is collage_menu_jul. Going from a month number to one of these needs an explicit
     * mapping by name.
     */
    public static final int collage_menu_apr = 2131230904;
    public static final int collage_menu_aug = 2131230905;
    public static final int collage_menu_dec = 2131230906;
    public static final int collage_menu_feb = 2131230907;
    public static final int collage_menu_jan = 2131230908;
    public static final int collage_menu_jul = 2131230909;
    public static final int collage_menu_jun = 2131230910;
    public static final int collage_menu_mar = 2131230911;
    public static final int collage_menu_may = 2131230912;
    public static final int collage_menu_nov = 2131230913;
    public static final int collage_menu_oct = 2131230914;
    public static final int collage_menu_sep = 2131230915;
    /**
     * Unlike the collage_menu_ names above, these zero-padded numbers keep month order, 01 at
     * 2131230916 through 12 at 2131230927. In this listing month m, for m from 1 to 12, is at
     * collage_month_01 plus m minus 1; for m equal to 3 that gives 2131230918, which is
     * collage_month_03.
     */
    public static final int collage_month_01 = 2131230916;
    public static final int collage_month_02 = 2131230917;
    public static final int collage_month_03 = 2131230918;
    public static final int collage_month_04 = 2131230919;
    public static final int collage_month_05 = 2131230920;
    public static final int collage_month_06 = 2131230921;
    public static final int collage_month_07 = 2131230922;
    public static final int collage_month_08 = 2131230923;
    public static final int collage_month_09 = 2131230924;
    public static final int collage_month_10 = 2131230925;
    public static final int collage_month_11 = 2131230926;
    public static final int collage_month_12 = 2131230927;
    public static final int collage_preparation = 2131230928;
    /**
     * Twenty-one year names run from 2000 at 2131230929 to 2020 at 2131230949; the difference of
     * 20 matches 2020 minus 2000. No constant exists for a year outside that range. Referencing a
     * year field that is not declared will not compile, and offset arithmetic past 2020 would
     * reach collection_fullscreen_shadow_bottom at 2131230950.
     */
    public static final int collage_year_2000 = 2131230929;
    public static final int collage_year_2001 = 2131230930;
    public static final int collage_year_2002 = 2131230931;
    public static final int collage_year_2003 = 2131230932;
    public static final int collage_year_2004 = 2131230933;
    public static final int collage_year_2005 = 2131230934;
    public static final int collage_year_2006 = 2131230935;
    public static final int collage_year_2007 = 2131230936;
    public static final int collage_year_2008 = 2131230937;
    public static final int collage_year_2009 = 2131230938;
    public static final int collage_year_2010 = 2131230939;
    public static final int collage_year_2011 = 2131230940;
    public static final int collage_year_2012 = 2131230941;
    public static final int collage_year_2013 = 2131230942;
    public static final int collage_year_2014 = 2131230943;
    public static final int collage_year_2015 = 2131230944;
    public static final int collage_year_2016 = 2131230945;
    public static final int collage_year_2017 = 2131230946;
    public static final int collage_year_2018 = 2131230947;
    public static final int collage_year_2019 = 2131230948;
    public static final int collage_year_2020 = 2131230949;
    /**
     * Top and bottom shadows are separate values, with bottom one below top at 2131230950 and
     * 2131230951 because b sorts before t.
     */
    public static final int collection_fullscreen_shadow_bottom = 2131230950;
    public static final int collection_fullscreen_shadow_top = 2131230951;
    public static final int collection_thumbnail_shadow = 2131230952;
    public static final int common_full_open_on_phone = 2131230953;
    /**
     * The sign-in button images come in icon and text forms, each with dark, light, focused,
     * normal, background and disabled names, every state with its own value. The table only names
     * them; which one is shown for which state is decided outside this class.
     */
    public static final int common_google_signin_btn_icon_dark = 2131230954;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230955;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230956;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230957;
    public static final int common_google_signin_btn_icon_disabled = 2131230958;
    public static final int common_google_signin_btn_icon_light = 2131230959;
    public static final int common_google_signin_btn_icon_light_focused = 2131230960;
    public static final int common_google_signin_btn_icon_light_normal = 2131230961;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230962;
    public static final int common_google_signin_btn_text_dark = 2131230963;
    public static final int common_google_signin_btn_text_dark_focused = 2131230964;
    public static final int common_google_signin_btn_text_dark_normal = 2131230965;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230966;
    public static final int common_google_signin_btn_text_disabled = 2131230967;
    public static final int common_google_signin_btn_text_light = 2131230968;
    public static final int common_google_signin_btn_text_light_focused = 2131230969;
    public static final int common_google_signin_btn_text_light_normal = 2131230970;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230971;
    public static final int credit_logo = 2131230972;
    public static final int credit_security = 2131230973;
    public static final int custom_progress = 2131230974;
    public static final int design_fab_background = 2131230975;
    public static final int design_ic_visibility = 2131230976;
    public static final int design_ic_visibility_off = 2131230977;
    public static final int design_password_eye = 2131230978;
    public static final int design_snackbar_background = 2131230979;
    public static final int detail_divider = 2131230980;
    /**
     * Region-tagged pairs like this one are separate constants with separate values, 2131230981
     * and 2131230982. Nothing here switches on locale, so calling code chooses between them. The
     * same holds for entrance_order_thanks_, goods_sample_for_beginner_ and notification_appeal_.
     */
    public static final int device_bottom_image_jp = 2131230981;
    public static final int device_bottom_image_us = 2131230982;
    public static final int divider_bold_item = 2131230983;
    public static final int divider_item = 2131230984;
    public static final int dvd_frame_loading_placeholder = 2131230985;
    public static final int dvd_product_icon = 2131230986;
    /**
     * Five slide images numbered from 0 take 2131230987 to 2131230991. In this listing
     * dvd_slide_show_0 plus i gives image i for i from 0 to 4; an index of 5 would land on
     * edit_photos_left_arrow at 2131230992.
     */
    public static final int dvd_slide_show_0 = 2131230987;
    public static final int dvd_slide_show_1 = 2131230988;
    public static final int dvd_slide_show_2 = 2131230989;
    public static final int dvd_slide_show_3 = 2131230990;
    public static final int dvd_slide_show_4 = 2131230991;
    public static final int edit_photos_left_arrow = 2131230992;
    public static final int edit_photos_right_arrow = 2131230993;
    /**
     * Here the language tag is a prefix rather than a suffix, so the three no-image variants land
     * far apart. en_favorite_noimage is at 2131230994, favorite_noimage at 2131231086 and
     * ja_favorite_noimage at 2131231161, which is 167 above the en_ value.
     */
    public static final int en_favorite_noimage = 2131230994;
    public static final int entrance_order_thanks_jp = 2131230995;
    public static final int entrance_order_thanks_us = 2131230996;
    /**
     * The exo_ names run from 2131230997 to 2131231077, 81 values, grouped by a second prefix: ic,
     * icon, legacy_controls, notification and styled_controls. The same action appears under
     * several of these with different values; for example exo_icon_play is 2131231021 while
     * exo_styled_controls_play is 2131231063. A reference therefore picks one specific image set.
     */
    public static final int exo_edit_mode_logo = 2131230997;
    public static final int exo_ic_audiotrack = 2131230998;
    public static final int exo_ic_check = 2131230999;
    public static final int exo_ic_chevron_left = 2131231000;
    public static final int exo_ic_chevron_right = 2131231001;
    public static final int exo_ic_default_album_image = 2131231002;
    public static final int exo_ic_forward = 2131231003;
    public static final int exo_ic_fullscreen_enter = 2131231004;
    public static final int exo_ic_fullscreen_exit = 2131231005;
    public static final int exo_ic_pause_circle_filled = 2131231006;
    public static final int exo_ic_play_circle_filled = 2131231007;
    public static final int exo_ic_rewind = 2131231008;
    public static final int exo_ic_settings = 2131231009;
    public static final int exo_ic_skip_next = 2131231010;
    public static final int exo_ic_skip_previous = 2131231011;
    public static final int exo_ic_speed = 2131231012;
    public static final int exo_ic_subtitle_off = 2131231013;
    public static final int exo_ic_subtitle_on = 2131231014;
    /**
     * The exo_ic_ names sort before the exo_icon_ ones because the underscore after ic comes
     * before the letter o. That is why exo_ic_subtitle_on at 2131231014 sits just before
     * exo_icon_circular_play at 2131231015.
     */
    public static final int exo_icon_circular_play = 2131231015;
    public static final int exo_icon_fastforward = 2131231016;
    public static final int exo_icon_fullscreen_enter = 2131231017;
    public static final int exo_icon_fullscreen_exit = 2131231018;
    public static final int exo_icon_next = 2131231019;
    public static final int exo_icon_pause = 2131231020;
    public static final int exo_icon_play = 2131231021;
    public static final int exo_icon_previous = 2131231022;
    public static final int exo_icon_repeat_all = 2131231023;
    public static final int exo_icon_repeat_off = 2131231024;
    public static final int exo_icon_repeat_one = 2131231025;
    public static final int exo_icon_rewind = 2131231026;
    public static final int exo_icon_shuffle_off = 2131231027;
    public static final int exo_icon_shuffle_on = 2131231028;
    public static final int exo_icon_stop = 2131231029;
    public static final int exo_icon_vr = 2131231030;
    /**
     * The legacy_controls names repeat most of the icon_ actions, such as next, pause, play and
     * shuffle, at values 14 higher. exo_icon_next at 2131231019 and exo_legacy_controls_next at
     * 2131231034 differ by 15 only because this group has no circular_play or stop. The gap
     * depends on which names each group holds, so it is not a fixed offset.
     */
    public static final int exo_legacy_controls_fastforward = 2131231031;
    public static final int exo_legacy_controls_fullscreen_enter = 2131231032;
    public static final int exo_legacy_controls_fullscreen_exit = 2131231033;
    public static final int exo_legacy_controls_next = 2131231034;
    public static final int exo_legacy_controls_pause = 2131231035;
    public static final int exo_legacy_controls_play = 2131231036;
    public static final int exo_legacy_controls_previous = 2131231037;
    public static final int exo_legacy_controls_repeat_all = 2131231038;
    public static final int exo_legacy_controls_repeat_off = 2131231039;
    public static final int exo_legacy_controls_repeat_one = 2131231040;
    public static final int exo_legacy_controls_rewind = 2131231041;
    public static final int exo_legacy_controls_shuffle_off = 2131231042;
    public static final int exo_legacy_controls_shuffle_on = 2131231043;
    public static final int exo_legacy_controls_vr = 2131231044;
    /**
     * Notification images form their own group from 2131231045 to 2131231052, each with a value
     * apart from the player-control image of the same action.
     */
    public static final int exo_notification_fastforward = 2131231045;
    public static final int exo_notification_next = 2131231046;
    public static final int exo_notification_pause = 2131231047;
    public static final int exo_notification_play = 2131231048;
    public static final int exo_notification_previous = 2131231049;
    public static final int exo_notification_rewind = 2131231050;
    public static final int exo_notification_small_icon = 2131231051;
    public static final int exo_notification_stop = 2131231052;
    public static final int exo_rounded_rectangle = 2131231053;
    public static final int exo_styled_controls_audiotrack = 2131231054;
    public static final int exo_styled_controls_check = 2131231055;
    public static final int exo_styled_controls_fastforward = 2131231056;
    public static final int exo_styled_controls_fullscreen_enter = 2131231057;
    public static final int exo_styled_controls_fullscreen_exit = 2131231058;
    public static final int exo_styled_controls_next = 2131231059;
    public static final int exo_styled_controls_overflow_hide = 2131231060;
    public static final int exo_styled_controls_overflow_show = 2131231061;
    public static final int exo_styled_controls_pause = 2131231062;
    public static final int exo_styled_controls_play = 2131231063;
    public static final int exo_styled_controls_previous = 2131231064;
    public static final int exo_styled_controls_repeat_all = 2131231065;
    public static final int exo_styled_controls_repeat_off = 2131231066;
    public static final int exo_styled_controls_repeat_one = 2131231067;
    public static final int exo_styled_controls_rewind = 2131231068;
    public static final int exo_styled_controls_settings = 2131231069;
    public static final int exo_styled_controls_shuffle_off = 2131231070;
    public static final int exo_styled_controls_shuffle_on = 2131231071;
    public static final int exo_styled_controls_simple_fastforward = 2131231072;
    public static final int exo_styled_controls_simple_rewind = 2131231073;
    public static final int exo_styled_controls_speed = 2131231074;
    public static final int exo_styled_controls_subtitle_off = 2131231075;
    public static final int exo_styled_controls_subtitle_on = 2131231076;
    public static final int exo_styled_controls_vr = 2131231077;
    public static final int family_invite_step = 2131231078;
    public static final int famm_gray_bg = 2131231079;
    /**
     * The placeholder and error images are distinct values, 2131231080 to 2131231082, so showing a
     * loading image and then a failure image means passing two different constants.
     */
    public static final int famm_past_photo_placeholder = 2131231080;
    public static final int famm_photo_error = 2131231081;
    public static final int famm_photo_placeholder = 2131231082;
    public static final int famm_splash_logo = 2131231083;
    public static final int fast_scroll_bubble = 2131231084;
    public static final int fast_scroll_handle = 2131231085;
    public static final int favorite_noimage = 2131231086;
    public static final int floating_label = 2131231087;
    public static final int goods_sample_for_beginner_en = 2131231088;
    public static final int goods_sample_for_beginner_ja = 2131231089;
    public static final int googleg_disabled_color_18 = 2131231090;
    public static final int googleg_standard_color_18 = 2131231091;
    /**
     * The ic_action_ entries pair a plain name with an _active name for notification, others,
     * photo, store, subscription and video. In each pair the _active value is exactly one higher,
     * for example ic_action_photo at 2131231104 and ic_action_photo_active at 2131231105, since
     * the longer name sorts right after its prefix.
     */
    public static final int ic_action_apple = 2131231092;
    public static final int ic_action_camera = 2131231093;
    public static final int ic_action_clear = 2131231094;
    public static final int ic_action_clear_white = 2131231095;
    public static final int ic_action_file_download = 2131231096;
    public static final int ic_action_google = 2131231097;
    public static final int ic_action_help = 2131231098;
    public static final int ic_action_more_vert = 2131231099;
    public static final int ic_action_notification = 2131231100;
    public static final int ic_action_notification_active = 2131231101;
    public static final int ic_action_others = 2131231102;
    public static final int ic_action_others_active = 2131231103;
    public static final int ic_action_photo = 2131231104;
    public static final int ic_action_photo_active = 2131231105;
    public static final int ic_action_share = 2131231106;
    public static final int ic_action_store = 2131231107;
    public static final int ic_action_store_active = 2131231108;
    public static final int ic_action_subscription = 2131231109;
    public static final int ic_action_subscription_active = 2131231110;
    public static final int ic_action_sync = 2131231111;
    public static final int ic_action_video = 2131231112;
    public static final int ic_action_video_active = 2131231113;
    public static final int ic_add_white_24dp = 2131231114;
    public static final int ic_arrow_down_24dp = 2131231115;
    /**
     * Answer and decline images each have a _low form one value higher, for example ic_call_answer
     * at 2131231116 and ic_call_answer_low at 2131231117. The video answer pair follows at
     * 2131231118 and 2131231119 because _low sorts before _video.
     */
    public static final int ic_call_answer = 2131231116;
    public static final int ic_call_answer_low = 2131231117;
    public static final int ic_call_answer_video = 2131231118;
    public static final int ic_call_answer_video_low = 2131231119;
    public static final int ic_call_decline = 2131231120;
    public static final int ic_call_decline_low = 2131231121;
    public static final int ic_clear_check = 2131231122;
    public static final int ic_clock_black_24dp = 2131231123;
    public static final int ic_comments = 2131231124;
    public static final int ic_delete_content = 2131231125;
    public static final int ic_favorite = 2131231126;
    public static final int ic_file_download_24dp = 2131231127;
    public static final int ic_keyboard_black_24dp = 2131231128;
    /**
     * The ic_m3_ names come before the ic_mtrl_ names because the digit 3 sorts before the letter
     * t. The two sets hold similar check and close marks under different values, for example
     * ic_m3_chip_close at 2131231131 and ic_mtrl_chip_close_circle at 2131231135.
     */
    public static final int ic_m3_chip_check = 2131231129;
    public static final int ic_m3_chip_checked_circle = 2131231130;
    public static final int ic_m3_chip_close = 2131231131;
    public static final int ic_mtrl_checked_circle = 2131231132;
    public static final int ic_mtrl_chip_checked_black = 2131231133;
    public static final int ic_mtrl_chip_checked_circle = 2131231134;
    public static final int ic_mtrl_chip_close_circle = 2131231135;
    public static final int ic_notification_famm_logo = 2131231136;
    public static final int ic_orange_check = 2131231137;
    public static final int ic_other_sign_in = 2131231138;
    public static final int ic_others_right_arrow_24dp = 2131231139;
    public static final int ic_passkey = 2131231140;
    public static final int ic_password = 2131231141;
    public static final int ic_print_edit_address_secure_ab = 2131231142;
    public static final int ic_print_order_album = 2131231143;
    public static final int ic_print_order_calendar = 2131231144;
    public static final int ic_print_photo_edit_arrow = 2131231145;
    public static final int ic_print_upload_camera = 2131231146;
    /**
     * Each push icon has a plain value and a _gray value next to each other: mail at 2131231147
     * and 2131231148, phone at 2131231149 and 2131231150. The push_mail_button and
     * push_phone_button names further down are separate values again.
     */
    public static final int ic_push_mail = 2131231147;
    public static final int ic_push_mail_gray = 2131231148;
    public static final int ic_push_phone = 2131231149;
    public static final int ic_push_phone_gray = 2131231150;
    public static final int ic_share_white_24dp = 2131231151;
    public static final int ic_star = 2131231152;
    public static final int ic_star_yellow = 2131231153;
    public static final int ic_sync = 2131231154;
    public static final int ic_user_default_normal = 2131231155;
    public static final int ic_video_small = 2131231156;
    public static final int ic_view_close = 2131231157;
    public static final int ic_view_open = 2131231158;
    public static final int image_of_album = 2131231159;
    public static final int interrupt_ux_famm_logo = 2131231160;
    public static final int ja_favorite_noimage = 2131231161;
    public static final int kindred_start = 2131231162;
    public static final int kindred_start_rich_popup = 2131231163;
    public static final int loading_anniv_album = 2131231164;
    public static final int logo_entrance_welcome = 2131231165;
    public static final int logo_famm = 2131231166;
    public static final int logo_famm_calendar = 2131231167;
    /**
     * The m3_ names sit before the material_ names for the same digit-before-letter reason, so
     * m3_tabs_transparent_background at 2131231175 is followed directly by
     * material_cursor_drawable at 2131231176.
     */
    public static final int m3_appbar_background = 2131231168;
    public static final int m3_popupmenu_background_overlay = 2131231169;
    public static final int m3_radiobutton_ripple = 2131231170;
    public static final int m3_selection_control_ripple = 2131231171;
    public static final int m3_tabs_background = 2131231172;
    public static final int m3_tabs_line_indicator = 2131231173;
    public static final int m3_tabs_rounded_line_indicator = 2131231174;
    public static final int m3_tabs_transparent_background = 2131231175;
    public static final int material_cursor_drawable = 2131231176;
    public static final int material_ic_calendar_black_24dp = 2131231177;
    public static final int material_ic_clear_black_24dp = 2131231178;
    public static final int material_ic_edit_black_24dp = 2131231179;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231180;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231181;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231182;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231183;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231184;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231185;
    public static final int mcsdk_iam_close_btn = 2131231186;
    public static final int mcsdk_iam_ic_close = 2131231187;
    public static final int membership_point_banner = 2131231188;
    public static final int mtrl_bottomsheet_drag_handle = 2131231189;
    /**
     * Checkbox entries name states and the transitions between them, and each direction of a
     * transition has its own value. mtrl_checkbox_button_icon_checked_unchecked is 2131231194,
     * while mtrl_checkbox_button_icon_unchecked_checked is 2131231197.
     */
    public static final int mtrl_checkbox_button = 2131231190;
    public static final int mtrl_checkbox_button_checked_unchecked = 2131231191;
    public static final int mtrl_checkbox_button_icon = 2131231192;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131231193;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131231194;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131231195;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231196;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131231197;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231198;
    public static final int mtrl_checkbox_button_unchecked_checked = 2131231199;
    public static final int mtrl_dialog_background = 2131231200;
    public static final int mtrl_dropdown_arrow = 2131231201;
    public static final int mtrl_ic_arrow_drop_down = 2131231202;
    public static final int mtrl_ic_arrow_drop_up = 2131231203;
    public static final int mtrl_ic_cancel = 2131231204;
    public static final int mtrl_ic_check_mark = 2131231205;
    public static final int mtrl_ic_checkbox_checked = 2131231206;
    public static final int mtrl_ic_checkbox_unchecked = 2131231207;
    public static final int mtrl_ic_error = 2131231208;
    public static final int mtrl_ic_indeterminate = 2131231209;
    public static final int mtrl_navigation_bar_item_background = 2131231210;
    public static final int mtrl_popupmenu_background = 2131231211;
    public static final int mtrl_popupmenu_background_overlay = 2131231212;
    /**
     * Word order in these names matters. mtrl_switch_thumb_checked_pressed at 2131231215 and
     * mtrl_switch_thumb_pressed_checked at 2131231218 are different constants, so a reference must
     * use the exact order written.
     */
    public static final int mtrl_switch_thumb = 2131231213;
    public static final int mtrl_switch_thumb_checked = 2131231214;
    public static final int mtrl_switch_thumb_checked_pressed = 2131231215;
    public static final int mtrl_switch_thumb_checked_unchecked = 2131231216;
    public static final int mtrl_switch_thumb_pressed = 2131231217;
    public static final int mtrl_switch_thumb_pressed_checked = 2131231218;
    public static final int mtrl_switch_thumb_pressed_unchecked = 2131231219;
    public static final int mtrl_switch_thumb_unchecked = 2131231220;
    public static final int mtrl_switch_thumb_unchecked_checked = 2131231221;
    public static final int mtrl_switch_thumb_unchecked_pressed = 2131231222;
    public static final int mtrl_switch_track = 2131231223;
    public static final int mtrl_switch_track_decoration = 2131231224;
    public static final int mtrl_tabs_default_indicator = 2131231225;
    public static final int must_tag_background = 2131231226;
    public static final int navigation_empty_icon = 2131231227;
    public static final int no_media = 2131231228;
    /**
     * These three sizes sort as large, middle and small, 2131231229 to 2131231231. Alphabetical
     * order happens to match largest to smallest here, but that comes from the spelling, not from
     * any size rule in this table.
     */
    public static final int nophoto_large = 2131231229;
    public static final int nophoto_middle = 2131231230;
    public static final int nophoto_small = 2131231231;
    public static final int notification_action_background = 2131231232;
    public static final int notification_appeal_en = 2131231233;
    public static final int notification_appeal_en_dark = 2131231234;
    public static final int notification_appeal_ja = 2131231235;
    public static final int notification_appeal_ja_dark = 2131231236;
    /**
     * Notification backgrounds come in plain, low and normal forms with pressed variants. Each
     * combination is its own constant, for example notification_bg_low_pressed at 2131231240 and
     * notification_bg_normal_pressed at 2131231242.
     */
    public static final int notification_bg = 2131231237;
    public static final int notification_bg_low = 2131231238;
    public static final int notification_bg_low_normal = 2131231239;
    public static final int notification_bg_low_pressed = 2131231240;
    public static final int notification_bg_normal = 2131231241;
    public static final int notification_bg_normal_pressed = 2131231242;
    public static final int notification_icon_background = 2131231243;
    public static final int notification_item_background = 2131231244;
    public static final int notification_oversize_large_icon_bg = 2131231245;
    public static final int notification_template_icon_bg = 2131231246;
    public static final int notification_template_icon_low_bg = 2131231247;
    public static final int notification_tile_bg = 2131231248;
    public static final int notify_panel_notification_icon_bg = 2131231249;
    /**
     * The outline_ entries sort by the word after the prefix, so outline_default at 2131231250
     * comes first and outline_mother at 2131231255 comes after outline_kid. Their order carries no
     * meaning beyond spelling, so mapping a role to an outline has to name each field.
     */
    public static final int outline_default = 2131231250;
    public static final int outline_father = 2131231251;
    public static final int outline_granfa = 2131231252;
    public static final int outline_granma = 2131231253;
    public static final int outline_kid = 2131231254;
    public static final int outline_mother = 2131231255;
    public static final int outline_preview = 2131231256;
    public static final int partner_invite = 2131231257;
    public static final int past_album_left_film_cover = 2131231258;
    public static final int past_album_right_film_cover = 2131231259;
    public static final int past_photo_calendar_intro = 2131231260;
    public static final int photo_album_1 = 2131231261;
    public static final int photo_edit_tutorial_close = 2131231262;
    public static final int photo_pinch = 2131231263;
    public static final int photo_sync_progress = 2131231264;
    public static final int point_empty = 2131231265;
    public static final int point_goods = 2131231266;
    public static final int point_top_famm_buy_famm_products_service = 2131231267;
    public static final int point_top_famm_related_service = 2131231268;
    public static final int point_top_famm_subscription_service = 2131231269;
    /**
     * Two numbered deadline images, 2131231270 and 2131231271, are referenced by name like the
     * other popup_ entries that follow them.
     */
    public static final int popup_deadline_1 = 2131231270;
    public static final int popup_deadline_2 = 2131231271;
    public static final int popup_force_second_address = 2131231272;
    public static final int popup_payment_registration = 2131231273;
    public static final int popup_surprise_parent = 2131231274;
    public static final int preference_list_divider_material = 2131231275;
    /**
     * The print_ names sort by what follows the prefix, so the four print_top_ entries sit
     * together from 2131231281 to 2131231284, after print_subscription_divider at 2131231280.
     */
    public static final int print_account_coupon_divider = 2131231276;
    public static final int print_payment_detail_coupon_label = 2131231277;
    public static final int print_preview_indicator = 2131231278;
    public static final int print_price_detail_color = 2131231279;
    public static final int print_subscription_divider = 2131231280;
    public static final int print_top_album_left_film_cover = 2131231281;
    public static final int print_top_calendar_bottom_shadow = 2131231282;
    public static final int print_top_calendar_right_shadow = 2131231283;
    public static final int print_top_preview_center_shadow = 2131231284;
    public static final int progressbar = 2131231285;
    public static final int push_mail_button = 2131231286;
    public static final int push_phone_button = 2131231287;
    public static final int recommend_badge = 2131231288;
    public static final int secondary_button = 2131231289;
    public static final int shape_anniv_album_selection_photo_selected = 2131231290;
    public static final int shape_tab_indicator = 2131231291;
    public static final int signup_flow_invite_top = 2131231292;
    /**
     * Active and inactive stepper images are separate constants, with stepper_check_active at
     * 2131231294 between them because c sorts before i.
     */
    public static final int stepper_active = 2131231293;
    public static final int stepper_check_active = 2131231294;
    public static final int stepper_inactive = 2131231295;
    public static final int stepper_number_active_1 = 2131231296;
    public static final int stepper_number_active_2 = 2131231297;
    public static final int stepper_number_active_3 = 2131231298;
    public static final int stepper_number_inactive_2 = 2131231299;
    public static final int stepper_number_inactive_3 = 2131231300;
    /**
     * Eighteen sticker names indexed by two numbers, the first from 1 to 9 and the second from 1
     * to 2, sit in row order. In this listing sticker_n_k is at 2131231301 plus 2 times (n minus
     * 1) plus (k minus 1); for sticker_5_2 that is 2131231301 + 8 + 1 = 2131231310. The layout
     * holds only while the first number stays one digit, since a sticker_10_1 would sort ahead of
     * sticker_1_1, 0 coming before the underscore.
     */
    public static final int sticker_1_1 = 2131231301;
    public static final int sticker_1_2 = 2131231302;
    public static final int sticker_2_1 = 2131231303;
    public static final int sticker_2_2 = 2131231304;
    public static final int sticker_3_1 = 2131231305;
    public static final int sticker_3_2 = 2131231306;
    public static final int sticker_4_1 = 2131231307;
    public static final int sticker_4_2 = 2131231308;
    public static final int sticker_5_1 = 2131231309;
    public static final int sticker_5_2 = 2131231310;
    public static final int sticker_6_1 = 2131231311;
    public static final int sticker_6_2 = 2131231312;
    public static final int sticker_7_1 = 2131231313;
    public static final int sticker_7_2 = 2131231314;
    public static final int sticker_8_1 = 2131231315;
    public static final int sticker_8_2 = 2131231316;
    public static final int sticker_9_1 = 2131231317;
    public static final int sticker_9_2 = 2131231318;
    /**
     * Letters sort after digits, so this name follows sticker_9_2 at 2131231319 and ends the
     * sticker_ group.
     */
    public static final int sticker_top_cover_background = 2131231319;
    /**
     * The six tab_ names use the same six words as the plain and _active ic_action_ pairs, from
     * notification to video, but they hold their own values 2131231320 to 2131231325. Referencing
     * a tab_ field is therefore not the same as referencing the ic_action_ image of the same word.
     */
    public static final int tab_notification = 2131231320;
    public static final int tab_others = 2131231321;
    public static final int tab_photo = 2131231322;
    public static final int tab_store = 2131231323;
    public static final int tab_subscription = 2131231324;
    public static final int tab_video = 2131231325;
    public static final int test_level_drawable = 2131231326;
    public static final int tooltip_frame_dark = 2131231327;
    public static final int tooltip_frame_light = 2131231328;
    public static final int trial_referral_appeal = 2131231329;
    /**
     * tutorial_stepper_icon_parents_in_law at 2131231331 sorts between _parents and _personal
     * because parents is a prefix of it, and parents itself sorts before personal since a comes
     * before e.
     */
    public static final int tutorial_stepper_icon_parents = 2131231330;
    public static final int tutorial_stepper_icon_parents_in_law = 2131231331;
    public static final int tutorial_stepper_icon_personal = 2131231332;
    /**
     * A separate constant from ic_view_open at 2131231158, so the two names refer to different
     * values.
     */
    public static final int view_open = 2131231333;
    /**
     * Highest value, 2131231334, which is 580 above the first field, so the table holds 581
     * constants. It fits an int with 16252313 to spare below 2147483647, the largest value an int
     * literal can hold.
     */
    public static final int white_radius = 2131231334;
}
