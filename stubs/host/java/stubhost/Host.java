// Stand-in for the Android device that hosts the app: runs it under Robolectric as a launcher would
// (the manifest's MAIN/LAUNCHER activity, started activities stacked, results handed back, the clock
// run as time passes), finds views by id name in every window and reads or draws the screen.
package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class Host {
    private static class Shown {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Shown(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private final List<Shown> stack = new ArrayList<>();
    private String lastToast;
    /** The latest activity shown: the starts it and the others make are read through it. */
    private Activity last;

    public Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity of the manifest; the person allows what it asks for. */
    public Activity launch() {
        try {
            String[] asked = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ResolveInfo info = app().getPackageManager().resolveActivity(main, 0);
        main.setClassName(app(), info.activityInfo.name);
        push(main, -1);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    public <T extends Activity> T top(Class<T> type) {
        Activity a = top();
        if (!type.isInstance(a)) throw new AssertionError("shown: " + (a == null ? "nothing" : a.getClass().getName()) + ", not " + type.getName());
        return type.cast(a);
    }

    /** Lets the given seconds pass, on the app's clock and for real (replies come from the server). */
    public void waitSeconds(double seconds) {
        settle(seconds);
    }

    /** Runs the app's clock for the given seconds; waits for the network when requests are out. */
    private void settle(double seconds) {
        long steps = Math.max(1, Math.round(seconds * 20));
        for (long i = 0; i < steps; i++) {
            step();
        }
        settle();
    }

    /** Runs the app until it is quiet: nothing due on its main thread, no request out (10 s at most). */
    private void settle() {
        for (int i = 0; i < 500; i++) {
            step();
            if (i > 0 && quiet()) return;
        }
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        follow();
        frame();
        if (!quiet()) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private Bitmap frame;

    /** Draws what has changed, as the screen does each frame (scrolls and animations go on in draw). */
    private void frame() {
        for (View w : windows()) {
            if (!w.isDirty() || w.getWidth() == 0 || w.getHeight() == 0) continue;
            if (frame == null || frame.getWidth() < w.getWidth() || frame.getHeight() < w.getHeight()) {
                frame = Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888);
            }
            w.draw(new Canvas(frame));
        }
    }

    private static boolean quiet() {
        okhttp3.Dispatcher d = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        return d.runningCallsCount() == 0 && d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Starts what the shown activity started and drops what has finished, handing results back. */
    private void follow() {
        boolean changed = true;
        while (changed) {
            changed = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                Shown s = stack.get(i);
                Activity a = s.controller.get();
                if (a.isFinishing() || a.isDestroyed()) {
                    stack.remove(i);
                    ShadowActivity finished = shadowOf(a);
                    if (!a.isDestroyed()) s.controller.pause().stop().destroy();
                    if (i == stack.size() && !stack.isEmpty()) {
                        Shown below = stack.get(stack.size() - 1);
                        if (s.requestCode >= 0) {
                            shadowOf(below.controller.get()).callOnActivityResult(s.requestCode, finished.getResultCode(), finished.getResultIntent());
                        }
                        if (!below.controller.get().isFinishing()) below.controller.start().resume();
                    }
                    changed = true;
                }
            }
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            for (ShadowActivity.IntentForResult r; last != null && (r = shadowOf(last).getNextStartedActivityForResult()) != null; ) {
                started.add(0, r);
            }
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // the same starts, kept in a second list: drained so it doesn't grow
            }
            for (ShadowActivity.IntentForResult next : started) {
                if (next.intent.getComponent() != null) {
                    push(next.intent, next.requestCode);
                    changed = true;
                } else {
                    outside = next;
                    asker = last;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (int i = stack.size() - 1; i >= 0 && stack.stream().anyMatch(s -> type.isInstance(s.controller.get())); i--) {
                    if (type.isInstance(stack.get(i).controller.get())) break;
                    stack.get(i).controller.get().finish();
                }
            }
            if (!stack.isEmpty() && !top().isFinishing()) stack.get(stack.size() - 1).controller.pause().stop();
            stack.add(new Shown(Robolectric.buildActivity(type, intent).setup(), requestCode));
            last = top();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The latest start meant for another app (dialer, gallery, camera) and the activity that made it. */
    private ShadowActivity.IntentForResult outside;
    private Activity asker;

    /** The latest intent the app sent to another app (nothing here answers it by itself). */
    public Intent outside() {
        return outside == null ? null : outside.intent;
    }

    /** The other app answers the latest start the app made to it (a picked picture, a photo taken). */
    public void answer(int resultCode, Intent data) {
        shadowOf(asker).callOnActivityResult(outside.requestCode, resultCode, data);
        outside = null;
        settle();
    }

    /** The gallery or camera the app opened answers with that picture file. */
    public void pick(File picture) {
        answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** Windows on screen, the top one last (activities, dialogs, popups). */
    public List<View> windows() {
        List<View> views = ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        List<View> shown = new ArrayList<>();
        for (View v : views) if (v.isShown()) shown.add(v);
        return shown;
    }

    public View find(String idName) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        if (id == 0) id = app().getResources().getIdentifier(idName, "id", "android");
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = windows.get(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        throw new AssertionError("no view " + idName + " on screen:\n" + screenText());
    }

    public void type(String idName, String text) {
        TextView v = (TextView) find(idName);
        v.requestFocus();
        v.setText(text);
        settle();
    }

    /** Taps the middle of a view with a finger (down, then up), as a person does. */
    public void tap(String idName) {
        tap(find(idName));
    }

    /** Taps the middle of that view (for one of several views with the same id), scrolled whole into sight first. */
    public void tap(View v) {
        reveal(v);
        float[] at = middle(v);
        drag(v.getRootView(), at[0], at[1], at[0], at[1]);
        settle(0.5);
    }

    /** Drags a finger across most of a view: left, right, up or down. */
    public void swipe(String idName, String direction) {
        View v = find(idName);
        float[] at = middle(v);
        float dx = v.getWidth() * 0.4f, dy = v.getHeight() * 0.4f;
        switch (direction) {
            case "left": drag(v.getRootView(), at[0] + dx, at[1], at[0] - dx, at[1]); break;
            case "right": drag(v.getRootView(), at[0] - dx, at[1], at[0] + dx, at[1]); break;
            case "up": drag(v.getRootView(), at[0], at[1] + dy, at[0], at[1] - dy); break;
            default: drag(v.getRootView(), at[0], at[1] - dy, at[0], at[1] + dy);
        }
        settle(0.5);
    }

    /** Drags the view's ScrollView slowly (no fling) until the view is whole in sight or it scrolls no further. */
    private void reveal(View v) {
        ViewParent p = v.getParent();
        while (p != null && !(p instanceof ScrollView)) p = p.getParent();
        if (p == null) return;
        ScrollView sv = (ScrollView) p;
        int slop = ViewConfiguration.get(app()).getScaledTouchSlop();
        for (int i = 0; i < 20; i++) {
            Rect seen = new Rect();
            sv.getGlobalVisibleRect(seen);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            int by = at[1] < seen.top ? at[1] - seen.top : Math.max(0, at[1] + v.getHeight() - seen.bottom);
            if (by == 0) return;
            int before = sv.getScrollY();
            float far = seen.height() * 0.4f, move = Math.max(-far, Math.min(far, by + Math.signum(by) * slop));
            float x = seen.centerX(), y = seen.centerY() + move / 2;
            long down = SystemClock.uptimeMillis();
            View root = sv.getRootView();
            root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int k = 1; k <= 24; k++) {
                shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
                root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y - move * Math.min(k, 20) / 20, 0));
            }
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y - move, 0));
            settle();
            if (sv.getScrollY() == before) return;
        }
    }

    private static float[] middle(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new float[]{at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
    }

    private static void drag(View root, float x0, float y0, float x1, float y1) {
        long down = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Taps the row at a position of a list or grid (header rows count, as the app sees them). */
    public void item(String idName, int position) {
        item((AdapterView<?>) find(idName), position);
    }

    /** Taps row N, from 0, of the list or grid in the topmost popup or drop-down window. */
    public void menu(int position) {
        List<View> windows = windows();
        AdapterView<?> list = windows.isEmpty() ? null : list(windows.get(windows.size() - 1));
        if (list == null) throw new AssertionError("no menu on screen:\n" + screenText());
        item(list, position);
    }

    private static AdapterView<?> list(View v) {
        if (v instanceof AdapterView) return (AdapterView<?>) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AdapterView<?> found = list(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private void item(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        settle(0.5);
    }

    /** Closes every activity and starts the launcher again, as a second start of the app. */
    public Activity restart() {
        for (Shown s : stack) s.controller.get().finish();
        settle();
        return launch();
    }

    /** The back key: it closes a shown popup window first, else goes back from the shown activity. */
    public void back() {
        List<View> windows = windows();
        View w = windows.isEmpty() ? null : windows.get(windows.size() - 1);
        int type = w != null && w.getLayoutParams() instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) w.getLayoutParams()).type : 0;
        if (type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) {
            w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            top().onBackPressed();
        }
        settle(0.5);
    }

    /** Puts a picture file into the phone's gallery (its media store), as a picture already on the phone. */
    public void photo(File picture) throws IOException {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, picture.getName());
        v.put(MediaStore.Images.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(picture.getName()));
        Uri uri = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        try (Cursor c = app().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File kept = new File(c.getString(0));
            kept.getParentFile().mkdirs();
            Files.copy(picture.toPath(), kept.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The notifications the app has posted and not yet had taken away, oldest first. */
    public List<StatusBarNotification> notifications() {
        List<StatusBarNotification> posted = new ArrayList<>(List.of(app().getSystemService(NotificationManager.class).getActiveNotifications()));
        posted.sort(Comparator.comparingLong(StatusBarNotification::getPostTime).thenComparingInt(StatusBarNotification::getId));
        return posted;
    }

    /** Taps notification N, from 0: its intent is sent, and it goes if it cancels itself on a tap. */
    public void notification(int n) {
        StatusBarNotification posted = notifications().get(n);
        try {
            posted.getNotification().contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
        if ((posted.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            app().getSystemService(NotificationManager.class).cancel(posted.getTag(), posted.getId());
        }
        settle(0.5);
    }

    /** The shown activity's class, the latest new toast, the notifications, then each visible text of every window. */
    public String screenText() {
        StringBuilder sb = new StringBuilder("== ").append(top() == null ? "(nothing)" : top().getClass().getName()).append('\n');
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) sb.append("  toast: ").append(toast).append('\n');
        lastToast = toast;
        List<StatusBarNotification> posted = notifications();
        for (int i = 0; i < posted.size(); i++) {
            sb.append("  notification ").append(i).append(": ").append(posted.get(i).getNotification().extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        for (View w : windows()) texts(w, sb);
        return sb.toString();
    }

    private void texts(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence text = t.getText();
            if (text.length() == 0 && t instanceof EditText && t.getHint() != null) text = "(" + t.getHint() + ")";
            if (text.length() > 0) {
                String name = v.getId() > 0 ? safeName(v.getId()) : "";
                sb.append("  ").append(name.isEmpty() ? "" : "[" + name + "] ").append(text.toString().replace('\n', ' ')).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), sb);
        }
    }

    private String safeName(int id) {
        try {
            return app().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Draws every window, the top one last, into a PNG file. */
    public void screenshot(File file) throws IOException {
        List<View> windows = windows();
        if (windows.isEmpty()) return;
        View base = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View w : windows) {
            int[] at = new int[2];
            w.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            w.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
