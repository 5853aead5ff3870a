package com.jalvitix.forum.event;

/**
 * 当前用户的性别已修改
 */
public class GenderEvent {
}
