package com.jalvitix.forum.event;

/**
 * 服务器下发了搜索页地址（已存入设置）
 */
public class SearchUrlEvent {
}
