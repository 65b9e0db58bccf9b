package com.ixsario.api;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020218;
        public static final int icon96=0x7f02021f;
    }
    public static final class string {
        public static final int app_name=0x7f060014;
        public static final int available=0x7f060008;
        public static final int cancel=0x7f060012;
        public static final int exception_not_exactly_mode=0x7f060001;
        public static final int exception_not_margin_layout_param=0x7f060000;
        public static final int loading_network_status=0x7f060002;
        public static final int network_connected=0x7f06000a;
        public static final int network_connecting=0x7f06000b;
        public static final int network_disconnected=0x7f06000e;
        public static final int network_disconnecting=0x7f06000d;
        public static final int network_status_fmt=0x7f060004;
        public static final int network_suspended=0x7f06000c;
        public static final int network_unknown=0x7f06000f;
        public static final int no=0x7f060011;
        public static final int no_connect_found=0x7f060003;
        public static final int not_contained=0x7f060005;
        public static final int scan=0x7f060013;
        public static final int supported=0x7f060006;
        public static final int unavailable=0x7f060009;
        public static final int unsupported=0x7f060007;
        public static final int yes=0x7f060010;
    }
    public static final class style {
        public static final int crossviewStyle_s = 0x7f07000c;
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
    public static final class id {
        public static final int tvAdText = 0x7f080224;
        public static final int sureNoticeBT = 0x7f080468;
        public static final int media = 0x7f0800a5;
        public static final int layOK = 0x7f080083;
        public static final int cancelNoticeBT = 0x7f080467;
        public static final int btnSkip = 0x7f080226;
        public static final int btnInterested = 0x7f080225;
    }
    public static final class layout {
        public static final int tvbox = 0x7f030088;
        public static final int fragment_before_game_adv = 0x7f030020;
    }
}
