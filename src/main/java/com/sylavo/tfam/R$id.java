/*
 * Declares a table of int constants with no behaviour. The final class has only a private
 * constructor and one public static final int per name, so code reads the values statically and
 * never holds an instance. Every value shares the upper half 0x7f0a, and the lower half rises by
 * exactly one per declaration, from 0x0000 to 0x0654, so no two names share a value. Names run in
 * plain character-code order, which puts capitals before lower case and digits before letters.
 * Each field is a compile-time constant, so Java copies the number into each reading class, and
 * that class sees a changed value only after it is recompiled.
 */
package com.sylavo.tfam;

public final class R$id {
  /**
   * Being private, this is the only constructor, and with the class final nothing outside it can
   * create or extend the holder. Readers write R$id.ALT, where the dollar sign is simply part of
   * this top-level class's name.
   */
  private R$id() {
  }

  /**
   * As the first entry this carries the bare base 0x7f0a0000, which is 2131361792 in decimal, and
   * every later constant is that base plus its zero-based position. A decimal id printed in a log
   * maps back by subtraction: 2131361807 minus 2131361792 is 15, or 0x0f, which is aboutButton.
   */
  public static final int ALT = 0x7f0a0000;

  /**
   * BOTTOM_END (0x01) precedes BOTTOM_START (0x02) because names are compared character by
   * character, and after the shared BOTTOM_ the 'E' is lower than the 'S'. The two values follow
   * that spelling and encode nothing about which edge is meant.
   */
  public static final int BOTTOM_END = 0x7f0a0001;

  public static final int BOTTOM_START = 0x7f0a0002;

  /**
   * The all-capital names from ALT to TOP_START fill positions 0x00 to 0x0d before any lower-case
   * name, because capital letters (0x41 to 0x5A) sort below lower-case ones (0x61 to 0x7A). CTRL
   * sits at 0x03 only because 'C' follows the 'B' of the two BOTTOM_ names.
   */
  public static final int CTRL = 0x7f0a0003;

  public static final int FUNCTION = 0x7f0a0004;

  public static final int META = 0x7f0a0005;

  public static final int NO_DEBUG = 0x7f0a0006;

  public static final int SHIFT = 0x7f0a0007;

  /**
   * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS take 0x08, 0x09 and 0x0a. After SHOW_ the 'A' comes
   * first, and SHOW_PATH beats SHOW_PROGRESS on the next letter, 'A' against 'R'. SYM at 0x0b
   * follows all three because its second letter 'Y' (0x59) is above 'H' (0x48).
   */
  public static final int SHOW_ALL = 0x7f0a0008;

  public static final int SHOW_PATH = 0x7f0a0009;

  public static final int SHOW_PROGRESS = 0x7f0a000a;

  public static final int SYM = 0x7f0a000b;

  public static final int TOP_END = 0x7f0a000c;

  public static final int TOP_START = 0x7f0a000d;

  /**
   * The first lower-case name takes 0x0e, directly after TOP_START at 0x0d. Capitals and lower
   * case therefore share one unbroken run of values rather than separate ranges, and a value gives
   * no hint of which case its name uses.
   */
  public static final int aboutAlbumButton = 0x7f0a000e;

  public static final int aboutButton = 0x7f0a000f;

  public static final int aboutCalendarImage = 0x7f0a0010;

  public static final int aboutDescription = 0x7f0a0011;

  public static final int aboutDivider = 0x7f0a0012;

  public static final int aboutIcon = 0x7f0a0013;

  public static final int aboutInvitationButton = 0x7f0a0014;

  public static final int aboutName = 0x7f0a0015;

  /**
   * aboutSpecial1, 2 and 3 take 0x16 to 0x18, and aboutSpecialContainer follows at 0x19 because
   * the digits 0x31 to 0x33 sort below 'C' (0x43). With single-digit suffixes like these, each
   * value is 0x15 plus the digit, so aboutSpecial2 is 0x17.
   */
  public static final int aboutSpecial1 = 0x7f0a0016;

  public static final int aboutSpecial2 = 0x7f0a0017;

  public static final int aboutSpecial3 = 0x7f0a0018;

  public static final int aboutSpecialContainer = 0x7f0a0019;

  public static final int aboutVersion = 0x7f0a001a;

  /**
   * aboutVersion (0x1a) precedes this name because at their first difference 'V' is 0x56 and '_'
   * is 0x5F. Camel-case and underscore names with a shared stem therefore interleave by character
   * code rather than grouping by naming style.
   */
  public static final int about_famm_software_license = 0x7f0a001b;

  public static final int about_famm_title = 0x7f0a001c;

  /**
   * above lands at 0x1d, right after about_famm_title at 0x1c. The names split at their fourth
   * character, where the 'u' of about is below the 'v' of above, so every about name, in either
   * style, comes first.
   */
  public static final int above = 0x7f0a001d;

  public static final int accelerate = 0x7f0a001e;

  /**
   * accelerate (0x1e), accept_button (0x1f) and the accessibility names from 0x20 share the stem
   * acce and are ordered by their fifth letter: 'l', then 'p', then 's'.
   */
  public static final int accept_button = 0x7f0a001f;

  public static final int accessibility_action_clickable_span = 0x7f0a0020;

  /**
   * The 32 names accessibility_custom_action_0 to _31 span 0x21 to 0x40, but in text order rather
   * than numeric order. The suffix cannot be added to 0x21 to find a value: 0x21 plus 2 gives
   * 0x23, which belongs to _10, not _2.
   */
  public static final int accessibility_custom_action_0 = 0x7f0a0021;

  public static final int accessibility_custom_action_1 = 0x7f0a0022;

  public static final int accessibility_custom_action_10 = 0x7f0a0023;

  public static final int accessibility_custom_action_11 = 0x7f0a0024;

  public static final int accessibility_custom_action_12 = 0x7f0a0025;

  public static final int accessibility_custom_action_13 = 0x7f0a0026;

  public static final int accessibility_custom_action_14 = 0x7f0a0027;

  public static final int accessibility_custom_action_15 = 0x7f0a0028;

  public static final int accessibility_custom_action_16 = 0x7f0a0029;

  public static final int accessibility_custom_action_17 = 0x7f0a002a;

  public static final int accessibility_custom_action_18 = 0x7f0a002b;

  public static final int accessibility_custom_action_19 = 0x7f0a002c;

  /**
   * _2 takes 0x2d, after _19 at 0x2c, because the comparison stops at the first differing
   * character, '1' against '2', before suffix length matters. Every suffix that begins with 1
   * (that is, 1 and 10 to 19) is therefore placed before it.
   */
  public static final int accessibility_custom_action_2 = 0x7f0a002d;

  public static final int accessibility_custom_action_20 = 0x7f0a002e;

  public static final int accessibility_custom_action_21 = 0x7f0a002f;

  public static final int accessibility_custom_action_22 = 0x7f0a0030;

  public static final int accessibility_custom_action_23 = 0x7f0a0031;

  public static final int accessibility_custom_action_24 = 0x7f0a0032;

  public static final int accessibility_custom_action_25 = 0x7f0a0033;

  public static final int accessibility_custom_action_26 = 0x7f0a0034;

  public static final int accessibility_custom_action_27 = 0x7f0a0035;

  public static final int accessibility_custom_action_28 = 0x7f0a0036;

  public static final int accessibility_custom_action_29 = 0x7f0a0037;

  public static final int accessibility_custom_action_3 = 0x7f0a0038;

  /**
   * _3 (0x38) is followed directly by _30 and _31 at 0x39 and 0x3a, since a name that is a prefix
   * of another sorts first. _4 then resumes at 0x3b.
   */
  public static final int accessibility_custom_action_30 = 0x7f0a0039;

  public static final int accessibility_custom_action_31 = 0x7f0a003a;

  public static final int accessibility_custom_action_4 = 0x7f0a003b;

  public static final int accessibility_custom_action_5 = 0x7f0a003c;

  public static final int accessibility_custom_action_6 = 0x7f0a003d;

  public static final int accessibility_custom_action_7 = 0x7f0a003e;

  public static final int accessibility_custom_action_8 = 0x7f0a003f;

  /**
   * _9 closes the run at 0x40, which is 64 from the base or 2131361856 in decimal. The next name,
   * accountRegistrationMainTitle, takes 0x41 because the 'o' in acco follows the 'e' in acce.
   */
  public static final int accessibility_custom_action_9 = 0x7f0a0040;

  public static final int accountRegistrationMainTitle = 0x7f0a0041;

  /**
   * action0 at 0x42 precedes actionDown at 0x43 because the digit '0' (0x30) is below 'D' (0x44).
   * actionDown and actionDownUp then follow in prefix order, shorter first.
   */
  public static final int action0 = 0x7f0a0042;

  public static final int actionDown = 0x7f0a0043;

  public static final int actionDownUp = 0x7f0a0044;

  public static final int actionUp = 0x7f0a0045;

  /**
   * action_bar (0x46) comes after actionUp (0x45) because at the seventh character 'U' (0x55) is
   * below '_' (0x5F). Within the underscore group, action_bar itself precedes its six longer
   * forms, action_bar_activity_content through action_bar_title, at 0x47 to 0x4c.
   */
  public static final int action_bar = 0x7f0a0046;

  public static final int action_bar_activity_content = 0x7f0a0047;

  public static final int action_bar_container = 0x7f0a0048;

  public static final int action_bar_root = 0x7f0a0049;

  public static final int action_bar_spinner = 0x7f0a004a;

  public static final int action_bar_subtitle = 0x7f0a004b;

  public static final int action_bar_title = 0x7f0a004c;

  public static final int action_button = 0x7f0a004d;

  public static final int action_container = 0x7f0a004e;

  public static final int action_context_bar = 0x7f0a004f;

  public static final int action_divider = 0x7f0a0050;

  public static final int action_done = 0x7f0a0051;

  public static final int action_download = 0x7f0a0052;

  public static final int action_image = 0x7f0a0053;

  public static final int action_menu_divider = 0x7f0a0054;

  public static final int action_menu_presenter = 0x7f0a0055;

  public static final int action_mode_bar = 0x7f0a0056;

  public static final int action_mode_bar_stub = 0x7f0a0057;

  public static final int action_mode_close_button = 0x7f0a0058;

  public static final int action_refresh = 0x7f0a0059;

  public static final int action_save = 0x7f0a005a;

  public static final int action_select = 0x7f0a005b;

  public static final int action_share = 0x7f0a005c;

  public static final int action_skip = 0x7f0a005d;

  public static final int action_text = 0x7f0a005e;

  /**
   * actions at 0x5f closes the action block because 's' (0x73) is above '_' (0x5F). It therefore
   * sorts after every action_ name rather than beside action0 at the start of the block.
   */
  public static final int actions = 0x7f0a005f;

  public static final int activity_chooser_view_content = 0x7f0a0060;

  public static final int add = 0x7f0a0061;

  /**
   * After add at 0x61, the camel-case names addAddressButton to addPaymentButton (0x62 to 0x66)
   * come first, then add_container and add_title. address arrives only at 0x69, since its fourth
   * character 'r' is above both the capitals and '_'.
   */
  public static final int addAddressButton = 0x7f0a0062;

  public static final int addChildButton = 0x7f0a0063;

  public static final int addFamilyButton = 0x7f0a0064;

  public static final int addKidButton = 0x7f0a0065;

  public static final int addPaymentButton = 0x7f0a0066;

  public static final int add_container = 0x7f0a0067;

  public static final int add_title = 0x7f0a0068;

  public static final int address = 0x7f0a0069;

  /**
   * Digits sort before capital letters, so address1EditText (0x6a) through address2InputLayout
   * (0x6d) sit between address (0x69) and addressList (0x6e).
   */
  public static final int address1EditText = 0x7f0a006a;

  public static final int address1InputLayout = 0x7f0a006b;

  public static final int address2EditText = 0x7f0a006c;

  public static final int address2InputLayout = 0x7f0a006d;

  public static final int addressList = 0x7f0a006e;

  public static final int addressListItem = 0x7f0a006f;

  public static final int addressName = 0x7f0a0070;

  public static final int addressNameMulti = 0x7f0a0071;

  public static final int addressText = 0x7f0a0072;

  public static final int addressTextMulti = 0x7f0a0073;

  public static final int addressTypeLabel = 0x7f0a0074;

  public static final int addressTypeSpinner = 0x7f0a0075;

  public static final int address_count = 0x7f0a0076;

  public static final int address_type_label = 0x7f0a0077;

  /**
   * addressTypeSpinner (0x75) and address_type_spinner (0x78) are separate values three apart, and
   * so are addressTypeLabel (0x74) and address_type_label (0x77). An id compared with == against
   * one spelling never equals the other.
   */
  public static final int address_type_spinner = 0x7f0a0078;

  public static final int addressesLayout = 0x7f0a0079;

  public static final int addressesTable = 0x7f0a007a;

  public static final int addressesTitle = 0x7f0a007b;

  public static final int adjust_height = 0x7f0a007c;

  public static final int adjust_width = 0x7f0a007d;

  public static final int afterSecondTabDisableCover = 0x7f0a007e;

  public static final int aiCheckButton = 0x7f0a007f;

  public static final int albumIndicator = 0x7f0a0080;

  public static final int albumLeft = 0x7f0a0081;

  public static final int albumLowerBottom = 0x7f0a0082;

  public static final int albumLowerTop = 0x7f0a0083;

  public static final int albumOrdered = 0x7f0a0084;

  /**
   * albumPhoto1Start (0x85) precedes albumPhotoLine1Start to albumPhotoLine3Start (0x86 to 0x88)
   * because '1' is below 'L'. The three line names differ only in their digit, so each is 0x85
   * plus that digit.
   */
  public static final int albumPhoto1Start = 0x7f0a0085;

  public static final int albumPhotoLine1Start = 0x7f0a0086;

  public static final int albumPhotoLine2Start = 0x7f0a0087;

  public static final int albumPhotoLine3Start = 0x7f0a0088;

  public static final int albumRight = 0x7f0a0089;

  public static final int albumSize = 0x7f0a008a;

  public static final int albumTitle = 0x7f0a008b;

  public static final int albumUpperBottom = 0x7f0a008c;

  public static final int albumUpperTop = 0x7f0a008d;

  public static final int albumViewPager = 0x7f0a008e;

