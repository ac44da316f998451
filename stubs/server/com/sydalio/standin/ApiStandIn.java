/*
 * Stand-in for the app's backend server, which can't be had here. A plain JDK HTTP server on a
 * free port of 127.0.0.1 with in-memory state, started in-process: start() gives the base URL to
 * hand to the app as the system property api.url. It serves every endpoint that the app calls, in
 * the envelope that ApiResponse and BaseSubscriber read ({code, msg, data, login_info}, code 0 on
 * success, 10000x for the session and activation), computing each answer from its state and the
 * request, and the files it names under /files/ (generated placeholder covers and logos, video
 * bytes with Range support) and /share/, with the avatar store OssStore mounted at /avatars/.
 * The state is seeded with a few teachers, videos, two lives and a series. No SMS is sent: a code
 * is kept for smsCode(phone). The activation card is a purchase, so auth/active refuses every
 * card and a new user stays expired; only test code can put a user behind the check, by setting
 * the fields of user(phone).
 */
package com.sydalio.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * A whole backend kept in memory and served over HTTP. handle() sends paths under files/ and
 * share/ to serveFile(), which looks up stored bytes or builds a share page and answers byte
 * ranges. Every other path has its query and form parameters merged and goes to api() under a lock
 * on this instance. api() chooses the endpoint by path, checks the session through auth() at level
 * P (guest), L (login) or V (activated, unexpired VIP), and reads and changes the shared maps. The
 * shared counter seq orders plays, finishes, collects and follows. A Fail becomes the code and msg
 * of the JSON envelope, and a negative code becomes an empty 404.
 */
public class ApiStandIn {

    public static final int PAGE_SIZE = 10;
    static final long DAY = 86400, SESSION_TTL = 30 * DAY;
    static final int SIGN_GOLD = 5;
    // codes are the position + 1 (course, grade) or "1" + position + 1 (nature)
    static final String[] COURSES = {"数学", "物理", "化学", "志愿填报", "竞赛", "自主招生"};
    static final String[] NATURES = {"同步课", "专题课", "真题讲解"};
    static final String[] GRADES = {"初一", "初二", "初三", "高一", "高二", "高三"};
    static final String DAILY = "每日任务";
    // id, category, name, reward
    static final String[][] TASKS = {{"1", DAILY, "每日签到", "5"}, {"2", DAILY, "观看一个视频", "5"},
            {"3", DAILY, "发表一条评论", "5"}, {"4", DAILY, "分享一个视频", "5"},
            {"5", "新手任务", "设置头像", "10"}, {"6", "新手任务", "完善资料", "10"},
            {"7", "新手任务", "关注一位老师", "10"}, {"8", "新手任务", "收藏一个视频", "10"}};
    // county id and name from the app's assets/area.json; each has two schools
    static final String[][] AREAS = {{"110105", "朝阳区"}, {"110108", "海淀区"}, {"310104", "徐汇区"},
            {"310115", "浦东新区"}, {"440104", "越秀区"}, {"440106", "天河区"}, {"440304", "福田区"}, {"440305", "南山区"}};
    static final int[] COLORS = {0x3F7FBF, 0x3FA65F, 0xBF6F3F, 0x8F5FBF, 0xBF3F6F, 0x3FA6A6, 0xD9A62B};
    static final Rel NONE = new Rel();
    /** Writes the answers; null values are written out, not left out. */
    static final Gson JSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final DateTimeFormatter BIRTHDAY = DateTimeFormatter.ofPattern("uuuu-M-d").withResolverStyle(ResolverStyle.STRICT);

    public static class User {
        public String id, phone, name, sex = "", birthday = "", school = "", grade = "", classtype = "",
                logoName = "", teacherId, signDay = "", playDay = "", commentDay = "", shareDay = "", allowWifi = "", allowPush = "";
        public int gold;
        public boolean activated, disabled, recording;
        public long vipExpire;
        String salt, hash;
        final Map<String, Long> follows = new HashMap<>();
        final Map<String, Rel> rels = new HashMap<>();
        final Set<String> claims = new HashSet<>();
    }

    /** A user's relation to a video. collect, play and finished hold the order of the event, 0 for none. */
    static class Rel {
        boolean zan, signup, paid, rewarded, hidden;
        long collect, play, finished;
        int process, playTime;
    }

    static class Session {
        String token, sign, userId, device;
        long lastSeen;
        int kicked;
    }

    static class Teacher {
        String id, name, sex, identity, signature, des;
    }

    static class Video {
        String id, type = "1", parent, name, des, course, nature, grade, teacherId, gold = "0", reward = "0";
        boolean top, isPublic, catalog, download, replay;
        int sort, size, playNum, signMax;
        long time, stime, etime;
    }

    static class Comment {
        String id, videoId, userId, rootId, targetId, targetUserId, content;
        int score;
        long time;
        boolean unread;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String[]> sms = new HashMap<>();
    final Map<String, Teacher> teachers = new LinkedHashMap<>();
    final Map<String, Video> videos = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, String[]> schools = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<String[]> banners = new ArrayList<>();
    public final List<Map<String, Object>> feedback = new ArrayList<>();
    public String version = "1.0.0", versionContent = "修复已知问题，提升稳定性";
    /** Seconds added to the clock, to move lives through their statuses. */
    public long clockShift;
    final SecureRandom random = new SecureRandom();
    long seq, nextUser = 10001, nextComment = 1;
    private HttpServer server;
    private String base;

    public ApiStandIn() {
        seed();
    }

    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.createContext("/avatars/", new OssStore());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to the phone and not yet used, or null. */
    public synchronized String smsCode(String phone) {
        String[] c = sms.get(phone);
        return c == null ? null : c[0];
    }

