/*
 * Answers the forum client's API endpoints from in-memory fastjson records read from a seed JSON
 * file. It also builds the thread and share pages, stores uploads, draws captcha and placeholder
 * PNGs, and replies to geocoder requests. call() records each endpoint, maps the token to a user,
 * refreshes that user's active time, and passes the request to one handler. Every handler reads
 * and changes the shared record lists and the "a:b" relation sets, then wraps its reply with ok()
 * or error(). The entry points and accessors are synchronized on the store, so each request sees
 * and leaves consistent state.
 */
package com.jalvitix.forum.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * In-memory data and the business rules of the forum server stand-in (see {@link ForumServer}).
 * Seeded from stubs/server/seed.json; every record is a fastjson JSONObject. Times in the seed are
 * given as "ago" (minutes before start) and kept as epoch millis under "time".
 */
public class Store {

    static final int PAGE_SIZE = 10;

    private static final String SEED_RESOURCE = "stubs/server/seed.json";

    private final SecureRandom random = new SecureRandom();
    private String baseUrl = "http://127.0.0.1/";

    private JSONObject settings;
    private final List<JSONObject> users = new ArrayList<>();
    private final List<JSONObject> forums = new ArrayList<>();
    private final List<JSONObject> threads = new ArrayList<>();
    private final List<JSONObject> posts = new ArrayList<>();
    private final List<JSONObject> topics = new ArrayList<>();
    private final List<JSONObject> sides = new ArrayList<>();
    private final List<JSONObject> sideReplies = new ArrayList<>();
    private final List<JSONObject> messages = new ArrayList<>();
    private final List<JSONObject> notices = new ArrayList<>();
    private final List<JSONObject> pois = new ArrayList<>();
    private final List<JSONObject> reports = new ArrayList<>();

    /** Relations kept as "a:b" pairs. */
    private final Set<String> follows = new HashSet<>();       // uid:followed uid
    private final Set<String> forumFavors = new HashSet<>();   // uid:fid
    private final Set<String> threadCollects = new HashSet<>(); // uid:tid
    private final Set<String> sideCollects = new HashSet<>();  // uid:side id
    private final Set<String> sideLikes = new HashSet<>();     // uid:side id
    private final Set<String> topicFollows = new HashSet<>();  // uid:topic id
    private final Map<String, String> remarks = new HashMap<>(); // uid:other uid -> name
    private final Map<String, Integer> thirdBindings = new HashMap<>(); // type:openid -> uid
    private final Map<String, List<String>> collectOrder = new HashMap<>(); // uid -> "0:tid"/"1:sid", newest last

    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> verifiedPhones = new HashSet<>();
    private final List<String> calls = new ArrayList<>();
    private final Set<String> devices = new HashSet<>();
    private final Set<String> uploadTokens = new HashSet<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<String, JSONObject> attachments = new HashMap<>();
    private final Map<String, Integer> shareCounts = new HashMap<>();
    private final Map<String, String> channels = new HashMap<>();   // device -> channel code

    private int nextId = 1000;

    /** An uploaded file kept in memory. */
    public static class StoredFile {
        public final String contentType;
        public final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    // ------------------------------------------------------------------ seed

    static Store fromSeed() throws IOException {
        Store store = new Store();
        store.load(JSON.parseObject(readSeed()));
        return store;
    }

