package com.jalvitix.forum.util;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.qianfan.DisplayRules;
import com.jalvitix.forum.emoji.model.Emojicon;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文本中的表情文本（如 "[s:1]"）替换为表情图片
 */
public class SmileUtils {

	private static final Pattern EMOJI_PATTERN = Pattern.compile("\\[s:[0-9]+\\]");

	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(text == null ? "" : text);
		addSmiles(context, spannable);
		return spannable;
	}

	/**
	 * 为文本中每个已知的表情加上图片；返回是否有替换
	 */
	public static boolean addSmiles(Context context, Spannable spannable) {
		boolean hasChanges = false;
		Matcher matcher = EMOJI_PATTERN.matcher(spannable);
		while (matcher.find()) {
			Emojicon emojicon = DisplayRules.getEmojiFromName(matcher.group());
			if (emojicon == null) {
				continue;
			}
			boolean set = true;
			for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
				if (spannable.getSpanStart(span) >= matcher.start() && spannable.getSpanEnd(span) <= matcher.end()) {
					spannable.removeSpan(span);
				} else {
					set = false;
					break;
				}
			}
			if (set) {
				hasChanges = true;
				spannable.setSpan(new ImageSpan(context, emojicon.getResId()), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return hasChanges;
	}
}
