/*
 * Holds the integer ids that name views and other id-type resources for this package, one public
 * static final int per name. Every value shares the high half 0x7f0a. The low half counts up by
 * one from 0x0000 at ALT to 0x037e at zoom, in the character-code order of the names, so the 895
 * values are all distinct. Other code only reads these constants, for example by passing one to
 * findViewById or comparing it with View.getId(). The class holds no state and can have no
 * instances.
 */
package com.solvetia.ai.aitv;

/**
 * Each field is a constant variable, a static final int with a literal initializer, so javac
 * copies the number into every class that uses it. A value changed here takes effect in callers
 * only after they are recompiled. The same property lets these names serve as case labels in a
 * switch on View.getId(). All values lie between 2131361792 (0x7f0a0000) and 2131362686
 * (0x7f0a037e), so they are positive. That means they never equal 0 or View.NO_ID (-1), and a view
 * whose getId() returns either of those matches no field.
 */
public final class R$id {
  /**
   * First value of the block, low half 0x0000. Names sort by character code, so every name that
   * starts with a capital letter (ALT through Title, 0x0000 to 0x0014) comes before any lowercase
   * name.
   */
  public static final int ALT = 0x7f0a0000;

  /**
   * BOTTOM_LEFT, BOTTOM_RIGHT, TOP_LEFT and TOP_RIGHT do not form a run of four values. The bottom
   * pair is 0x7f0a0001 and 0x7f0a0002, but the top pair sits at 0x7f0a0011 and 0x7f0a0012 because
   * the other capitalized names sort between them. Refer to each corner by its own constant rather
   * than by an offset from another one.
   */
  public static final int BOTTOM_LEFT = 0x7f0a0001;

  public static final int BOTTOM_RIGHT = 0x7f0a0002;

  /**
   * The four BaseQuickAdapter_ names are consecutive, 0x7f0a0003 to 0x7f0a0006, because they
   * differ only after the shared prefix and nothing else sorts inside that prefix.
   */
  public static final int BaseQuickAdapter_databinding_support = 0x7f0a0003;

  public static final int BaseQuickAdapter_dragging_support = 0x7f0a0004;

  public static final int BaseQuickAdapter_swiping_support = 0x7f0a0005;

  public static final int BaseQuickAdapter_viewholder_support = 0x7f0a0006;

  /**
   * ALT, CTRL, FUNCTION, META, SHIFT and SYM are plain distinct ids (low halves 0x0, 0x7, 0xa,
   * 0xe, 0xf, 0x10), not bit flags. Combining them with | gives meaningless results: ALT | CTRL is
   * 0x7f0a0007, which is just CTRL. SHIFT | SYM is 0x7f0a001f, which equals action_container. Test
   * for each one with == instead.
   */
  public static final int CTRL = 0x7f0a0007;

  /**
   * Java names are case sensitive, so Content (0x7f0a0008) and content (0x7f0a008c) are different
   * ids that refer to different things. A lookup that uses the wrong capitalization finds a
   * different view, or none, rather than failing to compile.
   */
  public static final int Content = 0x7f0a0008;

  public static final int DEFAULT = 0x7f0a0009;

  public static final int FUNCTION = 0x7f0a000a;

  public static final int IconOnLeft = 0x7f0a000b;

  public static final int IconOnRight = 0x7f0a000c;

  public static final int ImageOnly = 0x7f0a000d;

  public static final int META = 0x7f0a000e;

  public static final int SHIFT = 0x7f0a000f;

  public static final int SYM = 0x7f0a0010;

  public static final int TOP_LEFT = 0x7f0a0011;

  public static final int TOP_RIGHT = 0x7f0a0012;

  public static final int TRANSLATE = 0x7f0a0013;

  /**
   * Title (0x7f0a0014) and title (0x7f0a02aa) are separate ids. Title is the last capitalized
   * name, which is why aboutTabView follows it at 0x0015.
   */
  public static final int Title = 0x7f0a0014;

  /**
   * First lowercase name. Its low half, 0x15 = 21, equals the number of capitalized names before
   * it.
   */
  public static final int aboutTabView = 0x7f0a0015;

  public static final int action0 = 0x7f0a0016;

  /**
   * actionIcon (0x17) sorts before action_bar (0x18) because the capital I (code 73) is lower than
   * the underscore (code 95). Each underscore-separated action_ name then follows, with a shorter
   * name ahead of any longer name that begins with it.
   */
  public static final int actionIcon = 0x7f0a0017;

  public static final int action_bar = 0x7f0a0018;

  public static final int action_bar_activity_content = 0x7f0a0019;

  public static final int action_bar_container = 0x7f0a001a;

  public static final int action_bar_root = 0x7f0a001b;

  public static final int action_bar_spinner = 0x7f0a001c;

  public static final int action_bar_subtitle = 0x7f0a001d;

  public static final int action_bar_title = 0x7f0a001e;

  public static final int action_container = 0x7f0a001f;

  public static final int action_context_bar = 0x7f0a0020;

  public static final int action_divider = 0x7f0a0021;

  public static final int action_fragment = 0x7f0a0022;

  public static final int action_fragment_background = 0x7f0a0023;

  public static final int action_fragment_root = 0x7f0a0024;

  public static final int action_image = 0x7f0a0025;

  public static final int action_menu_divider = 0x7f0a0026;

  public static final int action_menu_presenter = 0x7f0a0027;

  public static final int action_mode_bar = 0x7f0a0028;

  public static final int action_mode_bar_stub = 0x7f0a0029;

  public static final int action_mode_close_button = 0x7f0a002a;

  public static final int action_text = 0x7f0a002b;

  /**
   * actions (0x2c) comes after every action_ name because the underscore (95) sorts before the
   * lowercase s (115). A range check from action_bar to action_text therefore does not include it.
   */
  public static final int actions = 0x7f0a002c;

  public static final int activated = 0x7f0a002d;

  public static final int activity_chooser_view_content = 0x7f0a002e;

  public static final int activity_main = 0x7f0a002f;

  public static final int add = 0x7f0a0030;

  public static final int alertTitle = 0x7f0a0031;

  public static final int all = 0x7f0a0032;

  public static final int allMoviesView = 0x7f0a0033;

  public static final int allSeriesView = 0x7f0a0034;

  public static final int all_tv = 0x7f0a0035;

  public static final int always = 0x7f0a0036;

  public static final int animeTabView = 0x7f0a0037;

  public static final int anime_tv = 0x7f0a0038;

  public static final int appgrid_bg = 0x7f0a0039;

  public static final int async = 0x7f0a003a;

  public static final int auto = 0x7f0a003b;

  public static final int background = 0x7f0a003c;

  public static final int background_container = 0x7f0a003d;

  public static final int background_imagein = 0x7f0a003e;

  public static final int background_imageout = 0x7f0a003f;

  /**
   * bar1, bar2 and bar3 are consecutive (0x40 to 0x42) because single digits sort in numeric
   * order. So bar1 + 2 equals bar3, but only while no other name sorts between them.
   */
  public static final int bar1 = 0x7f0a0040;

  public static final int bar2 = 0x7f0a0041;

  public static final int bar3 = 0x7f0a0042;

  public static final int baseline = 0x7f0a0043;

  public static final int beginning = 0x7f0a0044;

  public static final int bgaqrcode_camera_preview = 0x7f0a0045;

  public static final int bigMainFrameLayout = 0x7f0a0046;

  public static final int big_bg_iv = 0x7f0a0047;

  public static final int blocking = 0x7f0a0048;

  public static final int bottom = 0x7f0a0049;

