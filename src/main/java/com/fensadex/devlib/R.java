package com.fensadex.devlib;

public final class R {
    public static final class attr {
        public static final int absListViewStyle = 0x7f01001f,
                accessibilityFocusable = 0x7f010067, addStatesFromChildren = 0x7f01006f, alpha = 0x7f010057,
                alwaysDrawnWithCache = 0x7f01006e, animateLayoutChanges = 0x7f010068,
                animationBitmapFormat = 0x7f010083, animationCache = 0x7f01006c,
                behindOffset = 0x7f010003, behindScrollScale = 0x7f010005, behindWidth = 0x7f010004,
                cacheColorHint = 0x7f010078,
                choiceMode = 0x7f01007b, click_remove_id = 0x7f01001d, clickable = 0x7f010049, clipChildren = 0x7f010069,
                clipToPadding = 0x7f01006a, collapsed_height = 0x7f01000e, contentDescription = 0x7f010054,
                descendantFocusability = 0x7f010070,
                dividerHeight = 0x7f01007d,
                drag_enabled = 0x7f010017, drag_handle_id = 0x7f01001b, drag_scroll_start = 0x7f01000f,
                drag_start_mode = 0x7f01001a, drawSelectorOnTop = 0x7f010073,
                drawingCacheQuality = 0x7f01004d, duplicateParentState = 0x7f01004f, drop_animation_duration = 0x7f010016,
                fadeDegree = 0x7f01000b, fadeEnabled = 0x7f01000a, fadeScrollbars = 0x7f010037, fadingEdge = 0x7f010041,
                fadingEdgeLength = 0x7f010043, fastScrollAlwaysVisible = 0x7f01007c,
                fastScrollEnabled = 0x7f010079,
                filterTouchesWhenObscured = 0x7f01004c, fitsSystemWindows = 0x7f010033, fling_handle_id = 0x7f01001c,
                float_alpha = 0x7f010013, float_background_color = 0x7f010011, focusable = 0x7f010030,
                focusableInTouchMode = 0x7f010031, footerDividersEnabled = 0x7f01007f, hapticFeedbackEnabled = 0x7f010053,
                headerDividersEnabled = 0x7f01007e,
                id = 0x7f010025, importantForAccessibility = 0x7f010066, isScrollContainer = 0x7f010036,
                keepScreenOn = 0x7f01004e, layerType = 0x7f010062, layoutAnimation = 0x7f01006b,
                layoutDirection = 0x7f010063, listSelector = 0x7f010072,
                listViewStyle = 0x7f010020, longClickable = 0x7f01004a, max_drag_scroll_speed = 0x7f010010,
                minHeight = 0x7f010050, minWidth = 0x7f010051, mode = 0x7f010000,
                nextFocusDown = 0x7f010047, nextFocusForward = 0x7f010048, nextFocusLeft = 0x7f010044,
                nextFocusRight = 0x7f010045, nextFocusUp = 0x7f010046, onClick = 0x7f010055,
                orientation = 0x7f010082,
                overScrollFooter = 0x7f010081,
                overScrollHeader = 0x7f010080, overScrollMode = 0x7f010056,
                padding = 0x7f010029, paddingBottom = 0x7f01002d, paddingEnd = 0x7f01002f, paddingLeft = 0x7f01002a,
                paddingRight = 0x7f01002c, paddingStart = 0x7f01002e, paddingTop = 0x7f01002b,
                persistentDrawingCache = 0x7f01006d, plaColumnNumber = 0x7f010021,
                plaColumnPaddingLeft = 0x7f010023,
                plaColumnPaddingRight = 0x7f010024,
                plaLandscapeColumnNumber = 0x7f010022,
                remove_animation_duration = 0x7f010015, remove_enabled = 0x7f010019, remove_mode = 0x7f010012,
                requiresFadingEdge = 0x7f010042, rotation = 0x7f01005c, rotationX = 0x7f01005d, rotationY = 0x7f01005e,
                saveEnabled = 0x7f01004b, scaleX = 0x7f01005f, scaleY = 0x7f010060, scrollX = 0x7f010027,
                scrollY = 0x7f010028, scrollbarAlwaysDrawHorizontalTrack = 0x7f01003f,
                scrollbarAlwaysDrawVerticalTrack = 0x7f010040, scrollbarDefaultDelayBeforeFade = 0x7f010039,
                scrollbarFadeDuration = 0x7f010038, scrollbarSize = 0x7f01003a, scrollbarStyle = 0x7f010035,
                scrollbarThumbHorizontal = 0x7f01003b, scrollbarThumbVertical = 0x7f01003c,
                scrollbarTrackHorizontal = 0x7f01003d, scrollbarTrackVertical = 0x7f01003e,
                scrollbars = 0x7f010034,
                scrollingCache = 0x7f010075,
                selectorDrawable = 0x7f01000d, selectorEnabled = 0x7f01000c, shadowDrawable = 0x7f010008,
                shadowWidth = 0x7f010009, slide_shuffle_speed = 0x7f010014, smoothScrollbar = 0x7f01007a,
                sort_enabled = 0x7f010018, soundEffectsEnabled = 0x7f010052, splitMotionEvents = 0x7f010071,
                stackFromBottom = 0x7f010074, tag = 0x7f010026, textAlignment = 0x7f010065,
                textDirection = 0x7f010064, textFilterEnabled = 0x7f010076, textSize = 0x7f010084, touchModeAbove = 0x7f010006,
                touchModeBehind = 0x7f010007, transcriptMode = 0x7f010077, transformPivotX = 0x7f01005a,
                transformPivotY = 0x7f01005b, translationX = 0x7f010058, translationY = 0x7f010059,
                use_default_controller = 0x7f01001e, verticalScrollbarPosition = 0x7f010061, viewAbove = 0x7f010001,
                viewBehind = 0x7f010002, visibility = 0x7f010032;
    }

