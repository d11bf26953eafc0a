package cn.dorteza.yddstation;

public final class R {

	public static final class attr {
		public static final int ptrRefreshableViewBackground = 0x7f010000;
		public static final int ptrHeaderBackground = 0x7f010001;
		public static final int ptrHeaderTextColor = 0x7f010002;
		public static final int ptrHeaderSubTextColor = 0x7f010003;
		public static final int ptrMode = 0x7f010004;
		public static final int ptrShowIndicator = 0x7f010005;
		public static final int ptrDrawable = 0x7f010006;
		public static final int ptrDrawableStart = 0x7f010007;
		public static final int ptrDrawableEnd = 0x7f010008;
		public static final int ptrOverScroll = 0x7f010009;
		public static final int ptrHeaderTextAppearance = 0x7f01000a;
		public static final int ptrSubHeaderTextAppearance = 0x7f01000b;
		public static final int ptrAnimationStyle = 0x7f01000c;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;
		public static final int ptrListViewExtrasEnabled = 0x7f01000e;
		public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;
		public static final int ptrAdapterViewBackground = 0x7f010010;
		public static final int ptrDrawableTop = 0x7f010011;
		public static final int ptrDrawableBottom = 0x7f010012;
	}
	
	public static final class drawable {
		public static final int tab_line_bottom = 0x7f020185;
		
		public static final int white_pointor = 0x7f020263;

		public static final int tab_bottom = 0x7f020181;
		public static final int tab_favorite_normal = 0x7f020182;
		public static final int tab_favorite_pressed = 0x7f020183;
		public static final int tab_left_pressed = 0x7f020184;
		public static final int tab_line_middle = 0x7f020186;
		public static final int tab_middle_pressed = 0x7f020187;
		public static final int tab_order_normal = 0x7f020188;
		public static final int tab_order_pressed = 0x7f020189;
		public static final int tab_right_pressed = 0x7f02018a;
		public static final int tab_search_normal = 0x7f02018b;
		public static final int tab_search_pressed = 0x7f02018c;
		public static final int tab_setting_normal = 0x7f02018d;
		public static final int tab_setting_pressed = 0x7f02018e;
		public static final int tab_user_normal = 0x7f02018f;
		public static final int tab_user_pressed = 0x7f020190;
		
		public static final int tool_left_pressed = 0x7f02019b;

		public static final int wechat_login = 0x7f02025e;

		public static final int tool_favorite_pressed = 0x7f020198;

		public static final int use_scope = 0x7f02025a;
		public static final int user_center_icon = 0x7f02025b;

		public static final int user_coupon_icon = 0x7f02025c;
		
		public static final int vipcard_icon = 0x7f02025d;

		public static final int welcome_bg = 0x7f02025f;

		public static final int welcome_ydodo_icon = 0x7f020260;
		
		public static final int welcome_dorteza_text01 = 0x7f020261;

		public static final int welcome_dorteza_text02 = 0x7f020262;

		public static final int white_selector = 0x7f020264;
		
		public static final int white_trans = 0x7f020265;
		public static final int wifi = 0x7f020266;
		public static final int xlistview_arrow = 0x7f020267;
		public static final int text_transparent = 0x7f02026b;
		
		public static final int this_month_bg = 0x7f020194;
		public static final int time_icon = 0x7f020195;
		public static final int toast_shape = 0x7f020196;
		
		public static final int tool_left_normal = 0x7f02019a;
		public static final int tool_leftbtn_selector = 0x7f02019c;
		
		public static final int tool_favorite_normal = 0x7f020197;
		public static final int tool_favorite_selector = 0x7f020199;

		public static final int tool_share_icon = 0x7f02019d;

		public static final int train_ticket = 0x7f02019e;

		public static final int tui = 0x7f02019f;

