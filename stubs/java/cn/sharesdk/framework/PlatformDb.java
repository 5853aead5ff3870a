// Stand-in for the ShareSDK share/third-party login SDK: the account a platform signed in with (id, name, icon, token).
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    private final String platformName;
    private final Map<String, String> data = new HashMap<String, String>();

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public synchronized String get(String key) {
        return data.get(key);
    }

    synchronized void put(String key, String value) {
        data.put(key, value);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    /** "m" or "f", or null when not known */
    public String getUserGender() {
        return get("gender");
    }

    public String getToken() {
        return get("token");
    }


    boolean isValid() {
        String token = getToken();
        return token != null && token.length() > 0;
    }

    synchronized void removeAccount() {
        data.clear();
    }
}
