package com.jalvitix.forum.event;

/**
 * 登录完成（退出登录时也会发出，让各页面刷新登录状态）
 */
public class LoginEvent {
}