  /**
   * Spelled-out numbers sort alphabetically, not by value. The order is Five 0x4a, Four 0x4b, One
   * 0x4c, Three 0x4d, Two 0x4e, so bottomOneVodView + 1 is bottomThreeVodView. Looping from One by
   * adding 1 visits the views out of positional order.
   */
  public static final int bottomFiveVodView = 0x7f0a004a;

  public static final int bottomFourVodView = 0x7f0a004b;

  public static final int bottomOneVodView = 0x7f0a004c;

  public static final int bottomThreeVodView = 0x7f0a004d;

  public static final int bottomTwoVodView = 0x7f0a004e;

  public static final int bottom_spacer = 0x7f0a004f;

  public static final int browse_container_dock = 0x7f0a0050;

  public static final int browse_dummy = 0x7f0a0051;

  public static final int browse_frame = 0x7f0a0052;

  public static final int browse_grid = 0x7f0a0053;

  public static final int browse_grid_dock = 0x7f0a0054;

  public static final int browse_headers = 0x7f0a0055;

  public static final int browse_headers_dock = 0x7f0a0056;

  public static final int browse_headers_root = 0x7f0a0057;

  public static final int browse_title_group = 0x7f0a0058;

  /**
   * The bt_ names (0x59 to 0x5c) all come before the btn_ names (0x5d to 0x6c) because the
   * underscore (95) sorts before n (110). bt_exit (0x5b) and btn_exit (0x60) are different ids, so
   * a view's id matches only one of them.
   */
  public static final int bt_cancal = 0x7f0a0059;

  public static final int bt_dot = 0x7f0a005a;

  public static final int bt_exit = 0x7f0a005b;

  public static final int bt_submit = 0x7f0a005c;

  public static final int btn_cancel = 0x7f0a005d;

  public static final int btn_commitOk = 0x7f0a005e;

  public static final int btn_confirm = 0x7f0a005f;

  public static final int btn_exit = 0x7f0a0060;

  public static final int btn_feedback = 0x7f0a0061;

  public static final int btn_ignore = 0x7f0a0062;

  public static final int btn_logout = 0x7f0a0063;

  public static final int btn_no = 0x7f0a0064;

  public static final int btn_ok = 0x7f0a0065;

  public static final int btn_summit = 0x7f0a0066;

  public static final int btn_summitPwd = 0x7f0a0067;

  public static final int btn_sure = 0x7f0a0068;

  public static final int btn_update = 0x7f0a0069;

  public static final int btn_updateApp = 0x7f0a006a;

  public static final int btn_watch = 0x7f0a006b;

  public static final int btn_yes = 0x7f0a006c;

  public static final int button = 0x7f0a006d;

  public static final int buttonPanel = 0x7f0a006e;

  public static final int button_start = 0x7f0a006f;

  public static final int cancel_action = 0x7f0a0070;

  public static final int category_ll = 0x7f0a0071;

  public static final int category_menu_listView = 0x7f0a0072;

  /**
   * The catgory_ names follow category_menu_listView because their fourth letters are e and g. All
   * six of them are consecutive, 0x73 to 0x78.
   */
  public static final int catgory_epg_item_name_text = 0x7f0a0073;

  public static final int catgory_epg_item_time_text = 0x7f0a0074;

  public static final int catgory_item_text = 0x7f0a0075;

  public static final int catgory_program_item_ico = 0x7f0a0076;

  public static final int catgory_program_item_order_text = 0x7f0a0077;

  public static final int catgory_program_item_text = 0x7f0a0078;

  public static final int center = 0x7f0a0079;

  public static final int center_horizontal = 0x7f0a007a;

  public static final int center_vertical = 0x7f0a007b;

  public static final int channelBar = 0x7f0a007c;

  public static final int channelListView = 0x7f0a007d;

  public static final int channelRecyclerView = 0x7f0a007e;

  public static final int checkappverion = 0x7f0a007f;

  public static final int checkbox = 0x7f0a0080;

  public static final int chronometer = 0x7f0a0081;

  public static final int classifyListView = 0x7f0a0082;

  public static final int classifyRecyclerView = 0x7f0a0083;

  public static final int clip_horizontal = 0x7f0a0084;

  public static final int clip_vertical = 0x7f0a0085;

  public static final int collapseActionView = 0x7f0a0086;

  public static final int column = 0x7f0a0087;

  public static final int column_reverse = 0x7f0a0088;

  public static final int commitResultView = 0x7f0a0089;

  public static final int container = 0x7f0a008a;

  public static final int container_list = 0x7f0a008b;

  public static final int content = 0x7f0a008c;

  public static final int contentPanel = 0x7f0a008d;

  public static final int content_container = 0x7f0a008e;

  public static final int content_fragment = 0x7f0a008f;

  public static final int content_frame = 0x7f0a0090;

  public static final int content_text = 0x7f0a0091;

  public static final int control_bar = 0x7f0a0092;

  public static final int controls_card = 0x7f0a0093;

  public static final int controls_card_right_panel = 0x7f0a0094;

  public static final int controls_container = 0x7f0a0095;

  public static final int controls_dock = 0x7f0a0096;

  public static final int current_time = 0x7f0a0097;

  public static final int custom = 0x7f0a0098;

  public static final int customPanel = 0x7f0a0099;

  public static final int custom_toast_text = 0x7f0a009a;

  public static final int dataList = 0x7f0a009b;

  public static final int dateRecyclerView = 0x7f0a009c;

  public static final int decor_content_parent = 0x7f0a009d;

  public static final int decor_title = 0x7f0a009e;

  public static final int decor_title_container = 0x7f0a009f;

  public static final int default_activity_button = 0x7f0a00a0;

  public static final int description = 0x7f0a00a1;

  public static final int description_dock = 0x7f0a00a2;

  public static final int details_background_view = 0x7f0a00a3;

  public static final int details_fragment_root = 0x7f0a00a4;

  public static final int details_frame = 0x7f0a00a5;

  public static final int details_overview = 0x7f0a00a6;

  public static final int details_overview_actions = 0x7f0a00a7;

  public static final int details_overview_actions_background = 0x7f0a00a8;

  public static final int details_overview_description = 0x7f0a00a9;

  public static final int details_overview_image = 0x7f0a00aa;

  public static final int details_overview_right_panel = 0x7f0a00ab;

  public static final int details_root = 0x7f0a00ac;

  public static final int details_rows_dock = 0x7f0a00ad;

  public static final int disableHome = 0x7f0a00ae;

  public static final int drawer_layout = 0x7f0a00af;

  public static final int dummy = 0x7f0a00b0;

  public static final int editLock = 0x7f0a00b1;

  public static final int editPwd = 0x7f0a00b2;

  public static final int edit_again_new_passwd = 0x7f0a00b3;

  public static final int edit_new_passwd = 0x7f0a00b4;

  public static final int edit_newfolder = 0x7f0a00b5;

  public static final int edit_passwd = 0x7f0a00b6;

  public static final int edit_query = 0x7f0a00b7;

  public static final int end = 0x7f0a00b8;

  public static final int end_padder = 0x7f0a00b9;

  public static final int epgChannelView = 0x7f0a00ba;

  public static final int epgChannel_itemView = 0x7f0a00bb;

  public static final int epgClassify_rootView = 0x7f0a00bc;

  public static final int epgDateView = 0x7f0a00bd;

  public static final int epgDate_rootView = 0x7f0a00be;

  public static final int epgDetailLoading = 0x7f0a00bf;

  public static final int epgDetailView = 0x7f0a00c0;

  public static final int epgDetail_rootView = 0x7f0a00c1;

  public static final int epgListView = 0x7f0a00c2;

  public static final int epgView_enterPwd = 0x7f0a00c3;

  public static final int error_frame = 0x7f0a00c4;

