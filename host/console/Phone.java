// Stand-in for the phone (touch, keys, screen, gallery, home screen), on Robolectric, the host here: see the class comment.
package console;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import apply.ApplyServer;
import zf.ZfServer;

/**
 * The host's part of a phone, for running the app under Robolectric from a terminal: it starts
 * the stand-in servers of stubs/, launches the manifest's LAUNCHER activity, follows the
 * activities the app starts and finishes, and turns one command a line from standard input into
 * a touch, a key, a gallery answer or a home-screen widget, then prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    /**
     * Runs only the test method run through JUnit, so Robolectric's runner builds the Android
     * environment first. Each failure's trace is printed, and the exit code is 0 on success and 1
     * otherwise.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(Phone.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Controllers of the app's live activities with the top one at the head; open pushes,
     * followActivities removes finished ones, and top() reads the head.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Requests for a result that the app sent outside its own package, newest at the head; pick
     * polls from the head.
     */
    private final Deque<ShadowActivity.IntentForResult> outside = new ArrayDeque<>();
    private Application app;
    /**
     * Threads alive just after the servers started, captured in boot; appThreadsBusy ignores them
     * so only threads started later count as app work.
     */
    private Set<Thread> baseThreads;
    /**
     * How many toasts show has already printed, so each toast is printed once.
     */
    private int toastsSeen;
    /**
     * Bitmap that frame draws into, kept between frames and recreated only when a root's size
     * differs from it.
     */
    private Bitmap display;

    /** The stand-in servers the phone reaches; started by {@link #boot()}. */
    public ZfServer zf;
    public ApplyServer apply;
    /**
     * Collects everything one step prints; settleAndShow returns its text and empties it.
     */
    private final java.io.ByteArrayOutputStream screen = new java.io.ByteArrayOutputStream();
    /**
     * Autoflushing UTF-8 stream over screen; every report goes through it, and only the command
     * echo in run uses System.out directly.
     */
    private final java.io.PrintStream out = new java.io.PrintStream(screen, true, StandardCharsets.UTF_8);

    @Test
    public void run() throws Exception {
        // boot's output comes first, then one command per line; blank lines are skipped and "quit"
        // or end of input stops the loop.
        System.out.print(boot());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            if (line.trim().isEmpty()) continue;
            System.out.println("> " + line.trim());
            System.out.print(exec(line.trim()));
        }
        shutdown();
    }

    /** Stops the stand-in servers. */
    public void shutdown() {
        // zf and apply are set only by boot, so calling this before boot throws
        // NullPointerException.
        zf.stop();
        apply.stop();
    }

    /** Starts the stand-in servers, then the app from the launcher; returns what the screen shows. */
    public String boot() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity starts, so the app's permission checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        // The data file and port come from the system properties zf.data and zf.port, falling back
        // to the default path and to 0.
        File data = new File(System.getProperty("zf.data", "stubs/servers/data/zf.json"));
        zf = ZfServer.start(Integer.getInteger("zf.port", 0), data);
        apply = ApplyServer.start(0);
        // Written before the launcher activity starts, so the app finds the apply URL under
        // apply_url in its "apply" preferences; commit writes synchronously.
        app.getSharedPreferences("apply", Context.MODE_PRIVATE).edit().putString("apply_url", apply.url()).commit();
        out.println("Academic-system stand-in; type this on the school-address screen: " + zf.baseUrl());
        out.println("Its students (number / password): " + zf.describeStudents());
        out.println("Apply stand-in: " + apply.url());
        // Taken after both servers started, so their threads never count as the app being busy.
        baseThreads = Thread.getAllStackTraces().keySet();

        // Resolves the LAUNCHER activity within the app's own package; setClassName gives open the
        // explicit component it needs, and a missing launcher leaves info null.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(app, info.activityInfo.name);
        open(launch);
        return settleAndShow();
    }

    /** Carries out one command as the phone would, lets the app finish, and returns the screen. */
    public String exec(String line) throws Exception {
        // ProcessEnd is installed only around one command, so an exit by the app throws Exit
        // instead of ending this JVM; the finally block restores the previous manager.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new ProcessEnd());
        try {
            command(line);
            settle();
        } catch (Exception e) {
            Throwable cause = e;
            while (cause.getCause() != null && !(cause instanceof ProcessEnd.Exit)) cause = cause.getCause();
            if (cause instanceof ProcessEnd.Exit) {
                // All activities are torn down top first, so top() becomes null and show reports
                // the home screen.
                out.println("(the app ended its process)");
                while (!stack.isEmpty()) stack.pop().pause().stop().destroy();
            } else {
                // Other failures are printed into the screen output rather than thrown, so the
                // command loop keeps going.
                out.println("! " + e);
                e.printStackTrace(out);
            }
        } finally {
            System.setSecurityManager(before);
        }
        // Runs after a failure too, so every command returns the current screen.
        return settleAndShow();
    }

    /** The app's System.exit ends the app's process on a phone, not this host: it is caught here. */
    private static class ProcessEnd extends SecurityManager {
        /**
         * Thrown by checkExit; exec recognises it anywhere in a cause chain.
         */
        static class Exit extends SecurityException {
        }

        @Override
        public void checkExit(int status) {
            // Throws for every status, so no exit by the app gets through while this manager is
            // installed.
            throw new Exit();
        }

        /**
         * Left empty so every other permission check passes and installing the manager blocks
         * nothing but exit.
         */
        @Override
        public void checkPermission(java.security.Permission perm) {
        }
    }

    /** The activity on top, or null once the app has left the screen. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    private void command(String line) throws Exception {
        // Splits on the first two spaces only: "type course_name Data Structures" gives ["type",
        // "course_name", "Data Structures"]. tap, pick and shot take the rest of the line instead,
        // so their argument may hold spaces.
        String[] p = line.split(" ", 3);
        switch (p[0]) {
            case "tap":
                // Scrolls first so a list row not yet laid out can still be found.
                scrollTo(line.substring(4));
                View v = find(line.substring(4));
                if (v == null) out.println("! nothing shown is called " + line.substring(4));
                else if (!click(v)) out.println("! " + line.substring(4) + " takes no tap");
                break;
            case "type":
                ((TextView) require(p[1])).setText(p.length > 2 ? p[2] : "");
                break;
            case "select":
                Spinner s = (Spinner) require(p[1]);
                for (int i = 0; i < s.getCount(); i++) {
                    // Every matching item sets the selection, so with duplicates the last one
                    // wins, and with no match the selection stays as it was.
                    if (String.valueOf(s.getItemAtPosition(i)).equals(p[2])) s.setSelection(i);
                }
                break;
            case "back":
                pressBack();
                break;
            case "drawer":
                DrawerLayout drawer = findType(top().getWindow().getDecorView(), DrawerLayout.class);
                // Opened without animation, so the drawer is already open when the screen is
                // dumped.
                if (drawer != null) drawer.openDrawer(GravityCompat.START, false);
                break;
            case "pick":
                pick(new File(line.substring(5)));
                break;
            case "widget":
                widget(p[1]);
                break;
            case "shot":
                shot(new File(line.substring(5)));
                break;
            default:
                out.println("! commands: tap X, type X TEXT, select X TEXT, back, drawer, pick FILE, widget course|week, shot FILE, quit");
        }
    }

    // ---- activities ----

    private void open(Intent intent) {
        // The previous top is paused before the new activity is set up and stopped after, in the
        // order of a real switch; a finishing previous activity is left for followActivities to
        // close.
        ActivityController<? extends Activity> previous = stack.peek();
        if (previous != null && !previous.get().isFinishing()) previous.pause();
        Class<? extends Activity> cls;
        try {
            // Loads the class named by the intent's component, so the intent must be explicit.
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Built with the intent so the activity's getIntent returns it; setup takes it through
        // create, start and resume and makes it visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.push(controller);
        controller.setup();
        if (previous != null && !previous.get().isFinishing()) previous.stop();
    }

    /** Starts what the app asked for and closes what it finished; returns whether anything changed. */
    private boolean followActivities() {
        boolean changed = false;
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        Activity any = top();
        // Only the top activity's starts are drained. Robolectric hands back the most recent start
        // first, so inserting at the front restores the order the app made them in.
        // getNextStartedActivity drops the same start from the plain queue.
        while (any != null && (next = shadowOf(any).getNextStartedActivityForResult()) != null) {
            started.add(0, next);
            shadowOf(any).getNextStartedActivity();
        }
        for (ShadowActivity.IntentForResult r : started) {
            Intent intent = r.intent;
            // A chooser is replaced by the intent it wraps, so the target is handled as if started
            // directly.
            if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
                intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            if (intent.getComponent() == null) {
                // An implicit intent is made explicit with the first matching activity in the
                // app's own package; matches in other packages are ignored.
                List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
                for (ResolveInfo ri : found) {
                    if (ri.activityInfo.packageName.equals(app.getPackageName())) {
                        intent = new Intent(intent).setClassName(app, ri.activityInfo.name);
                        break;
                    }
                }
            }
            // Only the app's own activities open here; anything else is reported, and kept in
            // outside only when a request code of 0 or more shows it was started for a result.
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                open(intent);
            } else {
                out.println("(the app asked the phone for " + intent + (r.requestCode >= 0 ? ", request " + r.requestCode : "") + ")");
                if (r.requestCode >= 0) outside.push(r);
            }
            changed = true;
        }
        // close finished activities, top first, handing results back
        List<ActivityController<? extends Activity>> all = new ArrayList<>(stack);
        // Iterates over a copy because the loop removes from stack; ArrayDeque iterates from the
        // head, so the top is checked first.
        for (ActivityController<? extends Activity> c : all) {
            if (!c.get().isFinishing()) continue;
            boolean wasTop = c == stack.peek();
            stack.remove(c);
            // Only the top one is paused here, since activities below it were already paused and
            // stopped when covered.
            if (wasTop) c.pause();
            c.stop().destroy();
            Activity caller = top();
            // A result is delivered only when the finished activity was on top, and only to the
            // activity now on top.
            if (wasTop && caller != null) {
                ShadowActivity finished = shadowOf(c.get());
                try {
                    // receiveResult throws when the caller has no record of starting this intent
                    // for a result; that case is ignored.
                    shadowOf(caller).receiveResult(c.getIntent(), finished.getResultCode(), finished.getResultIntent());
                } catch (RuntimeException notForResult) {
                    // the caller did not start it for a result
                }
                // The activity now on top comes back through restart and resume, as when returning
                // to it on a phone.
                stack.peek().restart().resume();
            }
            changed = true;
        }
        return changed;
    }

    // ---- letting the app finish its work ----

    private String settleAndShow() throws InterruptedException {
        // Returns only what was printed since the previous call, because the buffer is emptied
        // after reading.
        settle();
        show();
        String shown = screen.toString(StandardCharsets.UTF_8);
        screen.reset();
        return shown;
    }

    /**
     * Repeats until the app has nothing left to do, for at most 30 seconds of real time. Each pass
     * runs due main-looper tasks and draws a frame. New activities or busy app threads reset the
     * quiet count. After three quiet passes in a row the virtual clock jumps to the next scheduled
     * task.
     */
    private void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long realDeadline = System.currentTimeMillis() + 30_000;
        long advanced = 0;
        int quiet = 0;
        while (System.currentTimeMillis() < realDeadline) {
            looper.idle();
            frame();
            if (followActivities()) { quiet = 0; continue; }
            if (appThreadsBusy()) { quiet = 0; Thread.sleep(20); continue; }
            if (++quiet < 3) { Thread.sleep(10); continue; }
            Duration next = looper.getNextScheduledTaskTime();
            long delta = next.toMillis() - SystemClock.uptimeMillis();
            // Stops when nothing is scheduled, when the next task is over 1 second away, or once
            // over 3 seconds have been skipped. advanced is checked before the jump, so 2900
            // skipped plus a 900 ms delta is allowed, reaching 3800, and the next pass stops.
            if (next.isZero() || delta > 1000 || advanced > 3000) break;
            // At least 1 ms, so a task that is already due still moves the clock forward.
            looper.idleFor(Duration.ofMillis(Math.max(delta, 1)));
            advanced += Math.max(delta, 1);
        }
    }

    /** The display draws a frame, which moves what scrolls by itself (a drawer sliding shut). */
    private void frame() {
        // Each root with a nonzero size is drawn into the shared bitmap; a zero-size root is
        // skipped.
        for (View root : roots()) {
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                if (display == null || display.getWidth() != root.getWidth() || display.getHeight() != root.getHeight()) {
                    display = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                root.draw(new Canvas(display));
            }
        }
    }

    private boolean appThreadsBusy() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            // Counts only threads started after boot that are alive and not daemon, and never the
            // thread running this loop.
            if (baseThreads.contains(t) || t == Thread.currentThread() || !t.isAlive() || t.isDaemon()) continue;
            StackTraceElement[] st = e.getValue();
            // A thread whose top frame is a sleep method counts as busy, while a thread blocked or
            // waiting in any other way counts as idle.
            boolean sleeping = st.length > 0 && st[0].getMethodName().startsWith("sleep");
            if (t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.NEW || sleeping) {
                // Threads named HTTP-Dispatcher are never treated as busy.
                if (t.getName().startsWith("HTTP-Dispatcher")) continue;
                // Setting the phone.debug system property prints which thread kept the app busy,
                // with its stack.
                if (Boolean.getBoolean("phone.debug")) System.err.println("busy: " + t + " " + java.util.Arrays.toString(st));
                return true;
            }
        }
        return false;
    }

    // ---- what the screen shows ----

    private void show() {
        Activity a = top();
        if (a == null) {
            out.println("== home screen (the app has left)");
        } else {
            // Prints the activity class without the app's package prefix, then its view tree; only
            // dialogs open over this activity follow, one level deeper.
            out.println("== " + a.getClass().getName().replace(app.getPackageName() + ".", ""));
            dump(a.getWindow().getDecorView(), 1);
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (onScreen(d)) {
                    out.println("  -- dialog " + d.getClass().getSimpleName());
                    dump(d.getWindow().getDecorView(), 2);
                }
            }
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        // Only toasts shown since the last call are printed; the text is read from the toast
        // shadow's text field by reflection.
        for (int i = toastsSeen; i < toasts.size(); i++) {
            Object text = ReflectionHelpers.getField(Shadow.extract(toasts.get(i)), "text");
            out.println("  toast: " + text);
        }
        toastsSeen = toasts.size();
        
    }

    private void dump(View v, int depth) {
        // A hidden view and all its children are left out.
        if (v.getVisibility() != View.VISIBLE) return;
        // laid out off the screen, such as a pager's other pages
        if (v.getWidth() > 0 && !v.getGlobalVisibleRect(new android.graphics.Rect())) return;
        // A line is printed only when the view has an id name, text, a check state or a web URL;
        // its children are dumped one level deeper either way.
        StringBuilder line = new StringBuilder();
        String name = idName(v);
        if (name != null) line.append(name).append(' ');
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Newlines are escaped so each view stays on one output line.
            line.append('"').append(((TextView) v).getText().toString().replace("\n", "\\n")).append("\" ");
        }
        if (v instanceof Checkable) line.append(((Checkable) v).isChecked() ? "[on] " : "[off] ");
        if (v instanceof WebView) line.append("url=").append(((WebView) v).getUrl()).append(' ');
        if (line.length() > 0) {
            out.println("  ".repeat(depth) + line + "(" + v.getClass().getSimpleName() + ")");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                // A drawer that is closed is left out together with its contents.
                if (g instanceof DrawerLayout && isDrawer(c) && !((DrawerLayout) g).isDrawerOpen(c)) continue;
                dump(c, depth + 1);
            }
        }
    }

    /** A dialog shows while it is open over the activity on top. */
    private boolean onScreen(Dialog d) {
        android.content.Context c = d.getContext();
        // Unwraps ContextWrapper layers until an Activity or a plain context is reached, so
        // dialogs of activities below the top are not shown.
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return d.isShowing() && c == top();
    }

    private static boolean isDrawer(View c) {
        // A drawer child carries a nonzero gravity in its layout params; this is only called for
        // DrawerLayout children, whose params are DrawerLayout.LayoutParams.
        return ((DrawerLayout.LayoutParams) c.getLayoutParams()).gravity != 0;
    }

    private String idName(View v) {
        // Yields the bare entry name, so a view with id R.id.course_save is named "course_save";
        // an id without a resource entry gives null.
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The shown views a touch can reach: the dialogs on top first, then the screen. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Dialogs are added newest first and the activity's decor view last; shot relies on the
        // activity being last.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (onScreen(dialogs.get(i))) roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        if (top() != null) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private View find(String key) {
        // Searches ids across every root before any visible text, so an id match in the activity
        // beats a text match in a dialog above it.
        for (boolean byId : new boolean[] {true, false}) {
            for (View root : roots()) {
                View v = find(root, key, byId);
                if (v != null) return v;
            }
        }
        return null;
    }

    private View find(View v, String key, boolean byId) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // Text is compared after trimming, and the first match in depth-first order is returned.
        if (byId ? key.equals(idName(v))
                : v instanceof TextView && ((TextView) v).getText().toString().trim().equals(key)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (g instanceof DrawerLayout && isDrawer(c) && !((DrawerLayout) g).isDrawerOpen(c)) continue;
                View found = find(c, key, byId);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finger scrolls a list until the row to tap shows. */
    private void scrollTo(String text) throws InterruptedException {
        // Does nothing when the target is already found. Otherwise it takes the first AdapterView
        // in each root, skipping spinners, and compares each item's string value with the text, so
        // rows whose items print differently are never reached.
        if (find(text) != null) return;
        for (View root : roots()) {
            AdapterView<?> list = findType(root, AdapterView.class);
            if (list == null || list instanceof Spinner) continue;
            for (int i = 0; i < list.getCount(); i++) {
                if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                    list.setSelection(i);
                    // Settles after selecting so the row is laid out before find runs again.
                    settle();
                    return;
                }
            }
        }
    }

    private View require(String key) {
        View v = find(key);
        if (v == null) throw new IllegalArgumentException("nothing shown is called " + key);
        return v;
    }

    private static <T> T findType(View v, Class<T> type) {
        // Depth-first and pre-order, counting v itself; visibility is not checked, so a hidden
        // view can be returned.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = findType(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finger on the view: its own click, or the row of the list it stands in, or a clickable parent. */
    private static boolean click(View v) {
        // Walks from the view up toward the root: a click listener wins first, then a row's item
        // click in a list that is not a Spinner, then a plain clickable view. false is returned
        // when the root is reached with none of these.
        for (View c = v; c != null; ) {
            ViewParent parent = c.getParent();
            if (c.hasOnClickListeners()) return c.performClick();
            if (parent instanceof AdapterView && !(parent instanceof Spinner)) {
                AdapterView<?> list = (AdapterView<?>) parent;
                // The position is that of the row view c, which may be a parent of the view
                // tapped.
                int position = list.getPositionForView(c);
                return list.performItemClick(c, position, list.getItemIdAtPosition(position));
            }
            if (c.isClickable()) return c.performClick();
            c = parent instanceof View ? (View) parent : null;
        }
        return false;
    }

    private void pressBack() {
        // A down then up event, as a real key press sends.
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Only the newest dialog shown over the top activity gets the key; the activity gets it
        // only when no such dialog is open.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (onScreen(dialogs.get(i))) {
                dialogs.get(i).dispatchKeyEvent(down);
                dialogs.get(i).dispatchKeyEvent(up);
                return;
            }
        }
        if (top() != null) {
            top().dispatchKeyEvent(down);
            top().dispatchKeyEvent(up);
        }
    }

    // ---- the phone's gallery, crop screen and home screen ----

    private void pick(File file) throws Exception {
        // Answers the newest outside request; with none, or with no activity on top, nothing is
        // delivered.
        ShadowActivity.IntentForResult request = outside.poll();
        if (request == null || top() == null) {
            out.println("! the app asked for no picture");
            return;
        }
        Intent answer = new Intent();
        // A pick or get-content request gets a media URI whose last segment indexes Gallery.paths,
        // so the first file picked answers as .../media/0.
        if (Intent.ACTION_PICK.equals(request.intent.getAction()) || Intent.ACTION_GET_CONTENT.equals(request.intent.getAction())) {
            Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
            Gallery.paths.add(file.getAbsolutePath());
            answer.setData(Uri.parse("content://media/external/images/media/" + (Gallery.paths.size() - 1)));
        } else {
            // Any other request is answered by copying the file to the path in its EXTRA_OUTPUT
            // URI, replacing an existing file.
            Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            File target = new File(output.getPath());
            target.getParentFile().mkdirs();
            Files.copy(file.toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            answer.setData(output);
        }
        // The result goes to whatever activity is on top, so that must be the one that asked.
        shadowOf(top()).receiveResult(request.intent, Activity.RESULT_OK, answer);
    }

    /** The phone's gallery: image rows whose DATA column is the file's path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the paths outlive each provider instance that setupContentProvider creates; a
         * row's id is its index here.
         */
        static final List<String> paths = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // The URI's last segment must be a number below paths.size(), or the lookup throws.
            String path = paths.get(Integer.parseInt(uri.getLastPathSegment()));
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Every requested column is null except DATA, which holds the picked file's path.
                row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? path : null;
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override public String getType(Uri uri) { return "image/*"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private void widget(String which) throws Exception {
        // "course" becomes the provider class CourseWidget in the app's UI package and the layout
        // course_widget.
        String name = which.substring(0, 1).toUpperCase() + which.substring(1) + "Widget";
        Class<? extends AppWidgetProvider> cls = Class.forName(app.getPackageName() + ".UI." + name).asSubclass(AppWidgetProvider.class);
        int layout = app.getResources().getIdentifier(which + "_widget", "layout", app.getPackageName());
        ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(app));
        int id = manager.createWidget(cls, layout);
        // Settles after the widget is created so any work started on the main looper is done
        // before its views are printed.
        settle();
        out.println("  -- home-screen widget " + name);
        dump(manager.getViewFor(id), 2);
    }

    private void shot(File file) throws Exception {
        List<View> views = roots();
        // The last root is the activity's decor view, and its size sets the image size.
        View screen = views.get(views.size() - 1);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawn from last to first so the activity is at the bottom and the newest dialog on top,
        // each centred over it.
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i);
            canvas.save();
            canvas.translate((screen.getWidth() - v.getWidth()) / 2f, (screen.getHeight() - v.getHeight()) / 2f);
            v.draw(canvas);
            canvas.restore();
        }
        // Inside this block out is the file stream; the line after it prints through the screen
        // stream again.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        out.println("  saved " + file);
    }
}
