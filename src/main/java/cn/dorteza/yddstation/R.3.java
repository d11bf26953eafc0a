package cn.dorteza.yddstation;

public final class R {

	public static final class id {


		public static final int listView=0x7f0c0622;
		public static final int listView2=0x7f0c0623;
		public static final int fl_inner=0x7f0c02aa;
		
		public static final int hotel_detail=0x7f0c0260;
		public static final int cmt_ws = 0x7f0c009d;
		public static final int cmt_wz = 0x7f0c009e;
		public static final int layout_point = 0x7f0c02e8;
		public static final int count_of_comes = 0x7f0c00ac;
		public static final int degree_of_satisfaction = 0x7f0c030a;
		public static final int item_customer_name_and_date_layout = 0x7f0c02ff;
		public static final int item_customer_name = 0x7f0c0300;
		public static final int item_date = 0x7f0c0301;
		public static final int item_degree_of_satisfaction = 0x7f0c02fe;
		public static final int item_critique_content = 0x7f0c0302;
		public static final int image_loader_progress = 0x7f0c0314;
		public static final int coupon_option = 0x7f0c00b1;
		public static final int layout_contact_us = 0x7f0c02e9;
		public static final int contact_us_title = 0x7f0c00ca;
		public static final int contact_us_scroll = 0x7f0c00cb;
		public static final int layout_nearby = 0x7f0c01b7;
		public static final int layout_check_new = 0x7f0c02e7;
		public static final int layout_promises = 0x7f0c02ea;
		public static final int cmt_wait_title = 0x7f0c00a2;
		public static final int img_cms_img = 0x7f0c004b;
		public static final int layout_orderService = 0x7f0c013b;
		public static final int layout_recommend_cms = 0x7f0c015c;
		public static final int info_share = 0x7f0c0163;
		public static final int info_share_icon = 0x7f0c0164;
		public static final int icon_phone_promotion = 0x7f0c01a1;
		public static final int map = 0x7f0c015f;
		public static final int fragment_center_txt = 0x7f0c015e;
		public static final int head_view_progressbar = 0x7f0c0213;
		public static final int loading_more_textview = 0x7f0c0212;
		public static final int load_more_spinner = 0x7f0c0211;
		public static final int loading_more_layout = 0x7f0c0210;
		public static final int insurance_icon = 0x7f0c016b;
		public static final int detail_checkin_time = 0x7f0c0177;
		public static final int info_btm_part = 0x7f0c017c;
		public static final int distance_icon = 0x7f0c018f;
		public static final int distance_text = 0x7f0c018e;
		public static final int is_show = 0x7f0c021c;
		public static final int dodo_ticket_layout = 0x7f0c023a;
		public static final int my_dodo_ticket_layout = 0x7f0c060f;
		public static final int dodo_ticket_recharge_bg_layout = 0x7f0c0239;
		public static final int dodo_ticket_info_text = 0x7f0c0242;
		public static final int dodo_ticket_status_text = 0x7f0c0243;
		public static final int dodo_price_layout = 0x7f0c0259;
		public static final int dodo_price = 0x7f0c02bf;
		public static final int coupon_title_layout = 0x7f0c0262;
		public static final int coupon_info_layout = 0x7f0c0263;
		public static final int message_time = 0x7f0c0249;
		public static final int my_message_layout = 0x7f0c0612;
		public static final int marker_title = 0x7f0c0233;
		public static final int comment_date_o = 0x7f0c026a;
		public static final int comment_degree_o = 0x7f0c0269;
		public static final int comment_title_layout = 0x7f0c0267;
		public static final int comment_content_o = 0x7f0c026b;
		public static final int comment_content_layout = 0x7f0c0268;
		public static final int coupon_desc = 0x7f0c0127;
		public static final int coupon_code = 0x7f0c00de;
		public static final int coupon_code_message_text = 0x7f0c00e6;
		public static final int current_page_index01 = 0x7f0c0045;
		public static final int current_page_index02 = 0x7f0c0046;
		public static final int current_page_index03 = 0x7f0c0047;
		public static final int current_page_index04 = 0x7f0c0048;
		public static final int img_viewpage = 0x7f0c02b8;
		public static final int fliper = 0x7f0c0030;
		public static final int et_login_webvalidcode_content_pay_normal = 0x7f0c050d;

