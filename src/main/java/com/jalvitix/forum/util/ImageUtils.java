/*
 * Path and size helpers for images. Two methods map a remote URL to a local file under the
 * PathUtil image directory by its last path segment, and one escapes '#'. getScale fits a
 * picture's width and height into bounds derived from the AppConfig screen size and returns them
 * as "width#height".
 */
package com.jalvitix.forum.util;

import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;
import com.jalvitix.forum.common.AppConfig;

public class ImageUtils {

	/**
	 * 获取图片存放路劲
	 * @param remoteUrl 图片地址
	 */
	public static String getImagePath(String remoteUrl) {
		// Takes everything after the last '/', so .../a/b.jpg yields b.jpg; a string with no '/'
		// is used whole.
		String imageName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());
		String path = PathUtil.getInstance().getImagePath() + "/" + imageName;
		EMLog.d("msg", "image path:" + path);
		return path;

	}

	/**
	 * 获取图片缩略图路劲
	 * @param thumbRemoteUrl 图片地址
	 */
	public static String getThumbnailImagePath(String thumbRemoteUrl) {
		String thumbImageName = thumbRemoteUrl.substring(thumbRemoteUrl.lastIndexOf("/") + 1, thumbRemoteUrl.length());
		// The "th" prefix keeps a thumbnail from overwriting the full image of the same name in
		// the same directory.
		String path = PathUtil.getInstance().getImagePath() + "/" + "th" + thumbImageName;
		EMLog.d("msg", "thum image path:" + path);
		return path;
	}
	
	/**
	 * 处理路径(把＃进行转码)
	 * @param url
	 */
	public static String relpaceJING(String url) {
		String replaceUrl = url.replace("#", "%23");
		return replaceUrl;
	}
	/**
	 * 图片缩放处理
	 * @param iewidth 控件的宽
	 * @param ieheight 控件的高
	 * @return "宽#高"
	 */
	public static String getScale(float iewidth,float ieheight) {
		float scale = 1f * iewidth / ieheight;
		// Bounds: width at most 2/3 of the screen width, height at most 1/3 of the screen height,
		// and both at least a quarter of the screen width. A 1080x1920 screen gives 720, 640 and
		// 270.
		int screenwidth =   AppConfig.SCREENWIDTH*2/3;
		int screenheight =  AppConfig.SCREENHEIGHT/3;
		int minwidth = AppConfig.SCREENWIDTH/4;
		int minheight =  minwidth;
		LogUtils.e("getScale", "screenwidth==>"+screenwidth+"==screenheight==>"+screenheight+"==minwidth==>"+minwidth+"==minheight==>"+minheight);
		
		// Only the first matching branch runs, with height checked before width; the other side
		// follows the aspect ratio and is then clamped. With the bounds above, 400x800 becomes
		// 320x640, while 500x300 matches no branch and is returned unchanged.
		if (ieheight >= screenheight) {
			ieheight = screenheight;
			iewidth = ieheight * scale;
			if (iewidth > screenwidth) {
				iewidth = screenwidth;
			}else if (iewidth < minwidth) {
				iewidth = minwidth;
			}
		} else if (ieheight <= minheight) {
			ieheight = minheight;
			iewidth = ieheight * scale;
			if (iewidth > screenwidth) {
				iewidth = screenwidth;
			}else if (iewidth < minwidth) {
				iewidth = minwidth;
			}
		} else if (iewidth >= screenwidth) {
			iewidth = screenwidth;
			ieheight = iewidth / scale;
			if (ieheight > screenheight) {
				ieheight = screenheight;
			}else if (ieheight < minheight) {
				ieheight = minheight;
			}
		} else if (iewidth <= minwidth) {
			iewidth = minwidth;
			ieheight = iewidth / scale;
			if (ieheight > screenheight) {
				ieheight = screenheight;
			}else if (ieheight < minheight) {
				ieheight = minheight;
			}
		}
		
		LogUtils.e("getScale", "width==>"+iewidth+"==>height==>"+ieheight);
		// Fractions are truncated by the int casts.
		return (int)iewidth+"#"+(int)ieheight;
	}
}
