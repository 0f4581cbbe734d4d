package com.cydezo.battlehub;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static int horizontal_baseline = 2131165322;
        public static int padding = 2131165341;
        public static int padding_x2 = 2131165342;
        public static int vertical_baseline = 2131165351;

        private dimen() {
        }
    }

    public static final class string {
        public static int add = 2131820571;
        public static int seldara_version = 2131820572;
        public static int app_name = 2131820576;
        public static int auto_connect = 2131820577;
        public static int award = 2131820579;
        public static int below_consent_age = 2131820580;
        public static int clear = 2131820588;
        public static int code = 2131820591;
        public static int connect_sdk = 2131820611;
        public static int content_placements = 2131820612;
        public static int currency_settings = 2131820614;
        public static int default_web_client_id = 2131820618;
        public static int entry_point = 2131820620;
        public static int error = 2131820621;
        public static int firebase_database_url = 2131820685;
        public static int gcm_defaultSenderId = 2131820686;
        public static int get = 2131820690;
        public static int google_api_key = 2131820691;
        public static int google_app_id = 2131820692;
        public static int google_crash_reporting_api_key = 2131820693;
        public static int google_storage_bucket = 2131820694;
        public static int height = 2131820695;
        public static int hint_auto_connect = 2131820696;
        public static int hint_characters = 2131820697;
        public static int hint_manual_connect = 2131820698;
        public static int hint_reset_app = 2131820699;
        public static int hint_sdk_key = 2131820700;
        public static int left = 2131820703;
        public static int managed_currency = 2131820770;
        public static int max_level = 2131820771;
        public static int offer_wall_closed_hint = 2131820780;
        public static int offerwall_discover = 2131820781;
        public static int offerwall_unit = 2131820782;
        public static int okay = 2131820791;
        public static int opt_out_advertising_id = 2131820792;
        public static int plugin = 2131820793;
        public static int price = 2131820794;
        public static int project_id = 2131820795;
        public static int purchase = 2131820796;
        public static int remove = 2131820799;
        public static int request = 2131820800;
        public static int resize = 2131820801;
        public static int self_managed = 2131820811;
        public static int set = 2131820812;
        public static int set_belowconsentage = 2131820813;
        public static int show = 2131820814;
        public static int show_offer_wall = 2131820815;
        public static int show_offerwall = 2131820816;
        public static int spend = 2131820818;
        public static int status_messages = 2131820823;
        public static int subject_to_gpr = 2131820824;
        public static int tab_config = 2131820827;
        public static int tab_main = 2131820828;
        public static int tab_offerwall_discover = 2131820829;
        public static int tab_user = 2131820830;
        public static int tapjoy_sdk_not_connected = 2131820831;
        public static int tapjoy_sdk_version = 2131820832;
        public static int top = 2131820836;
        public static int us_privacy = 2131820837;
        public static int user_consent = 2131820838;
        public static int user_currency_balance = 2131820839;
        public static int user_currency_id = 2131820840;
        public static int user_currency_required = 2131820841;
        public static int user_id = 2131820842;
        public static int user_level = 2131820843;
        public static int user_rewarded = 2131820844;
        public static int user_segment = 2131820845;
        public static int user_tag = 2131820846;
        public static int web_client_id = 2131820848;
        public static int width = 2131820849;
        public static int x = 2131820850;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_TaskChamp = 2131886385;

        private style() {
        }
    }

    public static final class color {
        public static int black = 2131099682;
        public static int ic_launcher_background = 2131099725;
        public static int purple_200 = 2131099748;
        public static int purple_500 = 2131099749;
        public static int purple_700 = 2131099750;
        public static int teal_200 = 2131099763;
        public static int teal_700 = 2131099764;
        public static int white = 2131099769;

        private color() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class xml {
        public static int seldara_config = 2132017152;
        public static int backup_rules = 2132017153;
        public static int data_extraction_rules = 2132017154;

        private xml() {
        }
    }

    public static final class drawable {
        public static int allupi = 2131230803;
        public static int amazone = 2131230804;
        public static int bank = 2131230805;
        public static int banner = 2131230806;
        public static int baseline_arrow_back_24 = 2131230807;
        public static int calculator = 2131230815;
        public static int coin = 2131230816;
        public static int coin_icon = 2131230817;
        public static int coins = 2131230818;
        public static int cpx_icon_clock = 2131230838;
        public static int cpx_icon_star = 2131230839;
        public static int email = 2131230840;
        public static int employee = 2131230841;
        public static int facebook = 2131230923;
        public static int filipkart = 2131230924;
        public static int g = 2131230927;
        public static int game = 2131230928;
        public static int gameclash = 2131230929;
        public static int gameclash_icon = 2131230930;
        public static int gift = 2131230931;
        public static int gmail = 2131230932;
        public static int google = 2131230933;
        public static int googleplay = 2131230936;
        public static int hdfc = 2131230937;
        public static int home = 2131230938;
        public static int ic_amazon_gift = 2131230944;
        public static int ic_config = 2131230945;
        public static int ic_home = 2131230946;
        public static int ic_launcher_background = 2131230947;
        public static int ic_launcher_foreground = 2131230948;
        public static int ic_offerwall = 2131230949;
        public static int ic_unity_ads = 2131230953;
        public static int ic_upi = 2131230952;
        public static int ic_user = 2131230954;
        public static int img = 2131230955;
        public static int img_1 = 2131230956;
        public static int instagram = 2131230957;
        public static int intropage1 = 2131230958;
        public static int intropage2 = 2131230959;
        public static int intropage3 = 2131230960;
        public static int jackpot = 2131230961;
        public static int logo = 2131230962;
        public static int logo2 = 2131230963;
        public static int luckydraw = 2131230964;
        public static int man = 2131230965;
        public static int man2 = 2131230966;
        public static int man3 = 2131230967;
        public static int paytmicon = 2131230983;
        public static int phonepe = 2131230984;
        public static int play_icon = 2131230985;
        public static int profile = 2131230986;
        public static int puzzle = 2131230987;
        public static int qrupi = 2131230988;
        public static int question = 2131230989;
        public static int rewards = 2131230990;
        public static int right = 2131230991;
        public static int sad = 2131230992;
        public static int sbi = 2131230993;
        public static int serveys = 2131230994;
        public static int share = 2131230995;
        public static int sharey = 2131230996;
        public static int spinarrow = 2131230997;
        public static int sponsor = 2131230998;
        public static int supportbanner = 2131230999;
        public static int task = 2131231000;
        public static int taskc = 2131231001;
        public static int tasks = 2131231002;
        public static int telegram = 2131231003;
        public static int ticket = 2131231005;
        public static int tickets = 2131231006;
        public static int twitter = 2131231009;
        public static int upi = 2131231010;
        public static int user = 2131231011;
        public static int video = 2131231012;
        public static int whatsapp = 2131231013;
        public static int youtube = 2131231014;

        private drawable() {
        }
    }

    public static final class layout {
        public static int activity_seldara = 2131558428;

        private layout() {
        }
    }

    public static final class id {
        public static int seldaRaSdkVersionTextView = 2131361850;
        public static int showOfferWallButton = 2131362041;

        private id() {
        }
    }
}