  /**
   * The 22 exo_ names run without a gap from 0x7f0a00c5 to 0x7f0a00da. exo_pause (0xd0) and
   * exo_play (0xd1) are adjacent but distinct, so a switch on View.getId() can handle them as
   * separate cases.
   */
  public static final int exo_ad_overlay = 0x7f0a00c5;

  public static final int exo_artwork = 0x7f0a00c6;

  public static final int exo_buffering = 0x7f0a00c7;

  public static final int exo_content_frame = 0x7f0a00c8;

  public static final int exo_controller = 0x7f0a00c9;

  public static final int exo_controller_placeholder = 0x7f0a00ca;

  public static final int exo_duration = 0x7f0a00cb;

  public static final int exo_error_message = 0x7f0a00cc;

  public static final int exo_ffwd = 0x7f0a00cd;

  public static final int exo_next = 0x7f0a00ce;

  public static final int exo_overlay = 0x7f0a00cf;

  public static final int exo_pause = 0x7f0a00d0;

  public static final int exo_play = 0x7f0a00d1;

  public static final int exo_position = 0x7f0a00d2;

  public static final int exo_prev = 0x7f0a00d3;

  public static final int exo_progress = 0x7f0a00d4;

  public static final int exo_repeat_toggle = 0x7f0a00d5;

  public static final int exo_rew = 0x7f0a00d6;

  public static final int exo_shuffle = 0x7f0a00d7;

  public static final int exo_shutter = 0x7f0a00d8;

  public static final int exo_subtitles = 0x7f0a00d9;

  public static final int exo_track_selection_view = 0x7f0a00da;

  public static final int expand_activities_button = 0x7f0a00db;

  public static final int expanded_menu = 0x7f0a00dc;

  public static final int extra = 0x7f0a00dd;

  public static final int extra_badge = 0x7f0a00de;

  public static final int fade_out_edge = 0x7f0a00df;

  public static final int fav_classify = 0x7f0a00e0;

  public static final int fav_menu_ll = 0x7f0a00e1;

  public static final int fav_status = 0x7f0a00e2;

  public static final int favoriteListView = 0x7f0a00e3;

  public static final int favoriteView = 0x7f0a00e4;

  public static final int favorite_program_item_ico = 0x7f0a00e5;

  public static final int feedbackListView = 0x7f0a00e6;

  public static final int feedback_list = 0x7f0a00e7;

  public static final int fill = 0x7f0a00e8;

  public static final int fill_horizontal = 0x7f0a00e9;

  public static final int fill_vertical = 0x7f0a00ea;

  public static final int filmTabView = 0x7f0a00eb;

  /**
   * Within each filter_ family the digit suffix keeps numeric order: item1 to item3 are 0xec to
   * 0xee, seleter1 to seleter3 are 0xf1 to 0xf3, and title1 to title3 are 0xf4 to 0xf6. The
   * distance between families differs. filter_item1 to filter_seleter1 is 5, because filter_ll and
   * filter_rela sit between them, while filter_seleter1 to filter_title1 is 3.
   */
  public static final int filter_item1 = 0x7f0a00ec;

  public static final int filter_item2 = 0x7f0a00ed;

  public static final int filter_item3 = 0x7f0a00ee;

  public static final int filter_ll = 0x7f0a00ef;

  public static final int filter_rela = 0x7f0a00f0;

  public static final int filter_seleter1 = 0x7f0a00f1;

  public static final int filter_seleter2 = 0x7f0a00f2;

  public static final int filter_seleter3 = 0x7f0a00f3;

  public static final int filter_title1 = 0x7f0a00f4;

  public static final int filter_title2 = 0x7f0a00f5;

  public static final int filter_title3 = 0x7f0a00f6;

  public static final int filter_tv = 0x7f0a00f7;

  public static final int fit = 0x7f0a00f8;

  public static final int fixed_height = 0x7f0a00f9;

  public static final int fixed_width = 0x7f0a00fa;

  public static final int fl_curlanguage = 0x7f0a00fb;

  public static final int fl_epgDetailLoading = 0x7f0a00fc;

  public static final int fl_more = 0x7f0a00fd;

  public static final int fl_order = 0x7f0a00fe;

  public static final int fl_player = 0x7f0a00ff;

  public static final int flag_iv = 0x7f0a0100;

  public static final int flex_end = 0x7f0a0101;

  public static final int flex_start = 0x7f0a0102;

  public static final int foreground_container = 0x7f0a0103;

  public static final int forever = 0x7f0a0104;

  /**
   * Like item_touch_helper_previous_elevation and the tag_ names, this is an ordinary id in the
   * same range. View.setTag(int, Object) accepts only keys that are application resource ids and
   * throws IllegalArgumentException for others. Any value in this class has a nonzero top byte and
   * passes that check.
   */
  public static final int glide_custom_view_target_tag = 0x7f0a0105;

  public static final int grid_frame = 0x7f0a0106;

  public static final int grid_title = 0x7f0a0107;

  public static final int group_divider = 0x7f0a0108;

  public static final int guidance_breadcrumb = 0x7f0a0109;

  public static final int guidance_container = 0x7f0a010a;

  public static final int guidance_description = 0x7f0a010b;

  public static final int guidance_icon = 0x7f0a010c;

  public static final int guidance_title = 0x7f0a010d;

  /**
   * The 17 guidedactions_ names fill 0x10e to 0x11e. A name with a trailing 2 (content2, list2,
   * root2) directly follows its base name, and each base name comes right after the name that
   * forms its prefix. For example, guidedactions_list is 0x117 and guidedactions_list2 is 0x118.
   */
  public static final int guidedactions_activator_item = 0x7f0a010e;

  public static final int guidedactions_content = 0x7f0a010f;

  public static final int guidedactions_content2 = 0x7f0a0110;

  public static final int guidedactions_item_checkmark = 0x7f0a0111;

  public static final int guidedactions_item_chevron = 0x7f0a0112;

  public static final int guidedactions_item_content = 0x7f0a0113;

  public static final int guidedactions_item_description = 0x7f0a0114;

  public static final int guidedactions_item_icon = 0x7f0a0115;

  public static final int guidedactions_item_title = 0x7f0a0116;

  public static final int guidedactions_list = 0x7f0a0117;

  public static final int guidedactions_list2 = 0x7f0a0118;

  public static final int guidedactions_list_background = 0x7f0a0119;

  public static final int guidedactions_list_background2 = 0x7f0a011a;

  public static final int guidedactions_root = 0x7f0a011b;

  public static final int guidedactions_root2 = 0x7f0a011c;

  public static final int guidedactions_sub_list = 0x7f0a011d;

  public static final int guidedactions_sub_list_background = 0x7f0a011e;

  public static final int guidedstep_background = 0x7f0a011f;

  public static final int guidedstep_background_view_root = 0x7f0a0120;

  public static final int guidedstep_root = 0x7f0a0121;

  public static final int history_menu_ll = 0x7f0a0122;

  public static final int home = 0x7f0a0123;

  public static final int homeAsUp = 0x7f0a0124;

  public static final int homeChannel_rootView = 0x7f0a0125;

  public static final int homeClassify_rootView = 0x7f0a0126;

  public static final int home_slide_menu_item = 0x7f0a0127;

  public static final int home_small_menu_icon = 0x7f0a0128;

  public static final int hovercard_panel = 0x7f0a0129;

  /**
   * hpv_Buffer keeps its capital B. It is a different constant from txt_Buffer (0x7f0a0357), even
   * though the two names share that suffix.
   */
  public static final int hpv_Buffer = 0x7f0a012a;

  public static final int icon = 0x7f0a012b;

