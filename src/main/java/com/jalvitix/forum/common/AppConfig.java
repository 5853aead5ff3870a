/*
 * Holds app-wide constants, most read once from string resources, device properties or screen
 * metrics when the class is first loaded. Each initializer that calls MyApplication.getInstance()
 * runs at that moment, so the class must not be touched before the application instance exists.
 * Storage paths chain from the external storage root through the app name. The user-agent strings
 * and the token are built from the same resource and device values, and none of them change after
 * loading.
 */
package com.jalvitix.forum.common;

import android.os.Environment;

import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.util.MD5;
import com.jalvitix.forum.util.Utils;

import java.io.File;

public class AppConfig {

	public static final int IMAGE_MAXKB = 500;

	public static final String APP_NAME = MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin);

	public static final String QI_NIU_BUCKET = MyApplication.getInstance().getResources().getString(R.string.qiniu_bucket);

	/**
	 * Same prefix as USERAGENT but without the device model, brand and SDK level appended.
	 */
	public static final String USERAGENT_NO_BUILD = "QianFan;" + APP_NAME + ";Android;Mozilla/5.0;AppleWebkit/533.1;";

	/**
	 * The device part is comma-joined, so the string ends like "...533.1;" + model + "," + brand +
	 * "," + SDK_INT, for example "...;ModelX,BrandY,30".
	 */
	public static final String USERAGENT = "QianFan;" + APP_NAME + ";Android;Mozilla/5.0;AppleWebkit/533.1;"
			+ android.os.Build.MODEL + "," + android.os.Build.BRAND + "," + android.os.Build.VERSION.SDK_INT;

	public static final String VERSIONNAME = MyApplication.getInstance().getResources().getString(R.string.versionName);

	public static final String VERSIOCODE = MyApplication.getInstance().getResources().getString(R.string.versionCode);
	/**
	 * An MD5 of version name, product, network type and device id joined with no separator,
	 * computed once, so a later change of network type leaves it unchanged.
	 */
	public static final String TOKEN = new MD5().getCode(VERSIONNAME + android.os.Build.PRODUCT
			+ MyApplication.getNetworkType() + MyApplication.getDeviceId_2());

	/**
	 * Inline HTML text with a trailing newline, not read from resources.
	 */
	public static final String REGIST_MIAN_ZHE = "<p>   当您申请用户时，表示您已经同意遵守本规章。 欢迎您加入本站点参加交流和讨论，本站点为公共论坛，为维护网上公共秩序和社会稳定，请您自觉遵守以下条款：</p><p><b>一、</b>不得利用本站危害国家安全、泄露国家秘密，不得侵犯国家社会集体的和公民的合法权益，不得利用本站制作、复制和传播下列信息：<br>　（一）煽动抗拒、破坏宪法和法律、行政法规实施的；<br>　（二）煽动颠覆国家政权，推翻社会主义制度的；<br>　（三）煽动分裂国家、破坏国家统一的；<br>　（四）煽动民族仇恨、民族歧视，破坏民族团结的；<br>　（五）捏造或者歪曲事实，散布谣言，扰乱社会秩序的；<br>　（六）宣扬封建迷信、淫秽、色情、赌博、暴力、凶杀、恐怖、教唆犯罪的；<br>　（七）公然侮辱他人或者捏造事实诽谤他人的，或者进行其他恶意攻击的；<br>　（八）损害国家机关信誉的；<br>　（九）其他违反宪法和法律行政法规的；<br>　（十）进行商业广告行为的。<br></p><p>二、互相尊重，对自己的言论和行为负责。</p><p>三、禁止在申请用户时使用相关本站的词汇，或是带有侮辱、毁谤、造谣类的或是有其含义的各种语言进行注册用户，否则我们会将其删除。四、禁止以任何方式对本站进行各种破坏行为。五、如果您有违反国家相关法律法规的行为，本站概不负责，您的登录论坛信息均被记录无疑，必要时，我们会向相关的国家管理部门提供此类信息。</p>\n";

	public static final String APP_TIAOKUAN_STRING = MyApplication.getInstance().getResources().getString(R.string.tiaokuan);

	/**
	 * Captured at class load; later size or orientation changes are not reflected.
	 */
	public static final int SCREENWIDTH = Utils.screenWidth(MyApplication.getInstance());
	public static final int SCREENHEIGHT = Utils.screenHeight(MyApplication.getInstance());
	/**
	 * 获取Sd路径
	 */
	public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * With app name "demo" this is root + "/demo/", so SAVE_PATH becomes root + "/demo/images"
	 * with no trailing separator while TEMP ends with one.
	 */
	public static final String APP_FOLDER = SDCARD_PATH + File.separator + APP_NAME + File.separator;

	public static final String SAVE_PATH = APP_FOLDER + "images";

	public static final String TEMP = APP_FOLDER + "temp" + File.separator;

	/**
	 * Reads app_name_pinyin again rather than using APP_NAME; the result is TEMP + name +
	 * "_face.jpg", for example ".../demo/temp/demo_face.jpg".
	 */
	public static final String PERSON_AVATAR_IMAGE_PATH = TEMP
			+ MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin) + "_face.jpg";

}
