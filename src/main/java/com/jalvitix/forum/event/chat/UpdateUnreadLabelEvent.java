package com.jalvitix.forum.event.chat;

/**
 * 聊天未读数有变化，需要刷新未读标记
 */
public class UpdateUnreadLabelEvent {
}
