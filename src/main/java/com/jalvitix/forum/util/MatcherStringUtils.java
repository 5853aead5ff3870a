/*
 * Turns forum text into styled, clickable text by scanning it with one regex that alternates topic
 * tags (#...#), emoji codes ([s:N]) and web URLs, and it tells each match's kind by its first
 * characters. Topics become spans that open PaiTagActivity, emoji codes are replaced by
 * ImageSpans, and http/ftp URLs become spans that open WebviewActivity. The two reply methods work
 * on the TextView's own text: they make user names before marker strings clickable through
 * ReplyClickSpan and set the text back with the markers cut out. Whenever any match exists,
 * LinkMovementMethodOverride is installed as the view's touch listener so taps reach the spans.
 */
package com.jalvitix.forum.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qianfan.DisplayRules;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.My.PersonHomeActivity;
import com.jalvitix.forum.activity.Pai.PaiTagActivity;
import com.jalvitix.forum.activity.WebviewActivity;
import com.jalvitix.forum.emoji.model.Emojicon;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 利用Spannable对话题、表情、网址进行渲染
 */
public class MatcherStringUtils {
	// 表情标识正则表达式
	private static final String REGEX_EMOJI = "\\[s:([0-9]+)\\]";
	// 话题 分为#和#号之间
	private static final String REGEX_TOPIC = "#[^#]+#";
	// 网址正则
	private static final String REGEX_HTML = Patterns.WEB_URL.toString();

