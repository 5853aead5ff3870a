package com.jalvitix.forum.event;

/**
 * 个人主页背景已更换（新背景已存入当前用户资料）
 */
public class ChangeBgEvent {
}