    public static final class color {
        public static final int aliceblue = 0x7f09002c, antiquewhite = 0x7f090022, aqua = 0x7f090082, aquamarine = 0x7f090063, azure = 0x7f09002a, beige = 0x7f090027, bisque = 0x7f09000d,
                black = 0x7f090091, blanchedalmond = 0x7f09000b, blue = 0x7f09008d, blueviolet = 0x7f09005b, brown = 0x7f090050, burlywood = 0x7f090034, cadetblue = 0x7f090071, chartreuse = 0x7f090064,
                chocolate = 0x7f09003f, coral = 0x7f090017, cornflowerblue = 0x7f090070, cornsilk = 0x7f090007, crimson = 0x7f090037, cyan = 0x7f090083, darkblue = 0x7f09008f, darkcyan = 0x7f090089,
                darkgoldenrod = 0x7f090047, darkgray = 0x7f09004e, darkgreen = 0x7f09008c, darkgrey = 0x7f09004f, darkkhaki = 0x7f090044, darkmagenta = 0x7f090059, darkolivegreen = 0x7f090072,
                darkorange = 0x7f090016, darkorchid = 0x7f090052, darkred = 0x7f09005a, darksalmon = 0x7f090031, darkseagreen = 0x7f090057, darkslateblue = 0x7f090075, darkslategray = 0x7f09007b,
                darkslategrey = 0x7f09007c, darkturquoise = 0x7f090087, darkviolet = 0x7f090054, deeppink = 0x7f09001b, deepskyblue = 0x7f090088, dimgray = 0x7f09006d, dimgrey = 0x7f09006e,
                dodgerblue = 0x7f090080, firebrick = 0x7f090048, floralwhite = 0x7f090005, forestgreen = 0x7f09007e, fuchsia = 0x7f09001c, gainsboro = 0x7f090036, ghostwhite = 0x7f090024, gold = 0x7f090011,
                goldenrod = 0x7f090039, gray = 0x7f09005e, green = 0x7f09008b, greenyellow = 0x7f09004c, grey = 0x7f09005f, half_transparent = 0x7f090093, honeydew = 0x7f09002b, hotpink = 0x7f090018, indianred = 0x7f090041,
                indigo = 0x7f090073, ivory = 0x7f090001, khaki = 0x7f09002d, lavender = 0x7f090032, lavenderblush = 0x7f090009, lawngreen = 0x7f090065, lemonchiffon = 0x7f090006, lightblue = 0x7f09004d,
                lightcoral = 0x7f09002e, lightcyan = 0x7f090033, lightgoldenrodyellow = 0x7f090020, lightgray = 0x7f09003c, lightgreen = 0x7f090056, lightgrey = 0x7f09003d, lightpink = 0x7f090013,
                lightsalmon = 0x7f090015, lightseagreen = 0x7f09007f, lightskyblue = 0x7f09005c, lightslategray = 0x7f090067, lightslategrey = 0x7f090068, lightsteelblue = 0x7f09004a,
                lightyellow = 0x7f090002, lime = 0x7f090085, limegreen = 0x7f09007a, linen = 0x7f090021, list_background_color = 0x7f090094, magenta = 0x7f09001d, maroon = 0x7f090062,
                mediumaquamarine = 0x7f09006f, mediumblue = 0x7f09008e, mediumorchid = 0x7f090046, mediumpurple = 0x7f090055, mediumseagreen = 0x7f090079, mediumslateblue = 0x7f090066,
                mediumspringgreen = 0x7f090086, mediumturquoise = 0x7f090074, mediumvioletred = 0x7f090042, midnightblue = 0x7f090081, mintcream = 0x7f090025, mistyrose = 0x7f09000c, moccasin = 0x7f09000e,
                navajowhite = 0x7f09000f, navy = 0x7f090090, oldlace = 0x7f09001f, olive = 0x7f090060, olivedrab = 0x7f09006b, orange = 0x7f090014, orangered = 0x7f09001a, orchid = 0x7f09003a,
                palegoldenrod = 0x7f09002f, palegreen = 0x7f090053, paleturquoise = 0x7f09004b, palevioletred = 0x7f090038, papayawhip = 0x7f09000a, peachpuff = 0x7f090010, peru = 0x7f090040,
                pink = 0x7f090012, plum = 0x7f090035, powderblue = 0x7f090049, purple = 0x7f090061, red = 0x7f09001e, rosybrown = 0x7f090045, royalblue = 0x7f090077, saddlebrown = 0x7f090058,
                salmon = 0x7f090023, sandybrown = 0x7f090029, seaShell = 0x7f090008, seagreen = 0x7f09007d, sienna = 0x7f090051, silver = 0x7f090043, skyblue = 0x7f09005d, slateblue = 0x7f09006c,
                slategray = 0x7f090069, slategrey = 0x7f09006a, snow = 0x7f090004, springgreen = 0x7f090084, steelblue = 0x7f090076, tan = 0x7f09003e, teal = 0x7f09008a, thistle = 0x7f09003b,
                tomato = 0x7f090019, transparent = 0x7f090092, turquoise = 0x7f090078, violet = 0x7f090030, wheat = 0x7f090028, white = 0x7f090000, whitesmoke = 0x7f090026, yellow = 0x7f090003;
    }

