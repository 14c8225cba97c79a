// Stand-in for the app's server: the in-memory state of StubServer (books, articles, users, shelves,
// channels, comments, sign-ins, ad reports), seeded from stubs/server/data.json. Nothing here grants VIP
// or payment; a test may set User.vip_days itself.
package com.lormetro.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

public class StubState {

    public static class Chapter {
        public int chapter_id;
        public String title;
        public List<String> text;

        public String content() {
            return String.join("\n", text);
        }
    }

    public static class Comment {
        public int cid, like_number;
        public String nickname, avatar, content, create_time;
        public float star;
        public transient Set<Integer> likedBy = new HashSet<>();
    }

    public static class Book {
        public int id, channel, cat_id, words_number, read_number;
        public String bookname, author, cover, brief, category, update_status, update_time, provider, editor;
        public float star;
        public List<String> tags, special, readers;
        public List<Chapter> chapters;
        public List<Comment> comments;
    }

    public static class Article {
        public int aid, cat_id, nid, chapter_id, read_number, like_number;
        public String title, source, date;
        public List<String> img_list, text;
        public List<Comment> comments;
        public transient Set<Integer> likedBy = new HashSet<>();
    }

    public static class NameValue {
        public String name, value;
    }

    public static class Category {
        public int cid, parent;
        public String title, special, cover;
    }

    public static class Channel {
        public int cat_id;
        public String title, gender;
        public boolean added;
    }

    public static class Recharge {
        public int rid, days;
        public String title, price;
    }

    /** The data file as read by Gson. */
    public static class Seed {
        public List<NameValue> tabs, update_status, word_number;
        public List<Category> categories;
        public List<String> tags, sign_rules;
        public List<Book> books;
        public List<Channel> channels;
        public List<Article> articles;
        public List<Recharge> recharge;
        public List<Integer> sign_rewards;
        public JsonObject kefu, version, ad;
    }

    public static class User {
        public int uid;
        public String openid, auth_type, nickname, avatar, sex, token;
        /** Starts at 0; only a test sets it. */
        public int vip_days;
        public int gold_coins;
        /** Signed days as yyyy-MM-dd. */
        public final TreeSet<String> signDays = new TreeSet<>();
        /** RecordBean maps, newest first. */
        public final List<Map<String, Object>> coinRecords = new ArrayList<>();
        public final List<Map<String, Object>> rechargeRecords = new ArrayList<>();
        public final List<Map<String, Object>> withdrawalRecords = new ArrayList<>();
    }

    public static class ShelfItem {
        public int bookshelf_id, nid, chapter_id;
    }

    public final Seed seed;
    /** Tests may replace it to move "today". */
    public Clock clock = Clock.systemDefaultZone();
    public final Map<String, User> usersByToken = new HashMap<>();
    public final List<User> users = new ArrayList<>();
    /** Shelf per owner key ("u" + uid or "d" + device_id), most recent first. */
    public final Map<String, List<ShelfItem>> shelves = new HashMap<>();
    /** Added article channels per owner key, in the user's order. */
    public final Map<String, List<Integer>> channels = new HashMap<>();
    public final List<Map<String, String>> viewReports = new ArrayList<>();
    public final List<Map<String, String>> clickReports = new ArrayList<>();
    /** Paths (no leading slash) that tests make fail: a dropped one closes the connection unanswered. */
    public final Set<String> dropped = new HashSet<>();
    /** A refused path answers status false with this err_msg. */
    public final Map<String, String> refused = new HashMap<>();
    private int nextCid = 1, nextUid = 1, nextShelfId = 1;

    public StubState(Seed seed) {
        this.seed = seed;
        for (Book b : seed.books) for (Comment c : b.comments) nextCid = Math.max(nextCid, c.cid + 1);
        for (Article a : seed.articles) for (Comment c : a.comments) nextCid = Math.max(nextCid, c.cid + 1);
    }

