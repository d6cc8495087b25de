/*
 * Holds fixed integer identifiers for the search feature's resources, grouped by kind in static
 * nested classes: dimensions, colors, strings, layouts, view ids, styles, one animation and
 * drawables. Nothing is computed and nothing changes at run time. There is no required call order:
 * other code reads a field such as SearchResources.IdRes.search_editText directly. Every field is
 * public static final int with a literal initializer, so each one is a compile-time constant that
 * the Java compiler copies into the classes that use it. A changed value therefore reaches those
 * classes only after they are recompiled as well.
 */
package com.ralsadex.launcherpro.search;

/**
 * Acts only as a namespace: it has no fields or methods of its own, and final keeps it from being
 * subclassed. Several simple names recur in more than one nested class with different values. For
 * example, search_more_result is 2131230811 in StringRes, 2130968789 in LayoutRes, 2131624518 in
 * IdRes and 2130838039 in DrawableRes. Callers must therefore qualify the name with its nested
 * class. Statically importing all members of two such classes makes the shared name ambiguous
 * wherever it is used.
 */
public final class SearchResources {

    /**
     * 尺寸
     *
     */
    public static final class DimenRes {
        /**
         * Entries are grouped only by name prefix (search_, setting_, settings_), and the class
         * imposes no link between them. Their values are neither in name order nor evenly spaced:
         * activity_title_height is 2131296373, which is above app_icon_size at 2131296264. No
         * entry can be found from another by arithmetic.
         */
        public static final int activity_title_height               =  2131296373;
        public static final int app_icon_size                       =  2131296264;
        public static final int font_big                            =  2131296504;
        public static final int font_mid                            =  2131296505;
        public static final int search_app_item_view_height         =  2131296595;
        public static final int search_app_item_view_width          =  2131296596;
        public static final int search_contact_item_height          =  2131296597;
        public static final int search_contact_item_image_height    =  2131296598;
        public static final int search_contact_item_image_padding_left =  2131296599;
        public static final int search_contact_item_image_title_gap =  2131296600;
        public static final int search_contact_item_image_title_gap_left =  2131296601;
        public static final int search_distance                     =  2131296602;
        public static final int search_head_height                  =  2131296603;
        public static final int search_hot_word_item_height         =  2131296604;
        public static final int search_hot_word_item_padding        =  2131296605;
        public static final int search_hot_word_space               =  2131296606;
        public static final int search_icon_size                   =  2131296607;
        public static final int search_item_icon_radius            =  2131296608;
        public static final int search_item_title_height            =  2131296609;
        public static final int search_layout_height                =  2131296610;
        public static final int search_message_item_height          =  2131296611;
        public static final int search_more_padding_buttom          =  2131296612;
        public static final int search_nomal_item_height            =  2131296613;
        /**
         * search_setting_item_height at 2131296618 follows search_nomal_item_height at 2131296613
         * with a step of five rather than one. Each value is set per entry and must be copied
         * exactly, not inferred from its neighbours.
         */
        public static final int search_setting_item_height          =  2131296618;
        public static final int search_title_padding_top            =  2131296619;
        public static final int setting_icon_marginright            =  2131296620;
        public static final int setting_icon_size                   =  2131296621;
        public static final int settings_engine_padding             =  2131296622;
        public static final int settings_item_padding               =  2131296623;
        public static final int settings_item_title                 =  2131296624;
        public static final int settings_main_layout_height         =  2131296625;
        public static final int settings_title_height               =  2131296628;
        public static final int settings_top_padding                =  2131296629;
        public static final int title_shadow_height                 =  2131296633;
    }