    public static final class drawable {
        public static final int banned = 0x7f020007, icon96 = 0x7f02021f, point = 0x7f0202fa, point_focus = 0x7f0202fd, shadow = 0x7f02033a, warning = 0x7f020382, z_arrow_down = 0x7f020387, z_arrow_up = 0x7f020388;
    }

    public static final class id {
        public static final int ARGB_4444 = 0x7f080037, ARGB_8888 = 0x7f080036, RGB_565 = 0x7f080038, afterDescendants = 0x7f08002e, all = 0x7f08002c, always = 0x7f080016,
                alwaysScroll = 0x7f080032, animation = 0x7f08002a, anyRtl = 0x7f080021, auto = 0x7f080013, barButton1 = 0x7f080163, barButton2 = 0x7f080164,
                beforeDescendants = 0x7f08002d, blocksDescendants = 0x7f08002f, center = 0x7f080025, chkSelAll = 0x7f080165, clickRemove = 0x7f080004, defaultPosition = 0x7f080019, disabled =
                0x7f080030, fPopupReplacement = 0x7f0803de, fReplacement = 0x7f0803df, firstStrong = 0x7f080020, flingRemove = 0x7f080005, fragmentDetail = 0x7f0803db, fragmentMain = 0x7f0803da,
                fullscreen = 0x7f080003, gone = 0x7f08000b, gravity = 0x7f080022, hardware = 0x7f08001b, high = 0x7f080015, horizontal =
                0x7f08000d, ifContentScrolls = 0x7f080017, imgP0 = 0x7f080497, imgP1 = 0x7f080498, imgP2 = 0x7f080499, imgP3 = 0x7f08049a, imgP4 = 0x7f08049b, imgP5 = 0x7f08049c, imgP6 = 0x7f08049d,
                imgP7 = 0x7f08049e, imgP8 = 0x7f08049f, imgP9 = 0x7f0804a0;
        public static final int inherit = 0x7f08001e, insideInset = 0x7f080010,
                insideOverlay = 0x7f08000f, invisible = 0x7f08000a, layPref = 0x7f080138, layoutMain = 0x7f0803d9,
                layoutReplacement = 0x7f0803dd, left = 0x7f080000, locale = 0x7f08001f, low = 0x7f080014,
                ltr = 0x7f08001c, margin = 0x7f080002, menu = 0x7f0803dc, multipleChoice = 0x7f080034,
                multipleChoiceModal = 0x7f080035,
                never = 0x7f080018, no = 0x7f080029, none = 0x7f08000c, normal = 0x7f080031, onDown = 0x7f080006,
                onLongPress = 0x7f080008, onMove = 0x7f080007, outsideInset = 0x7f080012, outsideOverlay = 0x7f080011,
                pager = 0x7f0803e2, pref_checkbox = 0x7f08013d, pref_icon = 0x7f080139, pref_summary = 0x7f08013b,
                pref_title = 0x7f08013a, pref_warning = 0x7f08013c, pulldown_footer_loading = 0x7f0804a9, pulldown_footer_text = 0x7f0804a8,
                pulldown_header_arrow = 0x7f0804aa, pulldown_header_loading = 0x7f0804ac, pulldown_header_text = 0x7f0804ab, right = 0x7f080001, rtl = 0x7f08001d,
                scrolling = 0x7f08002b, second_menu = 0x7f0803e0, selected_view = 0x7f080039, singleChoice = 0x7f080033, slidingMenuMain = 0x7f0803e1, software = 0x7f08001a, textEnd = 0x7f080024,
                textStart = 0x7f080023, tvProgressApp = 0x7f080166, tvProgressCount = 0x7f080167, vertical = 0x7f08000e,
                viewEnd = 0x7f080027, viewStart = 0x7f080026, visible = 0x7f080009, yes = 0x7f080028;
    }

