/*
 * Formats parts of a millisecond timestamp using the device's default time zone and calendar.
 */
package com.jalvitix.forum.util;

import java.util.Calendar;

/**
 * 日期工具，参数都是毫秒时间戳
 */
public class DateUtil {

	private static final String[] CHINESE_MONTHS = {"一月", "二月", "三月", "四月", "五月", "六月",
			"七月", "八月", "九月", "十月", "十一月", "十二月"};

	/**
	 * 某月的第几天，两位数，如 "05"
	 */
	public static String getDay(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Zero-pads the day, so 5 becomes "05" and 23 stays "23".
		return day < 10 ? "0" + day : "" + day;
	}

	/**
	 * 中文月份，如 "五月"
	 */
	public static String getChineseMonth(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		// Calendar.MONTH is zero-based, so January is 0 and maps directly to the first entry.
		return CHINESE_MONTHS[calendar.get(Calendar.MONTH)];
	}
}
