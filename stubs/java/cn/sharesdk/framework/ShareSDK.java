// Stand-in for the ShareSDK share/third-party login SDK: its entry point, giving out the platforms by name
// (one instance per name, so a signed in account stays with its platform).
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static Context appContext;
    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

    public static void initSDK(Context context) {
        initSDK(context, null);
    }

    /**
     * The app key is ignored here; the real ShareSDK uses it to register the app with its service.
     */
    public static synchronized void initSDK(Context context, String appKey) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** The platform of that name (SinaWeibo.NAME, QQ.NAME ...), or null for an unknown name. */
    public static synchronized Platform getPlatform(Context context, String name) {
        if (appContext == null && context != null) {
            initSDK(context);
        }
        Platform platform = platforms.get(name);
        if (platform == null) {
            Context c = appContext != null ? appContext : context;
            if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo(c);
            } else if (QQ.NAME.equals(name)) {
                platform = new QQ(c);
            } else if (QZone.NAME.equals(name)) {
                platform = new QZone(c);
            } else if (Wechat.NAME.equals(name)) {
                platform = new Wechat(c);
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments(c);
            } else {
                return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }

}