		public static final int umeng_common_gradient_green = 0x7f0201a0;
		public static final int umeng_common_gradient_orange = 0x7f0201a1;
		public static final int umeng_common_gradient_red = 0x7f0201a2;
		public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f0201a3;
		public static final int umeng_update_btn_check_off_holo_light = 0x7f0201a4;
		public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f0201a5;
		public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f0201a6;
		public static final int umeng_update_btn_check_on_holo_light = 0x7f0201a7;
		public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f0201a8;
		public static final int umeng_update_button_cancel_bg_focused = 0x7f0201a9;
		public static final int umeng_update_button_cancel_bg_normal = 0x7f0201aa;
		public static final int umeng_update_button_cancel_bg_selector = 0x7f0201ab;
		public static final int umeng_update_button_cancel_bg_tap = 0x7f0201ac;
		public static final int umeng_update_button_cancel_normal = 0x7f0201ad;
		public static final int umeng_update_button_cancel_selector = 0x7f0201ae;
		public static final int umeng_update_button_cancel_tap = 0x7f0201af;
		public static final int umeng_update_button_check_selector = 0x7f0201b0;
		public static final int umeng_update_button_close_bg_selector = 0x7f0201b1;
		public static final int umeng_update_button_ok_bg_focused = 0x7f0201b2;
		public static final int umeng_update_button_ok_bg_normal = 0x7f0201b3;
		public static final int umeng_update_button_ok_bg_selector = 0x7f0201b4;
		public static final int umeng_update_button_ok_bg_tap = 0x7f0201b5;
		public static final int umeng_update_button_ok_normal = 0x7f0201b6;
		public static final int umeng_update_button_ok_selector = 0x7f0201b7;
		public static final int umeng_update_button_ok_tap = 0x7f0201b8;
		public static final int umeng_update_close_bg_normal = 0x7f0201b9;
		public static final int umeng_update_close_bg_tap = 0x7f0201ba;
		public static final int umeng_update_dialog_bg = 0x7f0201bb;
		public static final int umeng_update_title_bg = 0x7f0201bc;
		public static final int umeng_update_wifi_disable = 0x7f0201bd;

