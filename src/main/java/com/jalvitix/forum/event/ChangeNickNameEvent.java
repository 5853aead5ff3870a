package com.jalvitix.forum.event;

/**
 * 当前用户的昵称已修改
 */
public class ChangeNickNameEvent {
}
