package com.velmevan.translator;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int ad_background_color=2131099675;
    public static int md_theme_background_dark=2131100794;
    public static int md_theme_background_light=2131100795;
    public static int md_theme_errorContainer_dark=2131100796;
    public static int md_theme_errorContainer_light=2131100797;
    public static int md_theme_error_dark=2131100798;
    public static int md_theme_error_light=2131100799;
    public static int md_theme_inverseOnSurface_dark=2131100800;
    public static int md_theme_inverseOnSurface_light=2131100801;
    public static int md_theme_inversePrimary_dark=2131100802;
    public static int md_theme_inversePrimary_light=2131100803;
    public static int md_theme_inverseSurface_dark=2131100804;
    public static int md_theme_inverseSurface_light=2131100805;
    public static int md_theme_onBackground_dark=2131100806;
    public static int md_theme_onBackground_light=2131100807;
    public static int md_theme_onErrorContainer_dark=2131100808;
    public static int md_theme_onErrorContainer_light=2131100809;
    public static int md_theme_onError_dark=2131100810;
    public static int md_theme_onError_light=2131100811;
    public static int md_theme_onPrimaryContainer_dark=2131100812;
    public static int md_theme_onPrimaryContainer_light=2131100813;
    public static int md_theme_onPrimary_dark=2131100814;
    public static int md_theme_onPrimary_light=2131100815;
    public static int md_theme_onSecondaryContainer_dark=2131100816;
    public static int md_theme_onSecondaryContainer_light=2131100817;
    public static int md_theme_onSecondary_dark=2131100818;
    public static int md_theme_onSecondary_light=2131100819;
    public static int md_theme_onSurfaceVariant_dark=2131100820;
    public static int md_theme_onSurfaceVariant_light=2131100821;
    public static int md_theme_onSurface_dark=2131100822;
    public static int md_theme_onSurface_light=2131100823;
    public static int md_theme_onTertiaryContainer_dark=2131100824;
    public static int md_theme_onTertiaryContainer_light=2131100825;
    public static int md_theme_onTertiary_dark=2131100826;
    public static int md_theme_onTertiary_light=2131100827;
    public static int md_theme_outline_dark=2131100828;
    public static int md_theme_outline_light=2131100829;
    public static int md_theme_primaryContainer_dark=2131100830;
    public static int md_theme_primaryContainer_light=2131100831;
    public static int md_theme_primary_dark=2131100832;
    public static int md_theme_primary_light=2131100833;
    public static int md_theme_secondaryContainer_dark=2131100834;
    public static int md_theme_secondaryContainer_light=2131100835;
    public static int md_theme_secondary_dark=2131100836;
    public static int md_theme_secondary_light=2131100837;
    public static int md_theme_surfaceVariant_dark=2131100838;
    public static int md_theme_surfaceVariant_light=2131100839;
    public static int md_theme_surface_dark=2131100840;
    public static int md_theme_surface_light=2131100841;
    public static int md_theme_tertiaryContainer_dark=2131100842;
    public static int md_theme_tertiaryContainer_light=2131100843;
    public static int md_theme_tertiary_dark=2131100844;
    public static int md_theme_tertiary_light=2131100845;
  }

  public static final class dimen {
    private dimen() {}

    public static int banner_height=2131165292;
  }

  public static final class drawable {
    private drawable() {}

    public static int camera_overlay=2131231060;
    public static int ic_arrow_back=2131231338;
    public static int ic_camera=2131231346;
    public static int ic_clear=2131231347;
    public static int ic_copy=2131231350;
    public static int ic_delete=2131231351;
    public static int ic_delete_sweep=2131231352;
    public static int ic_exchange=2131231353;
    public static int ic_history=2131231356;
    public static int ic_home=2131231357;
    public static int ic_launcher_background=2131231360;
    public static int ic_launcher_foreground=2131231361;
    public static int ic_mic=2131231365;
    public static int ic_paste=2131231374;
    public static int ic_search=2131231375;
    public static int ic_share=2131231377;
    public static int ic_speak=2131231378;
    public static int ic_translate=2131231379;
    public static int rounded_background_translucent=2131231725;
    public static int splash_flags=2131231726;
    public static int zarn_notification_logo=2131231791;
  }

  public static final class id {
    private id() {}

    public static int action_about=2131361849;
    public static int action_more_apps=2131361866;
    public static int action_privacy_policy=2131361867;
    public static int action_share_app=2131361869;
    public static int activity_history_details=2131361873;
    public static int activity_splash=2131361874;
    public static int adContainer=2131361875;
    public static int amx_ad_text_view=2131361900;
    public static int amx_advertiser_text_view=2131361901;
    public static int amx_body_text_view=2131361902;
    public static int amx_icon_image_view=2131361903;
    public static int amx_native_ad_cta_button=2131361904;
    public static int amx_native_ad_media=2131361905;
    public static int amx_options_view=2131361906;
    public static int amx_star_rating_view=2131361907;
    public static int amx_title_text_view=2131361908;
    public static int appBarLayout=2131361915;
    public static int app_bar_layout=2131361916;
    public static int banner_view_pager=2131361986;
    public static int barrier_advertiser_bottom=2131361988;
    public static int barrier_after_icon=2131361989;
    public static int barrier_header_bottom=2131361990;
    public static int barrier_right_column_start=2131361991;
    public static int bottomNav=2131362057;
    public static int btnContainer=2131362076;
    public static int camera_preview_view=2131362092;
    public static int capture_button=2131362095;
    public static int clear_button=2131362111;
    public static int contentScrollView=2131362143;
    public static int content_container=2131362144;
    public static int content_main_root=2131362146;
    public static int content_main_voice_root=2131362147;
    public static int content_scroll_view=2131362148;
    public static int copy_button=2131362154;
    public static int copy_fab=2131362155;
    public static int del_fab=2131362172;
    public static int delete_all_fab=2131362173;
    public static int delete_instruction_text=2131362174;
    public static int dialog_cancel_button=2131362184;
    public static int dialog_exit_button=2131362185;
    public static int dialog_message=2131362186;
    public static int dialog_native_ad_container=2131362187;
    public static int dialog_title=2131362188;
    public static int divider=2131362213;
    public static int empty_text=2131362236;
    public static int empty_view_container=2131362237;
    public static int guideline_image_bottom=2131362359;
    public static int history_card=2131362511;
    public static int history_recycler_view=2131362512;
    public static int include_content_main=2131362538;
    public static int include_content_main_voice=2131362539;
    public static int instruction_text=2131362553;
    public static int interchange_button=2131362759;
    public static int interchange_icon=2131362760;
    public static int lang_recycler_view=2131362820;
    public static int language_flag_image=2131362821;
    public static int language_item_container=2131362822;
    public static int language_name_text=2131362823;
    public static int language_selector_container=2131362824;
    public static int loading_indicator=2131362864;
    public static int native_ad_container=2131363127;
    public static int native_banner_applovin=2131363129;
    public static int nav_history=2131363151;
    public static int nav_home=2131363152;
    public static int nav_scan=2131363154;
    public static int nav_voice=2131363155;
    public static int overlay_view=2131363234;
    public static int paste_source_button=2131363243;
    public static int play_source_button=2131363255;
    public static int play_target_button=2131363256;
    public static int scan_activity_root=2131363324;
    public static int search_lang_edit_text=2131363340;
    public static int search_lang_layout=2131363341;
    public static int share_button=2131363350;
    public static int share_fab=2131363351;
    public static int source_actions_container=2131363372;
    public static int source_card=2131363373;
    public static int source_detaile_text=2131363374;
    public static int source_detale_label=2131363375;
    public static int source_lang_text=2131363376;
    public static int source_language_button=2131363377;
    public static int source_text=2131363378;
    public static int source_text_card=2131363379;
    public static int space_between_buttons_and_fab=2131363381;
    public static int speech_to_text_button=2131363384;
    public static int splash_image=2131363389;
    public static int subtitle=2131363426;
    public static int target_card=2131363448;
    public static int target_detale_label=2131363449;
    public static int target_dtaile_text=2131363450;
    public static int target_lang_text=2131363451;
    public static int target_language_button=2131363452;
    public static int target_text=2131363453;
    public static int title=2131363476;
    public static int toolbar=2131363480;
    public static int translate_button=2131363610;
    public static int translated_actions_container=2131363611;
    public static int translated_text=2131363612;
    public static int translated_text_card=2131363613;
    public static int translated_text_scrollview=2131363614;
    public static int translation_progress_bar=2131363615;
    public static int vertical_spacer=2131363643;
  }

  public static final class layout {
    private layout() {}

    public static int activity_history=2131558432;
    public static int activity_history_details=2131558433;
    public static int activity_home=2131558434;
    public static int activity_scan=2131558435;
    public static int activity_splash=2131558436;
    public static int activity_voice=2131558445;
    public static int content_main=2131558618;
    public static int content_main_voice=2131558619;
    public static int dialog_exit_with_ad=2131558647;
    public static int dialog_language_picker=2131558648;
    public static int item_history=2131558756;
    public static int item_language=2131558757;
    public static int item_native_ad=2131558758;
    public static int native_banner_applovin=2131558900;
  }

  public static final class menu {
    private menu() {}

    public static int main_menu=2131689475;
    public static int menu_nav=2131689477;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher=2131755008;
    public static int ic_launcher_foreground=2131755009;
    public static int ic_launcher_round=2131755010;
  }

  public static final class string {
    private string() {}

    public static int about_dialog_message=2131951644;
    public static int age_gate_message=2131951652;
    public static int age_gate_negative=2131951653;
    public static int age_gate_positive=2131951654;
    public static int age_gate_title=2131951655;
    public static int app_name=2131951660;
    public static int camera_permission_required=2131951741;
    public static int cancel=2131951745;
    public static int capture_text=2131951746;
    public static int ccpa_allow=2131951747;
    public static int ccpa_message=2131951748;
    public static int ccpa_opt_out=2131951749;
    public static int ccpa_title=2131951750;
    public static int clear_text=2131951754;
    public static int close_btn=2131951756;
    public static int copy_text=2131951777;
    public static int could_not_install_tts_data=2131951779;
    public static int could_not_open_play_store=2131951780;
    public static int could_not_start_camera=2131951781;
    public static int default_tts_language_not_supported_log_message=2131951784;
    public static int delete=2131951786;
    public static int delete_all_history=2131951787;
    public static int delete_history_confirmation_message=2131951788;
    public static int delete_instruction=2131951789;
    public static int delete_single_item_message=2131951790;
    public static int delete_single_item_title=2131951791;
    public static int delete_translation=2131951792;
    public static int delete_translation_confirmation_message=2131951793;
    public static int error_could_not_load_details=2131951821;
    public static int exit=2131951823;
    public static int exit_app_message=2131951824;
    public static int exit_app_title=2131951825;
    public static int gdpr_accept=2131951885;
    public static int gdpr_decline=2131951886;
    public static int gdpr_message=2131951887;
    public static int gdpr_title=2131951888;
    public static int go_to_settings=2131951889;
    public static int google_speech_recognition_service_not_found=2131951890;
    public static int hint_click_speak=2131952092;
    public static int hint_write_here=2131952093;
    public static int interchange_languages=2131952099;
    public static int item_deleted=2131952102;
    public static int language_not_supported_for_tts=2131952105;
    public static int language_with_flag=2131952106;
    public static int menu_about=2131952197;
    public static int menu_history=2131952198;
    public static int menu_home=2131952199;
    public static int menu_more_apps=2131952200;
    public static int menu_privacy_policy=2131952201;
    public static int menu_scan=2131952202;
    public static int menu_share_app=2131952203;
    public static int menu_voice=2131952204;
    public static int no_browser_found=2131952311;
    public static int no_internet_message=2131952313;
    public static int no_internet_title=2131952314;
    public static int no_speech_input=2131952315;
    public static int no_text_detected=2131952316;
    public static int no_translation_history=2131952317;
    public static int nothing_to_copy=2131952320;
    public static int nothing_to_paste=2131952321;
    public static int nothing_to_share=2131952322;
    public static int nothing_to_speak=2131952323;
    public static int paste_text=2131952366;
    public static int point_camera_at_text=2131952373;
    public static int search_language_hint=2131952381;
    public static int share_app_message=2131952386;
    public static int share_app_subject=2131952387;
    public static int share_chooser_title=2131952388;
    public static int share_template_app_link=2131952389;
    public static int share_template_source=2131952390;
    public static int share_template_translation=2131952391;
    public static int share_text=2131952392;
    public static int share_translation_result=2131952393;
    public static int share_translation_via=2131952394;
    public static int share_via=2131952395;
    public static int speak_button=2131952399;
    public static int speak_source_text=2131952400;
    public static int speak_translated_text=2131952401;
    public static int speech_input_error=2131952402;
    public static int speech_input_not_available_for_language=2131952403;
    public static int speech_not_available_for_language=2131952404;
    public static int speech_now_prompt=2131952405;
    public static int splash_app_name=2131952406;
    public static int splash_image_description=2131952407;
    public static int splash_subtitle=2131952408;
    public static int text_copied_to_clipboard=2131952413;
    public static int translate_button=2131952431;
    public static int translated_text_copied_to_clipboard=2131952432;
    public static int translation_details=2131952433;
    public static int translation_from_app_name=2131952434;
    public static int translation_subject=2131952435;
    public static int tts_engine_initialized_successfully_log_message=2131952437;
    public static int tts_engine_not_ready=2131952438;
    public static int tts_engine_not_ready_log_message=2131952439;
    public static int tts_init_failed_log_message=2131952440;
    public static int tts_initialization_failed=2131952441;
    public static int url_more_apps=2131952442;
    public static int url_privacy_policy=2131952443;
    public static int use_case_binding_failed_log_message=2131952444;
  }

  public static final class style {
    private style() {}

    public static int App_BottomNavigationView_Indicator=2132017166;
    public static int Theme_Translator=2132017994;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules=2132148224;
    public static int data_extraction_rules=2132148226;
    public static int network_security_config=2132148233;
  }
}
