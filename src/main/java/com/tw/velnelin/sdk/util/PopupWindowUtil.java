/*
 * Shows a floating user-center icon in its own window, added through WindowManager, but only while
 * the user is logged in. The icon can be dragged. When it is released it snaps to the nearer side
 * of the screen, and a tap toggles one of two text links that open the user-center web page with a
 * signed URL. Every touch-up schedules a fade after 3 seconds. A sequence number in msgNum makes
 * sure only the newest scheduled fade runs. One shared instance is kept and is rebuilt when the
 * activity it holds has been destroyed.
 */
package com.tw.velnelin.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.tw.velnelin.sdk.TwPaySetting;
import com.tw.velnelin.sdk.net.HttpUrl;
import com.tw.velnelin.sdk.tool.DigestUtil;
import com.tw.velnelin.sdk.tool.Resource;
import com.tw.velnelin.sdk.tool.Tools;
import com.tw.velnelin.sdk.ui.WebActivity;

/**
 * @description 用户中心浮窗
 */
public class PopupWindowUtil {
	/**
	 * Shared instance. It is replaced when its context is reported as a destroyed activity, and
	 * the replacement starts with all state reset.
	 */
	private static PopupWindowUtil popupWindowUtil;
	/*
	 * WindowManager：系统窗口管理类 WindowManager.LayoutParams：窗口的属性
	 */
	private View mView = null;
	private WindowManager mWindowManager = null;
	private WindowManager.LayoutParams wmParams = null;
	private Context context = null;

	/**
	 * Guards addView and removeView so the view is never added twice or removed when it is not
	 * attached.
	 */
	private Boolean isShown = false;// 悬浮窗是否显示
	private float mTouchX;
	private float mTouchY;
	private float x;
	private float y;
	private float mStartX;
	private float mStartY;
	private TextView userCenterTxt1;
	private TextView userCenterTxt2;
	private ImageView popupImg;
	/**
	 * isOpen is true while a link text is showing, and dragging is ignored during that time.
	 * isHide is true after the icon has faded.
	 */
	private boolean isOpen = false;
	private boolean isHide = false;