    public static StubState load(Path dataFile) throws IOException {
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            return new StubState(new Gson().fromJson(r, Seed.class));
        }
    }

    // ---- look-ups ----

    public Book book(int id) {
        for (Book b : seed.books) if (b.id == id) return b;
        return null;
    }

    public Book bookOfChapter(int chapterId) {
        for (Book b : seed.books) for (Chapter c : b.chapters) if (c.chapter_id == chapterId) return b;
        return null;
    }

    public static int chapterIndex(Book b, int chapterId) {
        for (int i = 0; i < b.chapters.size(); i++) if (b.chapters.get(i).chapter_id == chapterId) return i;
        return -1;
    }

    public Article article(int aid) {
        for (Article a : seed.articles) if (a.aid == aid) return a;
        return null;
    }

    public User user(String token) {
        return token == null || token.isEmpty() ? null : usersByToken.get(token);
    }

    /** Shelf and channel owner: the user when the token is valid, else the device. */
    public String ownerKey(User u, String deviceId) {
        return u != null ? "u" + u.uid : "d" + (deviceId == null ? "" : deviceId);
    }

    public Comment newComment(User u, String content, float star) {
        Comment c = new Comment();
        c.cid = nextCid++;
        c.nickname = u.nickname;
        c.avatar = u.avatar;
        c.content = content;
        c.star = star;
        c.create_time = now();
        return c;
    }

    // ---- users ----

    /** Finds the user by auth_type + openid or creates one (no VIP, no coins), and gives a fresh token. */
    public User signIn(String openid, String authType, String nickname, String avatar, String sex) {
        User u = null;
        for (User x : users) if (x.openid.equals(openid) && x.auth_type.equals(authType)) u = x;
        if (u == null) {
            u = new User();
            u.uid = nextUid++;
            u.openid = openid;
            u.auth_type = authType;
            users.add(u);
        }
        if (nickname != null && !nickname.isEmpty()) u.nickname = nickname;
        if (avatar != null && !avatar.isEmpty()) u.avatar = avatar;
        if (u.nickname == null) u.nickname = "读者" + u.uid;
        if (u.avatar == null) u.avatar = "static/img/u1.png";
        u.sex = sex;
        if (u.token != null) usersByToken.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(u.token, u);
        return u;
    }

    public void logout(User u) {
        usersByToken.remove(u.token);
        u.token = null;
    }

    public String today() {
        return LocalDate.now(clock).toString();
    }

    public String now() {
        return LocalDateTime.now(clock).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /** Consecutive signed days ending today (or yesterday when today is not signed yet). */
    public int streak(User u) {
        LocalDate d = LocalDate.now(clock);
        if (!u.signDays.contains(d.toString())) d = d.minusDays(1);
        int n = 0;
        while (u.signDays.contains(d.toString())) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    /** Records today and pays the coins of the streak's day; returns the coins, or -1 when already signed. */
    public int sign(User u) {
        if (!u.signDays.add(today())) return -1;
        List<Integer> rewards = seed.sign_rewards;
        int coins = rewards.get(Math.min(streak(u), rewards.size()) - 1);
        u.gold_coins += coins;
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("title", "每日签到");
        rec.put("time", now());
        rec.put("income", true);
        rec.put("gold_coins_num", coins);
        u.coinRecords.add(0, rec);
        return coins;
    }

    // ---- shelf ----

    public List<ShelfItem> shelf(String owner) {
        return shelves.computeIfAbsent(owner, k -> new ArrayList<>());
    }

    /** Adds the book or moves its reading position, and puts it first. */
    public ShelfItem putOnShelf(String owner, int nid, int chapterId) {
        List<ShelfItem> list = shelf(owner);
        ShelfItem item = null;
        for (ShelfItem s : list) if (s.nid == nid) item = s;
        if (item == null) {
            item = new ShelfItem();
            item.bookshelf_id = nextShelfId++;
            item.nid = nid;
        } else {
            list.remove(item);
        }
        item.chapter_id = chapterId;
        list.add(0, item);
        return item;
    }

    /** Sign-in syncs the shelf ("登录后同步书架"): the device's books move onto the user's shelf. */
    public void adoptShelf(String deviceOwner, String userOwner) {
        List<ShelfItem> device = shelves.remove(deviceOwner);
        if (device == null) return;
        for (ShelfItem it : device) if (!onShelf(userOwner, it.nid)) shelf(userOwner).add(it);
    }

    public boolean removeFromShelf(String owner, int nid) {
        return shelf(owner).removeIf(s -> s.nid == nid);
    }

    public boolean onShelf(String owner, int nid) {
        for (ShelfItem s : shelf(owner)) if (s.nid == nid) return true;
        return false;
    }

    // ---- article channels ----

    public List<Integer> addedChannels(String owner) {
        return channels.computeIfAbsent(owner, k -> {
            List<Integer> l = new ArrayList<>();
            for (Channel c : seed.channels) if (c.added) l.add(c.cat_id);
            return l;
        });
    }

    public Channel channel(int catId) {
        for (Channel c : seed.channels) if (c.cat_id == catId) return c;
        return null;
    }
}