		public static final int upomp_bypay_bank_list_icon1 = 0x7f0201be;
		public static final int upomp_bypay_bank_list_icon2 = 0x7f0201bf;
		public static final int upomp_bypay_bank_list_icon3 = 0x7f0201c0;
		public static final int upomp_bypay_bank_list_title1 = 0x7f0201c1;
		public static final int upomp_bypay_bank_list_title2 = 0x7f0201c2;
		public static final int upomp_bypay_bg = 0x7f0201c3;
		public static final int upomp_bypay_bottom = 0x7f0201c4;
		public static final int upomp_bypay_bottom_about = 0x7f0201c5;
		public static final int upomp_bypay_bottom_line = 0x7f0201c6;
		public static final int upomp_bypay_btn1 = 0x7f0201c7;
		public static final int upomp_bypay_btn2 = 0x7f0201c8;
		public static final int upomp_bypay_btn3 = 0x7f0201c9;
		public static final int upomp_bypay_btn4 = 0x7f0201ca;
		public static final int upomp_bypay_btn5 = 0x7f0201cb;
		public static final int upomp_bypay_btn6 = 0x7f0201cc;
		public static final int upomp_bypay_btn_card = 0x7f0201cd;
		public static final int upomp_bypay_btn_change = 0x7f0201ce;
		public static final int upomp_bypay_btn_change_click = 0x7f0201cf;
		public static final int upomp_bypay_btn_enter1 = 0x7f0201d0;
		public static final int upomp_bypay_btn_enter2 = 0x7f0201d1;
		public static final int upomp_bypay_btn_enter2_bg = 0x7f0201d2;
		public static final int upomp_bypay_btn_enter2_bg_click = 0x7f0201d3;
		public static final int upomp_bypay_btn_enter_bg = 0x7f0201d4;
		public static final int upomp_bypay_btn_enter_bg_click = 0x7f0201d5;
		public static final int upomp_bypay_btn_esc1 = 0x7f0201d6;
		public static final int upomp_bypay_btn_esc2 = 0x7f0201d7;
		public static final int upomp_bypay_btn_esc2_bg = 0x7f0201d8;
		public static final int upomp_bypay_btn_esc2_bg_click = 0x7f0201d9;
		public static final int upomp_bypay_btn_esc_bg = 0x7f0201da;
		public static final int upomp_bypay_btn_esc_bg_click = 0x7f0201db;
		public static final int upomp_bypay_btn_letter = 0x7f0201dc;
		public static final int upomp_bypay_btn_member1 = 0x7f0201dd;
		public static final int upomp_bypay_btn_member2 = 0x7f0201de;
		public static final int upomp_bypay_btn_month = 0x7f0201df;
		public static final int upomp_bypay_btn_newweb = 0x7f0201e0;
		public static final int upomp_bypay_btn_number = 0x7f0201e1;
		public static final int upomp_bypay_btn_set = 0x7f0201e2;
		public static final int upomp_bypay_btn_symbol = 0x7f0201e3;
		public static final int upomp_bypay_btn_title_esc = 0x7f0201e4;
		public static final int upomp_bypay_btn_year = 0x7f0201e5;
		public static final int upomp_bypay_card_btn1 = 0x7f0201e6;
		public static final int upomp_bypay_card_btn2 = 0x7f0201e7;
		public static final int upomp_bypay_card_btn3 = 0x7f0201e8;
		public static final int upomp_bypay_card_icon1 = 0x7f0201e9;
		public static final int upomp_bypay_card_on_bg = 0x7f0201ea;
		public static final int upomp_bypay_card_on_icon = 0x7f0201eb;
		public static final int upomp_bypay_card_select = 0x7f0201ec;
		public static final int upomp_bypay_card_select1 = 0x7f0201ed;
		public static final int upomp_bypay_card_select2 = 0x7f0201ee;
		public static final int upomp_bypay_card_select_click = 0x7f0201ef;
		public static final int upomp_bypay_checkbox = 0x7f0201f0;
		public static final int upomp_bypay_cvn2 = 0x7f0201f1;
		public static final int upomp_bypay_icon = 0x7f0201f2;
		public static final int upomp_bypay_icon_card = 0x7f0201f3;
		public static final int upomp_bypay_icon_jiantou = 0x7f0201f4;
		public static final int upomp_bypay_icon_pw = 0x7f0201f5;
		public static final int upomp_bypay_index_bot_bg = 0x7f0201f6;
		public static final int upomp_bypay_info_bg = 0x7f0201f7;
		public static final int upomp_bypay_info_bot1 = 0x7f0201f8;
		public static final int upomp_bypay_info_bot2 = 0x7f0201f9;
		public static final int upomp_bypay_info_bot3 = 0x7f0201fa;
		public static final int upomp_bypay_info_bot4 = 0x7f0201fb;
		public static final int upomp_bypay_info_btn1 = 0x7f0201fc;
		public static final int upomp_bypay_info_btn1_click = 0x7f0201fd;
		public static final int upomp_bypay_info_btn2 = 0x7f0201fe;
		public static final int upomp_bypay_info_btn2_click = 0x7f0201ff;
		public static final int upomp_bypay_info_btn3 = 0x7f020200;
		public static final int upomp_bypay_info_btn3_click = 0x7f020201;
		public static final int upomp_bypay_info_btn4 = 0x7f020202;
		public static final int upomp_bypay_info_btn4_click = 0x7f020203;
		public static final int upomp_bypay_info_btn5 = 0x7f020204;
		public static final int upomp_bypay_info_btn5_click = 0x7f020205;
		public static final int upomp_bypay_info_btn6 = 0x7f020206;
		public static final int upomp_bypay_info_btn6_click = 0x7f020207;
		public static final int upomp_bypay_info_icon1 = 0x7f020208;
		public static final int upomp_bypay_info_icon2 = 0x7f020209;
		public static final int upomp_bypay_info_icon3 = 0x7f02020a;
		public static final int upomp_bypay_info_icon4 = 0x7f02020b;
		public static final int upomp_bypay_info_icon5 = 0x7f02020c;
		public static final int upomp_bypay_info_icon6 = 0x7f02020d;
		public static final int upomp_bypay_info_icon7 = 0x7f02020e;
		public static final int upomp_bypay_info_left = 0x7f02020f;
		public static final int upomp_bypay_info_right = 0x7f020210;
		public static final int upomp_bypay_info_select_1 = 0x7f020211;
		public static final int upomp_bypay_info_select_2 = 0x7f020212;
		public static final int upomp_bypay_info_top1 = 0x7f020213;
		public static final int upomp_bypay_info_top2 = 0x7f020214;
		public static final int upomp_bypay_info_top3 = 0x7f020215;
		public static final int upomp_bypay_input_2 = 0x7f020216;
		public static final int upomp_bypay_input_bg = 0x7f020217;
		public static final int upomp_bypay_input_bg_on = 0x7f020218;
		public static final int upomp_bypay_input_btn2 = 0x7f020219;
		public static final int upomp_bypay_input_btn4 = 0x7f02021a;
		public static final int upomp_bypay_input_btn_2 = 0x7f02021b;
		public static final int upomp_bypay_input_btn_2_click = 0x7f02021c;
		public static final int upomp_bypay_input_btn_4 = 0x7f02021d;
		public static final int upomp_bypay_input_btn_4_click = 0x7f02021e;
		public static final int upomp_bypay_input_btn_hq = 0x7f02021f;
		public static final int upomp_bypay_input_btn_hq_click = 0x7f020220;
		public static final int upomp_bypay_input_icon = 0x7f020221;
		public static final int upomp_bypay_keyboard_bg = 0x7f020222;
		public static final int upomp_bypay_keyboard_btn1_default = 0x7f020223;
		public static final int upomp_bypay_keyboard_btn1_on = 0x7f020224;
		public static final int upomp_bypay_keyboard_btn_clear = 0x7f020225;
		public static final int upomp_bypay_keyboard_btn_clear_default = 0x7f020226;
		public static final int upomp_bypay_keyboard_btn_clear_on = 0x7f020227;
		public static final int upomp_bypay_keyboard_btn_enter = 0x7f020228;
		public static final int upomp_bypay_keyboard_btn_enter_default = 0x7f020229;
		public static final int upomp_bypay_keyboard_btn_enter_on = 0x7f02022a;
		public static final int upomp_bypay_keyboard_btn_l_clear = 0x7f02022b;
		public static final int upomp_bypay_keyboard_fh_bg = 0x7f02022c;
		public static final int upomp_bypay_keyboard_fh_bg_on = 0x7f02022d;
		public static final int upomp_bypay_keyboard_input_bg = 0x7f02022e;
		public static final int upomp_bypay_keyboard_letter_a1 = 0x7f02022f;
		public static final int upomp_bypay_keyboard_letter_a2 = 0x7f020230;
		public static final int upomp_bypay_keyboard_letter_bg = 0x7f020231;
		public static final int upomp_bypay_keyboard_letter_bg_on = 0x7f020232;
		public static final int upomp_bypay_keyboard_letter_clear_bg = 0x7f020233;
		public static final int upomp_bypay_keyboard_letter_clear_bg_on = 0x7f020234;
		public static final int upomp_bypay_keyboard_nav_bg = 0x7f020235;
		public static final int upomp_bypay_keyboard_number_bg = 0x7f020236;
		public static final int upomp_bypay_keyboard_number_bg_on = 0x7f020237;
		public static final int upomp_bypay_keyboard_pw_bg = 0x7f020238;
		public static final int upomp_bypay_loading_bg = 0x7f020239;
		public static final int upomp_bypay_loading_bg2 = 0x7f02023a;
		public static final int upomp_bypay_loading_logo = 0x7f02023b;
		public static final int upomp_bypay_loading_tag = 0x7f02023c;
		public static final int upomp_bypay_login_open_bg = 0x7f02023d;
		public static final int upomp_bypay_main_line = 0x7f02023e;
		public static final int upomp_bypay_member_btn1 = 0x7f02023f;
		public static final int upomp_bypay_member_btn1_click = 0x7f020240;
		public static final int upomp_bypay_member_btn2 = 0x7f020241;
		public static final int upomp_bypay_member_btn2_click = 0x7f020242;
		public static final int upomp_bypay_open_bg = 0x7f020243;
		public static final int upomp_bypay_open_bg2 = 0x7f020244;
		public static final int upomp_bypay_open_btn = 0x7f020245;
		public static final int upomp_bypay_open_btn_click = 0x7f020246;
		public static final int upomp_bypay_open_btn_enter = 0x7f020247;
		public static final int upomp_bypay_open_icon = 0x7f020248;
		public static final int upomp_bypay_progress = 0x7f020249;
		public static final int upomp_bypay_progress_init = 0x7f02024a;
		public static final int upomp_bypay_psw_bg = 0x7f02024b;
		public static final int upomp_bypay_select_card_add = 0x7f02024c;
		public static final int upomp_bypay_select_card_bg = 0x7f02024d;
		public static final int upomp_bypay_select_month = 0x7f02024e;
		public static final int upomp_bypay_select_month_on = 0x7f02024f;
		public static final int upomp_bypay_select_year = 0x7f020250;
		public static final int upomp_bypay_select_year_on = 0x7f020251;
		public static final int upomp_bypay_spinner = 0x7f020252;
		public static final int upomp_bypay_tips_bg = 0x7f020253;
		public static final int upomp_bypay_title_bg = 0x7f020254;
		public static final int upomp_bypay_title_btn = 0x7f020255;
		public static final int upomp_bypay_title_btn_click = 0x7f020256;
		public static final int upomp_bypay_toast_bg = 0x7f020257;
		public static final int upomp_bypay_view_xy = 0x7f020258;