  /**
   * albumViewPager at 0x8e is the last camel-case album name. album_description, album_image and
   * album_title follow at 0x8f to 0x91 because '_' sorts above every capital.
   */
  public static final int album_description = 0x7f0a008f;

  public static final int album_image = 0x7f0a0090;

  public static final int album_title = 0x7f0a0091;

  public static final int alertTitle = 0x7f0a0092;

  public static final int alignBounds = 0x7f0a0093;

  public static final int alignMargins = 0x7f0a0094;

  public static final int aligned = 0x7f0a0095;

  public static final int all = 0x7f0a0096;

  public static final int allStates = 0x7f0a0097;

  public static final int always = 0x7f0a0098;

  public static final int amount = 0x7f0a0099;

  /**
   * Names beginning androidx_ draw from the same single run as every other name. The 0x9a here
   * (2131361946 in decimal) is simply its place between amount (0x99) and
   * androidx_window_activity_scope (0x9b).
   */
  public static final int androidx_compose_ui_view_composition_context = 0x7f0a009a;

  public static final int androidx_window_activity_scope = 0x7f0a009b;

  public static final int animateToEnd = 0x7f0a009c;

  public static final int animateToStart = 0x7f0a009d;

  /**
   * annivAlbumAdjustPositionFragment (0x9e) and to_annivAlbumAdjustPositionFragment (0x5e4) are
   * 0x546, or 1350, apart because the to_ prefix moves the second name into the t section. No
   * formula links a name with its to_ form.
   */
  public static final int annivAlbumAdjustPositionFragment = 0x7f0a009e;

  public static final int annivAlbumCropImageFragment = 0x7f0a009f;

  public static final int annivAlbumLoadingFragment = 0x7f0a00a0;

  public static final int annivAlbumPreviewContainerView = 0x7f0a00a1;

  public static final int annivAlbumPreviewFragment = 0x7f0a00a2;

  public static final int annivAlbumSelectionFragment = 0x7f0a00a3;

  public static final int antiClockwise = 0x7f0a00a4;

  public static final int anticipate = 0x7f0a00a5;

  /**
   * appBar (0xa6) and app_bar (0xa7) are adjacent but distinct. Here the capital 'B' (0x42) sorts
   * below '_' (0x5F), so the camel-case form comes first. apple_button then follows at 0xa8
   * because '_' is below 'l'.
   */
  public static final int appBar = 0x7f0a00a6;

  public static final int app_bar = 0x7f0a00a7;

  public static final int apple_button = 0x7f0a00a8;

  public static final int arc = 0x7f0a00a9;

  public static final int arrow = 0x7f0a00aa;

  public static final int asConfigured = 0x7f0a00ab;

  public static final int async = 0x7f0a00ac;

  public static final int au_payment = 0x7f0a00ad;

  public static final int auto = 0x7f0a00ae;

  public static final int autoComplete = 0x7f0a00af;

  public static final int autoCompleteToEnd = 0x7f0a00b0;

  public static final int autoCompleteToStart = 0x7f0a00b1;

  public static final int avatarName = 0x7f0a00b2;

  public static final int axisRelative = 0x7f0a00b3;

  public static final int backContainer = 0x7f0a00b4;

  public static final int backEnd = 0x7f0a00b5;

  public static final int backLeftImage = 0x7f0a00b6;

  public static final int backRightImage = 0x7f0a00b7;

  public static final int backStart = 0x7f0a00b8;

  public static final int back_image = 0x7f0a00b9;

  public static final int back_progress = 0x7f0a00ba;

  /**
   * backgroundView (0xbb) comes after back_image and back_progress because 'g' (0x67) is above '_'
   * (0x5F). This happens even though it looks like the camel-case backContainer at 0xb4, which
   * sorts before them.
   */
  public static final int backgroundView = 0x7f0a00bb;

  public static final int balance = 0x7f0a00bc;

  public static final int barrier = 0x7f0a00bd;

  public static final int baseView = 0x7f0a00be;

  public static final int baseline = 0x7f0a00bf;

  /**
   * The eight bb_bottom_bar_ names occupy the unbroken run 0xc0 to 0xc7. 0xc0 is 192 from the
   * base, so the first of them reads as 2131361984 in decimal.
   */
  public static final int bb_bottom_bar_appearance_id = 0x7f0a00c0;

  public static final int bb_bottom_bar_background_overlay = 0x7f0a00c1;

  public static final int bb_bottom_bar_color_id = 0x7f0a00c2;

  public static final int bb_bottom_bar_icon = 0x7f0a00c3;

  public static final int bb_bottom_bar_item_container = 0x7f0a00c4;

  public static final int bb_bottom_bar_outer_container = 0x7f0a00c5;

  public static final int bb_bottom_bar_shadow = 0x7f0a00c6;

  public static final int bb_bottom_bar_title = 0x7f0a00c7;

  public static final int beginOnFirstDraw = 0x7f0a00c8;

  public static final int beginning = 0x7f0a00c9;

  public static final int below = 0x7f0a00ca;

  public static final int bestChoice = 0x7f0a00cb;

  public static final int birthday = 0x7f0a00cc;

  public static final int birthdayEditText = 0x7f0a00cd;

  public static final int birthdayForm = 0x7f0a00ce;

  public static final int birthdayFormLayout = 0x7f0a00cf;

  public static final int birthdayTextInputLayout = 0x7f0a00d0;

  public static final int birthday_icon = 0x7f0a00d1;

  /**
   * Because a prefix sorts before its extensions, birthday_icon_digits_of_1 (0xd2) is immediately
   * followed by birthday_icon_digits_of_10 (0xd3). Both come after the shorter birthday_icon at
   * 0xd1.
   */
  public static final int birthday_icon_digits_of_1 = 0x7f0a00d2;

  public static final int birthday_icon_digits_of_10 = 0x7f0a00d3;

  public static final int birthday_message = 0x7f0a00d4;

  public static final int blocking = 0x7f0a00d5;

  public static final int boardFrame = 0x7f0a00d6;

  public static final int boardPreview = 0x7f0a00d7;

  public static final int boardShadow = 0x7f0a00d8;

  public static final int body = 0x7f0a00d9;

  public static final int borderAfterTable = 0x7f0a00da;

  /**
   * bottomNavigation (0xdd) and bottom_navigation (0xdf) differ by two. bottom_guide (0xde) sits
   * between them because, after the shared bottom_, the 'g' sorts below the 'n'.
   */
  public static final int bottom = 0x7f0a00db;

  public static final int bottomCover = 0x7f0a00dc;

  public static final int bottomNavigation = 0x7f0a00dd;

  public static final int bottom_guide = 0x7f0a00de;

  public static final int bottom_navigation = 0x7f0a00df;

  public static final int bounce = 0x7f0a00e0;

  public static final int bounceBoth = 0x7f0a00e1;

  public static final int bounceEnd = 0x7f0a00e2;

  public static final int bounceStart = 0x7f0a00e3;

  public static final int browser_actions_header_text = 0x7f0a00e4;

  public static final int browser_actions_menu_item_icon = 0x7f0a00e5;

  public static final int browser_actions_menu_item_text = 0x7f0a00e6;

  public static final int browser_actions_menu_items = 0x7f0a00e7;

  public static final int browser_actions_menu_view = 0x7f0a00e8;

  public static final int bubble = 0x7f0a00e9;

  public static final int bubbleTextView = 0x7f0a00ea;

  public static final int button = 0x7f0a00eb;

  public static final int buttonPanel = 0x7f0a00ec;

  public static final int button_container = 0x7f0a00ed;

  public static final int button_create = 0x7f0a00ee;

  public static final int button_right_bottom = 0x7f0a00ef;

  public static final int button_to_subscription = 0x7f0a00f0;

  public static final int buyFammProductsServiceCaption = 0x7f0a00f1;

  public static final int buyFammProductsServiceImage = 0x7f0a00f2;

  public static final int buyFammProductsServiceTitle = 0x7f0a00f3;

  public static final int cache_measures = 0x7f0a00f4;

  public static final int calendarBottom = 0x7f0a00f5;

  public static final int calendarDates = 0x7f0a00f6;

  public static final int calendarEnd = 0x7f0a00f7;

  public static final int calendarFront = 0x7f0a00f8;

  public static final int calendarIndicator = 0x7f0a00f9;

  public static final int calendarLayout = 0x7f0a00fa;

  public static final int calendarOrdered = 0x7f0a00fb;

  public static final int calendarSize = 0x7f0a00fc;

  public static final int calendarStart = 0x7f0a00fd;

  public static final int calendarTitle = 0x7f0a00fe;

  /**
   * calendarTop holds 0xff, the largest low half that fits in two hex digits. It is 255 from the
   * base, or 2131362047 in decimal.
   */
  public static final int calendarTop = 0x7f0a00ff;

  /**
   * calendarView is 0x100, so from here on the low half needs three hex digits. The step is still
   * one: in decimal this is 2131362048, exactly 256 above ALT.
   */
  public static final int calendarView = 0x7f0a0100;

  public static final int calendarViewPager = 0x7f0a0101;

  public static final int calendar_back = 0x7f0a0102;

  public static final int calendar_bottom_shadow = 0x7f0a0103;

  public static final int calendar_container = 0x7f0a0104;

  public static final int calendar_count = 0x7f0a0105;

  public static final int calendar_front = 0x7f0a0106;

  public static final int calendar_front_card = 0x7f0a0107;

  public static final int calendar_front_container = 0x7f0a0108;

  public static final int calendar_image = 0x7f0a0109;

  public static final int calendar_right_shadow = 0x7f0a010a;

  public static final int calendar_title = 0x7f0a010b;

  /**
   * calenderDescription (0x10c) follows every calendar name, the last of which is calendar_title
   * (0x10b), because at the sixth character 'e' is above 'a'. The calen-der spellings form their
   * own short run up to calenderView at 0x10e.
   */
  public static final int calenderDescription = 0x7f0a010c;

  public static final int calenderPreviewThumbnail = 0x7f0a010d;

  public static final int calenderView = 0x7f0a010e;

  public static final int callMeasure = 0x7f0a010f;

  public static final int campaign_info = 0x7f0a0110;

  public static final int cancelButton = 0x7f0a0111;

  public static final int cancel_action = 0x7f0a0112;

  public static final int cancel_button = 0x7f0a0113;

  public static final int caption = 0x7f0a0114;

  public static final int captionText = 0x7f0a0115;

  public static final int cardListView = 0x7f0a0116;

  public static final int career_payment = 0x7f0a0117;

  public static final int career_status = 0x7f0a0118;

  public static final int career_update_status_link = 0x7f0a0119;

  public static final int carouselItemDescription = 0x7f0a011a;

  public static final int carouselItemImage = 0x7f0a011b;

  public static final int carouselItemTitle = 0x7f0a011c;

  public static final int carryVelocity = 0x7f0a011d;

  public static final int center = 0x7f0a011e;

  public static final int centerCrop = 0x7f0a011f;

  public static final int centerInside = 0x7f0a0120;

  public static final int center_horizontal = 0x7f0a0121;

  public static final int center_vertical = 0x7f0a0122;

  public static final int chain = 0x7f0a0123;

  public static final int chain2 = 0x7f0a0124;

  public static final int chains = 0x7f0a0125;

  public static final int changePhotosButton = 0x7f0a0126;

  public static final int change_payment = 0x7f0a0127;

  public static final int chargeNextMonth = 0x7f0a0128;

  public static final int chargeThisMonth = 0x7f0a0129;

  public static final int chargeTitle = 0x7f0a012a;

  /**
   * checkBox (0x12b) and checkbox (0x12e) differ only in the case of one letter and are three
   * apart. The capital 'B' puts checkBox beside checkButton (0x12c), while the lower-case 'b'
   * sorts after check_mark (0x12d).
   */
  public static final int checkBox = 0x7f0a012b;

  public static final int checkButton = 0x7f0a012c;

  public static final int check_mark = 0x7f0a012d;

  public static final int checkbox = 0x7f0a012e;

  public static final int checked = 0x7f0a012f;

  public static final int checkedBorder = 0x7f0a0130;

  public static final int childInfoText = 0x7f0a0131;

  public static final int childList = 0x7f0a0132;

  public static final int child_list = 0x7f0a0133;

  public static final int childrenInfo = 0x7f0a0134;

  public static final int chronometer = 0x7f0a0135;

  public static final int circle_center = 0x7f0a0136;

  public static final int circle_cover = 0x7f0a0137;

  public static final int clearButton = 0x7f0a0138;

  public static final int clear_button = 0x7f0a0139;

  public static final int clear_text = 0x7f0a013a;

  public static final int clip_horizontal = 0x7f0a013b;

  public static final int clip_vertical = 0x7f0a013c;

  public static final int clockwise = 0x7f0a013d;

  public static final int close = 0x7f0a013e;

  public static final int closest = 0x7f0a013f;

  public static final int collage_detail_children = 0x7f0a0140;

  public static final int collage_detail_container = 0x7f0a0141;

  public static final int collage_detail_cover = 0x7f0a0142;

  /**
   * collage_detail_date_1 to _8 run from 0x143 to 0x14a. Since every suffix is a single digit,
   * each value is 0x142 plus the digit, so _5 is 0x147. The accessibility_custom_action_ run shows
   * this arithmetic does not carry over to two-digit suffixes.
   */
  public static final int collage_detail_date_1 = 0x7f0a0143;

  public static final int collage_detail_date_2 = 0x7f0a0144;

  public static final int collage_detail_date_3 = 0x7f0a0145;

  public static final int collage_detail_date_4 = 0x7f0a0146;

  public static final int collage_detail_date_5 = 0x7f0a0147;

  public static final int collage_detail_date_6 = 0x7f0a0148;

  public static final int collage_detail_date_7 = 0x7f0a0149;

  public static final int collage_detail_date_8 = 0x7f0a014a;

  public static final int collage_detail_disable_container = 0x7f0a014b;

  public static final int collage_detail_frame = 0x7f0a014c;

  /**
   * The collage_detail_image_ names follow the same pattern as the date names, each being 0x14c
   * plus its digit, so _1 is 0x14d and _8 is 0x154. collage_detail_frame sits directly before them
   * at 0x14c.
   */
  public static final int collage_detail_image_1 = 0x7f0a014d;

  public static final int collage_detail_image_2 = 0x7f0a014e;

  public static final int collage_detail_image_3 = 0x7f0a014f;

