package com.jalvitix.forum.util;

import com.activeandroid.query.Delete;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.entity.ViewHistoryItemEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 记录浏览历史（设置 -> 浏览历史 ViewHistoryActivity 列出）：帖子详情和派详情打开时各记一条，
 * 同一用户再次浏览同一内容时只保留最新的一条。
 */
public class ViewHistoryUtil {

    /** 派 */
    public static final int TYPE_PAI = 0;
    /** 帖子 */
    public static final int TYPE_FORUM = 1;

    /**
     * @param numLike 点赞数；帖子没有点赞数时传 -1
     * @param time    显示的时间；为空时用当前时间
     */
    public static void save(int type, int sideId, String content, String userName, String time, int numReply, int numLike) {
        try {
            int uid = MyApplication.getInstance().getUid();
            new Delete().from(ViewHistoryItemEntity.class)
                    .where("uid=? and side_id=? and type=?", uid, sideId, type).execute();
            ViewHistoryItemEntity entity = new ViewHistoryItemEntity();
            entity.setUid(uid);
            entity.setType(type);
            entity.setSide_id(sideId);
            entity.setContent("" + (content == null ? "" : content));
            entity.setUser_name("" + (userName == null ? "" : userName));
            entity.setTime(StringUtils.isEmpty(time)
                    ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()) : time);
            entity.setNum_replay(numReply);
            entity.setNum_like(numLike);
            entity.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
