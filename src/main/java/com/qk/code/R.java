package com.qk.code;

public final class R {

    public static final class style {
        public static final int AppBaseTheme = 0x7f070004;
        public static final int AppTheme = 0x7f070005;
        public static final int dm_style_dialog = 0x7f070000;
        public static final int dm_style_dialog_full = 0x7f070001;
        public static final int dm_style_pop_bom = 0x7f070002;
        public static final int dm_style_pop_left = 0x7f070003;
    }

    public static final class string {
        public static final int qk_appcenter_title = 0x7f060001;
        public static final int qk_findcenter_title = 0x7f060004;
        public static final int qk_gamecenter_title = 0x7f060000;
        public static final int qk_readcenter_title = 0x7f060002;
        public static final int qk_shopcenter_title = 0x7f060003;
    }

    public static final class layout {
        // 应用中心水平list
        public static final int qk_appcenter_hs_list = 0x7f030000;
        // 应用中心全屏
        public static final int qk_appcenter_main = 0x7f030001;
        // 应用中心列表
        public static final int qk_applist = 0x7f030002;
        // 应用中心启动图
        public static final int qk_appstart_main = 0x7f030003;
        // banner底部
        public static final int qk_banner_bom = 0x7f030004;
        // 网页
        public static final int qk_base_webview = 0x7f030005;
        // 关闭询问
        public static final int qk_closedialog = 0x7f030006;
        // 推启动图
        public static final int qk_cp_main = 0x7f030007;
        // 下载通知
        public static final int qk_download_notify = 0x7f030008;
        // 移动端视频推广
        public static final int qk_endview = 0x7f030009;
        // 移动端视频推广控件->当推广类型为跳入“应用中心”时，视频的展示版式。
        public static final int qk_endview_appview = 0x7f03000a;
        // 移动端视频推广控件->当推广类型为跳入“跳转链接”是，按新闻模式展示
        public static final int qk_endview_newsview = 0x7f03000b;
        // 移动端视频推广控件->当推广类型为跳入“书籍阅读”时的视频的展示版式
        public static final int qk_endview_readview = 0x7f03000c;
        // 入口布局
        public static final int qk_entrance = 0x7f03000d;
        // 发现中心->娱乐中心
        public static final int qk_findcenter_fragment = 0x7f03000e;
        // 发列表item（分类）
        public static final int qk_findcenter_fragment_item_class = 0x7f03000f;
        // 发列表item（广告）
        public static final int qk_findcenter_fragment_item_js = 0x7f030010;
        // 闪屏（通知菜单）
        public static final int qk_mainnotifiview = 0x7f030011;
        // 阅读中心
        public static final int qk_readcenter_main = 0x7f030012;
        // 阅读中心列表
        public static final int qk_readlist = 0x7f030013;
        // 短广告
        public static final int qk_shortbanner_bom = 0x7f030014;
        // 询问框（自定义）
        public static final int qk_two_dialog = 0x7f030015;
    }

