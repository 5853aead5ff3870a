/*
 * Picks a directory and a name for a camera capture file; it creates only the directory, not the
 * file.
 */
package com.jalvitix.forum.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 为拍照创建一个临时图片文件：有外部存储时放在应用的外部图片目录，否则放在缓存目录
	 */
	public static File createTmpFile(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		}
		// This also covers mounted storage whose external pictures directory came back null.
		if (dir == null) {
			dir = context.getCacheDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The name has second precision, so two calls within the same second return the same path.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
		return new File(dir, "multi_image_" + timeStamp + ".jpg");
	}
}
