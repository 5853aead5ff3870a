package com.jalvitix.forum.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.api.LoginApi;
import com.jalvitix.forum.event.webview.oldwebview.Webview_ThirdWebLoginEvent;

import java.util.HashMap;

/**
 * 第三方登录（QQ、微博、微信）：向平台授权并取用户信息，成功后发出 Webview_ThirdWebLoginEvent
 * （与网页授权登录同一个事件），由登录页拿 openid 去自己的服务器换取登录。
 */
public class ThirdPlatLogin implements PlatformActionListener {

	private final String platName;
	private final Context context;
	private final boolean disableSSO;
	private final Activity activity;

	/**
	 * @param platName   平台名，如 QZone.NAME、SinaWeibo.NAME、Wechat.NAME
	 * @param disableSSO true 时不使用平台客户端授权
	 * @param activity   发起登录的页面，结果在它的主线程上发出
	 */
	public ThirdPlatLogin(String platName, Context context, boolean disableSSO, Activity activity) {
		this.platName = platName;
		this.context = context;
		this.disableSSO = disableSSO;
		this.activity = activity;
	}

	/**
	 * 发起授权并获取用户信息
	 */
	public void thirdPlatLogin() {
		ShareSDK.initSDK(context);
		Platform platform = ShareSDK.getPlatform(context, platName);
		if (platform == null) {
			Toast.makeText(context, "不支持的登录方式", Toast.LENGTH_SHORT).show();
			return;
		}
		// 每次都重新授权，拿到当前帐号
		if (platform.isAuthValid()) {
			platform.removeAccount(true);
		}
		platform.SSOSetting(disableSSO);
		platform.setPlatformActionListener(this);
		platform.showUser(null);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		final String openId = platform.getDb().getUserId();
		String unionId = res == null ? null : (res.get("unionid") == null ? null : String.valueOf(res.get("unionid")));
		if (StringUtils.isEmpty(unionId)) {
			unionId = platform.getDb().get("unionid");
		}
		final String finalUnionId = StringUtils.isEmpty(unionId) ? "" : unionId;
		final String username = platform.getDb().getUserName();
		final String platType = getPlatType(platform.getName());
		LogUtils.e("ThirdPlatLogin", "onComplete: type=" + platType + "; openid=" + openId + "; unionid=" + finalUnionId);
		if (StringUtils.isEmpty(openId)) {
			showToast("授权失败");
			return;
		}
		runOnUi(new Runnable() {
			@Override
			public void run() {
				MyApplication.getBus().post(new Webview_ThirdWebLoginEvent(platType, openId, finalUnionId, username));
			}
		});
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		LogUtils.e("ThirdPlatLogin", "onError: " + throwable);
		showToast("授权失败");
	}

	@Override
	public void onCancel(Platform platform, int action) {
		LogUtils.e("ThirdPlatLogin", "onCancel");
		showToast("取消授权");
	}

	/**
	 * 平台名对应服务器的第三方类型
	 */
	private static String getPlatType(String platformName) {
		if (SinaWeibo.NAME.equals(platformName)) {
			return LoginApi.PLAT_TYPE_WEIBO;
		} else if (Wechat.NAME.equals(platformName)) {
			return LoginApi.PLAT_TYPE_WECHAT;
		} else if (QZone.NAME.equals(platformName)) {
			return LoginApi.PLAT_TYPE_QQ;
		}
		return "" + platformName;
	}

	private void showToast(final String text) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void runOnUi(Runnable runnable) {
		if (activity != null) {
			activity.runOnUiThread(runnable);
		} else {
			runnable.run();
		}
	}
}
