package com.huawei.android.hms.push;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int hms_download_progress = 2131493078;
        public static final int hwpush_buttons_layout = 2131493082;
        public static final int hwpush_icons_layout = 2131493083;
        public static final int hwpush_layout2 = 2131493084;
        public static final int hwpush_layout4 = 2131493085;
        public static final int hwpush_layout7 = 2131493086;
        public static final int hwpush_layout8 = 2131493087;
        public static final int upsdk_app_dl_progress_dialog = 2131493332;
        public static final int upsdk_ota_update_view = 2131493333;

        private layout() {
        }
    }

    public static final class id {
        public static final int action = 2131296323;
        public static final int appsize_textview = 2131296403;
        public static final int big_pic = 2131296472;
        public static final int cancel_imageview = 2131296540;
        public static final int content_layout = 2131296643;
        public static final int content_textview = 2131296645;
        public static final int divider = 2131296758;
        public static final int download_info_progress = 2131296765;
        public static final int hms_message_text = 2131296992;
        public static final int hms_progress_bar = 2131296993;
        public static final int hms_progress_text = 2131296994;
        public static final int icon = 2131297033;
        public static final int line1 = 2131297150;
        public static final int line3 = 2131297151;
        public static final int linear_buttons = 2131297152;
        public static final int linear_icons = 2131297153;
        public static final int name = 2131297484;
        public static final int name_layout = 2131297485;
        public static final int name_textview = 2131297486;
        public static final int right_btn = 2131297756;
        public static final int size = 2131297922;
        public static final int size_layout = 2131297923;
        public static final int small_btn = 2131297925;
        public static final int smallicon = 2131297926;
        public static final int status_bar_latest_event_content = 2131297955;
        public static final int text = 2131298044;
        public static final int third_app_dl_progress_text = 2131298063;
        public static final int third_app_dl_progressbar = 2131298064;
        public static final int third_app_warn_text = 2131298065;
        public static final int title = 2131298080;
        public static final int version = 2131298264;
        public static final int version_layout = 2131298265;
        public static final int version_textview = 2131298266;

        private id() {
        }
    }

    public static final class string {
        public static final int connect_server_fail_prompt_toast = 2131820694;
        public static final int getting_message_fail_prompt_toast = 2131820795;
        public static final int hms_abort = 2131820806;
        public static final int hms_abort_message = 2131820807;
        public static final int hms_bindfaildlg_message = 2131820808;
        public static final int hms_bindfaildlg_title = 2131820809;
        public static final int hms_cancel = 2131820810;
        public static final int hms_check_failure = 2131820811;
        public static final int hms_check_no_update = 2131820812;
        public static final int hms_checking = 2131820813;
        public static final int hms_confirm = 2131820814;
        public static final int hms_download_failure = 2131820815;
        public static final int hms_download_no_space = 2131820816;
        public static final int hms_download_retry = 2131820817;
        public static final int hms_downloading = 2131820818;
        public static final int hms_downloading_loading = 2131820819;
        public static final int hms_downloading_new = 2131820820;
        public static final int hms_gamebox_name = 2131820821;
        public static final int hms_install = 2131820822;
        public static final int hms_install_message = 2131820823;
        public static final int hms_push_channel = 2131820824;
        public static final int hms_retry = 2131820825;
        public static final int hms_update = 2131820826;
        public static final int hms_update_message = 2131820827;
        public static final int hms_update_message_new = 2131820828;
        public static final int hms_update_title = 2131820829;
        public static final int no_available_network_prompt_toast = 2131821013;
        public static final int third_app_dl_cancel_download_prompt_ex = 2131821307;
        public static final int third_app_dl_install_failed = 2131821308;
        public static final int third_app_dl_sure_cancel_download = 2131821309;
        public static final int upsdk_app_dl_installing = 2131821342;
        public static final int upsdk_app_download_info_new = 2131821343;
        public static final int upsdk_app_size = 2131821344;
        public static final int upsdk_app_version = 2131821345;
        public static final int upsdk_cancel = 2131821346;
        public static final int upsdk_checking_update_prompt = 2131821347;
        public static final int upsdk_choice_update = 2131821348;
        public static final int upsdk_detail = 2131821349;
        public static final int upsdk_install = 2131821350;
        public static final int upsdk_ota_app_name = 2131821351;
        public static final int upsdk_ota_cancel = 2131821352;
        public static final int upsdk_ota_force_cancel_new = 2131821353;
        public static final int upsdk_ota_notify_updatebtn = 2131821354;
        public static final int upsdk_ota_title = 2131821355;
        public static final int upsdk_update_check_no_new_version = 2131821356;
        public static final int upsdk_updating = 2131821357;

        private string() {
        }
    }

    public static final class style {
        public static final int upsdkDlDialog = 2131886720;

        private style() {
        }
    }

    public static final class dimen {
        public static final int upsdk_dialog_content_size = 2131165641;
        public static final int upsdk_dialog_subtitle_size = 2131165642;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int upsdk_btn_emphasis_normal_layer = 2131231722;
        public static final int upsdk_cancel_normal = 2131231723;
        public static final int upsdk_cancel_pressed = 2131231724;
        public static final int upsdk_third_download_bg = 2131231725;
        public static final int upsdk_update_all_button = 2131231726;

        private drawable() {
        }
    }

    public static final class color {
        public static final int upsdk_black = 2131100164;
        public static final int upsdk_blue_text_007dff = 2131100165;
        public static final int upsdk_category_button_select_pressed = 2131100166;
        public static final int upsdk_category_button_select_stroke = 2131100167;
        public static final int upsdk_white = 2131100168;

        private color() {
        }
    }
}
