package com.jalvitix.forum.entity.pai;

/**
 * 话题的最热列表；字段与本周/本月最热相同
 */
public class Pai_Tag_HotFragmentEntity extends Pai_WeekorMonthHotEntity {
}