		public static final int upomp_icon = 0x7f020259;

		public static final int white_press = 0x7f020276;

		public static final int white_normal = 0x7f020275;

		public static final int taxi_service = 0x7f020191;
		public static final int temp_washes = 0x7f020192;
		public static final int tencent_icon = 0x7f020193;

		public static final int stage_taxi = 0x7f020179;
		public static final int stage_tour_consulting = 0x7f02017a;
		public static final int stage_washhouse = 0x7f02017b;

		public static final int start_reserve_btn_default_bg = 0x7f02017c;

		public static final int start_reserve_btn_press_bg = 0x7f02017d;

		public static final int start_reserve_btn_selector = 0x7f02017e;
		public static final int submit_btn_bg = 0x7f02017f;
		public static final int suround_tour = 0x7f020180;
		public static final int stage_phone = 0x7f020177;
		public static final int stage_portraiture = 0x7f020178;
		public static final int stage_parking_space = 0x7f020176;
		
		public static final int stage_movie = 0x7f020175;
		public static final int stage_list_btn_selector = 0x7f02016f;
		
		public static final int stage_list_operate_press_bg = 0x7f020171;
		
		public static final int stage_list_operate_default_bg = 0x7f020170;
		
		public static final int stage_location_icon = 0x7f020173;
		
