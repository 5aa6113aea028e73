package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.lib.core.common.task.BaseAsyncTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.plugins.RxJavaPlugins;
import standin.server.StandInServer;

/**
 * Stand-in for the phone: opens the app's activities as the host would, plays a user's steps on them,
 * follows the activities the app starts and finishes (results included), and shows what is on the
 * screen. After each step it lets the main thread and the app's pending background work (Rx, BaseAsyncTask)
 * and network calls finish (bounded).
 *
 * Steps, one a line ('#' starts a comment):
 *   open ActivityName [key=value | key:int=5 | key:bool=true ...]
 *   type viewId text          click viewId          item listViewId row
 *   scroll listViewId row     pull listViewId down|up   wheel wheelViewId rows
 *   link webViewId text       taps the link of the page shown in the WebView whose text contains this
 *   back                      screen
 * View ids are R.id names ("parentId/childId" for a view inside another); a view is looked for in the
 * open dialog first, then in the screen. A view without an id (a dialog of the host's) is clicked by its
 * text: click 微信. The phone's storage is mounted and its gallery (DCIM) holds a few photos, listed by
 * MediaStore. A WebView does not fetch under Robolectric: the phone fetches the page each WebView loads
 * (with the WebView's cookies), tells the app's WebViewClient it started and finished (or failed), and
 * shows its text.
 */
public final class Phone {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Screen> stack = new ArrayList<>();
    private final AtomicInteger pendingWork = new AtomicInteger();
    private final PrintStream out;
    private final List<Intent> outside = new ArrayList<>();
    private boolean awayInOtherApp;
    private int shots;
    private Bitmap canvas;
    private int toastsShown;
    /** the page each WebView shows */
    private final Map<WebView, String> pages = new WeakHashMap<>();
    private static final Pattern LINK = Pattern.compile("<a [^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>");