		public static final int main_dialog_support_card = 0x7f0c05a8;
		public static final int ll_keyboard = 0x7f0c0416;
		public static final int loading_icon01 = 0x7f0c001c;
		public static final int loading_icon02 = 0x7f0c001d;
		public static final int liner_add_parent = 0x7f0c0033;
		public static final int dodo_ticket_item_layout = 0x7f0c0241;


		public static final int iphone = 0x7f0c0113;
		public static final int email_layout = 0x7f0c0110;
		public static final int email_text = 0x7f0c0111;
		public static final int email_edittext = 0x7f0c0112;
		public static final int favorite_text = 0x7f0c002c;
		public static final int home_text = 0x7f0c002d;

		public static final int coupon_listview = 0x7f0c00ff;
		public static final int edit_key_word =0x7f0c00c0;
		public static final int imgPlusRB = 0x7f0c0012;
		public static final int myViewRB = 0x7f0c0010;
		public static final int layout_ordermsg = 0x7f0c0145;

		public static final int hotel_scroll = 0x7f0c0161;
		public static final int info_comment = 0x7f0c0173;
		public static final int hotel_services_layout = 0x7f0c017f;
		public static final int jump_home_page_layout = 0x7f0c00db;
		public static final int jump_home_page = 0x7f0c00dc;
		public static final int date_grid = 0x7f0c0237;

		public static final int layout_booking = 0x7f0c00d4;

		public static final int edittext_hotel_comment = 0x7f0c0042;

		public static final int layout_room_count = 0x7f0c0116;

		public static final int et_user_input_content_content_pay_main = 0x7f0c04fc;
		public static final int ib_info_pay_main = 0x7f0c04fd;
		public static final int et_telnum_new_change_tel = 0x7f0c0498;
		public static final int et_validcode_change_tel = 0x7f0c049b;
		public static final int iv_info_bot_pay_result_lose = 0x7f0c053f;
		public static final int iv_info_top_pay_result_lose = 0x7f0c0534;
		public static final int ll_card_support_card = 0x7f0c05a7;
		public static final int iv_card_info_credit = 0x7f0c05b3;
		public static final int iv_card_info_debit = 0x7f0c05da;
		public static final int et_mobilevalidcode_content_bindcard_credit = 0x7f0c0377;
		public static final int ib_image_cvn2 = 0x7f0c035c;
		public static final int et_login_name_content_content_pay_main = 0x7f0c0508;

		public static final int iv_tel_info_credit = 0x7f0c05b7;
		public static final int et_mobilevalidcode_content_bindcard_debit = 0x7f0c0397;
		public static final int iv_info_bot_bindcard_credit = 0x7f0c0375;
		public static final int iv_card_info_auth_bind_card = 0x7f0c034b;
		public static final int main_dialog_get_pass = 0x7f0c0410;

		public static final int img_city_icon_checkout = 0x7f0c022c;
		public static final int login_or_exit_btn = 0x7f0c0621;
		public static final int favorite_icon = 0x7f0c0619;
		public static final int layout_checkdate = 0x7f0c011b;
		public static final int layout_keyword = 0x7f0c00be;
		public static final int img_search_icon = 0x7f0c01b8;

		public static final int layout_user_coupon = 0x7f0c0122;
		public static final int layout_male = 0x7f0c0133;
		public static final int layout_famale = 0x7f0c0137;
		public static final int layout_user_name1 = 0x7f0c012a;
		public static final int layout_distance = 0x7f0c00c2;

		public static final int hotel_layout=0x7f0c0074;
		public static final int decode = 0x7f0c0009;
		public static final int eidt_conpon = 0x7f0c0100;
		public static final int coupon_zeng_desc = 0x7f0c0129;
		public static final int innpa_text = 0x7f0c00d7;

