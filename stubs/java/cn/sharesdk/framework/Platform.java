// Stand-in for the ShareSDK share/third-party login SDK: one sign-in/share platform (Weibo, QQ, WeChat ...).
// The services can't be had, so a platform reports to its listener the outcome a caller (a test) set with
// setOutcome (default: complete), with the account set with setAccount.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** How the next platform actions end. */
    public enum Outcome {
        COMPLETE, ERROR, CANCEL
    }

    private static volatile Outcome outcome = Outcome.COMPLETE;
    private static String accountUserId = "10001";
    private static String accountUserName = "third_user";
    private static String accountUserIcon = "";
    private static String accountGender = "m";
    private static String accountToken = "third_token";

    private static ShareParams lastShareParams;
    private static String lastSharePlatform;

    private final Context context;
    private final PlatformDb db;
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(Context context) {
        this.context = context;
        this.db = new PlatformDb(getName());
    }

    /** Test hook: how authorize, showUser and share end from now on (default COMPLETE). */
    public static void setOutcome(Outcome value) {
        outcome = value == null ? Outcome.COMPLETE : value;
    }

    /** Test hook: the account a platform signs in with. */
    public static synchronized void setAccount(String userId, String userName, String userIcon, String gender, String token) {
        accountUserId = userId;
        accountUserName = userName;
        accountUserIcon = userIcon;
        accountGender = gender;
        accountToken = token;
    }

    /** Test hook: the parameters of the last share that was made (null before any). */
    public static synchronized ShareParams getLastShareParams() {
        return lastShareParams;
    }

    /** Test hook: the name of the platform the last share went to (null before any). */
    public static synchronized String getLastSharePlatform() {
        return lastSharePlatform;
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** With true the platform's app (single sign-on) is not used; this stand-in signs in the same way. */
    public void SSOSetting(boolean disable) {
        this.ssoDisabled = disable;
    }

    /** true while a signed in account with a token is held */
    public boolean isAuthValid() {
        return db.isValid();
    }

    /** Forgets the signed in account. */
    public void removeAccount(boolean removeCookie) {
        // removeCookie is ignored here; in ShareSDK, true also clears the platform's web cookies.
        db.removeAccount();
    }

    /** Signs in; on success the account is in getDb(). */
    public void authorize() {
        if (outcome == Outcome.COMPLETE) {
            signIn();
        }
        report(ACTION_AUTHORIZING, userInfo());
    }

    /** Signs in if needed and reports the user's info (keys id, nickname, icon, gender). */
    public void showUser(String account) {
        if (outcome == Outcome.COMPLETE) {
            signIn();
        }
        report(ACTION_USER_INFOR, userInfo());
    }

    /** Shares; the parameters are kept (see getLastShareParams). */
    public void share(ShareParams params) {
        if (outcome == Outcome.COMPLETE) {
            synchronized (Platform.class) {
                lastShareParams = params;
                lastSharePlatform = getName();
            }
        }
        report(ACTION_SHARE, new HashMap<String, Object>());
    }

    private void signIn() {
        synchronized (Platform.class) {
            db.put("userID", accountUserId);
            db.put("nickname", accountUserName);
            db.put("icon", accountUserIcon);
            db.put("gender", accountGender);
            db.put("token", accountToken);
        }
        // The lifetime is fixed at 7200 s here, so expiresTime is now plus 7,200,000 ms. ShareSDK
        // takes it from the platform's answer.
        db.put("expiresIn", String.valueOf(7200L));
        db.put("expiresTime", String.valueOf(System.currentTimeMillis() + 7200L * 1000));
    }

    private HashMap<String, Object> userInfo() {
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("id", db.getUserId());
        res.put("nickname", db.getUserName());
        res.put("icon", db.getUserIcon());
        res.put("gender", db.getUserGender());
        return res;
    }

    private void report(int action, HashMap<String, Object> res) {
        // Listeners are called at once on the calling thread here; ShareSDK calls them from its
        // own worker thread.
        PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        switch (outcome) {
            case ERROR:
                l.onError(this, action, new Throwable(getName() + " action " + action + " failed"));
                break;
            case CANCEL:
                l.onCancel(this, action);
                break;
            default:
                l.onComplete(this, action, res);
                break;
        }
    }

    /** What is shared: text, title, links and an image (url, local path or bitmap). */
    public static class ShareParams {
        private String text;
        private String title;
        private String titleUrl;
        private String url;
        private String imageUrl;
        private String imagePath;
        private Bitmap imageData;
        private String site;
        private String siteUrl;
        private int shareType;

        public ShareParams() {
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