  public static final int collage_detail_image_4 = 0x7f0a0150;

  public static final int collage_detail_image_5 = 0x7f0a0151;

  public static final int collage_detail_image_6 = 0x7f0a0152;

  public static final int collage_detail_image_7 = 0x7f0a0153;

  public static final int collage_detail_image_8 = 0x7f0a0154;

  public static final int collage_detail_month = 0x7f0a0155;

  public static final int collage_detail_show_date = 0x7f0a0156;

  public static final int collage_detail_year = 0x7f0a0157;

  public static final int collage_detail_year_month_container = 0x7f0a0158;

  public static final int collage_pager = 0x7f0a0159;

  /**
   * collapseActionView (0x15a) comes right after collage_pager (0x159). Both start colla, and 'g'
   * is below 'p', so all the collage_ names finish first.
   */
  public static final int collapseActionView = 0x7f0a015a;

  public static final int collectionItem = 0x7f0a015b;

  public static final int collectionTitle = 0x7f0a015c;

  public static final int collectionsRecyclerView = 0x7f0a015d;

  public static final int column = 0x7f0a015e;

  public static final int column_reverse = 0x7f0a015f;

  /**
   * commentDate (0x160) and comment_date (0x165) are five apart. The four camel-case comment names
   * take 0x160 to 0x163 before comment_button opens the underscore names at 0x164.
   */
  public static final int commentDate = 0x7f0a0160;

  public static final int commentImage = 0x7f0a0161;

  public static final int commentList = 0x7f0a0162;

  public static final int commentText = 0x7f0a0163;

  public static final int comment_button = 0x7f0a0164;

  public static final int comment_date = 0x7f0a0165;

  public static final int comment_detail_container = 0x7f0a0166;

  public static final int comment_icon = 0x7f0a0167;

  public static final int comment_image = 0x7f0a0168;

  public static final int comment_text = 0x7f0a0169;

  public static final int completeButton = 0x7f0a016a;

  public static final int compose_view_saveable_id_tag = 0x7f0a016b;

  public static final int compress = 0x7f0a016c;

  public static final int confirm_button = 0x7f0a016d;

  public static final int constraint = 0x7f0a016e;

  public static final int constraintLayout = 0x7f0a016f;

  public static final int consume_window_insets_tag = 0x7f0a0170;

  public static final int container = 0x7f0a0171;

  public static final int container_main = 0x7f0a0172;

  public static final int content = 0x7f0a0173;

  public static final int contentPanel = 0x7f0a0174;

  public static final int contentView = 0x7f0a0175;

  public static final int content_view = 0x7f0a0176;

  public static final int contiguous = 0x7f0a0177;

  public static final int continuousVelocity = 0x7f0a0178;

  public static final int coordinator = 0x7f0a0179;

  public static final int copyText = 0x7f0a017a;

  /**
   * cos sits at 0x17b, between copyText (0x17a) and count (0x17c), because at the third letter
   * 'p', 's' and 'u' rise in that order. The ordering ignores both meaning and name length.
   */
  public static final int cos = 0x7f0a017b;

  public static final int count = 0x7f0a017c;

  public static final int counter = 0x7f0a017d;

  public static final int counterclockwise = 0x7f0a017e;

  public static final int coupleList = 0x7f0a017f;

  public static final int couponCodeEditText = 0x7f0a0180;

  public static final int couponCodeEditTextInputLayout = 0x7f0a0181;

  public static final int couponLayout = 0x7f0a0182;

  public static final int couponSubmitButton = 0x7f0a0183;

  public static final int couponText = 0x7f0a0184;

  public static final int coupon_info_container = 0x7f0a0185;

  public static final int coupon_info_list = 0x7f0a0186;

  public static final int coupon_info_list_container = 0x7f0a0187;

  public static final int coupon_info_list_empty_view = 0x7f0a0188;

  public static final int coupon_label = 0x7f0a0189;

  public static final int cover = 0x7f0a018a;

  public static final int coverImage = 0x7f0a018b;

  public static final int cover_image = 0x7f0a018c;

  public static final int cradle = 0x7f0a018d;

  public static final int createButton = 0x7f0a018e;

  public static final int create_family_button = 0x7f0a018f;

  /**
   * creditCardExpiration (0x190) and credit_card_expiration_date (0x194) are four apart, with
   * nothing but sort order deciding either value.
   */
  public static final int creditCardExpiration = 0x7f0a0190;

  public static final int creditCardForm = 0x7f0a0191;

  public static final int creditCardLayout = 0x7f0a0192;

  public static final int creditCardNumber = 0x7f0a0193;

  public static final int credit_card_expiration_date = 0x7f0a0194;

  public static final int credit_card_number = 0x7f0a0195;

  public static final int credit_card_payment = 0x7f0a0196;

  public static final int credit_card_status = 0x7f0a0197;

  public static final int credit_card_update_status_link = 0x7f0a0198;

  public static final int crop = 0x7f0a0199;

  public static final int cropImageView = 0x7f0a019a;

  public static final int cropped = 0x7f0a019b;

  public static final int currentState = 0x7f0a019c;

  public static final int custom = 0x7f0a019d;

  public static final int customPanel = 0x7f0a019e;

  public static final int cut = 0x7f0a019f;

  public static final int cutOutView = 0x7f0a01a0;

  /**
   * cvcEditText (0x1a1) and cvc_edit_text (0x1a3) are separate constants, with cvcTextInputLayout
   * between them. Each spelling yields its own number.
   */
  public static final int cvcEditText = 0x7f0a01a1;

  public static final int cvcTextInputLayout = 0x7f0a01a2;

  public static final int cvc_edit_text = 0x7f0a01a3;

  public static final int cvc_text_input_layout = 0x7f0a01a4;

  public static final int dark = 0x7f0a01a5;

  public static final int date = 0x7f0a01a6;

  public static final int dateAndCount = 0x7f0a01a7;

  public static final int date_picker = 0x7f0a01a8;

  public static final int date_picker_actions = 0x7f0a01a9;

  public static final int dates = 0x7f0a01aa;

  public static final int datesEnd = 0x7f0a01ab;

  public static final int datesStart = 0x7f0a01ac;

  public static final int datesTop = 0x7f0a01ad;

  /**
   * The four debug_ names take 0x1ae to 0x1b1. Like every other entry they are plain constants,
   * and nothing in this table sets them apart from the rest of the run.
   */
  public static final int debug_auto_input_address = 0x7f0a01ae;

  public static final int debug_auto_input_card = 0x7f0a01af;

  public static final int debug_auto_input_login_info = 0x7f0a01b0;

  public static final int debug_clip_url = 0x7f0a01b1;

  public static final int decelerate = 0x7f0a01b2;

  public static final int decelerateAndComplete = 0x7f0a01b3;

  public static final int decor_content_parent = 0x7f0a01b4;

  public static final int default_activity_button = 0x7f0a01b5;

  public static final int deleteButton = 0x7f0a01b6;

  /**
   * delete_button (0x1b7) precedes delete_payment_button (0x1b8) because, after delete_, the 'b'
   * is below the 'p'. deleteButton at 0x1b6 comes before both because its capital 'B' sorts below
   * '_'.
   */
  public static final int delete_button = 0x7f0a01b7;

  public static final int delete_payment_button = 0x7f0a01b8;

  public static final int delivery_date = 0x7f0a01b9;

  public static final int deltaRelative = 0x7f0a01ba;

  public static final int dependency_ordering = 0x7f0a01bb;

  public static final int description = 0x7f0a01bc;

  public static final int descriptionLayout = 0x7f0a01bd;

  public static final int descriptionText = 0x7f0a01be;

  public static final int description_info_container = 0x7f0a01bf;

  public static final int design_bottom_sheet = 0x7f0a01c0;

  public static final int design_menu_item_action_area = 0x7f0a01c1;

  public static final int design_menu_item_action_area_stub = 0x7f0a01c2;

  public static final int design_menu_item_text = 0x7f0a01c3;

  public static final int design_navigation_view = 0x7f0a01c4;

  public static final int detail = 0x7f0a01c5;

  public static final int detailPrice = 0x7f0a01c6;

  public static final int detailsLayout = 0x7f0a01c7;

  public static final int details_button = 0x7f0a01c8;

  public static final int deviceBottomImage = 0x7f0a01c9;

  public static final int dialog_button = 0x7f0a01ca;

  public static final int dimensions = 0x7f0a01cb;

  public static final int direct = 0x7f0a01cc;

  public static final int disableCover = 0x7f0a01cd;

  public static final int disableCovers = 0x7f0a01ce;

  public static final int disableHome = 0x7f0a01cf;

  public static final int disableIntraAutoTransition = 0x7f0a01d0;

  public static final int disablePostScroll = 0x7f0a01d1;

  public static final int disableScroll = 0x7f0a01d2;

  public static final int disable_cover = 0x7f0a01d3;

  public static final int disable_cover_description = 0x7f0a01d4;

  public static final int disable_cover_title = 0x7f0a01d5;

  public static final int disjoint = 0x7f0a01d6;

  public static final int displayAddress = 0x7f0a01d7;

  public static final int divider = 0x7f0a01d8;

  public static final int docomo_payment = 0x7f0a01d9;

  public static final int downloadButton = 0x7f0a01da;

  public static final int dragAnticlockwise = 0x7f0a01db;

  public static final int dragClockwise = 0x7f0a01dc;

  public static final int dragDown = 0x7f0a01dd;

  public static final int dragEnd = 0x7f0a01de;

  public static final int dragLeft = 0x7f0a01df;

  public static final int dragRight = 0x7f0a01e0;

  public static final int dragStart = 0x7f0a01e1;

  public static final int dragUp = 0x7f0a01e2;

  public static final int dropdown_menu = 0x7f0a01e3;

  public static final int dummyText = 0x7f0a01e4;

  public static final int dummy_back_left = 0x7f0a01e5;

  public static final int dummy_back_right = 0x7f0a01e6;

  public static final int dummy_front_left = 0x7f0a01e7;

  public static final int dummy_front_right = 0x7f0a01e8;

  /**
   * The dvd names run without a break from dvdCancelButton at 0x1e9 to dvdVideoList at 0x20e,
   * which is 38 values. The low half passes 0x1ff inside this run, so dvdProductName at 0x200 sits
   * in its middle.
   */
  public static final int dvdCancelButton = 0x7f0a01e9;

  public static final int dvdDisableCountryView = 0x7f0a01ea;

  public static final int dvdJacketFrameImage = 0x7f0a01eb;

  public static final int dvdJacketImage = 0x7f0a01ec;

  public static final int dvdMoreDetailButton = 0x7f0a01ed;

  public static final int dvdOrderAddress = 0x7f0a01ee;

  public static final int dvdOrderAddressEmpty = 0x7f0a01ef;

  public static final int dvdOrderAddressList = 0x7f0a01f0;

  public static final int dvdOrderBreakdownPrice = 0x7f0a01f1;

  public static final int dvdOrderButton = 0x7f0a01f2;

  public static final int dvdOrderCount = 0x7f0a01f3;

  public static final int dvdOrderNextPrice = 0x7f0a01f4;

  public static final int dvdOrderPayment = 0x7f0a01f5;

  public static final int dvdOrderPaymentEmpty = 0x7f0a01f6;

  public static final int dvdOrderSctlButton = 0x7f0a01f7;

  public static final int dvdOrderTermButton = 0x7f0a01f8;

  public static final int dvdOrderTotalPrice = 0x7f0a01f9;

  public static final int dvdPaymentDetailRowTax = 0x7f0a01fa;

  public static final int dvdPaymentDetailRowTotalAmount = 0x7f0a01fb;

  public static final int dvdPaymentDetailRows = 0x7f0a01fc;

  public static final int dvdPhotoList = 0x7f0a01fd;

  public static final int dvdPriceDetailList = 0x7f0a01fe;

  public static final int dvdPriceOverview = 0x7f0a01ff;

  /**
   * dvdProductName is 0x200, exactly 512 above the base, which prints as 2131362304. The step from
   * dvdPriceOverview at 0x1ff is still one.
   */
  public static final int dvdProductName = 0x7f0a0200;

  public static final int dvdProductOverview = 0x7f0a0201;

  public static final int dvdTopChangeOrderButton = 0x7f0a0202;

  public static final int dvdTopDvdServiceDetailButton = 0x7f0a0203;

  public static final int dvdTopEditJacketButton = 0x7f0a0204;

  public static final int dvdTopFooterButtonContainer = 0x7f0a0205;

  public static final int dvdTopMainButton = 0x7f0a0206;

  public static final int dvdTopMainErrorText = 0x7f0a0207;

  public static final int dvdTopMainText = 0x7f0a0208;

  public static final int dvdTopNotesButton = 0x7f0a0209;

  public static final int dvdTopSlideShow = 0x7f0a020a;

  public static final int dvdTopSubContainer1 = 0x7f0a020b;

  public static final int dvdTopSubDescription1 = 0x7f0a020c;

  public static final int dvdTopTitle = 0x7f0a020d;

  public static final int dvdVideoList = 0x7f0a020e;

  public static final int earnPointsButton = 0x7f0a020f;

  /**
   * easeIn precedes easeInOut because it is that name's prefix. easeOut follows both because at
   * the fifth character 'I' (0x49) is below 'O' (0x4F).
   */
  public static final int easeIn = 0x7f0a0210;

  public static final int easeInOut = 0x7f0a0211;

  public static final int easeOut = 0x7f0a0212;

  public static final int east = 0x7f0a0213;

  public static final int editAddressButton = 0x7f0a0214;

  public static final int editButton = 0x7f0a0215;

  public static final int editKid = 0x7f0a0216;

  public static final int editProfileButton = 0x7f0a0217;

  public static final int edit_button = 0x7f0a0218;

  public static final int edit_payment_button = 0x7f0a0219;

  public static final int edit_query = 0x7f0a021a;

  public static final int edit_text_id = 0x7f0a021b;

  public static final int elastic = 0x7f0a021c;

  public static final int emailEditText = 0x7f0a021d;

  public static final int emailSectionTitle = 0x7f0a021e;

  public static final int emailTextInputLayout = 0x7f0a021f;

  public static final int email_address = 0x7f0a0220;

  public static final int email_edit_text = 0x7f0a0221;

  public static final int email_text_input_layout = 0x7f0a0222;

  public static final int embed = 0x7f0a0223;

