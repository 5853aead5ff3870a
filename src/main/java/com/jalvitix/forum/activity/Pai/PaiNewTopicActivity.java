package com.jalvitix.forum.activity.Pai;

/**
 * 拍首页推荐话题的"话题排行榜"打开的就是话题广场
 */
public class PaiNewTopicActivity extends PaiTopicSquareActivity {
}