    public synchronized User user(String phone) {
        return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    // ---------------------------------------------------------------- seed data

    private void seed() {
        String[][] ts = {{"王明", "1", "2", "二十年数学教学经验", "擅长函数与压轴题，讲解清晰，重视解题思路。"},
                {"李静", "2", "2", "物理竞赛金牌教练", "带领学生多次获得物理竞赛奖项，注重模型与实验。"},
                {"张强", "1", "1", "化学其实很有趣", "用生活中的例子讲化学，帮你建立知识体系。"},
                {"陈晓", "2", "1", "升学规划与志愿填报", "多年升学指导经验，熟悉各类招生政策。"}};
        for (int i = 0; i < ts.length; i++) {
            Teacher t = new Teacher();
            t.id = String.valueOf(i + 1);
            t.name = ts[i][0] + "老师";
            t.sex = ts[i][1];
            t.identity = ts[i][2];
            t.signature = ts[i][3];
            t.des = ts[i][4];
            teachers.put(t.id, t);
            files.put("logo/t" + t.id + ".png", png(48, 48, "1".equals(t.sex) ? 0x4F6F9F : 0xBF6F8F));
        }
        long start = now() - 40 * DAY;
        for (int c = 0; c < COURSES.length; c++) {
            for (int n = 1; n <= 4; n++) {
                Video v = video(COURSES[c] + " 第" + n + "讲", c + 1, "1" + (n % 3 + 1), (c + n) % 6 + 1, (c + n) % 4 + 1,
                        start + videos.size() * DAY);
                v.top = v.isPublic = n == 1;
                v.reward = "2";
                v.playNum = videos.size() * 37 % 500;
            }
        }
        Video series = video("高考数学冲刺系列", 1, "12", 6, 1, now() - 2 * DAY);
        series.catalog = series.top = true;
        series.size = 0;
        series.download = false;
        for (int n = 1; n <= 3; n++) {
            Video v = video("冲刺系列 第" + n + "课", 1, "12", 6, n == 3 ? 2 : 1, series.time);
            v.parent = series.id;
            v.sort = n;
        }
        Video live = video("物理直播：力学专题", 2, "12", 5, 2, now() - DAY);
        live.stime = now() + DAY;
        live.signMax = 50;
        live.gold = "10";
        Video replay = video("化学直播：有机化学", 3, "12", 5, 3, now() - 5 * DAY);
        replay.stime = now() - 3 * DAY;
        replay.replay = true;
        replay.signMax = 50;
        replay.gold = "20";
        for (Video v : new Video[]{live, replay}) {
            v.type = "2";
            v.download = false;
            v.etime = v.stime + 7200;
        }
        for (int i = 0; i < AREAS.length; i++) {
            for (String s : new String[]{"第一中学", "实验中学"}) {
                schools.put(String.valueOf(1001 + schools.size()), new String[]{AREAS[i][0], AREAS[i][1], AREAS[i][1] + s});
            }
        }
        banners.add(new String[]{"banner/1.png", "lingshi://video?id=" + series.id});
        banners.add(new String[]{"banner/2.png", "lingshi://teacher?id=2"});
        banners.add(new String[]{"banner/3.png", "lingshi://tasklist"});
        for (int i = 0; i < banners.size(); i++) {
            files.put(banners.get(i)[0], png(160, 60, COLORS[i + 3]));
        }
        files.put("app.apk", bytes(64 * 1024, 7));
    }

    private Video video(String name, int course, String nature, int grade, int teacher, long time) {
        Video v = new Video();
        v.id = String.valueOf(videos.size() + 1);
        v.name = name;
        v.des = name + "：" + NATURES[nature.charAt(1) - '1'] + "，" + GRADES[grade - 1] + "适用。";
        v.course = String.valueOf(course);
        v.nature = nature;
        v.grade = String.valueOf(grade);
        v.teacherId = String.valueOf(teacher);
        v.time = time;
        v.size = 48 * 1024 + videos.size() * 256;
        v.download = true;
        videos.put(v.id, v);
        files.put("cover/" + v.id + ".png", png(64, 36, COLORS[course - 1]));
        files.put("video/" + v.id + ".mp4", bytes(v.size, videos.size()));
        return v;
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Stand-in media bytes: an MP4 file-type box, then seeded noise. */
    static byte[] bytes(int size, long seed) {
        byte[] b = new byte[size];
        new Random(seed).nextBytes(b);
        System.arraycopy("\0\0\0\u0010ftypisom\0\0\0\0".getBytes(ISO_8859_1), 0, b, 0, 16);
        return b;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("files/") || path.startsWith("share/")) {
                serveFile(ex, path);
                return;
            }
            Map<String, String> q = params(ex);
            Map<String, Object> body = map("code", 0, "msg", "ok", "data", null, "login_info", null);
            synchronized (this) {
                try {
                    body.put("data", api(path, q));
                } catch (Fail f) {
                    if (f.code < 0) {
                        send(ex, 404, "text/plain", new byte[0]);
                        return;
                    }
                    body.put("code", f.code);
                    body.put("msg", f.getMessage());
                }
            }
            send(ex, 200, "application/json; charset=utf-8", JSON.toJson(body).getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] b;
        synchronized (this) {
            Video v = videos.get(path.substring(path.lastIndexOf('/') + 1));
            b = !path.startsWith("share/") ? files.get(path.substring(6)) : v == null ? null
                    : ("<html><head><meta charset=\"utf-8\"><title>" + v.name + "</title></head><body><h1>" + v.name
                    + "</h1><img src=\"/files/cover/" + v.id + ".png\"><p>" + v.des + "</p></body></html>").getBytes(UTF_8);
        }
        if (b == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4"
                : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "text/html; charset=utf-8";
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (!m.matches()) {
            send(ex, 200, type, b);
            return;
        }
        long from = Long.parseLong(m.group(1)), to = m.group(2).isEmpty() ? b.length - 1 : Math.min(b.length - 1, Long.parseLong(m.group(2)));
        if (from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
            send(ex, 416, type, new byte[0]);
        } else {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
            send(ex, 206, type, Arrays.copyOfRange(b, (int) from, (int) to + 1));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    /** Parameters from the query string and from a form body. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        parse(q, ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(q, body);
        }
        return q;
    }

    static void parse(Map<String, String> q, String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String s(long n) {
        return String.valueOf(n);
    }

    static String p(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v;
    }

    static int ip(Map<String, String> q, String key) {
        try {
            return Integer.parseInt(p(q, key).trim());
        } catch (NumberFormatException e) {
            throw new Fail(2, "参数错误：" + key);
        }
    }

    static <T> Map<String, Object> page(List<T> all, int page, Function<T, Object> f) {
        page = Math.max(page, 1);
        int from = Math.min((page - 1) * PAGE_SIZE, all.size()), to = Math.min(from + PAGE_SIZE, all.size());
        return map("lists", all.subList(from, to).stream().map(f).collect(Collectors.toList()), "page", page,
                "page_size", PAGE_SIZE, "total", all.size(), "has_next", to < all.size());
    }

    long now() {
        return System.currentTimeMillis() / 1000 + clockShift;
    }

    String today() {
        return Instant.ofEpochSecond(now()).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    String url(String file) {
        return base + "/files/" + file;
    }

    // ---------------------------------------------------------------- endpoints

    Object api(String path, Map<String, String> q) {
        User u;
        Video v;
        Rel r;
        switch (path) {
            case "auth/smscode":
                return smsCode(q);
            case "auth/register":
                return register(q);
            case "auth/login":
                u = user(p(q, "phone"));
                if (u == null || !u.hash.equals(hash(u.salt, p(q, "password")))) {
                    throw new Fail(1, "手机号或密码错误");
                }
                if (u.disabled) {
                    throw new Fail(100002, "该账号已被禁用");
                }
                return session(u, q);
            case "auth/find_password":
                u = user(p(q, "phone"));
                if (u == null) {
                    throw new Fail(3, "该手机号未注册");
                }
                checkPassword(p(q, "password"));
                checkCode(u.phone, p(q, "sms_code"), 2);
                setPassword(u, p(q, "password"));
                for (Session s : sessions.values()) {
                    if (s.userId.equals(u.id) && s.kicked == 0) {
                        s.kicked = 100000;
                    }
                }
                return map();
            case "auth/modify_password":
                u = auth(q, 'L');
                if (!u.hash.equals(hash(u.salt, p(q, "ori_password")))) {
                    throw new Fail(1, "原密码错误");
                }
                checkPassword(p(q, "new_password"));
                setPassword(u, p(q, "new_password"));
                return map();
            case "auth/active":
                auth(q, 'L');
                throw new Fail(1, "激活卡无效或不存在");
            case "auth/setting":
                u = auth(q, 'L');
                u.allowWifi = p(q, "allow_wife");
                u.allowPush = p(q, "allow_puth");
                return map();
            case "auth/guide":
                return userJson(edit(auth(q, 'L'), q));
            case "common/getnotice":
                u = auth(q, 'P');
                return map("reply_num", u == null ? 0 : replyNum(u));
            case "common/getversion":
                return map("version", version, "size", s(files.get("app.apk").length), "content", versionContent, "url", url("app.apk"));
            case "index/main":
                return home(auth(q, 'P'));
            case "index/search": {
                User me = auth(q, 'P');
                String word = p(q, "search_content").toLowerCase();
                return page(newest(top().filter(x -> (x.name + x.des + COURSES[Integer.parseInt(x.course) - 1]
                        + teachers.get(x.teacherId).name).toLowerCase().contains(word))), ip(q, "page"), x -> videoJson(x, me));
            }
            case "video/list": {
                User me = auth(q, 'P');
                String type = p(q, "item_type"), id = p(q, "item_id");
                return page(newest(top().filter(x -> type.isEmpty() || id.equals(
                        type.equals("1") ? x.course : type.equals("2") ? x.nature : type.equals("3") ? x.teacherId
                                : type.equals("4") && teachers.get(x.teacherId).identity.equals("2") ? id : null))),
                        ip(q, "page"), x -> videoJson(x, me));
            }
            case "video/detail":
                v = video(q);
                u = auth(q, 'P');
                return map("detail", videoJson(v, u), "user_info", u == null ? null : userJson(u));
            case "video/play":
                v = video(q);
                u = auth(q, v.isPublic ? 'L' : 'V');
                r = u.rels.computeIfAbsent(v.id, k -> new Rel());
                if (v.type.equals("2")) {
                    String st = status(v);
                    boolean free = v.gold.equals("0");
                    if (!(st.equals("3") && (r.signup || free) || st.equals("5") && (r.paid || r.signup || free))) {
                        throw new Fail(1, st.equals("3") || st.equals("5") ? "请先报名或购买" : "直播尚未开始");
                    }
                }
                v.playNum++;
                r.play = ++seq;
                r.hidden = false;
                u.playDay = today();
                Map<String, Object> detail = videoJson(v, u);
                detail.put("video_play_url", v.size > 0 ? url("video/" + v.id + ".mp4") : "");
                detail.put("stream_play_url", detail.get("video_play_url"));
                return map("detail", detail, "user_info", userJson(u));
            case "video/process":
                v = video(q);
                r = auth(q, 'L').rels.computeIfAbsent(v.id, k -> new Rel());
                r.process = Math.max(0, Math.min(100, ip(q, "process")));
                r.playTime = Math.max(0, ip(q, "play_time"));
                if (r.process == 100 && r.finished == 0) {
                    r.finished = ++seq;
                    r.hidden = false;
                }
                return map();
            case "video/download":
                v = video(q);
                u = auth(q, v.isPublic ? 'L' : 'V');
                if (!v.download) {
                    throw new Fail(7, "该视频不能下载");
                }
                return map("detail", videoJson(v, u), "user_info", userJson(u));
            case "video/receive_gold":
                v = video(q);
                u = auth(q, 'L');
                r = u.rels.getOrDefault(v.id, NONE);
                if (v.type.equals("2") || Integer.parseInt(v.reward) <= 0 || r.play == 0) {
                    throw new Fail(1, "观看视频后才能领取金币");
                }
                if (r.rewarded) {
                    throw new Fail(4, "金币已领取");
                }
                r.rewarded = true;
                u.gold += Integer.parseInt(v.reward);
                return map("user_info", userJson(u));
            case "video/pay_gold":
            case "live/signup":
                v = video(q);
                u = auth(q, 'V');
                r = u.rels.computeIfAbsent(v.id, k -> new Rel());
                boolean pay = path.equals("video/pay_gold");
                if (!v.type.equals("2") || !status(v).equals(pay ? "5" : "1")) {
                    throw new Fail(1, pay ? "该视频暂不能购买" : "报名已结束或已满");
                }
                if (pay ? r.paid : r.signup) {
                    throw new Fail(4, pay ? "已购买" : "已报名");
                }
                if (u.gold < Integer.parseInt(v.gold)) {
                    throw new Fail(5, "金币不足");
                }
                u.gold -= Integer.parseInt(v.gold);
                if (pay) {
                    r.paid = true;
                } else {
                    r.signup = true;
                }
                return map("user_info", userJson(u));
            case "video/collect":
            case "video/zancai":
                v = video(q);
                u = auth(q, 'L');
                r = u.rels.computeIfAbsent(v.id, k -> new Rel());
                int op = ip(q, "op_type");
                if (path.equals("video/collect")) {
                    r.collect = op == 1 ? (r.collect > 0 ? r.collect : ++seq) : 0;
                } else {
                    r.zan = op == 1;
                }
                return map();
            case "video/share":
                video(q);
                auth(q, 'L').shareDay = today();
                return map();
            case "live/record":
                v = video(q);
                u = auth(q, 'L');
                if (!u.recording || !v.teacherId.equals(u.teacherId)) {
                    throw new Fail(7, "没有直播权限");
                }
                // The push address points at port 1935 on the loopback host, but start() opens
                // only the HTTP server, so this class itself receives no stream sent there.
                String push = "rtmp://127.0.0.1:1935/live/" + v.id;
                return map("stream_push_url", push);
            case "live/record_list": {
                User me = auth(q, 'L');
                if (!me.recording) {
                    throw new Fail(7, "没有直播权限");
                }
                return page(newest(top().filter(x -> x.type.equals("2") && x.teacherId.equals(me.teacherId))), ip(q, "page"), x -> videoJson(x, me));
            }
            case "live/list": {
                // status: 1 not started, 2 on air, 3 starting tomorrow, 4 ended; item_id a grade, course or teacher
                User me = auth(q, 'P');
                String st = p(q, "status"), id = p(q, "item_id");
                long t = now(), tomorrow = LocalDate.parse(today()).plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
                return page(top().filter(x -> x.type.equals("2") && (id.isEmpty() || id.equals(x.grade) || id.equals(x.course) || id.equals(x.teacherId))
                        && (st.isEmpty() || st.equals("1") && t < x.stime || st.equals("2") && x.stime <= t && t < x.etime
                        || st.equals("3") && tomorrow <= x.stime && x.stime < tomorrow + DAY || st.equals("4") && x.etime <= t))
                        .sorted(Comparator.comparingLong(x -> -x.stime)).collect(Collectors.toList()), ip(q, "page"), x -> videoJson(x, me));
            }
            case "teacher/list": {
                User me = auth(q, 'P');
                String type = p(q, "item_type"), id = p(q, "item_id");
                List<Teacher> list = teachers.values().stream().filter(t -> !type.equals("1") && !type.equals("2")
                        || top().anyMatch(x -> x.teacherId.equals(t.id) && (id.equals(x.course) || id.equals(x.nature))))
                        .sorted(Comparator.comparingLong((Teacher t) -> -pop(t))).collect(Collectors.toList());
                return page(list, ip(q, "page"), t -> teacherJson(t, me, 2));
            }
            case "teacher/detail":
                u = auth(q, 'P');
                return map("detail", teacherJson(teacher(q), u, 6), "user_info", u == null ? null : userJson(u));
            case "teacher/video": {
                User me = auth(q, 'P');
                Teacher t = teacher(q);
                return page(newest(top().filter(x -> x.teacherId.equals(t.id))), ip(q, "page"), x -> videoJson(x, me));
            }
            case "teacher/fans": {
                auth(q, 'P');
                Teacher t = teacher(q);
                return page(fans(t), ip(q, "page"), x -> map("user_id", x.id, "user_name", x.name, "logo_url", logo(x), "sex", x.sex));
            }
            case "teacher/follow": {
                u = auth(q, 'L');
                Teacher t = teacher(q);
                if (ip(q, "op_type") == 1) {
                    u.follows.putIfAbsent(t.id, ++seq);
                } else {
                    u.follows.remove(t.id);
                }
                return map();
            }
            case "comment/list": {
                User me = auth(q, 'P');
                String video = video(q).id, level = p(q, "level");
                List<Comment> list = comments(c -> c.rootId == null && c.videoId.equals(video) && (level.isEmpty() || level.equals("0") || level.equals(level(c))));
                java.util.Collections.reverse(list);
                return page(list, ip(q, "page"), c -> commentJson(c, 2));
            }
            case "comment/send": {
                v = video(q);
                u = auth(q, 'L');
                int score = ip(q, "score");
                checkContent(p(q, "content"));
                if (score < 1 || score > 5) {
                    throw new Fail(2, "请选择评分");
                }
                if (commented(v, u)) {
                    throw new Fail(4, "你已经评价过这个视频");
                }
                Comment c = comment(v.id, u, p(q, "content"));
                c.score = score;
                u.commentDay = today();
                return map();
            }
            case "comment/reply": {
                u = auth(q, 'L');
                Comment target = comments.get(p(q, "comment_id"));
                if (target == null) {
                    throw new Fail(3, "评论不存在");
                }
                checkContent(p(q, "content"));
                Comment c = comment(target.videoId, u, p(q, "content"));
                c.rootId = target.rootId == null ? target.id : target.rootId;
                c.targetId = target.id;
                c.targetUserId = target.userId;
                c.unread = !target.userId.equals(u.id);
                return page(comments(x -> c.rootId.equals(x.rootId)), 1, x -> commentJson(x, 0));
            }
            case "comment/replydetail": {
                auth(q, 'P');
                Comment c = comments.get(p(q, "detail_param_id"));
                if (c == null) {
                    throw new Fail(3, "评论不存在");
                }
                return commentJson(c.rootId == null ? c : comments.get(c.rootId), Integer.MAX_VALUE);
            }
            case "comment/replylist": {
                User me = auth(q, 'L');
                List<Comment> list = comments(c -> me.id.equals(c.targetUserId) && !c.userId.equals(me.id));
                java.util.Collections.reverse(list);
                Map<String, Object> result = page(list, ip(q, "page"), c -> {
                    Map<String, Object> m = commentJson(c, 0);
                    m.put("ori_list", map("video_name", videos.get(c.videoId).name, "ori_user_name", me.name, "ori_content", comments.get(c.targetId).content));
                    return m;
                });
                if (ip(q, "page") <= 1) {
                    list.forEach(c -> c.unread = false);
                }
                return result;
            }
            case "user/info":
                return map("user_info", userJson(auth(q, 'L')));
            case "user/edit_info":
                return map("user_info", userJson(edit(auth(q, 'L'), q)));
            case "user/daily_sign":
                u = auth(q, 'L');
                if (u.signDay.equals(today())) {
                    throw new Fail(4, "今天已经签到过了");
                }
                u.signDay = today();
                u.gold += SIGN_GOLD;
                return map("user_info", userJson(u));
            case "user/task":
                return tasks(auth(q, 'L'));
            case "user/receive_reward": {
                u = auth(q, 'L');
                String[] t = Arrays.stream(TASKS).filter(x -> x[0].equals(p(q, "task_id"))).findFirst().orElseThrow(() -> new Fail(3, "任务不存在"));
                if (u.claims.contains(period(t))) {
                    throw new Fail(4, "奖励已领取");
                }
                if (!taskDone(u, t[0])) {
                    throw new Fail(1, "任务尚未完成");
                }
                u.claims.add(period(t));
                u.gold += Integer.parseInt(t[3]);
                return map("user_info", userJson(u));
            }
            case "user/video": {
                User me = auth(q, 'L');
                boolean finished = p(q, "type").equals("2");
                List<Video> list = videos.values().stream().filter(x -> {
                    Rel y = me.rels.getOrDefault(x.id, NONE);
                    return y.play > 0 && !y.hidden && (y.finished > 0) == finished;
                }).sorted(Comparator.comparingLong(x -> {
                    Rel y = me.rels.get(x.id);
                    return -(finished ? y.finished : y.play);
                })).collect(Collectors.toList());
                return page(list, ip(q, "page"), x -> videoJson(x, me));
            }
            case "user/video_del":
                r = auth(q, 'L').rels.getOrDefault(p(q, "video_id"), NONE);
                if (r.play == 0) {
                    throw new Fail(3, "没有学习记录");
                }
                r.hidden = true;
                return map();
            case "user/collect": {
                User me = auth(q, 'L');
                List<Video> list = videos.values().stream().filter(x -> me.rels.getOrDefault(x.id, NONE).collect > 0)
                        .sorted(Comparator.comparingLong(x -> -me.rels.get(x.id).collect)).collect(Collectors.toList());
                return page(list, ip(q, "page"), x -> videoJson(x, me));
            }
            case "user/collect_del":
                auth(q, 'L').rels.getOrDefault(p(q, "video_id"), new Rel()).collect = 0;
                return map();
            case "user/follow_teacher": {
                User me = auth(q, 'L');
                List<Teacher> list = teachers.values().stream().filter(t -> me.follows.containsKey(t.id))
                        .sorted(Comparator.comparingLong(t -> -me.follows.get(t.id))).collect(Collectors.toList());
                return page(list, ip(q, "page"), t -> teacherJson(t, me, 2));
            }
            case "user/feedback":
                u = auth(q, 'L');
                if (p(q, "content").trim().isEmpty() || units(p(q, "content")) > 399) {
                    throw new Fail(2, "反馈内容应为1到399个字");
                }
                feedback.add(map("user_id", u.id, "content", p(q, "content"), "contact", p(q, "contact"), "img_names", p(q, "img_names"),
                        "device_id", p(q, "device_id"), "platform", p(q, "platform"), "app_version", p(q, "app_version"), "time", now()));
                return map();
            case "api/school/getbyareaid": {
                auth(q, 'P');
                List<String> ids = schools.keySet().stream().filter(k -> schools.get(k)[0].equals(p(q, "area_id"))).collect(Collectors.toList());
                Map<String, Object> result = page(ids, 1, k -> map("school_id", Integer.parseInt(k), "school_name", schools.get(k)[2],
                        "base_area_id", Integer.parseInt(schools.get(k)[0]), "base_area_name", schools.get(k)[1]));
                result.put("has_next", false);
                return result;
            }
            default:
                throw new Fail(-1, "not found");
        }
    }

    // ---------------------------------------------------------------- accounts

    /**
     * Checks the session on calls that send a token: P allows a guest, L needs a login and V also
     * an activated VIP that has not run out.
     */
    User auth(Map<String, String> q, char level) {
        String token = p(q, "auth_token");
        if (token.isEmpty()) {
            if (level == 'P') {
                return null;
            }
            throw new Fail(100000, "请先登录");
        }
        Session s = sessions.get(token);
        if (s == null || !s.sign.equals(p(q, "sign"))) {
            throw new Fail(100000, "登录信息无效，请重新登录");
        }
        if (s.kicked != 0) {
            throw new Fail(s.kicked, s.kicked == 100001 ? "你的账号已在其他设备登录" : "登录已失效，请重新登录");
        }
        User u = users.get(s.userId);
        if (u.disabled) {
            throw new Fail(100002, "该账号已被禁用");
        }
        if (now() - s.lastSeen > SESSION_TTL) {
            throw new Fail(100003, "登录已超时，请重新登录");
        }
        s.lastSeen = now();
        if (level == 'V' && !u.activated) {
            throw new Fail(100004, "账号未激活，请先激活");
        }
        if (level == 'V' && u.vipExpire < now()) {
            throw new Fail(100005, "会员已过期，请重新激活");
        }
        return u;
    }

    Object smsCode(Map<String, String> q) {
        String phone = p(q, "phone");
        int op = ip(q, "op_type");
        if (!phone.matches("\\d{11}") || op < 1 || op > 2) {
            throw new Fail(2, "手机号格式不正确");
        }
        if (op == 1 && user(phone) != null) {
            throw new Fail(4, "该手机号已注册");
        }
        if (op == 2 && user(phone) == null) {
            throw new Fail(3, "该手机号未注册");
        }
        String[] last = sms.get(phone);
        if (last != null && now() - Long.parseLong(last[2]) < 60) {
            throw new Fail(6, "验证码发送太频繁，请稍后再试");
        }
        sms.put(phone, new String[]{String.format("%06d", random.nextInt(1000000)), s(op), s(now())});
        return map();
    }

    void checkCode(String phone, String code, int op) {
        String[] c = sms.get(phone);
        if (c == null || !c[0].equals(code) || !c[1].equals(s(op)) || now() - Long.parseLong(c[2]) > 600) {
            throw new Fail(1, "验证码错误或已过期");
        }
        sms.remove(phone);
    }

    Object register(Map<String, String> q) {
        String phone = p(q, "phone"), invite = p(q, "invite_code");
        if (user(phone) != null) {
            throw new Fail(4, "该手机号已注册");
        }
        checkPassword(p(q, "password"));
        if (!invite.isEmpty() && !users.containsKey(invite)) {
            throw new Fail(2, "邀请码无效");
        }
        checkCode(phone, p(q, "sms_code"), 1);
        User u = new User();
        u.id = s(nextUser++);
        u.phone = phone;
        u.name = "学员" + u.id;
        setPassword(u, p(q, "password"));
        users.put(u.id, u);
        return session(u, q);
    }

    /** A new session for the user; the user's older sessions are ended (one device at a time). */
    Map<String, Object> session(User u, Map<String, String> q) {
        Session s = new Session();
        s.device = p(q, "device_id");
        for (Session old : sessions.values()) {
            if (old.userId.equals(u.id) && old.kicked == 0) {
                old.kicked = s.device.equals(old.device) ? 100000 : 100001;
            }
        }
        s.token = token();
        s.sign = token();
        s.userId = u.id;
        s.lastSeen = now();
        sessions.put(s.token, s);
        return map("auth_token", s.token, "sign", s.sign, "reply_num", replyNum(u), "user_info", userJson(u));
    }

    int replyNum(User u) {
        return (int) comments.values().stream().filter(c -> c.unread && u.id.equals(c.targetUserId)).count();
    }

    String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return String.format("%032x", new java.math.BigInteger(1, b));
    }

    static void checkPassword(String pw) {
        if (pw.length() < 6 || pw.length() > 16) {
            throw new Fail(2, "密码应为6到16位");
        }
    }

    void setPassword(User u, String pw) {
        u.salt = token();
        u.hash = hash(u.salt, pw);
    }

    static String hash(String salt, String pw) {
        try {
            return String.format("%064x", new java.math.BigInteger(1, MessageDigest.getInstance("SHA-256").digest((salt + pw).getBytes(UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Applies the fields given by auth/guide or user/edit_info; empty ones are left as they are. */
    User edit(User u, Map<String, String> q) {
        String name = q.get("user_name"), sex = p(q, "sex"), grade = p(q, "grade"), type = p(q, "classtype"),
                birthday = p(q, "birthday"), school = p(q, "school");
        if (name != null && name.trim().isEmpty()) {
            throw new Fail(2, "昵称不能为空");
        }
        if (name != null && users.values().stream().anyMatch(x -> x != u && x.name.equals(name))) {
            throw new Fail(4, "昵称已被使用");
        }
        if (!sex.matches("[12]?") || !grade.matches("[1-6]?") || !type.matches("[1-3]?")) {
            throw new Fail(2, "参数错误");
        }
        if (!school.isEmpty() && !schools.containsKey(school)) {
            throw new Fail(3, "学校不存在");
        }
        if (!birthday.isEmpty()) {
            try {
                LocalDate.parse(birthday, BIRTHDAY);
            } catch (RuntimeException e) {
                throw new Fail(2, "生日格式不正确");
            }
        }
        u.name = name == null ? u.name : name.trim();
        u.sex = sex.isEmpty() ? u.sex : sex;
        u.grade = grade.isEmpty() ? u.grade : grade;
        u.classtype = type.isEmpty() ? u.classtype : type;
        u.school = school.isEmpty() ? u.school : school;
        u.birthday = birthday.isEmpty() ? u.birthday : birthday;
        u.logoName = p(q, "logo_name").isEmpty() ? u.logoName : p(q, "logo_name");
        return u;
    }

    String logo(User u) {
        return u.logoName.isEmpty() ? "" : base + "/avatars/" + u.logoName;
    }

    Map<String, Object> userJson(User u) {
        long left = Math.max(0, (u.vipExpire - now() + DAY - 1) / DAY);
        return map("user_id", u.id, "user_name", u.name, "phone", u.phone, "logo_url", logo(u), "sex", u.sex, "birthday", u.birthday,
                "school_name", u.school.isEmpty() ? "" : schools.get(u.school)[2], "grade", u.grade, "classtype", u.classtype,
                "gold", s(u.gold), "vip_info", map("expire_time", s(u.vipExpire), "leave_day", s(left)), "daily_sign", u.signDay.equals(today()),
                "is_expire", !u.activated || u.vipExpire < now(), "is_recording", u.recording);
    }

    String period(String[] task) {
        return task[0] + (task[1].equals(DAILY) ? "@" + today() : "");
    }

    boolean taskDone(User u, String task) {
        switch (task) {
            case "1":
                return u.signDay.equals(today());
            case "2":
                return u.playDay.equals(today());
            case "3":
                return u.commentDay.equals(today());
            case "4":
                return u.shareDay.equals(today());
            case "5":
                return !u.logoName.isEmpty();
            case "6":
                return !u.school.isEmpty() && !u.grade.isEmpty() && !u.classtype.isEmpty();
            case "7":
                return !u.follows.isEmpty();
            default:
                return u.rels.values().stream().anyMatch(r -> r.collect > 0);
        }
    }

    /** Tasks by category; claimed ones are left out. */
    Object tasks(User u) {
        Map<String, List<Object>> categories = new LinkedHashMap<>();
        for (String[] t : TASKS) {
            List<Object> list = categories.computeIfAbsent(t[1], k -> new ArrayList<>());
            if (!u.claims.contains(period(t))) {
                list.add(map("task_id", t[0], "task_name", t[2], "task_reward_num", t[3], "task_is_finish", taskDone(u, t[0])));
            }
        }
        List<Object> lists = new ArrayList<>();
        categories.forEach((title, list) -> lists.add(map("task_title", title, "task_child", list)));
        return map("user_info", userJson(u), "lists", lists);
    }

    // ---------------------------------------------------------------- videos, teachers, comments

    Video video(Map<String, String> q) {
        Video v = videos.get(p(q, "video_id"));
        if (v == null) {
            throw new Fail(3, "视频不存在");
        }
        return v;
    }

    Teacher teacher(Map<String, String> q) {
        Teacher t = teachers.get(p(q, "teacher_id"));
        if (t == null) {
            throw new Fail(3, "老师不存在");
        }
        return t;
    }

    java.util.stream.Stream<Video> top() {
        return videos.values().stream().filter(v -> v.parent == null);
    }

    static List<Video> newest(java.util.stream.Stream<Video> s) {
        return s.sorted(Comparator.comparingLong(v -> -v.time)).collect(Collectors.toList());
    }

    int count(Video v, Predicate<Rel> p) {
        return (int) users.values().stream().filter(u -> p.test(u.rels.getOrDefault(v.id, NONE))).count();
    }

    /** Lives: 1 sign-up open, 2 full, 3 on air, 4 ended and waiting for the replay, 5 replay; other videos 5. */
    String status(Video v) {
        if (!v.type.equals("2")) {
            return "5";
        }
        if (now() < v.stime) {
            return count(v, r -> r.signup) >= v.signMax ? "2" : "1";
        }
        return now() < v.etime ? "3" : v.replay ? "5" : "4";
    }

    boolean commented(Video v, User u) {
        return u != null && comments.values().stream().anyMatch(c -> c.rootId == null && c.videoId.equals(v.id) && c.userId.equals(u.id));
    }

    Map<String, Object> videoJson(Video v, User u) {
        Teacher t = teachers.get(v.teacherId);
        Rel r = u == null ? NONE : u.rels.getOrDefault(v.id, NONE);
        int learners = count(v, x -> x.play > 0), below = count(v, x -> x.play > 0 && x.process < r.process);
        Map<String, Object> m = map("video_id", v.id, "video_type", v.type, "video_name", v.name, "video_des", v.des,
                "video_catalog", v.catalog ? "2" : "1", "video_sort", s(v.sort), "video_time", s(v.time), "video_stime", s(v.stime),
                "video_etime", s(v.etime), "cover_url", url("cover/" + v.id + ".png"), "gold", v.gold, "reward_gold", v.reward,
                "video_signup", s(count(v, x -> x.signup)), "video_signmax", s(v.signMax), "zan_num", s(count(v, x -> x.zan)),
                "play_num", s(v.playNum), "collect_num", s(count(v, x -> x.collect > 0)), "study_num", s(learners),
                "study_rate", s(r.play > 0 && learners > 0 ? below * 100 / learners : 0),
                "tag", List.of(COURSES[Integer.parseInt(v.course) - 1], NATURES[v.nature.charAt(1) - '1'], GRADES[Integer.parseInt(v.grade) - 1]),
                "can_download", v.download, "can_share", true, "video_download_url", v.download ? url("video/" + v.id + ".mp4") : "",
                "status", status(v), "teacher_id", t.id, "teacher_name", t.name, "teacher_identity", t.identity, "sex", t.sex,
                "logo_url", url("logo/t" + t.id + ".png"), "owner", teacherJson(t, u, 0),
                "is_access", v.isPublic || u != null && u.activated && u.vipExpire >= now(), "is_signup", r.signup, "is_pay", r.paid,
                "is_zan", r.zan, "is_collect", r.collect > 0, "is_comment", commented(v, u), "is_receive_gold", r.rewarded,
                "video_share_url", base + "/share/video/" + v.id, "play_time", r.playTime, "process", r.process, "catelog_data", null);
        if (v.catalog) {
            List<Video> children = videos.values().stream().filter(x -> v.id.equals(x.parent))
                    .sorted(Comparator.comparingInt(x -> x.sort)).collect(Collectors.toList());
            m.put("catelog_data", map("info", children.stream().map(x -> videoJson(x, u)).collect(Collectors.toList()),
                    "owner", children.stream().map(x -> x.teacherId).distinct().map(id -> teacherJson(teachers.get(id), u, 0)).collect(Collectors.toList()),
                    "base", map("play_num", s(children.stream().mapToInt(x -> x.playNum).sum()),
                            "zan_num", s(children.stream().mapToInt(x -> count(x, y -> y.zan)).sum()))));
        }
        return m;
    }

    List<User> fans(Teacher t) {
        return users.values().stream().filter(u -> u.follows.containsKey(t.id))
                .sorted(Comparator.comparingLong(u -> -u.follows.get(t.id))).collect(Collectors.toList());
    }

    long pop(Teacher t) {
        return top().filter(v -> v.teacherId.equals(t.id)).mapToInt(v -> count(v, r -> r.zan)).sum() + fans(t).size();
    }

    /** A teacher with counts from the state and, when videos > 0, that many of the newest videos. */
    Map<String, Object> teacherJson(Teacher t, User u, int videos) {
        List<Video> own = newest(top().filter(v -> v.teacherId.equals(t.id)));
        Map<String, Object> m = map("teacher_id", t.id, "teacher_name", t.name, "sex", t.sex, "logo_url", url("logo/t" + t.id + ".png"),
                "teacher_identity", t.identity, "signature", t.signature, "teacher_des", t.des, "fans_num", s(fans(t).size()),
                "video_num", s(own.size()), "play_num", s(own.stream().mapToInt(v -> v.playNum).sum()), "pop_num", s(pop(t)),
                "is_followed", u != null && u.follows.containsKey(t.id));
        if (videos > 0) {
            m.put("video_lists", own.subList(0, Math.min(videos, own.size())).stream().map(v -> videoJson(v, u)).collect(Collectors.toList()));
        }
        return m;
    }

    Object home(User u) {
        List<Object> banner = banners.stream().map(b -> map("img_url", url(b[0]), "url", b[1])).collect(Collectors.toList());
        List<Object> course = new ArrayList<>();
        for (int i = 0; i < COURSES.length; i++) {
            course.add(map("item_type", "1", "item_id", s(i + 1), "name", COURSES[i]));
        }
        List<Video> newest = newest(top());
        Object[][] sections = {{"推荐", newest.stream().filter(v -> v.top)},
                {"直播", top().filter(v -> v.type.equals("2") && status(v).matches("[13]")).sorted(Comparator.comparingLong(v -> v.stime))},
                {"最新", newest.stream()}, {"热门", top().sorted(Comparator.comparingInt(v -> -v.playNum))}};
        List<Object> section = new ArrayList<>();
        for (Object[] s : sections) {
            @SuppressWarnings("unchecked")
            java.util.stream.Stream<Video> list = (java.util.stream.Stream<Video>) s[1];
            section.add(map("section_name", s[0], "section_child", list.limit(4).map(v -> videoJson(v, u)).collect(Collectors.toList())));
        }
        return map("banner", banner, "course", course, "section", section);
    }

    static String level(Comment c) {
        return c.score >= 4 ? "1" : c.score == 3 ? "2" : "3";
    }

    /** Comments in the order they were written. */
    List<Comment> comments(Predicate<Comment> p) {
        return comments.values().stream().filter(p).collect(Collectors.toList());
    }

    Comment comment(String video, User u, String content) {
        Comment c = new Comment();
        c.id = s(nextComment++);
        c.videoId = video;
        c.userId = u.id;
        c.content = content;
        c.time = now();
        comments.put(c.id, c);
        return c;
    }

    /** The length as the app counts it: a unit is two GBK bytes, so a Latin letter is half. */
    static int units(String content) {
        return (content.getBytes(Charset.forName("GBK")).length + 1) / 2;
    }

    /** Up to 140 units, as the app counts. */
    static void checkContent(String content) {
        if (content.trim().isEmpty() || units(content) > 140) {
            throw new Fail(2, "内容应为1到140个字");
        }
    }

    /** A comment with, for a thread's root, its reply count and up to that many of its first replies. */
    Map<String, Object> commentJson(Comment c, int replies) {
        User a = users.get(c.userId);
        String root = c.rootId == null ? c.id : c.rootId;
        List<Comment> thread = comments(x -> root.equals(x.rootId));
        Map<String, Object> m = map("comment_id", c.id, "detail_param_id", root, "user_name", a.name,
                "logo_url", logo(a), "sex", a.sex, "content", c.content, "comment_time", s(c.time),
                "level", c.rootId == null ? level(c) : "0", "reply_num", s(thread.size()),
                "reply_user_name", c.targetUserId == null ? "" : users.get(c.targetUserId).name, "is_teacher", a.teacherId == null ? "0" : "1");
        if (c.rootId == null) {
            m.put("reply_list", thread.subList(0, Math.min(replies, thread.size())).stream().map(x -> commentJson(x, 0)).collect(Collectors.toList()));
        }
        return m;
    }
}