		public static final int stage_location = 0x7f020172;
		
		public static final int stage_kitchen = 0x7f02016e;
		
		public static final int stage_lock = 0x7f020174;
		
		public static final int stage_internet_bar = 0x7f02016d;
	}
	
	public static final class bool {
		public static final int ga_autoActivityTracking = 0x7f0a0000;
		public static final int ga_reportUncaughtExceptions = 0x7f0a0001;
	}
	
	
	public static final class anim {
		public static final int avatar_animation_right_in = 0x7f040000;
		public static final int avatar_animation_right_out = 0x7f040001;
		public static final int hotel_list_btm_gone = 0x7f040002;
		public static final int hotel_list_btm_visiable = 0x7f040003;
		public static final int hotel_list_top_gone = 0x7f040004;
		public static final int hotel_list_top_visiable = 0x7f040005;
		public static final int left_in = 0x7f040006;
		public static final int left_out = 0x7f040007;
		public static final int pointer_dismiss = 0x7f040008;
		public static final int pointer_show = 0x7f040009;
		public static final int right_in = 0x7f04000a;
		public static final int right_out = 0x7f04000b;
		public static final int roll_down = 0x7f04000c;
		public static final int roll_up = 0x7f04000d;
		public static final int tour_home_in = 0x7f04000e;
		public static final int tour_home_out = 0x7f04000f;
		public static final int welcome_alpha = 0x7f040010;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f060000;
		public static final int activity_vertical_margin = 0x7f060001;
		public static final int com_sina_weibo_sdk_loginview_compound_drawable_padding = 0x7f060008;
		public static final int com_sina_weibo_sdk_loginview_padding = 0x7f060003;
		public static final int com_sina_weibo_sdk_loginview_padding_bottom = 0x7f060007;
		public static final int com_sina_weibo_sdk_loginview_padding_left = 0x7f060004;
		public static final int com_sina_weibo_sdk_loginview_padding_right = 0x7f060005;
		public static final int com_sina_weibo_sdk_loginview_padding_top = 0x7f060006;
		public static final int com_sina_weibo_sdk_loginview_text_size = 0x7f060002;
		public static final int header_footer_left_right_padding = 0x7f060015;
		public static final int header_footer_top_bottom_padding = 0x7f060016;
		public static final int indicator_corner_radius = 0x7f060013;
		public static final int indicator_internal_padding = 0x7f060014;
		public static final int indicator_right_padding = 0x7f060012;
		public static final int text_alarge = 0x7f06000c;
		public static final int text_blarge = 0x7f06000a;
		public static final int text_clarge = 0x7f060009;
		public static final int text_large = 0x7f06000d;
		public static final int text_lsmall = 0x7f06000f;
		public static final int text_normal = 0x7f06000e;
		public static final int text_small = 0x7f060010;
		public static final int text_ssmall = 0x7f060011;
		public static final int text_xlarge = 0x7f06000b;
	}