    /**
     * 颜色
     *
     */
    public static final class ColorRes {
        /**
         * The black_ and common_black_ entries carry numbers in their names (12, 54, 87 and 5, 20,
         * 30, 54, 87). Those numbers belong to the names only and have no arithmetic relation to
         * the values: black_54 is 2131492891 and common_black_54 is 2131492942.
         */
        public static final int background                  =   2131492879;
        public static final int black_12                    =   2131492889;
        public static final int black_54                    =   2131492891;
        public static final int black_87                    =   2131492894;
        public static final int common_black_20             =   2131492939;
        public static final int common_black_30             =   2131492940;
        public static final int common_black_5              =   2131492941;
        public static final int common_black_54             =   2131492942;
        public static final int common_black_87             =   2131492943;
        /**
         * The five hot_word_text_bg_ colors (blue, green, normal, orange, yellow) have consecutive
         * values from 2131492996 to 2131493000. They share their colour suffixes with the five
         * DrawableRes hot_word_item_ backgrounds, where the plain hot_word_item_bg stands in the
         * place of normal. Any mapping between the two sets has to be written out name by name.
         */
        public static final int hot_word_text_bg_blue       =   2131492996;
        public static final int hot_word_text_bg_green      =   2131492997;
        public static final int hot_word_text_bg_normal     =   2131492998;
        public static final int hot_word_text_bg_orange     =   2131492999;
        public static final int hot_word_text_bg_yellow     =   2131493000;
        public static final int primary                     =   2131493043;
        public static final int primary_dark                =   2131493045;
        public static final int search_bg                   =   2131493064;
        public static final int search_cursor               =   2131493065;
        public static final int search_divide               =   2131493066;
        public static final int search_entity_bg            =   2131493067;
        /**
         * search_go_web_text_nomal and search_go_web_text_select form a two-state pair under one
         * prefix. Code that picks between them by state uses two separate constants, 2131493068
         * and 2131493069.
         */
        public static final int search_go_web_text_nomal    =   2131493068;
        public static final int search_go_web_text_select   =   2131493069;
        public static final int search_message_data         =   2131493070;
        public static final int search_setting_engine_text  =   2131493072;
        public static final int search_text                 =   2131493073;
        public static final int search_title                =   2131493074;
        public static final int search_widget_color         =   2131493075;
        public static final int title_color                 =   2131493093;
    }

    /**
     * 字符串
     *
     */
    public static final class StringRes {
        /**
         * Strings for the same feature are not kept in one numeric run. hot_game_title is
         * 2131230799, while the six hot_game_ entries sit at 2131232502 to 2131232507. Likewise,
         * hot_site_title at 2131230800 lies apart from the hot_site_ entries. A title therefore
         * cannot be reached by offsetting from one of its items.
         */
        public static final int abc_search_hint             =   2131230730;
        public static final int app_name                    =   2131230922;
        /**
         * Each of the six hot_game_ strings has a DrawableRes counterpart named ic_game_ plus the
         * same suffix. Five of those counterparts add a trailing _teaser, all but game_loft; for
         * example, hot_game_shards pairs with ic_game_shards_teaser. The pairing holds by name
         * only.
         */
        public static final int hot_game_bubble_spirit      =   2131232502;
        public static final int hot_game_game_loft          =   2131232503;
        public static final int hot_game_hop_dont_stop      =   2131232504;
        public static final int hot_game_jewel_jungle       =   2131232505;
        public static final int hot_game_shards             =   2131232506;
        public static final int hot_game_solitaire_classic  =   2131232507;
        public static final int hot_game_title              =   2131230799;
        public static final int hot_site_amazon             =   2131232509;
        public static final int hot_site_bbc                =   2131232510;
        public static final int hot_site_booking            =   2131232511;
        public static final int hot_site_ebay               =   2131232512;
        public static final int hot_site_espn               =   2131232513;
        public static final int hot_site_facebook           =   2131232514;
        public static final int hot_site_gmail              =   2131232515;
        public static final int hot_site_protal             =   2131232516;
        public static final int hot_site_title              =   2131230800;
        public static final int hot_site_twitter            =   2131232517;
        public static final int hot_site_weather            =   2131232518;
        public static final int hot_site_wiki               =   2131232519;
        public static final int hot_site_yahoo              =   2131232520;
        public static final int hot_site_youtube            =   2131232521;
        public static final int hot_word_title              =   2131232522;
        public static final int search_appcenter_item_content =  2131230806;
        /**
         * The engine entries share their suffixes (baidu, bing, default, google, yahoo, yandex)
         * with the engine ids in IdRes, so a table of engines can be keyed by suffix.
         * search_engine_select has no such suffix and stands apart at 2131230807.
         */
        public static final int search_engine_baidu         =   2131231130;
        public static final int search_engine_bing          =   2131231131;
        public static final int search_engine_default       =   2131232573;
        public static final int search_engine_google        =   2131231132;
        public static final int search_engine_select        =   2131230807;
        public static final int search_engine_yahoo         =   2131231150;
        public static final int search_engine_yandex        =   2131231133;
        public static final int search_go_web               =   2131232574;
        public static final int search_in_web_item_content  =   2131230808;
        public static final int search_less                 =   2131230809;
        public static final int search_more                 =   2131230810;
        public static final int search_more_result          =   2131230811;
        public static final int search_net_not_available    =   2131230812;
        public static final int search_none_content         =   2131230813;
        public static final int search_permission_hint      =   2131230814;
        public static final int search_recent               =   2131230815;
        public static final int search_result               =   2131230816;
        public static final int search_setting              =   2131230817;
        public static final int search_title_appcenter      =   2131232575;
        public static final int search_title_apps           =   2131230818;
        public static final int search_title_contacts       =   2131230819;
        public static final int search_title_message        =   2131230820;
        public static final int search_widget_hint          =   2131230821;
        public static final int setting_item_auto_feedback  =   2131230822;
    }

