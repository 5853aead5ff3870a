/*
 * Holds app-wide constant strings and integer codes in one place: fixed item names, an
 * account-removed key, message attribute keys for robot message type and voice and video calls,
 * and values used by the pai detail screen.
 */
package com.jalvitix.forum;

public class Constant {

	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String CHAT_ROBOT = "item_robots";

	public static final String ACCOUNT_REMOVED = "account_removed";

	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

	//音频视频通话
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

	//拍详情相关
	public static final int PAI_DETAIL_ALL_DATA = 17;//拍详情
	public static final int PAI_DETAIIL_ENABLE_ZAN = 2048;//拍详情点赞
	public static final int PAI_DETAIL_DISABLE_ZAN = 2049;//拍详情非点赞
	public static final String PAI_DETAIL_REPLY_ID = "from_reply_id";//拍详情回复
}