    private static String readSeed() throws IOException {
        String property = System.getProperty("forum.seed");
        List<Path> candidates = new ArrayList<>();
        if (property != null) {
            candidates.add(Paths.get(property));
        }
        candidates.add(Paths.get(SEED_RESOURCE));
        candidates.add(Paths.get("seed.json"));
        for (Path path : candidates) {
            if (Files.isRegularFile(path)) {
                return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
            }
        }
        InputStream in = Store.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IOException("seed.json not found (looked for " + candidates + ")");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private void load(JSONObject seed) {
        settings = seed.getJSONObject("settings");
        long now = System.currentTimeMillis();
        addAll(users, seed.getJSONArray("users"), now);
        addAll(forums, seed.getJSONArray("forums"), now);
        addAll(threads, seed.getJSONArray("threads"), now);
        addAll(posts, seed.getJSONArray("posts"), now);
        addAll(topics, seed.getJSONArray("topics"), now);
        addAll(sides, seed.getJSONArray("sides"), now);
        addAll(sideReplies, seed.getJSONArray("side_replies"), now);
        addAll(messages, seed.getJSONArray("messages"), now);
        addAll(notices, seed.getJSONArray("notices"), now);
        addAll(pois, seed.getJSONArray("pois"), now);
        for (JSONObject user : users) {
            user.put("active", now - user.getLongValue("active_ago") * 60000L);
        }
        for (JSONObject thread : threads) {
            thread.put("lastpost", thread.getLongValue("time"));
        }
        for (JSONObject post : posts) {
            JSONObject thread = find(threads, "tid", post.getIntValue("tid"));
            if (thread != null && post.getLongValue("time") > thread.getLongValue("lastpost")) {
                thread.put("lastpost", post.getLongValue("time"));
            }
        }
        JSONObject relations = seed.getJSONObject("relations");
        pairs(relations.getJSONArray("follows"), follows);
        pairs(relations.getJSONArray("forum_favors"), forumFavors);
        pairs(relations.getJSONArray("side_likes"), sideLikes);
        pairs(relations.getJSONArray("topic_follows"), topicFollows);
        JSONArray collects = relations.getJSONArray("thread_collects");
        for (int i = 0; collects != null && i < collects.size(); i++) {
            JSONArray pair = collects.getJSONArray(i);
            collect(pair.getIntValue(0), 0, pair.getIntValue(1), true);
        }
        collects = relations.getJSONArray("side_collects");
        for (int i = 0; collects != null && i < collects.size(); i++) {
            JSONArray pair = collects.getJSONArray(i);
            collect(pair.getIntValue(0), 1, pair.getIntValue(1), true);
        }
        JSONArray thirds = relations.getJSONArray("third_bindings");
        for (int i = 0; thirds != null && i < thirds.size(); i++) {
            JSONObject b = thirds.getJSONObject(i);
            thirdBindings.put(b.getString("type") + ":" + b.getString("openid"), b.getIntValue("uid"));
        }
    }

    private static void addAll(List<JSONObject> list, JSONArray array, long now) {
        for (int i = 0; array != null && i < array.size(); i++) {
            JSONObject o = array.getJSONObject(i);
            if (o.containsKey("ago")) {
                o.put("time", now - o.getLongValue("ago") * 60000L);
            }
            list.add(o);
        }
    }

    private static void pairs(JSONArray array, Set<String> into) {
        for (int i = 0; array != null && i < array.size(); i++) {
            JSONArray pair = array.getJSONArray(i);
            into.add(pair.getIntValue(0) + ":" + pair.getIntValue(1));
        }
    }

    synchronized void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    // ------------------------------------------------------------------ accessors for tests

    /** The SMS code last sent to this phone (a real server would text it). */
    public synchronized String getSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The image verify code last shown to this device. */
    public synchronized String getCaptcha(String device) {
        return captchas.get(device);
    }

    /** The API endpoints called so far (path after "v1_4/"), oldest first. */
    public synchronized List<String> getCalls() {
        return new ArrayList<>(calls);
    }

    /** A copy of the stored user with this user name (null if none). */
    public synchronized JSONObject getUser(String username) {
        JSONObject u = userByName(username);
        return u == null ? null : (JSONObject) u.clone();
    }

    /** Turns the image verify code on (1) or off (0) for register and phone binding. */
    public synchronized void setImageVerifyOpen(boolean open) {
        settings.put("image_verify_open", open ? 1 : 0);
    }

    /** Adds an activity to the end of the home activity list (status 1 in progress; belong_type 1 thread, 2 pai tag, 3 web page). */
    public synchronized void addActivity(String name, int status, int belongType, int belongId, String url) {
        JSONObject a = new JSONObject(true);
        a.put("name", name);
        a.put("cover", "files/seed/act" + (settings.getJSONArray("activities").size() + 1) + ".png");
        a.put("start_time", "2024-03-01");
        a.put("end_time", "2030-06-01");
        a.put("status", status);
        a.put("belong_type", belongType);
        a.put("belong_id", belongId);
        a.put("url", url);
        settings.getJSONArray("activities").add(a);
    }

    /** Whether user a follows user b. */
    public synchronized boolean isFollowing(int a, int b) {
        return follows.contains(a + ":" + b);
    }

    /** The remark name user a gave user b, or null. */
    public synchronized String getRemark(int a, int b) {
        return remarks.get(a + ":" + b);
    }

    /** A copy of the user's stored record (username, nickname, gender, sign, birthday, faceurl ...). */
    public synchronized JSONObject getUser(int uid) {
        JSONObject u = user(uid);
        return u == null ? null : (JSONObject) u.clone();
    }

    /** How many requests the endpoint (path after "v1_4/") has had. */
    public synchronized int getCallCount(String endpoint) {
        return Collections.frequency(calls, endpoint);
    }

    /** The reports received (each the request's fields plus "reporter" and "time"). */
    public synchronized List<JSONObject> getReports() {
        return new ArrayList<>(reports);
    }

    /** How many completed shares were reported for the source type and id. */
    public synchronized int getShareCount(int type, String id) {
        return shareCounts.getOrDefault(type + ":" + id, 0);
    }

    /** The channel code this device filled in, or null. */
    public synchronized String getChannel(String device) {
        return channels.get(device == null ? "" : device);
    }

    /** Sets the newest version's code that site/update compares with. */
    public synchronized void setLatestVersionCode(int versionCode) {
        settings.getJSONObject("version").put("version_code", versionCode);
    }

    /** Whether the user likes the pai post (side). */
    public synchronized boolean isSideLiked(int uid, int sideId) {
        return sideLikes.contains(uid + ":" + sideId);
    }

    /** Whether the user follows the pai topic. */
    public synchronized boolean isTopicFollowed(int uid, int topicId) {
        return topicFollows.contains(uid + ":" + topicId);
    }

    /** The replies' contents of a pai post, oldest first. */
    public synchronized List<String> getSideReplies(int sideId) {
        List<JSONObject> replies = repliesOf(sideId);
        Collections.reverse(replies);
        List<String> out = new ArrayList<>();
        for (JSONObject r : replies) {
            out.add(r.getString("content"));
        }
        return out;
    }

    /** Whether the user follows (collects) the board. */
    public synchronized boolean isForumFavored(int uid, int fid) {
        return forumFavors.contains(uid + ":" + fid);
    }

    /** A copy of the newest pai post whose content is the given text, or null. */
    public synchronized JSONObject findSide(String content) {
        JSONObject found = null;
        for (JSONObject s : sides) {
            if (content.equals(s.getString("content"))) {
                found = s;
            }
        }
        return found == null ? null : JSON.parseObject(found.toJSONString());
    }

    /** Moves a pai post's time back to the given minutes ago. */
    public synchronized void setSideAge(int sideId, long minutesAgo) {
        find(sides, "id", sideId).put("time", System.currentTimeMillis() - minutesAgo * 60000L);
    }

    /** Removes a pai post, as its author deleting it elsewhere would. */
    public synchronized void removeSide(int sideId) {
        sides.remove(find(sides, "id", sideId));
        sideReplies.removeIf(r -> r.getIntValue("side_id") == sideId);
        sideLikes.removeIf(l -> l.endsWith(":" + sideId));
    }

    /** A copy of the thread with this subject (imgs as stored: picture urls), or null. */
    public synchronized JSONObject threadBySubject(String subject) {
        for (JSONObject t : threads) {
            if (subject.equals(t.getString("subject"))) {
                return (JSONObject) t.clone();
            }
        }
        return null;
    }

    /** Contents of the thread's replies, oldest first. */
    public synchronized List<String> replyContents(int tid) {
        List<String> out = new ArrayList<>();
        for (JSONObject post : posts) {
            if (post.getIntValue("tid") == tid) {
                out.add(post.getString("content"));
            }
        }
        return out;
    }

    /** Whether the user collected the thread. */
    public synchronized boolean isThreadCollected(int uid, int tid) {
        return threadCollects.contains(uid + ":" + tid);
    }

    synchronized StoredFile getFile(String name) {
        StoredFile file = files.get(name);
        if (file == null && (name.startsWith("seed/"))) {
            file = new StoredFile("image/png", Png.solid(64, 64, name.hashCode()));
        }
        return file;
    }

    // ------------------------------------------------------------------ helpers

    static JSONObject error(int ret, String text) {
        JSONObject result = new JSONObject(true);
        result.put("ret", ret);
        result.put("text", text);
        return result;
    }

    private static JSONObject ok(Object data) {
        JSONObject result = new JSONObject(true);
        result.put("ret", 0);
        result.put("text", "成功");
        if (data != null) {
            result.put("data", data);
        }
        return result;
    }

    private static JSONObject okText(String text) {
        JSONObject result = ok(null);
        result.put("text", text);
        return result;
    }

    private static JSONObject needLogin() {
        return error(1001, "请先登录");
    }

    private static String str(JSONObject p, String key) {
        Object v = p.get(key);
        return v == null ? "" : String.valueOf(v).trim();
    }

    private static int num(JSONObject p, String key, int def) {
        Object v = p.get(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(v).trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static double dbl(Object v, double def) {
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(v).trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static JSONObject find(List<JSONObject> list, String key, int id) {
        for (JSONObject o : list) {
            if (o.getIntValue(key) == id) {
                return o;
            }
        }
        return null;
    }

    private static <T> List<T> page(List<T> list, int page) {
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }

    private static Comparator<JSONObject> newestFirst() {
        return (a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time"));
    }

    private synchronized int newId() {
        return ++nextId;
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    /** "刚刚", "5分钟前", "3小时前", "2天前", else the date. */
    private static String friendly(long time) {
        long diff = System.currentTimeMillis() - time;
        if (diff < 60000L) {
            return "刚刚";
        }
        if (diff < 3600000L) {
            return (diff / 60000L) + "分钟前";
        }
        if (diff < 86400000L) {
            return (diff / 3600000L) + "小时前";
        }
        if (diff < 7 * 86400000L) {
            return (diff / 86400000L) + "天前";
        }
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
    }

    private String url(String value) {
        if (value == null || value.isEmpty() || value.startsWith("http://") || value.startsWith("https://")) {
            return value == null ? "" : value;
        }
        return baseUrl + (value.startsWith("/") ? value.substring(1) : value);
    }

    private JSONObject user(int uid) {
        return find(users, "uid", uid);
    }

    private JSONObject userByName(String name) {
        for (JSONObject u : users) {
            if (u.getString("username").equalsIgnoreCase(name)) {
                return u;
            }
        }
        return null;
    }

    private JSONObject userByPhone(String phone) {
        for (JSONObject u : users) {
            if (phone.equals(u.getString("phone"))) {
                return u;
            }
        }
        return null;
    }

    private String face(JSONObject u) {
        return u == null ? "" : url(u.getString("faceurl"));
    }

    /** The name others see: the nickname set in the profile (user/edit type 5), else the user name. */
    private String name(JSONObject u) {
        if (u == null) {
            return "";
        }
        String nickname = u.getString("nickname");
        return nickname == null || nickname.isEmpty() ? u.getString("username") : nickname;
    }

    private int countFollows(int uid) {
        int n = 0;
        for (String f : follows) {
            if (f.startsWith(uid + ":")) {
                n++;
            }
        }
        return n;
    }

    private int countFans(int uid) {
        int n = 0;
        for (String f : follows) {
            if (f.endsWith(":" + uid)) {
                n++;
            }
        }
        return n;
    }

    private boolean isFollowing(JSONObject me, int uid) {
        return me != null && follows.contains(me.getIntValue("uid") + ":" + uid);
    }

    private static int ageOf(JSONObject u) {
        String birthday = u.getString("birthday");
        if (birthday == null || birthday.length() < 4) {
            return -1;
        }
        try {
            return Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    private static String distanceText(double meters) {
        if (meters < 1000) {
            return Math.round(meters) + "m";
        }
        return String.format("%.1fkm", meters / 1000);
    }

    // ------------------------------------------------------------------ dispatch

    /**
     * Answers one API endpoint (path after "v1_4/"); null when the endpoint is unknown.
     */
    synchronized JSONObject call(String endpoint, JSONObject p, String token, String device) {
        calls.add(endpoint);
        JSONObject me = token == null ? null : user(tokens.getOrDefault(token, -1));
        if (me != null) {
            me.put("active", System.currentTimeMillis());
        }
        switch (endpoint) {
            // ---- user, login and register
            case "user/login": return login(p);
            case "user/allow-open-image-verifycode": return allowImageVerify();
            case "user/authcode": return authCodeInfo(device);
            case "user/check-verify-code": return checkSmsCode(p);
            case "user/send-verify-code": return sendSmsCode(p, device);
            case "user/register": return register(p);
            case "user/check-username": return checkUsername(p);
            case "user/change-mobile": return changeMobile(p, me);
            case "user/third-login": return thirdLogin(p);
            case "user/bind-platform-account": return bindAccount(p);
            // ---- user, profile and relations
            case "user/information": return information(p, me);
            case "user/edit": return editUser(p, me);
            case "user/select-cover": return selectCover(p, me);
            case "user/change-show-name": return changeRemark(p, me);
            case "user/follow": return followUser(p, me);
            case "user/friends": return friends(p, me);
            case "user/followers": return contacts(me);
            case "user/my-collections": return myCollections(p, me);
            case "user/user-threads": return userThreads(p, me);
            case "user/user-reply-threads": return userReplyThreads(p, me);
            case "user/list": return userForumList(p, me);
            case "user/my-sides": return mySides(p, me);
            case "user/my-side-replies": return mySideReplies(p, me);
            case "user/message-list": return noticeList(p, me);
            case "user/delete-message": return clearConversation(p, me);
            // ---- messages
            case "message/hlx-dialogs": return dialogs(p, me);
            case "message/hlx-conversation": return conversation(p, me);
            // ---- site
            case "site/start-ad": return startAd();
            case "site/discover": return discover();
            case "site/welcome-to-qianfan": return welcome(p, me);
            case "site/share-sum": return shareSum(p);
            case "site/report": return report(p, me);
            case "site/domain-filter": return domainFilter(p);
            case "site/is-new-install": return isNewInstall(device);
            case "site/fill-channel": return fillChannel(p, device);
            case "site/update": return checkVersion(p);
            // ---- home
            case "home/base-setting": return baseSetting();
            case "home/activities": return ok(page(activities(), num(p, "page", 1)));
            case "home/index": return homeIndex(p, me);
            // ---- forum
            case "forum/juhe": return forumHome(me);
            case "forum/get-hot-threads": return hotThreads(p);
            case "forum/get-threads": return forumThreads(p, me);
            case "forum/collect-forum": return collectForum(p, me);
            case "forum/forums": return allForums(me);
            case "forum/search-forum": return searchForum(p, me);
            case "forum/forum-info": return forumInfo(p, me);
            case "forum/post-new-thread": return publishThread(p, me);
            case "forum/collect-thread": return collectThread(p, me);
            case "forum/reply-thread": return replyThread(p, me);
            // ---- pai (side)
            case "side/topic": return topicList(p, me, null);
            case "side/search-topic": return topicList(p, me, str(p, "keyword"));
            case "side/new-topics": return newTopics(p, me);
            case "side/recommend": return recommend(p, me);
            case "side/topics-rank": return topicsRank(p, me);
            case "side/hot-user-list": return hotUsers(p, me);
            case "side/new-list": return newSides(p, me);
            case "side/get-sides-by-position": return nearSides(p, me);
            case "side/hot-list": return hotSides(p, me);
            case "side/topic-new-list": return topicNewList(p, me);
            case "side/topic-hot-list": return topicHotList(p, me);
            case "side/view": return sideView(p, me);
            case "side/my-topics": return myTopics(me);
            case "side/reply": return sideReply(p, me);
            case "side/delete-reply": return deleteSideReply(p, me);
            case "side/create": return createSide(p, me);
            case "side/like": return likeSide(p, me);
            case "side/collect": return collectSide(p, me);
            case "side/topic-user-list": return topicUsers(p);
            case "side/like-user-list": return likeUsers(p);
            case "side/post-topic-list": return topicList(p, me, null);
            case "side/post-search-topic": return topicList(p, me, str(p, "keyword"));
            case "side/delete": return deleteSide(p, me);
            case "side/follow-topic": return followTopic(p, me);
            case "side/near-user-list": return nearUsers(p, me);
            // ---- tools
            case "tool/get-upload-token": return uploadToken(p, me);
            default:
                return null;
        }
    }

    // ================================================================== user: login and register

    private JSONObject userData(JSONObject u, String token) {
        JSONObject d = new JSONObject(true);
        int uid = u.getIntValue("uid");
        d.put("uid", uid);
        d.put("username", u.getString("username"));
        d.put("nickname", name(u));
        d.put("faceurl", face(u));
        d.put("phone", u.getString("phone"));
        d.put("gender", u.getIntValue("gender"));
        d.put("sign", u.getString("sign"));
        d.put("birthday", u.getString("birthday"));
        d.put("level", u.getString("level"));
        d.put("money", u.getIntValue("money"));
        d.put("rvrc", u.getIntValue("rvrc"));
        d.put("follows", String.valueOf(countFollows(uid)));
        d.put("fans", String.valueOf(countFans(uid)));
        d.put("vipid", u.getIntValue("vipid"));
        d.put("cover", u.getIntValue("cover"));
        d.put("easemob", "u" + uid);
        d.put("bbscookiename", "bbs_token");
        d.put("bbscookievalue", token);
        return d;
    }

    private JSONObject issueLogin(JSONObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.getIntValue("uid"));
        u.put("active", System.currentTimeMillis());
        JSONObject result = ok(userData(u, token));
        result.put("text", "登录成功");
        return result;
    }

    private JSONObject login(JSONObject p) {
        String username = str(p, "username");
        String password = str(p, "password");
        if (username.isEmpty() || password.isEmpty()) {
            return error(1, "请输入用户名和密码");
        }
        JSONObject u = userByName(username);
        if (u == null) {
            u = userByPhone(username);
        }
        if (u == null || !password.equals(u.getString("password"))) {
            return error(1, "用户名或密码错误");
        }
        return issueLogin(u);
    }

    private JSONObject allowImageVerify() {
        JSONObject d = new JSONObject();
        d.put("open", settings.getIntValue("image_verify_open"));
        return ok(d);
    }

    /** POST form of the verify-code endpoint: where to load the image from. */
    private JSONObject authCodeInfo(String device) {
        JSONObject d = new JSONObject();
        d.put("url", baseUrl + "v1_4/user/authcode");
        return ok(d);
    }

    /** A new image verify code for this device, as a PNG. */
    synchronized byte[] newCaptchaImage(String device) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(random.nextInt(10));
        }
        captchas.put(device == null ? "" : device, code.toString());
        return Png.digits(code.toString());
    }

    private static boolean validPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    private JSONObject sendSmsCode(JSONObject p, String device) {
        String phone = str(p, "phone");
        if (!validPhone(phone)) {
            return error(1, "请输入正确的手机号");
        }
        if (settings.getIntValue("image_verify_open") == 1) {
            String expected = captchas.remove(device == null ? "" : device);
            if (expected == null || !expected.equalsIgnoreCase(str(p, "code"))) {
                return error(2, "图片验证码错误");
            }
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        verifiedPhones.remove(phone);
        System.out.println("[ForumServer] SMS code for " + phone + ": " + code);
        return okText("验证码已发送");
    }

    private boolean smsMatches(String phone, String code) {
        String expected = smsCodes.get(phone);
        return expected != null && expected.equals(code);
    }

    private JSONObject checkSmsCode(JSONObject p) {
        String phone = str(p, "phone");
        if (!smsMatches(phone, str(p, "verifyCode"))) {
            return error(1, "验证码错误");
        }
        smsCodes.remove(phone);
        verifiedPhones.add(phone);
        return okText("验证成功");
    }

    private JSONObject checkUsername(JSONObject p) {
        String username = str(p, "username");
        if (username.isEmpty()) {
            return error(1, "用户名不能为空");
        }
        if (userByName(username) != null) {
            return error(1, "用户名已存在");
        }
        return okText("用户名可用");
    }

    private JSONObject register(JSONObject p) {
        String username = str(p, "username");
        String password = str(p, "password");
        String phone = str(p, "phone");
        if (username.isEmpty()) {
            return error(1, "用户名不能为空");
        }
        if (userByName(username) != null) {
            return error(1, "用户名已存在");
        }
        // 第三方登录完善资料时不设密码（needBindThird 为 1）
        boolean third = num(p, "needBindThird", 0) == 1 && !str(p, "openId").isEmpty();
        if (!third && password.length() < 6) {
            return error(1, "密码至少6位");
        }
        if (!verifiedPhones.contains(phone)) {
            return error(1, "手机号未验证");
        }
        if (userByPhone(phone) != null) {
            return error(1, "该手机号已注册");
        }
        JSONObject u = new JSONObject();
        u.put("uid", newId());
        u.put("username", username);
        u.put("password", password);
        u.put("phone", phone);
        u.put("gender", num(p, "gender", 0));
        u.put("faceurl", "files/seed/face_default.png");
        u.put("sign", "");
        u.put("birthday", "");
        u.put("level", "新手上路");
        u.put("cover", 0);
        u.put("time", System.currentTimeMillis());
        users.add(u);
        verifiedPhones.remove(phone);
        if (third) {
            thirdBindings.put(str(p, "weiboType") + ":" + str(p, "openId"), u.getIntValue("uid"));
        }
        JSONObject result = issueLogin(u);
        result.put("text", "注册成功");
        return result;
    }

    private JSONObject changeMobile(JSONObject p, JSONObject me) {
        if (me == null) {
            return needLogin();
        }
        String phone = str(p, "phone");
        if (!smsMatches(phone, str(p, "verifyCode"))) {
            return error(1, "验证码错误");
        }
        JSONObject other = userByPhone(phone);
        if (other != null && other != me) {
            return error(1, "该手机号已被绑定");
        }
        smsCodes.remove(phone);
        me.put("phone", phone);
        return okText("绑定成功");
    }

    private JSONObject thirdLogin(JSONObject p) {
        Integer uid = thirdBindings.get(str(p, "weiboType") + ":" + str(p, "openId"));
        if (uid == null) {
            return error(1008, "该账号尚未绑定，请绑定或注册");
        }
        return issueLogin(user(uid));
    }

    private JSONObject bindAccount(JSONObject p) {
        JSONObject u = userByName(str(p, "username"));
        if (u == null || !str(p, "password").equals(u.getString("password"))) {
            return error(1, "用户名或密码错误");
        }
        if (str(p, "openid").isEmpty() || "null".equals(str(p, "openid"))) {
            return error(1, "缺少第三方账号信息");
        }
        thirdBindings.put(str(p, "weibotype") + ":" + str(p, "openid"), u.getIntValue("uid"));
        JSONObject result = issueLogin(u);
        result.put("text", "绑定成功");
        return result;
    }

    // ================================================================== user: profile, relations

    private JSONObject information(JSONObject p, JSONObject me) {
        int uid = num(p, "uid", me == null ? -1 : me.getIntValue("uid"));
        JSONObject u = user(uid);
        if (u == null) {
            return error(1, "用户不存在");
        }
        JSONObject d = new JSONObject(true);
        d.put("uid", uid);
        String remark = me == null ? null : remarks.get(me.getIntValue("uid") + ":" + uid);
        d.put("username", remark != null ? remark : name(u));
        d.put("level", u.getString("level"));
        d.put("gender", u.getIntValue("gender"));
        d.put("cover", String.valueOf(u.getIntValue("cover")));
        d.put("rvrc", u.getIntValue("rvrc"));
        d.put("faceurl", face(u));
        d.put("avatar", face(u));
        d.put("sign", u.getString("sign"));
        d.put("phone", me != null && me.getIntValue("uid") == uid ? u.getString("phone") : "");
        d.put("email", u.getString("email"));
        int postnum = 0;
        for (JSONObject t : threads) {
            if (t.getIntValue("authorid") == uid) {
                postnum++;
            }
        }
        d.put("postnum", postnum);
        d.put("regdate", date(u.getLongValue("time")));
        d.put("onlinetime", friendly(u.getLongValue("active")));
        d.put("follows", String.valueOf(countFollows(uid)));
        d.put("fans", String.valueOf(countFans(uid)));
        d.put("vipid", u.getIntValue("vipid"));
        d.put("money_name", settings.getJSONObject("base_setting").getString("money_name"));
        d.put("rvrc_name", settings.getJSONObject("base_setting").getString("rvrc_name"));
        d.put("birthday", u.getString("birthday"));
        d.put("isattention", isFollowing(me, uid) ? 1 : 0);
        d.put("share_title", u.getString("username") + "的主页");
        d.put("share_url", baseUrl + "user/home?uid=" + uid);
        d.put("share_content", u.getString("sign"));
        d.put("share_pic", face(u));
        return ok(d);
    }

    private JSONObject editUser(JSONObject p, JSONObject me) {
        if (me == null) {
            return needLogin();
        }
        String value = str(p, "value");
        switch (num(p, "type", 0)) {
            case 1:
                if (!validPhone(value)) {
                    return error(1, "请输入正确的手机号");
                }
                me.put("phone", value);
                break;
            case 2:
                int gender = num(p, "value", -1);
                if (gender < 0 || gender > 2) {
                    return error(1, "性别不正确");
                }
                me.put("gender", gender);
                break;
            case 3:
                me.put("sign", value);
                break;
            case 4:
                if (!value.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                    return error(1, "生日格式不正确");
                }
                me.put("birthday", value);
                break;
            case 5:
                if (value.isEmpty()) {
                    return error(1, "昵称不能为空");
                }
                for (JSONObject other : users) {
                    if (other != me && (value.equals(other.getString("username")) || value.equals(other.getString("nickname")))) {
                        return error(1, "昵称已存在");
                    }
                }
                me.put("nickname", value);
                break;
            default:
                return error(1, "不支持的修改类型");
        }
        return okText("修改成功");
    }

    private JSONObject selectCover(JSONObject p, JSONObject me) {
        if (me == null) {
            return needLogin();
        }
        int cover = num(p, "cover", num(p, "id", -1));
        if (cover < 1 || cover > 12) {
            return error(1, "背景不存在");
        }
        me.put("cover", cover);
        return okText("更换成功");
    }

    private JSONObject changeRemark(JSONObject p, JSONObject me) {
        if (me == null) {
            return needLogin();
        }
        int uid = num(p, "uid", -1);
        if (user(uid) == null) {
            return error(1, "用户不存在");
        }
        String name = str(p, "show_name");
        String key = me.getIntValue("uid") + ":" + uid;
        if (name.isEmpty()) {
            remarks.remove(key);
        } else {
            remarks.put(key, name);
        }
        return okText("备注成功");
    }

    private JSONObject followUser(JSONObject p, JSONObject me) {
        if (me == null) {
            return needLogin();
        }
        int uid = num(p, "uid", -1);
        if (user(uid) == null) {
            return error(1, "用户不存在");
        }
        if (uid == me.getIntValue("uid")) {
            return error(1, "不能关注自己");
        }
        String key = me.getIntValue("uid") + ":" + uid;
        if (num(p, "type", 1) == 1) {
            follows.add(key);
            notify(uid, me, "关注了你", "", "user", String.valueOf(me.getIntValue("uid")));
            return okText("关注成功");
        }
        follows.remove(key);
        return okText("已取消关注");
    }

    private JSONObject friendJson(JSONObject u, JSONObject me) {
        JSONObject f = new JSONObject(true);
        f.put("uid", String.valueOf(u.getIntValue("uid")));
        f.put("username", u.getString("username"));
        f.put("face", face(u));
        f.put("level", u.getString("level"));
        f.put("is_follow", isFollowing(me, u.getIntValue("uid")) ? 1 : 0);
        return f;
    }

    /** type 2: the users I follow; otherwise (1) my fans. uid defaults to me. */
    private JSONObject friends(JSONObject p, JSONObject me) {
        int uid = num(p, "uid", me == null ? -1 : me.getIntValue("uid"));
        if (user(uid) == null) {
            return me == null ? needLogin() : error(1, "用户不存在");
        }
        boolean wantFollows = num(p, "type", 1) == 2;
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : users) {
            int other = u.getIntValue("uid");
            if (wantFollows ? follows.contains(uid + ":" + other) : follows.contains(other + ":" + uid)) {
                list.add(friendJson(u, me));
            }
        }
        return ok(page(list, num(p, "page", 1)));
    }

    /** Chat contacts: the admin helper, then the users I follow. */
    private JSONObject contacts(JSONObject me) {
        if (me == null) {
            return needLogin();
        }
        JSONObject d = new JSONObject(true);
        JSONArray fixed = new JSONArray();
        JSONObject admin = new JSONObject(true);
        admin.put("uid", settings.getJSONObject("admin").getString("chat_id"));
        admin.put("nickname", settings.getJSONObject("admin").getString("name"));
        admin.put("avatar", url(settings.getJSONObject("admin").getString("avatar")));
        fixed.add(admin);
        JSONArray list = new JSONArray();
        for (JSONObject u : users) {
            if (follows.contains(me.getIntValue("uid") + ":" + u.getIntValue("uid"))) {
                JSONObject c = new JSONObject(true);
                c.put("uid", u.getIntValue("uid"));
                String remark = remarks.get(me.getIntValue("uid") + ":" + u.getIntValue("uid"));
                c.put("nickname", remark != null ? remark : u.getString("username"));
                c.put("avatar", face(u));
                list.add(c);
            }
        }
        d.put("fixed", fixed);
        d.put("list", list);
        return ok(d);
    }

    private void collect(int uid, int source, int id, boolean on) {
        Set<String> set = source == 0 ? threadCollects : sideCollects;
        List<String> order = collectOrder.computeIfAbsent(String.valueOf(uid), k -> new ArrayList<>());
        order.remove(source + ":" + id);
        if (on) {
            set.add(uid + ":" + id);
            order.add(source + ":" + id);
        } else {
            set.remove(uid + ":" + id);
        }
    }

    private JSONObject myCollections(JSONObject p, JSONObject me) {
        if (me == null) {
            return needLogin();
        }
        List<String> order = new ArrayList<>(collectOrder.getOrDefault(String.valueOf(me.getIntValue("uid")),
                new ArrayList<>()));
        Collections.reverse(order);
        List<JSONObject> list = new ArrayList<>();
        for (String entry : order) {
            int source = Integer.parseInt(entry.substring(0, 1));
            int id = Integer.parseInt(entry.substring(2));
            JSONObject c = new JSONObject(true);
            c.put("tid", id);
            c.put("source", source);
            if (source == 0) {
                JSONObject t = find(threads, "tid", id);
                if (t == null) {
                    continue;
                }
                c.put("subject", t.getString("subject"));
                c.put("ifupload", t.getJSONArray("imgs") != null && !t.getJSONArray("imgs").isEmpty() ? 1 : 0);
                c.put("pingcount", t.getIntValue("ping"));
                c.put("replies", replyCount(id));
            } else {
                JSONObject s = find(sides, "id", id);
                if (s == null) {
                    continue;
                }
                c.put("subject", s.getString("content"));
                c.put("ifupload", s.getJSONArray("attaches") != null && !s.getJSONArray("attaches").isEmpty() ? 1 : 0);
                c.put("pingcount", likeCount(id));
                c.put("replies", sideReplyCount(id));
            }
            list.add(c);
        }
        return ok(page(list, num(p, "page", 1)));
    }

    private JSONObject myForumJson(JSONObject t) {
        JSONObject d = new JSONObject(true);
        d.put("tid", t.getIntValue("tid"));
        d.put("subject", t.getString("subject"));
        d.put("threadtype", t.getIntValue("threadtype"));
        d.put("author", name(user(t.getIntValue("authorid"))));
        d.put("dateline", friendly(t.getLongValue("time")));
        d.put("hits", t.getIntValue("hits"));
        d.put("replies", replyCount(t.getIntValue("tid")));
        return d;
    }

    private JSONObject userThreads(JSONObject p, JSONObject me) {
        int uid = num(p, "uid", me == null ? -1 : me.getIntValue("uid"));
        if (user(uid) == null) {
            return me == null ? needLogin() : error(1, "用户不存在");
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject t : threads) {
            if (t.getIntValue("authorid") == uid) {
                mine.add(t);
            }
        }
        mine.sort(newestFirst());
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject t : page(mine, num(p, "page", 1))) {
            list.add(myForumJson(t));
        }
        return ok(list);
    }

    private JSONObject userReplyThreads(JSONObject p, JSONObject me) {
        int uid = num(p, "uid", me == null ? -1 : me.getIntValue("uid"));
        if (user(uid) == null) {
            return me == null ? needLogin() : error(1, "用户不存在");
        }
        // threads this user replied to, the most recent reply first
        Map<Integer, Long> latest = new LinkedHashMap<>();
        for (JSONObject post : posts) {
            if (post.getIntValue("authorid") == uid) {
                int tid = post.getIntValue("tid");
                latest.put(tid, Math.max(latest.getOrDefault(tid, 0L), post.getLongValue("time")));
            }
        }
        List<Map.Entry<Integer, Long>> entries = new ArrayList<>(latest.entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : page(entries, num(p, "page", 1))) {
            JSONObject t = find(threads, "tid", e.getKey());
            if (t != null) {
                list.add(myForumJson(t));
            }
        }
        return ok(list);
    }

    /** Person home: the user's threads (source 0) and pai posts (source 1), newest first. */
    private JSONObject userForumList(JSONObject p, JSONObject me) {
        int uid = num(p, "uid", me == null ? -1 : me.getIntValue("uid"));
        JSONObject u = user(uid);
        if (u == null) {
            return error(1, "用户不存在");
        }
        long lastPost = num(p, "last_post_id", 0);
        long lastSide = num(p, "last_side_id", 0);
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject t : threads) {
            if (t.getIntValue("authorid") == uid && (lastPost == 0 || t.getIntValue("tid") < lastPost)) {
                JSONObject d = new JSONObject(true);
                d.put("tid", t.getIntValue("tid"));
                d.put("source", 0);
                d.put("fid", t.getIntValue("fid"));
                JSONObject forum = find(forums, "fid", t.getIntValue("fid"));
                d.put("fname", forum == null ? "" : forum.getString("name"));
                d.put("subject", t.getString("subject"));
                d.put("content", t.getString("content"));
                d.put("replies", replyCount(t.getIntValue("tid")));
                d.put("pingcount", t.getIntValue("ping"));
                d.put("from_name", forum == null ? "" : forum.getString("name"));
                d.put("from_id", t.getIntValue("fid"));
                d.put("degest", t.getIntValue("digest"));
                d.put("typetitle", t.getIntValue("digest") > 0 ? "精华" : "");
                List<JSONObject> replies = new ArrayList<>();
                for (JSONObject post : posts) {
                    if (post.getIntValue("tid") == t.getIntValue("tid")) {
                        replies.add(post);
                    }
                }
                replies.sort(newestFirst());
                d.put("lastposter", replies.isEmpty() ? name(u) : name(user(replies.get(0).getIntValue("authorid"))));
                d.put("topped", t.getIntValue("topped"));
                d.put("threadtype", t.getIntValue("threadtype"));
                d.put("imgs", threadImgs(t));
                d.put("ifupload", threadImgs(t).isEmpty() ? 0 : 1);
                d.put("time", t.getLongValue("time"));
                items.add(d);
            }
        }
        for (JSONObject s : sides) {
            if (s.getIntValue("user_id") == uid && (lastSide == 0 || s.getIntValue("id") < lastSide)) {
                JSONObject d = new JSONObject(true);
                d.put("tid", s.getIntValue("id"));
                d.put("source", 1);
                d.put("subject", s.getString("content"));
                d.put("content", s.getString("content"));
                d.put("replies", sideReplyCount(s.getIntValue("id")));
                d.put("pingcount", likeCount(s.getIntValue("id")));
                JSONArray imgs = new JSONArray();
                JSONArray attaches = s.getJSONArray("attaches");
                for (int i = 0; attaches != null && i < attaches.size(); i++) {
                    JSONObject a = attaches.getJSONObject(i);
                    JSONObject img = new JSONObject(true);
                    img.put("aid", i);
                    img.put("attachurl", url(a.getString("url")));
                    img.put("width", a.getIntValue("w"));
                    img.put("height", a.getIntValue("h"));
                    imgs.add(img);
                }
                d.put("imgs", imgs);
                d.put("ifupload", imgs.isEmpty() ? 0 : 1);
                d.put("time", s.getLongValue("time"));
                items.add(d);
            }
        }
        items.sort(newestFirst());
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject d : items.subList(0, Math.min(PAGE_SIZE, items.size()))) {
            for (String key : new String[]{"aid", "fid", "degest", "topped", "from_id", "tmpSort", "type", "threadtype"}) {
                if (!d.containsKey(key)) {
                    d.put(key, 0);
                }
            }
            for (String key : new String[]{"fname", "from_name", "typetitle", "lastposter", "special"}) {
                if (!d.containsKey(key)) {
                    d.put(key, key.equals("lastposter") ? u.getString("username") : "");
                }
            }
            d.put("author", u.getString("username"));
            d.put("authorid", uid);
            d.put("gender", u.getIntValue("gender"));
            d.put("face", face(u));
            d.put("vipid", u.getIntValue("vipid"));
            d.put("isfriend", isFollowing(me, uid) ? 1 : 0);
            d.put("dateline", friendly(d.getLongValue("time")));
            d.put("lastdate", friendly(d.getLongValue("time")));
            d.remove("time");
            list.add(d);
        }
        return ok(list);
    }

    private JSONObject mySides(JSONObject p, JSONObject me) {
        int uid = num(p, "uid", me == null ? -1 : me.getIntValue("uid"));
        if (user(uid) == null) {
            return me == null ? needLogin() : error(1, "用户不存在");
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject s : sides) {
            if (s.getIntValue("user_id") == uid) {
                mine.add(s);
            }
        }
        mine.sort(newestFirst());
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject s : page(mine, num(p, "page", 1))) {
            JSONObject d = new JSONObject(true);
            d.put("id", s.getIntValue("id"));
            d.put("content", s.getString("content"));
            d.put("dateline", String.valueOf(s.getLongValue("time") / 1000));
            JSONArray images = new JSONArray();
            JSONArray attaches = s.getJSONArray("attaches");
            for (int i = 0; attaches != null && i < attaches.size(); i++) {
                images.add(url(attaches.getJSONObject(i).getString("url")));
            }
            d.put("images", images);
            d.put("comment_count", sideReplyCount(s.getIntValue("id")));
            d.put("praise_num", likeCount(s.getIntValue("id")));
            list.add(d);
        }
        return ok(list);
    }

    private JSONObject mySideReplies(JSONObject p, JSONObject me) {
        if (me == null) {
            return needLogin();
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject r : sideReplies) {
            if (r.getIntValue("user_id") == me.getIntValue("uid")) {
                mine.add(r);
            }
        }
        mine.sort(newestFirst());
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : page(mine, num(p, "page", 1))) {
            JSONObject s = find(sides, "id", r.getIntValue("side_id"));
            JSONObject d = new JSONObject(true);
            d.put("id", String.valueOf(r.getIntValue("side_id")));
            d.put("username", name(me));
            d.put("gender", String.valueOf(me.getIntValue("gender")));
            d.put("content", r.getString("content"));
            d.put("dateline", friendly(r.getLongValue("time")));
            JSONObject image = new JSONObject();
            JSONArray attaches = s == null ? null : s.getJSONArray("attaches");
            image.put("url", attaches == null || attaches.isEmpty() ? "" : url(attaches.getJSONObject(0).getString("url")));
            d.put("image", image);
            list.add(d);
        }
        return ok(list);
    }