    /**
     * 布局文件
     *
     */
    public static final class LayoutRes {
        public static final int activity_search_setting     =   2130968615;
        public static final int activity_title              =   2130968618;
        public static final int hot_site_item_view          =   2130968687;
        public static final int hot_site_view               =   2130968688;
        /**
         * This hot_word_title (2130968689) is a different constant from StringRes.hot_word_title
         * (2131232522) and IdRes.hot_word_title (2131624369). The three share only the name.
         */
        public static final int hot_word_title              =   2130968689;
        public static final int hot_word_view               =   2130968690;
        public static final int item_hot_word_textview      =   2130968702;
        public static final int layout_hot_word             =   2130968719;
        public static final int search_app_item_view        =   2130968778;
        public static final int search_app_view             =   2130968779;
        public static final int search_appcenter_item       =   2130968780;
        public static final int search_banner_item          =   2130968781;
        public static final int search_contact_item         =   2130968783;
        public static final int search_divide               =   2130968784;
        public static final int search_in_web_item          =   2130968786;
        public static final int search_message_item         =   2130968787;
        public static final int search_more_result          =   2130968789;
        public static final int search_title               =   2130968790;
        public static final int search_title_and_more       =   2130968791;
        public static final int search_view                 =   2130968792;
        /**
         * Layout names come in parallel families: search_view_to_browse and
         * search_view_to_set_webview, with the same two suffixes repeated after search_webview_.
         * Each is a separate constant, so choosing one is a lookup by name and no member of a pair
         * is derived from another.
         */
        public static final int search_view_to_browse       =   2130968793;
        public static final int search_view_to_set_webview  =   2130968794;
        public static final int search_webview              =   2130968795;
        public static final int search_webview_to_browse    =   2130968796;
        public static final int search_webview_to_set_webview =  2130968797;
    }