  /**
   * emptyView (0x228) and empty_view (0x22a) are two apart, with empty_text at 0x229 between them
   * because 't' is below 'v'.
   */
  public static final int empty = 0x7f0a0224;

  public static final int emptyAddressTextLayout = 0x7f0a0225;

  public static final int emptyPaymentText = 0x7f0a0226;

  public static final int emptyText = 0x7f0a0227;

  public static final int emptyView = 0x7f0a0228;

  public static final int empty_text = 0x7f0a0229;

  public static final int empty_view = 0x7f0a022a;

  /**
   * end, endToStart and end_padder follow each other at 0x22b to 0x22d. The bare name comes first,
   * then the capital-letter extension, then the underscore one, the same three-step pattern seen
   * for bottom and empty.
   */
  public static final int end = 0x7f0a022b;

  public static final int endToStart = 0x7f0a022c;

  public static final int end_padder = 0x7f0a022d;

  public static final int enterAlways = 0x7f0a022e;

  public static final int enterAlwaysCollapsed = 0x7f0a022f;

  public static final int entranceDescription = 0x7f0a0230;

  public static final int entranceOrderThanksHowTo = 0x7f0a0231;

  public static final int entranceOrderThanksImage = 0x7f0a0232;

  public static final int entranceOrderThanksSubTitle = 0x7f0a0233;

  public static final int entranceTitle = 0x7f0a0234;

  public static final int error = 0x7f0a0235;

  public static final int errorLayout = 0x7f0a0236;

  public static final int errorMessage = 0x7f0a0237;

  public static final int errorRetryButton = 0x7f0a0238;

  public static final int errorText = 0x7f0a0239;

  public static final int errorTitle = 0x7f0a023a;

  public static final int exitUntilCollapsed = 0x7f0a023b;

  /**
   * The 50 exo_ names take one unbroken block from 0x23c to 0x26d. They are inside the shared run,
   * so their values depend only on how many names sort before exo_.
   */
  public static final int exo_ad_overlay = 0x7f0a023c;

  public static final int exo_artwork = 0x7f0a023d;

  public static final int exo_audio_track = 0x7f0a023e;

  public static final int exo_basic_controls = 0x7f0a023f;

  public static final int exo_bottom_bar = 0x7f0a0240;

  public static final int exo_buffering = 0x7f0a0241;

  public static final int exo_center_controls = 0x7f0a0242;

  public static final int exo_check = 0x7f0a0243;

  public static final int exo_content_frame = 0x7f0a0244;

  public static final int exo_controller = 0x7f0a0245;

  public static final int exo_controller_placeholder = 0x7f0a0246;

  public static final int exo_controls_background = 0x7f0a0247;

  public static final int exo_duration = 0x7f0a0248;

  public static final int exo_error_message = 0x7f0a0249;

  public static final int exo_extra_controls = 0x7f0a024a;

  public static final int exo_extra_controls_scroll_view = 0x7f0a024b;

  public static final int exo_ffwd = 0x7f0a024c;

  /**
   * exo_ffwd (0x24c) is a prefix of exo_ffwd_with_amount (0x24d), so the shorter name comes first.
   * exo_rew and exo_rew_with_amount, at 0x261 and 0x262, follow the same rule.
   */
  public static final int exo_ffwd_with_amount = 0x7f0a024d;

  public static final int exo_fullscreen = 0x7f0a024e;

  public static final int exo_icon = 0x7f0a024f;

  public static final int exo_image = 0x7f0a0250;

  public static final int exo_main_text = 0x7f0a0251;

  public static final int exo_minimal_controls = 0x7f0a0252;

  public static final int exo_minimal_fullscreen = 0x7f0a0253;

  public static final int exo_next = 0x7f0a0254;

  public static final int exo_overflow_hide = 0x7f0a0255;

  public static final int exo_overflow_show = 0x7f0a0256;

  public static final int exo_overlay = 0x7f0a0257;

  public static final int exo_pause = 0x7f0a0258;

  public static final int exo_play = 0x7f0a0259;

  public static final int exo_play_pause = 0x7f0a025a;

  public static final int exo_playback_speed = 0x7f0a025b;

  public static final int exo_position = 0x7f0a025c;

  public static final int exo_prev = 0x7f0a025d;

  public static final int exo_progress = 0x7f0a025e;

  public static final int exo_progress_placeholder = 0x7f0a025f;

  public static final int exo_repeat_toggle = 0x7f0a0260;

  public static final int exo_rew = 0x7f0a0261;

  public static final int exo_rew_with_amount = 0x7f0a0262;

  public static final int exo_settings = 0x7f0a0263;

  public static final int exo_settings_listview = 0x7f0a0264;

  public static final int exo_shuffle = 0x7f0a0265;

  public static final int exo_shutter = 0x7f0a0266;

  public static final int exo_sub_text = 0x7f0a0267;

  public static final int exo_subtitle = 0x7f0a0268;

  public static final int exo_subtitles = 0x7f0a0269;

  public static final int exo_text = 0x7f0a026a;

  public static final int exo_time = 0x7f0a026b;

  public static final int exo_track_selection_view = 0x7f0a026c;

  public static final int exo_vr = 0x7f0a026d;

  public static final int expand_activities_button = 0x7f0a026e;

  public static final int expand_view = 0x7f0a026f;

  public static final int expanded_menu = 0x7f0a0270;

  public static final int expirationEditText = 0x7f0a0271;

  public static final int expirationTextInputLayout = 0x7f0a0272;

  public static final int expiration_date_edit_text = 0x7f0a0273;

  public static final int expiration_date_text_input_layout = 0x7f0a0274;

  public static final int expire = 0x7f0a0275;

  public static final int expireInfo = 0x7f0a0276;

  /**
   * expire (0x275), expireInfo (0x276) and expired (0x277) are ordered by the character after
   * expire: nothing, then 'I' (0x49), then 'd' (0x64). The capitalised extension therefore lands
   * before the lower-case one.
   */
  public static final int expired = 0x7f0a0277;

  public static final int fab = 0x7f0a0278;

  public static final int fade = 0x7f0a0279;

  public static final int familyInvitationHowTo1Text = 0x7f0a027a;

  public static final int familyInvitationHowTo2Text = 0x7f0a027b;

  public static final int familyInvitationHowTo3Text = 0x7f0a027c;

  public static final int familyInviteImage = 0x7f0a027d;

  public static final int familyInviteStepImage = 0x7f0a027e;

  public static final int familyList = 0x7f0a027f;

  public static final int familyNameInput = 0x7f0a0280;

  public static final int familyNameInputEditText = 0x7f0a0281;

  public static final int fammBuyFammProductsServiceButton = 0x7f0a0282;

  public static final int fammLogo = 0x7f0a0283;

  public static final int fammRelatedServiceButton = 0x7f0a0284;

  public static final int fammSubscriptionServiceButton = 0x7f0a0285;

  /**
   * fastScroller (0x286) and fast_scroller (0x287) are adjacent but unequal. A check against one
   * never matches a value holding the other.
   */
  public static final int fastScroller = 0x7f0a0286;

  public static final int fast_scroller = 0x7f0a0287;

  public static final int favorite_button = 0x7f0a0288;

  public static final int favorite_icon = 0x7f0a0289;

  public static final int fill = 0x7f0a028a;

  public static final int fill_horizontal = 0x7f0a028b;

  public static final int fill_vertical = 0x7f0a028c;

  public static final int filled = 0x7f0a028d;

  public static final int filmView = 0x7f0a028e;

  public static final int filterButton = 0x7f0a028f;

  public static final int final_price = 0x7f0a0290;

  public static final int first = 0x7f0a0291;

  public static final int firstTabDisableCover = 0x7f0a0292;

  /**
   * first_calendar_back (0x293) and second_calendar_back (0x51f) share a suffix but are 0x28c, or
   * 652, apart. The five first_calendar_ names and the five second_calendar_ names each keep the
   * same inner order: back, container, date, front, front_card.
   */
  public static final int first_calendar_back = 0x7f0a0293;

  public static final int first_calendar_container = 0x7f0a0294;

  public static final int first_calendar_date = 0x7f0a0295;

  public static final int first_calendar_front = 0x7f0a0296;

  public static final int first_calendar_front_card = 0x7f0a0297;

  public static final int first_name = 0x7f0a0298;

  public static final int fit = 0x7f0a0299;

  public static final int fitCenter = 0x7f0a029a;

  public static final int fitEnd = 0x7f0a029b;

  public static final int fitStart = 0x7f0a029c;

  public static final int fitToContents = 0x7f0a029d;

  public static final int fitXY = 0x7f0a029e;

  public static final int fixed = 0x7f0a029f;

  public static final int fixed_height = 0x7f0a02a0;

  public static final int fixed_width = 0x7f0a02a1;

  public static final int flex_end = 0x7f0a02a2;

  public static final int flex_start = 0x7f0a02a3;

  public static final int flip = 0x7f0a02a4;

  public static final int floating = 0x7f0a02a5;

  public static final int footer = 0x7f0a02a6;

  public static final int footer_container = 0x7f0a02a7;

  public static final int forever = 0x7f0a02a8;

  public static final int formRecyclerView = 0x7f0a02a9;

  public static final int formSubTitle = 0x7f0a02aa;

  /**
   * form_address_1 (0x2ab) is followed by its longer form form_address_1_text_input_layout (0x2ac)
   * before form_address_2 (0x2ad). Each numbered field and its layout name therefore form two
   * consecutive values.
   */
  public static final int form_address_1 = 0x7f0a02ab;

  public static final int form_address_1_text_input_layout = 0x7f0a02ac;

  public static final int form_address_2 = 0x7f0a02ad;

  public static final int form_address_2_text_input_layout = 0x7f0a02ae;

  public static final int form_birthday_name = 0x7f0a02af;

  public static final int form_birthday_text_input_layout = 0x7f0a02b0;

  public static final int form_email_name = 0x7f0a02b1;

  public static final int form_email_text_input_layout = 0x7f0a02b2;

  public static final int form_first_name = 0x7f0a02b3;

  public static final int form_first_name_text_input_layout = 0x7f0a02b4;

  public static final int form_last_name = 0x7f0a02b5;

  public static final int form_last_name_text_input_layout = 0x7f0a02b6;

  public static final int form_name = 0x7f0a02b7;

  public static final int form_name_text_input_layout = 0x7f0a02b8;

  public static final int form_nickname = 0x7f0a02b9;

  public static final int form_nickname_text_input_layout = 0x7f0a02ba;

  /**
   * form_region (0x2bb) and form_region_error_message (0x2bc) sit far from regionErrorMessage
   * (0x4cc) and regionSpinner (0x4cd). Similar words in a different order land in a different
   * section of the run.
   */
  public static final int form_region = 0x7f0a02bb;

  public static final int form_region_error_message = 0x7f0a02bc;

  public static final int form_residence_nation_name = 0x7f0a02bd;

  public static final int form_residence_nation_title = 0x7f0a02be;

  public static final int form_zip_code = 0x7f0a02bf;

  public static final int form_zip_code_text_input_layout = 0x7f0a02c0;

  public static final int fragment_container = 0x7f0a02c1;

  public static final int fragment_container_view_tag = 0x7f0a02c2;

  public static final int frame = 0x7f0a02c3;

  public static final int frame_container = 0x7f0a02c4;

  public static final int frontCalendarContainer = 0x7f0a02c5;

  public static final int frontEnd = 0x7f0a02c6;

  public static final int frontLeftImage = 0x7f0a02c7;

  public static final int frontLeftLayout = 0x7f0a02c8;

  public static final int frontRightImage = 0x7f0a02c9;

  public static final int frontRightLayout = 0x7f0a02ca;

  public static final int frontStart = 0x7f0a02cb;

  public static final int front_image = 0x7f0a02cc;

  public static final int front_progress = 0x7f0a02cd;

  public static final int frost = 0x7f0a02ce;

  public static final int fullScreenProgress = 0x7f0a02cf;

  public static final int fullscreen_header = 0x7f0a02d0;

  public static final int gender = 0x7f0a02d1;

  public static final int gender_selector = 0x7f0a02d2;

  public static final int gender_title = 0x7f0a02d3;

  public static final int getFammPointTitle = 0x7f0a02d4;

  public static final int ghost_view = 0x7f0a02d5;

  public static final int ghost_view_holder = 0x7f0a02d6;

  /**
   * The top byte 0x7f, that is 127, is shared by every value here. Android's View.setTag(int,
   * Object) rejects keys whose top byte is below 2, so any constant from this table passes that
   * check if used as a tag key. 0x2d7 is 727, giving 2131362519 in decimal.
   */
  public static final int glide_custom_view_target_tag = 0x7f0a02d7;

  public static final int gone = 0x7f0a02d8;

  public static final int goodsImage = 0x7f0a02d9;

  public static final int googleButton = 0x7f0a02da;

  public static final int google_button = 0x7f0a02db;

  public static final int graph = 0x7f0a02dc;

  public static final int graph_wrap = 0x7f0a02dd;

  public static final int gridItemDescription = 0x7f0a02de;

  public static final int gridItemImage = 0x7f0a02df;

  public static final int gridItemTitle = 0x7f0a02e0;

  public static final int group_divider = 0x7f0a02e1;

  public static final int group_every_month = 0x7f0a02e2;

  public static final int group_this_month = 0x7f0a02e3;

  public static final int group_yearly_payment = 0x7f0a02e4;

  public static final int grouping = 0x7f0a02e5;

  public static final int groups = 0x7f0a02e6;

  public static final int guideAlbumLeftLeft = 0x7f0a02e7;

  public static final int guideAlbumLeftTop = 0x7f0a02e8;

  public static final int guideAlbumRightRight = 0x7f0a02e9;

  public static final int guideAlbumRightTop = 0x7f0a02ea;

  public static final int guideCalendarLeft = 0x7f0a02eb;

  public static final int guideCalendarTop = 0x7f0a02ec;

  public static final int guideline = 0x7f0a02ed;

  public static final int handle = 0x7f0a02ee;

  public static final int handle_container = 0x7f0a02ef;

  public static final int headerFamily = 0x7f0a02f0;

  public static final int headerTitle = 0x7f0a02f1;

  public static final int header_container = 0x7f0a02f2;

  public static final int header_item_id = 0x7f0a02f3;