    // ================================================================== notices and messages

    /** A reminder for uid about something actor did (reply, like, follow). */
    private void notify(int uid, JSONObject actor, String title, String content, String belongType, String belongId) {
        if (actor == null || actor.getIntValue("uid") == uid) {
            return;
        }
        JSONObject n = new JSONObject();
        n.put("id", newId());
        n.put("uid", uid);
        n.put("friend_id", actor.getIntValue("uid"));
        n.put("title", title);
        n.put("content", content);
        n.put("belong_type", belongType);
        n.put("belong_id", belongId);
        n.put("time", System.currentTimeMillis());
        notices.add(n);
    }

    /**
     * My reminders about my threads, newest first, as ForumMessageAdapter reads them: belong_id is the
     * thread's tid, belong_type "1" a reply (content = the reply), "2" a ping ("0" would be a like);
     * title is the thread's subject, reply_username the one replied to (me). type 1 keeps the
     * replies, type 2 the pings and likes, any other type all.
     */
    private JSONObject noticeList(JSONObject p, JSONObject me) {
        if (me == null) {
            return needLogin();
        }
        int type = num(p, "type", 0);
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject n : notices) {
            String belong = n.getString("belong_type");
            boolean reply = "thread".equals(belong);
            if (n.getIntValue("uid") == me.getIntValue("uid") && (reply || "ping".equals(belong))
                    && (type != 1 || reply) && (type != 2 || !reply)) {
                mine.add(n);
            }
        }
        mine.sort(newestFirst());
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : page(mine, num(p, "page", 1))) {
            JSONObject friend = user(n.getIntValue("friend_id"));
            JSONObject d = new JSONObject(true);
            d.put("friend_id", n.getIntValue("friend_id"));
            d.put("friend_name", name(friend));
            d.put("friend_icon", face(friend));
            JSONObject t = find(threads, "tid", Integer.parseInt(n.getString("belong_id")));
            d.put("reply_username", name(me));
            d.put("title", t == null ? n.getString("title") : t.getString("subject"));
            d.put("content", n.getString("content"));
            d.put("time", friendly(n.getLongValue("time")));
            d.put("belong_type", "thread".equals(n.getString("belong_type")) ? "1" : "2");
            d.put("belong_id", n.getString("belong_id"));
            list.add(d);
        }
        return ok(list);
    }

    private static int plid(int a, int b) {
        return Math.min(a, b) * 100000 + Math.max(a, b);
    }

    private JSONObject dialogs(JSONObject p, JSONObject me) {
        if (me == null) {
            return needLogin();
        }
        int uid = me.getIntValue("uid");
        Map<Integer, JSONObject> last = new LinkedHashMap<>();
        for (JSONObject m : messages) {
            int other = m.getIntValue("from") == uid ? m.getIntValue("to")
                    : m.getIntValue("to") == uid ? m.getIntValue("from") : -1;
            if (other < 0) {
                continue;
            }
            JSONObject prev = last.get(other);
            if (prev == null || m.getLongValue("time") >= prev.getLongValue("time")) {
                last.put(other, m);
            }
        }
        List<Map.Entry<Integer, JSONObject>> entries = new ArrayList<>(last.entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue().getLongValue("time"), a.getValue().getLongValue("time")));
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<Integer, JSONObject> e : page(entries, num(p, "page", 1))) {
            JSONObject other = user(e.getKey());
            JSONObject d = new JSONObject(true);
            d.put("plid", plid(uid, e.getKey()));
            d.put("touid", e.getKey());
            d.put("tousername", other == null ? settings.getJSONObject("admin").getString("name") : name(other));
            d.put("icon", other == null ? url(settings.getJSONObject("admin").getString("avatar")) : face(other));
            d.put("lastsummary", e.getValue().getString("message"));
            d.put("friendlyDate", friendly(e.getValue().getLongValue("time")));
            list.add(d);
        }
        return ok(list);
    }

    /** Messages between me and touid (or the dialog plid), oldest first, page 1 = the newest. */
    private JSONObject conversation(JSONObject p, JSONObject me) {
        if (me == null) {
            return needLogin();
        }
        int uid = me.getIntValue("uid");
        int other = num(p, "touid", num(p, "uid", -1));
        int plid = num(p, "plid", -1);
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject m : messages) {
            int a = m.getIntValue("from");
            int b = m.getIntValue("to");
            boolean between = (a == uid || b == uid) && (other >= 0 ? (a == other || b == other) : plid(a, b) == plid);
            if (between) {
                mine.add(m);
            }
        }
        mine.sort(newestFirst());
        List<JSONObject> chunk = page(mine, num(p, "page", 1));
        Collections.reverse(chunk);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : chunk) {
            JSONObject author = user(m.getIntValue("from"));
            JSONObject d = new JSONObject(true);
            d.put("authorid", m.getIntValue("from"));
            d.put("icon", author == null ? url(settings.getJSONObject("admin").getString("avatar")) : face(author));
            d.put("message", m.getString("message"));
            d.put("friendlyDate", friendly(m.getLongValue("time")));
            list.add(d);
        }
        return ok(list);
    }

    /** Deletes my private conversation with touid (or the dialog plid). */
    private JSONObject clearConversation(JSONObject p, JSONObject me) {
        if (me == null) {
            return needLogin();
        }
        int uid = me.getIntValue("uid");
        int other = num(p, "touid", -1);
        int plid = num(p, "plid", -1);
        if (other < 0 && plid < 0) {
            return error(1, "缺少会话信息");
        }
        messages.removeIf(m -> {
            int a = m.getIntValue("from");
            int b = m.getIntValue("to");
            return (a == uid || b == uid) && (other >= 0 ? (a == other || b == other) : plid(a, b) == plid);
        });
        return okText("已清空");
    }

    /** The admin helper's greeting, once per user, kept as a private message from uid 0. */
    private JSONObject welcome(JSONObject p, JSONObject me) {
        int uid = me != null ? me.getIntValue("uid") : num(p, "uid", -1);
        if (user(uid) == null) {
            return error(1, "用户不存在");
        }
        for (JSONObject m : messages) {
            if (m.getIntValue("from") == 0 && m.getIntValue("to") == uid) {
                return okText("已发送过");
            }
        }
        String text = str(p, "message");
        JSONObject m = new JSONObject();
        m.put("id", newId());
        m.put("from", 0);
        m.put("to", uid);
        m.put("message", text.isEmpty() ? settings.getJSONObject("admin").getString("welcome") : text);
        m.put("time", System.currentTimeMillis());
        messages.add(m);
        sendChatWelcome(p, user(uid), m.getString("message"));
        return okText("发送成功");
    }

    /**
     * The greeting also goes out through the chat service (the chat stand-in), from the admin's chat id to the
     * user's (the uid), with the names and faces the chat list shows.
     */
    private void sendChatWelcome(JSONObject p, JSONObject user, String text) {
        JSONObject admin = settings.getJSONObject("admin");
        EMMessage chat = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        chat.addBody(new TextMessageBody(text));
        chat.setFrom(str(p, "admin_uid").isEmpty() ? admin.getString("chat_id") : str(p, "admin_uid"));
        chat.setAttribute("from", str(p, "admin_name").isEmpty() ? admin.getString("name") : str(p, "admin_name"));
        chat.setAttribute("fheadimg", str(p, "admin_face").isEmpty() ? url(admin.getString("avatar")) : str(p, "admin_face"));
        chat.setAttribute("to", user.getString("username"));
        chat.setAttribute("theadimg", face(user));
        chat.setAttribute("followed", 1);
        EMChatManager.getInstance().deliverMessage(String.valueOf(user.getIntValue("uid")), chat);
    }

    // ================================================================== site

    private JSONObject startAd() {
        JSONObject d = new JSONObject(true);
        d.putAll(settings.getJSONObject("start_ad"));
        d.put("big_pic", url(d.getString("big_pic")));
        return ok(d);
    }

    /** The discover page: sections (ads, grid) of items, pictures resolved to this server. */
    private JSONObject discover() {
        JSONArray out = new JSONArray();
        JSONArray sections = settings.getJSONArray("discover");
        for (int i = 0; sections != null && i < sections.size(); i++) {
            JSONObject section = new JSONObject(true);
            section.putAll(sections.getJSONObject(i));
            JSONArray items = new JSONArray();
            JSONArray seeded = section.getJSONArray("val");
            for (int j = 0; seeded != null && j < seeded.size(); j++) {
                JSONObject item = new JSONObject(true);
                item.putAll(seeded.getJSONObject(j));
                item.put("cover", url(item.getString("cover")));
                item.put("url", url(item.getString("url")));
                items.add(item);
            }
            // 宫格按每行4格显示，不满一行的用空格子(belong_type/belong_id 为 -1)补齐
            if (section.getIntValue("type") == 0) {
                while (items.size() % 4 != 0) {
                    JSONObject blank = new JSONObject(true);
                    blank.put("name", "");
                    blank.put("cover", "");
                    blank.put("show_model", 0);
                    blank.put("belong_type", -1);
                    blank.put("belong_id", -1);
                    blank.put("url", "");
                    items.add(blank);
                }
            }
            section.put("val", items);
            out.add(section);
        }
        return ok(out);
    }

    private JSONObject shareSum(JSONObject p) {
        String key = num(p, "type", 0) + ":" + str(p, "id");
        int count = shareCounts.getOrDefault(key, 0) + 1;
        shareCounts.put(key, count);
        JSONObject d = new JSONObject();
        d.put("count", count);
        return ok(d);
    }

    private JSONObject report(JSONObject p, JSONObject me) {
        if (me == null) {
            return needLogin();
        }
        if (str(p, "reason").isEmpty()) {
            return error(1, "请填写举报理由");
        }
        JSONObject r = new JSONObject();
        r.putAll(p);
        r.put("reporter", me.getIntValue("uid"));
        r.put("time", System.currentTimeMillis());
        reports.add(r);
        return okText("举报成功");
    }

    private JSONObject domainFilter(JSONObject p) {
        String domain = str(p, "domain").toLowerCase();
        int allow = 0;
        JSONArray domains = settings.getJSONArray("domains");
        String own = baseUrl.replaceFirst("^https?://", "").replaceFirst("[:/].*$", "");
        if (!domain.isEmpty() && domain.equals(own)) {
            allow = 1;
        }
        for (int i = 0; domains != null && i < domains.size(); i++) {
            String d = domains.getString(i).toLowerCase();
            if (domain.equals(d) || domain.endsWith("." + d)) {
                allow = 1;
            }
        }
        JSONObject d = new JSONObject();
        d.put("allow", allow);
        return allow == 1 ? ok(d) : error(1, "域名不在白名单中");
    }

    private JSONObject isNewInstall(String device) {
        JSONObject d = new JSONObject();
        d.put("is_new_install", devices.add(device == null ? "" : device) ? 1 : 0);
        return ok(d);
    }

    private JSONObject fillChannel(JSONObject p, String device) {
        if (str(p, "channel").isEmpty()) {
            return error(1, "渠道不能为空");
        }
        channels.put(device == null ? "" : device, str(p, "channel"));
        JSONObject d = new JSONObject();
        d.put("is_new_install", devices.contains(device == null ? "" : device) ? 0 : 1);
        return ok(d);
    }

    private JSONObject checkVersion(JSONObject p) {
        JSONObject latest = settings.getJSONObject("version");
        int sent = num(p, "version_code", Integer.MAX_VALUE);
        if (latest.getIntValue("version_code") > sent) {
            JSONObject d = new JSONObject();
            d.put("url", url(latest.getString("url")));
            d.put("content", latest.getString("content"));
            return ok(d);
        }
        return error(1, "已是最新版本");
    }

    // ================================================================== home

    private JSONObject baseSetting() {
        JSONObject d = new JSONObject(true);
        d.putAll(settings.getJSONObject("base_setting"));
        d.put("shake_url", url(d.getString("shake_url")));
        d.put("search_url", url(d.getString("search_url")));
        return ok(d);
    }

    private JSONArray activities() {
        JSONArray list = new JSONArray();
        JSONArray seeded = settings.getJSONArray("activities");
        for (int i = 0; seeded != null && i < seeded.size(); i++) {
            JSONObject a = new JSONObject(true);
            a.putAll(seeded.getJSONObject(i));
            a.put("cover", url(a.getString("cover")));
            a.put("url", url(a.getString("url")));
            list.add(a);
        }
        return list;
    }

    /** Home feed: threads of the users I follow (and mine); the newest threads when not logged in. */
    private JSONObject homeIndex(JSONObject p, JSONObject me) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject t : threads) {
            int author = t.getIntValue("authorid");
            if (me == null || author == me.getIntValue("uid") || isFollowing(me, author)) {
                list.add(t);
            }
        }
        list.sort(newestFirst());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : page(list, num(p, "page", 1))) {
            out.add(hotThreadJson(t));
        }
        return ok(out);
    }

    // ================================================================== forum

    private int replyCount(int tid) {
        int n = 0;
        for (JSONObject post : posts) {
            if (post.getIntValue("tid") == tid) {
                n++;
            }
        }
        return n;
    }

    private JSONArray threadImgs(JSONObject t) {
        JSONArray imgs = new JSONArray();
        JSONArray seeded = t.getJSONArray("imgs");
        for (int i = 0; seeded != null && i < seeded.size(); i++) {
            JSONObject img = new JSONObject();
            img.put("attachurl", url(seeded.getString(i)));
            imgs.add(img);
        }
        return imgs;
    }

    private JSONObject forumBrief(JSONObject f, JSONObject me) {
        JSONObject d = new JSONObject(true);
        d.put("fid", f.getIntValue("fid"));
        d.put("name", f.getString("name"));
        d.put("logo", url(f.getString("logo")));
        int favors = 0;
        for (String fav : forumFavors) {
            if (fav.endsWith(":" + f.getIntValue("fid"))) {
                favors++;
            }
        }
        d.put("favors", favors);
        d.put("isfavor", me != null && forumFavors.contains(me.getIntValue("uid") + ":" + f.getIntValue("fid")) ? 1 : 0);
        return d;
    }

    private List<JSONObject> boards() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject f : forums) {
            if (f.getIntValue("parent") != 0) {
                list.add(f);
            }
        }
        return list;
    }

    private JSONObject forumHome(JSONObject me) {
        JSONObject d = new JSONObject(true);
        JSONArray recommend = new JSONArray();
        JSONArray attention = new JSONArray();
        for (JSONObject f : boards()) {
            JSONObject brief = forumBrief(f, me);
            if (f.getBooleanValue("recommend")) {
                recommend.add(brief);
            }
            if (brief.getIntValue("isfavor") == 1) {
                attention.add(brief);
            }
        }
        // the last hot plate opens every board: the client opens Forum_AllActivity for fid 0
        JSONObject all = new JSONObject(true);
        all.put("fid", 0);
        all.put("name", "全部版块");
        all.put("logo", url("files/seed/forum_all.png"));
        recommend.add(all);
        d.put("recommend", recommend);
        d.put("attention", attention);
        return ok(d);
    }

    private JSONObject hotThreadJson(JSONObject t) {
        JSONObject d = new JSONObject(true);
        JSONObject author = user(t.getIntValue("authorid"));
        JSONObject forum = find(forums, "fid", t.getIntValue("fid"));
        d.put("tid", t.getIntValue("tid"));
        d.put("fid", t.getIntValue("fid"));
        d.put("forumname", forum == null ? "" : forum.getString("name"));
        d.put("authorid", t.getIntValue("authorid"));
        d.put("author", name(author));
        d.put("authoricon", face(author));
        d.put("subject", t.getString("subject"));
        d.put("hits", t.getIntValue("hits"));
        d.put("replies", replyCount(t.getIntValue("tid")));
        d.put("postdate", friendly(t.getLongValue("time")));
        JSONArray imgs = threadImgs(t);
        d.put("imgs", imgs);
        d.put("attnum", String.valueOf(imgs.size()));
        return d;
    }

    /** Threads of the last 48 hours, ordered by hits, postdate or lastpost. */
    private JSONObject hotThreads(JSONObject p) {
        String order = str(p, "order");
        long since = System.currentTimeMillis() - 48 * 3600000L;
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject t : threads) {
            if (t.getLongValue("time") >= since) {
                list.add(t);
            }
        }
        if ("postdate".equals(order)) {
            list.sort(newestFirst());
        } else if ("lastpost".equals(order)) {
            list.sort((a, b) -> Long.compare(b.getLongValue("lastpost"), a.getLongValue("lastpost")));
        } else {
            list.sort((a, b) -> Integer.compare(b.getIntValue("hits"), a.getIntValue("hits")));
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : page(list, num(p, "page", 1))) {
            out.add(hotThreadJson(t));
        }
        return ok(out);
    }

    /** ordertype 0: last reply first; 1: newest first. digest 1: digest threads only. */
    private JSONObject forumThreads(JSONObject p, JSONObject me) {
        int fid = num(p, "fid", -1);
        JSONObject forum = find(forums, "fid", fid);
        if (forum == null) {
            return error(1, "版块不存在");
        }
        int pageNo = num(p, "page", 1);
        int digest = num(p, "digest", 0);
        List<JSONObject> list = new ArrayList<>();
        List<JSONObject> topped = new ArrayList<>();
        for (JSONObject t : threads) {
            if (t.getIntValue("fid") != fid) {
                continue;
            }
            if (t.getIntValue("topped") == 1) {
                topped.add(t);
            }
            if (digest == 1 && t.getIntValue("digest") == 0) {
                continue;
            }
            list.add(t);
        }
        if (num(p, "ordertype", 0) == 1) {
            list.sort(newestFirst());
        } else {
            list.sort((a, b) -> Long.compare(b.getLongValue("lastpost"), a.getLongValue("lastpost")));
        }
        JSONObject d = new JSONObject(true);
        JSONArray forumArray = new JSONArray();
        forumArray.add(forumBrief(forum, me));
        d.put("forum", forumArray);
        JSONArray toppedArray = new JSONArray();
        if (pageNo <= 1) {
            for (JSONObject t : topped) {
                JSONObject top = new JSONObject(true);
                top.put("tid", t.getIntValue("tid"));
                top.put("subject", t.getString("subject"));
                toppedArray.add(top);
            }
        }
        d.put("topped", toppedArray);
        JSONArray threadArray = new JSONArray();
        for (JSONObject t : page(list, pageNo)) {
            JSONObject author = user(t.getIntValue("authorid"));
            JSONObject th = new JSONObject(true);
            th.put("tid", t.getIntValue("tid"));
            th.put("fid", fid);
            th.put("subject", t.getString("subject"));
            th.put("authorid", t.getIntValue("authorid"));
            th.put("author", name(author));
            th.put("icon", face(author));
            th.put("fname", forum.getString("name"));
            th.put("threadtype", t.getIntValue("threadtype"));
            th.put("postdate", friendly(t.getLongValue("time")));
            th.put("lastdate", friendly(t.getLongValue("lastpost")));
            th.put("hits", t.getIntValue("hits"));
            th.put("replies", String.valueOf(replyCount(t.getIntValue("tid"))));
            JSONArray imgs = threadImgs(t);
            th.put("attnum", String.valueOf(imgs.size()));
            th.put("imgs", imgs);
            threadArray.add(th);
        }
        d.put("thread", threadArray);
        return ok(d);
    }

    private JSONObject collectForum(JSONObject p, JSONObject me) {
        if (me == null) {
            return needLogin();
        }
        int fid = num(p, "fid", -1);
        JSONObject f = find(forums, "fid", fid);
        if (f == null || f.getIntValue("parent") == 0) {
            return error(1, "版块不存在");
        }
        String key = me.getIntValue("uid") + ":" + fid;
        if (num(p, "type", 1) == 1) {
            forumFavors.add(key);
            return okText("关注成功");
        }
        forumFavors.remove(key);
        return okText("已取消关注");
    }

    private JSONObject groupJson(JSONObject group, JSONObject me) {
        JSONObject g = new JSONObject(true);
        g.put("fid", String.valueOf(group.getIntValue("fid")));
        g.put("name", group.getString("name"));
        JSONArray subs = new JSONArray();
        for (JSONObject f : forums) {
            if (f.getIntValue("parent") == group.getIntValue("fid")) {
                JSONObject brief = forumBrief(f, me);
                JSONObject s = new JSONObject(true);
                s.put("fid", String.valueOf(f.getIntValue("fid")));
                s.put("name", f.getString("name"));
                s.put("logo", brief.getString("logo"));
                s.put("isfavor", brief.getIntValue("isfavor"));
                subs.add(s);
            }
        }
        g.put("subforum", subs);
        return g;
    }

    private JSONObject allForums(JSONObject me) {
        JSONArray groups = new JSONArray();
        for (JSONObject f : forums) {
            if (f.getIntValue("parent") == 0) {
                groups.add(groupJson(f, me));
            }
        }
        JSONObject d = new JSONObject();
        d.put("forums", groups);
        return ok(d);
    }

    /** Threads whose subject or content holds the keyword, newest first. */
    private JSONObject searchForum(JSONObject p, JSONObject me) {
        String keyword = str(p, "keyword").toLowerCase();
        if (keyword.isEmpty()) {
            return error(1, "请输入关键字");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject t : threads) {
            if (t.getString("subject").toLowerCase().contains(keyword)
                    || String.valueOf(t.getString("content")).toLowerCase().contains(keyword)) {
                found.add(t);
            }
        }
        found.sort(newestFirst());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : page(found, num(p, "page", 1))) {
            out.add(hotThreadJson(t));
        }
        return ok(out);
    }

    private JSONObject forumInfo(JSONObject p, JSONObject me) {
        int fid = num(p, "fid", -1);
        JSONObject forum = find(forums, "fid", fid);
        if (forum == null) {
            return error(1, "版块不存在");
        }
        JSONObject d = new JSONObject(true);
        d.put("forum", forumBrief(forum, me));
        JSONArray tops = new JSONArray();
        for (JSONObject t : threads) {
            if (t.getIntValue("fid") == fid && t.getIntValue("topped") == 1) {
                JSONObject top = new JSONObject(true);
                top.put("tid", t.getIntValue("tid"));
                top.put("subject", t.getString("subject"));
                top.put("author", name(user(t.getIntValue("authorid"))));
                top.put("postdate", friendly(t.getLongValue("time")));
                top.put("views", t.getIntValue("hits"));
                tops.add(top);
            }
        }
        d.put("tops", tops);
        JSONArray master = new JSONArray();
        JSONArray masters = forum.getJSONArray("masters");
        for (int i = 0; masters != null && i < masters.size(); i++) {
            JSONObject u = user(masters.getIntValue(i));
            if (u != null) {
                JSONObject m = new JSONObject(true);
                m.put("uid", u.getIntValue("uid"));
                m.put("username", u.getString("username"));
                m.put("avatar", face(u));
                master.add(m);
            }
        }
        d.put("master", master);
        return ok(d);
    }

    private JSONArray attachmentUrls(JSONArray aids) {
        JSONArray urls = new JSONArray();
        for (int i = 0; aids != null && i < aids.size(); i++) {
            Object item = aids.get(i);
            String aid = item instanceof JSONObject ? ((JSONObject) item).getString("aid") : String.valueOf(item);
            JSONObject attachment = attachments.get(aid);
            if (attachment != null) {
                urls.add(attachment.getString("url"));
            }
        }
        return urls;
    }

    private static JSONArray array(JSONObject p, String key) {
        Object v = p.get(key);
        if (v instanceof JSONArray) {
            return (JSONArray) v;
        }
        if (v instanceof String && ((String) v).trim().startsWith("[")) {
            return JSON.parseArray((String) v);
        }
        return new JSONArray();
    }

    private JSONObject publishThread(JSONObject p, JSONObject me) {
        if (me == null) {
            return needLogin();
        }
        int fid = num(p, "fid", -1);
        JSONObject forum = find(forums, "fid", fid);
        if (forum == null || forum.getIntValue("parent") == 0) {
            return error(1, "版块不存在");
        }
        String title = str(p, "title");
        String content = str(p, "content");
        if (title.isEmpty()) {
            return error(1, "标题不能为空");
        }
        if (content.isEmpty()) {
            return error(1, "内容不能为空");
        }
        JSONObject t = new JSONObject();
        t.put("tid", newId());
        t.put("fid", fid);
        t.put("authorid", me.getIntValue("uid"));
        t.put("subject", title);
        t.put("content", content);
        t.put("time", System.currentTimeMillis());
        t.put("lastpost", t.getLongValue("time"));
        t.put("hits", 0);
        t.put("imgs", attachmentUrls(array(p, "attaches")));
        threads.add(t);
        JSONObject d = new JSONObject();
        d.put("tid", t.getIntValue("tid"));
        JSONObject result = ok(d);
        result.put("text", "发布成功");
        return result;
    }

    private JSONObject replyThread(JSONObject p, JSONObject me) {
        if (me == null) {
            return needLogin();
        }
        JSONObject t = find(threads, "tid", num(p, "tid", -1));
        if (t == null) {
            return error(1, "帖子不存在");
        }
        String content = str(p, "content");
        JSONArray imgs = attachmentUrls(array(p, "flashatt"));
        if (content.isEmpty() && imgs.isEmpty()) {
            return error(1, "回复内容不能为空");
        }
        JSONObject post = new JSONObject();
        post.put("pid", newId());
        post.put("tid", t.getIntValue("tid"));
        post.put("fid", t.getIntValue("fid"));
        post.put("authorid", me.getIntValue("uid"));
        post.put("touid", num(p, "touid", 0));
        post.put("quote_pid", num(p, "pid", 0));
        post.put("content", content);
        post.put("imgs", imgs);
        post.put("time", System.currentTimeMillis());
        posts.add(post);
        t.put("lastpost", post.getLongValue("time"));
        notify(t.getIntValue("authorid"), me, "回复了你的帖子", content, "thread", String.valueOf(t.getIntValue("tid")));
        JSONObject d = new JSONObject();
        d.put("tid", t.getIntValue("tid"));
        d.put("pid", post.getIntValue("pid"));
        JSONObject result = ok(d);
        result.put("text", "回复成功");
        return result;
    }

    private JSONObject collectThread(JSONObject p, JSONObject me) {
        if (me == null) {
            return needLogin();
        }
        int tid = num(p, "tid", -1);
        if (find(threads, "tid", tid) == null) {
            return error(1, "帖子不存在");
        }
        boolean on = num(p, "type", 1) == 1;
        collect(me.getIntValue("uid"), 0, tid, on);
        return okText(on ? "收藏成功" : "已取消收藏");
    }

    /** The thread page; onlyAuthor keeps the author's own replies, desc puts the newest reply first. */
    synchronized String threadPage(int tid, boolean onlyAuthor, boolean desc) {
        JSONObject t = find(threads, "tid", tid);
        if (t == null) {
            return null;
        }
        t.put("hits", t.getIntValue("hits") + 1);
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(t.getString("subject"))).append("</title></head><body>");
        html.append("<h1>").append(escape(t.getString("subject"))).append("</h1>");
        html.append("<p class=\"author\">").append(escape(name(user(t.getIntValue("authorid")))))
                .append(" · ").append(date(t.getLongValue("time"))).append("</p>");
        html.append("<div class=\"content\">").append(escape(t.getString("content"))).append("</div>");
        for (Object img : threadImgs(t)) {
            html.append("<img src=\"").append(escape(((JSONObject) img).getString("attachurl"))).append("\"/>");
        }
        List<JSONObject> replies = new ArrayList<>();
        for (JSONObject post : posts) {
            if (post.getIntValue("tid") == tid) {
                replies.add(post);
            }
        }
        for (int i = 0; i < replies.size(); i++) {
            JSONObject post = replies.get(desc ? replies.size() - 1 - i : i);
            int floor = (desc ? replies.size() - i : i + 1) + 1;
            if (!onlyAuthor || post.getIntValue("authorid") == t.getIntValue("authorid")) {
                html.append("<div class=\"reply\" id=\"pid").append(post.getIntValue("pid")).append("\">")
                        .append("<span>").append(floor).append("楼 ")
                        .append(escape(name(user(post.getIntValue("authorid"))))).append("</span> ")
                        .append(escape(post.getString("content"))).append("</div>");
            }
        }
        html.append("</body></html>");
        return html.toString();
    }

    /** The share page of a pai post (its share_url). */
    synchronized String sidePage(int id) {
        JSONObject s = find(sides, "id", id);
        if (s == null) {
            return null;
        }
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(name(user(s.getIntValue("user_id"))))).append("</title></head><body>");
        html.append("<p class=\"author\">").append(escape(name(user(s.getIntValue("user_id")))))
                .append(" · ").append(date(s.getLongValue("time"))).append("</p>");
        html.append("<div class=\"content\">").append(escape(s.getString("content"))).append("</div>");
        for (Object a : attachesJson(s)) {
            html.append("<img src=\"").append(escape(((JSONObject) a).getString("url"))).append("\"/>");
        }
        html.append("</body></html>");
        return html.toString();
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ================================================================== pai (side)

    private int likeCount(int sideId) {
        int n = 0;
        for (String like : sideLikes) {
            if (like.endsWith(":" + sideId)) {
                n++;
            }
        }
        return n;
    }

    private int sideReplyCount(int sideId) {
        int n = 0;
        for (JSONObject r : sideReplies) {
            if (r.getIntValue("side_id") == sideId) {
                n++;
            }
        }
        return n;
    }

    private JSONArray attachesJson(JSONObject s) {
        JSONArray out = new JSONArray();
        JSONArray attaches = s.getJSONArray("attaches");
        for (int i = 0; attaches != null && i < attaches.size(); i++) {
            JSONObject a = attaches.getJSONObject(i);
            JSONObject d = new JSONObject(true);
            d.put("width", a.getIntValue("w"));
            d.put("height", a.getIntValue("h"));
            d.put("type", a.getString("url") != null && a.getString("url").endsWith(".gif") ? 1 : 0);
            d.put("url", url(a.getString("url")));
            d.put("big_url", url(a.getString("url")));
            out.add(d);
        }
        return out;
    }

    private JSONArray likesJson(int sideId) {
        JSONArray out = new JSONArray();
        for (String like : sideLikes) {
            if (like.endsWith(":" + sideId)) {
                JSONObject u = user(Integer.parseInt(like.substring(0, like.indexOf(':'))));
                if (u != null) {
                    JSONObject d = new JSONObject(true);
                    d.put("user_id", u.getIntValue("uid"));
                    d.put("avatar", face(u));
                    out.add(d);
                }
            }
        }
        return out;
    }

    private JSONObject replyJson(JSONObject r) {
        JSONObject u = user(r.getIntValue("user_id"));
        JSONObject to = user(r.getIntValue("reply_user_id"));
        JSONObject d = new JSONObject(true);
        d.put("id", r.getIntValue("id"));
        d.put("user_id", r.getIntValue("user_id"));
        d.put("nickname", name(u));
        d.put("avatar", face(u));
        d.put("content", r.getString("content"));
        d.put("reply_user_id", r.getIntValue("reply_user_id"));
        d.put("reply_nickname", to == null ? "" : name(to));
        d.put("created_at", friendly(r.getLongValue("time")));
        return d;
    }

    private List<JSONObject> repliesOf(int sideId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : sideReplies) {
            if (r.getIntValue("side_id") == sideId) {
                list.add(r);
            }
        }
        list.sort(newestFirst());
        return list;
    }

    /** One pai post as the feed lists read it (PaiRecommendEntity.DataEntity.ListEntity). */
    private JSONObject sideJson(JSONObject s, JSONObject me) {
        int id = s.getIntValue("id");
        JSONObject u = user(s.getIntValue("user_id"));
        JSONObject d = new JSONObject(true);
        d.put("id", id);
        d.put("user_id", s.getIntValue("user_id"));
        d.put("nickname", name(u));
        d.put("avatar", face(u));
        d.put("vip", u == null ? 0 : u.getIntValue("vipid"));
        d.put("gender", u == null ? 0 : u.getIntValue("gender"));
        d.put("is_followed", isFollowing(me, s.getIntValue("user_id")) ? 1 : 0);
        d.put("content", s.getString("content"));
        d.put("address", s.getString("address"));
        d.put("reason", s.containsKey("reason") ? s.getString("reason") : "");
        d.put("created_at", friendly(s.getLongValue("time")));
        d.put("share_url", baseUrl + "side/page?id=" + id);
        JSONArray attaches = attachesJson(s);
        d.put("share_img", attaches.isEmpty() ? face(u) : attaches.getJSONObject(0).getString("url"));
        d.put("is_liked", me != null && sideLikes.contains(me.getIntValue("uid") + ":" + id) ? 1 : 0);
        d.put("is_collected", me != null && sideCollects.contains(me.getIntValue("uid") + ":" + id) ? 1 : 0);
        d.put("like_num", likeCount(id));
        int replyNum = sideReplyCount(id);
        d.put("reply_num", replyNum);
        d.put("replies_count", replyNum);
        d.put("attaches", attaches);
        d.put("likes", likesJson(id));
        // the feeds show the last four of all replies, oldest first (the row appends new ones at the end)
        JSONArray replies = new JSONArray();
        List<JSONObject> all = repliesOf(id);
        Collections.reverse(all);
        for (JSONObject r : all) {
            replies.add(replyJson(r));
        }
        d.put("replies", replies);
        return d;
    }

    /** Cover form used by the hot grids (Pai_WeekorMonthHotEntity / Pai_Tag_HotFragmentEntity). */
    private JSONObject sideCoverJson(JSONObject s, JSONObject me) {
        JSONObject full = sideJson(s, me);
        JSONObject d = new JSONObject(true);
        d.put("id", full.getIntValue("id"));
        d.put("user_id", full.getIntValue("user_id"));
        d.put("nickname", full.getString("nickname"));
        d.put("avatar", full.getString("avatar"));
        d.put("is_liked", full.getIntValue("is_liked"));
        d.put("like_num", full.getIntValue("like_num"));
        JSONObject cover = new JSONObject(true);
        JSONArray attaches = full.getJSONArray("attaches");
        if (!attaches.isEmpty()) {
            cover.put("url", attaches.getJSONObject(0).getString("url"));
            cover.put("width", attaches.getJSONObject(0).getIntValue("width"));
            cover.put("height", attaches.getJSONObject(0).getIntValue("height"));
        } else {
            cover.put("url", full.getString("avatar"));
            cover.put("width", 64);
            cover.put("height", 64);
        }
        d.put("cover", cover);
        return d;
    }

    private List<JSONObject> sideList(List<JSONObject> sorted, int pageNo, JSONObject me) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : page(sorted, pageNo)) {
            out.add(sideJson(s, me));
        }
        return out;
    }

    private int score(JSONObject s) {
        return likeCount(s.getIntValue("id")) * 2 + sideReplyCount(s.getIntValue("id"));
    }

    private JSONObject topicBrief(JSONObject t, JSONObject me) {
        JSONObject d = new JSONObject(true);
        d.put("id", t.getIntValue("id"));
        d.put("name", t.getString("name"));
        d.put("icon", url(t.getString("banner")));
        d.put("cover", url(t.getString("banner")));
        d.put("introduce", t.getString("introduce"));
        int count = topicSides(t.getIntValue("id")).size();
        d.put("join_img_numStr", count + "张图片");
        d.put("join_user_count", topicUserIds(t.getIntValue("id")).size());
        d.put("is_followed", me != null && topicFollows.contains(me.getIntValue("uid") + ":" + t.getIntValue("id")) ? 1 : 0);
        return d;
    }

    private List<JSONObject> topicSides(int topicId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject s : sides) {
            JSONArray ids = s.getJSONArray("topic_ids");
            if (ids != null && ids.contains(topicId)) {
                list.add(s);
            }
        }
        return list;
    }

    private List<Integer> topicUserIds(int topicId) {
        List<Integer> ids = new ArrayList<>();
        for (JSONObject s : topicSides(topicId)) {
            if (!ids.contains(s.getIntValue("user_id"))) {
                ids.add(s.getIntValue("user_id"));
            }
        }
        return ids;
    }

    /** Recommended feed: top ads, hot topics, active users and the posts by score. */
    private JSONObject recommend(JSONObject p, JSONObject me) {
        int pageNo = num(p, "page", 1);
        JSONObject d = new JSONObject(true);
        JSONObject paiHome = settings.getJSONObject("pai_home");
        d.put("hot_bar", paiHome.getIntValue("hot_bar"));
        JSONArray topAd = new JSONArray();
        JSONArray topics = new JSONArray();
        JSONArray usersArray = new JSONArray();
        JSONArray bar = new JSONArray();
        if (pageNo <= 1) {
            JSONArray ads = paiHome.getJSONArray("top_ad");
            for (int i = 0; ads != null && i < ads.size(); i++) {
                JSONObject a = new JSONObject(true);
                a.putAll(ads.getJSONObject(i));
                a.put("cover", url(a.getString("cover")));
                a.put("url", url(a.getString("url")));
                topAd.add(a);
            }
            List<JSONObject> hot = new ArrayList<>(this.topics);
            hot.sort((a, b) -> Integer.compare(topicSides(b.getIntValue("id")).size(), topicSides(a.getIntValue("id")).size()));
            for (JSONObject t : hot.subList(0, Math.min(4, hot.size()))) {
                JSONObject topic = new JSONObject(true);
                topic.put("id", t.getIntValue("id"));
                topic.put("name", t.getString("name"));
                topic.put("cover", url(t.getString("banner")));
                topics.add(topic);
            }
            List<JSONObject> active = new ArrayList<>(users);
            active.sort((a, b) -> Long.compare(b.getLongValue("active"), a.getLongValue("active")));
            for (JSONObject u : active.subList(0, Math.min(5, active.size()))) {
                JSONObject du = new JSONObject(true);
                du.put("user_id", u.getIntValue("uid"));
                du.put("nickname", u.getString("username"));
                du.put("avatar", face(u));
                du.put("vip", u.getIntValue("vipid"));
                du.put("gender", u.getIntValue("gender"));
                usersArray.add(du);
            }
            JSONArray bars = paiHome.getJSONArray("bar");
            for (int i = 0; bars != null && i < bars.size(); i++) {
                JSONObject b = new JSONObject(true);
                b.putAll(bars.getJSONObject(i));
                b.put("cover", url(b.getString("cover")));
                bar.add(b);
            }
        }
        d.put("top_ad", topAd);
        d.put("topics", topics);
        d.put("users", usersArray);
        d.put("bar", bar);
        List<JSONObject> sorted = new ArrayList<>(sides);
        sorted.sort((a, b) -> {
            int c = Integer.compare(score(b), score(a));
            return c != 0 ? c : Long.compare(b.getLongValue("time"), a.getLongValue("time"));
        });
        d.put("list", sideList(sorted, pageNo, me));
        return ok(d);
    }

    /** The newest posts; id is the last post already shown (0 = from the newest). */
    private JSONObject newSides(JSONObject p, JSONObject me) {
        int lastId = num(p, "id", 0);
        List<JSONObject> sorted = new ArrayList<>();
        for (JSONObject s : sides) {
            if (lastId <= 0 || s.getIntValue("id") < lastId) {
                sorted.add(s);
            }
        }
        sorted.sort((a, b) -> Integer.compare(b.getIntValue("id"), a.getIntValue("id")));
        JSONObject d = new JSONObject(true);
        d.put("list", sideList(sorted, 1, me));
        return ok(d);
    }

    /**
     * Posts near a position, nearest first (within 50 km): around the post side_id when given,
     * else around latitude/longitude.
     */
    private JSONObject nearSides(JSONObject p, JSONObject me) {
        double lat = dbl(p.get("latitude"), Double.NaN);
        double lng = dbl(p.get("longitude"), Double.NaN);
        JSONObject center = find(sides, "id", num(p, "side_id", 0));
        if (center != null && center.containsKey("latitude")) {
            lat = center.getDoubleValue("latitude");
            lng = center.getDoubleValue("longitude");
        }
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return error(1, "缺少位置信息");
        }
        List<JSONObject> near = new ArrayList<>();
        Map<JSONObject, Double> dist = new HashMap<>();
        for (JSONObject s : sides) {
            if (!s.containsKey("latitude")) {
                continue;
            }
            double m = distance(lat, lng, s.getDoubleValue("latitude"), s.getDoubleValue("longitude"));
            if (m <= 50000) {
                near.add(s);
                dist.put(s, m);
            }
        }
        near.sort(Comparator.comparingDouble(dist::get));
        List<JSONObject> out = sideList(near, num(p, "page", 1), me);
        for (JSONObject d : out) {
            JSONObject s = find(sides, "id", d.getIntValue("id"));
            d.put("distance", distanceText(dist.get(s)));
        }
        JSONObject d = new JSONObject(true);
        d.put("list", out);
        return ok(d);
    }

    /** type 1: this week's hottest, otherwise this month's. */
    private JSONObject hotSides(JSONObject p, JSONObject me) {
        long since = System.currentTimeMillis() - (num(p, "type", 1) == 1 ? 7 : 30) * 86400000L;
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject s : sides) {
            if (s.getLongValue("time") >= since) {
                list.add(s);
            }
        }
        list.sort((a, b) -> Integer.compare(likeCount(b.getIntValue("id")), likeCount(a.getIntValue("id"))));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : page(list, num(p, "page", 1))) {
            out.add(sideCoverJson(s, me));
        }
        return ok(out);
    }

    private JSONObject findTopic(JSONObject p) {
        JSONObject t = find(topics, "id", num(p, "topic_id", -1));
        if (t == null && !str(p, "topic_name").isEmpty()) {
            for (JSONObject topic : topics) {
                if (topic.getString("name").equals(str(p, "topic_name"))) {
                    t = topic;
                }
            }
        }
        return t;
    }

    private JSONObject topicNewList(JSONObject p, JSONObject me) {
        JSONObject t = findTopic(p);
        if (t == null) {
            return error(1, "话题不存在");
        }
        int topicId = t.getIntValue("id");
        JSONObject d = new JSONObject(true);
        JSONObject topic = new JSONObject(true);
        topic.put("id", topicId);
        topic.put("name", t.getString("name"));
        topic.put("introduce", t.getString("introduce"));
        topic.put("share_introduce", t.getString("introduce"));
        topic.put("share_url", baseUrl + "side/topic-page?id=" + topicId);
        topic.put("banner", url(t.getString("banner")));
        topic.put("banner_w", t.getIntValue("banner_w"));
        topic.put("banner_h", t.getIntValue("banner_h"));
        topic.put("is_followed", me != null && topicFollows.contains(me.getIntValue("uid") + ":" + topicId) ? 1 : 0);
        topic.put("join_img_numStr", topicSides(topicId).size() + "张图片");
        List<Integer> joined = topicUserIds(topicId);
        topic.put("join_user_count", joined.size());
        JSONObject owner = new JSONObject(true);
        JSONObject ownerUser = user(t.getIntValue("owner"));
        owner.put("id", t.getIntValue("owner"));
        owner.put("icon", face(ownerUser));
        topic.put("owner", owner);
        JSONArray joinUsers = new JSONArray();
        for (Integer uid : joined.subList(0, Math.min(8, joined.size()))) {
            JSONObject j = new JSONObject(true);
            j.put("user_id", uid);
            j.put("avatar", face(user(uid)));
            joinUsers.add(j);
        }
        topic.put("join_user", joinUsers);
        d.put("topic", topic);
        List<JSONObject> list = topicSides(topicId);
        list.sort(newestFirst());
        d.put("list", sideList(list, num(p, "page", 1), me));
        return ok(d);
    }

    private JSONObject topicHotList(JSONObject p, JSONObject me) {
        JSONObject t = findTopic(p);
        if (t == null) {
            return error(1, "话题不存在");
        }
        List<JSONObject> list = topicSides(t.getIntValue("id"));
        list.sort((a, b) -> Integer.compare(likeCount(b.getIntValue("id")), likeCount(a.getIntValue("id"))));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : page(list, num(p, "page", 1))) {
            out.add(sideCoverJson(s, me));
        }
        return ok(out);
    }

    /** Topic lists: all topics by activity, or those whose name holds the keyword. */
    private JSONObject topicList(JSONObject p, JSONObject me, String keyword) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject t : topics) {
            if (keyword == null || (!keyword.isEmpty() && t.getString("name").contains(keyword))) {
                list.add(t);
            }
        }
        list.sort((a, b) -> Integer.compare(topicSides(b.getIntValue("id")).size(), topicSides(a.getIntValue("id")).size()));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : page(list, num(p, "page", 1))) {
            out.add(topicBrief(t, me));
        }
        return ok(out);
    }

    private JSONObject newTopics(JSONObject p, JSONObject me) {
        List<JSONObject> list = new ArrayList<>(topics);
        list.sort(newestFirst());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : page(list, num(p, "page", 1))) {
            out.add(topicBrief(t, me));
        }
        return ok(out);
    }

    private JSONObject topicsRank(JSONObject p, JSONObject me) {
        List<JSONObject> list = new ArrayList<>(topics);
        list.sort((a, b) -> Integer.compare(topicUserIds(b.getIntValue("id")).size(), topicUserIds(a.getIntValue("id")).size()));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : page(list, num(p, "page", 1))) {
            out.add(topicBrief(t, me));
        }
        return ok(out);
    }

    private JSONObject myTopics(JSONObject me) {
        if (me == null) {
            return needLogin();
        }
        int uid = me.getIntValue("uid");
        JSONArray created = new JSONArray();
        JSONArray followed = new JSONArray();
        for (JSONObject t : topics) {
            if (t.getIntValue("owner") == uid) {
                created.add(topicBrief(t, me));
            } else if (topicFollows.contains(uid + ":" + t.getIntValue("id"))) {
                followed.add(topicBrief(t, me));
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("my_created_topics", created);
        d.put("my_followed_topics", followed);
        return ok(d);
    }

    /** Active users ranked by likes received (type 1) or by posts (otherwise). */
    private JSONObject hotUsers(JSONObject p, JSONObject me) {
        boolean byLikes = num(p, "type", 1) == 1;
        Map<Integer, Integer> counts = new HashMap<>();
        for (JSONObject s : sides) {
            int uid = s.getIntValue("user_id");
            counts.put(uid, counts.getOrDefault(uid, 0) + (byLikes ? likeCount(s.getIntValue("id")) : 1));
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : users) {
            if (counts.containsKey(u.getIntValue("uid"))) {
                list.add(u);
            }
        }
        list.sort((a, b) -> Integer.compare(counts.get(b.getIntValue("uid")), counts.get(a.getIntValue("uid"))));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : page(list, num(p, "page", 1))) {
            JSONObject d = new JSONObject(true);
            int uid = u.getIntValue("uid");
            d.put("user_id", uid);
            d.put("user_name", u.getString("username"));
            d.put("user_vip", u.getIntValue("vipid"));
            d.put("user_icon", face(u));
            d.put("user_gender", u.getIntValue("gender"));
            d.put("is_followed", isFollowing(me, uid) ? 1 : 0);
            d.put("num_str", counts.get(uid) + (byLikes ? "个赞" : "条动态"));
            JSONArray img = new JSONArray();
            for (JSONObject s : sides) {
                if (s.getIntValue("user_id") == uid && img.size() < 3) {
                    JSONArray attaches = attachesJson(s);
                    if (!attaches.isEmpty()) {
                        img.add(attaches.getJSONObject(0).getString("url"));
                    }
                }
            }
            d.put("img", img);
            out.add(d);
        }
        return ok(out);
    }

    /** One post with its replies (newest first, paged); reply_id > 0 puts that reply first. */
    private JSONObject sideView(JSONObject p, JSONObject me) {
        JSONObject s = find(sides, "id", num(p, "id", -1));
        if (s == null) {
            return error(1, "该动态已被删除");
        }
        JSONObject full = sideJson(s, me);
        JSONObject side = new JSONObject(true);
        for (String key : new String[]{"id", "user_id", "nickname", "avatar", "gender", "is_followed", "content",
                "address", "share_url", "is_liked", "is_collected", "created_at", "like_num", "replies_count",
                "share_img", "attaches", "likes"}) {
            side.put(key, full.get(key));
        }
        side.put("vip", full.getIntValue("vip"));
        List<JSONObject> replies = repliesOf(s.getIntValue("id"));
        int replyId = num(p, "reply_id", 0);
        if (replyId > 0) {
            JSONObject first = find(replies, "id", replyId);
            if (first != null) {
                replies.remove(first);
                replies.add(0, first);
            }
        }
        JSONArray replyArray = new JSONArray();
        for (JSONObject r : page(replies, num(p, "page", 1))) {
            replyArray.add(replyJson(r));
        }
        JSONObject d = new JSONObject(true);
        d.put("side", side);
        d.put("replies", replyArray);
        d.put("replies_count", replies.size());
        return ok(d);
    }

    private JSONObject sideReply(JSONObject p, JSONObject me) {
        if (me == null) {
            return needLogin();
        }
        JSONObject s = find(sides, "id", num(p, "side_id", -1));
        if (s == null) {
            return error(1, "该动态已被删除");
        }
        String content = str(p, "content");
        if (content.isEmpty()) {
            return error(1, "评论内容不能为空");
        }
        JSONObject r = new JSONObject();
        r.put("id", newId());
        r.put("side_id", s.getIntValue("id"));
        r.put("user_id", me.getIntValue("uid"));
        int replyTo = num(p, "reply_id", 0);
        JSONObject target = replyTo > 0 ? find(sideReplies, "id", replyTo) : null;
        r.put("reply_id", target == null ? 0 : replyTo);
        r.put("reply_user_id", target == null ? 0 : target.getIntValue("user_id"));
        r.put("content", content);
        r.put("time", System.currentTimeMillis());
        sideReplies.add(r);
        notify(s.getIntValue("user_id"), me, "评论了你的动态", content, "side", String.valueOf(s.getIntValue("id")));
        if (target != null) {
            notify(target.getIntValue("user_id"), me, "回复了你的评论", content, "side", String.valueOf(s.getIntValue("id")));
        }
        JSONObject result = ok(replyJson(r));
        result.put("text", "评论成功");
        return result;
    }

    private JSONObject deleteSideReply(JSONObject p, JSONObject me) {
        if (me == null) {
            return needLogin();
        }
        JSONObject r = find(sideReplies, "id", num(p, "id", -1));
        if (r == null) {
            return error(1, "评论不存在");
        }
        JSONObject s = find(sides, "id", r.getIntValue("side_id"));
        int uid = me.getIntValue("uid");
        if (r.getIntValue("user_id") != uid && (s == null || s.getIntValue("user_id") != uid)) {
            return error(1, "没有权限删除该评论");
        }
        sideReplies.remove(r);
        return okText("删除成功");
    }

    private JSONObject createSide(JSONObject p, JSONObject me) {
        if (me == null) {
            return needLogin();
        }
        String content = str(p, "content");
        JSONArray attaches = array(p, "attaches");
        if (content.isEmpty() && attaches.isEmpty()) {
            return error(1, "内容不能为空");
        }
        JSONObject s = new JSONObject();
        int id = newId();
        s.put("id", id);
        s.put("user_id", me.getIntValue("uid"));
        s.put("content", content);
        s.put("address", "null".equals(str(p, "address")) ? "" : str(p, "address"));
        double lat = dbl(p.get("latitude"), Double.NaN);
        double lng = dbl(p.get("longitude"), Double.NaN);
        if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
            s.put("latitude", lat);
            s.put("longitude", lng);
        }
        JSONArray stored = new JSONArray();
        for (int i = 0; i < attaches.size(); i++) {
            JSONObject a = attaches.getJSONObject(i);
            String key = a.getString("url");
            JSONObject img = new JSONObject();
            img.put("url", files.containsKey(key) ? "files/" + key : key);
            img.put("w", a.getIntValue("w"));
            img.put("h", a.getIntValue("h"));
            stored.add(img);
        }
        s.put("attaches", stored);
        // topics are written "#name#" in the content; unknown ones are created, owned by the poster
        JSONArray topicIds = new JSONArray();
        Matcher m = Pattern.compile("#([^#\\s]{1,20})#").matcher(content);
        while (m.find()) {
            JSONObject topic = null;
            for (JSONObject t : topics) {
                if (t.getString("name").equals(m.group(1))) {
                    topic = t;
                }
            }
            if (topic == null) {
                topic = new JSONObject();
                topic.put("id", newId());
                topic.put("name", m.group(1));
                topic.put("introduce", "");
                topic.put("banner", stored.isEmpty() ? "files/seed/topic_default.png" : stored.getJSONObject(0).getString("url"));
                topic.put("owner", me.getIntValue("uid"));
                topic.put("time", System.currentTimeMillis());
                topics.add(topic);
            }
            if (!topicIds.contains(topic.getIntValue("id"))) {
                topicIds.add(topic.getIntValue("id"));
            }
        }
        s.put("topic_ids", topicIds);
        s.put("time", System.currentTimeMillis());
        sides.add(s);
        JSONObject full = sideJson(s, me);
        JSONObject d = new JSONObject(true);
        d.put("id", id);
        d.put("share_url", full.getString("share_url"));
        d.put("share_img", full.getString("share_img"));
        JSONObject result = ok(d);
        result.put("text", "发布成功");
        return result;
    }

    private JSONObject likeSide(JSONObject p, JSONObject me) {
        if (me == null) {
            return needLogin();
        }
        JSONObject s = find(sides, "id", num(p, "side_id", -1));
        if (s == null) {
            return error(1, "该动态已被删除");
        }
        String key = me.getIntValue("uid") + ":" + s.getIntValue("id");
        if (sideLikes.remove(key)) {
            return okText("已取消赞");
        }
        sideLikes.add(key);
        notify(s.getIntValue("user_id"), me, "赞了你的动态", "", "side", String.valueOf(s.getIntValue("id")));
        return okText("点赞成功");
    }

    private JSONObject collectSide(JSONObject p, JSONObject me) {
        if (me == null) {
            return needLogin();
        }
        JSONObject s = find(sides, "id", num(p, "side_id", -1));
        if (s == null) {
            return error(1, "该动态已被删除");
        }
        int uid = me.getIntValue("uid");
        boolean on = !sideCollects.contains(uid + ":" + s.getIntValue("id"));
        collect(uid, 1, s.getIntValue("id"), on);
        return okText(on ? "收藏成功" : "已取消收藏");
    }

    private JSONObject participant(JSONObject u) {
        JSONObject d = new JSONObject(true);
        d.put("user_id", u.getIntValue("uid"));
        d.put("nickname", u.getString("username"));
        d.put("avatar", face(u));
        d.put("gender", u.getIntValue("gender"));
        d.put("vip", u.getIntValue("vipid"));
        return d;
    }

    private JSONObject topicUsers(JSONObject p) {
        JSONObject t = findTopic(p);
        if (t == null) {
            return error(1, "话题不存在");
        }
        List<JSONObject> out = new ArrayList<>();
        for (Integer uid : page(topicUserIds(t.getIntValue("id")), num(p, "page", 1))) {
            out.add(participant(user(uid)));
        }
        return ok(out);
    }

    private JSONObject likeUsers(JSONObject p) {
        int sideId = num(p, "side_id", -1);
        if (find(sides, "id", sideId) == null) {
            return error(1, "该动态已被删除");
        }
        List<JSONObject> likers = new ArrayList<>();
        for (String like : sideLikes) {
            if (like.endsWith(":" + sideId)) {
                likers.add(user(Integer.parseInt(like.substring(0, like.indexOf(':')))));
            }
        }
        likers.sort(Comparator.comparingInt(u -> u.getIntValue("uid")));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : page(likers, num(p, "page", 1))) {
            out.add(participant(u));
        }
        return ok(out);
    }

    private JSONObject deleteSide(JSONObject p, JSONObject me) {
        if (me == null) {
            return needLogin();
        }
        JSONObject s = find(sides, "id", num(p, "side_id", -1));
        if (s == null) {
            return error(1, "该动态已被删除");
        }
        if (s.getIntValue("user_id") != me.getIntValue("uid")) {
            return error(1, "只能删除自己的动态");
        }
        int id = s.getIntValue("id");
        sides.remove(s);
        sideReplies.removeIf(r -> r.getIntValue("side_id") == id);
        sideLikes.removeIf(l -> l.endsWith(":" + id));
        return okText("删除成功");
    }

    private JSONObject followTopic(JSONObject p, JSONObject me) {
        if (me == null) {
            return needLogin();
        }
        JSONObject t = findTopic(p);
        if (t == null) {
            return error(1, "话题不存在");
        }
        String key = me.getIntValue("uid") + ":" + t.getIntValue("id");
        if (topicFollows.remove(key)) {
            return okText("已取消关注");
        }
        topicFollows.add(key);
        return okText("关注成功");
    }

    /**
     * Users near the position. gender 0 all / 1 male / 2 female; expirelimit 0 any / 1 15 min /
     * 2 1 hour / 3 1 day / 4 3 days since last seen; age 0 any / 1 18-22 / 2 23-26 / 3 27-35 /
     * 4 over 35. Within 50 km, nearest first.
     */
    private JSONObject nearUsers(JSONObject p, JSONObject me) {
        double lat = dbl(p.get("latitude"), Double.NaN);
        double lng = dbl(p.get("longitude"), Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return error(1, "缺少位置信息");
        }
        if (me != null) {
            me.put("lat", lat);
            me.put("lng", lng);
        }
        int gender = num(p, "gender", 0);
        long[] limits = {0, 15 * 60000L, 3600000L, 86400000L, 3 * 86400000L};
        int expire = num(p, "expirelimit", 0);
        int age = num(p, "age", 0);
        int[][] ages = {{0, 200}, {18, 22}, {23, 26}, {27, 35}, {36, 200}};
        long now = System.currentTimeMillis();
        List<JSONObject> near = new ArrayList<>();
        Map<JSONObject, Double> dist = new HashMap<>();
        for (JSONObject u : users) {
            if (u == me || !u.containsKey("lat")) {
                continue;
            }
            if (gender != 0 && u.getIntValue("gender") != gender) {
                continue;
            }
            if (expire > 0 && expire < limits.length && now - u.getLongValue("active") > limits[expire]) {
                continue;
            }
            if (age > 0 && age < ages.length) {
                int a = ageOf(u);
                if (a < ages[age][0] || a > ages[age][1]) {
                    continue;
                }
            }
            double m = distance(lat, lng, u.getDoubleValue("lat"), u.getDoubleValue("lng"));
            if (m <= 50000) {
                near.add(u);
                dist.put(u, m);
            }
        }
        near.sort(Comparator.comparingDouble(dist::get));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : page(near, num(p, "page", 1))) {
            JSONObject d = new JSONObject(true);
            d.put("user_id", u.getIntValue("uid"));
            d.put("user_name", u.getString("username"));
            d.put("user_icon", face(u));
            d.put("user_gender", u.getIntValue("gender"));
            d.put("sign", u.getString("sign"));
            d.put("distance", distanceText(dist.get(u)));
            d.put("time", friendly(u.getLongValue("active")));
            out.add(d);
        }
        return ok(out);
    }

    // ================================================================== uploads

    private JSONObject uploadToken(JSONObject p, JSONObject me) {
        if (me == null) {
            return needLogin();
        }
        if (str(p, "bucket").isEmpty()) {
            return error(1, "缺少存储空间名称");
        }
        String token = str(p, "bucket") + ":" + UUID.randomUUID().toString().replace("-", "");
        uploadTokens.add(token);
        JSONObject d = new JSONObject();
        d.put("upload_token", token);
        return ok(d);
    }

    /** Qiniu-style form upload: fields token, key, file. */
    synchronized JSONObject qiniuUpload(JSONObject p, ForumServer.Part file) {
        // Only membership in uploadTokens is checked, and those tokens are just "bucket:random id"
        // from uploadToken. Qiniu's own upload tokens are signed and carry a deadline, and the
        // service verifies both before it accepts a file.
        if (!uploadTokens.contains(str(p, "token"))) {
            return qiniuError(401, "invalid upload token");
        }
        if (file == null) {
            return qiniuError(400, "file is empty");
        }
        String key = str(p, "key");
        if (key.isEmpty()) {
            key = UUID.randomUUID().toString().replace("-", "");
        }
        files.put(key, new StoredFile(file.contentType, file.bytes));
        int[] size = imageSize(file.bytes);
        JSONObject result = new JSONObject(true);
        result.put("key", key);
        // The hash is URL-safe Base64 of a plain SHA-1 over the whole file. The etag Qiniu returns
        // is computed in 4 MB blocks with a leading marker byte, so the two values differ for the
        // same bytes.
        result.put("hash", hash(file.bytes));
        result.put("w", size[0]);
        result.put("h", size[1]);
        return result;
    }

    private static JSONObject qiniuError(int code, String message) {
        JSONObject result = new JSONObject(true);
        result.put("code", code);
        result.put("error", message);
        return result;
    }

    /** Forum attachment (action attupload) and avatar (action uploadicon) uploads. */
    synchronized JSONObject upload(JSONObject p, ForumServer.Part file) {
        JSONObject me = user(tokens.getOrDefault(str(p, "token"), -1));
        if (me == null) {
            return needLogin();
        }
        if (file == null || file.bytes.length == 0) {
            return error(1, "请选择要上传的图片");
        }
        String name = "u" + me.getIntValue("uid") + "_" + newId() + extension(file.fileName);
        files.put(name, new StoredFile(file.contentType, file.bytes));
        String fileUrl = baseUrl + "files/" + name;
        if ("uploadicon".equals(str(p, "action"))) {
            me.put("faceurl", "files/" + name);
            JSONObject d = new JSONObject();
            d.put("icon", fileUrl);
            JSONObject result = ok(d);
            result.put("text", "上传成功");
            return result;
        }
        String aid = String.valueOf(newId());
        JSONObject attachment = new JSONObject();
        attachment.put("aid", aid);
        attachment.put("url", fileUrl);
        attachment.put("fid", str(p, "fid"));
        attachment.put("uid", me.getIntValue("uid"));
        attachments.put(aid, attachment);
        JSONObject d = new JSONObject();
        d.put("aid", aid);
        d.put("url", fileUrl);
        JSONObject result = ok(d);
        result.put("text", "上传成功");
        return result;
    }

    private static String extension(String fileName) {
        if (fileName == null) {
            return ".jpg";
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? ".jpg" : fileName.substring(dot).toLowerCase();
    }

    private static String hash(byte[] bytes) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            return Base64.getUrlEncoder().encodeToString(sha1.digest(bytes));
        } catch (Exception e) {
            return "";
        }
    }

    /** Width and height of a PNG, GIF or JPEG, {0, 0} when unknown. */
    static int[] imageSize(byte[] b) {
        try {
            if (b.length > 24 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
                return new int[]{readInt(b, 16), readInt(b, 20)};
            }
            if (b.length > 10 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
                return new int[]{(b[6] & 0xff) | (b[7] & 0xff) << 8, (b[8] & 0xff) | (b[9] & 0xff) << 8};
            }
            if (b.length > 4 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) {
                int i = 2;
                while (i + 9 < b.length) {
                    if ((b[i] & 0xff) != 0xFF) {
                        i++;
                        continue;
                    }
                    int marker = b[i + 1] & 0xff;
                    int length = (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
                    if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
                        int h = (b[i + 5] & 0xff) << 8 | (b[i + 6] & 0xff);
                        int w = (b[i + 7] & 0xff) << 8 | (b[i + 8] & 0xff);
                        return new int[]{w, h};
                    }
                    i += 2 + length;
                }
            }
        } catch (Exception ignored) {
            // unknown format
        }
        return new int[]{0, 0};
    }

    private static int readInt(byte[] b, int at) {
        return (b[at] & 0xff) << 24 | (b[at + 1] & 0xff) << 16 | (b[at + 2] & 0xff) << 8 | (b[at + 3] & 0xff);
    }

    // ================================================================== outside geocoder

    /**
     * Baidu geocoder v2 style reply for "lat,lng": the seeded places within 2 km, nearest first.
     */
    synchronized JSONObject geocoder(String location) {
        JSONObject result = new JSONObject(true);
        double lat;
        double lng;
        // Only the location argument is read: no access key or coordinate-type parameter is
        // checked here, whereas Baidu's geocoder rejects requests without a valid ak.
        try {
            String[] parts = location.split(",");
            lat = Double.parseDouble(parts[0].trim());
            lng = Double.parseDouble(parts[1].trim());
        } catch (Exception e) {
            result.put("status", 2);
            result.put("message", "Request Parameter Error:location invalid");
            return result;
        }
        List<JSONObject> near = new ArrayList<>();
        Map<JSONObject, Double> dist = new HashMap<>();
        for (JSONObject poi : pois) {
            double m = distance(lat, lng, poi.getDoubleValue("lat"), poi.getDoubleValue("lng"));
            if (m <= 2000) {
                near.add(poi);
                dist.put(poi, m);
            }
        }
        near.sort(Comparator.comparingDouble(dist::get));
        // The pois array is always filled, with every seeded place within 2 km. Baidu's reverse
        // geocoder includes pois only when the request asks for them with pois=1.
        JSONArray poiArray = new JSONArray();
        for (JSONObject poi : near) {
            JSONObject d = new JSONObject(true);
            d.put("name", poi.getString("name"));
            d.put("addr", poi.getString("addr"));
            d.put("distance", String.valueOf(Math.round(dist.get(poi))));
            d.put("poiType", poi.getString("type"));
            JSONObject point = new JSONObject(true);
            point.put("x", poi.getDoubleValue("lng"));
            point.put("y", poi.getDoubleValue("lat"));
            d.put("point", point);
            poiArray.add(d);
        }
        JSONObject r = new JSONObject(true);
        JSONObject loc = new JSONObject(true);
        loc.put("lng", lng);
        loc.put("lat", lat);
        r.put("location", loc);
        r.put("formatted_address", near.isEmpty() ? "" : near.get(0).getString("addr"));
        r.put("pois", poiArray);
        result.put("status", 0);
        result.put("result", r);
        return result;
    }

    // ================================================================== PNG drawing

    /** Tiny PNG encoder for the verify-code image and placeholder pictures (no AWT needed). */
    static class Png {
        private static final String[] DIGITS = {
                "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
                "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

        static byte[] digits(String code) {
            int scale = 6;
            int width = (code.length() * 4 + 1) * scale;
            int height = 7 * scale;
            int[][] rgb = new int[height][width];
            for (int[] row : rgb) {
                java.util.Arrays.fill(row, 0xF0F0F0);
            }
            for (int c = 0; c < code.length(); c++) {
                String glyph = DIGITS[code.charAt(c) - '0'];
                for (int gy = 0; gy < 5; gy++) {
                    for (int gx = 0; gx < 3; gx++) {
                        if (glyph.charAt(gy * 3 + gx) == '1') {
                            for (int y = 0; y < scale; y++) {
                                for (int x = 0; x < scale; x++) {
                                    rgb[(gy + 1) * scale + y][(c * 4 + 1 + gx) * scale + x] = 0x2050A0;
                                }
                            }
                        }
                    }
                }
            }
            return encode(rgb);
        }

        static byte[] solid(int width, int height, int seed) {
            int color = 0x808080 | (seed & 0x7F7F7F);
            int[][] rgb = new int[height][width];
            for (int[] row : rgb) {
                java.util.Arrays.fill(row, color);
            }
            return encode(rgb);
        }

        private static byte[] encode(int[][] rgb) {
            int height = rgb.length;
            int width = rgb[0].length;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int[] row : rgb) {
                raw.write(0);
                for (int pixel : row) {
                    raw.write(pixel >> 16 & 0xff);
                    raw.write(pixel >> 8 & 0xff);
                    raw.write(pixel & 0xff);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            while (!deflater.finished()) {
                int n = deflater.deflate(buffer);
                compressed.write(buffer, 0, n);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(0x89);
            out.write('P');
            out.write('N');
            out.write('G');
            out.write(0x0D);
            out.write(0x0A);
            out.write(0x1A);
            out.write(0x0A);
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, width);
            writeInt(ihdr, height);
            ihdr.write(8);  // bit depth
            ihdr.write(2);  // colour type: RGB
            ihdr.write(0);
            ihdr.write(0);
            ihdr.write(0);
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", compressed.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        }

        private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
            writeInt(out, data.length);
            byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
            out.write(typeBytes, 0, 4);
            out.write(data, 0, data.length);
            CRC32 crc = new CRC32();
            crc.update(typeBytes);
            crc.update(data);
            writeInt(out, (int) crc.getValue());
        }

        private static void writeInt(ByteArrayOutputStream out, int v) {
            out.write(v >>> 24 & 0xff);
            out.write(v >>> 16 & 0xff);
            out.write(v >>> 8 & 0xff);
            out.write(v & 0xff);
        }
    }
}
