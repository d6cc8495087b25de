package com.ralsadex.update;

public final class R {
	public static final class color {
		public static final int action_bar_bg=0x7f0c0009;
		public static final int base_bg=0x7f0c0014;
		public static final int black=0x7f0c0018;
		public static final int blue_main=0x7f0c001f;
		public static final int cancel_color=0x7f0c002b;
		public static final int colorAccent=0x7f0c0031;
		public static final int colorPrimary=0x7f0c0033;
		public static final int colorPrimaryDark=0x7f0c0034;
		public static final int dark_highlight_text=0x7f0c0060;
		public static final int dialog_bg=0x7f0c0064;
		public static final int dialog_desc_bg=0x7f0c0065;
		public static final int dialog_text=0x7f0c0066;
		public static final int dialog_text_gray=0x7f0c0068;
		public static final int dialog_title=0x7f0c0069;
		public static final int dialog_tv=0x7f0c006a;
		public static final int disable_spec_btn=0x7f0c006f;
		public static final int gray_highlight_text=0x7f0c007b;
		public static final int green=0x7f0c007c;
		public static final int grey_line=0x7f0c007d;
		public static final int install_color=0x7f0c0089;
		public static final int pop_gray=0x7f0c00b2;
		public static final int text_color=0x7f0c00e0;
		public static final int transparent=0x7f0c00ef;
		public static final int update_color=0x7f0c0135;
		public static final int white=0x7f0c013f;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f09003d;
		public static final int activity_vertical_margin=0x7f090076;
		public static final int fab_margin=0x7f0900d9;
	}
	public static final class drawable {
		public static final int bg_default=0x7f02005a;
		public static final int btn_bg_selector=0x7f020076;
		public static final int dlg_sel_pas_pressed=0x7f0200d5;
		public static final int dlg_tv_sel_pressed=0x7f0200d6;
		public static final int icon=0x7f0201ae;
		public static final int progressbar_blue=0x7f020203;
	}
	public static final class id {
		public static final int button1=0x7f0e00bb;
		public static final int dialog_parent_panel=0x7f0e0162;
		public static final int message=0x7f0e0170;
		public static final int negative=0x7f0e0171;
		public static final int positive=0x7f0e0172;
		public static final int title=0x7f0e0058;
	}
	public static final class layout {
	    public static final int activity_main=0x7f040024;
	    public static final int dialog_default=0x7f040051;
	}
	public static final class string {
        public static final int dialog_content=0x7f08004b;
		public static final int dialog_install=0x7f08004c;
		public static final int dialog_later=0x7f08004d;
		public static final int dialog_title=0x7f08004e;
		public static final int lock_screen_update=0x7f080051;
		public static final int new_version=0x7f080052;
		public static final int notification_download_fail=0x7f080053;
		public static final int notification_downloading=0x7f080054;
		public static final int notification_finish=0x7f080055;
		public static final int tip_cancel=0x7f080067;
		public static final int tip_update=0x7f080068;
		public static final int update_restart=0x7f0800c7;
	}
	public static final class style {
		public static final int AlertDialogTheme=0x7f0a00a8;
		public static final int ProgressBar_Blue=0x7f0a00f6;
		public static final int default_dialog=0x7f0a0198;
		public static final int loading_dialog=0x7f0a01a2;
	}
}
