package com.jalvitix.forum.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.common.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * 通用工具：配置读取、屏幕尺寸、设备标识、网络类型等
 */
public class Utils {

	/**
	 * 读取 res/values 中的配置字符串
	 */
	public static String getStringFromConfig(int resId) {
		return MyApplication.getInstance().getResources().getString(resId);
	}

	/**
	 * 读取 res/values 中的配置开关，值为 "true"（不区分大小写）时为 true
	 */
	public static boolean getBooleanFromConfig(int resId) {
		return Boolean.valueOf(getStringFromConfig(resId).trim());
	}

	public static int screenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int screenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 是否同一天（本地时区）
	 */
	public static boolean isTheSameDay(long millis1, long millis2) {
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(millis1);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(millis2);
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * 设备标识：能读到电话设备号时用设备号，否则用 ANDROID_ID，都没有时为15个0
	 */
	public static String getDeviceId() {
		Context context = MyApplication.getInstance();
		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				deviceId = tm.getDeviceId();
			}
		} catch (Exception e) {
			// 无权限或系统不再提供设备号
		}
		if (StringUtils.isEmpty(deviceId)) {
			try {
				deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				deviceId = null;
			}
		}
		return StringUtils.isEmpty(deviceId) ? "000000000000000" : deviceId;
	}

	/**
	 * 设备标识的数值形式：取其中的数字；没有数字时取其哈希值
	 */
	public static long getImei() {
		String deviceId = getDeviceId();
		String digits = deviceId.replaceAll("[^0-9]", "");
		if (digits.length() > 18) {
			digits = digits.substring(digits.length() - 18);
		}
		if (digits.length() == 0) {
			return deviceId.hashCode();
		}
		return Long.parseLong(digits);
	}

	/**
	 * 是否为3G及以上的快速移动网络
	 */
	public static boolean isFastMobileNetwork(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return false;
		}
		int type;
		try {
			type = tm.getNetworkType();
		} catch (Exception e) {
			return false;
		}
		switch (type) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				return false;
			default:
				return true;
		}
	}

	/**
	 * 把图片存为 AppConfig.SAVE_PATH 下的 name.jpg，返回文件路径；失败返回空串
	 */
	public static String saveBitmap(String name, Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		File dir = new File(AppConfig.SAVE_PATH);
		if (!dir.exists() && !dir.mkdirs()) {
			return "";
		}
		File file = new File(dir, name + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 启动另一个应用的启动页；未安装时抛出异常
	 */
	public static void startOtherApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			throw new IllegalArgumentException("app not installed: " + packageName);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
