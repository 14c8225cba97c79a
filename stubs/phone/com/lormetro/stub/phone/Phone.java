// Stand-in for a phone: runs the app's launcher Activity under Robolectric (sdk 35) for a person at a terminal,
// against the stand-in API server. Prints each screen's visible texts with their view id names, writes PNG
// screenshots and reads commands from standard input (see HELP). Not named *Test, so the test suite skips it.
// Start: bash run.sh (main() starts StubServer, sets reader.base_url, then runs this class with JUnitCore).
package com.lormetro.stub.phone;

import android.app.*;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.*;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.*;

import com.lormetro.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.*;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app much as a device would, but with differences a maintainer must keep in mind: taps
 * call performClick or send events straight to a view, typing replaces text in one step, WebViews
 * never really load, and only activities of this app are started. After each command, settle()
 * lets the main looper, started activities and services, and page finishes run until the screen
 * text stops changing. Then screen() prints the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    private static final String HELP = "commands: tap <id> | tap \"<text>\" | item <n> [list_id] | type <id> <text> | "
            + "enter <id> (keyboard action key) | touch <id> <fx> [fy] (tap at that fraction of the view) | "
            + "drag <id> <fx0> <fy0> <fx1> <fy1> [long] (swipe between fractions of the view; long: press and hold first) | "
            + "scroll <id> (to the end) | back | shot [file.png] | screen | quit";
    private static final long STEP = 80;
    /** After each command, main-looper tasks due within this many ms (app clock) run too. */
    private static final long WAIT = 5000;

    /** An activity on the back stack, with the intent and request code it was started with. */
    private static class Entry {
        final ActivityController<? extends Activity> c; final Intent started; final int requestCode;

        Entry(ActivityController<? extends Activity> c, Intent started, int requestCode) {
            this.c = c; this.started = started; this.requestCode = requestCode;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private PrintStream out;
    private Application app;
    private Toast toastShown;
    private int startId;
    private static final Map<String, String> pages = new HashMap<>();

    public static void main(String[] args) throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("reader.base_url", server.baseUrl());
        System.err.println("stand-in server at " + server.baseUrl());
        Result result = new JUnitCore().run(Phone.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        app = RuntimeEnvironment.getApplication();
        // As on a device, frames (and so animations) follow the clock instead of finishing at once.
        ShadowChoreographer.setPaused(true);
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm"; // WeChat is installed, as the UMeng stand-in reports
        shadowOf(app.getPackageManager()).installPackage(weixin);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        launch.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
        push(launch, -1);
        out.println(HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line = "screen";
        do {
            line = line.trim();
            if (line.equals("quit")) break;
            if (!line.isEmpty()) {
                try {
                    command(line);
                    settle();
                } catch (Throwable t) {
                    t.printStackTrace();
                    out.println("! " + t);
                }
                if (stack.isEmpty()) {
                    out.println("(the app has closed)");
                    break;
                }
                out.print(screen(true));
            }
        } while ((line = in.readLine()) != null);
        while (!stack.isEmpty()) stack.remove(stack.size() - 1).c.close();
    }

    private void command(String line) throws Exception {
        String[] p = line.split("\\s+", 3);
        String arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
        switch (p[0]) {
            case "tap": click(find(arg)); break;
            case "item": item(Integer.parseInt(p[1]), p.length > 2 ? p[2].trim() : null); break;
            case "type":
                EditText e = (EditText) find(p[1]);
                e.requestFocus();
                // Sets the whole text at once with no key events or input connection, so a
                // TextWatcher sees one change where typing on a device gives one per character.
                e.setText(p.length > 2 ? unquote(p[2]) : "");
                break;
            case "enter":
                TextView t = (TextView) find(p[1]);
                int action = t.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                t.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
                break;
            case "touch": touch(find(p[1]), p.length > 2 ? p[2].trim() : ""); break;
            case "drag": drag(find(p[1]), line.split("\\s+")); break;
            case "back": back(); break;
            case "shot": shot(arg.isEmpty() ? "target/screen.png" : arg); break;
            case "screen": break;
            case "scroll": { View v = find(p[1]);
                if (v instanceof AbsListView) ((AbsListView) v).setSelection(((AbsListView) v).getCount() - 1);
                else if (v instanceof ScrollView) ((ScrollView) v).fullScroll(View.FOCUS_DOWN);
                else if (v instanceof RecyclerView) ((RecyclerView) v).scrollToPosition(((RecyclerView) v).getAdapter().getItemCount() - 1);
                break; }
            default: out.println(HELP);
        }
    }

    // ---- activities and services ----

    private Activity top() {
        return stack.get(stack.size() - 1).c.get();
    }

    private void push(Intent intent, int requestCode) throws Exception {
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (below != null) below.c.pause();
        stack.add(new Entry(Robolectric.buildActivity(cls, intent).setup(), intent, requestCode));
        if (below != null) below.c.stop();
    }

    /** Starts what the app asked to start and removes finished activities; true when anything changed. */
    private boolean follow() throws Exception {
        boolean changed = false;
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult r;
        while ((r = shadowOf(app).getNextStartedActivityForResult()) != null) started.add(0, r);
        shadowOf(app).clearNextStartedActivities();
        for (ShadowActivity.IntentForResult s : started) {
            ComponentName cn = s.intent.getComponent();
            ResolveInfo ri = cn != null ? null : app.getPackageManager().resolveActivity(s.intent, 0);
            if (ri != null) cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            // An intent for another app only gets a printed line here; on a device that app or a
            // chooser would open.
            if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
                out.println("(an app outside was asked to open: " + s.intent + ")");
                continue;
            }
            Intent intent = new Intent(s.intent).setComponent(cn);
            // Of the launch flags, only FLAG_ACTIVITY_CLEAR_TASK is honoured. Other flags and
            // manifest launch modes are ignored, so every start pushes a new instance, unlike on a
            // device.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (Entry e : stack) e.c.get().finish();
            }
            push(intent, s.requestCode);
            changed = true;
        }
        boolean topGone = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (!e.c.get().isFinishing()) continue;
            topGone |= i == stack.size() - 1;
            stack.remove(i).c.close();
            if (e.requestCode >= 0 && i > 0) {
                ShadowActivity done = shadowOf(e.c.get());
                shadowOf(stack.get(i - 1).c.get()).receiveResult(e.started, done.getResultCode(), done.getResultIntent());
            }
            changed = true;
        }
        if (topGone && !stack.isEmpty()) stack.get(stack.size() - 1).c.restart().resume();
        Intent s;
        while ((s = shadowOf(app).getNextStartedService()) != null) {
            String name = s.getComponent().getClassName();
            ServiceController<? extends Service> sc = services.get(name);
            if (sc == null) {
                // Services are only ever created and sent startCommand. A controller is kept and
                // reused by class name even after stopSelf or stopService, where a device would
                // destroy the service and create it anew.
                sc = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), s).create();
                services.put(name, sc);
            }
            sc.withIntent(s).startCommand(0, ++startId);
            changed = true;
        }
        return changed;
    }

    /**
     * Lets the main looper and the app's background work run until nothing new happens; then runs main-looper tasks
     * due within WAIT ms of the app clock (delayed posts such as the boot page's timer), settling after each.
     */
    private void settle() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Wall-clock limits of 6 s, stretched to at most 15 s, bound the wait. Threads not named
        // Rx, OkHttp or glide are not waited for, so slow background work can be printed before it
        // ends.
        long start = System.currentTimeMillis(), end = start + 6000, until = SystemClock.uptimeMillis() + WAIT;
        String last = null;
        int quiet = 0;
        while (System.currentTimeMillis() < end && !stack.isEmpty()) {
            boolean busy = !looper.isIdle() || backgroundBusy();
            looper.idleFor(Duration.ofMillis(STEP));
            busy |= follow();
            busy |= finishPages();
            if (!stack.isEmpty()) draw();
            String now = stack.isEmpty() ? "" : screen(false);
            quiet = busy || !now.equals(last) ? 0 : quiet + 1;
            last = now;
            if (quiet >= 3) {
                long next = looper.getNextScheduledTaskTime().toMillis(), clock = SystemClock.uptimeMillis();
                if (next <= 0 || next > until) break;
                Activity shown = top();
                looper.idleFor(Duration.ofMillis(Math.min(until - clock, Math.max(next - clock, 250))));
                if (follow() && !stack.isEmpty() && top() != shown) {
                    out.print(now + "(" + (SystemClock.uptimeMillis() - clock) + " ms later:)\n");
                }
                quiet = 1;
                end = Math.min(start + 15000, Math.max(end, System.currentTimeMillis() + 2000));
            }
            Thread.sleep(STEP);
        }
    }

    private Canvas frame;

    /** Draws the shown windows that asked to be redrawn, as a device's display does each frame (scrollers move on draw). */
    private void draw() {
        for (View w : windows()) {
            if (!w.isDirty() || w.getWidth() == 0) continue;
            if (frame == null || frame.getWidth() < w.getWidth() || frame.getHeight() < w.getHeight()) {
                frame = new Canvas(Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888));
            }
            w.draw(frame);
        }
    }

    private final Map<WebView, Object> finished = new WeakHashMap<>();
    private boolean finishPages() {
        boolean any = false;
        for (View v : visibleViews()) {
            if (!(v instanceof WebView)) continue;
            WebView w = (WebView) v;
            String url = shadowOf(w).getLastLoadedUrl();
            // A WebView never loads under Robolectric, so onPageFinished is called here by hand,
            // once per WebViewClient set on the view. A later load with the same client gets no
            // second call, and onPageStarted and load errors are never sent, unlike on a device.
            if (url == null || shadowOf(w).getWebViewClient() == null || shadowOf(w).getWebViewClient() == finished.get(w)) continue;
            finished.put(w, shadowOf(w).getWebViewClient());
            shadowOf(w).getWebViewClient().onPageFinished(w, url);
            any = true;
        }
        return any;
    }

    private static boolean backgroundBusy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String n = t.getName();
            boolean app = n.startsWith("Rx") || n.startsWith("OkHttp") || n.startsWith("glide");
            if (app && t.getState() == Thread.State.RUNNABLE) return true;
        }
        return false;
    }

    // ---- windows and views ----

    /** The top activity's window and every window (dialog, popup) the activity shows over it, bottom first. */
    private List<View> windows() {
        View decor = top().getWindow().getDecorView();
        List<View> shown = new ArrayList<>();
        shown.add(decor);
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (w != decor && w.getVisibility() == View.VISIBLE && activityOf(w.getContext()) == top()) shown.add(w);
        }
        return shown;
    }

    private static Activity activityOf(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /** Visible views of all shown windows, top window first, each depth-first. */
    private List<View> visibleViews() {
        List<View> seen = new ArrayList<>();
        List<View> wins = windows();
        for (int i = wins.size() - 1; i >= 0; i--) walk(wins.get(i), "", null, seen);
        return seen;
    }

    private String screen(boolean print) {
        StringBuilder sb = new StringBuilder("== " + top().getClass().getName() + "\n");
        List<View> wins = windows();
        for (View w : wins) {
            if (w != wins.get(0)) {
                Dialog d = dialogOf(w);
                sb.append("-- ").append(d != null ? "dialog " + d.getClass().getName() : "window").append('\n');
            }
            walk(w, "", sb, new ArrayList<>());
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != toastShown) {
            sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            if (print) toastShown = toast;
        }
        return sb.toString();
    }

    private static void walk(View v, String in, StringBuilder sb, List<View> seen) {
        if (v.getVisibility() != View.VISIBLE || offScreen(v)) return;
        seen.add(v);
        String id = idName(v);
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().toString();
            if (s.isEmpty() && t.getHint() != null) s = "(hint: " + t.getHint() + ")";
            if (s.isEmpty() && t.getContentDescription() != null) s = "[desc] " + t.getContentDescription();
            if (v instanceof CompoundButton) s = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + s;
            if (!s.trim().isEmpty() || v instanceof EditText) line(sb, in, id, s);
        } else if (v instanceof ImageView) {
            if (v.getId() != View.NO_ID) line(sb, in, id, "[image]" + (v.getContentDescription() != null ? " " + v.getContentDescription() : ""));
        } else if (v instanceof WebView) {
            line(sb, in, id, "[web] " + webText((WebView) v), 2000);
        } else if (v.getContentDescription() != null && v.getContentDescription().length() > 0) {
            line(sb, in, id, "[desc] " + v.getContentDescription(), 4000);
        }
        if (!(v instanceof ViewGroup)) return;
        if (isList(v)) {
            line(sb, in, id, "[list]");
            int n = 0;
            for (View item : items((ViewGroup) v)) {
                if (sb != null) sb.append(in).append("  item ").append(++n).append(":\n");
                walk(item, in + "    ", sb, seen);
            }
            return;
        }
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) walk(g.getChildAt(i), in, sb, seen);
    }

    private static void line(StringBuilder sb, String in, String id, String text) {
        line(sb, in, id, text, 160);
    }

    private static void line(StringBuilder sb, String in, String id, String text, int max) {
        if (sb == null) return;
        text = text.replace("\n", " / ");
        sb.append(in).append(id).append("  ").append(text.length() > max ? text.substring(0, max) + "…" : text).append('\n');
    }

    /** A WebView's last loaded HTML (data, else the stand-in server's page at its URL) as one line of text. */
    private static String webText(WebView w) {
        ShadowWebView sw = shadowOf(w);
        String html = sw.getLastLoadData() != null ? sw.getLastLoadData().data
                : sw.getLastLoadDataWithBaseURL() != null ? sw.getLastLoadDataWithBaseURL().data : null;
        String url = sw.getLastLoadedUrl();
        if (html == null && url != null && url.startsWith(System.getProperty("reader.base_url", "-"))) {
            html = pages.computeIfAbsent(url, Phone::fetch);
        }
        if (html == null) return url == null ? "(nothing loaded)" : url;
        html = html.replaceAll("(?is)<(head|script|style)\\b.*?</\\1>", " ");
        return Html.fromHtml(html).toString().replace('\uFFFC', ' ').replaceAll("\\s+", " ").trim()
                + (url != null ? "  <" + url + ">" : "");
    }

    private static String fetch(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(3000);
            try (InputStream i = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; i != null && (n = i.read(buf)) > 0; ) b.write(buf, 0, n);
                return b.toString("UTF-8");
            }
        } catch (IOException e) {
            return "(could not load " + url + ": " + e + ")";
        }
    }

    private static boolean offScreen(View v) {
        int[] xy = new int[2];
        int w = v.getRootView().getWidth();
        v.getLocationInWindow(xy);
        // a WebView has no size under Robolectric: count it as 1 px wide
        return w > 0 && (xy[0] >= w || xy[0] + Math.max(v.getWidth(), v instanceof WebView ? 1 : 0) <= 0);
    }

    private static boolean isList(View v) {
        return v instanceof AdapterView || v instanceof RecyclerView;
    }

    private static List<View> items(ViewGroup list) {
        List<View> items = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            if (c.getVisibility() == View.VISIBLE && !offScreen(c)) items.add(c);
        }
        return items;
    }

    private static String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? "-" : v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return "-";
        }
    }

    private static Dialog dialogOf(View window) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getWindow() != null && d.getWindow().peekDecorView() == window) return d;
        }
        return null;
    }

    private static String text(View v) {
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    private static String unquote(String s) {
        return s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    // ---- commands ----

    /** A visible view by id name, or by its text when quoted (exact text first, then containing). */
    private View find(String arg) {
        boolean byText = arg.startsWith("\"");
        String key = unquote(arg);
        List<View> seen = visibleViews();
        for (View v : seen) {
            if (byText ? text(v).trim().equals(key) : key.equals(idName(v))) return v;
        }
        for (View v : seen) {
            if (byText && text(v).contains(key)) return v;
        }
        throw new IllegalArgumentException("no visible view " + arg);
    }

    /**
     * Clicks the view or its nearest clickable parent; a row of an AdapterView is clicked as its item. As with a
     * finger, a disabled clickable view takes the tap and nothing happens, and so does a view with nothing to click.
     */
    private static void click(View v) {
        for (View c = v; ; ) {
            ViewParent p = c.getParent();
            if (c.isClickable()) {
                // Calls performClick directly, with no touch events, so touch listeners and the
                // pressed state a real tap would trigger are skipped.
                if (c.isEnabled()) c.performClick();
                return;
            }
            if (p instanceof AdapterView) {
                AdapterView<?> a = (AdapterView<?>) p;
                int pos = a.getPositionForView(c);
                a.performItemClick(c, pos, a.getItemIdAtPosition(pos));
                return;
            }
            if (!(p instanceof View)) return;
            c = (View) p;
        }
    }

    private void item(int n, String listId) {
        for (View v : visibleViews()) {
            if (isList(v) && (listId == null || listId.equals(idName(v)))) {
                View row = items((ViewGroup) v).get(n - 1);
                if (v instanceof AdapterView) click(row); else clickInside(row);
                return;
            }
        }
        throw new IllegalArgumentException("no visible list " + (listId == null ? "" : listId));
    }

    /** Clicks a RecyclerView row: the row itself when clickable, else its first clickable view. */
    private static void clickInside(View row) {
        List<View> views = new ArrayList<>();
        walk(row, "", null, views);
        for (View v : views) {
            if (v.isClickable()) {
                click(v);
                return;
            }
        }
    }

    /** A tap (ACTION_DOWN, then ACTION_UP) at fractions fx, fy (default 0.5) of the view's width and height. */
    private static void touch(View v, String at) {
        String[] f = at.split("\\s+");
        float x = v.getWidth() * Float.parseFloat(f[0]), y = v.getHeight() * (f.length > 1 ? Float.parseFloat(f[1]) : 0.5f);
        long down = SystemClock.uptimeMillis();
        // No looper time passes between the two events, and they go straight to the view rather
        // than through its window, so parents cannot intercept them as they could on a device.
        send(v, down, MotionEvent.ACTION_DOWN, x, y);
        send(v, down, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * A finger swipe through the view's window from (fx0, fy0) to (fx1, fy1), fractions of the view, in ten moves, so
     * that parents such as refresh layouts see it; with "long" the finger first holds still for a long press.
     */
    private static void drag(View v, String[] a) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        float x0 = xy[0] + v.getWidth() * Float.parseFloat(a[2]), y0 = xy[1] + v.getHeight() * Float.parseFloat(a[3]);
        float x1 = xy[0] + v.getWidth() * Float.parseFloat(a[4]), y1 = xy[1] + v.getHeight() * Float.parseFloat(a[5]);
        View root = v.getRootView();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long down = SystemClock.uptimeMillis();
        send(root, down, MotionEvent.ACTION_DOWN, x0, y0);
        looper.idleFor(Duration.ofMillis(a.length > 6 && a[6].equals("long") ? ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100 : 20));
        for (int i = 1; i <= 10; i++) {
            send(root, down, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
            looper.idleFor(Duration.ofMillis(20));
        }
        send(root, down, MotionEvent.ACTION_UP, x1, y1);
    }

    /** One touch event to the view, at x, y in its own coordinates. */
    private static void send(View v, long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private void back() {
        List<View> wins = windows();
        View w = wins.get(wins.size() - 1);
        if (wins.size() == 1) {
            top().onBackPressed();
        } else if (dialogOf(w) != null) {
            dialogOf(w).onBackPressed();
        } else {
            w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    /** Draws the shown windows (dialogs placed by their gravity, dimmed behind) into one PNG. */
    private void shot(String file) throws Exception {
        List<View> wins = windows();
        View base = wins.get(0);
        int w = base.getWidth() > 0 ? base.getWidth() : 720;
        int h = base.getHeight() > 0 ? base.getHeight() : 1280;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        for (View v : wins) {
            Rect at = new Rect(0, 0, w, h);
            if (v != base && v.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                }
                Gravity.apply(lp.gravity, v.getWidth(), v.getHeight(), new Rect(0, 0, w, h), lp.x, lp.y, at);
            }
            canvas.save();
            canvas.translate(at.left, at.top);
            v.draw(canvas);
            canvas.restore();
        }
        File f = new File(file).getAbsoluteFile();
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        out.println("screenshot: " + f);
    }
}
