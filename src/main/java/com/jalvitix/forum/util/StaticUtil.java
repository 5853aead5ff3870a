package com.jalvitix.forum.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * 公共常量
 */
public class StaticUtil {

	/**
	 * 图片加载前的占位底色，随机取用
	 */
	public static final Drawable[] ChangeColorsDrawable = {
			new ColorDrawable(0xFFF1D5C9),
			new ColorDrawable(0xFFD6E4F0),
			new ColorDrawable(0xFFE3EDD5),
			new ColorDrawable(0xFFF5E6C8),
			new ColorDrawable(0xFFE6D9EE),
			new ColorDrawable(0xFFD3ECEA),
			new ColorDrawable(0xFFEEDAD9),
	};

	/**
	 * 话题页
	 */
	public static class PaiTag {
		/**
		 * 话题页“最赞”页的Fragment标签
		 */
		public static final String PAI_TOPIC_HOTFRAGMENT_TAG = "pai_topic_hotfragment";
		/**
		 * 话题页“最新”页的Fragment标签
		 */
		public static final String PAI_TOPIC_NEWFRAGMENT_TAG = "pai_topic_newfragment";
	}
}