	/**
	 * @Summary: 获取spannableString 显示千帆内容(正常字体)
	 * @param tv
	 * @param context
	 * @param text
	 */
	public static SpannableString getQianFanContent(Context context, TextView tv, String text) {

		// Topic comes first in the alternation, so where a topic and another pattern start at the
		// same place the topic wins. The branches below recognise each match by its prefix rather
		// than by group number.
		String regex = "(" + REGEX_TOPIC + ")|(" + REGEX_EMOJI + ")|(" + REGEX_HTML + ")";
		// The appended space makes the string one character longer than text. All span offsets are
		// positions in this converted string.
		SpannableString spanString = new SpannableString(StringUtils.ToDBC(text + " "));
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(spanString);
		if (matcher.find() && tv != null) {
			tv.setOnTouchListener(new LinkMovementMethodOverride());
			// The probe find() moved the matcher forward; reset makes the loop start again at
			// offset 0 so the first match is not skipped.
			matcher.reset();
		}
		while (matcher.find()) {
			if (matcher.group().startsWith("#")) { // 话题
				final int start = matcher.start();
				
				final String url = matcher.group();
				ClickableSpan tsCS = new QFClickableSpan(context) {

					@Override
					public void onClick(View arg0) {

						Intent intent = new Intent(context, PaiTagActivity.class);
						intent.putExtra("tag_id", "");
						// The tag name passed on includes both '#' characters, and the tag id is
						// empty.
						intent.putExtra("tag_name", "" + url);
						context.startActivity(intent);
					}
				};
				// Only topics 4 to 64 characters long, counting both '#', get a span: "#ab#"
				// qualifies, while "#a#" stays plain.
				if (url!=null && url.length() >3 && url.length()<65) {
					spanString.setSpan(tsCS, start, start + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				
			}
			if (matcher.group().startsWith("[")) { // 表情图标
				final int start = matcher.start();
				String url = matcher.group();
				// Codes that DisplayRules does not know, or whose bitmap fails to decode, stay as
				// plain text.
				Emojicon emojicon = DisplayRules.getEmojiFromName(url);
				if (emojicon != null) {
					int retId = emojicon.getResId();
					Bitmap grinBitmap = BitmapFactory.decodeResource(context.getResources(), retId);
					if (grinBitmap != null) {
						// When a TextView is given, emoji bitmaps are scaled to a square the size of
						// the text so they sit in the line like a glyph.
						if (tv != null) {
							int textTs = (int) tv.getTextSize();
							grinBitmap = Bitmap.createScaledBitmap(grinBitmap, textTs, textTs, true);
						}
						ImageSpan imageSpan = new ImageSpan(context, grinBitmap, ImageSpan.ALIGN_BASELINE);
						spanString.setSpan(imageSpan, start, start + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}

			}
			// Patterns.WEB_URL also matches host names written without a scheme. Those fail these
			// prefix tests and get no span.
			if (matcher.group().startsWith("http") || matcher.group().startsWith("ftp") || matcher.group().startsWith("https")) { // 网址
				final int start = matcher.start();
				final String url = matcher.group();
				ClickableSpan tsCS = new QFClickableSpan(context) {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context, WebviewActivity.class);
						intent.putExtra("url", "" + url);
						context.startActivity(intent);
					}
				};
				spanString.setSpan(tsCS, start, start + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		return spanString;
	}

	/**
	 * 获取 spannableString 显示千帆内容(正常字体)
	 * @param context
	 * @param tv
	 * @param text
	 */
	public static SpannableString getQianFanContentEtidText(Context context, EditText tv, String text) {

		String regex = "(" + REGEX_TOPIC + ")|(" + REGEX_EMOJI + ")|(" + REGEX_HTML + ")";
		// Unlike getQianFanContent, no space is appended here. tv must not be null, because it is
		// used without a check for the listener and the emoji size.
		SpannableString spanString = new SpannableString(StringUtils.ToDBC(text + ""));
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(spanString);
		if (matcher.find()) {
			tv.setOnTouchListener(new LinkMovementMethodOverride());
			matcher.reset();
		}
		while (matcher.find()) {
			if (matcher.group().startsWith("#")) { // 话题
				final int start = matcher.start();
				final String url = matcher.group();

				if (url!=null && url.length() >3 && url.length()<65) {
					// In the edit field a topic is only coloured, not made clickable.
					spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_3d8ec1)), start, start + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			
			if (matcher.group().startsWith("[")) { // 表情图标
				final int start = matcher.start();
				String url = matcher.group();
				Emojicon emojicon = DisplayRules.getEmojiFromName(url);
				if (emojicon != null) {
					int retId = emojicon.getResId();
					Bitmap grinBitmap = BitmapFactory.decodeResource(context.getResources(), retId);
					if (grinBitmap != null) {
						int textTs = (int) tv.getTextSize();
						grinBitmap = Bitmap.createScaledBitmap(grinBitmap, textTs, textTs, true);
						ImageSpan imageSpan = new ImageSpan(context, grinBitmap, ImageSpan.ALIGN_BASELINE);
						spanString.setSpan(imageSpan, start, start + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}

			}
			if (matcher.group().startsWith("http") || matcher.group().startsWith("ftp") || matcher.group().startsWith("https")) { // 网址
				final int start = matcher.start();
				final String url = matcher.group();
				ClickableSpan tsCS = new QFClickableSpan(context) {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context, WebviewActivity.class);
						intent.putExtra("url", "" + url);
						context.startActivity(intent);
					}
				};
				if (url != null) {
					spanString.setSpan(tsCS, start, start + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

			}
		}

		return spanString;
	}

	/**
	 * To overcome a bug in TextView which consumes touch event if clickable span is not under touch put this method to
	 * your OnTouchListener
	 */
	public static class LinkMovementMethodOverride implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			TextView widget = (TextView) v;
			CharSequence text = widget.getText();
			if (text instanceof Spanned) {
				Spanned buffer = (Spanned) text;
				int action = event.getAction();

				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
					int x = (int) event.getX();
					int y = (int) event.getY();

					// Touch coordinates are made relative to the text by removing padding and
					// adding scroll; the layout then maps them to a line and a character offset.
					x -= widget.getTotalPaddingLeft();
					y -= widget.getTotalPaddingTop();

					x += widget.getScrollX();
					y += widget.getScrollY();

					Layout layout = widget.getLayout();
					int line = layout.getLineForVertical(y);
					int off = layout.getOffsetForHorizontal(line, x);

					ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

					// DOWN and UP over a span are both consumed so the view's own handling does
					// not run. onClick fires only on UP and only for the first span at that
					// offset; touches elsewhere return false.
					if (link.length != 0) {
						if (action == MotionEvent.ACTION_UP) {
							link[0].onClick(widget);
						}
						return true;
					}
				}
			}
			return false;
		}
	}

	/**
	 * Base for the link spans here. Its onClick does nothing and is overridden by anonymous
	 * subclasses, while updateDrawState draws every link in blue_3d8ec1 without underline.
	 */
	static class QFClickableSpan extends ClickableSpan {
		private Context context;

		public QFClickableSpan(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View arg0) {

		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(ContextCompat.getColor(context, R.color.blue_3d8ec1));
			ds.setUnderlineText(false);
		}

	}

	/**************************************** 回复格式 ******************************************************/
	private static final String REGEX_REPLY = ".*:```"; // 赞内部特殊规则
	/**
	 * The greedy .* means each pattern runs from where the match starts up to the last marker on
	 * that line.
	 */
	private static final String REGEX_TO_REPLY_1 = ".*回复~`~"; // 回复别人格式A
	private static final String REGEX_TO_REPLY_2 = ".*:~`~"; // 回复别人格式B
	public final static String REPLY_RULE = "```";
	public final static String REPLY_TO_RULE = "~`~";

	/**
	 * 获取赞评论内容 //支持表情、话题、用户名点击、链接等
	 * @param context
	 * @param tv
	 * @param uid
	 */
	public static void getReplyTextView(Context context, TextView tv, final int uid) {

		String name = "";
		int start = -1;
		String regex = "(" + REGEX_REPLY + ")|(" + REGEX_EMOJI + ")|(" + REGEX_TOPIC + ")|(" + REGEX_HTML + ")";

		// Works on the TextView's current text and writes the result back into it.
		SpannableString spanString = new SpannableString(StringUtils.ToDBC(tv.getText().toString()));
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(spanString);
		if (matcher.find() && tv != null) {
			tv.setOnTouchListener(new LinkMovementMethodOverride());
			matcher.reset();
		}
		while (matcher.find()) {
			// A match ending in the marker is the reply alternative, and its span covers the name
			// without ":```". For "Tom:```nice" the match is "Tom:```" (length 7) at 0, so "Tom"
			// gets the span over 0 to 3.
			if (matcher.group().endsWith(REPLY_RULE)) { // 用户名
				start = matcher.start(1);
				int end = matcher.group().length();
				name = matcher.group(1);
				ClickableSpan tsCS = new ReplyClickSpan(uid, context);
				spanString.setSpan(tsCS, start, start + end - REPLY_RULE.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (matcher.group().startsWith("#")) { // 话题
				final int start1 = matcher.start();
				
				final String url = matcher.group();
				ClickableSpan tsCS = new QFClickableSpan(context) {

					@Override
					public void onClick(View arg0) {

						Intent intent = new Intent(context, PaiTagActivity.class);
						intent.putExtra("tag_id", "");
						intent.putExtra("tag_name", "" + url);
						context.startActivity(intent);
					}
				};
				if (url!=null && url.length() >3 && url.length()<65) {
					spanString.setSpan(tsCS, start1, start1 + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				
			}
			if (matcher.group().startsWith("[")) { // 表情图标
				final int matcher_start = matcher.start();
				String url = matcher.group();
				Emojicon emojicon = DisplayRules.getEmojiFromName(url);
				if (emojicon != null) {
					int retId = emojicon.getResId();
					Bitmap grinBitmap = BitmapFactory.decodeResource(context.getResources(), retId);
					if (grinBitmap != null) {
						int textTs = (int) tv.getTextSize();
						grinBitmap = Bitmap.createScaledBitmap(grinBitmap, textTs, textTs, true);
						ImageSpan imageSpan = new ImageSpan(context, grinBitmap, ImageSpan.ALIGN_BASELINE);
						spanString.setSpan(imageSpan, matcher_start, matcher_start + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}

			}
			if (matcher.group().startsWith("http") || matcher.group().startsWith("ftp") || matcher.group().startsWith("https")) { // 网址
				final int matcher_start = matcher.start();
				final String url = matcher.group();
				ClickableSpan tsCS = new QFClickableSpan(context) {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context, WebviewActivity.class);
						intent.putExtra("url", "" + url);
						context.startActivity(intent);
					}
				};
				spanString.setSpan(tsCS, matcher_start, matcher_start + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// Cuts the marker out while keeping the spans. For "Tom:```nice" it sets 0 to 4 ("Tom:")
		// and appends from 7 ("nice"), giving "Tom:nice" with "Tom" still clickable.
		if (start != -1) {
			tv.setText(spanString.subSequence(0, start + name.length() - REPLY_RULE.length()));
			tv.append(spanString.subSequence(start + name.length(), spanString.length()));
		} else {
			// Without a reply marker the text is set back as a plain string with every backtick
			// removed, so none of the spans built above are applied.
			String text = tv.getText().toString();
			text = text.replace("`", "");
			tv.setText(text);
		}
		tv.append(" ");// 增加一个加载空白
	}

	/**
	 * 获取回复的评论内容 //支持表情、话题、用户名点击、链接等
	 * @param context
	 * @param tv
	 * @param uid
	 * @param replyUid
	 */
	public static void getToReplyTextView(Context context, TextView tv, final int uid, final int replyUid) {
		// 先匹配回复
		int end = -1;
		int end_2 = -1;
		// The "回复" alternative comes first, so at any position it is preferred over the ":" one.
		String regex = "(" + REGEX_TO_REPLY_1 + ")|(" + REGEX_TO_REPLY_2 + ")|(" + REGEX_EMOJI + ")|(" + REGEX_TOPIC + ")|(" + REGEX_HTML + ")";

		SpannableString spanString = new SpannableString(StringUtils.ToDBC(tv.getText().toString()));
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(spanString);
		if (matcher.find() && tv != null) {
			tv.setOnTouchListener(new LinkMovementMethodOverride());
			matcher.reset();
		}
		while (matcher.find()) {//回复~`~   或 xxx:~`~ 匹配
			// The first user name, ahead of "回复~`~", links to uid; the -2 drops the two characters
			// of 回复 along with the marker. For "A回复~`~B:~`~hi" the match is 6 long, so "A" (0 to
			// 1) gets the span.
			if (matcher.group().endsWith("回复" + REPLY_TO_RULE)) {
				int start = matcher.start(1);
				end = matcher.group().length();
				ClickableSpan tsCS = new ReplyClickSpan(uid, context);
				spanString.setSpan(tsCS, start, start + end - REPLY_TO_RULE.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// The second user name, ahead of ":~`~", links to replyUid. In the same example the
			// match "B:~`~" starts at 6 with length 5, so "B" (6 to 7) gets the span.
			if (matcher.group().endsWith(":" + REPLY_TO_RULE)) {
				int start_2 = matcher.start(2);
				end_2 = matcher.group().length();
				ClickableSpan tsCS = new ReplyClickSpan(replyUid, context);
				spanString.setSpan(tsCS, start_2, start_2 + end_2 - REPLY_TO_RULE.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (matcher.group().startsWith("#")) { // 话题
				final int start1 = matcher.start();
				final String url = matcher.group();
				ClickableSpan tsCS = new QFClickableSpan(context) {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context, PaiTagActivity.class);
						intent.putExtra("tag_id", "");
						intent.putExtra("tag_name", "" + url);
						context.startActivity(intent);
					}
				};
				if (url!=null && url.length() >3 && url.length()<65) {
					spanString.setSpan(tsCS, start1, start1 + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				
			}
			if (matcher.group().startsWith("[")) { // 表情图标
				final int matcher_start = matcher.start();
				String url = matcher.group();
				Emojicon emojicon = DisplayRules.getEmojiFromName(url);
				if (emojicon != null) {
					int retId = emojicon.getResId();
					Bitmap grinBitmap = BitmapFactory.decodeResource(context.getResources(), retId);
					if (grinBitmap != null) {
						int textTs = (int) tv.getTextSize();
						grinBitmap = Bitmap.createScaledBitmap(grinBitmap, textTs, textTs, true);
						ImageSpan imageSpan = new ImageSpan(context, grinBitmap, ImageSpan.ALIGN_BASELINE);
						spanString.setSpan(imageSpan, matcher_start, matcher_start + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}

			}
			if (matcher.group().startsWith("http") || matcher.group().startsWith("ftp") || matcher.group().startsWith("https")) { // 网址
				final int matcher_start = matcher.start();
				final String url = matcher.group();
				ClickableSpan tsCS = new QFClickableSpan(context) {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context, WebviewActivity.class);
						intent.putExtra("url", "" + url);
						context.startActivity(intent);
					}
				};
				spanString.setSpan(tsCS, matcher_start, matcher_start + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// The slicing treats end and end_2 as lengths and assumes the first match starts at 0 with
		// the second right after it. For "A回复~`~B:~`~hi" it keeps 0 to 3 ("A回复"), 6 to 8 ("B:")
		// and 11 onward ("hi"), giving "A回复B:hi".
		if (end != -1 && end_2 != -1) {
			tv.setText(spanString.subSequence(0, end - REPLY_TO_RULE.length()));
			tv.append(spanString.subSequence(end, end + end_2 - REPLY_TO_RULE.length()));
			tv.append(spanString.subSequence(end + end_2, spanString.length()));
		} else {
			String text = tv.getText().toString();
			// When either marker is missing, every '~' and '`' is stripped and the plain text is
			// set, so no spans remain.
			text = text.replace("~", "");
			text = text.replace("`", "");
			tv.setText(text);
		}

		tv.append(" ");// 增加一个加载空白
	}

	/**
	 * Clickable user name: opens PersonHomeActivity with the stored uid as a string extra. It is
	 * drawn blue without underline, applied after the default link styling.
	 */
	static class ReplyClickSpan extends ClickableSpan {
		int uid;
		Context context;

		public ReplyClickSpan(int uid, Context context) {
			this.uid = uid;
			this.context = context;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(context, PersonHomeActivity.class);
			intent.putExtra("uid", "" + uid);
			context.startActivity(intent);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(ContextCompat.getColor(context, R.color.blue_3d8ec1));
			ds.setUnderlineText(false);
		}

	}
}
