package com.jalvitix.forum.util;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * 用户名：1到15位，中文、字母、数字或下划线
	 */
	private static final Pattern USERNAME_PATTERN = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]{1,15}$");

	/**
	 * 密码：6到20位，不含空白字符
	 */
	private static final Pattern PASSWORD_PATTERN = Pattern.compile("^\\S{6,20}$");

	/**
	 * null、空串或只有空白都算空；字符串 "null" 也算空（常见于 "" + null 拼出的值）
	 */
	public static boolean isEmpty(String str) {
		if (str == null) {
			return true;
		}
		String s = str.trim();
		return s.length() == 0 || "null".equalsIgnoreCase(s);
	}

	/**
	 * 全角转半角：全角空格变为普通空格，其余全角字符（！到～）变为对应的半角字符。长度不变，
	 * 所以在转换后的文本上算出的位置可以直接用于Span
	 */
	public static String ToDBC(String input) {
		if (input == null) {
			return "";
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	/**
	 * 用户名格式是否正确
	 */
	public static boolean isUsernameFormat(String username) {
		return username != null && USERNAME_PATTERN.matcher(username).matches();
	}

	/**
	 * 密码格式是否正确
	 */
	public static boolean isPasswordFormat(String password) {
		return password != null && PASSWORD_PATTERN.matcher(password).matches();
	}
}