		public static final int decode_succeeded = 0x7f0c000b;
		public static final int distance_desp = 0x7f0c00c3;
		public static final int innpa_type_item_txt = 0x7f0c020f;


		public static final int icon_fan = 0x7f0c019d;
		public static final int layout_price = 0x7f0c01c4;

		public static final int img_main_photo = 0x7f0c0299;
		public static final int img_user_photo = 0x7f0c0297;

		public static final int img_checkin_icon = 0x7f0c01be;
		public static final int img_city_icon = 0x7f0c01bb;
		public static final int img_keyword_icon = 0x7f0c01c1;

		public static final int lived_parent = 0x7f0c00a6;
		public static final int coupon_zeng_info = 0x7f0c0128;
		public static final int icon_jian = 0x7f0c01a0;
		public static final int icon_order_services = 0x7f0c013d;
		public static final int hoteldetailpar_logo = 0x7f0c01cd;
		public static final int hoteldetailpar_subtitle = 0x7f0c01cf;

		public static final int layout_promotion = 0x7f0c00b0;
		public static final int img_app_discount = 0x7f0c00fc;

		public static final int login_title=0x7f0c0067;
		public static final int layout_login=0x7f0c0082;
		public static final int hotel_name_txt=0x7f0c0031;
		public static final int main_search_btn=0x7f0c0228;

		public static final int mobile_phone_layout=0x7f0c0086;

		public static final int et_result_register = 0x7f0c057e;
		public static final int et_user_webvalidcode_content_debit = 0x7f0c05ef;
		public static final int et_welcome_register = 0x7f0c056e;

		public static final int ib_info_bindcard_pan = 0x7f0c03a4;

		public static final int keyword_desc = 0x7f0c01c2;

		public static final int favoritehotel_list_pointer = 0x7f0c0109;
		public static final int layout_user = 0x7f0c00d9;

		public static final int my_litter_list = 0x7f0c0090;

		public static final int icon_zeng = 0x7f0c019e;

		public static final int hotel_logo_img = 0x7f0c00cc;
		public static final int my_location_img = 0x7f0c0096;

		public static final int favoritehotel_cover = 0x7f0c0104;
		public static final int favoritehotel_name = 0x7f0c0105;
		public static final int favoritehotel_location_icon = 0x7f0c0106;

		public static final int date_month = 0x7f0c0236;
		public static final int main_item_img = 0x7f0c0230;
		public static final int main_item_txt = 0x7f0c0231;
		public static final int main_item_txt2 = 0x7f0c0232;
		public static final int main_list = 0x7f0c022e;
		public static final int main_top = 0x7f0c0223;
		public static final int my_message_content = 0x7f0c024d;
		public static final int coupon_arrow = 0x7f0c0124;
		public static final int comment_critique_arrow = 0x7f0c0276;
		public static final int lin_males = 0x7f0c0132;
		public static final int favorite_refresh_list = 0x7f0c0103;
		public static final int init_list_layout = 0x7f0c01ef;

		public static final int icon_roombed = 0x7f0c0117;

		public static final int edit_photo_comment = 0x7f0c0295;

		public static final int force_update_bg = 0x7f0c0147;

		public static final int empty_list_view = 0x7f0c0094;

		public static final int fill_above=0x7f0c0115;
		public static final int hotel_cover=0x7f0c0198;
		public static final int hotel_location=0x7f0c019c;
		public static final int fragment_container=0x7f0c00d2;
		public static final int keyborad_view = 0x7f0c0412;

		public static final int date_year = 0x7f0c0235;

		public static final int feedback_xml = 0x7f0c010c;
		public static final int feedback_title = 0x7f0c010d;

		public static final int down_progress_layout = 0x7f0c014a;

		//大都券
		public static final int dodo_coupon = 0x7f0c02e5;

		public static final int default_ruselt_layout = 0x7f0c008e;