  public static final int iconMenu = 0x7f0a012c;

  public static final int icon_frame = 0x7f0a012d;

  public static final int icon_group = 0x7f0a012e;

  public static final int ifRoom = 0x7f0a012f;

  public static final int image = 0x7f0a0130;

  public static final int info = 0x7f0a0131;

  public static final int infoOver = 0x7f0a0132;

  public static final int infoUnder = 0x7f0a0133;

  public static final int infoUnderWithExtra = 0x7f0a0134;

  public static final int infoView = 0x7f0a0135;

  public static final int info_field = 0x7f0a0136;

  public static final int initial = 0x7f0a0137;

  public static final int inside = 0x7f0a0138;

  public static final int italic = 0x7f0a0139;

  public static final int item_name = 0x7f0a013a;

  public static final int item_touch_helper_previous_elevation = 0x7f0a013b;

  /**
   * The digit 7 (code 55) sorts before every letter, so iv_7dayEpg is the first iv_ id at 0x13c.
   * In the same way, tv_7dayEpg (0x2bb) comes just before tv_A.
   */
  public static final int iv_7dayEpg = 0x7f0a013c;

  /**
   * The capital F (70) sorts before lowercase letters, so iv_Flicker (0x13d) sits ahead of
   * iv_about (0x13e) rather than among the f names.
   */
  public static final int iv_Flicker = 0x7f0a013d;

  public static final int iv_about = 0x7f0a013e;

  public static final int iv_aboutApp = 0x7f0a013f;

  public static final int iv_addFavorite = 0x7f0a0140;

  public static final int iv_anime = 0x7f0a0141;

  public static final int iv_arrow_down = 0x7f0a0142;

  public static final int iv_bg = 0x7f0a0143;

  public static final int iv_channelArrow = 0x7f0a0144;

  public static final int iv_channelIcon = 0x7f0a0145;

  public static final int iv_channelList = 0x7f0a0146;

  public static final int iv_char = 0x7f0a0147;

  public static final int iv_clear_top = 0x7f0a0148;

  public static final int iv_def_select = 0x7f0a0149;

  public static final int iv_deleteSearch = 0x7f0a014a;

  public static final int iv_deleteSearch_top = 0x7f0a014b;

  public static final int iv_dolby = 0x7f0a014c;

  public static final int iv_epg = 0x7f0a014d;

  public static final int iv_epgInfo = 0x7f0a014e;

  public static final int iv_expand = 0x7f0a014f;

  public static final int iv_eye = 0x7f0a0150;

  public static final int iv_favorite = 0x7f0a0151;

  /**
   * iv_feedBack (0x152) and iv_feedback (0x153) differ only in the case of one letter. They are
   * distinct ids, and using the wrong one finds a different view.
   */
  public static final int iv_feedBack = 0x7f0a0152;

  public static final int iv_feedback = 0x7f0a0153;

  public static final int iv_film = 0x7f0a0154;

  public static final int iv_grayPoint = 0x7f0a0155;

  public static final int iv_history = 0x7f0a0156;

  public static final int iv_icon = 0x7f0a0157;

  public static final int iv_leftArrow = 0x7f0a0158;

  public static final int iv_live = 0x7f0a0159;

  public static final int iv_lock = 0x7f0a015a;

  public static final int iv_logo = 0x7f0a015b;

  public static final int iv_menu = 0x7f0a015c;

  public static final int iv_netSpeedIcon = 0x7f0a015d;

  public static final int iv_newest = 0x7f0a015e;

  public static final int iv_null_logo = 0x7f0a015f;

  public static final int iv_pause = 0x7f0a0160;

  public static final int iv_play = 0x7f0a0161;

  public static final int iv_playbackIcon = 0x7f0a0162;

  public static final int iv_playing = 0x7f0a0163;

  public static final int iv_playing_state = 0x7f0a0164;

  public static final int iv_previous = 0x7f0a0165;

  public static final int iv_qrCode = 0x7f0a0166;

  public static final int iv_qrCode_live = 0x7f0a0167;

  public static final int iv_recommend = 0x7f0a0168;

  public static final int iv_redPoint = 0x7f0a0169;

  public static final int iv_resource = 0x7f0a016a;

  public static final int iv_resultIcon = 0x7f0a016b;

  public static final int iv_rightArrow = 0x7f0a016c;

  public static final int iv_search = 0x7f0a016d;

  public static final int iv_series = 0x7f0a016e;

  public static final int iv_sport = 0x7f0a016f;

  public static final int iv_timer = 0x7f0a0170;

  public static final int iv_tvLive = 0x7f0a0171;

  public static final int iv_vod = 0x7f0a0172;

  public static final int iv_vodCover = 0x7f0a0173;

  public static final int keyBoardView = 0x7f0a0174;

  public static final int label = 0x7f0a0175;

  /**
   * The 13 lb_control_ names are consecutive, 0x177 to 0x183, in alphabetical order. That order
   * does not follow any layout, so lb_control_play_pause is lb_control_fast_forward + 5.
   */
  public static final int lb_action_button = 0x7f0a0176;

  public static final int lb_control_closed_captioning = 0x7f0a0177;

  public static final int lb_control_fast_forward = 0x7f0a0178;

  public static final int lb_control_fast_rewind = 0x7f0a0179;

  public static final int lb_control_high_quality = 0x7f0a017a;

  public static final int lb_control_more_actions = 0x7f0a017b;

  public static final int lb_control_picture_in_picture = 0x7f0a017c;

  public static final int lb_control_play_pause = 0x7f0a017d;

  public static final int lb_control_repeat = 0x7f0a017e;

  public static final int lb_control_shuffle = 0x7f0a017f;

  public static final int lb_control_skip_next = 0x7f0a0180;

  public static final int lb_control_skip_previous = 0x7f0a0181;

  public static final int lb_control_thumbs_down = 0x7f0a0182;

  public static final int lb_control_thumbs_up = 0x7f0a0183;

  public static final int lb_details_description_body = 0x7f0a0184;

  public static final int lb_details_description_subtitle = 0x7f0a0185;

  public static final int lb_details_description_title = 0x7f0a0186;

  public static final int lb_focus_animator = 0x7f0a0187;

  public static final int lb_guidedstep_background = 0x7f0a0188;

  public static final int lb_parallax_source = 0x7f0a0189;

  public static final int lb_results_frame = 0x7f0a018a;

  public static final int lb_row_container_header_dock = 0x7f0a018b;

  public static final int lb_search_bar = 0x7f0a018c;

  public static final int lb_search_bar_badge = 0x7f0a018d;

  public static final int lb_search_bar_items = 0x7f0a018e;

  public static final int lb_search_bar_speech_orb = 0x7f0a018f;

  public static final int lb_search_frame = 0x7f0a0190;

  public static final int lb_search_text_editor = 0x7f0a0191;

  public static final int lb_shadow_focused = 0x7f0a0192;

  public static final int lb_shadow_impl = 0x7f0a0193;

  public static final int lb_shadow_normal = 0x7f0a0194;

  public static final int lb_slide_transition_value = 0x7f0a0195;

  public static final int left = 0x7f0a0196;

  public static final int left_search_tv = 0x7f0a0197;

  public static final int line = 0x7f0a0198;

  public static final int line1 = 0x7f0a0199;

  public static final int line3 = 0x7f0a019a;

  public static final int linlayout_keyboard = 0x7f0a019b;

  public static final int list = 0x7f0a019c;

  public static final int listMode = 0x7f0a019d;

  public static final int list_item = 0x7f0a019e;

  public static final int liveView = 0x7f0a019f;

  public static final int ll_appInfo = 0x7f0a01a0;

  public static final int ll_bottom = 0x7f0a01a1;