    /**
     * Id
     *
     */
    public static final class IdRes {
        public static final int back_icon                   =   2131624155;
        public static final int bannar_ad_view              =   2131624507;
        public static final int contact_func_panel          =   2131624506;
        public static final int flowlayout                  =   2131624371;
        public static final int hot_word_layout_title       =   2131624368;
        public static final int hot_word_refresh            =   2131624370;
        public static final int hot_word_title              =   2131624369;
        public static final int imageView                   =   2131624367;
        public static final int layout_feedback             =   2131624150;
        public static final int less                        =   2131624520;
        public static final int line                        =   2131624513;
        public static final int load_progressbar            =   2131624531;
        public static final int more                        =   2131624519;
        public static final int search_appcenter_item_head  =   2131624504;
        public static final int search_appcenter_item_name  =   2131624505;
        public static final int search_bar                  =   2131624051;
        public static final int search_clear_text           =   2131624524;
        public static final int search_contact_item_call    =   2131624510;
        public static final int search_contact_item_head    =   2131624511;
        public static final int search_contact_item_message =   2131624509;
        public static final int search_contact_item_name    =   2131624512;
        public static final int search_editText             =   2131624523;
        /**
         * For each of the six engines, the ids search_engine_X, search_select_X and
         * search_no_select_X take three consecutive values in that order. For example, default
         * uses 2131624126, 2131624127 and 2131624128, and google uses 2131624129 to 2131624131.
         * Because the fields are listed alphabetically, each triplet is spread across three
         * separate runs of lines.
         */
        public static final int search_engine_baidu         =   2131624132;
        public static final int search_engine_bing          =   2131624135;
        public static final int search_engine_default       =   2131624126;
        public static final int search_engine_google        =   2131624129;
        public static final int search_engine_image         =   2131624522;
        public static final int search_engine_switch        =   2131624521;
        public static final int search_engine_yahoo         =   2131624141;
        public static final int search_engine_yandex        =   2131624138;
        public static final int search_img                  =   2131624525;
        public static final int search_message_item_content =   2131624515;
        public static final int search_message_item_date    =   2131624517;
        public static final int search_message_item_icon    =   2131624514;
        public static final int search_message_item_name    =   2131624516;
        public static final int search_more_result          =   2131624518;
        public static final int search_no_select_baidu      =   2131624134;
        public static final int search_no_select_bing       =   2131624137;
        public static final int search_no_select_default    =   2131624128;
        public static final int search_no_select_google     =   2131624131;
        public static final int search_no_select_yahoo      =   2131624143;
        public static final int search_no_select_yandex     =   2131624140;
        public static final int search_none_content         =   2131624527;
        public static final int search_result_view          =   2131624528;
        public static final int search_select_baidu         =   2131624133;
        public static final int search_select_bing          =   2131624136;
        public static final int search_select_default       =   2131624127;
        public static final int search_select_google        =   2131624130;
        public static final int search_select_yahoo         =   2131624142;
        public static final int search_select_yandex        =   2131624139;
        /**
         * Each search_switch_ id has a _layout partner whose value is one lower. local_app_layout
         * is 2131624144 and local_app is 2131624145; contact_layout is 2131624146 and contact is
         * 2131624147; message_layout is 2131624148 and message is 2131624149.
         */
        public static final int search_switch_contact       =   2131624147;
        public static final int search_switch_contact_layout =  2131624146;
        public static final int search_switch_local_app     =   2131624145;
        public static final int search_switch_local_app_layout =  2131624144;
        public static final int search_switch_message       =   2131624149;
        public static final int search_switch_message_layout =  2131624148;
        public static final int search_web_view             =   2131624526;
        public static final int textView                    =   2131624250;
        public static final int title                       =   2131624024;
        public static final int title_back                  =   2131624154;
        public static final int title_layout                =   2131624153;
        public static final int tv_title                    =   2131624156;
        public static final int viewstub_content            =   2131624157;
        public static final int web_view                    =   2131624530;
        public static final int web_view_content            =   2131624529;
    }

    /**
     * 样式
     *
     */
    public static final class StyleRes {
        /**
         * setting_main_layout at 2131361945 lies well below the other setting_ styles, which run
         * from 2131362219 to 2131362231. These values, too, follow neither name order nor group
         * order.
         */
        public static final int LoadPageProgressBarStyle    =   2131362022;
        public static final int TitleTheme                  =   2131362113;
        public static final int setting_icon                =   2131362219;
        public static final int setting_item                =   2131362220;
        public static final int setting_item_text           =   2131362225;
        public static final int setting_item_text_gray      =   2131362226;
        public static final int setting_main_layout         =   2131361945;
        public static final int setting_switch_style1       =   2131362231;
    }

    /**
     * 动画
     *
     */
    public static final class AnimRes {
        /**
         * AnimRes holds this single entry. Another animation needs its own field here, since no
         * value in any nested class is produced at run time.
         */
        public static final int refresh_icon_rotate         =   2131034122;
    }