    public static final class id {
        public static final int dm_appcenter_hs_lin = 0x7f08000d;
        // 应用中心（热推荐布局）
        public static final int dm_appcenter_hs_list_img_icon = 0x7f080002;
        // 应用中心（热推荐布局）
        public static final int dm_appcenter_hs_list_lin = 0x7f080000;
        // 应用中心（热推荐布局）
        public static final int dm_appcenter_hs_list_lin_two = 0x7f080001;
        // 应用中心（热推荐布局）
        public static final int dm_appcenter_hs_list_tv_jh = 0x7f080003;
        // 应用中心（热推荐布局）
        public static final int dm_appcenter_hs_list_txt_name = 0x7f080004;
        // 应用中心（热推荐布局）
        public static final int dm_appcenter_hs_one = 0x7f08000c;
        // 应用中心（标题栏）返回
        public static final int dm_appcenter_img_back = 0x7f080006;
        // 应用中心（热推荐）
        public static final int dm_appcenter_lin_one = 0x7f080009;
        // 应用中心（推荐应用）
        public static final int dm_appcenter_lin_two = 0x7f08000a;
        // 应用中心（热推荐）
        public static final int dm_appcenter_listview = 0x7f08000e;
        // 应用中心（内容）ScrollView
        public static final int dm_appcenter_main_scrollview = 0x7f080008;
        // 应用中心（热推荐）
        public static final int dm_appcenter_main_topbg = 0x7f08000b;
        // 应用中心（标题栏）布局
        public static final int dm_appcenter_re_top = 0x7f080005;
        // 应用中心（标题栏）标题
        public static final int dm_appcenter_tv_title = 0x7f080007;
        // 应用列表
        public static final int dm_applist_content = 0x7f08000f;
        // 应用列表
        public static final int dm_applist_img_icon = 0x7f080011;
        // 应用列表
        public static final int dm_applist_txt_download = 0x7f080010;
        // 应用列表
        public static final int dm_applist_txt_ms = 0x7f080014;
        // 应用列表
        public static final int dm_applist_txt_name = 0x7f080012;
        // 应用列表
        public static final int dm_applist_txt_size = 0x7f080013;
        // 应用启动图片调用
        public static final int dm_appstart_main_img_local = 0x7f080017;
        // 应用启动图片调用
        public static final int dm_appstart_main_img_remote = 0x7f080015;
        // 应用启动图片调用
        public static final int dm_appstart_main_tv_inter = 0x7f080018;
        // 应用启动图片调用
        public static final int dm_appstart_re_one = 0x7f080016;
        // banner底部
        public static final int dm_banner_bom_content = 0x7f080019;
        // banner底部
        public static final int dm_banner_bom_img_icon = 0x7f08001a;
        // banner底部
        public static final int dm_banner_bom_txt_download = 0x7f08001d;
        // banner底部
        public static final int dm_banner_bom_txt_ms = 0x7f08001c;
        // banner底部
        public static final int dm_banner_bom_txt_name = 0x7f08001b;
        // 网页
        public static final int dm_base_webview_img_back = 0x7f08001f;
        // 网页
        public static final int dm_base_webview_progressBar = 0x7f080023;
        // 网页
        public static final int dm_base_webview_re_one = 0x7f08001e;
        // 网页
        public static final int dm_base_webview_re_two = 0x7f080021;
        // 网页
        public static final int dm_base_webview_tv_title = 0x7f080020;
        // 网页
        public static final int dm_base_webview_webview = 0x7f080022;
        // 询问框（关闭）
        public static final int dm_closedialog_checkbox = 0x7f080028;
        // 询问框（关闭）
        public static final int dm_closedialog_img_gg = 0x7f080026;
        // 询问框（关闭）
        public static final int dm_closedialog_lin_choice = 0x7f080027;
        // 询问框（关闭）
        public static final int dm_closedialog_lin_two = 0x7f08002a;
        // 询问框（关闭）
        public static final int dm_closedialog_tv_cancel = 0x7f08002b;
        // 询问框（关闭）
        public static final int dm_closedialog_tv_check = 0x7f080029;
        // 询问框（关闭）
        public static final int dm_closedialog_tv_ok = 0x7f08002c;
        // 询问框（关闭）
        public static final int dm_closedialog_tv_title = 0x7f080025;
        // 退启动图界面
        public static final int dm_cp_main_img_close = 0x7f08002e;
        // 退启动图界面
        public static final int dm_cp_main_img_remote = 0x7f08002f;
        // 退启动图界面
        public static final int dm_cp_main_lin_close = 0x7f08002d;
        // 下载通知
        public static final int dm_downloadntview_filename = 0x7f080036;
        // 下载通知
        public static final int dm_downloadntview_filesize = 0x7f080034;
        // 下载通知
        public static final int dm_downloadntview_icon = 0x7f080031;
        // 下载通知
        public static final int dm_downloadntview_lin_one = 0x7f080030;
        // 下载通知
        public static final int dm_downloadntview_networksd = 0x7f080035;
        // 下载通知
        public static final int dm_downloadntview_precent = 0x7f080037;
        // 下载通知
        public static final int dm_downloadntview_progressBar = 0x7f080033;
        // 下载通知
        public static final int dm_downloadntview_re_one = 0x7f080032;
        // 全屏推广
        public static final int dm_endview_appview_img_icon = 0x7f080043;
        // 全屏推广
        public static final int dm_endview_appview_img_pic = 0x7f080046;
        // 全屏推广
        public static final int dm_endview_appview_lin_one = 0x7f080041;
        // 全屏推广
        public static final int dm_endview_appview_re_one = 0x7f080042;
        // 全屏推广
        public static final int dm_endview_appview_tv_ms = 0x7f080045;
        // 全屏推广
        public static final int dm_endview_appview_tv_name = 0x7f080044;
        // 全屏推广
        public static final int dm_endview_img_back = 0x7f080039;
        // 全屏推广
        public static final int dm_endview_img_icon = 0x7f08003e;
        // 全屏推广
        public static final int dm_endview_lin_one = 0x7f08003c;
        // 全屏推广
        public static final int dm_endview_lin_top = 0x7f08003d;
        // 全屏推广
        public static final int dm_endview_list = 0x7f080040;
        // 全屏推广->新闻
        public static final int dm_endview_newsview_img_one = 0x7f08004c;
        // 全屏推广->新闻
        public static final int dm_endview_newsview_img_three = 0x7f08004e;
        // 全屏推广->新闻
        public static final int dm_endview_newsview_img_two = 0x7f08004d;
        // 全屏推广->新闻
        public static final int dm_endview_newsview_lin_main = 0x7f080047;
        // 全屏推广->新闻
        public static final int dm_endview_newsview_lin_one = 0x7f08004b;
        // 全屏推广->新闻
        public static final int dm_endview_newsview_re_one = 0x7f080048;
        // 全屏推广->新闻
        public static final int dm_endview_newsview_tv_name = 0x7f08004a;
        // 全屏推广->新闻
        public static final int dm_endview_newsview_tv_nums = 0x7f080049;
        // 全屏推广
        public static final int dm_endview_re_one = 0x7f080038;
        // 全屏推广->阅读
        public static final int dm_endview_readview_img_icon = 0x7f080055;
        // 全屏推广->阅读
        public static final int dm_endview_readview_lin_one = 0x7f08004f;
        // 全屏推广->阅读
        public static final int dm_endview_readview_lin_two = 0x7f080054;
        // 全屏推广->阅读
        public static final int dm_endview_readview_re_one = 0x7f080050;
        // 全屏推广->阅读
        public static final int dm_endview_readview_tv_category = 0x7f080052;
        // 全屏推广->阅读
        public static final int dm_endview_readview_tv_download = 0x7f080051;
        // 全屏推广->阅读
        public static final int dm_endview_readview_tv_ms = 0x7f080056;
        // 全屏推广->阅读
        public static final int dm_endview_readview_tv_name = 0x7f080053;
        // 全屏推广
        public static final int dm_endview_sv_one = 0x7f08003b;
        // 全屏推广
        public static final int dm_endview_tv_con = 0x7f08003f;
        // 全屏推广
        public static final int dm_endview_tv_title = 0x7f08003a;
        // 入口布局
        public static final int dm_entrance_framelayout = 0x7f080057;
        // 广告->发现中心（发现广告布局）
        public static final int dm_find_shop_img_icon_one = 0x7f080064;
        // 广告->发现中心（发现广告布局）
        public static final int dm_find_shop_img_icon_two = 0x7f08006a;
        // 广告->发现中心（发现广告布局）
        public static final int dm_find_shop_re_one = 0x7f080063;
        // 广告->发现中心（发现广告布局）
        public static final int dm_find_shop_re_two = 0x7f080069;
        // 广告->发现中心（发现广告布局）
        public static final int dm_find_shop_tv_line_one = 0x7f080062;
        // 广告->发现中心（发现广告布局）
        public static final int dm_find_shop_tv_line_two = 0x7f080068;
        // 广告->发现中心（发现广告布局）更多
        public static final int dm_find_shop_tv_more = 0x7f080061;
        // 广告->发现中心（发现广告布局）
        public static final int dm_find_shop_tv_ms_one = 0x7f080067;
        // 广告->发现中心（发现广告布局）
        public static final int dm_find_shop_tv_ms_two = 0x7f08006d;
        // 广告->发现中心（发现广告布局）
        public static final int dm_find_shop_tv_name_one = 0x7f080065;
        // 广告->发现中心（发现广告布局）
        public static final int dm_find_shop_tv_name_two = 0x7f08006b;
        // 广告->发现中心（发现广告布局）
        public static final int dm_find_shop_tv_size_one = 0x7f080066;
        // 广告->发现中心（发现广告布局）
        public static final int dm_find_shop_tv_size_two = 0x7f08006c;
        // （发现广告主布局）
        public static final int dm_findcenter_fragment_001 = 0x7f08005b;
        // （标题栏）返回按钮
        public static final int dm_findcenter_img_back = 0x7f080059;
        // 娱乐广告分类
        public static final int dm_findcenter_img_classicon = 0x7f08005f;
        // 布局
        public static final int dm_findcenter_item_img_icon = 0x7f08006f;
        // 布局
        public static final int dm_findcenter_item_img_more = 0x7f080071;
        // 布局
        public static final int dm_findcenter_item_lin_main = 0x7f08006e;
        // 布局
        public static final int dm_findcenter_item_lin_one = 0x7f08005d;
        // 布局
        public static final int dm_findcenter_item_tv_title = 0x7f080070;
        // 发现中心（分类布局）
        public static final int dm_findcenter_lin_main = 0x7f08005c;
        public static final int dm_findcenter_lin_shop = 0x7f08005e;
        public static final int dm_findcenter_re_top = 0x7f080058;
        public static final int dm_findcenter_tv_classname = 0x7f080060;
        // （标题栏）描述
        public static final int dm_findcenter_tv_title = 0x7f08005a;
        // 消息通知的主界面
        public static final int dm_mnfv_001 = 0x7f080072;
        // 消息通知的主界面
        public static final int dm_mnfv_002 = 0x7f080073;
        // 消息通知的主界面
        public static final int dm_mnfv_006 = 0x7f080079;
        // 消息通知的主界面
        public static final int dm_mnfv_img_search = 0x7f080075;
        // 消息通知的主界面
        public static final int dm_mnfv_lin_close = 0x7f080078;
        // 消息通知的主界面
        public static final int dm_mnfv_lin_search = 0x7f080074;
        // 消息通知的主界面
        public static final int dm_mnfv_lin_tianqi = 0x7f080076;
        // 消息通知的主界面
        public static final int dm_mnfv_tv_tianqi = 0x7f080077;
        // 阅读中心（返回）
        public static final int dm_readcenter_img_back = 0x7f08007b;
        // 阅读中心（ListView）
        public static final int dm_readcenter_listview = 0x7f08007f;
        // 阅读中心（内容）
        public static final int dm_readcenter_main_001 = 0x7f08007e;
        // 阅读中心（内容）ScrollView
        public static final int dm_readcenter_main_scrollview = 0x7f08007d;
        // 阅读中心（标题栏）布局
        public static final int dm_readcenter_re_top = 0x7f08007a;
        // 阅读中心（标题栏）标题
        public static final int dm_readcenter_tv_title = 0x7f08007c;
        // 阅读列表
        public static final int dm_readlist_001 = 0x7f080081;
        // 阅读列表
        public static final int dm_readlist_002 = 0x7f080085;
        // 阅读列表
        public static final int dm_readlist_003 = 0x7f080086;
        // 阅读列表
        public static final int dm_readlist_content = 0x7f080080;
        // 阅读列表
        public static final int dm_readlist_img_pic = 0x7f080087;
        // 阅读列表
        public static final int dm_readlist_txt_desc = 0x7f080088;
        // 阅读列表
        public static final int dm_readlist_txt_name = 0x7f080082;
        // 阅读列表
        public static final int dm_readlist_txt_state = 0x7f080083;
        // 阅读列表
        public static final int dm_readlist_txt_title = 0x7f080084;
        // 短广告
        public static final int dm_shortbanner_bom_conn_bottom = 0x7f080089;
        // 短广告
        public static final int dm_shortbanner_bom_conn_top = 0x7f08008a;
        // 短广告
        public static final int dm_shortbanner_bom_content = 0x7f08008c;
        // 短广告
        public static final int dm_shortbanner_bom_content_1 = 0x7f08008d;
        // 短广告
        public static final int dm_shortbanner_bom_content_2 = 0x7f080090;
        // 短广告
        public static final int dm_shortbanner_bom_img_close = 0x7f080093;
        // 短广告
        public static final int dm_shortbanner_bom_img_icon = 0x7f08008b;
        // 短广告
        public static final int dm_shortbanner_bom_txt_name_1_ms = 0x7f08008f;
        // 短广告
        public static final int dm_shortbanner_bom_txt_name_1_name = 0x7f08008e;
        // 短广告
        public static final int dm_shortbanner_bom_txt_name_2_ms = 0x7f080092;
        // 短广告
        public static final int dm_shortbanner_bom_txt_name_2_name = 0x7f080091;
        // 提示框
        public static final int dm_two_dialog_001 = 0x7f080094;
        // 提示框
        public static final int dm_two_dialog_002 = 0x7f080095;
        // 提示框
        public static final int dm_two_dialog_003 = 0x7f080097;
        // 提示框
        public static final int dm_two_dialog_004 = 0x7f080098;
        // 提示框
        public static final int dm_two_dialog_005 = 0x7f08009b;
        // 提示框
        public static final int dm_two_dialog_006 = 0x7f08009c;
        // 提示框
        public static final int dm_two_dialog_tv_cancel = 0x7f08009d;
        // 提示框
        public static final int dm_two_dialog_tv_content_1 = 0x7f080099;
        // 提示框
        public static final int dm_two_dialog_tv_content_2 = 0x7f08009a;
        // 提示框
        public static final int dm_two_dialog_tv_ok = 0x7f08009e;
        public static final int dialog_failure_bg = 0x7f080024;
        // 提示框
        public static final int dm_two_dialog_tv_title = 0x7f080096;
    }