  public static final int ll_channelList = 0x7f0a01a2;

  public static final int ll_count = 0x7f0a01a3;

  public static final int ll_epg = 0x7f0a01a4;

  public static final int ll_fav = 0x7f0a01a5;

  public static final int ll_favorite = 0x7f0a01a6;

  public static final int ll_feedback = 0x7f0a01a7;

  public static final int ll_folder_list = 0x7f0a01a8;

  public static final int ll_his = 0x7f0a01a9;

  public static final int ll_input_other = 0x7f0a01aa;

  public static final int ll_keyboard = 0x7f0a01ab;

  public static final int ll_lock = 0x7f0a01ac;

  public static final int ll_movies_count = 0x7f0a01ad;

  public static final int ll_qrCode = 0x7f0a01ae;

  public static final int ll_resource = 0x7f0a01af;

  public static final int ll_search = 0x7f0a01b0;

  public static final int ll_searchResultList = 0x7f0a01b1;

  public static final int ll_subscribe = 0x7f0a01b2;

  public static final int ll_subscribeDetail = 0x7f0a01b3;

  public static final int ll_subscribeIndex = 0x7f0a01b4;

  public static final int ll_sys = 0x7f0a01b5;

  public static final int ll_tipRootView = 0x7f0a01b6;

  public static final int lly_program = 0x7f0a01b7;

  public static final int lly_time = 0x7f0a01b8;

  public static final int load_container = 0x7f0a01b9;

  public static final int load_more_load_end_view = 0x7f0a01ba;

  public static final int load_more_load_fail_view = 0x7f0a01bb;

  public static final int load_more_loading_view = 0x7f0a01bc;

  public static final int loadingView = 0x7f0a01bd;

  public static final int loading_progress = 0x7f0a01be;

  public static final int loading_text = 0x7f0a01bf;

  public static final int lockListView = 0x7f0a01c0;

  public static final int lockView_enterPwd = 0x7f0a01c1;

  public static final int logo = 0x7f0a01c2;

  public static final int m_lighting_animation_view = 0x7f0a01c3;

  public static final int main = 0x7f0a01c4;

  public static final int mainOnly = 0x7f0a01c5;

  public static final int main_frame = 0x7f0a01c6;

  public static final int main_icon = 0x7f0a01c7;

  public static final int main_image = 0x7f0a01c8;

  public static final int main_relative = 0x7f0a01c9;

  public static final int main_viewPager = 0x7f0a01ca;

  public static final int manual = 0x7f0a01cb;

  public static final int maxLines = 0x7f0a01cc;

  public static final int mediaItemActionsContainer = 0x7f0a01cd;

  public static final int mediaItemDetails = 0x7f0a01ce;

  public static final int mediaItemDuration = 0x7f0a01cf;

  public static final int mediaItemName = 0x7f0a01d0;

  public static final int mediaItemNumberViewFlipper = 0x7f0a01d1;

  public static final int mediaItemRow = 0x7f0a01d2;

  public static final int mediaListHeader = 0x7f0a01d3;

  public static final int mediaRowSelector = 0x7f0a01d4;

  public static final int mediaRowSeparator = 0x7f0a01d5;

  public static final int media_actions = 0x7f0a01d6;

  public static final int message = 0x7f0a01d7;

  public static final int middle = 0x7f0a01d8;

  public static final int more_actions_dock = 0x7f0a01d9;

  public static final int more_tv = 0x7f0a01da;

  public static final int more_video_des = 0x7f0a01db;

  /**
   * These eight ids sort by spelled number. The order is Eight 0x1dc, Five, Four, One 0x1df,
   * Seven, Sex, Three, Two 0x1e3. As a result, movieBottomOneView + 1 is movieBottomSevenView
   * (0x7f0a01e0), not a second view. The two top names follow at 0x1e4 and 0x1e5.
   */
  public static final int movieBottomEightView = 0x7f0a01dc;

  public static final int movieBottomFiveView = 0x7f0a01dd;

  public static final int movieBottomFourView = 0x7f0a01de;

  public static final int movieBottomOneView = 0x7f0a01df;

  public static final int movieBottomSevenView = 0x7f0a01e0;

  public static final int movieBottomSexView = 0x7f0a01e1;

  public static final int movieBottomThreeView = 0x7f0a01e2;

  public static final int movieBottomTwoView = 0x7f0a01e3;

  public static final int movieTopOneView = 0x7f0a01e4;

  public static final int movieTopTwoView = 0x7f0a01e5;

  public static final int movies_tv = 0x7f0a01e6;

  public static final int multiply = 0x7f0a01e7;

  public static final int name_tv = 0x7f0a01e8;

  public static final int navigator_container = 0x7f0a01e9;

  public static final int netSpeedView = 0x7f0a01ea;

  public static final int never = 0x7f0a01eb;

  public static final int newestTabView = 0x7f0a01ec;

  public static final int newestTopOneView = 0x7f0a01ed;

  public static final int noProgramView = 0x7f0a01ee;

  public static final int none = 0x7f0a01ef;

  public static final int normal = 0x7f0a01f0;

  public static final int notification_background = 0x7f0a01f1;

  public static final int notification_main_column = 0x7f0a01f2;

  public static final int notification_main_column_container = 0x7f0a01f3;

  public static final int nowrap = 0x7f0a01f4;

  public static final int numberChannelView = 0x7f0a01f5;

  public static final int onboarding_fragment_root = 0x7f0a01f6;

  public static final int one = 0x7f0a01f7;

  public static final int page_container = 0x7f0a01f8;

  public static final int page_indicator = 0x7f0a01f9;

  public static final int parentPanel = 0x7f0a01fa;

  public static final int paused = 0x7f0a01fb;

  public static final int pb_loadding = 0x7f0a01fc;

  public static final int picker = 0x7f0a01fd;

  public static final int playback_controls_dock = 0x7f0a01fe;

  public static final int playback_fragment_background = 0x7f0a01ff;

  public static final int playback_fragment_root = 0x7f0a0200;

  public static final int playback_program_item_ico = 0x7f0a0201;

  public static final int playback_progress = 0x7f0a0202;

  /**
   * playerView (0x203) and player_view (0x204) are two separate ids that happen to sit next to
   * each other. A lookup matches only the spelling it names.
   */
  public static final int playerView = 0x7f0a0203;

  public static final int player_view = 0x7f0a0204;

  public static final int playing = 0x7f0a0205;

  public static final int problemList = 0x7f0a0206;

  public static final int programProgress = 0x7f0a0207;

  public static final int progress = 0x7f0a0208;

  public static final int progress_circular = 0x7f0a0209;

  public static final int progress_horizontal = 0x7f0a020a;

  public static final int radio = 0x7f0a020b;

  /**
   * The 12 rb_language_ names run from baxi at 0x20c to zhongwen at 0x217. An id's offset from
   * rb_language_baxi is its place in spelling order (zhongwen is baxi + 11), which does not match
   * any other ordering. To map a checked id to a setting, compare it against the named constants.
   */
  public static final int rb_language_baxi = 0x7f0a020c;

  public static final int rb_language_fayu = 0x7f0a020d;

  public static final int rb_language_feilvbin = 0x7f0a020e;

  public static final int rb_language_hanyu = 0x7f0a020f;

  public static final int rb_language_malaiyu = 0x7f0a0210;

  public static final int rb_language_riben = 0x7f0a0211;

  public static final int rb_language_taiyu = 0x7f0a0212;

  public static final int rb_language_xibanya = 0x7f0a0213;

  public static final int rb_language_yingyu = 0x7f0a0214;

  public static final int rb_language_yinni = 0x7f0a0215;

