package com.jalvitix.forum.event;

/**
 * 当前用户的签名已修改
 */
public class SignatureEvent {
}