		public static final int list_check = 0x7f0c02f5;

		public static final int dodo_credit_guarantee_details = 0x7f0c00ee;
		public static final int core_btm_layout = 0x7f0c00d3;

		public static final int img_scan_photo = 0x7f0c02c2;

		public static final int comment_content = 0x7f0c0275;
		public static final int comment_date = 0x7f0c0274;
		public static final int comment_degree_of_satisfaction = 0x7f0c0273;
		public static final int comment_layout = 0x7f0c02fb;
		public static final int commit_order_btn = 0x7f0c00bd;
		public static final int coupon_code_text = 0x7f0c00dd;
		public static final int coupon_info = 0x7f0c0126;
		public static final int coupon_info_text = 0x7f0c0264;
		public static final int coupon_item_layout = 0x7f0c00e8;
		public static final int coupon_item_text = 0x7f0c00ea;
		public static final int credit_guarantee_scroll = 0x7f0c00ed;
		public static final int credit_guarantee_title = 0x7f0c00ec;
		public static final int custom_service_phone_icon = 0x7f0c026e;
		public static final int decode_failed = 0x7f0c000a;
		public static final int detail_checkout_time = 0x7f0c0179;
		public static final int detail_head_parent = 0x7f0c0165;
		public static final int disabled = 0x7f0c0000;
		public static final int distance_sort = 0x7f0c018d;
		public static final int download_btn = 0x7f0c014f;
		public static final int et_mobilevalidcode_content_credit = 0x7f0c05c2;
		public static final int et_mobilevalidcode_content_debit = 0x7f0c05ea;
		public static final int et_mobilevalidcode_content_onuser_tel = 0x7f0c04bd;
		public static final int et_psw_window = 0x7f0c0414;
		public static final int et_question_result_getpass = 0x7f0c0409;
		public static final int et_telnum_getpass = 0x7f0c03e9;
		public static final int et_user_input_content_content_bindcard_pan = 0x7f0c03a3;
		public static final int et_user_tel_content_bindcard_pan = 0x7f0c03a6;
		public static final int et_user_tel_content_pay_main = 0x7f0c04ff;
		public static final int et_user_webvalidcode_content_bindcard_pan = 0x7f0c03a8;
		public static final int et_user_webvalidcode_content_credit = 0x7f0c05ce;
		public static final int et_user_webvalidcode_content_pay_normal = 0x7f0c0501;
		public static final int et_username_getpass = 0x7f0c03e7;
		public static final int et_validcode_change_psw = 0x7f0c047c;
		public static final int et_validcode_getpass = 0x7f0c03eb;
		public static final int et_webvalidcode_getpass = 0x7f0c03ee;
		public static final int etquestion_Custem_register = 0x7f0c0579;
		public static final int favorite_time = 0x7f0c010b;
		public static final int favorite_time_icon = 0x7f0c010a;
		public static final int favoritehotel_location = 0x7f0c0107;
		public static final int favoritehotel_price = 0x7f0c0108;
		public static final int feedback_edittext = 0x7f0c010f;
		public static final int file_total_size = 0x7f0c014c;
		public static final int findpsd_title = 0x7f0c0141;
		public static final int flip = 0x7f0c0008;
		public static final int forget_password = 0x7f0c021d;
		public static final int go_select_date1 = 0x7f0c0176;
		public static final int go_select_date2 = 0x7f0c0178;
		public static final int hotel_app_version = 0x7f0c00cd;
		public static final int hotel_cmt_imgs = 0x7f0c00ab;
		public static final int hotel_cover_img = 0x7f0c0167;
		public static final int hotel_date_choise_title = 0x7f0c02c5;
		public static final int hotel_detail_par = 0x7f0c017d;
		public static final int hotel_details_appraise = 0x7f0c016d;
		public static final int hotel_details_name_title = 0x7f0c030e;
		public static final int hotel_details_title = 0x7f0c0160;
		public static final int hotel_info_action = 0x7f0c0171;
		public static final int hotel_info_list = 0x7f0c0162;
		public static final int hotel_info_pro = 0x7f0c017a;
		public static final int hotel_info_progress = 0x7f0c017b;
		public static final int hotel_info_showadd = 0x7f0c016e;
		public static final int hotel_intro_layout = 0x7f0c0183;
		public static final int hotel_list = 0x7f0c0193;
		public static final int hotel_list_checkin = 0x7f0c01ca;
		public static final int hotel_list_checkout = 0x7f0c01cb;
		public static final int hotel_list_pointer = 0x7f0c01a6;
		public static final int hotel_list_select_date = 0x7f0c01c8;
		public static final int hotel_list_title = 0x7f0c0187;
		public static final int hotel_list_top = 0x7f0c01c7;
		public static final int hotel_location_content = 0x7f0c0182;
		public static final int hotel_location_layout = 0x7f0c0181;
		public static final int hotel_name = 0x7f0c019a;
		public static final int hotel_price = 0x7f0c01a4;
		public static final int hotel_price_start = 0x7f0c01a5;
		public static final int hotel_reputation_count = 0x7f0c01a3;
		public static final int hotel_room_cover = 0x7f0c01a7;
		public static final int hotel_standardScore = 0x7f0c01a2;
		public static final int hotel_table_list = 0x7f0c01c6;
		public static final int hoteldetailpar_subdesc = 0x7f0c01d0;
		public static final int hoteldetailpar_title = 0x7f0c01ce;
		public static final int hotelintro_content = 0x7f0c0184;
		public static final int hotelpar_info_list = 0x7f0c017e;
		public static final int ib_image_cvn21 = 0x7f0c035f;
		public static final int icon_female = 0x7f0c0138;
		public static final int icon_male = 0x7f0c0134;
		public static final int icon_zhe = 0x7f0c019f;
		public static final int img_city_icon_checkin = 0x7f0c0229;
		public static final int img_comment_user_photo = 0x7f0c028e;
		public static final int img_hotel_cover = 0x7f0c0075;
		public static final int img_price_icon = 0x7f0c01c5;
		public static final int info_add_tag = 0x7f0c016f;
		public static final int info_show_loc = 0x7f0c0170;
		public static final int init_list_progressbar = 0x7f0c01f0;
		public static final int init_order_details_layout = 0x7f0c026f;
		public static final int init_order_list_progressbar = 0x7f0c0270;
		public static final int init_stage_critique_layout = 0x7f0c0050;
		public static final int init_stage_critique_progressbar = 0x7f0c0051;
		public static final int innpa_dialog_top = 0x7f0c0204;
		public static final int innpa_list = 0x7f0c020e;
		public static final int is_check = 0x7f0c00e9;
		public static final int iv1_change_tel = 0x7f0c0488;
		public static final int iv_activity_dialog = 0x7f0c033e;
		public static final int iv_bot1_change_tel = 0x7f0c048b;
		public static final int iv_bot_change_psw = 0x7f0c0479;
		public static final int iv_bot_change_tel = 0x7f0c0495;
		public static final int iv_bot_onuser_tel = 0x7f0c04af;
		public static final int iv_bot_onuser_usermanage = 0x7f0c04cd;
		public static final int iv_bot_register = 0x7f0c054b;
		public static final int iv_card_info_bindcard_credit = 0x7f0c036b;
		public static final int iv_card_info_bindcard_debit = 0x7f0c038b;
		public static final int iv_card_info_bindcard_result = 0x7f0c03bb;
		public static final int iv_card_info_left_onuser_tle = 0x7f0c04b3;
		public static final int iv_card_info_list_title = 0x7f0c03d3;
		public static final int iv_change_psw = 0x7f0c0476;
		public static final int iv_change_tel = 0x7f0c0492;
		public static final int iv_credit_item = 0x7f0c05ac;
		public static final int iv_debit_item = 0x7f0c05ab;
		public static final int iv_default_icon = 0x7f0c03d6;
		public static final int iv_default_icon_list_title = 0x7f0c03da;
		public static final int iv_del_icon_list_title = 0x7f0c03df;
		public static final int iv_hint_bot_bindcard_result = 0x7f0c03b7;
		public static final int iv_hint_title_register = 0x7f0c0549;
		public static final int iv_hint_top_register_result = 0x7f0c0583;
		public static final int iv_info_bot_bindcard_debit = 0x7f0c0395;
		public static final int iv_info_bot_bindcard_result = 0x7f0c03cc;
		public static final int iv_info_bot_getpass = 0x7f0c03ff;
		public static final int iv_info_bot_pay_main = 0x7f0c04f8;
		public static final int iv_info_bot_pay_result = 0x7f0c052d;
		public static final int iv_info_bot_register_result = 0x7f0c058b;
		public static final int iv_info_bot_user_auth_bind_card = 0x7f0c0353;
		public static final int iv_info_bot_user_credit = 0x7f0c05c0;
		public static final int iv_info_bot_user_debit = 0x7f0c05e8;
		public static final int iv_info_bot_user_list_title = 0x7f0c03e1;
		public static final int iv_info_right_onuser_tle = 0x7f0c04a7;
		public static final int iv_info_top_bindcard_credit = 0x7f0c0368;
		public static final int iv_info_top_bindcard_debit = 0x7f0c0388;
		public static final int iv_info_top_bindcard_result = 0x7f0c03b8;
		public static final int iv_info_top_getpass = 0x7f0c03f4;
		public static final int iv_info_top_pay_main = 0x7f0c04e2;
		public static final int iv_info_top_pay_result = 0x7f0c0516;
		public static final int iv_info_top_register_result1 = 0x7f0c058d;
		public static final int iv_info_top_user_auth_bind_card = 0x7f0c0348;
		public static final int iv_info_top_user_credit = 0x7f0c05b0;
		public static final int iv_info_top_user_debit = 0x7f0c05d7;
		public static final int iv_info_top_user_list_title = 0x7f0c03d0;
		public static final int iv_loading_bg = 0x7f0c059b;
		public static final int iv_loading_tag = 0x7f0c059c;
		public static final int iv_login_webvalidcode_content_pay_normal = 0x7f0c050e;
		public static final int iv_logo = 0x7f0c0596;
		public static final int iv_name_getpass = 0x7f0c03f7;
		public static final int iv_pay_info_bot_onuser_tel = 0x7f0c04ba;
		public static final int iv_pay_info_bot_onuser_usermanage = 0x7f0c04d8;
		public static final int iv_pay_info_top_onuser_tel = 0x7f0c04b0;
		public static final int iv_pay_info_top_onuser_usermanage = 0x7f0c04ce;
		public static final int iv_question_bot_getpass = 0x7f0c0407;
		public static final int iv_question_getpass = 0x7f0c0403;
		public static final int iv_question_top_getpass = 0x7f0c0400;
		public static final int iv_register_top_register = 0x7f0c055c;
		public static final int iv_result_bindcard_result = 0x7f0c03b3;
		public static final int iv_result_bot_bindcard_result = 0x7f0c03b6;
		public static final int iv_result_top_bindcard_result = 0x7f0c03b0;
		public static final int iv_safety_credit = 0x7f0c05bc;
		public static final int iv_safety_info_debit = 0x7f0c05e4;
		public static final int iv_tel_info_auth_bind_card = 0x7f0c0350;
		public static final int iv_tel_info_bindcard_credit = 0x7f0c0371;
		public static final int iv_tel_info_bindcard_debit = 0x7f0c0391;
		public static final int iv_tel_info_bindcard_result = 0x7f0c03c8;
		public static final int iv_tel_info_debit = 0x7f0c05df;
		public static final int iv_tel_info_getpass = 0x7f0c03fd;
		public static final int iv_tel_info_right_onuser_tle = 0x7f0c04b8;
		public static final int iv_top1_change_tel = 0x7f0c0485;
		public static final int iv_top_change_psw = 0x7f0c0473;
		public static final int iv_top_change_tel = 0x7f0c048f;
		public static final int iv_top_onuser_tel = 0x7f0c04a4;
		public static final int iv_top_onuser_usermanage = 0x7f0c04c5;
		public static final int iv_top_register = 0x7f0c0546;
		public static final int iv_user_webvalidcode_content_bindcard_pan = 0x7f0c03a9;
		public static final int iv_user_webvalidcode_content_credit = 0x7f0c05cf;
		public static final int iv_user_webvalidcode_content_debit = 0x7f0c05f0;
		public static final int iv_user_webvalidcode_content_pay_normal = 0x7f0c0502;
		public static final int iv_webvalidcode_getpass = 0x7f0c03ef;
		public static final int layout_checkin = 0x7f0c01bd;
		public static final int layout_checkout = 0x7f0c022b;
		public static final int layout_city = 0x7f0c01ba;
		public static final int layout_feedback = 0x7f0c010e;
		public static final int layout_innpa = 0x7f0c00d6;
		public static final int layout_key_word = 0x7f0c01c0;
		public static final int layout_share_to_tencent_weibo = 0x7f0c0319;
		public static final int layout_type = 0x7f0c00c6;
		public static final int layout_upomp_msg = 0x7f0c0283;
		public static final int layout_user_mobile = 0x7f0c012e;
		public static final int left_btn_layout = 0x7f0c0015;
		public static final int left_pointer = 0x7f0c02b9;
		public static final int length_of_residence_layout = 0x7f0c0175;
		public static final int list_head_tag_id = 0x7f0c0196;
		public static final int load_parent = 0x7f0c0214;
		public static final int loading_list = 0x7f0c01f1;
		public static final int loading_my_orderlist = 0x7f0c00e4;
		public static final int loading_stage_critique = 0x7f0c0052;
		public static final int loading_value = 0x7f0c014d;
		public static final int location_kilometre = 0x7f0c019b;
		public static final int locscore_name_tv = 0x7f0c0038;
		public static final int locscore_ratingBar = 0x7f0c0039;
		public static final int locscore_tv = 0x7f0c003a;
		public static final int main_dialog_auth_bind_card = 0x7f0c0364;
		public static final int main_dialog_bindcard_credit = 0x7f0c0383;
		public static final int main_dialog_bindcard_debit = 0x7f0c039c;
		public static final int main_dialog_bindcard_pan = 0x7f0c03ac;
		public static final int main_dialog_change_psw = 0x7f0c0480;
		public static final int main_dialog_change_tel = 0x7f0c049f;
		public static final int main_dialog_credit = 0x7f0c05d2;
		public static final int main_dialog_debit = 0x7f0c05f3;
		public static final int main_dialog_onuser_cardmanage = 0x7f0c0464;
		public static final int main_dialog_onuser_tel = 0x7f0c04c0;
		public static final int main_dialog_pay_main = 0x7f0c0512;
		public static final int main_dialog_pay_result = 0x7f0c052f;
		public static final int main_dialog_register = 0x7f0c0567;
		public static final int manualOnly = 0x7f0c0004;
		public static final int meiy = 0x7f0c0070;
		public static final int message_icon = 0x7f0c0616;
		public static final int message_info_layout = 0x7f0c024a;
		public static final int message_info_text = 0x7f0c024b;
		public static final int message_title = 0x7f0c0248;
		public static final int message_title_layout = 0x7f0c0247;
		public static final int mid_btn_layout = 0x7f0c0014;
		public static final int mid_layout = 0x7f0c02b5;
		public static final int mon_after_next = 0x7f0c02c8;
		public static final int mon_current = 0x7f0c02c6;
		public static final int mon_next = 0x7f0c02c7;
		public static final int my_comment_layout = 0x7f0c0615;
		public static final int my_dodo_ticket_icon = 0x7f0c0610;
		public static final int my_favorite_layout = 0x7f0c0618;
		public static final int my_message_icon = 0x7f0c0613;
	}

}
