package com.qualatec.twgamesdk_400_base;

public final class R {
	public static final class drawable {
		public static final int game_loading_1 = 0x7f030000;
		/** 加载动画图片 */
		public static final int game_loading_2 = 0x7f030001;
		public static final int game_loading_3 = 0x7f030002;
		public static final int game_loading_4 = 0x7f030003;
		public static final int game_loading_5 = 0x7f030004;
		public static final int game_loading_6 = 0x7f030005;
		public static final int game_loading_7 = 0x7f030006;
		public static final int game_loading_8 = 0x7f030007;

		public static final int ic_launcher = 0x7f030008;
		public static final int progress_round = 0x7f030009;
	}

	public static final class layout {
		public static final int activity_main = 0x7f050000;
		public static final int game_progressdialog = 0x7f050001;
		public static final int mainactivitylayout = 0x7f050002;
	}

	public static final class id {
		public static final int bt_init = 0x7f040000;
		public static final int bt_vedio = 0x7f040001;
		public static final int init = 0x7f040003;
		public static final int loadingImageView = 0x7f040004;
		public static final int id_tv_loadingmsg = 0x7f040002;
		public static final int media = 0x7f040005;
		public static final int screen = 0x7f040006;
	}

	public static final class string {
		public static final int app_name = 0x7f060001;
		public static final int action_settings = 0x7f060000;
		public static final int hello_world = 0x7f060002;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f070000;
		public static final int AppTheme = 0x7f070001;
		/** 自定义对话框样式 */
		public static final int CustomDialog = 0x7f070002;
		/** 自定义进度框样式 */
		public static final int CustomProgressDialog = 0x7f070003;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f020000;
		public static final int activity_vertical_margin = 0x7f020001;
	}

	public static final class color {
		public static final int colorAccent = 0x7f010000;
		public static final int colorPrimary = 0x7f010001;
		public static final int colorPrimaryDark = 0x7f010002;
	}
}
