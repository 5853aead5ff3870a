/*
 * Builds the emoji set once, in the static block, from the RULES table. Each row becomes an
 * Emojicon named "[s:code]", kept in table order in ALL and keyed by that name in BY_NAME.
 * getEmojiFromName looks an emoji up by its text, and getAllByType filters ALL by type.
 */
package com.qianfan;

import com.jalvitix.forum.R;
import com.jalvitix.forum.emoji.model.Emojicon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情规则：表情在文本中写作 "[s:编号]"，每个编号对应一张图片资源，按类型分组（表情面板按类型分页显示）。
 */
public class DisplayRules {

    /**
     * 默认表情
     */
    public static final int TYPE_DEFAULT = 0;

    /**
     * Each row is read as code, drawable id and type at indexes 0, 1 and 2. A repeated code would
     * leave two entries in ALL while BY_NAME keeps only the later one.
     */
    private static final int[][] RULES = {
            // 编号, 图片资源, 类型
            {1, R.drawable.emoji_1, TYPE_DEFAULT},
            {2, R.drawable.emoji_2, TYPE_DEFAULT},
            {3, R.drawable.emoji_3, TYPE_DEFAULT},
            {4, R.drawable.emoji_4, TYPE_DEFAULT},
            {5, R.drawable.emoji_5, TYPE_DEFAULT},
            {6, R.drawable.emoji_6, TYPE_DEFAULT},
            {7, R.drawable.emoji_7, TYPE_DEFAULT},
            {8, R.drawable.emoji_8, TYPE_DEFAULT},
            {9, R.drawable.emoji_9, TYPE_DEFAULT},
            {10, R.drawable.emoji_10, TYPE_DEFAULT},
            {11, R.drawable.emoji_11, TYPE_DEFAULT},
            {12, R.drawable.emoji_12, TYPE_DEFAULT},
            {13, R.drawable.emoji_13, TYPE_DEFAULT},
            {14, R.drawable.emoji_14, TYPE_DEFAULT},
            {15, R.drawable.emoji_15, TYPE_DEFAULT},
            {16, R.drawable.emoji_16, TYPE_DEFAULT},
            {17, R.drawable.emoji_17, TYPE_DEFAULT},
            {18, R.drawable.emoji_18, TYPE_DEFAULT},
            {19, R.drawable.emoji_19, TYPE_DEFAULT},
            {20, R.drawable.emoji_20, TYPE_DEFAULT},
            {21, R.drawable.emoji_21, TYPE_DEFAULT},
            {22, R.drawable.emoji_22, TYPE_DEFAULT},
            {23, R.drawable.emoji_23, TYPE_DEFAULT},
            {24, R.drawable.emoji_24, TYPE_DEFAULT},
    };

    /**
     * Table order here is the order getAllByType returns.
     */
    private static final List<Emojicon> ALL = new ArrayList<>();
    private static final Map<String, Emojicon> BY_NAME = new HashMap<>();

    static {
        for (int[] rule : RULES) {
            // Code 3 with its drawable gives an Emojicon named "[s:3]".
            Emojicon emojicon = new Emojicon(getName(rule[0]), rule[1], rule[2]);
            ALL.add(emojicon);
            BY_NAME.put(emojicon.getName(), emojicon);
        }
    }

    /**
     * 编号对应的表情文本，如 1 -> "[s:1]"
     */
    private static String getName(int code) {
        return "[s:" + code + "]";
    }

    /**
     * 按表情文本（如 "[s:1]"）查找表情，没有时返回 null
     */
    public static Emojicon getEmojiFromName(String name) {
        // A null name returns null without a map lookup.
        if (name == null) {
            return null;
        }
        return BY_NAME.get(name);
    }

    /**
     * 某一类型的全部表情，按编号顺序
     */
    public static List<Emojicon> getAllByType(int type) {
        // Built anew on each call and wrapped read-only; a type that no row uses gives an empty
        // list.
        List<Emojicon> list = new ArrayList<>();
        for (Emojicon emojicon : ALL) {
            if (emojicon.getType() == type) {
                list.add(emojicon);
            }
        }
        return Collections.unmodifiableList(list);
    }
}