  public static final int rb_language_yuenan = 0x7f0a0216;

  public static final int rb_language_zhongwen = 0x7f0a0217;

  public static final int rb_neizhi = 0x7f0a0218;

  public static final int rb_system = 0x7f0a0219;

  public static final int rb_yuyin = 0x7f0a021a;

  public static final int recommendRootView = 0x7f0a021b;

  public static final int recommendTabView = 0x7f0a021c;

  public static final int recycler_view = 0x7f0a021d;

  public static final int relative_main = 0x7f0a021e;

  public static final int reviewsStatusView = 0x7f0a021f;

  public static final int reviews_status = 0x7f0a0220;

  public static final int reviews_status_rl = 0x7f0a0221;

  public static final int rg_language = 0x7f0a0222;

  public static final int rg_project = 0x7f0a0223;

  public static final int right = 0x7f0a0224;

  public static final int right_icon = 0x7f0a0225;

  public static final int right_side = 0x7f0a0226;

  public static final int rl_channelInfo = 0x7f0a0227;

  public static final int rl_load = 0x7f0a0228;

  public static final int rl_pointContainer = 0x7f0a0229;

  public static final int rl_searchResult = 0x7f0a022a;

  public static final int row = 0x7f0a022b;

  public static final int row_content = 0x7f0a022c;

  public static final int row_header = 0x7f0a022d;

  public static final int row_header_description = 0x7f0a022e;

  public static final int row_reverse = 0x7f0a022f;

  /**
   * In the camel-case rv names the capital letter after rv (C is 67) sorts before the underscore
   * (95). So rvChannel through rvSubscribe (0x230 to 0x239) all come before rv_fav_list (0x23a).
   */
  public static final int rvChannel = 0x7f0a0230;

  public static final int rvClassify = 0x7f0a0231;

  public static final int rvEpgDetail = 0x7f0a0232;

  public static final int rvEpgView = 0x7f0a0233;

  public static final int rvList = 0x7f0a0234;

  public static final int rvLockViewList = 0x7f0a0235;

  public static final int rvMainMenu = 0x7f0a0236;

  public static final int rvRecommendList = 0x7f0a0237;

  public static final int rvSmallIconMenu = 0x7f0a0238;

  public static final int rvSubscribe = 0x7f0a0239;

  public static final int rv_fav_list = 0x7f0a023a;

  public static final int rv_item = 0x7f0a023b;

  public static final int rv_kind = 0x7f0a023c;

  public static final int rv_list = 0x7f0a023d;

  public static final int rv_list_item = 0x7f0a023e;

  public static final int rv_urlList = 0x7f0a023f;

  public static final int scale_frame = 0x7f0a0240;

  public static final int screen = 0x7f0a0241;

  public static final int scrollIndicatorDown = 0x7f0a0242;

  public static final int scrollIndicatorUp = 0x7f0a0243;

  public static final int scrollView = 0x7f0a0244;

  public static final int searchListView = 0x7f0a0245;

  public static final int searchView = 0x7f0a0246;

  public static final int searchView_classify = 0x7f0a0247;

  public static final int searchVodItemView = 0x7f0a0248;

  public static final int search_badge = 0x7f0a0249;

  public static final int search_bar = 0x7f0a024a;

  public static final int search_button = 0x7f0a024b;

  public static final int search_close_btn = 0x7f0a024c;

  public static final int search_edit_frame = 0x7f0a024d;

  public static final int search_empty_text = 0x7f0a024e;

  public static final int search_go_btn = 0x7f0a024f;

  public static final int search_keybord_full_clear = 0x7f0a0250;

  public static final int search_keybord_full_del = 0x7f0a0251;

  public static final int search_keybord_full_layout = 0x7f0a0252;

  public static final int search_keybord_hint = 0x7f0a0253;

  public static final int search_keybord_input = 0x7f0a0254;

  public static final int search_keybord_sp = 0x7f0a0255;

  public static final int search_ll = 0x7f0a0256;

  public static final int search_loading_anim = 0x7f0a0257;

  public static final int search_mag_icon = 0x7f0a0258;

  public static final int search_orb = 0x7f0a0259;

  public static final int search_plate = 0x7f0a025a;

  public static final int search_result = 0x7f0a025b;

  public static final int search_src_text = 0x7f0a025c;

  public static final int search_voice_btn = 0x7f0a025d;

  public static final int seasonGridView = 0x7f0a025e;

  public static final int seasonItemView = 0x7f0a025f;

  public static final int secondary_controls_dock = 0x7f0a0260;

  public static final int seekbar = 0x7f0a0261;

  public static final int seekbar_value = 0x7f0a0262;

  public static final int selectMenuView = 0x7f0a0263;

  public static final int select_dialog_listview = 0x7f0a0264;

  public static final int selected = 0x7f0a0265;

  public static final int separate_time = 0x7f0a0266;

  public static final int separator = 0x7f0a0267;

  /**
   * The series names follow the same spelled-number rule as the movie ids: Four 0x268, One 0x269,
   * Three 0x26a, Two 0x26b. seriesBottomOneView + 1 is therefore seriesBottomThreeView.
   */
  public static final int seriesBottomFourView = 0x7f0a0268;

  public static final int seriesBottomOneView = 0x7f0a0269;

  public static final int seriesBottomThreeView = 0x7f0a026a;

  public static final int seriesBottomTwoView = 0x7f0a026b;

  public static final int seriesTabView = 0x7f0a026c;

  public static final int seriesTopOneView = 0x7f0a026d;

  public static final int seriesTopTwoView = 0x7f0a026e;

  public static final int series_tv = 0x7f0a026f;

  public static final int settings_dialog_container = 0x7f0a0270;

  public static final int settings_preference_fragment_container = 0x7f0a0271;

  public static final int shortcut = 0x7f0a0272;

  public static final int showCustom = 0x7f0a0273;

  public static final int showHome = 0x7f0a0274;

  public static final int showTitle = 0x7f0a0275;

  public static final int showTxt = 0x7f0a0276;

  public static final int space_around = 0x7f0a0277;

  public static final int space_between = 0x7f0a0278;

  public static final int space_evenly = 0x7f0a0279;

  public static final int spacer = 0x7f0a027a;

  public static final int spherical_view = 0x7f0a027b;

  public static final int spinner = 0x7f0a027c;

  public static final int split_action_bar = 0x7f0a027d;

  public static final int sportTabView = 0x7f0a027e;

  public static final int src_atop = 0x7f0a027f;

  public static final int src_in = 0x7f0a0280;

  public static final int src_over = 0x7f0a0281;

  /**
   * The stars_ ids come in groups of three per word, with the bare name first and then _ll and
   * _tv. Examples: four at 0x282 to 0x284, one at 0x285 to 0x287, three at 0x288, two at 0x28b.
   * Adding 3 moves to the same member of the next word in alphabetical order, not the next number.
   */
  public static final int stars_four = 0x7f0a0282;

  public static final int stars_four_ll = 0x7f0a0283;

  public static final int stars_four_tv = 0x7f0a0284;

  public static final int stars_one = 0x7f0a0285;

  public static final int stars_one_ll = 0x7f0a0286;

  public static final int stars_one_tv = 0x7f0a0287;

  public static final int stars_three = 0x7f0a0288;

  public static final int stars_three_ll = 0x7f0a0289;

  public static final int stars_three_tv = 0x7f0a028a;

  public static final int stars_two = 0x7f0a028b;

  public static final int stars_two_ll = 0x7f0a028c;

  public static final int stars_two_tv = 0x7f0a028d;

  public static final int start = 0x7f0a028e;

  public static final int status_bar = 0x7f0a028f;

  public static final int status_bar_latest_event_content = 0x7f0a0290;

