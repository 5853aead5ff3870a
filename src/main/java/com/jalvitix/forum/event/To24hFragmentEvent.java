package com.jalvitix.forum.event;

/**
 * 切换到派的 24 小时活跃页
 */
public class To24hFragmentEvent {
}