    public static final class drawable {
        // 文字背景
        public static final int qk_bg_find_nums = 0x7f020001;
        // 短广告（底部）
        public static final int qk_biankuang_short_bottom = 0x7f020002;
        // 短广告（底部）
        public static final int qk_biankuang_short_bottom_low = 0x7f020003;
        // 短广告（顶部）
        public static final int qk_biankuang_short_top = 0x7f020004;
        // 短广告（顶部）
        public static final int qk_biankuang_short_top_low = 0x7f020005;
        // 询问框（自定义）
        public static final int qk_biankuang_two_dialog_cancel = 0x7f020006;
        // 询问框（自定义）
        public static final int qk_biankuang_two_dialog_cancel_low = 0x7f020007;
        // 询问框（自定义）
        public static final int qk_biankuang_two_dialog_ok = 0x7f020008;
        // 询问框（自定义）
        public static final int qk_biankuang_two_dialog_ok_low = 0x7f020009;
        // 询问框（设置关闭）
        public static final int qk_check_exitview = 0x7f02000a;
        // （标题栏）返回按钮
        public static final int qk_icon_back = 0x7f02000b;
        // icon -> 推广球
        public static final int qk_icon_ball_one = 0x7f02000c;
        // 退启动图界面
        public static final int qk_icon_ca_main_close = 0x7f02000d;
        // 询问框（关闭）
        public static final int qk_icon_close_check_defult = 0x7f02000e;
        // 询问框（关闭）
        public static final int qk_icon_close_check_ok = 0x7f02000f;
        // 全屏推广
        public static final int qk_icon_endview_ok = 0x7f020010;
        // 发现中心（发现）
        public static final int qk_icon_find_appcenter = 0x7f020011;
        // 发现中心（发现）
        public static final int qk_icon_find_gamecenter = 0x7f020012;
        // 下拉更多
        public static final int qk_icon_find_more = 0x7f020013;
        // 发现中心（发现）
        public static final int qk_icon_find_readcenter = 0x7f020014;
        // 发现中心（发现）
        public static final int qk_icon_find_shop = 0x7f020015;
        // 消息通知的主界面（关闭按钮）
        public static final int qk_icon_mnfv_close = 0x7f020016;
        // 通知图标
        public static final int qk_icon_ntfshow = 0x7f020017;
        // 网游快捷入口图标
        public static final int qk_icon_shoritcut_game = 0x7f020018;
        // 短广告（关闭按钮）
        public static final int qk_icon_shortbanner_close = 0x7f020019;
        public static final int qk_icon_two_handle = 0x7f02001a;
        // 应用、游戏全屏按键
        public static final int qk_press_button_applist = 0x7f02001b;
        // 应用列表其余信息
        public static final int qk_press_list_bai = 0x7f02001c;
        // 应用列表其余信息背景
        public static final int qk_press_list_bai_havebk = 0x7f02001d;
    }

    public static final class color {
        public static final int qk_fucolor = 0x7f050000;
        public static final int qk_maincolor = 0x7f050001;
    }

    public static final class anim {
        public static final int qk_pop_downtoup = 0x7f040000;
        public static final int qk_pop_lefttoright = 0x7f040001;
        public static final int qk_pop_righttoleft = 0x7f040002;
        public static final int qk_pop_uptodown = 0x7f040003;
        public static final int qk_view_lefttoright = 0x7f040004;
        public static final int qk_view_reduce = 0x7f040005;
    }
}