  public static final int status_lan = 0x7f0a0291;

  public static final int status_mac = 0x7f0a0292;

  public static final int status_time = 0x7f0a0293;

  public static final int status_usb = 0x7f0a0294;

  public static final int status_wifi = 0x7f0a0295;

  public static final int stretch = 0x7f0a0296;

  public static final int submenuarrow = 0x7f0a0297;

  public static final int submit_area = 0x7f0a0298;

  public static final int surface_view = 0x7f0a0299;

  public static final int sv_language = 0x7f0a029a;

  public static final int switchWidget = 0x7f0a029b;

  public static final int tabMode = 0x7f0a029c;

  public static final int tabView = 0x7f0a029d;

  public static final int tag_transition_group = 0x7f0a029e;

  public static final int tag_unhandled_key_event_manager = 0x7f0a029f;

  public static final int tag_unhandled_key_listeners = 0x7f0a02a0;

  public static final int text = 0x7f0a02a1;

  /**
   * text2 (0x2a2) comes before textSpacerNoButtons because the digit 2 (50) sorts below the
   * capital S (83). text_info (0x2a5) comes after both textSpacer names because the underscore
   * (95) sorts above S.
   */
  public static final int text2 = 0x7f0a02a2;

  public static final int textSpacerNoButtons = 0x7f0a02a3;

  public static final int textSpacerNoTitle = 0x7f0a02a4;

  public static final int text_info = 0x7f0a02a5;

  public static final int textgrid_item_name = 0x7f0a02a6;

  public static final int texture_view = 0x7f0a02a7;

  public static final int thumbs_row = 0x7f0a02a8;

  public static final int time = 0x7f0a02a9;

  public static final int title = 0x7f0a02aa;

  public static final int titleDividerNoCustom = 0x7f0a02ab;

  public static final int title_about = 0x7f0a02ac;

  public static final int title_badge = 0x7f0a02ad;

  public static final int title_orb = 0x7f0a02ae;

  public static final int title_template = 0x7f0a02af;

  public static final int title_text = 0x7f0a02b0;

  public static final int today_tv = 0x7f0a02b1;

  public static final int top = 0x7f0a02b2;

  public static final int topOneVodView = 0x7f0a02b3;

  public static final int topPanel = 0x7f0a02b4;

  public static final int topThreeVodView = 0x7f0a02b5;

  public static final int topTwoVodView = 0x7f0a02b6;

  public static final int total_time = 0x7f0a02b7;

  public static final int trackListView = 0x7f0a02b8;

  public static final int transitionPosition = 0x7f0a02b9;

  public static final int transport_row = 0x7f0a02ba;

  public static final int tv_7dayEpg = 0x7f0a02bb;

  /**
   * The 26 letter ids tv_A to tv_Z are contiguous. tv_A is 0x7f0a02bc and tv_Z = tv_A + 25 =
   * 0x7f0a02d5. So for a capital letter c, tv_A + (c - 'A') gives its id, as long as no name sorts
   * between them. tv_about follows at 0x2d6 because lowercase letters come after capitals.
   */
  public static final int tv_A = 0x7f0a02bc;

  public static final int tv_B = 0x7f0a02bd;

  public static final int tv_C = 0x7f0a02be;

  public static final int tv_D = 0x7f0a02bf;

  public static final int tv_E = 0x7f0a02c0;

  public static final int tv_F = 0x7f0a02c1;

  public static final int tv_G = 0x7f0a02c2;

  public static final int tv_H = 0x7f0a02c3;

  public static final int tv_I = 0x7f0a02c4;

  public static final int tv_J = 0x7f0a02c5;

  public static final int tv_K = 0x7f0a02c6;

  public static final int tv_L = 0x7f0a02c7;

  public static final int tv_M = 0x7f0a02c8;

  public static final int tv_N = 0x7f0a02c9;

  public static final int tv_O = 0x7f0a02ca;

  public static final int tv_P = 0x7f0a02cb;

  public static final int tv_Q = 0x7f0a02cc;

  public static final int tv_R = 0x7f0a02cd;

  public static final int tv_S = 0x7f0a02ce;

  public static final int tv_T = 0x7f0a02cf;

  public static final int tv_U = 0x7f0a02d0;

  public static final int tv_V = 0x7f0a02d1;

  public static final int tv_W = 0x7f0a02d2;

  public static final int tv_X = 0x7f0a02d3;

  public static final int tv_Y = 0x7f0a02d4;

  public static final int tv_Z = 0x7f0a02d5;

  public static final int tv_about = 0x7f0a02d6;

  public static final int tv_account = 0x7f0a02d7;

  public static final int tv_actor = 0x7f0a02d8;

  public static final int tv_actorTitle = 0x7f0a02d9;

  public static final int tv_adultChannelWarning = 0x7f0a02da;

  public static final int tv_anime = 0x7f0a02db;

  public static final int tv_appVersion = 0x7f0a02dc;

  public static final int tv_audioTrack = 0x7f0a02dd;

  public static final int tv_channelBarCurrentProgram = 0x7f0a02de;

  public static final int tv_channelBarName = 0x7f0a02df;

  public static final int tv_channelBarNextProgram = 0x7f0a02e0;

  public static final int tv_channelBarNumber = 0x7f0a02e1;

  public static final int tv_channelList = 0x7f0a02e2;

  public static final int tv_channelName = 0x7f0a02e3;

  public static final int tv_channelProgram = 0x7f0a02e4;

  public static final int tv_channel_title = 0x7f0a02e5;

  public static final int tv_char = 0x7f0a02e6;

  public static final int tv_classifyName = 0x7f0a02e7;

  public static final int tv_classifyName_cn = 0x7f0a02e8;

  public static final int tv_clear = 0x7f0a02e9;

  public static final int tv_click_tip = 0x7f0a02ea;

  public static final int tv_content = 0x7f0a02eb;

  public static final int tv_curlanguage = 0x7f0a02ec;

  public static final int tv_currentChannelIndex = 0x7f0a02ed;

  public static final int tv_currentChannelTotal = 0x7f0a02ee;

  public static final int tv_currentClassify = 0x7f0a02ef;

  public static final int tv_currentTime = 0x7f0a02f0;

  public static final int tv_date = 0x7f0a02f1;

  public static final int tv_day = 0x7f0a02f2;

  public static final int tv_dayOfWeek = 0x7f0a02f3;

  public static final int tv_desc = 0x7f0a02f4;

  public static final int tv_devices_info = 0x7f0a02f5;

  public static final int tv_director = 0x7f0a02f6;

  public static final int tv_directorTitle = 0x7f0a02f7;

  public static final int tv_duration = 0x7f0a02f8;

  public static final int tv_epg = 0x7f0a02f9;

  public static final int tv_epgDesc = 0x7f0a02fa;

  public static final int tv_epgDuration = 0x7f0a02fb;

  public static final int tv_epgInfo = 0x7f0a02fc;

  public static final int tv_epgProgram = 0x7f0a02fd;

  public static final int tv_epg_channel_name = 0x7f0a02fe;

  public static final int tv_epg_desc = 0x7f0a02ff;

  public static final int tv_epg_time = 0x7f0a0300;

  public static final int tv_episode = 0x7f0a0301;

  public static final int tv_episode_num = 0x7f0a0302;

  public static final int tv_error_code = 0x7f0a0303;

  public static final int tv_error_hint = 0x7f0a0304;

  public static final int tv_exit_app = 0x7f0a0305;

  public static final int tv_favorite = 0x7f0a0306;

  public static final int tv_feedBackTitle = 0x7f0a0307;

  public static final int tv_feedback = 0x7f0a0308;