	/**
	 * Sequence number for fade messages. Each touch-up increments it and tags its delayed message
	 * with the new value.
	 */
	private int msgNum = 0;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A message fades the icon only if its what still equals msgNum. For example, releases
			// tagged 2 and then 3 leave msgNum at 3, so message 2 is ignored when it arrives and
			// only message 3 fades the icon.
			if (!isHide && !isOpen && msgNum == msg.what) {
				hidePopupViewAnim();
				isHide = true;
			}
		}
	};

	public PopupWindowUtil(Context context) {
		this.context = context;
	}

	public static PopupWindowUtil getPopupWindowUtil(Context context) {
		// Returns the same object across calls, so the window state and the cached view persist
		// between screens using the same activity.
		if (popupWindowUtil == null || Tools.isDestroyedActivity(popupWindowUtil.context)) {
			popupWindowUtil = new PopupWindowUtil(context);
		}
		return popupWindowUtil;
	}

	/**
	 * 显示弹出框
	 */
	public void showPopupWindow() {
		// Nothing is shown if the user is not logged in, and the view is never added a second
		// time.
		if (isShown) {
			return;
		}
		if (!Tools.getLogined(context)) {
			return;
		}
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		// 默认配置mParams
		if (wmParams == null) {
			wmParams = new LayoutParams();
			wmParams.type = LayoutParams.LAST_APPLICATION_WINDOW;// 设置window
																			// type
			wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
					| LayoutParams.FLAG_NOT_TOUCH_MODAL
					| LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| LayoutParams.FLAG_FULLSCREEN;
			wmParams.format = PixelFormat.TRANSLUCENT; // 透明
			wmParams.width = LayoutParams.WRAP_CONTENT;
			wmParams.height = LayoutParams.WRAP_CONTENT;
			// With vertical CENTER gravity, wmParams.y is an offset from the middle of the screen,
			// which is why updateViewPosition subtracts half the display height.
			wmParams.gravity = Gravity.LEFT | Gravity.CENTER;
		}

		if (mView == null) {
			mView = setUpView();
		}
		
		// The view is created once and reused on later shows. The first fade message is tagged 0,
		// so it matches only while msgNum is still 0.
		mWindowManager.addView(mView, wmParams);
		isShown = true;
		handler.sendEmptyMessageDelayed(0, 3 * 1000);
	}

	/**
	 * 隐藏悬浮窗
	 */
	public void hidePopupWindow() {
		if (isShown && mView != null) {
			// mView is kept after removal so the next showPopupWindow can attach it again.
			mWindowManager.removeView(mView);
			isShown = false;
		}
	}

	/**
	 * 初始化窗口
	 */
	private View setUpView() {
		View view = LayoutInflater.from(context).inflate(Resource
				.getLayout(context, "popup_view"), null);
		userCenterTxt1 = (TextView) view.findViewById(Resource.getId(context,
				"userCenterTxt1"));
		userCenterTxt1.setOnClickListener(clickListener);
		userCenterTxt2 = (TextView) view.findViewById(Resource.getId(context,
				"userCenterTxt2"));
		userCenterTxt2.setOnClickListener(clickListener);
		popupImg = (ImageView) view.findViewById(Resource.getId(context,
				"popupImg"));

		popupImg.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				// 获取相对屏幕的坐标，即以屏幕左上角为原点
				x = event.getRawX();
				y = event.getRawY();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: // 按下事件，记录按下时手指在悬浮窗的XY坐标值
					// 更改窗口透明性
					if (isHide) {
						showPopupView();
						isHide = false;
					}
					mTouchX = event.getX();
					mTouchY = event.getY();

					mStartX = x;
					mStartY = y;
					break;
				case MotionEvent.ACTION_UP: // 抬起按钮
					// A release more than 5 pixels from the press point on either axis counts as a
					// drag. Anything closer is treated as a tap on the icon and goes to
					// clickListener.
					if (Math.abs(x - mStartX) > 5 || Math.abs(y - mStartY) > 5) {
						// 移动窗口到屏幕边界
						getActionUpX();
						updateViewPosition();
						mTouchX = mTouchY = 0;
					} else {
						clickListener.onClick(view);
					}

					// 设置透明定时任务
					msgNum++;
					handler.sendEmptyMessageDelayed(msgNum, 3 * 1000);
					break;
				case MotionEvent.ACTION_MOVE: // 拖动事件
					updateViewPosition();
					break;
				}
				return true;
			}
		});
		return view;
	}

	/**
	 * 更新窗口位置
	 */
	private void updateViewPosition() {
		if (!isOpen) {
			// Places the point that was touched inside the icon under the finger. For example,
			// with a 1920-pixel display, a 100-pixel view, raw y 960 and touch y 50: 960-50-960+50
			// = 0, which is vertical center.
			wmParams.x = (int) (x - mTouchX);
			wmParams.y = (int) (y - mTouchY - mWindowManager.getDefaultDisplay()
					.getHeight()
					/ 2 + mView.getHeight() / 2);
			mWindowManager.updateViewLayout(mView, wmParams);
		}
	}

	/**
	 * 将窗口位置设到屏幕较近的一侧
	 */
	private void getActionUpX() {
		int width = mWindowManager.getDefaultDisplay().getWidth();
		// Snaps to an edge. On a 1080-wide display a release at x 700 is past 540, so x becomes
		// 1080. A release at 400 sets x to 0.
		if (x > width / 2) {
			x = width;
		} else {
			x = 0;
		}
	}

	/**
	 * @description 隐藏图标
	 */
	private void hidePopupViewAnim() {
		AnimationSet mAnimationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.3f);
		alphaAnimation.setDuration(3 * 1000);
		mAnimationSet.addAnimation(alphaAnimation);
		popupImg.startAnimation(mAnimationSet);
		alphaAnimation.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				// The alpha animation does not keep its final value once it ends, so the view
				// alpha is set to 0.3 to hold the faded look.
				popupImg.setAlpha(0.3f);

			}
		});

	}

	/**
	 * @description 显示图标
	 */
	private void showPopupView() {
		popupImg.setAlpha(1f);
	}

	/**
	 * 打开popup 选项
	 */
	private void openPopupView() {
		if (isOpen) {
			userCenterTxt1.setVisibility(View.GONE);
			userCenterTxt2.setVisibility(View.GONE);
			isOpen = false;
		} else {
			int width = mWindowManager.getDefaultDisplay().getWidth();
			// x holds the raw position of the last touch. When the icon is on the left half,
			// userCenterTxt2 is shown, otherwise userCenterTxt1. A second tap hides both texts.
			if (x < width / 2) {
				userCenterTxt2.setVisibility(View.VISIBLE);
			} else {
				userCenterTxt1.setVisibility(View.VISIBLE);
			}
			isOpen = true;
		}
	}

	private OnClickListener clickListener = new OnClickListener() {
		public void onClick(View view) {
			// Either link opens WebActivity with the user-center title and URL. A direct tap on
			// the icon toggles the links instead.
			if (view == userCenterTxt1 || view == userCenterTxt2) {
				Intent mIntent = new Intent(context, WebActivity.class);
				mIntent.putExtra("webTitle",Resource.getString(context, "userCenter"));
				mIntent.putExtra("webUrl", getUserCenterUrl());
				
				context.startActivity(mIntent);
			} else if (view.getId() == Resource.getId(context, "popupImg")) {
				openPopupView();
			}
		}
	};
	
	private String getUserCenterUrl(){
		StringBuffer stringBuffer = new StringBuffer(HttpUrl.web_url);
		// The signature is the digest of appId, token and appKey joined in that order. appId,
		// token and userId are appended to the query string as raw values.
		String md5 = DigestUtil.encodeByMD5(TwPaySetting.appId+Tools.getLoginUserBean(context).token+TwPaySetting.appKey);
		stringBuffer.append("/sdk-api/user/openUserCenter")
			.append("?appId=").append(TwPaySetting.appId)
			.append("&token=").append(Tools.getLoginUserBean(context).token)
			.append("&userId=").append(Tools.getLoginUserBean(context).userId)
			.append("&md5=").append(md5);
		return stringBuffer.toString();
	}

}
