/*
 * An immutable value holding an emoji's text token, its drawable resource id and its type. All
 * three fields are final and set only in the constructor.
 */
package com.jalvitix.forum.emoji.model;

/**
 * 一个表情：文本形式（如 "[s:1]"）、显示用的图片资源和所属类型
 */
public class Emojicon {

    private final String name;
    private final int resId;
    private final int type;

    public Emojicon(String name, int resId, int type) {
        this.name = name;
        this.resId = resId;
        this.type = type;
    }

    /**
     * 表情在文本中的写法，如 "[s:1]"
     */
    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    public int getType() {
        return type;
    }
}
