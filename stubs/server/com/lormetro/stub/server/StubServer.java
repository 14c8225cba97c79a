// Stand-in for the app's server (the ReaderApi host, the ad host under /ad/ and the web pages the screens
// open), which cannot be had here. JDK HttpServer + Gson; state in StubState, seeded from
// stubs/server/data.json. It never grants VIP and never reports a payment.
//
// API: POST form (page is 1-based, pageSize defaults to 20; `token` field, or header X-Access-Token when the
// field is absent) -> {"status":bool,"data":...,"err_msg":"..."}; PageBean = {list,total,total_page,page,pageSize}.
// Paths the app needs that ReaderApi lacks today (add them to ReaderApi as @FormUrlEncoded @POST):
//   payment/recharge/options (token) -> RechargePackage{options:[RechargeBean{rid,title,price,days}],vip_days,fiction_num}
//   user/user/recharge-record (page,pageSize,token) -> PageBean<RecordBean{rechangeTitle,time,amount}>
//   user/user/withdrawal-record (page,pageSize,token) -> PageBean<RecordBean{title,timeline,gold_coins_num}>
//   user/user/goldcoin-record (page,pageSize,token) -> PageBean<RecordBean{title,time,income,gold_coins_num}>
//   book/fiction/topic (special) -> TopicPackage{newest_works:[BookBean],popularity:[BookBean],category:[HotCategoryBean]}
//   book/fiction/topic-newest (special,page,pageSize) -> PageBean<BookBean>
//   book/fiction/topic-popularity (special,page,pageSize) -> PageBean<BookBean>
//   book/fiction/hot-category (special) -> PageBean<HotCategoryBean{cid,title,cover,total}>
//   book/fiction/hot-category-list (special,cid,page,pageSize) -> PageBean<BookBean>
//   book/fiction/hot-list (page,pageSize) -> PageBean<BookBean>
//   book/fiction/book-download (nid,token) -> BookCacheBean{down_url} (VIP only); down_url = GET book/fiction/book-zip
package com.lormetro.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.lormetro.stub.server.StubState.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {

    public static final String DEFAULT_DATA = "stubs/server/data.json";
    static final Comparator<Book> POPULAR = Comparator.comparingInt((Book b) -> b.read_number).reversed();
    static final Comparator<Book> NEWEST = Comparator.comparing((Book b) -> b.update_time).reversed();

    /** A non-JSON answer (page, zip, image) or the ad host's JSON. */
    static class Raw {
        final int code;
        final String type;
        final byte[] body;

        Raw(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /** One request: query and form fields merged, and the base URL as the client sees it. */
    class Req {
        final Map<String, String> p = new HashMap<>();
        final HttpExchange ex;
        final String base;

        Req(HttpExchange ex, byte[] body) {
            this.ex = ex;
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
            parse(ex.getRequestURI().getRawQuery());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct == null || ct.contains("x-www-form-urlencoded")) parse(new String(body, StandardCharsets.UTF_8));
        }

        private void parse(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        String token() {
            String t = s("token");
            if (t.isEmpty()) t = ex.getRequestHeaders().getFirst("X-Access-Token");
            return t == null ? "" : t;
        }

        User user() {
            return state.user(token());
        }

        /** Shelf and channel owner: the user when logged in, else the device (whose books then join the user's). */
        String owner() {
            User u = user();
            if (u != null) state.adoptShelf(state.ownerKey(null, s("device_id")), state.ownerKey(u, null));
            return state.ownerKey(u, s("device_id"));
        }

        String url(String path) {
            return path == null || path.startsWith("http") ? path : base + path;
        }

        <T> Map<String, Object> page(List<T> all) {
            int size = i("pageSize") > 0 ? i("pageSize") : 20;
            return StubServer.page(all, Math.max(1, i("page")), size);
        }
    }

    private final StubState state;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Function<Req, Object>> api = new HashMap<>();
    private final Map<String, Function<Req, Raw>> pages = new HashMap<>();

    private StubServer(StubState state, int port) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        routes();
    }

    /** Starts on 127.0.0.1 (port 0 = a free port) with the data file of -Dstub.data or stubs/server/data.json. */
    public static StubServer start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("stub.data", DEFAULT_DATA)));
    }

    public static StubServer start(int port, Path dataFile) throws IOException {
        StubServer s = new StubServer(StubState.load(dataFile), port);
        s.server.start();
        return s;
    }

    /** Usage: StubServer [port, default 8080] [data file]; runs until the process is ended. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port, Paths.get(args.length > 1 ? args[1] : System.getProperty("stub.data", DEFAULT_DATA)));
        System.out.println("Stub server at " + s.baseUrl());
    }

    public StubState state() {
        return state;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int viewReports() {
        synchronized (state) {
            return state.viewReports.size();
        }
    }

    public int clickReports() {
        synchronized (state) {
            return state.clickReports.size();
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    // ---- plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        Raw out;
        try {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Req r = new Req(ex, body.toByteArray());
            synchronized (state) {
                if (state.dropped.contains(path)) {
                    ex.close();
                    return;
                }
                Function<Req, Raw> page = pages.get(path);
                Function<Req, Object> call = api.get(path);
                if (path.startsWith("static/img/")) out = new Raw(200, "image/png", PNG);
                else if (state.refused.containsKey(path)) out = json(200, fail(state.refused.get(path)));
                else if (page != null && (call == null || "GET".equals(ex.getRequestMethod()))) out = page.apply(r);
                else out = json(call != null ? 200 : 404, call != null ? call.apply(r) : fail("not found: " + path));
            }
        } catch (Expired e) {
            out = json(401, fail("登录已失效，请重新登录"));
        } catch (Refused e) {
            out = json(200, fail(e.getMessage()));
        } catch (RuntimeException e) {
            out = json(500, fail(String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.code, out.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.body);
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private Raw json(int code, Object o) {
        return new Raw(code, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> ok(Object data) {
        return m("status", true, "data", data, "err_msg", "");
    }

    static Map<String, Object> fail(String msg) {
        return m("status", false, "data", null, "err_msg", msg);
    }

    /** PageBean: total_page is at least 1, so an empty list is its own last page. */
    static <T> Map<String, Object> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size), to = Math.min(all.size(), from + size);
        return m("list", new ArrayList<>(all.subList(from, to)), "total", all.size(),
                "total_page", Math.max(1, (all.size() + size - 1) / size), "page", page, "pageSize", size);
    }

    static <T> List<Object> map(Collection<T> l, Function<T, Object> f) {
        return l.stream().map(f).collect(Collectors.toList());
    }

    private List<Book> books(Predicate<Book> p, Comparator<Book> order) {
        List<Book> l = state.seed.books.stream().filter(p).collect(Collectors.toList());
        l.sort(order);
        return l;
    }

    // ---- bean shapes ----

    static String wan(Book b) {
        return String.format("%.1f", b.words_number / 10000.0).replaceAll("\\.0$", "");
    }

    static Chapter last(Book b) {
        return b.chapters.get(b.chapters.size() - 1);
    }

    /** BookBean */
    private Map<String, Object> bookBean(Req r, Book b) {
        return m("fiction_target", b.id, "name", b.bookname, "cover", r.url(b.cover), "author", b.author,
                "category", b.category, "type_name", b.category, "state", b.update_status, "word_num", wan(b),
                "chasing_num", String.valueOf(b.read_number), "desc", b.brief, "provider", b.provider,
                "chapter", String.valueOf(b.chapters.size()));
    }

    private List<Object> bookBeans(Req r, List<Book> l) {
        return map(l, b -> bookBean(r, b));
    }

    /** SearchPackage.ListBean; BookDetailPackage.InfoBean adds to it. */
    private Map<String, Object> listBean(Req r, Book b) {
        return m("nid", b.id, "bookname", b.bookname, "author", b.author, "cover", r.url(b.cover), "brief", b.brief,
                "words_number", wan(b) + "万字", "update_status", b.update_status, "cat_name", b.category,
                "chapters_total", b.chapters.size());
    }

    /** BookcityBean (id) / BookDetailRecommendBean (nid) */
    private Map<String, Object> shortBook(Req r, Book b, String idKey) {
        return m(idKey, b.id, "bookname", b.bookname, "author", b.author, "cover", r.url(b.cover));
    }

    /** BookDetailCommentBean, also the info of AllCommentBean / FindBookCommentBean */
    private Map<String, Object> comment(Req r, Comment c, int id, User u) {
        return m("cid", c.cid, "allow_like", u != null && c.likedBy.contains(u.uid) ? 0 : 1, "avatar", r.url(c.avatar),
                "content", c.content, "create_time", c.create_time, "nid", id, "aid", id, "star", c.star,
                "nickname", c.nickname, "like_number", c.like_number);
    }

    private Map<String, Object> hotCategory(Req r, Category c) {
        long n = state.seed.books.stream().filter(b -> b.cat_id == c.cid).count();
        return m("cid", c.cid, "title", c.title, "cover", r.url(c.cover), "total", String.valueOf(n));
    }

    private List<Object> hotCategories(Req r) {
        return map(state.seed.categories.stream().filter(c -> c.special.equals(r.s("special"))).collect(Collectors.toList()),
                c -> hotCategory(r, c));
    }

    private Map<String, Object> profile(Req r, User u) {
        return m("uid", u.uid, "token", u.token, "nickname", u.nickname, "avatar", r.url(u.avatar), "auth_type", u.auth_type,
                "sex", u.sex, "vip_days", u.vip_days, "gold_coins", String.valueOf(u.gold_coins));
    }

    static Map<String, Object> nv(String name, String field, String value) {
        return m("name", name, "field", field, "value", value);
    }

    static Predicate<Book> special(String s) {
        return b -> b.special.contains(s);
    }

    /** word_number filter value "min-max", either end may be empty. */
    static boolean inRange(int words, String range) {
        if (range.isEmpty()) return true;
        String[] p = range.split("-", -1);
        return (p[0].isEmpty() || words >= Integer.parseInt(p[0])) && (p.length < 2 || p[1].isEmpty() || words < Integer.parseInt(p[1]));
    }

    private String ad(String key) {
        return state.seed.ad.get(key).getAsString();
    }

    private Recharge option(int rid) {
        for (Recharge o : state.seed.recharge) if (o.rid == rid) return o;
        return null;
    }

    // ---- routes ----


    /** Thrown by a route to answer status false with this err_msg. */
    static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    /** A token the server does not know (ended or never given): answered with HTTP 401. */
    static class Expired extends RuntimeException {
    }

    static <T> T need(T found, String msg) {
        if (found == null) throw new Refused(msg);
        return found;
    }

    private Book book(Req r, String key) {
        return need(state.book(r.i(key)), "书籍不存在");
    }

    private Article article(Req r) {
        return need(state.article(r.i("aid")), "文章不存在");
    }

    private User login(Req r) {
        if (r.user() == null && !r.token().isEmpty()) throw new Expired();
        return need(r.user(), "请先登录");
    }

    private void routes() {
        StubState s = state;
        api.put("static/version-update", r -> ok(s.seed.version));
        api.put("user/user/custom-service", r -> ok(s.seed.kefu));
        api.put("advert/advert/get", r -> ok(page(Collections.singletonList(m("id", ad("targetid"), "title", ad("title"),
                "img", r.url(ad("img")), "url", r.url("site/share?fiction_target=" + ad("nid")), "type", r.s("type"))), 1, 20)));

        // articles and their channels
        api.put("article/articles/category-list", r -> {
            List<Integer> added = s.addedChannels(r.owner());
            List<Object> male = new ArrayList<>(), female = new ArrayList<>();
            for (Channel c : s.seed.channels) {
                if (!added.contains(c.cat_id)) ("female".equals(c.gender) ? female : male).add(m("cat_id", c.cat_id, "title", c.title));
            }
            return ok(m("list_added", map(added, id -> m("cat_id", id, "title", s.channel(id).title)), "male_allow", male, "female_allow", female));
        });
        api.put("article/articles/category-change", r -> {
            List<Integer> added = s.addedChannels(r.owner());
            need(s.channel(r.i("cat_id")), "频道不存在");
            if (!added.contains(r.i("cat_id"))) added.add(r.i("cat_id"));
            return ok(new ArrayList<>());
        });
        api.put("article/articles/category-remove", r -> {
            s.addedChannels(r.owner()).remove(Integer.valueOf(r.i("cat_id")));
            return ok(new ArrayList<>());
        });
        api.put("article/articles/category-sort", r -> {
            List<Integer> added = s.addedChannels(r.owner());
            Set<Integer> order = new LinkedHashSet<>();
            for (String id : r.s("cat_id_gather").split("\\D+")) {
                if (!id.isEmpty() && added.contains(Integer.valueOf(id))) order.add(Integer.valueOf(id));
            }
            order.addAll(added);
            added.clear();
            added.addAll(order);
            return ok(new ArrayList<>());
        });
        api.put("article/articles/article-list", r -> {
            List<Integer> added = s.addedChannels(r.owner());
            List<Article> l = s.seed.articles.stream().filter(a -> added.isEmpty() || added.contains(a.cat_id)).collect(Collectors.toList());
            return ok(r.page(map(l, a -> m("aid", a.aid, "title", a.title, "source", a.source, "read_number", String.valueOf(a.read_number),
                    "content_url", r.url("article/page?aid=" + a.aid), "img_list", map(a.img_list, r::url),
                    "layout_type", a.img_list.size() == 1 ? 1 : 3, "cat_id", a.cat_id))));
        });
        api.put("article/articles/article-detail", r -> {
            Article a = article(r);
            a.read_number++;
            Book b = s.book(a.nid);
            int idx = StubState.chapterIndex(b, a.chapter_id), next = Math.min(idx + 1, b.chapters.size() - 1);
            return ok(m("info", m("title", a.title, "source", a.source, "date", a.date, "like_number", a.like_number,
                    "read_number", String.valueOf(a.read_number), "allow_like", r.user() != null && a.likedBy.contains(r.user().uid) ? 0 : 1,
                    "allow_bookshelf", s.onShelf(r.owner(), b.id) ? 0 : 1, "continue_reading", 1, "cur_chapter", a.chapter_id,
                    "next_chapter", b.chapters.get(next).chapter_id, "next_chapnum", next, "nid", b.id, "bookname", b.bookname,
                    "author", b.author)));
        });
        api.put("article/articles/article-likes", r -> {
            User u = login(r);
            Article a = article(r);
            if (!a.likedBy.add(u.uid)) return fail("已点赞");
            a.like_number++;
            return ok(new ArrayList<>());
        });
        api.put("article/articles/comment-list", r -> {
            Article a = article(r);
            return ok(r.page(map(a.comments, c -> comment(r, c, a.aid, r.user()))));
        });
        api.put("article/articles/comment-add", r -> addComment(r, article(r).comments, article(r).aid, 0));
        api.put("article/articles/comment-likes", r -> likeComment(r, s.seed.articles.stream()
                .flatMap(a -> a.comments.stream()).collect(Collectors.toList())));

        // book city, search, book detail
        api.put("book/fiction/screen-parent", r -> ok(page(s.seed.tabs, 1, Math.max(1, s.seed.tabs.size()))));
        api.put("book/fiction/screen-sub", r -> {
            List<Object> cats = new ArrayList<>(), tags = new ArrayList<>(), status = new ArrayList<>(), words = new ArrayList<>();
            cats.add(nv("全部", "cat_id", r.s("cat_id")));
            for (Category c : s.seed.categories) if (c.parent == r.i("cat_id")) cats.add(nv(c.title, "cat_id", String.valueOf(c.cid)));
            tags.add(nv("全部", "tag", ""));
            for (String t : s.seed.tags) tags.add(nv(t, "tag", t));
            status.add(nv("全部", "update_status", ""));
            for (NameValue v : s.seed.update_status) status.add(nv(v.name, "update_status", v.value));
            words.add(nv("全部", "word_number", ""));
            for (NameValue v : s.seed.word_number) words.add(nv(v.name, "word_number", v.value));
            return ok(m("list", Arrays.asList(cats, tags, status, words)));
        });
        api.put("book/fiction/book-list", r -> {
            int cat = r.i("cat_id");
            String tag = r.s("tag"), st = r.s("update_status"), wn = r.s("word_number");
            List<Book> l = books(b -> (cat == 0 || b.channel == cat || b.cat_id == cat) && (tag.isEmpty() || b.tags.contains(tag))
                    && (st.isEmpty() || st.equals(b.update_status)) && inRange(b.words_number, wn), POPULAR);
            return ok(r.page(map(l, b -> shortBook(r, b, "id"))));
        });
        api.put("book/fiction/search-screen", r -> {
            List<Book> l = books(b -> true, POPULAR);
            return ok(m("recommend_list", map(l, b -> m("nid", b.id, "sort", l.indexOf(b) + 1, "title", b.bookname))));
        });
        api.put("book/fiction/book-search", r -> {
            String k = need(r.s("keywords").isEmpty() ? null : r.s("keywords").toLowerCase(), "请输入搜索内容");
            List<Book> hits = books(b -> b.bookname.toLowerCase().contains(k) || b.author.toLowerCase().contains(k)
                    || b.category.contains(k) || b.tags.contains(k), POPULAR);
            Map<String, Object> p = r.page(map(hits, b -> listBean(r, b)));
            List<Book> top = books(b -> true, POPULAR);
            p.put("recommend_list", hits.isEmpty() ? map(top.subList(0, Math.min(3, top.size())), b -> listBean(r, b)) : new ArrayList<>());
            return ok(p);
        });
        api.put("book/fiction/hot-list", r -> ok(r.page(bookBeans(r, books(b -> true, POPULAR)))));
        api.put("book/fiction/book-detail", r -> {
            Book b = book(r, "id");
            b.read_number++;
            Map<String, Object> info = listBean(r, b);
            info.putAll(bookBean(r, b));
            info.putAll(m("star", b.star, "tag", String.join(" ", b.tags), "chapter_name", last(b).title, "update_time", b.update_time,
                    "editorid", b.editor, "read_number", b.read_number));
            return ok(m("info", info));
        });
        api.put("book/fiction/book-related", r -> {
            Book me = book(r, "id");
            List<Book> l = books(b -> b != me, Comparator.comparing((Book b) -> b.channel != me.channel).thenComparing(POPULAR));
            return ok(page(map(l, b -> shortBook(r, b, "nid")), 1, 20));
        });
        api.put("book/fiction/read-user", r -> {
            Book b = book(r, "id");
            Set<String> avatars = new LinkedHashSet<>();
            for (User u : s.users) if (s.onShelf("u" + u.uid, b.id)) avatars.add(r.url(u.avatar));
            for (String a : b.readers) avatars.add(r.url(a));
            return ok(m("list", avatars));
        });
        api.put("book/fiction/comment-list", r -> {
            Book b = book(r, "id");
            return ok(r.page(map(b.comments, c -> comment(r, c, b.id, r.user()))));
        });
        api.put("book/fiction/comment-add", r -> {
            float star;
            try {
                star = Math.max(0, Math.min(5, Float.parseFloat(r.s("star"))));
            } catch (NumberFormatException e) {
                star = 5;
            }
            return addComment(r, book(r, "id").comments, book(r, "id").id, star);
        });
        api.put("book/fiction/comment-likes", r -> likeComment(r, s.seed.books.stream()
                .flatMap(b -> b.comments.stream()).collect(Collectors.toList())));

        // reading
        api.put("book/fiction/chapter-list", r -> {
            Book b = book(r, "id");
            return ok(page(map(b.chapters, c -> m("chapter_id", c.chapter_id, "unique_id", c.chapter_id, "title", c.title,
                    "fiction_target", b.id)), 1, b.chapters.size()));
        });
        api.put("book/fiction/chapter-content", r -> {
            Book b = need(s.bookOfChapter(r.i("chapter_id")), "章节不存在");
            int i = StubState.chapterIndex(b, r.i("chapter_id"));
            Chapter c = b.chapters.get(i);
            int prev = i > 0 ? b.chapters.get(i - 1).chapter_id : 0;
            int next = i + 1 < b.chapters.size() ? b.chapters.get(i + 1).chapter_id : 0;
            return ok(m("fiction_target", b.id, "is_signin", r.user() != null, "current_chapter", String.valueOf(i + 1),
                    "next_chapter", next, "info", m("nid", b.id, "chapter_id", c.chapter_id, "title", c.title,
                            "content", c.content(), "words_number", c.content().length(), "prev_chapter", prev, "next_chapter", next)));
        });
        api.put("book/fiction/book-download", r -> {
            User u = login(r);
            Book b = book(r, "nid");
            if (u.vip_days <= 0) return fail("开通VIP后才能下载整本书");
            return ok(m("down_url", r.url("book/fiction/book-zip?nid=" + b.id + "&token=" + u.token)));
        });
        pages.put("book/fiction/book-zip", this::bookZip);

        // topics (special: male, female, publish, terror)
        api.put("book/fiction/topic", r -> {
            List<Book> newest = books(special(r.s("special")), NEWEST), popular = books(special(r.s("special")), POPULAR);
            return ok(m("newest_works", bookBeans(r, newest.subList(0, Math.min(3, newest.size()))),
                    "popularity", bookBeans(r, popular.subList(0, Math.min(3, popular.size()))), "category", hotCategories(r)));
        });
        api.put("book/fiction/topic-newest", r -> ok(r.page(bookBeans(r, books(special(r.s("special")), NEWEST)))));
        api.put("book/fiction/topic-popularity", r -> ok(r.page(bookBeans(r, books(special(r.s("special")), POPULAR)))));
        api.put("book/fiction/hot-category", r -> ok(r.page(hotCategories(r))));
        api.put("book/fiction/hot-category-list", r -> ok(r.page(bookBeans(r, books(b -> b.cat_id == r.i("cid"), POPULAR)))));

        api.put("site/share", r -> {
            Book b = s.book(r.i("fiction_target"));
            return ok(m("params", b == null
                    ? m("url", r.url("site/share"), "title", "一起来读书", "description", "邀请好友一起读书赚金币", "thumb", r.url("static/img/share.png"))
                    : m("url", r.url("site/share?fiction_target=" + b.id), "title", b.bookname, "description", b.brief, "thumb", r.url(b.cover))));
        });

        // shelf
        api.put("user/user/book-reading", r -> ok(r.page(map(s.shelf(r.owner()), it -> {
            Book b = s.book(it.nid);
            int idx = StubState.chapterIndex(b, it.chapter_id);
            String read = b.chapters.get(idx).title, latest = last(b).title;
            return m("bookshelf_id", it.bookshelf_id, "nid", b.id, "fiction_target", b.id, "bookname", b.bookname,
                    "title", b.bookname, "cover", r.url(b.cover), "chapter_id", it.chapter_id, "chapnum", idx,
                    "read_chapter", read, "read_last_chapter", read, "latest_chapter", latest, "writing_newest_chapter", latest);
        }))));
        api.put("user/user/book-reading-add", r -> {
            Book b = need(s.bookOfChapter(r.i("chapter_id")), "章节不存在");
            s.putOnShelf(r.owner(), b.id, r.i("chapter_id"));
            return ok(new ArrayList<>());
        });
        api.put("user/user/book-reading-remove", r ->
                s.removeFromShelf(r.owner(), r.i("nid")) ? ok(new ArrayList<>()) : fail("书架中没有这本书"));
        api.put("user/bookshelf/append", r -> {
            login(r);
            Book b = book(r, "fiction_target");
            boolean known = StubState.chapterIndex(b, r.i("chapter_id")) >= 0;
            s.putOnShelf(r.owner(), b.id, known ? r.i("chapter_id") : b.chapters.get(0).chapter_id);
            return ok(m("message", "已加入书架"));
        });
        api.put("user/bookshelf/modify", r -> {
            login(r);
            for (ShelfItem it : s.shelf(r.owner())) {
                if (it.bookshelf_id == r.i("bookshelf_id") && StubState.chapterIndex(s.book(it.nid), r.i("chapter_id")) >= 0) {
                    s.putOnShelf(r.owner(), it.nid, r.i("chapter_id"));
                    return ok(m("message", "书架已更新"));
                }
            }
            return fail("书架中没有这本书");
        });

        // users, sign-in, coins, records, payment
        api.put("user/login/signin", r -> {
            if (r.s("openid").isEmpty() || r.s("auth_type").isEmpty()) return fail("登录参数错误");
            return ok(m("profile", profile(r, s.signIn(r.s("openid"), r.s("auth_type"), r.s("nickname"), r.s("avatar"), r.s("sex")))));
        });
        api.put("user/user/logout", r -> {
            s.logout(need(r.user(), "登录已失效"));
            return ok(new ArrayList<>());
        });
        api.put("user/user/person-info", r -> {
            User u = login(r);
            Map<String, Object> info = profile(r, u);
            info.remove("token");
            info.putAll(m("allow_signin", u.signDays.contains(s.today()) ? 0 : 1, "signin_days", s.streak(u)));
            return ok(m("info", info));
        });
        api.put("user/user/signin", r -> {
            User u = login(r);
            int coins = s.sign(u);
            if (coins < 0) return fail("今日已签到");
            return ok(m("info", m("gold_coin", coins, "title", "连续签到" + s.streak(u) + "天，获得" + coins + "金币",
                    "gold_coins", String.valueOf(u.gold_coins))));
        });
        api.put("user/user/signin-list", r -> {
            User u = login(r);
            String month = s.today().substring(0, 8);
            List<Object> days = map(u.signDays.stream().filter(d -> d.startsWith(month)).collect(Collectors.toList()), d -> d.substring(8));
            return ok(m("signin_days", String.valueOf(s.streak(u)), "days", days, "reward_rule", s.seed.sign_rules));
        });
        api.put("user/user/goldcoin-reward", r -> {
            User u = login(r);
            return ok(r.page(map(u.coinRecords, c -> m("avatar", r.url(u.avatar), "nickname", u.nickname, "title", c.get("title"),
                    "create_date", c.get("time"), "income_amount", c.get("gold_coins_num")))));
        });
        api.put("user/user/goldcoin-record", r -> ok(r.page(login(r).coinRecords)));
        api.put("user/user/recharge-record", r -> ok(r.page(login(r).rechargeRecords)));
        api.put("user/user/withdrawal-record", r -> ok(r.page(login(r).withdrawalRecords)));
        api.put("user/profile/vip-days", r -> ok(m("vip_days", login(r).vip_days)));
        api.put("exchange/vip", r -> fail("金币兑换VIP暂未开放"));
        api.put("payment/recharge/options", r -> ok(m("options", s.seed.recharge.stream().filter(o -> o.days > 0).collect(Collectors.toList()), "vip_days", r.user() == null ? 0 : r.user().vip_days,
                "fiction_num", String.valueOf(s.seed.books.size()))));
        api.put("payment/alipay/pay", r -> {
            Recharge o = need(option(r.i("option_id")), "充值选项不存在");
            // An order string for the Alipay stand-in, which answers unpaid.
            return ok("app_id=stub&subject=" + o.title + "&total_amount=" + o.price + "&out_trade_no=" + System.nanoTime());
        });

        // ad host
        pages.put("ad/view", r -> {
            String call = gson.toJson(m("type", 1, "data", m("url", r.url("site/share?fiction_target=" + ad("nid")), "title", ad("title"))));
            String html = "<a href=\"javascript:void(0)\" onclick='wnAdCall.adIntent(JSON.stringify(" + call.replace("'", "&#39;")
                    + "))'><img src=\"" + r.url(ad("img")) + "\" style=\"width:60px;height:80px;float:left;margin-right:8px\"/><b>"
                    + ad("title") + "</b><p>" + ad("text") + "</p></a>";
            return json(200, m("err_code", 0, "list", Collections.singletonList(m("targetid", Integer.valueOf(ad("targetid")), "rich_html", html))));
        });
        pages.put("ad/vreported", r -> report(r, s.viewReports));
        pages.put("ad/creported", r -> report(r, s.clickReports));

        // web pages
        pages.put("static/use-protocol", r -> html("用户协议", "<p>使用本应用即表示你同意本协议。</p><p>请勿发布违法或侵犯他人权益的评论。</p>"
                + "<p>书籍内容的版权归作者所有；金币仅用于应用内活动。</p>"));
        pages.put("static/privacy-policy", r -> html("隐私政策", "<p>我们只保存登录所需的昵称和头像，以及书架、签到与评论记录。</p>"
                + "<p>这些数据只用于提供阅读服务，不提供给第三方。</p>"));
        pages.put("static/customer-service", r -> {
            StringBuilder b = new StringBuilder();
            for (String k : new String[]{"usage", "promotion", "content"}) {
                JsonObject c = s.seed.kefu.getAsJsonObject(k);
                b.append("<p>微信 ").append(c.get("wechat").getAsString()).append("，电话 ").append(c.get("tel").getAsString()).append("</p>");
            }
            return html("联系客服", b.toString());
        });
        pages.put("site/share", r -> {
            Book b = s.book(r.i("fiction_target"));
            return b == null ? html("邀请好友", "<p>邀请好友一起读书，分享越多，机会越多。</p>")
                    : html(b.bookname, "<p>" + b.author + " 著 · " + b.category + "</p><p>" + b.brief + "</p>");
        });
        pages.put("wxpay/pay", r -> {
            Recharge o = option(r.i("option_id"));
            // Never reports payment: nothing here calls back into the app or changes the user.
            return html("微信支付", o == null ? "<p>充值选项不存在。</p>" : r.user() == null ? "<p>请先登录后再充值。</p>"
                    : "<p>" + o.title + "：￥" + o.price + "</p><p>请在微信中完成支付。</p><p>尚未收到支付结果。</p>");
        });
        pages.put("article/page", r -> {
            Article a = s.article(r.i("aid"));
            return a == null ? html("文章不存在", "")
                    : html(a.title, "<p>" + a.source + " · " + a.date + "</p><p>" + String.join("</p><p>", a.text) + "</p>");
        });
    }

    private Map<String, Object> addComment(Req r, List<Comment> into, int id, float star) {
        User u = login(r);
        if (r.s("content").isEmpty()) return fail("评论内容不能为空");
        Comment c = state.newComment(u, r.s("content"), star);
        into.add(0, c);
        return ok(m("info", comment(r, c, id, u)));
    }

    private Map<String, Object> likeComment(Req r, List<Comment> all) {
        User u = login(r);
        Comment c = need(all.stream().filter(x -> x.cid == r.i("cid")).findFirst().orElse(null), "评论不存在");
        if (!c.likedBy.add(u.uid)) return fail("已点赞");
        c.like_number++;
        return ok(new ArrayList<>());
    }

    private Raw report(Req r, List<Map<String, String>> into) {
        into.add(new HashMap<>(r.p));
        return json(200, m("err_code", 0));
    }

    private Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
        return new Raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** The book's chapters as "<chapter_id>.txt" entries (UTF-8); only for a VIP user's token. */
    private Raw bookZip(Req r) {
        User u = r.user();
        Book b = state.book(r.i("nid"));
        if (u == null || u.vip_days <= 0 || b == null) return new Raw(403, "text/plain", "forbidden".getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Chapter c : b.chapters) {
                zip.putNextEntry(new ZipEntry(c.chapter_id + ".txt"));
                zip.write(c.content().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Raw(200, "application/zip", bytes.toByteArray());
    }

    /** Every cover and avatar (static/img/*) is the same 1x1 grey PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGM4ceISAAS+AmMIOjyiAAAAAElFTkSuQmCC");
}