  public static final int tv_film = 0x7f0a0309;

  public static final int tv_giveAccount = 0x7f0a030a;

  public static final int tv_givePwd = 0x7f0a030b;

  /**
   * tv_info, tv_info1 and tv_info2 are consecutive (0x30c to 0x30e) because a shorter name sorts
   * before any longer name that begins with it.
   */
  public static final int tv_info = 0x7f0a030c;

  public static final int tv_info1 = 0x7f0a030d;

  public static final int tv_info2 = 0x7f0a030e;

  public static final int tv_introductionTitle = 0x7f0a030f;

  public static final int tv_lable_audio = 0x7f0a0310;

  public static final int tv_lable_bluray = 0x7f0a0311;

  public static final int tv_lable_subtitle = 0x7f0a0312;

  public static final int tv_language = 0x7f0a0313;

  public static final int tv_mac = 0x7f0a0314;

  public static final int tv_menu = 0x7f0a0315;

  public static final int tv_menuTxt = 0x7f0a0316;

  public static final int tv_month = 0x7f0a0317;

  public static final int tv_movies_all_count = 0x7f0a0318;

  public static final int tv_movies_count = 0x7f0a0319;

  public static final int tv_msg = 0x7f0a031a;

  public static final int tv_name = 0x7f0a031b;

  public static final int tv_netSpeed = 0x7f0a031c;

  public static final int tv_newest = 0x7f0a031d;

  public static final int tv_noData = 0x7f0a031e;

  public static final int tv_noEpgDetailData = 0x7f0a031f;

  public static final int tv_noResultData = 0x7f0a0320;

  public static final int tv_order = 0x7f0a0321;

  public static final int tv_password = 0x7f0a0322;

  public static final int tv_playing = 0x7f0a0323;

  public static final int tv_position = 0x7f0a0324;

  public static final int tv_previous = 0x7f0a0325;

  public static final int tv_program = 0x7f0a0326;

  public static final int tv_programTime = 0x7f0a0327;

  public static final int tv_prompt = 0x7f0a0328;

  public static final int tv_pwdWarning = 0x7f0a0329;

  public static final int tv_recommend = 0x7f0a032a;

  public static final int tv_remainDays = 0x7f0a032b;

  public static final int tv_replaceProgram = 0x7f0a032c;

  public static final int tv_reportIssue = 0x7f0a032d;

  public static final int tv_result = 0x7f0a032e;

  public static final int tv_resultNum = 0x7f0a032f;

  public static final int tv_scale = 0x7f0a0330;

  public static final int tv_scanCode = 0x7f0a0331;

  public static final int tv_score = 0x7f0a0332;

  public static final int tv_scoreTitle = 0x7f0a0333;

  public static final int tv_searchContent = 0x7f0a0334;

  public static final int tv_selectIndex = 0x7f0a0335;

  public static final int tv_series = 0x7f0a0336;

  public static final int tv_speed = 0x7f0a0337;

  public static final int tv_sport = 0x7f0a0338;

  public static final int tv_subTitle = 0x7f0a0339;

  public static final int tv_subscribeDate = 0x7f0a033a;

  public static final int tv_subscribeDesc = 0x7f0a033b;

  public static final int tv_subscribeIndex = 0x7f0a033c;

  public static final int tv_subscribeNoData = 0x7f0a033d;

  public static final int tv_subscribeProgram = 0x7f0a033e;

  public static final int tv_subscribeTotal = 0x7f0a033f;

  public static final int tv_switchChannelName = 0x7f0a0340;

  public static final int tv_switchChannelOrder = 0x7f0a0341;

  public static final int tv_time = 0x7f0a0342;

  public static final int tv_tip = 0x7f0a0343;

  public static final int tv_title = 0x7f0a0344;

  public static final int tv_totalChannelNum = 0x7f0a0345;

  public static final int tv_trackName = 0x7f0a0346;

  public static final int tv_tvLive = 0x7f0a0347;

  public static final int tv_version = 0x7f0a0348;

  public static final int tv_versionTitle = 0x7f0a0349;

  public static final int tv_vodCate = 0x7f0a034a;

  public static final int tv_vodClassify = 0x7f0a034b;

  public static final int tv_vodDuration = 0x7f0a034c;

  public static final int tv_vodIntroduction = 0x7f0a034d;

  public static final int tv_vodName = 0x7f0a034e;

  public static final int tv_vodYear = 0x7f0a034f;

  public static final int tv_warning = 0x7f0a0350;

  public static final int tv_watched = 0x7f0a0351;

  public static final int tv_weekDay = 0x7f0a0352;

  public static final int tv_xuanji = 0x7f0a0353;

  public static final int tv_yingui = 0x7f0a0354;

  public static final int tv_zimu = 0x7f0a0355;

  public static final int tv_zimu_move = 0x7f0a0356;

  /**
   * This is the only txt_ name with a capital letter. Because B (66) sorts below lowercase
   * letters, it comes first among the txt_ ids.
   */
  public static final int txt_Buffer = 0x7f0a0357;

  public static final int txt_about_title = 0x7f0a0358;

  public static final int txt_content = 0x7f0a0359;

  public static final int txt_network_error = 0x7f0a035a;

  public static final int txt_pwd_title = 0x7f0a035b;

  public static final int txt_speed = 0x7f0a035c;

  public static final int txt_title = 0x7f0a035d;

  public static final int txt_update_info = 0x7f0a035e;

  public static final int txt_update_progress = 0x7f0a035f;

  public static final int txt_update_title = 0x7f0a0360;

  public static final int txt_version = 0x7f0a0361;

  public static final int uniform = 0x7f0a0362;

  public static final int up = 0x7f0a0363;

  public static final int useLogo = 0x7f0a0364;

  public static final int username = 0x7f0a0365;

  public static final int userpwd = 0x7f0a0366;

  /**
   * The four utv icon ids are in alphabetical order, Bottom 0x367, Left 0x368, Right 0x369, Top
   * 0x36a, not in any spatial or clockwise order.
   */
  public static final int utvBottomIconView = 0x7f0a0367;

  public static final int utvLeftIconView = 0x7f0a0368;

  public static final int utvRightIconView = 0x7f0a0369;

  public static final int utvTopIconView = 0x7f0a036a;

  public static final int v_vod_shadow = 0x7f0a036b;

  public static final int video_surface = 0x7f0a036c;

  public static final int video_surface_container = 0x7f0a036d;

  public static final int video_view = 0x7f0a036e;

  public static final int vodBgView = 0x7f0a036f;

  public static final int vodGridView = 0x7f0a0370;

  public static final int vodInfoView = 0x7f0a0371;

  public static final int vodItemView = 0x7f0a0372;

  public static final int vodList = 0x7f0a0373;

  public static final int vodListContainer = 0x7f0a0374;

  public static final int vodScoreView = 0x7f0a0375;

  public static final int vodView = 0x7f0a0376;

  public static final int welcome_image = 0x7f0a0377;

  public static final int when_playing = 0x7f0a0378;

  public static final int withText = 0x7f0a0379;

  public static final int wrap = 0x7f0a037a;

  public static final int wrap_content = 0x7f0a037b;

  public static final int wrap_reverse = 0x7f0a037c;

  public static final int yesterday_tv = 0x7f0a037d;

  /**
   * Largest value in the class. Its low half, 0x037e = 894, plus the zero of ALT gives 895 ids in
   * total. A check such as id >= ALT && id <= zoom covers exactly these fields only because the
   * values leave no gap.
   */
  public static final int zoom = 0x7f0a037e;

  /**
   * The private constructor means the class can never be instantiated, so every use goes through
   * the static fields.
   */
  private R$id() {}
}
