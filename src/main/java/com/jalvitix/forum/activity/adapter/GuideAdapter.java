package com.jalvitix.forum.activity.adapter;

/**
 *  引导页面的适配器
 */
public class GuideAdapter {
}