    /** one activity on the stack, and the request it was started for (-1: none) */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    public Phone(PrintStream out) {
        this.out = out;
        runningTask();
        try {
            // the user allowed every permission the app asks for
            String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(permissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Gallery.takePhotos();
        Robolectric.setupContentProvider(Gallery.class, android.provider.MediaStore.AUTHORITY);
        locate();
        RxJavaPlugins.setScheduleHandler(run -> {
            pendingWork.incrementAndGet();
            return () -> {
                try {
                    run.run();
                } finally {
                    pendingWork.decrementAndGet();
                }
            };
        });
    }

    /** the phone is at 望京SOHO in Beijing, location on: its last GPS fix, with the address parts of that place */
    private void locate() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.996794);
        fix.setLongitude(116.481485);
        fix.setTime(System.currentTimeMillis());
        Bundle address = new Bundle();
        address.putString("province", "北京市");
        address.putString("city", "北京市");
        address.putString("district", "朝阳区");
        address.putString("street", "阜通东大街");
        address.putString("address", "北京市朝阳区阜通东大街望京SOHO塔3");
        fix.setExtras(address);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** plays every step of a steps file's lines */
    public Phone play(List<String> lines) {
        for (String line : lines) {
            step(line);
        }
        return this;
    }

    public Phone step(String line) {
        String trimmed = line.trim();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) {
            return this;
        }
        out.println("> " + trimmed);
        String[] words = trimmed.split("\\s+", 3);
        switch (words[0]) {
            case "open":
                open(trimmed.split("\\s+"));
                break;
            case "type":
                EditText edit = (EditText) view(words[1]);
                edit.requestFocus();
                edit.setText(words.length > 2 ? words[2] : "");
                break;
            case "click":
                View target = view(words[1]);
                if (!target.isEnabled()) {
                    out.println("  (" + words[1] + " is disabled)");
                } else if (!target.performClick() && !(target instanceof CompoundButton)) {
                    out.println("  (" + words[1] + " has nothing to do on a click)");
                }
                break;
            case "item":
                item(words[1], Integer.parseInt(words[2]));
                break;
            case "scroll":
                ListView list = (ListView) view(words[1]);
                list.setSelection(Integer.parseInt(words[2]) + list.getHeaderViewsCount());
                break;
            case "pull":
                pull(words[1], words[2]);
                break;
            case "wheel":
                wheel(words[1], Integer.parseInt(words[2]));
                break;
            case "link":
                link((WebView) view(words[1]), words[2]);
                break;
            case "back":
                back();
                break;
            case "screen":
                out.print(screen());
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + trimmed);
        }
        settle();
        return this;
    }

    /** the activity on top of the stack */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** the dialog showing over the screen, or null */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** the visible texts of the screen and its dialog, and the last toast if new; saves a picture of each */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity top = top();
        sb.append("== ").append(top == null ? "(no app)" : top.getClass().getSimpleName()).append('\n');
        if (top != null) {
            texts(top.getWindow().getDecorView(), sb);
            save(top.getWindow().getDecorView(), top.getClass().getSimpleName());
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            sb.append("-- dialog\n");
            texts(dialog.getWindow().getDecorView(), sb);
            save(dialog.getWindow().getDecorView(), "dialog");
        }
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            sb.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return sb.toString();
    }

    /** the text shown by the visible view with this id */
    public String text(String viewId) {
        return ((TextView) view(viewId)).getText().toString();
    }

    /** the last intent the app sent to another app (browser, dialer...), or null */
    public Intent lastOutside() {
        return outside.isEmpty() ? null : outside.get(outside.size() - 1);
    }

    /** the last toast's text, or null */
    public String toast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    private void open(String[] words) {
        Intent intent = new Intent().setComponent(new ComponentName(app, activityClass(words[1])));
        for (int i = 2; i < words.length; i++) {
            String[] kv = words[i].split("=", 2);
            if (kv[0].endsWith(":int")) {
                intent.putExtra(kv[0].substring(0, kv[0].length() - 4), Integer.parseInt(kv[1]));
            } else if (kv[0].endsWith(":bool")) {
                intent.putExtra(kv[0].substring(0, kv[0].length() - 5), Boolean.parseBoolean(kv[1]));
            } else {
                intent.putExtra(kv[0], kv[1]);
            }
        }
        start(intent, -1);
    }

    private String activityClass(String name) {
        try {
            for (ActivityInfo info : app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (info.name.equals(name) || info.name.endsWith("." + name)) {
                    return info.name;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("no activity " + name + " in the manifest");
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        Activity below = top();
        if (below != null) {
            stack.get(stack.size() - 1).controller.pause();
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(new Screen(controller, requestCode));
        runningTask();
        controller.setup();
        if (below != null && !below.isFinishing()) {
            stack.get(stack.size() - 2).controller.stop();
        }
    }

    /** the visible view with this id; "parentId/childId" looks inside the visible parent with that id */
    private View view(String idName) {
        Dialog dialog = dialog();
        if (dialog != null && app.getResources().getIdentifier(idName, "id", app.getPackageName()) == 0) {
            View labelled = labelled(dialog.getWindow().getDecorView(), idName);
            if (labelled != null) {
                return labelled;
            }
        }
        View root = dialog != null && find(dialog.getWindow().getDecorView(), id(idName.split("/")[0])) != null
                ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
        View found = root;
        for (String part : idName.split("/")) {
            found = found == null ? null : find(found, id(part));
        }
        if (found == null) {
            throw new IllegalStateException("no visible view " + idName + " on " + screen());
        }
        return found;
    }

    private int id(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no view id " + idName);
        }
        return id;
    }

    /** the first shown view with this id, looking through every page and list row */
    private static View find(View root, int id) {
        if (root.getId() == id && visible(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** the shown view without an id whose text is this */
    private static View labelled(View root, String text) {
        if (root instanceof TextView && root.getId() == View.NO_ID && root.isShown()
                && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = labelled(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps a link of the page a WebView shows: a javascript:name.method() link runs that method of the app's
     * JavaScript interface; any other goes to the app's WebViewClient, and the WebView opens it unless the
     * client took it over.
     */
    private void link(WebView web, String text) {
        String page = pages.get(web);
        Matcher m = LINK.matcher(page == null ? "" : page);
        while (m.find()) {
            if (m.group(2).replaceAll("<[^>]+>", "").contains(text)) {
                String href = m.group(1).replace("&amp;", "&");
                if (href.startsWith("javascript:")) {
                    script(web, href.substring("javascript:".length()));
                    return;
                }
                WebViewClient client = shadowOf(web).getWebViewClient();
                if (client == null || !client.shouldOverrideUrlLoading(web, href)) {
                    web.loadUrl(href);
                }
                return;
            }
        }
        throw new IllegalStateException("no link " + text + " on the page " + page);
    }

    /** the page's script calls name.method() of a JavaScript interface the app added to the WebView */
    private static void script(WebView web, String call) {
        String[] parts = call.replace("()", "").split("\\.");
        Object bridge = shadowOf(web).getJavascriptInterface(parts[0]);
        try {
            Method method = bridge.getClass().getMethod(parts[1]);
            if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                throw new IllegalStateException(call + " is not open to the page's script");
            }
            method.setAccessible(true);
            method.invoke(bridge);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(call, e);
        }
    }

    /** fetches the pages the WebViews of the screen were asked to load; true when one was loaded */
    private boolean loadPages(View root) {
        boolean loaded = false;
        if (root instanceof WebView) {
            WebView web = (WebView) root;
            ShadowWebView shadow = shadowOf(web);
            String url = shadow.getLastLoadedUrl();
            if (url != null && url.startsWith("http")) {
                forget(shadow);
                WebViewClient client = shadow.getWebViewClient() == null ? new WebViewClient() : shadow.getWebViewClient();
                client.onPageStarted(web, url, null);
                try {
                    pages.put(web, fetch(url, CookieManager.getInstance().getCookie(url)));
                    out.println("  (page " + url + ")");
                } catch (IOException e) {
                    pages.remove(web);
                    out.println("  (page " + url + " failed: " + e + ")");
                    client.onReceivedError(web, WebViewClient.ERROR_CONNECT, e.toString(), url);
                }
                client.onPageFinished(web, url);
                loaded = true;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                loaded |= loadPages(((ViewGroup) root).getChildAt(i));
            }
        }
        return loaded;
    }

    /** the WebView's load is taken care of */
    private static void forget(ShadowWebView shadow) {
        try {
            Field last = ShadowWebView.class.getDeclaredField("lastUrl");
            last.setAccessible(true);
            last.set(shadow, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** the page at this address, as the phone's browser gets it (with these cookies) */
    public static String fetch(String url, String cookie) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        try (InputStream body = in) {
            byte[] buffer = new byte[4096];
            for (int n; (n = body.read(buffer)) > 0; ) {
                page.write(buffer, 0, n);
            }
        }
        return new String(page.toByteArray(), StandardCharsets.UTF_8);
    }

    private void item(String listId, int row) {
        AdapterView<?> list = (AdapterView<?>) view(listId);
        int position = row + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View rowView = list.getChildAt(position - list.getFirstVisiblePosition());
        if (rowView != null && rowView.hasOnClickListeners()) {
            rowView.performClick();
        } else {
            list.performItemClick(rowView, position, list.getItemIdAtPosition(position));
        }
    }

    /** a pull gesture on a list: down from its top, or up at its end */
    private void pull(String listId, String direction) {
        AbsListView list = (AbsListView) view(listId);
        boolean down = direction.equals("down");
        if (!down) {
            list.setSelection(list.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        float from = list.getHeight() / 2f;
        drag(list, from, down ? from + 300 : from - 300);
    }

    /** turns a wheel (a vertical row of items) by rows items: positive on to later items, as a finger drags it up */
    private void wheel(String wheelId, int rows) {
        ViewGroup wheel = (ViewGroup) view(wheelId);
        float from = wheel.getHeight() / 2f;
        drag(wheel, from, from - rows * wheel.getChildAt(0).getHeight());
    }

    /** a finger put on a view, moved vertically from one height to another, and lifted */
    private static void drag(View view, float from, float to) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, from, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, 10, (from + to) / 2, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, 10, to, 0));
    }

    private void back() {
        Dialog dialog = dialog();
        if (awayInOtherApp) {
            awayInOtherApp = false;
            if (top() != null) {
                stack.get(stack.size() - 1).controller.restart().resume();
            }
        } else if (dialog != null) {
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (top() != null) {
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    /**
     * Runs the main thread until the app is quiet: no background work of its own pending, no call at the
     * stand-in server, for a while; then starts the activities it asked for and closes the finished ones.
     */
    public void settle() {
        long deadline = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            frame();
            boolean moved = follow() | (top() != null && loadPages(top().getWindow().getDecorView()));
            if (!moved && pendingWork.get() == 0 && tasksRunning() == 0 && StandInServer.inFlight() == 0) {
                if (++quiet >= 10) {
                    return;
                }
            } else {
                quiet = 0;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        out.println("(still busy after 20 s)");
    }

    /** the app's background tasks (BaseAsyncTask's pool: the pay requests) running or queued */
    private static int tasksRunning() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BaseAsyncTask.DEFAULT_EXECUTOR;
        return pool.getActiveCount() + pool.getQueue().size();
    }

    /** draws the screen and its dialog, as the display does each frame: scrolls and animations move on */
    private void frame() {
        if (top() != null) {
            draw(top().getWindow().getDecorView());
        }
        if (dialog() != null) {
            draw(dialog().getWindow().getDecorView());
        }
    }

    private Bitmap draw(View root) {
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return null;
        }
        if (canvas == null || canvas.getWidth() != root.getWidth() || canvas.getHeight() != root.getHeight()) {
            canvas = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        canvas.eraseColor(0);
        root.draw(new Canvas(canvas));
        return canvas;
    }

    /** starts what the app asked for, closes what it finished; true when the stack changed */
    private boolean follow() {
        boolean moved = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            int requestCode = -1;
            ShadowActivity.IntentForResult forResult = top() == null ? null
                    : shadowOf(top()).peekNextStartedActivityForResult();
            if (forResult != null && forResult.intent.filterEquals(next)) {
                shadowOf(top()).getNextStartedActivityForResult();
                requestCode = forResult.requestCode;
            }
            launch(next, requestCode);
            moved = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            Activity activity = screen.controller.get();
            if (activity.isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                runningTask();
                screen.controller.pause().stop().destroy();
                if (screen.requestCode >= 0 && i > 0) {
                    ShadowActivity finished = shadowOf(activity);
                    shadowOf(stack.get(i - 1).controller.get()).receiveResult(
                            activity.getIntent(), finished.getResultCode(), finished.getResultIntent());
                }
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).controller.restart().resume();
                }
                moved = true;
            }
        }
        return moved;
    }

    /** the running task, as the system reports it: the app's top activity, or the home screen */
    private void runningTask() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = stack.isEmpty() ? new ComponentName("com.android.launcher", "com.android.launcher.Launcher")
                : stack.get(stack.size() - 1).controller.getIntent().getComponent();
        task.baseActivity = stack.isEmpty() ? task.topActivity : stack.get(0).controller.getIntent().getComponent();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    private void launch(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component != null && component.getPackageName().equals(app.getPackageName())) {
            out.println("  -> " + component.getShortClassName());
            for (int i = 0; i < stack.size(); i++) {
                Activity running = stack.get(i).controller.get();
                if (running.getClass().getName().equals(component.getClassName()) && singleTask(component)) {
                    while (stack.size() > i + 1) {
                        stack.get(stack.size() - 1).controller.get().finish();
                        follow();
                    }
                    stack.get(i).controller.newIntent(intent);
                    return;
                }
            }
            start(intent, requestCode);
        } else {
            out.println("  -> intent " + intent.getAction() + " " + intent.getDataString() + " (another app; back returns)");
            outside.add(intent);
            if (top() != null && !awayInOtherApp) {
                stack.get(stack.size() - 1).controller.pause().stop();
                awayInOtherApp = true;
            }
        }
    }

    private boolean singleTask(ComponentName component) {
        try {
            return app.getPackageManager().getActivityInfo(component, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void texts(View view, StringBuilder sb) {
        if (!visible(view)) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                sb.append(idName(view)).append(shown.toString().replace('\n', ' '))
                        .append(view instanceof CompoundButton && ((CompoundButton) view).isChecked() ? " (checked)" : "")
                        .append('\n');
            }
        }
        if (view instanceof WebView && pages.containsKey(view)) {
            sb.append(idName(view)).append(pages.get(view).replaceAll("(?s)<head>.*</head>", "")
                    .replaceAll("<[^>]+>", " ").replace("&amp;", "&").replaceAll("\\s+", " ").trim()).append('\n');
        }
        if (view instanceof ImageView && view.getId() != View.NO_ID) {
            sb.append(idName(view)).append("(image)\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), sb);
            }
        }
    }

    /** shown on the screen (a WebView here has no size of its own: it is shown where its parent shows it) */
    private static boolean visible(View view) {
        return view.isShown() && (view instanceof WebView ? ((View) view.getParent()).getGlobalVisibleRect(new Rect())
                : view.getGlobalVisibleRect(new Rect()));
    }

    private static String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? "" : "[" + view.getResources().getResourceEntryName(view.getId()) + "] ";
        } catch (RuntimeException e) {
            return "";
        }
    }

    private void save(View root, String name) {
        Bitmap bitmap = draw(root);
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE || bitmap == null) {
            return;
        }
        File file = new File("target/screens", String.format("%02d-%s.png", ++shots, name));
        file.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            out.println("(picture " + file.getPath() + ")");
        } catch (java.io.IOException e) {
            out.println("(picture not saved: " + e + ")");
        }
    }
}