    /**
     * Drawable
     *
     */
    public static final class DrawableRes {
        /**
         * The four bg_search_contact entries split one background, by name, into a whole plus
         * upper, middle and lower parts, at consecutive values from 2130837607 to 2130837610.
         * Which part a caller picks is decided outside this class.
         */
        public static final int bg_search_contact           =   2130837607;
        public static final int bg_search_contact_lower_half =   2130837608;
        public static final int bg_search_contact_middle_part =   2130837609;
        public static final int bg_search_contact_upper_half =   2130837610;
        public static final int bg_search_item_icon         =   2130837611;
        /**
         * Drawables named hot_site_ share suffixes with the StringRes hot_site_ entries, but the
         * two sets are not one-to-one. yandex_weather appears only here, while bbc, espn, wiki and
         * yahoo appear only among the strings. Code that pairs them by name has to handle an
         * unmatched side.
         */
        public static final int hot_site_amazon             =   2130837745;
        public static final int hot_site_booking            =   2130837746;
        public static final int hot_site_ebay               =   2130837747;
        public static final int hot_site_facebook           =   2130837748;
        public static final int hot_site_gmail              =   2130837749;
        public static final int hot_site_protal             =   2130837750;
        public static final int hot_site_twitter            =   2130837751;
        public static final int hot_site_weather            =   2130837752;
        public static final int hot_site_yandex_weather     =   2130837753;
        public static final int hot_site_youtube            =   2130837754;
        public static final int hot_word_item_bg            =   2130837755;
        public static final int hot_word_item_blue_bg       =   2130837756;
        public static final int hot_word_item_green_bg      =   2130837757;
        public static final int hot_word_item_orange_bg     =   2130837758;
        public static final int hot_word_item_yellow_bg     =   2130837759;
        public static final int ic_air                      =   2130837772;
        public static final int ic_back                     =   2130837781;
        /**
         * Engine icons are spread over three prefixes: ic_broswer_ for baidu, bing and yahoo,
         * ic_search_ for google and yandex, and ic_engine_default for the default. No single
         * prefix rule maps an engine suffix to its icon.
         */
        public static final int ic_broswer_baidu            =   2130837785;
        public static final int ic_broswer_bing             =   2130837786;
        public static final int ic_broswer_yahoo            =   2130837787;
        public static final int ic_default_avatar           =   2130837790;
        public static final int ic_engine_default           =   2130837810;
        public static final int ic_game_bubble_spirit_teaser =   2130837816;
        public static final int ic_game_game_loft           =   2130837817;
        public static final int ic_game_hop_dont_stop_teaser =   2130837818;
        public static final int ic_game_jewel_jungle_teaser =   2130837819;
        public static final int ic_game_shards_teaser       =   2130837820;
        public static final int ic_game_solitaire_classic_teaser =   2130837821;
        public static final int ic_hot_word_refresh         =   2130837830;
        public static final int ic_off                      =   2130837850;
        public static final int ic_phone                    =   2130837851;
        public static final int ic_recommend                =   2130837859;
        public static final int ic_search                   =   2130837864;
        public static final int ic_search_contact_cover     =   2130837865;
        public static final int ic_search_enable            =   2130837866;
        public static final int ic_search_google            =   2130837867;
        public static final int ic_search_in_apps           =   2130837868;
        public static final int ic_search_in_webs           =   2130837869;
        public static final int ic_search_message           =   2130837870;
        public static final int ic_search_search            =   2130837871;
        public static final int ic_search_setting_back      =   2130837872;
        public static final int ic_search_setting_sel       =   2130837873;
        public static final int ic_search_switching         =   2130837874;
        public static final int ic_search_yandex            =   2130837875;
        public static final int ic_select_bg                =   2130837876;
        public static final int ic_selected                 =   2130837877;
        public static final int ic_setting_feedback         =   2130837882;
        public static final int ic_sms                      =   2130837910;
        public static final int llayout_background          =   2130837939;
        public static final int search_cursor               =   2130838037;
        public static final int search_load_webpage_progress_style =   2130838038;
        public static final int search_more_result          =   2130838039;
        /**
         * search_switch_off_circle, search_switch_on_circle, search_switch_thumb and
         * search_switch_track run consecutively from 2130838041 to 2130838044. switch_off_bg at
         * 2130838062 and switch_on_bg at 2130838064 form a separate pair, two apart.
         */
        public static final int search_switch_off_circle    =   2130838041;
        public static final int search_switch_on_circle     =   2130838042;
        public static final int search_switch_thumb         =   2130838043;
        public static final int search_switch_track         =   2130838044;
        public static final int search_widget_background_2  =   2130838046;
        public static final int shape_title_shadow          =   2130838058;
        public static final int switch_off_bg               =   2130838062;
        public static final int switch_on_bg                =   2130838064;
    }


}
