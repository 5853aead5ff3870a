package com.jalvitix.forum.event.upload;

/**
 * 上传头像成功（新头像地址已存入当前用户资料）
 */
public class UploadUserAvatarSuccessEvent {
}