    public static final class layout {
        public static final int comp_preference = 0x7f03000a, comp_preference_checkbox = 0x7f03000b, dataapp_bar = 0x7f030015, dataapp_progress = 0x7f030016, layout_main = 0x7f03005a,
                layout_menu_replacement = 0x7f03005b, layout_popup_replacement = 0x7f03005c, layout_replacement = 0x7f03005d, layout_second_menu_replacement = 0x7f03005e, layout_sliding_menu = 0x7f03005f,
                layout_tab = 0x7f030060, point_bar = 0x7f030073, pulldown_footer = 0x7f030076, pulldown_header = 0x7f030077;
    }

    public static final class string {
        public static final int available = 0x7f060008, cancel = 0x7f060012, exception_not_exactly_mode = 0x7f060001, exception_not_margin_layout_param = 0x7f060000,
                list_updated = 0x7f060016, loading_network_status = 0x7f060002, network_connected = 0x7f06000a, network_connecting = 0x7f06000b, network_disconnected = 0x7f06000e, network_disconnecting = 0x7f06000d,
                network_status_fmt = 0x7f060004, network_suspended = 0x7f06000c, network_unknown = 0x7f06000f, no = 0x7f060011, no_connect_found = 0x7f060003, not_contained = 0x7f060005, scan = 0x7f060013,
                supported = 0x7f060006, unavailable = 0x7f060009, unsupported = 0x7f060007, yes = 0x7f060010, list_loading = 0x7f060015, list_more = 0x7f060017, list_pull_refresh = 0x7f060018, list_release_refresh = 0x7f060019;
    }

