package com.jalvitix.forum.event;

/**
 * 当前用户绑定的手机号已修改
 */
public class PhoneEvent {
}