  /**
   * headerTitle (0x2f1) and header_title (0x2f4) are three apart, with header_container and
   * header_item_id between them in letter order.
   */
  public static final int header_title = 0x7f0a02f4;

  public static final int heightForm = 0x7f0a02f5;

  public static final int heightFormLayout = 0x7f0a02f6;

  public static final int heightUnitForm = 0x7f0a02f7;

  public static final int heightUnitFormLayout = 0x7f0a02f8;

  public static final int helpButton = 0x7f0a02f9;

  public static final int hide_ime_id = 0x7f0a02fa;

  public static final int hide_in_inspector_tag = 0x7f0a02fb;

  public static final int hideable = 0x7f0a02fc;

  public static final int highlightContainer = 0x7f0a02fd;

  public static final int highlight_container = 0x7f0a02fe;

  public static final int historyButton = 0x7f0a02ff;

  /**
   * holderNameEditText is 0x300, 768 from the base, or 2131362560 in decimal.
   * holder_name_edit_text, which shares its words, sits two places later at 0x302.
   */
  public static final int holderNameEditText = 0x7f0a0300;

  public static final int holderNameTextInputLayout = 0x7f0a0301;

  public static final int holder_name_edit_text = 0x7f0a0302;

  public static final int holder_name_text_input_layout = 0x7f0a0303;

  public static final int home = 0x7f0a0304;

  public static final int homeAsUp = 0x7f0a0305;

  public static final int honorRequest = 0x7f0a0306;

  public static final int horizontal = 0x7f0a0307;

  public static final int horizontal_only = 0x7f0a0308;

  public static final int howTo1Text = 0x7f0a0309;

  public static final int how_to_start_image = 0x7f0a030a;

  public static final int how_to_start_image_container = 0x7f0a030b;

  public static final int icon = 0x7f0a030c;

  public static final int icon_frame = 0x7f0a030d;

  public static final int icon_group = 0x7f0a030e;

  public static final int icon_only = 0x7f0a030f;

  public static final int iconics_tag_id = 0x7f0a0310;

  public static final int iconsOnly = 0x7f0a0311;

  public static final int ifRoom = 0x7f0a0312;

  public static final int ignore = 0x7f0a0313;

  public static final int ignoreRequest = 0x7f0a0314;

  public static final int image = 0x7f0a0315;

  public static final int imageFormLayout = 0x7f0a0316;

  public static final int imageTop = 0x7f0a0317;

  /**
   * imageView (0x318) and image_view (0x31b) are three apart. image_left and image_right fall
   * between them because 'l' and 'r' are below 'v'.
   */
  public static final int imageView = 0x7f0a0318;

  public static final int image_left = 0x7f0a0319;

  public static final int image_right = 0x7f0a031a;

  public static final int image_view = 0x7f0a031b;

  public static final int images_layout = 0x7f0a031c;

  public static final int immediateStop = 0x7f0a031d;

  public static final int included = 0x7f0a031e;

  public static final int indeterminate = 0x7f0a031f;

  public static final int info = 0x7f0a0320;

  public static final int infoButton = 0x7f0a0321;

  public static final int inputAddressButton = 0x7f0a0322;

  public static final int input_coupon_button = 0x7f0a0323;

  public static final int inspection_slot_table_set = 0x7f0a0324;

  public static final int interaction = 0x7f0a0325;

  public static final int invisible = 0x7f0a0326;

  public static final int inviteButton = 0x7f0a0327;

  public static final int inviteButtonByLink = 0x7f0a0328;

  public static final int inviteButtonByQrCode = 0x7f0a0329;

  public static final int invited_button = 0x7f0a032a;

  public static final int inward = 0x7f0a032b;

  public static final int is_pooling_container_tag = 0x7f0a032c;

  public static final int italic = 0x7f0a032d;

  public static final int itemName = 0x7f0a032e;

  public static final int itemPrice = 0x7f0a032f;

  public static final int itemQuantity = 0x7f0a0330;

  public static final int itemTotal = 0x7f0a0331;

  public static final int item_touch_helper_previous_elevation = 0x7f0a0332;

  public static final int itemsAndAddresses = 0x7f0a0333;

  public static final int joinButton = 0x7f0a0334;

  public static final int jumpToEnd = 0x7f0a0335;

  public static final int jumpToStart = 0x7f0a0336;

  /**
   * kidsList (0x337) precedes kindredList (0x338) because at the third letter 'd' is below 'n'.
   */
  public static final int kidsList = 0x7f0a0337;

  public static final int kindredList = 0x7f0a0338;

  public static final int label_text = 0x7f0a0339;

  public static final int labeled = 0x7f0a033a;

  public static final int last_name = 0x7f0a033b;

  public static final int layout = 0x7f0a033c;

  public static final int layoutLeft = 0x7f0a033d;

  public static final int layoutRight = 0x7f0a033e;

  public static final int left = 0x7f0a033f;

  public static final int leftArrow = 0x7f0a0340;

  public static final int leftBackEnd = 0x7f0a0341;

  public static final int leftBackStart = 0x7f0a0342;

  public static final int leftBackgroundImageView = 0x7f0a0343;

  public static final int leftBottomView = 0x7f0a0344;

  public static final int leftCalendarBottom = 0x7f0a0345;

  public static final int leftCalendarTop = 0x7f0a0346;

  public static final int leftFrontEnd = 0x7f0a0347;

  public static final int leftFrontStart = 0x7f0a0348;

  public static final int leftImage = 0x7f0a0349;

  public static final int leftMiddleView = 0x7f0a034a;

  public static final int leftNoPhoto = 0x7f0a034b;

  public static final int leftPhotoDateDescription = 0x7f0a034c;

  public static final int leftToRight = 0x7f0a034d;

  public static final int leftTopView = 0x7f0a034e;

  public static final int left_guide = 0x7f0a034f;

  public static final int legacy = 0x7f0a0350;

  public static final int libraryBottomContainer = 0x7f0a0351;

  public static final int libraryBottomDivider = 0x7f0a0352;

  public static final int libraryCreator = 0x7f0a0353;

  public static final int libraryDescription = 0x7f0a0354;

  public static final int libraryDescriptionDivider = 0x7f0a0355;

  public static final int libraryLicense = 0x7f0a0356;

  public static final int libraryName = 0x7f0a0357;

  public static final int libraryVersion = 0x7f0a0358;

  public static final int library_item_id = 0x7f0a0359;

  public static final int light = 0x7f0a035a;

  public static final int limit_item_increase_button = 0x7f0a035b;

  public static final int limit_item_list = 0x7f0a035c;

  public static final int limit_item_sub_title = 0x7f0a035d;

  public static final int limit_item_title = 0x7f0a035e;

  /**
   * line1 and line3 hold the consecutive values 0x35f and 0x360, so a name's digit does not
   * predict its value even in a short run. linear follows at 0x361 because both digits sort below
   * 'a'.
   */
  public static final int line1 = 0x7f0a035f;

  public static final int line3 = 0x7f0a0360;

  public static final int linear = 0x7f0a0361;

  public static final int list = 0x7f0a0362;

  public static final int listMode = 0x7f0a0363;

  public static final int listView = 0x7f0a0364;

  public static final int list_item = 0x7f0a0365;

  public static final int loading_cover = 0x7f0a0366;

  public static final int loading_progress = 0x7f0a0367;

  public static final int locale = 0x7f0a0368;

  public static final int loginTimeOrAge = 0x7f0a0369;

  public static final int login_button = 0x7f0a036a;

  public static final int login_forgot_password_link = 0x7f0a036b;

  public static final int ltr = 0x7f0a036c;

  public static final int mailButton = 0x7f0a036d;

  public static final int mainButton = 0x7f0a036e;

  public static final int mainDescriptionLabel = 0x7f0a036f;

  public static final int mainDescriptionText = 0x7f0a0370;

  public static final int mainText = 0x7f0a0371;

  public static final int mainTitleAlbum = 0x7f0a0372;

  public static final int marquee = 0x7f0a0373;

  public static final int masked = 0x7f0a0374;

  public static final int match_constraint = 0x7f0a0375;

  public static final int match_parent = 0x7f0a0376;

  public static final int material_clock_display = 0x7f0a0377;

  public static final int material_clock_face = 0x7f0a0378;

  public static final int material_clock_hand = 0x7f0a0379;

  public static final int material_clock_period_am_button = 0x7f0a037a;

  public static final int material_clock_period_pm_button = 0x7f0a037b;

  public static final int material_clock_period_toggle = 0x7f0a037c;

  public static final int material_hour_text_input = 0x7f0a037d;

  public static final int material_hour_tv = 0x7f0a037e;

  public static final int material_label = 0x7f0a037f;

  public static final int material_minute_text_input = 0x7f0a0380;

  public static final int material_minute_tv = 0x7f0a0381;

  public static final int material_textinput_timepicker = 0x7f0a0382;

  public static final int material_timepicker_cancel_button = 0x7f0a0383;

  public static final int material_timepicker_container = 0x7f0a0384;

  public static final int material_timepicker_mode_button = 0x7f0a0385;

  public static final int material_timepicker_ok_button = 0x7f0a0386;

  public static final int material_timepicker_view = 0x7f0a0387;

  public static final int material_value_index = 0x7f0a0388;

  public static final int matrix = 0x7f0a0389;

  public static final int max_progress = 0x7f0a038a;

  /**
   * The eleven mcsdk_iam_ names occupy 0x38b to 0x395 in letter order, from body to title.
   */
  public static final int mcsdk_iam_body = 0x7f0a038b;

  public static final int mcsdk_iam_button_barrier = 0x7f0a038c;

  public static final int mcsdk_iam_buttons = 0x7f0a038d;

  public static final int mcsdk_iam_close = 0x7f0a038e;

  public static final int mcsdk_iam_container = 0x7f0a038f;

  public static final int mcsdk_iam_content_barrier = 0x7f0a0390;

  public static final int mcsdk_iam_media = 0x7f0a0391;

  public static final int mcsdk_iam_media_group = 0x7f0a0392;

  public static final int mcsdk_iam_parent = 0x7f0a0393;

  public static final int mcsdk_iam_space = 0x7f0a0394;

  public static final int mcsdk_iam_title = 0x7f0a0395;

  public static final int media_actions = 0x7f0a0396;

  public static final int media_controller_compat_view_tag = 0x7f0a0397;

  public static final int memberShipPointBanner = 0x7f0a0398;

  public static final int memberShipPointCard = 0x7f0a0399;

  public static final int memberShipPointTitle = 0x7f0a039a;

  public static final int menuContainer = 0x7f0a039b;

  public static final int menuContent = 0x7f0a039c;

  public static final int menuDescription = 0x7f0a039d;

  public static final int menuDescriptionTitle = 0x7f0a039e;

  public static final int menuSwitch = 0x7f0a039f;

  public static final int menuSwitchTitle = 0x7f0a03a0;

  public static final int menuTitle = 0x7f0a03a1;

  /**
   * The camel-case menu names, menuContainer to menuTitle (0x39b to 0x3a1), come before all twelve
   * menu_ names, menu_camera to menu_share (0x3a2 to 0x3ad), because every capital sorts below
   * '_'.
   */
  public static final int menu_camera = 0x7f0a03a2;

  public static final int menu_change_taken_date = 0x7f0a03a3;

  public static final int menu_clear = 0x7f0a03a4;

  public static final int menu_delete = 0x7f0a03a5;

  public static final int menu_download = 0x7f0a03a6;

  public static final int menu_help = 0x7f0a03a7;

  public static final int menu_item = 0x7f0a03a8;

  public static final int menu_order_history = 0x7f0a03a9;

  public static final int menu_save = 0x7f0a03aa;

  public static final int menu_select = 0x7f0a03ab;

  public static final int menu_set_icon = 0x7f0a03ac;

  public static final int menu_share = 0x7f0a03ad;

  public static final int message = 0x7f0a03ae;

  public static final int messageInput = 0x7f0a03af;

  public static final int messageText = 0x7f0a03b0;

  public static final int middle = 0x7f0a03b1;

  public static final int mini = 0x7f0a03b2;

  public static final int month = 0x7f0a03b3;

  public static final int monthEnd = 0x7f0a03b4;

  public static final int monthStart = 0x7f0a03b5;

  /**
   * monthText (0x3b6) and month_text (0x3bd) are seven apart, as are monthTitle (0x3b7) and
   * month_title (0x3be). The five month_ names in between separate each pair by the same distance.
   */
  public static final int monthText = 0x7f0a03b6;

  public static final int monthTitle = 0x7f0a03b7;

  public static final int month_grid = 0x7f0a03b8;

  public static final int month_navigation_bar = 0x7f0a03b9;

  public static final int month_navigation_fragment_toggle = 0x7f0a03ba;

  public static final int month_navigation_next = 0x7f0a03bb;

  public static final int month_navigation_previous = 0x7f0a03bc;

  public static final int month_text = 0x7f0a03bd;

  public static final int month_title = 0x7f0a03be;

  public static final int monthlyDate = 0x7f0a03bf;

  public static final int monthly_plan_selection = 0x7f0a03c0;

  public static final int moreButton = 0x7f0a03c1;

  public static final int moreVert = 0x7f0a03c2;

  public static final int more_progress = 0x7f0a03c3;

  public static final int motion_base = 0x7f0a03c4;

  /**
   * The 23 mtrl_ names fill 0x3c5 to 0x3db. mtrl_view_tag_bottom_padding ends the block because
   * 'v' is the highest letter to follow mtrl_ here.
   */
  public static final int mtrl_anchor_parent = 0x7f0a03c5;

  public static final int mtrl_calendar_day_selector_frame = 0x7f0a03c6;

  public static final int mtrl_calendar_days_of_week = 0x7f0a03c7;

  public static final int mtrl_calendar_frame = 0x7f0a03c8;

  public static final int mtrl_calendar_main_pane = 0x7f0a03c9;

  public static final int mtrl_calendar_months = 0x7f0a03ca;

  public static final int mtrl_calendar_selection_frame = 0x7f0a03cb;

  public static final int mtrl_calendar_text_input_frame = 0x7f0a03cc;

  public static final int mtrl_calendar_year_selector_frame = 0x7f0a03cd;

  public static final int mtrl_card_checked_layer_id = 0x7f0a03ce;

  public static final int mtrl_child_content_container = 0x7f0a03cf;

  public static final int mtrl_internal_children_alpha_tag = 0x7f0a03d0;