    public static final class styleable {
        public static final int[] AbsListView = { 0x7f010072, 0x7f010073, 0x7f010074, 0x7f010075, 0x7f010076, 0x7f010077, 0x7f010078, 0x7f010079, 0x7f01007a, 0x7f01007b, 0x7f01007c };
        public static final int AbsListView_cacheColorHint = 6, AbsListView_choiceMode = 9, AbsListView_drawSelectorOnTop = 1, AbsListView_fastScrollAlwaysVisible = 10, AbsListView_fastScrollEnabled = 7,
                AbsListView_listSelector = 0, AbsListView_scrollingCache = 3, AbsListView_smoothScrollbar = 8, AbsListView_stackFromBottom = 2, AbsListView_textFilterEnabled = 4, AbsListView_transcriptMode = 5;
        public static final int[] DragListView = { R.attr.collapsed_height, R.attr.drag_scroll_start, R.attr.max_drag_scroll_speed, R.attr.float_background_color, R.attr.remove_mode, R.attr.float_alpha,
                R.attr.slide_shuffle_speed, R.attr.remove_animation_duration, R.attr.drop_animation_duration, R.attr.drag_enabled, R.attr.sort_enabled, R.attr.remove_enabled, R.attr.drag_start_mode, R.attr.drag_handle_id,
                R.attr.fling_handle_id, R.attr.click_remove_id, R.attr.use_default_controller };
        public static final int DragListView_click_remove_id = 15, DragListView_collapsed_height = 0, DragListView_drag_enabled = 9, DragListView_drag_handle_id = 13, DragListView_drag_scroll_start = 1,
                DragListView_drag_start_mode = 12, DragListView_drop_animation_duration = 8, DragListView_fling_handle_id = 14, DragListView_float_alpha = 5, DragListView_float_background_color = 3,
                DragListView_max_drag_scroll_speed = 2, DragListView_remove_animation_duration = 7, DragListView_remove_enabled = 11, DragListView_remove_mode = 4, DragListView_slide_shuffle_speed = 6,
                DragListView_sort_enabled = 10, DragListView_use_default_controller = 16;
        public static final int[] FlipView = { R.attr.orientation, R.attr.animationBitmapFormat };
        public static final int FlipView_animationBitmapFormat = 1, FlipView_orientation = 0;
        public static final int[] ListView = { R.attr.dividerHeight, 0x7f01007e, 0x7f01007f, R.attr.overScrollHeader, R.attr.overScrollFooter };
        public static final int ListView_dividerHeight = 0, ListView_footerDividersEnabled = 2, ListView_headerDividersEnabled = 1, ListView_overScrollFooter = 4, ListView_overScrollHeader = 3;
        public static final int[] PinterestLikeAdapterView = { 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024 };
        public static final int PinterestLikeAdapterView_plaColumnNumber = 0, PinterestLikeAdapterView_plaColumnPaddingLeft = 2, PinterestLikeAdapterView_plaColumnPaddingRight = 3,
                PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
        public static final int[] SlidingMenu = { R.attr.mode, R.attr.viewAbove, R.attr.viewBehind, R.attr.behindOffset, R.attr.behindWidth, R.attr.behindScrollScale, R.attr.touchModeAbove,
                R.attr.touchModeBehind, R.attr.shadowDrawable, R.attr.shadowWidth, R.attr.fadeEnabled, R.attr.fadeDegree, R.attr.selectorEnabled, R.attr.selectorDrawable };
        public static final int SlidingMenu_behindOffset = 3, SlidingMenu_behindScrollScale = 5, SlidingMenu_behindWidth = 4, SlidingMenu_fadeDegree = 11, SlidingMenu_fadeEnabled = 10, SlidingMenu_mode = 0,
                SlidingMenu_selectorDrawable = 13, SlidingMenu_selectorEnabled = 12, SlidingMenu_shadowDrawable = 8, SlidingMenu_shadowWidth = 9, SlidingMenu_touchModeAbove = 6, SlidingMenu_touchModeBehind = 7,
                SlidingMenu_viewAbove = 1, SlidingMenu_viewBehind = 2;
        public static final int[] View = { 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031,
                0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041,
                0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050, 0x7f010051,
                0x7f010052, 0x7f010053, 0x7f010054, 0x7f010055, 0x7f010056, 0x7f010057, 0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f, 0x7f010060, 0x7f010061,
                0x7f010062, 0x7f010063, 0x7f010064, 0x7f010065, 0x7f010066, 0x7f010067 };
        public static final int View_accessibilityFocusable = 66, View_alpha = 50, View_clickable = 36, View_contentDescription = 47, View_drawingCacheQuality = 40, View_duplicateParentState = 42,
                View_fadeScrollbars = 18, View_fadingEdge = 28, View_fadingEdgeLength = 30, View_filterTouchesWhenObscured = 39, View_fitsSystemWindows = 14, View_focusable = 11, View_focusableInTouchMode = 12,
                View_hapticFeedbackEnabled = 46, View_id = 0, View_importantForAccessibility = 65, View_isScrollContainer = 17, View_keepScreenOn = 41, View_layerType = 61, View_layoutDirection = 62,
                View_longClickable = 37, View_minHeight = 43, View_minWidth = 44, View_nextFocusDown = 34, View_nextFocusForward = 35, View_nextFocusLeft = 31, View_nextFocusRight = 32, View_nextFocusUp = 33,
                View_onClick = 48, View_overScrollMode = 49, View_padding = 4, View_paddingBottom = 8, View_paddingEnd = 10, View_paddingLeft = 5, View_paddingRight = 7, View_paddingStart = 9, View_paddingTop = 6,
                View_requiresFadingEdge = 29, View_rotation = 55, View_rotationX = 56, View_rotationY = 57, View_saveEnabled = 38, View_scaleX = 58, View_scaleY = 59, View_scrollX = 2, View_scrollY = 3,
                View_scrollbarAlwaysDrawHorizontalTrack = 26, View_scrollbarAlwaysDrawVerticalTrack = 27, View_scrollbarDefaultDelayBeforeFade = 20, View_scrollbarFadeDuration = 19, View_scrollbarSize = 21,
                View_scrollbarStyle = 16, View_scrollbarThumbHorizontal = 22, View_scrollbarThumbVertical = 23, View_scrollbarTrackHorizontal = 24, View_scrollbarTrackVertical = 25, View_scrollbars = 15,
                View_soundEffectsEnabled = 45, View_tag = 1, View_textAlignment = 64, View_textDirection = 63, View_transformPivotX = 53, View_transformPivotY = 54, View_translationX = 51, View_translationY = 52,
                View_verticalScrollbarPosition = 60, View_visibility = 13;
        public static final int[] ViewGroup = { 0x7f010068, 0x7f010069, 0x7f01006a, 0x7f01006b, 0x7f01006c, 0x7f01006d, 0x7f01006e, 0x7f01006f, 0x7f010070, 0x7f010071 };
        public static final int ViewGroup_addStatesFromChildren = 7, ViewGroup_alwaysDrawnWithCache = 6, ViewGroup_animateLayoutChanges = 0, ViewGroup_animationCache = 4, ViewGroup_clipChildren = 1,
                ViewGroup_clipToPadding = 2, ViewGroup_descendantFocusability = 8, ViewGroup_layoutAnimation = 3, ViewGroup_persistentDrawingCache = 5, ViewGroup_splitMotionEvents = 9;
        public static final int[] auto3d = { 0x7f010084 };
        public static final int auto3d_textSize = 0;
    }
}
