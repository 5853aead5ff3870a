// Stand-in for the Umeng push SDK: one push message (notification or custom message).
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    /** payload of a custom message (JSON text in this app) */
    public String custom;
    public String title;
    public String text;
    /** notification style chosen by the sender */
    public int builder_id;
    /** key/value pairs sent with the message */
    public Map<String, String> extra = new HashMap<String, String>();

    public UMessage() {
    }
}