  public static final int mtrl_motion_snapshot_view = 0x7f0a03d1;

  public static final int mtrl_picker_fullscreen = 0x7f0a03d2;

  public static final int mtrl_picker_header = 0x7f0a03d3;

  public static final int mtrl_picker_header_selection_text = 0x7f0a03d4;

  public static final int mtrl_picker_header_title_and_selection = 0x7f0a03d5;

  public static final int mtrl_picker_header_toggle = 0x7f0a03d6;

  public static final int mtrl_picker_text_input_date = 0x7f0a03d7;

  public static final int mtrl_picker_text_input_range_end = 0x7f0a03d8;

  public static final int mtrl_picker_text_input_range_start = 0x7f0a03d9;

  public static final int mtrl_picker_title_text = 0x7f0a03da;

  public static final int mtrl_view_tag_bottom_padding = 0x7f0a03db;

  public static final int multiply = 0x7f0a03dc;

  public static final int name = 0x7f0a03dd;

  public static final int nameAndAge = 0x7f0a03de;

  public static final int nameAndBirthdayContainer = 0x7f0a03df;

  public static final int nameEditText = 0x7f0a03e0;

  public static final int nameForm = 0x7f0a03e1;

  public static final int nameFormLayout = 0x7f0a03e2;

  public static final int nameLayout = 0x7f0a03e3;

  public static final int nameOnly = 0x7f0a03e4;

  public static final int nameText = 0x7f0a03e5;

  public static final int name_edit_text = 0x7f0a03e6;

  public static final int nav_controller_view_tag = 0x7f0a03e7;

  public static final int nav_graph_anniv_album_confirm = 0x7f0a03e8;

  public static final int nav_host_fragment = 0x7f0a03e9;

  public static final int nav_host_fragment_container = 0x7f0a03ea;

  public static final int navigation_bar_item_active_indicator_view = 0x7f0a03eb;

  public static final int navigation_bar_item_icon_container = 0x7f0a03ec;

  public static final int navigation_bar_item_icon_view = 0x7f0a03ed;

  public static final int navigation_bar_item_labels_group = 0x7f0a03ee;

  public static final int navigation_bar_item_large_label_view = 0x7f0a03ef;

  public static final int navigation_bar_item_small_label_view = 0x7f0a03f0;

  public static final int navigation_header_container = 0x7f0a03f1;

  public static final int nestedScrollView = 0x7f0a03f2;

  public static final int never = 0x7f0a03f3;

  public static final int neverCompleteToEnd = 0x7f0a03f4;

  public static final int neverCompleteToStart = 0x7f0a03f5;

  /**
   * next, nextButton, nextMonth and next_button fill 0x3f6 to 0x3f9. nextButton and next_button
   * are three apart, with nextMonth between them.
   */
  public static final int next = 0x7f0a03f6;

  public static final int nextButton = 0x7f0a03f7;

  public static final int nextMonth = 0x7f0a03f8;

  public static final int next_button = 0x7f0a03f9;

  public static final int nickNameEditText = 0x7f0a03fa;

  public static final int nickname = 0x7f0a03fb;

  public static final int nicknameTextInputLayout = 0x7f0a03fc;

  /**
   * noPhotoText holds 0x3fd, and noPhotoText1 to noPhotoText9 follow at 0x3fe to 0x406, each being
   * 0x3fd plus its digit. noPhotoText3 is 0x400, 1024 from the base or 2131362816 in decimal.
   * noPhotoTextLeft and noPhotoTextRight come after 9 because digits sort below 'L'.
   */
  public static final int noPhotoText = 0x7f0a03fd;

  public static final int noPhotoText1 = 0x7f0a03fe;

  public static final int noPhotoText2 = 0x7f0a03ff;

  public static final int noPhotoText3 = 0x7f0a0400;

  public static final int noPhotoText4 = 0x7f0a0401;

  public static final int noPhotoText5 = 0x7f0a0402;

  public static final int noPhotoText6 = 0x7f0a0403;

  public static final int noPhotoText7 = 0x7f0a0404;

  public static final int noPhotoText8 = 0x7f0a0405;

  public static final int noPhotoText9 = 0x7f0a0406;

  public static final int noPhotoTextLeft = 0x7f0a0407;

  public static final int noPhotoTextRight = 0x7f0a0408;

  public static final int noScroll = 0x7f0a0409;

  public static final int noState = 0x7f0a040a;

  public static final int none = 0x7f0a040b;

  public static final int normal = 0x7f0a040c;

  public static final int north = 0x7f0a040d;

  public static final int notice = 0x7f0a040e;

  public static final int notification_background = 0x7f0a040f;

  public static final int notification_container = 0x7f0a0410;

  public static final int notification_main_column = 0x7f0a0411;

  public static final int notification_main_column_container = 0x7f0a0412;

  public static final int nowrap = 0x7f0a0413;

  public static final int numberEditText = 0x7f0a0414;

  public static final int numberTextInputLayout = 0x7f0a0415;

  public static final int number_edit_text = 0x7f0a0416;

  public static final int number_text_input_layout = 0x7f0a0417;

  /**
   * off (0x418), okButton (0x419) and on (0x41a) are ordered by their second letter: 'f', 'k',
   * then 'n'. Length does not matter.
   */
  public static final int off = 0x7f0a0418;

  public static final int okButton = 0x7f0a0419;

  public static final int on = 0x7f0a041a;

  public static final int onInterceptTouchReturnSwipe = 0x7f0a041b;

  public static final int one = 0x7f0a041c;

  public static final int orderAddress = 0x7f0a041d;

  public static final int orderButton = 0x7f0a041e;

  public static final int orderCount = 0x7f0a041f;

  public static final int orderDateText = 0x7f0a0420;

  public static final int orderInfoButton = 0x7f0a0421;

  public static final int orderName = 0x7f0a0422;

  public static final int orderStatusText = 0x7f0a0423;

  public static final int order_calendar_list = 0x7f0a0424;

  public static final int order_count = 0x7f0a0425;

  public static final int order_date = 0x7f0a0426;

  public static final int order_price = 0x7f0a0427;

  public static final int othersList = 0x7f0a0428;

  public static final int outline = 0x7f0a0429;

  public static final int outward = 0x7f0a042a;

  public static final int overlay = 0x7f0a042b;

  public static final int overshoot = 0x7f0a042c;

  public static final int packed = 0x7f0a042d;

  public static final int pageLayout = 0x7f0a042e;

  public static final int page_link_sctl = 0x7f0a042f;

  public static final int page_link_terms = 0x7f0a0430;

  public static final int pager = 0x7f0a0431;

  public static final int parallax = 0x7f0a0432;

  public static final int parent = 0x7f0a0433;

  public static final int parentPanel = 0x7f0a0434;

  public static final int parentRelative = 0x7f0a0435;

  public static final int parent_matrix = 0x7f0a0436;

  public static final int passcodeFormLayout = 0x7f0a0437;

  public static final int passwordEditText = 0x7f0a0438;

  public static final int passwordTextInputLayout = 0x7f0a0439;

  public static final int password_edit_text = 0x7f0a043a;

  public static final int password_reset_button = 0x7f0a043b;

  public static final int password_text_input_layout = 0x7f0a043c;

  public static final int password_toggle = 0x7f0a043d;

  public static final int pastPhotoButton = 0x7f0a043e;

  public static final int path = 0x7f0a043f;

  public static final int pathRelative = 0x7f0a0440;

  /**
   * paymentColumn1 to paymentColumn4 take 0x441 to 0x444, each 0x440 plus its digit. pathRelative
   * holds 0x440 just before them.
   */
  public static final int paymentColumn1 = 0x7f0a0441;

  public static final int paymentColumn2 = 0x7f0a0442;

  public static final int paymentColumn3 = 0x7f0a0443;

  public static final int paymentColumn4 = 0x7f0a0444;

  public static final int paymentDescription = 0x7f0a0445;

  public static final int paymentDetailTitle = 0x7f0a0446;

  public static final int paymentLayout = 0x7f0a0447;

  public static final int paymentMethod = 0x7f0a0448;

  public static final int paymentMethodText = 0x7f0a0449;

  public static final int paymentRegistrationCaption = 0x7f0a044a;

  public static final int paymentRegistrationDescription = 0x7f0a044b;

  public static final int paymentRegistrationMainTitle = 0x7f0a044c;

  public static final int paymentTitle = 0x7f0a044d;

  public static final int payment_info_career = 0x7f0a044e;

  public static final int payment_info_container = 0x7f0a044f;

  public static final int payment_info_credit_card = 0x7f0a0450;

  public static final int payment_info_empty_view = 0x7f0a0451;

  public static final int payment_title = 0x7f0a0452;

  public static final int peekHeight = 0x7f0a0453;

  public static final int percent = 0x7f0a0454;

  public static final int phoneNumberEditText = 0x7f0a0455;

  public static final int phoneNumberInputLayout = 0x7f0a0456;

  public static final int photo = 0x7f0a0457;

  public static final int photo1View = 0x7f0a0458;

  public static final int photo2View = 0x7f0a0459;

  public static final int photo3View = 0x7f0a045a;

  /**
   * From photo4 to photo9, each number owns four consecutive values in the order Bottom, Start,
   * Top, View. photoNBottom is therefore 0x45b plus 4 times (N minus 4): photo9Bottom is 0x45b +
   * 0x14 = 0x46f, and photo6Top is 0x45b + 8 + 2 = 0x465.
   */
  public static final int photo4Bottom = 0x7f0a045b;

  public static final int photo4Start = 0x7f0a045c;

  public static final int photo4Top = 0x7f0a045d;

  public static final int photo4View = 0x7f0a045e;

  public static final int photo5Bottom = 0x7f0a045f;

  public static final int photo5Start = 0x7f0a0460;

  public static final int photo5Top = 0x7f0a0461;

  public static final int photo5View = 0x7f0a0462;

  public static final int photo6Bottom = 0x7f0a0463;

  public static final int photo6Start = 0x7f0a0464;

  public static final int photo6Top = 0x7f0a0465;

  public static final int photo6View = 0x7f0a0466;

  public static final int photo7Bottom = 0x7f0a0467;

  public static final int photo7Start = 0x7f0a0468;

  public static final int photo7Top = 0x7f0a0469;

  public static final int photo7View = 0x7f0a046a;

  public static final int photo8Bottom = 0x7f0a046b;

  public static final int photo8Start = 0x7f0a046c;

  public static final int photo8Top = 0x7f0a046d;

  public static final int photo8View = 0x7f0a046e;

  public static final int photo9Bottom = 0x7f0a046f;

  public static final int photo9Start = 0x7f0a0470;

  public static final int photo9Top = 0x7f0a0471;

  public static final int photo9View = 0x7f0a0472;

  /**
   * photoCount and photoDate (0x473, 0x474) follow the whole numbered photo block because digits
   * sort below capitals. photo_calendar_back comes next at 0x475 because '_' sorts above capitals.
   */
  public static final int photoCount = 0x7f0a0473;

  public static final int photoDate = 0x7f0a0474;

  public static final int photo_calendar_back = 0x7f0a0475;

  public static final int photo_calendar_front = 0x7f0a0476;

  public static final int photo_crop_button = 0x7f0a0477;

  public static final int photo_select_pager = 0x7f0a0478;

  public static final int photosIndicator = 0x7f0a0479;

  public static final int photosPager = 0x7f0a047a;

  public static final int picker = 0x7f0a047b;

  public static final int picker_container = 0x7f0a047c;

  public static final int picker_empty_view = 0x7f0a047d;

  public static final int picker_header = 0x7f0a047e;

  public static final int picker_header_arrow = 0x7f0a047f;

  public static final int pin = 0x7f0a0480;

  public static final int pinchPhoto = 0x7f0a0481;

  public static final int planLayout = 0x7f0a0482;

  public static final int planText = 0x7f0a0483;

  public static final int plan_info_container = 0x7f0a0484;

  public static final int plan_title = 0x7f0a0485;

  public static final int plus_text = 0x7f0a0486;

  public static final int point = 0x7f0a0487;

  public static final int pointButton = 0x7f0a0488;

  public static final int pointEditText = 0x7f0a0489;

  public static final int pointEditTextInputLayout = 0x7f0a048a;

  public static final int pointEmpty = 0x7f0a048b;

  public static final int pointGoodsDescription = 0x7f0a048c;

  public static final int pointGoodsTitle = 0x7f0a048d;

  public static final int pointLayout = 0x7f0a048e;

  public static final int pointSubmitButton = 0x7f0a048f;

  public static final int pointTitle = 0x7f0a0490;

  /**
   * points (0x491) comes after pointTitle (0x490) and all the other camel-case point names because
   * lower-case 's' is above every capital.
   */
  public static final int points = 0x7f0a0491;

  public static final int pooling_container_listener_holder_tag = 0x7f0a0492;

  public static final int position = 0x7f0a0493;

  public static final int postLayout = 0x7f0a0494;

  public static final int preferences_detail = 0x7f0a0495;

  public static final int preferences_header = 0x7f0a0496;

  public static final int preferences_sliding_pane_layout = 0x7f0a0497;

  public static final int pressed = 0x7f0a0498;

  public static final int previewImage = 0x7f0a0499;

  public static final int previewIndicator = 0x7f0a049a;

  public static final int previewPager = 0x7f0a049b;

  public static final int previewScrollableHost = 0x7f0a049c;

  public static final int previewViewPager = 0x7f0a049d;

  public static final int preview_circle_stub = 0x7f0a049e;

  public static final int preview_cover = 0x7f0a049f;

  public static final int preview_oblong_stub = 0x7f0a04a0;

  public static final int preview_vertically_long_stub = 0x7f0a04a1;

  public static final int price = 0x7f0a04a2;

  public static final int priceLayout = 0x7f0a04a3;

  public static final int price_container_calender = 0x7f0a04a4;

  public static final int price_every_month = 0x7f0a04a5;

  public static final int price_list = 0x7f0a04a6;

  public static final int price_table_row_calendar = 0x7f0a04a7;

  public static final int price_table_row_tax = 0x7f0a04a8;

  public static final int pricing = 0x7f0a04a9;

  public static final int print_account_swipe_refresh_layout = 0x7f0a04aa;

  public static final int print_address_form_container = 0x7f0a04ab;

  public static final int print_coupon_form = 0x7f0a04ac;

  public static final int print_credit_card_edit_form = 0x7f0a04ad;