	public static final class color {
		public static final int Noteback = 0x7f09001f;
		public static final int Text = 0x7f09001c;
		public static final int ToDayText = 0x7f09001d;
		public static final int alaph_transparent = 0x7f090002;
		public static final int another_weekday_bgcolor = 0x7f090027;
		public static final int black = 0x7f090028;
		public static final int br0 = 0x7f09001b;
		public static final int brown = 0x7f09002b;
		public static final int calendar_black = 0x7f09002f;
		public static final int calendar_cell_enable_bg = 0x7f09002d;
		public static final int calendar_cell_text_color = 0x7f09002e;
		public static final int calendar_weekend = 0x7f090032;
		public static final int calendar_weeksingle = 0x7f090033;
		public static final int calendar_yellow = 0x7f090030;
		public static final int calendar_yellow1 = 0x7f090031;
		public static final int com_sina_weibo_sdk_blue = 0x7f090000;
		public static final int com_sina_weibo_sdk_loginview_text_color = 0x7f090001;
		public static final int darkgray = 0x7f090025;
		public static final int dodo_transparent = 0x7f09002c;
		public static final int forecast_point = 0x7f09001a;
		public static final int frame = 0x7f090019;
		public static final int lowgray = 0x7f090024;
		public static final int price_orange = 0x7f090010;
		public static final int submit_order_bg = 0x7f09000f;
		public static final int tempColor = 0x7f090013;
		public static final int text_6 = 0x7f090011;
		public static final int text_7 = 0x7f090012;
		public static final int text_black = 0x7f090008;
		public static final int text_color_b = 0x7f090018;
		public static final int text_color_g = 0x7f090017;
		public static final int text_color_s = 0x7f090014;
		public static final int text_color_sg = 0x7f090015;
		public static final int text_color_w = 0x7f090016;
		public static final int text_gray = 0x7f090020;
		public static final int text_wihte = 0x7f090021;
		public static final int title_bar_color = 0x7f09000b;
		public static final int title_bar_gray = 0x7f09001e;
		public static final int title_text_6 = 0x7f09000c;
		public static final int title_text_7 = 0x7f09000d;
		public static final int title_text_8 = 0x7f09000e;
		public static final int transparent1 = 0x7f090023;
		public static final int txt_green = 0x7f090035;
		public static final int txt_hint_main = 0x7f090006;
		public static final int txt_orange = 0x7f09000a;
		public static final int txt_price = 0x7f090009;
		public static final int txt_red = 0x7f090034;
		public static final int txt_tab_normal = 0x7f090004;
		public static final int txt_tab_pressed = 0x7f090005;
		public static final int txt_today = 0x7f090007;
		public static final int weekday_bgcolor = 0x7f090026;
		public static final int white = 0x7f09002a;
		public static final int white_ = 0x7f090003;
		public static final int white_background = 0x7f090022;
		public static final int yellow = 0x7f090029;
	}

	public static final class array {
		public static final int hot_city = 0x7f0b0001;
		public static final int latestArriveTimes = 0x7f0b0000;
		public static final int neary_distance = 0x7f0b0002;
		public static final int range_distance = 0x7f0b0003;
		public static final int station_price = 0x7f0b0006;
		public static final int station_type = 0x7f0b0004;
		public static final int station_type_id = 0x7f0b0005;
	}
	
}
