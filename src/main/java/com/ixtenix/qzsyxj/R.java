package com.ixtenix.qzsyxj;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static int TimeFormatArray=0x7f030000;
  }

  public static final class color {
    private color() {}

    public static int bg=0x7f060028;

    public static int black=0x7f060029;

    public static int black3=0x7f06002a;

    public static int black4=0x7f06002b;

    public static int black5=0x7f06002c;

    public static int black5_6trans=0x7f06002d;

    public static int black5_8trans=0x7f06002e;

    public static int black6=0x7f06002f;

    public static int black8=0x7f060030;

    public static int black9=0x7f060031;

    public static int black_6trans=0x7f060032;

    public static int black_8trans=0x7f060033;

    public static int black_gray_selector=0x7f060034;

    public static int black_theme_color=0x7f060035;

    public static int black_white_select_color=0x7f060036;

    public static int divider_color=0x7f060092;

    public static int gray_b=0x7f0600a1;

    public static int gray_c=0x7f0600a2;

    public static int gray_c1=0x7f0600a3;

    public static int gray_cd=0x7f0600a4;

    public static int gray_d=0x7f0600a5;

    public static int gray_e=0x7f0600a6;

    public static int gray_listLine=0x7f0600a7;

    public static int gray_theme_color=0x7f0600a8;

    public static int gray_white_color=0x7f0600a9;

    public static int ic_launcher_background=0x7f0600b3;

    public static int label_category_text_color=0x7f0600b4;

    public static int label_text_color=0x7f0600b5;

    public static int main_color=0x7f060323;

    public static int main_color_deep=0x7f060324;

    public static int main_color_light=0x7f060325;

    public static int main_trans_color=0x7f060326;

    public static int meal_price_color=0x7f0603cb;

    public static int pink_red=0x7f060418;

    public static int purple_200=0x7f06044c;

    public static int purple_500=0x7f06044d;

    public static int purple_700=0x7f06044e;

    public static int red=0x7f06044f;

    public static int seek_color=0x7f060456;

    public static int teal_200=0x7f06045e;

    public static int teal_700=0x7f06045f;

    public static int theme_green=0x7f060460;

    public static int transparent=0x7f060463;

    public static int txt_color=0x7f060464;

    public static int vip_color=0x7f060483;

    public static int vip_selected_color=0x7f060484;

    public static int white=0x7f060485;

    public static int yellow=0x7f06048c;

    public static int yellow_light=0x7f06048d;
  }

  public static final class dimen {
    private dimen() {}

    public static int fab_margin=0x7f0700db;
  }

  public static final class drawable {
    private drawable() {}

    public static int black9_rc8_shape=0x7f08007a;

    public static int black_deep_trans_rc8_shape=0x7f08007b;

    public static int black_rc16_shape=0x7f08007c;

    public static int black_rc24_stroke_bg=0x7f08007d;

    public static int black_rc40_shape=0x7f08007e;

    public static int black_rc6_stroke_shape=0x7f08007f;

    public static int black_rc8_shape=0x7f080080;

    public static int black_rc_btn_bg=0x7f080081;

    public static int black_rc_shape=0x7f080082;

    public static int black_rc_stroke_bg=0x7f080083;

    public static int black_stroke_bg=0x7f080084;

    public static int black_trans_blrc_drawable=0x7f080085;

    public static int black_trans_brc8_bg=0x7f080086;

    public static int black_trans_brc_shape=0x7f080087;

    public static int black_trans_brrc_drawable=0x7f080088;

    public static int black_trans_btn_bg=0x7f080089;

    public static int black_trans_circle_bg=0x7f08008a;

    public static int black_trans_photo_num_bg=0x7f08008b;

    public static int black_trans_rc4_shape=0x7f08008c;

    public static int black_trans_rc8_shape=0x7f08008d;

    public static int black_trans_rc_shape=0x7f08008e;

    public static int black_trans_trc_shape=0x7f08008f;

    public static int blue_016dff_rrc_bg=0x7f080090;

    public static int blue_0c7fe4_brc_bg=0x7f080091;

    public static int blue_0c7fe4_trc_bg=0x7f080092;

    public static int blue_1a294d_trans_brc_bg=0x7f080093;

    public static int blue_1a70d9_trans_rc_bg=0x7f080094;

    public static int blue_1d49b9_rc_bg=0x7f080095;

    public static int blue_21369f_brc_bg=0x7f080096;

    public static int blue_21369f_trc_bg=0x7f080097;

    public static int blue_2765e1_brc_bg=0x7f080098;

    public static int blue_2765e1_trc_bg=0x7f080099;

    public static int blue_284_rc_bg=0x7f08009a;

    public static int blue_2a51de_trc_bg=0x7f08009b;

    public static int blue_2d80ff_trc_bg=0x7f08009c;

    public static int blue_2e57fe_rc_bg=0x7f08009d;

    public static int blue_2e92e4_trc_bg=0x7f08009e;

    public static int blue_2f749f_trans_brc_bg=0x7f08009f;

    public static int blue_2f839f_trans_brc_bg=0x7f0800a0;

    public static int blue_305eae_rctl_bg=0x7f0800a1;

    public static int blue_3695e8_lrc_bg=0x7f0800a2;

    public static int blue_3c7cfb_rc_bg=0x7f0800a3;

    public static int blue_3c7cfb_trc_bg=0x7f0800a4;

    public static int blue_3f4ca7_trc_bg=0x7f0800a5;

    public static int blue_4f7dcd_rctl_bg=0x7f0800a6;

    public static int blue_5882f7_rc_bg=0x7f0800a7;

    public static int blue_60a1ff_lrc_bg=0x7f0800a8;

    public static int blue_66b5bf_trc_bg=0x7f0800a9;

    public static int blue_a9d9ff_rc_bg=0x7f0800aa;

    public static int blue_gradient_bg=0x7f0800ab;

    public static int blue_gradient_divider=0x7f0800ac;

    public static int blue_light_rc_shape=0x7f0800ad;

    public static int blue_stroke_rc8_shape=0x7f0800ae;

    public static int blue_top_rc_shape=0x7f0800af;

    public static int blue_trans_brc_bg=0x7f0800b0;

    public static int blue_trans_trc_bg=0x7f0800b1;

    public static int brown_b6943b_top_rc_shape=0x7f0800b2;

    public static int brown_trans_brc_shape=0x7f0800b3;

    public static int car03_title_bg=0x7f0800bc;

    public static int car05_num_bg=0x7f0800bd;

    public static int cb_main_lit_checker=0x7f0800f6;

    public static int cb_normal_lit_icon=0x7f0800f7;

    public static int cb_selected_lit_icon=0x7f0800f8;

    public static int common_btn_bg=0x7f0800f9;

    public static int common_btn_rc8_bg=0x7f0800fa;

    public static int comp_grid_four_drawable=0x7f08010e;

    public static int comp_grid_one_drawable=0x7f08010f;

    public static int comp_grid_three_drawable=0x7f080110;

    public static int comp_grid_two_drawable=0x7f080111;

    public static int cursor_drawable=0x7f080112;

    public static int dashed_line_21369f_hor=0x7f080113;

    public static int dashed_line_horizontal=0x7f080114;

    public static int delete_item_bg=0x7f080116;

    public static int gcjl5_title_bg=0x7f08016e;

    public static int gcjl5_title_drawable=0x7f08016f;

    public static int gcjl7_bottom_bg=0x7f080170;

    public static int gcjl7_title_bg=0x7f080171;

    public static int gcjl9_title_bg=0x7f080172;

    public static int gcjl9_title_icon=0x7f080173;

    public static int gcjl9_title_layer=0x7f080174;

    public static int gray_2f3840_rc_bg=0x7f080179;

    public static int gray_477b9e_rc_bg=0x7f08017a;

    public static int gray_525a63_trans_brc_bg=0x7f08017b;

    public static int gray_bg_rc16_bg=0x7f08017c;

    public static int gray_bg_rc24_bg=0x7f08017d;

    public static int gray_bg_rc4_bg=0x7f08017e;

    public static int gray_bg_rc8_bg=0x7f08017f;

    public static int gray_btn_bg=0x7f080180;

    public static int gray_d_rc8_bg=0x7f080181;

    public static int gray_deep_rc8_shape=0x7f080182;

    public static int gray_e_rc8_bg=0x7f080183;

    public static int gray_main_rc_stroke_bg=0x7f080184;

    public static int gray_rc8_shape=0x7f080185;

    public static int gray_rc_bg=0x7f080186;

    public static int gray_stroke_bg_rc4_bg=0x7f080187;

    public static int gray_stroke_gray_bg=0x7f080188;

    public static int gray_stroke_rc4_bg=0x7f080189;

    public static int gray_stroke_rc_bg=0x7f08018a;

    public static int gray_theme_rc_bg=0x7f08018b;

    public static int gray_to_trans_hor_shape=0x7f08018c;

    public static int gray_top_rc16_shape=0x7f08018d;

    public static int green_009a9a_rc8_bg=0x7f08018e;

    public static int green_019966_trans_trc_bg=0x7f08018f;

    public static int green_038939_trc_bg=0x7f080190;

    public static int green_0a2d16_rctl_bg=0x7f080191;

    public static int green_112318_rc_bg=0x7f080192;

    public static int green_149a98_trc_bg=0x7f080193;

    public static int green_29b371_rc4_bg=0x7f080194;

    public static int green_418f65_rctl_bg=0x7f080195;

    public static int green_728f70_trans_brc_bg=0x7f080196;

    public static int green_728f70_trans_trc_bg=0x7f080197;

    public static int green_light_rc8_bg=0x7f080198;

    public static int green_rc4_bg=0x7f080199;

    public static int green_rc8_bg=0x7f08019a;

    public static int header_default_icon=0x7f08019b;

    public static int huawei_red_btn_bg=0x7f08019c;

    public static int hybg06_title_bg=0x7f0801a3;

    public static int hybg4_title_icon=0x7f0801a4;

    public static int hybg4_title_layer=0x7f0801a5;

    public static int ic_add_white=0x7f0801a6;

    public static int ic_launcher_background=0x7f0801d9;

    public static int ic_launcher_foreground=0x7f0801da;

    public static int image_selector_placeholder=0x7f080278;

    public static int item_sticker_root_bg=0x7f080279;

    public static int item_watermark_root_bg=0x7f08027a;

    public static int item_wm_brc_bg=0x7f08027b;

    public static int kadq3_intro_bg=0x7f08027c;

    public static int kd13_logo_bg=0x7f08027d;

    public static int kd14_logo_bg=0x7f08027e;

    public static int kdwm14_bottom_gradient_bg=0x7f08027f;

    public static int kdwm14_title_shape=0x7f080280;

    public static int kdwm15_title_bg=0x7f080281;

    public static int kdwm16_title_bg=0x7f080282;

    public static int kdwm20_title_bg=0x7f080283;

    public static int kqda2_title_bg=0x7f080284;

    public static int kqdk1_title_bg=0x7f080285;

    public static int kqdk23_title_bg=0x7f080286;

    public static int kqdk2_top_layer=0x7f080287;

    public static int layer_pop_ad_progress_drawable=0x7f080288;

    public static int layer_pop_progress_drawable=0x7f080289;

    public static int layer_pop_thumb_drawable=0x7f08028a;

    public static int main_rc16_bg=0x7f0802af;

    public static int main_rc48_bg=0x7f0802b0;

    public static int main_rc4_bg=0x7f0802b1;

    public static int main_rc6_bg=0x7f0802b2;

    public static int main_rc8_bg=0x7f0802b3;

    public static int main_trans_rc16_bg=0x7f0802b4;

    public static int meal_label_bg=0x7f0802e2;

    public static int origin_e66d2e_brc_bg=0x7f080383;

    public static int origin_e66d2e_trc_bg=0x7f080384;

    public static int origin_ff8839_trc_bg=0x7f080385;

    public static int pay_btn_bg=0x7f080386;

    public static int pay_meal_bg=0x7f080387;

    public static int pay_meal_normal_bg=0x7f080388;

    public static int pay_meal_selected_bg=0x7f080389;

    public static int pop_ad_unlock_bg=0x7f08038a;

    public static int pop_close_drawable=0x7f08038b;

    public static int pop_close_icon=0x7f08038c;

    public static int progressbar_gradient_circle=0x7f08038d;

    public static int purple_rc8_shape=0x7f0803cc;

    public static int qq_blue_btn_bg=0x7f0803cd;

    public static int qwdk7_title_bg=0x7f0803f7;

    public static int rcdk24_title_divider=0x7f0803f8;

    public static int red_970304_rc_shape=0x7f0803f9;

    public static int red_af251b_rctl_bg=0x7f0803fa;

    public static int red_cb191a_rc_shape=0x7f0803fb;

    public static int red_circle_shape=0x7f0803fc;

    public static int red_e93333_trc_bg=0x7f0803fd;

    public static int red_huawei_rc_shape=0x7f0803fe;

    public static int red_rc4_shape=0x7f0803ff;

    public static int red_round_stroke_selector=0x7f080400;

    public static int select_normal_circle_shape=0x7f080401;

    public static int sticker_ic_add_white_18dp=0x7f080402;

    public static int sticker_ic_close_white_18dp=0x7f080403;

    public static int sticker_ic_flip_white_18dp=0x7f080404;

    public static int sticker_ic_scale_white_18dp=0x7f080405;

    public static int switch_thumb_off=0x7f080406;

    public static int switch_thumb_on=0x7f080407;

    public static int switch_thumb_selector=0x7f080408;

    public static int switch_track_off=0x7f080409;

    public static int switch_track_on=0x7f08040a;

    public static int switch_track_selector=0x7f08040b;

    public static int trans_black3_rc16_bg=0x7f08040f;

    public static int trans_black3_rc4_bg=0x7f080410;

    public static int trans_black_rc8_bg=0x7f080411;

    public static int trans_black_rc_bg=0x7f080412;

    public static int trans_light_black_rc8_bg=0x7f080413;

    public static int trans_white_gradient_ltr_shape=0x7f080414;

    public static int trans_white_gradient_shape=0x7f080415;

    public static int trans_white_main_bg=0x7f080416;

    public static int transparent_bg=0x7f080417;

    public static int upload_progress_drawable=0x7f08042e;

    public static int user_header_bg=0x7f08042f;

    public static int user_rc_blr_item_bg=0x7f080430;

    public static int user_rc_item_bg=0x7f080431;

    public static int user_rc_tlr_item_bg=0x7f080432;

    public static int vip_meal_item_bg=0x7f080450;

    public static int vip_meal_label_bg=0x7f080451;

    public static int vip_pay_btn=0x7f080452;

    public static int vip_power_bg=0x7f080453;

    public static int web_progress_drawable=0x7f080454;

    public static int white_black_rc_bg=0x7f080455;

    public static int white_brc8_bg=0x7f080456;

    public static int white_gray_press_bg=0x7f080457;

    public static int white_gray_rc8_press_bg=0x7f080458;

    public static int white_gray_round_shape=0x7f080459;

    public static int white_rc16_shape=0x7f08045a;

    public static int white_rc48_shape=0x7f08045b;

    public static int white_rc4_shape=0x7f08045c;

    public static int white_rc8_shape=0x7f08045d;

    public static int white_rrc8_shape=0x7f08045e;

    public static int white_stroke1_rc8_shape=0x7f08045f;

    public static int white_stroke2_shape=0x7f080460;

    public static int white_stroke_gray_rc4_bg=0x7f080461;

    public static int white_stroke_gray_rc_bg=0x7f080462;

    public static int white_stroke_rc_shape=0x7f080463;

    public static int white_stroke_shape=0x7f080464;

    public static int white_tlrc8_shape=0x7f080465;

    public static int white_top_rc16_shape=0x7f080466;

    public static int white_top_rc8_shape=0x7f080467;

    public static int white_trans6_rc8_bg=0x7f080468;

    public static int white_trans6_trc8_bg=0x7f080469;

    public static int white_trans_bg=0x7f08046a;

    public static int white_trans_brc_bg=0x7f08046b;

    public static int white_trans_c_rc8_bg=0x7f08046c;

    public static int white_trans_rc4_bg=0x7f08046d;

    public static int white_trans_rc8_bg=0x7f08046e;

    public static int white_trrc8_shape=0x7f08046f;

    public static int wx_green_btn_bg=0x7f080470;

    public static int wygl14_bottom_bg=0x7f080471;

    public static int wygl16_title_drawable=0x7f080472;

    public static int wygl1_title_bg=0x7f080473;

    public static int wygl4_net_bg=0x7f080474;

    public static int wygl4_top_bg=0x7f080475;

    public static int yellow_circle_shape=0x7f08047a;

    public static int yellow_dot_drawable=0x7f08047b;

    public static int yellow_fbb800_rc_bg=0x7f08047c;

    public static int yellow_fde397_rc_bg=0x7f08047d;

    public static int yellow_ffae45_lrc_bg=0x7f08047e;

    public static int yellow_ffb118_rc_bg=0x7f08047f;

    public static int yellow_rect_dot=0x7f080480;
  }

  public static final class id {
    private id() {}

    public static int add_photo_title_sv=0x7f0a005c;

    public static int agree_cb=0x7f0a0060;

    public static int agreement_tv=0x7f0a0061;

    public static int album_content_layout=0x7f0a0062;

    public static int album_delete_tv=0x7f0a0063;

    public static int album_empty_view=0x7f0a0064;

    public static int album_manage_layout=0x7f0a0065;

    public static int album_rv=0x7f0a0066;

    public static int album_select_num_tv=0x7f0a0067;

    public static int album_share_tv=0x7f0a0068;

    public static int alpha_progress_bar=0x7f0a006d;

    public static int alpha_progress_tv=0x7f0a006e;

    public static int back_iv=0x7f0a0086;

    public static int btn_delete=0x7f0a00a0;

    public static int btn_save=0x7f0a00a1;

    public static int camera_function_layout=0x7f0a00ae;

    public static int camera_preview_layout=0x7f0a00af;

    public static int cancel_iv=0x7f0a00b2;

    public static int cancel_tv=0x7f0a00b3;

    public static int clear_tv=0x7f0a00d5;

    public static int content_history_clear_tv=0x7f0a00e7;

    public static int content_history_layout=0x7f0a00e8;

    public static int content_history_lv=0x7f0a00e9;

    public static int content_layout=0x7f0a00ea;

    public static int content_tv=0x7f0a00eb;

    public static int cover_iv=0x7f0a00f4;

    public static int crop_view=0x7f0a00f6;

    public static int custom_add_tv=0x7f0a00fb;

    public static int custom_date_label_tv=0x7f0a00fc;

    public static int custom_date_tv=0x7f0a00fd;

    public static int custom_time_format_layout=0x7f0a00fe;

    public static int custom_time_format_tv=0x7f0a00ff;

    public static int custom_time_label_tv=0x7f0a0100;

    public static int custom_time_tv=0x7f0a0101;

    public static int emptyView=0x7f0a0131;

    public static int empty_view=0x7f0a0132;

    public static int fab_add=0x7f0a0176;

    public static int fragment_container=0x7f0a018e;

    public static int fun_brand_iv=0x7f0a0195;

    public static int fun_brand_layout=0x7f0a0196;

    public static int fun_brand_tv=0x7f0a0197;

    public static int fun_countdown_iv=0x7f0a0198;

    public static int fun_countdown_layout=0x7f0a0199;

    public static int fun_countdown_tv=0x7f0a019a;

    public static int fun_guideline_iv=0x7f0a019b;

    public static int fun_guideline_layout=0x7f0a019c;

    public static int fun_guideline_tv=0x7f0a019d;

    public static int fun_qrcode_iv=0x7f0a019e;

    public static int fun_qrcode_layout=0x7f0a019f;

    public static int fun_qrcode_tv=0x7f0a01a0;

    public static int fun_quality_iv=0x7f0a01a1;

    public static int fun_quality_layout=0x7f0a01a2;

    public static int fun_quality_tv=0x7f0a01a3;

    public static int fun_ratio_iv=0x7f0a01a4;

    public static int fun_ratio_layout=0x7f0a01a5;

    public static int fun_ratio_tv=0x7f0a01a6;

    public static int function_indicator=0x7f0a01a7;

    public static int grid_four_tv=0x7f0a01ae;

    public static int grid_one_tv=0x7f0a01af;

    public static int grid_three_tv=0x7f0a01b0;

    public static int grid_two_tv=0x7f0a01b1;

    public static int huawei_login_layout=0x7f0a01c1;

    public static int item_add_layout=0x7f0a01e4;

    public static int item_album_layout=0x7f0a01e5;

    public static int item_click_layout=0x7f0a01e6;

    public static int item_company_tv=0x7f0a01e7;

    public static int item_container=0x7f0a01e8;

    public static int item_container_layout=0x7f0a01e9;

    public static int item_content_layout=0x7f0a01ea;

    public static int item_content_tv=0x7f0a01eb;

    public static int item_cover_iv=0x7f0a01ec;

    public static int item_delete_iv=0x7f0a01ed;

    public static int item_delete_tv=0x7f0a01ee;

    public static int item_download_iv=0x7f0a01ef;

    public static int item_download_layout=0x7f0a01f0;

    public static int item_duration_tv=0x7f0a01f1;

    public static int item_format_tv=0x7f0a01f2;

    public static int item_icon_iv=0x7f0a01f3;

    public static int item_intro_tv=0x7f0a01f4;

    public static int item_label_tv=0x7f0a01f5;

    public static int item_loading=0x7f0a01f6;

    public static int item_loading_progress=0x7f0a01f7;

    public static int item_local_tv=0x7f0a01f8;

    public static int item_logo_iv=0x7f0a01f9;

    public static int item_mask_view=0x7f0a01fa;

    public static int item_name_tv=0x7f0a01fb;

    public static int item_origin_price_tv=0x7f0a01fc;

    public static int item_photo_iv=0x7f0a01fd;

    public static int item_pic_iv=0x7f0a01fe;

    public static int item_price_tv=0x7f0a01ff;

    public static int item_root_layout=0x7f0a0200;

    public static int item_select_iv=0x7f0a0201;

    public static int item_selected_iv=0x7f0a0202;

    public static int item_skip_iv=0x7f0a0203;

    public static int item_switch=0x7f0a0204;

    public static int item_time_tv=0x7f0a0205;

    public static int item_title_tv=0x7f0a0206;

    public static int item_type_tv=0x7f0a0208;

    public static int item_unit_tv=0x7f0a0209;

    public static int item_visible_sb=0x7f0a020a;

    public static int iv_back=0x7f0a020f;

    public static int iv_channel_warning_close=0x7f0a0210;

    public static int iv_loading_icon=0x7f0a0213;

    public static int layout_channel_warning=0x7f0a0220;

    public static int left_card=0x7f0a0226;

    public static int loading_ll=0x7f0a023a;

    public static int loading_tv_tip=0x7f0a023d;

    public static int logo_close_iv=0x7f0a0240;

    public static int main_album_layout=0x7f0a0244;

    public static int main_bottom_layout=0x7f0a0245;

    public static int main_camera_view=0x7f0a0246;

    public static int main_logo_iv=0x7f0a0247;

    public static int main_preview_layout=0x7f0a0248;

    public static int main_revoke_layout=0x7f0a0249;

    public static int main_setting_iv=0x7f0a024a;

    public static int main_shoot_iv=0x7f0a024b;

    public static int main_title_layout=0x7f0a024c;

    public static int main_watermark_layout=0x7f0a024d;

    public static int main_wish_iv=0x7f0a024e;

    public static int matting_tv=0x7f0a0268;

    public static int media_delete_iv=0x7f0a026b;

    public static int media_pager=0x7f0a026c;

    public static int media_title_tv=0x7f0a026e;

    public static int msg_type_layout=0x7f0a02ba;

    public static int num_current_tv=0x7f0a02f0;

    public static int num_minus_iv=0x7f0a02f1;

    public static int num_plus_iv=0x7f0a02f2;

    public static int pay_contact_us=0x7f0a0317;

    public static int pay_pay_agreement=0x7f0a0318;

    public static int pay_privacy_agreement=0x7f0a0319;

    public static int pay_tv=0x7f0a031a;

    public static int permission_denied_layout=0x7f0a031e;

    public static int photo_composition_grid_view=0x7f0a0320;

    public static int photo_composition_tv=0x7f0a0321;

    public static int photo_container=0x7f0a0322;

    public static int photo_delay_second_tv=0x7f0a0323;

    public static int photo_empty_view=0x7f0a0324;

    public static int photo_flash_tv=0x7f0a0325;

    public static int photo_iv=0x7f0a0326;

    public static int photo_more_tv=0x7f0a0327;

    public static int photo_re_location_tv=0x7f0a0328;

    public static int photo_rotate_tv=0x7f0a0329;

    public static int photo_title_tv=0x7f0a032a;

    public static int photo_tool_box_tv=0x7f0a032b;

    public static int photo_zoom_tv=0x7f0a032c;

    public static int pop_alpha_layout=0x7f0a0330;

    public static int pop_bottom_layout=0x7f0a0331;

    public static int pop_cancel_tv=0x7f0a0332;

    public static int pop_close_iv=0x7f0a0333;

    public static int pop_confirm_iv=0x7f0a0334;

    public static int pop_confirm_tv=0x7f0a0335;

    public static int pop_content_label_tv=0x7f0a0336;

    public static int pop_content_layout=0x7f0a0337;

    public static int pop_content_tv=0x7f0a0338;

    public static int pop_empty_view=0x7f0a0339;

    public static int pop_hide_iv=0x7f0a033a;

    public static int pop_icon_iv=0x7f0a033b;

    public static int pop_list_rv=0x7f0a033c;

    public static int pop_loading_layout=0x7f0a033d;

    public static int pop_progress_bar=0x7f0a033e;

    public static int pop_rv=0x7f0a033f;

    public static int pop_save_tv=0x7f0a0340;

    public static int pop_search_iv=0x7f0a0341;

    public static int pop_select_address_tv=0x7f0a0342;

    public static int pop_text_tv=0x7f0a0343;

    public static int pop_title_label_tv=0x7f0a0344;

    public static int pop_title_tv=0x7f0a0345;

    public static int pop_type_indicator=0x7f0a0346;

    public static int pop_update_title=0x7f0a0347;

    public static int pop_view_tv=0x7f0a0348;

    public static int popup_anima=0x7f0a0349;

    public static int preview_back_iv=0x7f0a034e;

    public static int preview_card=0x7f0a034f;

    public static int preview_container=0x7f0a0350;

    public static int preview_content_tv=0x7f0a0351;

    public static int preview_download_iv=0x7f0a0352;

    public static int preview_num_tv=0x7f0a0355;

    public static int preview_pic_iv=0x7f0a0356;

    public static int preview_play_view=0x7f0a0357;

    public static int preview_share_iv=0x7f0a0358;

    public static int preview_title_tv=0x7f0a0359;

    public static int preview_video_layout=0x7f0a035a;

    public static int privacy_tv=0x7f0a035b;

    public static int progressBar=0x7f0a035d;

    public static int progress_horizontal=0x7f0a035f;

    public static int qrcode_verify_iv=0x7f0a0371;

    public static int record_pause_iv=0x7f0a0374;

    public static int recording_shoot_iv=0x7f0a0375;

    public static int recyclerView=0x7f0a0378;

    public static int recycler_view=0x7f0a037a;

    public static int right_card=0x7f0a0381;

    public static int rootView=0x7f0a0385;

    public static int row_repeat=0x7f0a038c;

    public static int row_time=0x7f0a038d;

    public static int row_title=0x7f0a038e;

    public static int save_single_photo_sv=0x7f0a0392;

    public static int save_tv=0x7f0a0393;

    public static int search_cancel_tv=0x7f0a03a1;

    public static int search_edit_tv=0x7f0a03a4;

    public static int search_rv=0x7f0a03a8;

    public static int select_photo_tv=0x7f0a03af;

    public static int select_watermark_tv=0x7f0a03b0;

    public static int settings_card=0x7f0a03b3;

    public static int shoot_camera_view=0x7f0a03b6;

    public static int shoot_grid_line=0x7f0a03b7;

    public static int skip_setting_tv=0x7f0a03be;

    public static int skip_tv=0x7f0a03bf;

    public static int space_end=0x7f0a03ca;

    public static int space_pause=0x7f0a03cb;

    public static int space_snapshot=0x7f0a03cc;

    public static int space_start=0x7f0a03cd;

    public static int splash_container=0x7f0a03d1;

    public static int splash_holder=0x7f0a03d2;

    public static int sticker_preview_iv=0x7f0a03eb;

    public static int sticker_preview_layout=0x7f0a03ec;

    public static int sticker_tag=0x7f0a03ed;

    public static int swipe_refresh=0x7f0a03f7;

    public static int switch_indicator=0x7f0a03f8;

    public static int switch_root_layout=0x7f0a03f9;

    public static int template_list_pager=0x7f0a040d;

    public static int time_custom_sv=0x7f0a0426;

    public static int tips_tv=0x7f0a0427;

    public static int title_bar=0x7f0a042a;

    public static int title_history_clear_tv=0x7f0a042d;

    public static int title_history_layout=0x7f0a042e;

    public static int title_history_lv=0x7f0a042f;

    public static int title_indicator=0x7f0a0430;

    public static int title_tv=0x7f0a0432;

    public static int tv_button=0x7f0a044f;

    public static int tv_cancel=0x7f0a0450;

    public static int tv_channel_warning=0x7f0a0451;

    public static int tv_confirm=0x7f0a0452;

    public static int tv_content_value=0x7f0a0454;

    public static int tv_left_card_desp=0x7f0a045c;

    public static int tv_left_card_title=0x7f0a045d;

    public static int tv_manage=0x7f0a045e;

    public static int tv_repeat_value=0x7f0a0462;

    public static int tv_right_card_desp=0x7f0a0463;

    public static int tv_right_card_title=0x7f0a0464;

    public static int tv_save=0x7f0a0465;

    public static int tv_sub_title=0x7f0a0467;

    public static int tv_time_value=0x7f0a0469;

    public static int tv_title=0x7f0a046a;

    public static int tv_title_value=0x7f0a046b;

    public static int upload_tv=0x7f0a0476;

    public static int user_about_us_tv=0x7f0a0478;

    public static int user_agreement_tv=0x7f0a0479;

    public static int user_banner_pager=0x7f0a047a;

    public static int user_clear_tv=0x7f0a047b;

    public static int user_commend_tv=0x7f0a047c;

    public static int user_destroy_tv=0x7f0a047d;

    public static int user_feedback_reply_view=0x7f0a047e;

    public static int user_feedback_tv=0x7f0a047f;

    public static int user_header_iv=0x7f0a0480;

    public static int user_header_ll=0x7f0a0481;

    public static int user_intro_layout=0x7f0a0482;

    public static int user_intro_tv=0x7f0a0483;

    public static int user_logout_tv=0x7f0a0484;

    public static int user_manual_confirm_sb=0x7f0a0485;

    public static int user_manual_confirm_tv=0x7f0a0486;

    public static int user_more_tv=0x7f0a0487;

    public static int user_name_ll=0x7f0a0488;

    public static int user_name_tv=0x7f0a0489;

    public static int user_pay_layout=0x7f0a048a;

    public static int user_privacy_tv=0x7f0a048b;

    public static int user_prompt_tv=0x7f0a048c;

    public static int user_recommend_tv=0x7f0a048d;

    public static int user_save_origin_sb=0x7f0a048e;

    public static int user_save_origin_tv=0x7f0a048f;

    public static int user_save_system_album_sb=0x7f0a0490;

    public static int user_save_system_album_tv=0x7f0a0491;

    public static int user_shoot_sound_sb=0x7f0a0492;

    public static int user_shoot_sound_tv=0x7f0a0493;

    public static int user_version_tv=0x7f0a0494;

    public static int user_vip_intro_tv=0x7f0a0495;

    public static int user_vip_pay_tv=0x7f0a0496;

    public static int user_vip_title_tv=0x7f0a0497;

    public static int video_container=0x7f0a049a;

    public static int video_empty_view=0x7f0a049c;

    public static int video_play_iv=0x7f0a049e;

    public static int video_record_time_tv=0x7f0a049f;

    public static int video_view=0x7f0a04a0;

    public static int vip_meal_intro_tv=0x7f0a04ac;

    public static int vip_meal_rv=0x7f0a04ad;

    public static int vip_power_rv=0x7f0a04ae;

    public static int watermark_container_layout=0x7f0a04b5;

    public static int watermark_list_pager=0x7f0a04b6;

    public static int watermark_preview_iv=0x7f0a04b7;

    public static int watermark_preview_layout=0x7f0a04b8;

    public static int web_view=0x7f0a04b9;

    public static int wheel_date_view=0x7f0a04bc;

    public static int wheel_time_view=0x7f0a04c5;

    public static int wm_logo_iv=0x7f0a04cd;

    public static int wm_logo_layout=0x7f0a04ce;

    public static int wx_login_layout=0x7f0a04d9;

    public static int wx_qq_layout=0x7f0a04da;
  }

  public static final class layout {
    private layout() {}

    public static int activity_add_video_watermark=0x7f0d002d;

    public static int activity_add_watermark=0x7f0d002e;

    public static int activity_album=0x7f0d002f;

    public static int activity_common_web=0x7f0d0030;

    public static int activity_launch=0x7f0d0032;

    public static int activity_main=0x7f0d0033;

    public static int activity_matting_crop=0x7f0d0034;

    public static int activity_more_setting=0x7f0d0035;

    public static int activity_person_info=0x7f0d0036;

    public static int activity_preview=0x7f0d0037;

    public static int activity_preview_list=0x7f0d0038;

    public static int activity_punch_reminder_detail=0x7f0d0039;

    public static int activity_punch_reminder_list=0x7f0d003a;

    public static int activity_user=0x7f0d003b;

    public static int activity_vip_pay=0x7f0d003c;

    public static int activity_visitor_login=0x7f0d003d;

    public static int custom_ad_reward_pop_layout=0x7f0d0046;

    public static int custom_bottom_list_layout=0x7f0d0047;

    public static int custom_camera_view_layout=0x7f0d0048;

    public static int custom_loading_view=0x7f0d004a;

    public static int custom_location_format_list_layout=0x7f0d004b;

    public static int custom_punch_reminder_template=0x7f0d004c;

    public static int custom_sneaker_layout=0x7f0d004d;

    public static int custom_switch_view=0x7f0d004e;

    public static int custom_time_format_list_layout=0x7f0d004f;

    public static int custom_time_select_layout=0x7f0d0050;

    public static int custom_unlock_logo_list_layout=0x7f0d0051;

    public static int custom_watermark_list_layout=0x7f0d0052;

    public static int custom_wheel_date_layout=0x7f0d0053;

    public static int custom_wheel_time_layout=0x7f0d0054;

    public static int fragment_media_preview=0x7f0d006e;

    public static int fragment_preview_list=0x7f0d006f;

    public static int fragment_punch_reminder_template=0x7f0d0070;

    public static int fragment_watermark_list=0x7f0d0071;

    public static int item_add_wm_layout=0x7f0d0074;

    public static int item_address_list_layout=0x7f0d0075;

    public static int item_album_list_layout=0x7f0d0076;

    public static int item_album_type_layout=0x7f0d0077;

    public static int item_composition_list_layout=0x7f0d0078;

    public static int item_full_watermark_1_layout=0x7f0d0079;

    public static int item_full_watermark_2_layout=0x7f0d007a;

    public static int item_full_watermark_3_layout=0x7f0d007b;

    public static int item_full_watermark_4_layout=0x7f0d007c;

    public static int item_grid_list_layout=0x7f0d007d;

    public static int item_home_banner_layout=0x7f0d007e;

    public static int item_punch_reminder_list=0x7f0d007f;

    public static int item_punch_reminder_template=0x7f0d0080;

    public static int item_sticker_list_layout=0x7f0d0081;

    public static int item_time_format_layout=0x7f0d0082;

    public static int item_unlock_logo_layout=0x7f0d0083;

    public static int item_update_wm_layout=0x7f0d0084;

    public static int item_vip_meal_layout=0x7f0d0085;

    public static int item_vip_power_layout=0x7f0d0086;

    public static int item_watermark_list_layout=0x7f0d0087;

    public static int pay_entry=0x7f0d00ea;

    public static int pay_result=0x7f0d00eb;

    public static int pop_ad_loading_layout=0x7f0d00ec;

    public static int pop_ads_layout=0x7f0d00ed;

    public static int pop_agreement_layout=0x7f0d00ee;

    public static int pop_bind_account_layout=0x7f0d00ef;

    public static int pop_custom_confirm_layout=0x7f0d00f0;

    public static int pop_custom_input_layout=0x7f0d00f1;

    public static int pop_custom_set_wm_input_layout=0x7f0d00f2;

    public static int pop_login_layout=0x7f0d00f3;

    public static int pop_more_fun_layout=0x7f0d00f4;

    public static int pop_photo_composition_layout=0x7f0d00f5;

    public static int pop_save_album_layout=0x7f0d00f6;

    public static int pop_search_brand_layout=0x7f0d00f7;

    public static int pop_select_location_layout=0x7f0d00f8;

    public static int pop_sticker_wm_layout=0x7f0d00f9;

    public static int pop_tool_box_layout=0x7f0d00fa;

    public static int pop_update_watermark_layout=0x7f0d00fb;

    public static int pop_upload_progress_layout=0x7f0d00fc;

    public static int pop_upload_success_layout=0x7f0d00fd;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int add_set_item_icon=0x7f100000;

    public static int album_delete_icon=0x7f100001;

    public static int album_select_icon=0x7f100002;

    public static int album_share_icon=0x7f100003;

    public static int arrow_back_icon=0x7f100004;

    public static int arrow_down_icon=0x7f100005;

    public static int arrow_end_icon=0x7f100006;

    public static int arrow_right_white=0x7f100007;

    public static int brand_hor_blue_icon=0x7f100008;

    public static int brand_phone_icon=0x7f100009;

    public static int brand_place_blue_hor_icon=0x7f10000a;

    public static int brand_place_icon=0x7f10000b;

    public static int brand_place_ver_icon=0x7f10000c;

    public static int brand_search_icon=0x7f10000d;

    public static int brand_ver_white_icon=0x7f10000e;

    public static int bxhy3_guest_icon=0x7f10000f;

    public static int bxhy6_bz_icon=0x7f100010;

    public static int bxhy6_cor_icon=0x7f100011;

    public static int bxhy6_date_icon=0x7f100012;

    public static int bxhy6_local_icon=0x7f100013;

    public static int bxhy6_wea_icon=0x7f100014;

    public static int camera_countdown_0_icon=0x7f100015;

    public static int camera_countdown_10_icon=0x7f100016;

    public static int camera_countdown_3_icon=0x7f100017;

    public static int camera_countdown_7_icon=0x7f100018;

    public static int camera_flash_auto_icon=0x7f100019;

    public static int camera_flash_off_icon=0x7f10001a;

    public static int camera_flash_on_icon=0x7f10001b;

    public static int camera_fun_countdown_0_icon=0x7f10001c;

    public static int camera_fun_countdown_10_icon=0x7f10001d;

    public static int camera_fun_countdown_3_icon=0x7f10001e;

    public static int camera_fun_countdown_7_icon=0x7f10001f;

    public static int camera_fun_guideline_hide_icon=0x7f100020;

    public static int camera_fun_guideline_show_icon=0x7f100021;

    public static int camera_fun_quality_1080_icon=0x7f100022;

    public static int camera_fun_quality_2k_icon=0x7f100023;

    public static int camera_fun_quality_4k_icon=0x7f100024;

    public static int camera_fun_quality_720_icon=0x7f100025;

    public static int camera_fun_ratio_1_1_icon=0x7f100026;

    public static int camera_fun_ratio_3_4_icon=0x7f100027;

    public static int camera_fun_ratio_9_16_icon=0x7f100028;

    public static int camera_guideline_gone_icon=0x7f100029;

    public static int camera_guideline_show_icon=0x7f10002a;

    public static int camera_more_fun_icon=0x7f10002b;

    public static int camera_preview_bg_icon=0x7f10002c;

    public static int camera_quality_1080_icon=0x7f10002d;

    public static int camera_quality_2k_icon=0x7f10002e;

    public static int camera_quality_4k_icon=0x7f10002f;

    public static int camera_quality_720_icon=0x7f100030;

    public static int camera_ratio_1_1_icon=0x7f100031;

    public static int camera_ratio_3_4_icon=0x7f100032;

    public static int camera_ratio_9_16_icon=0x7f100033;

    public static int camera_re_location_icon=0x7f100034;

    public static int camera_rotate_icon=0x7f100035;

    public static int camera_sticker_icon=0x7f100036;

    public static int camera_tool_box_icon=0x7f100037;

    public static int car03_title_icon=0x7f100038;

    public static int car04_title_icon=0x7f100039;

    public static int car06_title_icon=0x7f10003a;

    public static int cb_normal_lit_icon=0x7f10003b;

    public static int cb_selected_lit_icon=0x7f10003c;

    public static int checked_time_local_icon=0x7f10003d;

    public static int close_black_icon=0x7f10003e;

    public static int close_icon=0x7f10003f;

    public static int close_logo_icon=0x7f100040;

    public static int color_selected_black=0x7f100041;

    public static int color_selected_white=0x7f100042;

    public static int comp_grid_four_normal=0x7f100043;

    public static int comp_grid_four_selected=0x7f100044;

    public static int comp_grid_one_normal=0x7f100045;

    public static int comp_grid_one_selected=0x7f100046;

    public static int comp_grid_three_normal=0x7f100047;

    public static int comp_grid_three_selected=0x7f100048;

    public static int comp_grid_two_normal=0x7f100049;

    public static int comp_grid_two_selected=0x7f10004a;

    public static int denied_camera_icon=0x7f10004b;

    public static int empty_icon=0x7f10004c;

    public static int fonts_download_icon=0x7f10004d;

    public static int gcjl10_title_hor_divider=0x7f10004e;

    public static int gcjl10_title_icon=0x7f10004f;

    public static int gcjl5_title_icon=0x7f100050;

    public static int gcjl6_title_icon=0x7f100051;

    public static int gcjl7_hor_divider=0x7f100052;

    public static int gcjl7_title_icon=0x7f100053;

    public static int gdaq_icon=0x7f100054;

    public static int hw_logo_white=0x7f100055;

    public static int hybg06_title_icon=0x7f100056;

    public static int hybg08_title_bg=0x7f100057;

    public static int hybg08_title_icon=0x7f100058;

    public static int hybg09_title_bg=0x7f100059;

    public static int hybg10_title_bg=0x7f10005a;

    public static int ic_launcher=0x7f10005b;

    public static int ic_launcher_foreground=0x7f10005c;

    public static int ic_launcher_round=0x7f10005d;

    public static int ic_launcher_small=0x7f10005e;

    public static int item_delete_icon=0x7f10005f;

    public static int item_watermark_bg=0x7f100060;

    public static int jrdk1_title_icon=0x7f100061;

    public static int jrdk2_title_icon=0x7f100062;

    public static int jrdk3_ct_icon=0x7f100063;

    public static int jrdk4_new_icon=0x7f100064;

    public static int jrdk6_ct_icon=0x7f100065;

    public static int jrdk7_title_icon=0x7f100066;

    public static int kdwm13_logo=0x7f100067;

    public static int kdwm14_logo=0x7f100068;

    public static int kdwm15_logo=0x7f100069;

    public static int kdwm16_logo=0x7f10006a;

    public static int kdwm19_title_bg=0x7f10006b;

    public static int kdwm20_title_icon=0x7f10006c;

    public static int kdwm21_title_icon=0x7f10006d;

    public static int kqda2_title_bg=0x7f10006e;

    public static int kqdk13_title_icon=0x7f10006f;

    public static int kqdk15_title_icon=0x7f100070;

    public static int kqdk16_title_icon=0x7f100071;

    public static int kqdk17_title_bg=0x7f100072;

    public static int kqdk18_item_date_icon=0x7f100073;

    public static int kqdk18_item_extra_icon=0x7f100074;

    public static int kqdk18_item_latlng_icon=0x7f100075;

    public static int kqdk18_item_location_icon=0x7f100076;

    public static int kqdk18_item_weather_icon=0x7f100077;

    public static int kqdk18_title_bg=0x7f100078;

    public static int kqdk18_title_icon=0x7f100079;

    public static int kqdk1_title_icon=0x7f10007a;

    public static int kqdk21_bg=0x7f10007b;

    public static int kqdk23_title_bg=0x7f10007c;

    public static int kqdk5_title_icon=0x7f10007d;

    public static int kqdk6_icon=0x7f10007e;

    public static int kqdk7_title_icon=0x7f10007f;

    public static int kqdk8_title_icon=0x7f100080;

    public static int kuaidi_debang_bg=0x7f100081;

    public static int kuaidi_debang_logo=0x7f100082;

    public static int kuaidi_eleme_bg=0x7f100083;

    public static int kuaidi_eleme_logo=0x7f100084;

    public static int kuaidi_hema_bg=0x7f100085;

    public static int kuaidi_hema_logo=0x7f100086;

    public static int kuaidi_jingdong_logo=0x7f100087;

    public static int kuaidi_jingtong_bg=0x7f100088;

    public static int kuaidi_jitu_bg=0x7f100089;

    public static int kuaidi_jitu_logo=0x7f10008a;

    public static int kuaidi_meituan_bg=0x7f10008b;

    public static int kuaidi_meituan_logo=0x7f10008c;

    public static int kuaidi_shentong_bg=0x7f10008d;

    public static int kuaidi_shentong_logo=0x7f10008e;

    public static int kuaidi_shunfeng_bg=0x7f10008f;

    public static int kuaidi_shunfeng_logo=0x7f100090;

    public static int kuaidi_shutong_bg=0x7f100091;

    public static int kuaidi_shutong_logo=0x7f100092;

    public static int kuaidi_youzheng_bg=0x7f100093;

    public static int kuaidi_youzheng_logo=0x7f100094;

    public static int kuaidi_yuantong_bg=0x7f100095;

    public static int kuaidi_yuantong_logo=0x7f100096;

    public static int kuaidi_yunda_bg=0x7f100097;

    public static int kuaidi_yunda_logo=0x7f100098;

    public static int kuaidi_zhongtong_bg=0x7f100099;

    public static int kuaidi_zhongtong_logo=0x7f10009a;

    public static int location_list_empty_icon=0x7f10009b;

    public static int login_visitor_icon=0x7f10009c;

    public static int login_wx_icon=0x7f10009d;

    public static int main_album_icon=0x7f10009e;

    public static int main_header_logo=0x7f10009f;

    public static int main_record_icon=0x7f1000a0;

    public static int main_revoke_icon=0x7f1000a1;

    public static int main_shoot_icon=0x7f1000a2;

    public static int main_watermark_icon=0x7f1000a3;

    public static int num_minus_icon=0x7f1000a4;

    public static int num_plus_icon=0x7f1000a5;

    public static int photo_composition_icon=0x7f1000a6;

    public static int pop_ad_blue_frame=0x7f1000a7;

    public static int pop_ad_get_frame=0x7f1000a8;

    public static int pop_ad_unlock_bg=0x7f1000a9;

    public static int pop_close_icon=0x7f1000aa;

    public static int pop_confirm_icon=0x7f1000ab;

    public static int pop_point_finger_icon=0x7f1000ac;

    public static int pop_reset_icon=0x7f1000ad;

    public static int preview_back_icon=0x7f1000ae;

    public static int preview_download_icon=0x7f1000af;

    public static int preview_save_icon=0x7f1000b0;

    public static int preview_share_icon=0x7f1000b1;

    public static int preview_video_play_icon=0x7f1000b2;

    public static int prompt_list_empty_icon=0x7f1000b3;

    public static int qpsy1_pic=0x7f1000b4;

    public static int qpsy2_pic=0x7f1000b5;

    public static int qpsy4_pic=0x7f1000b6;

    public static int qrcode_demo_icon=0x7f1000b7;

    public static int qrcode_verify_failed=0x7f1000b8;

    public static int qrcode_verify_success=0x7f1000b9;

    public static int qrcode_verify_warning=0x7f1000ba;

    public static int qwdk1_sign_icon=0x7f1000bb;

    public static int qwdk1_weather_icon=0x7f1000bc;

    public static int qwdk2_title_icon=0x7f1000bd;

    public static int qwdk3_title_icon=0x7f1000be;

    public static int qwdk4_title_icon=0x7f1000bf;

    public static int qwdk5_location_icon=0x7f1000c0;

    public static int qwdk6_title_icon=0x7f1000c1;

    public static int qwdk7_title_icon=0x7f1000c2;

    public static int qwdk8_title_icon=0x7f1000c3;

    public static int qwdk9_title_icon=0x7f1000c4;

    public static int rcdk11_location_icon=0x7f1000c5;

    public static int rcdk11_title_icon=0x7f1000c6;

    public static int rcdk12_local_icon=0x7f1000c7;

    public static int rcdk13_local_icon=0x7f1000c8;

    public static int rcdk13_title_icon=0x7f1000c9;

    public static int rcdk14_location_icon=0x7f1000ca;

    public static int rcdk17_title_bg=0x7f1000cb;

    public static int rcdk17_title_icon=0x7f1000cc;

    public static int rcdk18_location_icon=0x7f1000cd;

    public static int rcdk18_time_icon=0x7f1000ce;

    public static int rcdk19_des_icon=0x7f1000cf;

    public static int rcdk19_latlng_icon=0x7f1000d0;

    public static int rcdk19_location_icon=0x7f1000d1;

    public static int rcdk19_time_icon=0x7f1000d2;

    public static int rcdk19_title_bg=0x7f1000d3;

    public static int rcdk19_weather_icon=0x7f1000d4;

    public static int rcdk20_location_icon=0x7f1000d5;

    public static int rcdk21_time_icon=0x7f1000d6;

    public static int rcdk22_title_camera_icon=0x7f1000d7;

    public static int rcdk22_title_word_icon=0x7f1000d8;

    public static int rcdk23_end_icon=0x7f1000d9;

    public static int rcdk23_start_icon=0x7f1000da;

    public static int rcdk24_date_bg=0x7f1000db;

    public static int rcdk24_time_bg=0x7f1000dc;

    public static int rcdk2_icon=0x7f1000dd;

    public static int rcdk6_icon=0x7f1000de;

    public static int rcdk8_icon=0x7f1000df;

    public static int rcdk9_icon=0x7f1000e0;

    public static int record_continue_icon=0x7f1000e1;

    public static int record_pause_icon=0x7f1000e2;

    public static int recording_shoot_icon=0x7f1000e3;

    public static int setting_icon=0x7f1000e4;

    public static int sgjl01_title_icon=0x7f1000e5;

    public static int tool_brand_icon=0x7f1000e6;

    public static int tool_qrcode_off_icon=0x7f1000e7;

    public static int tool_qrcode_on_icon=0x7f1000e8;

    public static int user_about_us=0x7f1000e9;

    public static int user_agreement_icon=0x7f1000ea;

    public static int user_clear_icon=0x7f1000eb;

    public static int user_comment_icon=0x7f1000ec;

    public static int user_edit_icon=0x7f1000ed;

    public static int user_feedback_icon=0x7f1000ee;

    public static int user_level_normal=0x7f1000ef;

    public static int user_level_vip=0x7f1000f0;

    public static int user_manual_confirm_icon=0x7f1000f1;

    public static int user_more_setting=0x7f1000f2;

    public static int user_privacy_icon=0x7f1000f3;

    public static int user_prompt_icon=0x7f1000f4;

    public static int user_recommend_icon=0x7f1000f5;

    public static int user_save_origin_album_icon=0x7f1000f6;

    public static int user_save_sys_album_icon=0x7f1000f7;

    public static int user_setting_icon=0x7f1000f8;

    public static int user_shoot_sound_icon=0x7f1000f9;

    public static int user_version_icon=0x7f1000fa;

    public static int user_vip_cover_bg=0x7f1000fb;

    public static int user_vip_normal=0x7f1000fc;

    public static int user_vip_pro=0x7f1000fd;

    public static int user_vip_title_icon=0x7f1000fe;

    public static int vip_page_header_bg=0x7f1000ff;

    public static int vip_page_title_pic=0x7f100100;

    public static int watermark_confirm_icon=0x7f100101;

    public static int watermark_hide_icon=0x7f100102;

    public static int white_dot_icon=0x7f100103;

    public static int wm_logo_icon=0x7f100104;

    public static int wygl10_title_icon=0x7f100105;

    public static int wygl12_title_icon=0x7f100106;

    public static int wygl15_title_icon=0x7f100107;

    public static int wygl16_title_bg=0x7f100108;

    public static int wygl16_title_icon=0x7f100109;

    public static int wygl1_divider_icon=0x7f10010a;

    public static int wygl1_title_icon=0x7f10010b;

    public static int wygl2_title_bg=0x7f10010c;

    public static int wygl2_title_icon=0x7f10010d;

    public static int wygl3_title_bg=0x7f10010e;

    public static int wygl3_title_icon=0x7f10010f;

    public static int wygl4_net_bg=0x7f100110;

    public static int wygl4_title_icon=0x7f100111;

    public static int wygl5_logo_add_icon=0x7f100112;

    public static int wygl6_logo_add_icon=0x7f100113;

    public static int wygl6_title_bg=0x7f100114;

    public static int wygl7_title_bg=0x7f100115;

    public static int wygl7_title_icon=0x7f100116;

    public static int wygl9_title_left_bg=0x7f100117;

    public static int wygl9_title_left_icon=0x7f100118;

    public static int wygl9_title_right_bg=0x7f100119;

    public static int wygl9_title_right_star=0x7f10011a;

    public static int yellow_dot_icon=0x7f10011b;
  }

  public static final class raw {
    private raw() {}

    public static int take_photo=0x7f120001;
  }

  public static final class string {
    private string() {}

    public static int account_destroyed=0x7f13001b;

    public static int agreement_about_us=0x7f13001c;

    public static int agreement_feedback=0x7f13001d;

    public static int agreement_pay_vip=0x7f13001e;

    public static int agreement_privacy_policy=0x7f13001f;

    public static int agreement_sub_vip=0x7f130020;

    public static int agreement_text=0x7f130021;

    public static int agreement_user_service=0x7f130022;

    public static int and_text=0x7f130023;

    public static int app_name=0x7f130025;

    public static int cancel=0x7f13003e;

    public static int check_later=0x7f13006f;

    public static int clear_all_msg=0x7f130070;

    public static int clear_msg_fail=0x7f130071;

    public static int close=0x7f130073;

    public static int confirm=0x7f130088;

    public static int confirm_delete_msg=0x7f130089;

    public static int contact_us=0x7f13008a;

    public static int copy_success=0x7f13008b;

    public static int delete_fail=0x7f130090;

    public static int delete_msg_fail=0x7f130091;

    public static int delete_success=0x7f130092;

    public static int destroy_account_fail=0x7f130093;

    public static int destroy_account_tip=0x7f130094;

    public static int destroy_now=0x7f130095;

    public static int destroy_user_account=0x7f130096;

    public static int edit_user_info=0x7f130098;

    public static int empty_network_error=0x7f130099;

    public static int empty_no_data=0x7f13009a;

    public static int errcode_cancel=0x7f13009b;

    public static int errcode_deny=0x7f13009c;

    public static int errcode_success=0x7f13009d;

    public static int errcode_unknown=0x7f13009e;

    public static int errcode_unsupported=0x7f13009f;

    public static int error=0x7f1300a0;

    public static int error_retry=0x7f1300b4;

    public static int error_unknown=0x7f1300b5;

    public static int exit_app_tip=0x7f1300b6;

    public static int first_fragment_label=0x7f1300ee;

    public static int fun_is_developing=0x7f1300ef;

    public static int get_camera_permission_fail=0x7f1300f0;

    public static int get_camera_storage_permission_fail=0x7f1300f1;

    public static int get_keyword=0x7f1300f2;

    public static int get_msg_list_fail=0x7f1300f3;

    public static int get_pay_meal_fail=0x7f1300f4;

    public static int get_ticket_info_error=0x7f1300f5;

    public static int google_login=0x7f1300f6;

    public static int id_empty_error=0x7f130101;

    public static int input_nickname_please=0x7f130105;

    public static int kind_tips=0x7f130108;

    public static int load_end=0x7f130112;

    public static int load_failed=0x7f130113;

    public static int load_photo_failed=0x7f130114;

    public static int loading=0x7f130115;

    public static int login_by_wx=0x7f130116;

    public static int login_error=0x7f130117;

    public static int login_fail_msg=0x7f130118;

    public static int login_success=0x7f130119;

    public static int login_to_use=0x7f13011a;

    public static int login_with_code=0x7f13011b;

    public static int login_with_power=0x7f13011c;

    public static int login_with_qq=0x7f13011d;

    public static int lorem_ipsum=0x7f13011e;

    public static int message_cleared=0x7f130190;

    public static int message_list=0x7f130191;

    public static int msg_deleted=0x7f1301b8;

    public static int network_err=0x7f130204;

    public static int next=0x7f130205;

    public static int nickname_too_long=0x7f130206;

    public static int not_login=0x7f130209;

    public static int open=0x7f13020b;

    public static int optimized_video=0x7f13020c;

    public static int pay_failed=0x7f130212;

    public static int pay_success=0x7f130213;

    public static int pay_vip_now=0x7f130214;

    public static int permission_camera_storage=0x7f130215;

    public static int permission_open_camera=0x7f130216;

    public static int permission_open_camera_storage=0x7f130217;

    public static int photo_is_empty=0x7f130218;

    public static int photo_load_failed=0x7f130219;

    public static int photo_path_empty_tip=0x7f13021a;

    public static int photo_uploading=0x7f13021b;

    public static int pop_agree=0x7f13021c;

    public static int pop_agreement_disagree_content=0x7f13021d;

    public static int pop_agreement_disagree_title=0x7f13021e;

    public static int pop_check_again=0x7f13021f;

    public static int pop_disagree=0x7f130220;

    public static int pop_exit_app=0x7f130221;

    public static int pop_pay_agreement=0x7f130222;

    public static int pop_privacy_policy=0x7f130223;

    public static int pop_sub_agreement=0x7f130224;

    public static int pop_upload_photo_success_intro=0x7f130225;

    public static int pop_upload_photo_success_title=0x7f130226;

    public static int pop_upload_success_intro=0x7f130227;

    public static int pop_upload_success_title=0x7f130228;

    public static int pop_user_agreement=0x7f130229;

    public static int previous=0x7f13022a;

    public static int pro_unlock=0x7f13022b;

    public static int pro_unlock_des=0x7f13022c;

    public static int prompt_collect_my=0x7f13022d;

    public static int read_and_agree=0x7f13027c;

    public static int read_and_selected_agreement=0x7f13027d;

    public static int save=0x7f13027e;

    public static int save_album_success=0x7f13027f;

    public static int save_fail=0x7f130280;

    public static int save_to_album=0x7f130281;

    public static int search_clear_record=0x7f130282;

    public static int search_keyword_hint=0x7f130283;

    public static int search_records=0x7f130285;

    public static int second_fragment_label=0x7f130289;

    public static int select_photo=0x7f13028a;

    public static int select_video=0x7f13028b;

    public static int share_unlock=0x7f13028d;

    public static int share_unlock_des=0x7f13028e;

    public static int think_later=0x7f130299;

    public static int unlock_method=0x7f1302ab;

    public static int update_success=0x7f1302ac;

    public static int update_user_info_error=0x7f1302ad;

    public static int upgrade_member_fail=0x7f1302ae;

    public static int upload_fail=0x7f1302af;

    public static int use_help=0x7f1302b0;

    public static int user_center=0x7f1302b1;

    public static int user_clear=0x7f1302b2;

    public static int user_comment=0x7f1302b3;

    public static int user_favorite=0x7f1302b4;

    public static int user_feedback=0x7f1302b5;

    public static int user_header=0x7f1302b6;

    public static int user_info=0x7f1302b7;

    public static int user_logout=0x7f1302b8;

    public static int user_message=0x7f1302b9;

    public static int user_nickname=0x7f1302ba;

    public static int user_setting=0x7f1302bb;

    public static int user_share_app=0x7f1302bc;

    public static int user_version=0x7f1302bd;

    public static int video_downloading=0x7f1302be;

    public static int video_path_empty_tip=0x7f1302bf;

    public static int video_uploading=0x7f1302c0;

    public static int vip_pay_text=0x7f1302c1;

    public static int vip_pro_intro=0x7f1302c2;
  }

  public static final class style {
    private style() {}

    public static int AppBlackTheme=0x7f14000b;

    public static int AppGrayTheme=0x7f14000c;

    public static int AppLaunchTheme=0x7f14000d;

    public static int AppTheme=0x7f14000e;

    public static int AppTransparentTheme=0x7f140010;

    public static int Base_AppTheme=0x7f140016;

    public static int CameraFuncItemStyle=0x7f140134;

    public static int CommonInputStyle=0x7f14013b;

    public static int CommonPaddingStyle=0x7f14013c;

    public static int CommonPaddingWhiteStyle=0x7f14013d;

    public static int FullScreenTheme=0x7f140166;

    public static int GridItemTextStyle=0x7f140167;

    public static int HomeFuncItemStyle=0x7f140168;

    public static int LaunchTheme=0x7f140169;

    public static int MoreFunIconIv=0x7f140183;

    public static int MoreFunLabelTv=0x7f140184;

    public static int MoreFunLayout=0x7f140185;

    public static int Theme_LiveWatermarkCamera=0x7f140307;

    public static int UserItemStyle=0x7f140452;
  }

  public static final class xml {
    private xml() {}

    public static int app_file_path=0x7f160000;

    public static int backup_rules=0x7f160001;

    public static int data_extraction_rules=0x7f160002;
  }
}
