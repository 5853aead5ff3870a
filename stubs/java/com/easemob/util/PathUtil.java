// Stand-in for the Easemob chat SDK: where chat files (images ...) are kept. The folders sit under the app's
// files folder once initDirs was called (or the chat SDK was initialised), else under the system temp folder.
package com.easemob.util;

import android.content.Context;

import com.easemob.chat.EMChat;

import java.io.File;

public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    private File baseDir;

    public static PathUtil getInstance() {
        return instance;
    }

    public synchronized void initDirs(String appKey, String user, Context context) {
        File root = new File(context.getFilesDir(), "chat");
        if (appKey != null && appKey.length() > 0) {
            root = new File(root, appKey.replace('#', '_'));
        }
        if (user != null && user.length() > 0) {
            root = new File(root, user);
        }
        baseDir = root;
    }

    /** The image folder, made if missing. */
    public synchronized File getImagePath() {
        return dir("image");
    }

    private File dir(String name) {
        File base = baseDir;
        if (base == null) {
            Context context = EMChat.getInstance().getAppContext();
            base = context != null ? new File(context.getFilesDir(), "chat")
                    : new File(System.getProperty("java.io.tmpdir"), "chat");
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