  public static final int print_credit_card_payment_add_form = 0x7f0a04ae;

  public static final int print_price_detail = 0x7f0a04af;

  public static final int privacyPolicyButton = 0x7f0a04b0;

  public static final int processingText = 0x7f0a04b1;

  public static final int productDescription = 0x7f0a04b2;

  public static final int productName = 0x7f0a04b3;

  public static final int productNameText = 0x7f0a04b4;

  public static final int profileAvatar = 0x7f0a04b5;

  /**
   * progress (0x4b6), progressBar (0x4b7) and progress_bar (0x4b8) are three different values. The
   * two spellings of the bar differ by one, and progress_circular and progress_horizontal follow
   * them.
   */
  public static final int progress = 0x7f0a04b6;

  public static final int progressBar = 0x7f0a04b7;

  public static final int progress_bar = 0x7f0a04b8;

  public static final int progress_circular = 0x7f0a04b9;

  public static final int progress_horizontal = 0x7f0a04ba;

  public static final int progress_message = 0x7f0a04bb;

  public static final int pullBackLayout = 0x7f0a04bc;

  public static final int puller = 0x7f0a04bd;

  public static final int purchase_button = 0x7f0a04be;

  public static final int pushButton = 0x7f0a04bf;

  public static final int qrCodeImageView = 0x7f0a04c0;

  public static final int quantity = 0x7f0a04c1;

  public static final int radio = 0x7f0a04c2;

  public static final int ratio = 0x7f0a04c3;

  public static final int rectangles = 0x7f0a04c4;

  /**
   * recyclerView (0x4c5) and recycler_view (0x4c6) are adjacent but unequal. Code that picks one
   * spelling must use it consistently to match.
   */
  public static final int recyclerView = 0x7f0a04c5;

  public static final int recycler_view = 0x7f0a04c6;

  public static final int referrerCodeEditText = 0x7f0a04c7;

  public static final int referrerCodeEditTextInputLayout = 0x7f0a04c8;

  public static final int referrerSubmitButton = 0x7f0a04c9;

  public static final int refresh = 0x7f0a04ca;

  public static final int refreshLayout = 0x7f0a04cb;

  public static final int regionErrorMessage = 0x7f0a04cc;

  public static final int regionSpinner = 0x7f0a04cd;

  public static final int regionTitle = 0x7f0a04ce;

  public static final int region_title = 0x7f0a04cf;

  public static final int reject_link = 0x7f0a04d0;

  public static final int relatedServiceCaption = 0x7f0a04d1;

  public static final int relatedServiceImage = 0x7f0a04d2;

  public static final int relatedServiceTitle = 0x7f0a04d3;

  public static final int relationLabel = 0x7f0a04d4;

  public static final int relationSpinner = 0x7f0a04d5;

  public static final int relation_selector = 0x7f0a04d6;

  public static final int relation_title_view = 0x7f0a04d7;

  public static final int relative = 0x7f0a04d8;

  public static final int release_button = 0x7f0a04d9;

  public static final int reload = 0x7f0a04da;

  public static final int report_drawn = 0x7f0a04db;

  public static final int resume_payment = 0x7f0a04dc;

  public static final int reverse = 0x7f0a04dd;

  public static final int reverseSawtooth = 0x7f0a04de;

  public static final int reward = 0x7f0a04df;

  public static final int rewardCaption = 0x7f0a04e0;

  /**
   * right opens at 0x4e1, and its camel-case extensions run to rightTopView at 0x4f3 before
   * right_icon, right_image_container and right_side at 0x4f4 to 0x4f6. The mirrored left group
   * runs from left at 0x33f to left_guide at 0x34f.
   */
  public static final int right = 0x7f0a04e1;

  public static final int rightArrow = 0x7f0a04e2;

  public static final int rightBackEnd = 0x7f0a04e3;

  public static final int rightBackStart = 0x7f0a04e4;

  public static final int rightBackgroundImageView = 0x7f0a04e5;

  public static final int rightBottomView = 0x7f0a04e6;

  public static final int rightCalendarBottom = 0x7f0a04e7;

  public static final int rightCalendarDate = 0x7f0a04e8;

  public static final int rightCalendarDateDescription = 0x7f0a04e9;

  public static final int rightCalendarTop = 0x7f0a04ea;

  public static final int rightChildrenNameDescription = 0x7f0a04eb;

  public static final int rightFrontEnd = 0x7f0a04ec;

  public static final int rightFrontStart = 0x7f0a04ed;

  public static final int rightImage = 0x7f0a04ee;

  public static final int rightImageTop = 0x7f0a04ef;

  public static final int rightMiddleView = 0x7f0a04f0;

  public static final int rightNoPhoto = 0x7f0a04f1;

  public static final int rightToLeft = 0x7f0a04f2;

  public static final int rightTopView = 0x7f0a04f3;

  public static final int right_icon = 0x7f0a04f4;

  public static final int right_image_container = 0x7f0a04f5;

  public static final int right_side = 0x7f0a04f6;

  public static final int rippleForegroundListenerView = 0x7f0a04f7;

  /**
   * root, rootView and root_view take 0x4f8 to 0x4fa, in the same bare, camel-case, underscore
   * order that end and bottom show.
   */
  public static final int root = 0x7f0a04f8;

  public static final int rootView = 0x7f0a04f9;

  public static final int root_view = 0x7f0a04fa;

  public static final int rotateThumbnail = 0x7f0a04fb;

  public static final int rounded = 0x7f0a04fc;

  public static final int row = 0x7f0a04fd;

  public static final int row_index_key = 0x7f0a04fe;

  public static final int row_reverse = 0x7f0a04ff;

  /**
   * rtl is 0x500, 1280 from the base or 2131363072 in decimal. Its opposite ltr sits at 0x36c,
   * because each value follows spelling alone.
   */
  public static final int rtl = 0x7f0a0500;

  public static final int samplesList = 0x7f0a0501;

  /**
   * Every field here is a constant expression, so it can serve as a case label in a switch.
   * Because all values differ, two labels taken from this table never collide. save, saveButton
   * and save_button (0x502 to 0x504) could share one switch safely.
   */
  public static final int save = 0x7f0a0502;

  public static final int saveButton = 0x7f0a0503;

  public static final int save_button = 0x7f0a0504;

  public static final int save_non_transition_alpha = 0x7f0a0505;

  public static final int save_overlay_view = 0x7f0a0506;

  public static final int sawtooth = 0x7f0a0507;

  public static final int scale = 0x7f0a0508;

  public static final int screen = 0x7f0a0509;

  public static final int scroll = 0x7f0a050a;

  public static final int scrollContainer = 0x7f0a050b;

  public static final int scrollIndicatorDown = 0x7f0a050c;

  public static final int scrollIndicatorUp = 0x7f0a050d;

  /**
   * scrollView (0x50e) and scroll_view (0x50f) are adjacent distinct values. scrollIndicatorDown
   * and scrollIndicatorUp sit just before them, ordered 'D' then 'U'.
   */
  public static final int scrollView = 0x7f0a050e;

  public static final int scroll_view = 0x7f0a050f;

  public static final int scrollable = 0x7f0a0510;

  public static final int sctlButton = 0x7f0a0511;

  public static final int sctl_link = 0x7f0a0512;

  public static final int search_badge = 0x7f0a0513;

  public static final int search_bar = 0x7f0a0514;

  public static final int search_button = 0x7f0a0515;

  public static final int search_close_btn = 0x7f0a0516;

  public static final int search_edit_frame = 0x7f0a0517;

  public static final int search_go_btn = 0x7f0a0518;

  public static final int search_mag_icon = 0x7f0a0519;

  public static final int search_plate = 0x7f0a051a;

  public static final int search_src_text = 0x7f0a051b;

  public static final int search_voice_btn = 0x7f0a051c;

  public static final int second = 0x7f0a051d;

  public static final int secondTabCropView = 0x7f0a051e;

  public static final int second_calendar_back = 0x7f0a051f;

  public static final int second_calendar_container = 0x7f0a0520;

  public static final int second_calendar_date = 0x7f0a0521;

  public static final int second_calendar_front = 0x7f0a0522;

  public static final int second_calendar_front_card = 0x7f0a0523;

  public static final int sectionBody = 0x7f0a0524;

  public static final int sectionDescription = 0x7f0a0525;

  public static final int sectionMessage = 0x7f0a0526;

  public static final int sectionText = 0x7f0a0527;

  public static final int sectionTitle = 0x7f0a0528;

  public static final int section_title = 0x7f0a0529;

  public static final int security_text = 0x7f0a052a;

  public static final int seekbar = 0x7f0a052b;

  public static final int seekbar_value = 0x7f0a052c;

  public static final int select = 0x7f0a052d;

  /**
   * selectPhotoButon (0x52e) precedes selectPhotosArea (0x52f) because after selectPhoto the
   * capital 'B' is below the lower-case 's'.
   */
  public static final int selectPhotoButon = 0x7f0a052e;

  public static final int selectPhotosArea = 0x7f0a052f;

  public static final int selectPhotosBottomSheet = 0x7f0a0530;

  public static final int selectPhotosPager = 0x7f0a0531;

  public static final int selectPhotosTabLayout = 0x7f0a0532;

  public static final int select_dialog_listview = 0x7f0a0533;

  public static final int selected = 0x7f0a0534;

  public static final int selectedCover = 0x7f0a0535;

  public static final int selected_photos_count = 0x7f0a0536;

  public static final int selection_photo = 0x7f0a0537;

  public static final int selection_type = 0x7f0a0538;

  public static final int sendButton = 0x7f0a0539;

  public static final int sendLayout = 0x7f0a053a;

  public static final int separator = 0x7f0a053b;

  public static final int shareButton = 0x7f0a053c;

  public static final int sharedValueSet = 0x7f0a053d;

  public static final int sharedValueUnset = 0x7f0a053e;

  public static final int sheet_menu_container = 0x7f0a053f;

  public static final int shifting = 0x7f0a0540;

  public static final int shipping_address = 0x7f0a0541;

  public static final int shipping_address_name = 0x7f0a0542;

  public static final int shortcut = 0x7f0a0543;

  public static final int showCustom = 0x7f0a0544;

  public static final int showHome = 0x7f0a0545;

  public static final int showTitle = 0x7f0a0546;

  public static final int shy = 0x7f0a0547;

  public static final int sign_up_button = 0x7f0a0548;

  public static final int sin = 0x7f0a0549;

  public static final int skip = 0x7f0a054a;

  public static final int skipCollapsed = 0x7f0a054b;

  public static final int skipped = 0x7f0a054c;

  public static final int slide = 0x7f0a054d;

  public static final int sliding_pane_detail_container = 0x7f0a054e;

  public static final int sliding_pane_layout = 0x7f0a054f;

  public static final int snackbar_action = 0x7f0a0550;

  public static final int snackbar_text = 0x7f0a0551;

  public static final int snap = 0x7f0a0552;

  public static final int snapMargins = 0x7f0a0553;

  public static final int softbank_payment = 0x7f0a0554;

  public static final int south = 0x7f0a0555;

  public static final int space_around = 0x7f0a0556;

  public static final int space_between = 0x7f0a0557;

  public static final int space_evenly = 0x7f0a0558;

  public static final int spacer = 0x7f0a0559;

  public static final int special_effects_controller_view_tag = 0x7f0a055a;

  public static final int spherical_gl_surface_view = 0x7f0a055b;

  public static final int spinner = 0x7f0a055c;

  public static final int spline = 0x7f0a055d;

  public static final int split_action_bar = 0x7f0a055e;

  public static final int spread = 0x7f0a055f;

  public static final int spread_inside = 0x7f0a0560;

  public static final int spring = 0x7f0a0561;

  public static final int square = 0x7f0a0562;

  public static final int src_atop = 0x7f0a0563;

  public static final int src_in = 0x7f0a0564;

  public static final int src_over = 0x7f0a0565;

  public static final int ssoSectionTitle = 0x7f0a0566;

  public static final int standard = 0x7f0a0567;

  public static final int start = 0x7f0a0568;

  public static final int startHorizontal = 0x7f0a0569;

  public static final int startToEnd = 0x7f0a056a;

  public static final int startVertical = 0x7f0a056b;

  public static final int staticLayout = 0x7f0a056c;

  public static final int staticPostLayout = 0x7f0a056d;

  public static final int status = 0x7f0a056e;

  public static final int statusText = 0x7f0a056f;

  public static final int status_bar_latest_event_content = 0x7f0a0570;

  public static final int step1 = 0x7f0a0571;

  public static final int step1Text = 0x7f0a0572;

  public static final int step2 = 0x7f0a0573;

  public static final int step2Text = 0x7f0a0574;

  public static final int step3 = 0x7f0a0575;

  public static final int step3Text = 0x7f0a0576;

  public static final int stepper = 0x7f0a0577;

  public static final int stepperIcon = 0x7f0a0578;

  /**
   * stepper_step12_line (0x579) precedes stepper_step1_icon (0x57a) because, after stepper_step1,
   * the digit '2' (0x32) is below '_' (0x5F). In the same way, stepper_step23_line (0x57c) falls
   * between stepper_step1_text (0x57b) and stepper_step2_icon (0x57d).
   */
  public static final int stepper_step12_line = 0x7f0a0579;

  public static final int stepper_step1_icon = 0x7f0a057a;

  public static final int stepper_step1_text = 0x7f0a057b;

  public static final int stepper_step23_line = 0x7f0a057c;

  public static final int stepper_step2_icon = 0x7f0a057d;

  public static final int stepper_step2_text = 0x7f0a057e;

  public static final int stepper_step3_icon = 0x7f0a057f;

  public static final int stepper_step3_text = 0x7f0a0580;

  public static final int sticker_circle_image = 0x7f0a0581;

  public static final int sticker_lower_image = 0x7f0a0582;

  public static final int sticker_upper_image = 0x7f0a0583;

  public static final int stop = 0x7f0a0584;

  public static final int storeItemsRecyclerView = 0x7f0a0585;

  public static final int storeItemsViewPager = 0x7f0a0586;

  public static final int storeSectionRecyclerView = 0x7f0a0587;

  public static final int storeTabDisableCountryView = 0x7f0a0588;

  public static final int stories = 0x7f0a0589;

  public static final int stretch = 0x7f0a058a;

  public static final int stroke = 0x7f0a058b;

  public static final int subDescriptionLabel = 0x7f0a058c;

  public static final int subText = 0x7f0a058d;

  public static final int subTitle = 0x7f0a058e;

  public static final int sub_price = 0x7f0a058f;

  public static final int submenuarrow = 0x7f0a0590;

  public static final int submitButton = 0x7f0a0591;

  public static final int submit_area = 0x7f0a0592;

  public static final int submit_button = 0x7f0a0593;

  public static final int subscriptionButton = 0x7f0a0594;

  public static final int subscriptionServiceCaption = 0x7f0a0595;

  public static final int subscriptionServiceImage = 0x7f0a0596;

  public static final int subscriptionServiceTitle = 0x7f0a0597;

  public static final int subscription_address_count = 0x7f0a0598;

  public static final int subscription_count = 0x7f0a0599;

  public static final int subscription_finish_month = 0x7f0a059a;

  public static final int subscription_message = 0x7f0a059b;

  public static final int subscription_price = 0x7f0a059c;

  public static final int subscription_start_month = 0x7f0a059d;

  public static final int sum_total = 0x7f0a059e;

  public static final int supportScrollUp = 0x7f0a059f;

  public static final int surface_view = 0x7f0a05a0;

  public static final int swipeRefreshLayout = 0x7f0a05a1;

  public static final int swipe_refresh_layout = 0x7f0a05a2;

  public static final int switchWidget = 0x7f0a05a3;

  public static final int syncIcon = 0x7f0a05a4;

  public static final int tabLayout = 0x7f0a05a5;

  public static final int tabMode = 0x7f0a05a6;

  /**
   * The seven tab_ names take 0x5a7 to 0x5ad in letter order, album to video. Their values follow
   * spelling alone.
   */
  public static final int tab_album = 0x7f0a05a7;

  public static final int tab_notification = 0x7f0a05a8;

  public static final int tab_others = 0x7f0a05a9;

  public static final int tab_photo = 0x7f0a05aa;

  public static final int tab_store = 0x7f0a05ab;

  public static final int tab_subscription = 0x7f0a05ac;

  public static final int tab_video = 0x7f0a05ad;

  public static final int tableLayout = 0x7f0a05ae;

  /**
   * The thirteen tag_ names run from 0x5af to 0x5bb. tag_window_insets_animation_callback ends the
   * block because 'w' is the highest first letter after tag_.
   */
  public static final int tag_accessibility_actions = 0x7f0a05af;

  public static final int tag_accessibility_clickable_spans = 0x7f0a05b0;

  public static final int tag_accessibility_heading = 0x7f0a05b1;

  public static final int tag_accessibility_pane_title = 0x7f0a05b2;

  public static final int tag_on_apply_window_listener = 0x7f0a05b3;

  public static final int tag_on_receive_content_listener = 0x7f0a05b4;

  public static final int tag_on_receive_content_mime_types = 0x7f0a05b5;

  public static final int tag_screen_reader_focusable = 0x7f0a05b6;

  public static final int tag_state_description = 0x7f0a05b7;

  public static final int tag_transition_group = 0x7f0a05b8;

  public static final int tag_unhandled_key_event_manager = 0x7f0a05b9;

  public static final int tag_unhandled_key_listeners = 0x7f0a05ba;

  public static final int tag_window_insets_animation_callback = 0x7f0a05bb;

  public static final int teethCountForm = 0x7f0a05bc;

  public static final int teethCountFormLayout = 0x7f0a05bd;

  public static final int termButton = 0x7f0a05be;

  public static final int term_button = 0x7f0a05bf;

  public static final int term_of_use_description = 0x7f0a05c0;

  public static final int term_of_use_link = 0x7f0a05c1;

  public static final int termsButton = 0x7f0a05c2;

  /**
   * text (0x5c3) and text2 (0x5c4) are neighbours, and textContainer follows at 0x5c5 because the
   * digit '2' sorts below 'C'.
   */
  public static final int text = 0x7f0a05c3;

  public static final int text2 = 0x7f0a05c4;

  public static final int textContainer = 0x7f0a05c5;

  public static final int textEnd = 0x7f0a05c6;

  public static final int textSpacerNoButtons = 0x7f0a05c7;

  public static final int textSpacerNoTitle = 0x7f0a05c8;

  public static final int textStart = 0x7f0a05c9;

  public static final int textTop = 0x7f0a05ca;

  public static final int text_input_end_icon = 0x7f0a05cb;

  public static final int text_input_error_icon = 0x7f0a05cc;

  public static final int text_input_start_icon = 0x7f0a05cd;

  public static final int text_year_and_month = 0x7f0a05ce;

  public static final int textinput_counter = 0x7f0a05cf;

  public static final int textinput_error = 0x7f0a05d0;

  public static final int textinput_helper_text = 0x7f0a05d1;

  public static final int textinput_placeholder = 0x7f0a05d2;

  public static final int textinput_prefix_text = 0x7f0a05d3;

  public static final int textinput_suffix_text = 0x7f0a05d4;

  public static final int texts = 0x7f0a05d5;

  public static final int texture_view = 0x7f0a05d6;

  public static final int third = 0x7f0a05d7;

  public static final int thisMonth = 0x7f0a05d8;

  public static final int thumbnail = 0x7f0a05d9;

  public static final int thumbnailCard = 0x7f0a05da;

  public static final int thumbnails = 0x7f0a05db;

  public static final int time = 0x7f0a05dc;

  /**
   * timeLine (0x5dd) precedes timelineRecyclerView (0x5de) because the capital 'L' (0x4C) is below
   * the lower-case 'l' (0x6C). The two names that read alike still hold different values.
   */
  public static final int timeLine = 0x7f0a05dd;

  public static final int timelineRecyclerView = 0x7f0a05de;

  public static final int title = 0x7f0a05df;

  public static final int titleDividerNoCustom = 0x7f0a05e0;

  public static final int title_layout = 0x7f0a05e1;

  public static final int title_template = 0x7f0a05e2;

  public static final int toAlbumButton = 0x7f0a05e3;

  public static final int to_annivAlbumAdjustPositionFragment = 0x7f0a05e4;

  public static final int to_annivAlbumCropImageFragment = 0x7f0a05e5;

  public static final int to_annivAlbumPreviewFragment = 0x7f0a05e6;

  /**
   * to_annivAlbumSelectionFragment is 0x5e7 and annivAlbumSelectionFragment is 0xa3, a gap of
   * 0x544. That is two less than the 0x546 gap for the AdjustPosition pair, because
   * annivAlbumLoadingFragment and annivAlbumPreviewContainerView have no to_ counterpart between
   * them.
   */
  public static final int to_annivAlbumSelectionFragment = 0x7f0a05e7;

  public static final int toggle = 0x7f0a05e8;

  public static final int toolbar = 0x7f0a05e9;

  public static final int toolbarLayout = 0x7f0a05ea;

  public static final int toolbar_layout = 0x7f0a05eb;

  public static final int top = 0x7f0a05ec;

  public static final int topCover = 0x7f0a05ed;

  public static final int topPanel = 0x7f0a05ee;

  public static final int top_cover = 0x7f0a05ef;

  public static final int top_cover_text = 0x7f0a05f0;

  public static final int top_guide = 0x7f0a05f1;

  public static final int top_price_description = 0x7f0a05f2;

  public static final int top_tab_layout = 0x7f0a05f3;

  public static final int totalPrice = 0x7f0a05f4;

  public static final int totalPriceLabel = 0x7f0a05f5;

  public static final int total_price = 0x7f0a05f6;

  public static final int touchArea = 0x7f0a05f7;

  public static final int touch_outside = 0x7f0a05f8;

  public static final int transitionToEnd = 0x7f0a05f9;

  public static final int transitionToStart = 0x7f0a05fa;

  public static final int transition_current_scene = 0x7f0a05fb;

  public static final int transition_layout_save = 0x7f0a05fc;

  public static final int transition_position = 0x7f0a05fd;

  public static final int transition_scene_layoutid_cache = 0x7f0a05fe;

  public static final int transition_transform = 0x7f0a05ff;

  /**
   * trial is 0x600, 1536 from the base or 2131363328 in decimal. trialButton follows at 0x601 as
   * its one extension.
   */
  public static final int trial = 0x7f0a0600;

  public static final int trialButton = 0x7f0a0601;

  public static final int triangle = 0x7f0a0602;

  public static final int unchecked = 0x7f0a0603;

  public static final int underNavbar = 0x7f0a0604;

  public static final int uniform = 0x7f0a0605;

  public static final int unitPrice = 0x7f0a0606;

  /**
   * unitPrice (0x606) and unit_price (0x607) are adjacent but unequal, ordered by the capital 'P'
   * sorting below '_'.
   */
  public static final int unit_price = 0x7f0a0607;

  public static final int unlabeled = 0x7f0a0608;

  public static final int unreadBadge = 0x7f0a0609;

  public static final int up = 0x7f0a060a;

  public static final int updateLoginInfoFragment = 0x7f0a060b;

  public static final int upload = 0x7f0a060c;

  public static final int uploadButton = 0x7f0a060d;

  public static final int upload_button = 0x7f0a060e;

  public static final int upload_tab_layout = 0x7f0a060f;

  public static final int useAllButton = 0x7f0a0610;

  public static final int useLogo = 0x7f0a0611;

  public static final int user_name = 0x7f0a0612;

  public static final int vertical = 0x7f0a0613;

  public static final int vertical_only = 0x7f0a0614;

  public static final int video = 0x7f0a0615;

  public static final int videoCount = 0x7f0a0616;

  public static final int videoDuration = 0x7f0a0617;

  public static final int video_decoder_gl_surface_view = 0x7f0a0618;

  public static final int video_play_button = 0x7f0a0619;

  public static final int video_view = 0x7f0a061a;

  public static final int view = 0x7f0a061b;

  public static final int viewGoodsButton = 0x7f0a061c;

  public static final int viewPager = 0x7f0a061d;

  public static final int view_offset_helper = 0x7f0a061e;

  public static final int view_open = 0x7f0a061f;

  public static final int view_transition = 0x7f0a0620;

  /**
   * The four view_tree_ names take 0x621 to 0x624 in letter order: lifecycle, on_back,
   * saved_state, then view_model.
   */
  public static final int view_tree_lifecycle_owner = 0x7f0a0621;

  public static final int view_tree_on_back_pressed_dispatcher_owner = 0x7f0a0622;

  public static final int view_tree_saved_state_registry_owner = 0x7f0a0623;

  public static final int view_tree_view_model_store_owner = 0x7f0a0624;

  public static final int visible = 0x7f0a0625;

  public static final int visible_removing_fragment_view_tag = 0x7f0a0626;

  public static final int warningText = 0x7f0a0627;

  /**
   * webView (0x628) and web_view (0x629) are one apart, and weddingAnniversaryEditText follows at
   * 0x62a because 'd' is above 'b'.
   */
  public static final int webView = 0x7f0a0628;

  public static final int web_view = 0x7f0a0629;

  public static final int weddingAnniversaryEditText = 0x7f0a062a;

  public static final int weddingAnniversaryTextInputLayout = 0x7f0a062b;

  public static final int weightForm = 0x7f0a062c;

  public static final int weightFormLayout = 0x7f0a062d;

  public static final int weightUnitForm = 0x7f0a062e;

  public static final int weightUnitFormLayout = 0x7f0a062f;

  public static final int west = 0x7f0a0630;

  public static final int when_playing = 0x7f0a0631;

  public static final int wide = 0x7f0a0632;

  public static final int withText = 0x7f0a0633;

  public static final int with_icon = 0x7f0a0634;

  public static final int withinBounds = 0x7f0a0635;

  public static final int wrap = 0x7f0a0636;

  public static final int wrap_content = 0x7f0a0637;

  public static final int wrap_content_constrained = 0x7f0a0638;

  public static final int wrap_reverse = 0x7f0a0639;

  public static final int wrapped_composition_tag = 0x7f0a063a;

  public static final int x_left = 0x7f0a063b;

  public static final int x_right = 0x7f0a063c;

  public static final int year = 0x7f0a063d;

  /**
   * yearAndMonthText (0x63e) precedes yearMonth (0x63f) because 'A' is below 'M'. year_text comes
   * last at 0x640 because '_' is above both capitals.
   */
  public static final int yearAndMonthText = 0x7f0a063e;

  public static final int yearMonth = 0x7f0a063f;

  public static final int year_text = 0x7f0a0640;

  public static final int yearly_contract_description_message = 0x7f0a0641;

  public static final int yearly_contract_description_title = 0x7f0a0642;

  public static final int yearly_contract_disclaimer = 0x7f0a0643;

  public static final int yearly_plan_selection = 0x7f0a0644;

  public static final int zipCodeEditText = 0x7f0a0645;

  public static final int zipCodeLayout = 0x7f0a0646;

  public static final int zoom = 0x7f0a0647;

  /**
   * The thirteen zxing_ names close the table, from 0x648 to 0x654, again in plain letter order.
   */
  public static final int zxing_back_button = 0x7f0a0648;

  public static final int zxing_barcode_scanner = 0x7f0a0649;

  public static final int zxing_barcode_surface = 0x7f0a064a;

  public static final int zxing_camera_closed = 0x7f0a064b;

  public static final int zxing_camera_error = 0x7f0a064c;

  public static final int zxing_decode = 0x7f0a064d;

  public static final int zxing_decode_failed = 0x7f0a064e;

  public static final int zxing_decode_succeeded = 0x7f0a064f;

  public static final int zxing_possible_result_points = 0x7f0a0650;

  public static final int zxing_preview_failed = 0x7f0a0651;

  /**
   * zxing_prewiew_size_ready (0x652) follows zxing_preview_failed (0x651) because, after
   * zxing_pre, the 'v' is below the 'w'.
   */
  public static final int zxing_prewiew_size_ready = 0x7f0a0652;

  public static final int zxing_status_view = 0x7f0a0653;

  /**
   * zxing_viewfinder_view closes the table at 0x654, which is 1620 from the base and 2131363412 in
   * decimal. That is still below Integer.MAX_VALUE (2147483647), so every value is positive and
   * ordinary int comparisons keep the declaration order. Keeping the run unbroken means a name
   * inserted in sort order would push each later value up by one, and classes built against the
   * old numbers keep them until recompiled.
   */
  public static final int zxing_viewfinder_view = 0x7f0a0654;
}
