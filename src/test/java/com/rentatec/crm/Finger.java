package com.rentatec.crm;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.robolectric.Robolectric;

import stubhost.Host;

/** What a person does beyond the host's taps: scrolling a form, a menu's row, a picture on the phone. */
final class Finger {
    private Finger() {
    }

    /** Scrolls the view's ScrollView slowly (no fling) until the view is whole on screen. */
    static void reveal(Host host, String idName) {
        View v = host.find(idName);
        ViewParent p = v.getParent();
        while (p != null && !(p instanceof ScrollView)) p = p.getParent();
        if (p == null) return;
        ScrollView sv = (ScrollView) p;
        for (int i = 0; i < 20; i++) {
            Rect seen = new Rect();
            sv.getGlobalVisibleRect(seen);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            if (at[1] >= seen.top && at[1] + v.getHeight() <= seen.bottom) return;
            int[] top = new int[2];
            sv.getLocationInWindow(top);
            float x = top[0] + sv.getWidth() / 2f, from = top[1] + sv.getHeight() * 0.8f, to = top[1] + sv.getHeight() * 0.2f;
            drag(sv.getRootView(), x, at[1] < seen.top ? to : from, at[1] < seen.top ? from : to);
            host.waitSeconds(0.1);
        }
        throw new AssertionError("can't scroll to " + idName);
    }

    /** Swipes a list up until its last row (a paged list's load-more footer) is on screen. */
    static void toListEnd(Host host, String idName) {
        for (int i = 0; i < 10; i++) {
            AbsListView list = (AbsListView) host.find(idName);
            if (list.getLastVisiblePosition() == list.getCount() - 1) return;
            host.swipe(idName, "up");
        }
        throw new AssertionError("can't reach the end of " + idName);
    }

    /** Opens a date field's picker, turns it to the day (month 1-12) and confirms. */
    static void pickDate(Host host, String idName, int year, int month, int day) {
        host.tap(idName);
        List<View> windows = host.windows();
        DatePicker picker = find(windows.get(windows.size() - 1), DatePicker.class);
        picker.updateDate(year, month - 1, day);
        host.tap("button1");
    }

    /** Taps row n of the list in the top window that has one (a drop-down menu, a dialog's items). */
    static void tapRow(Host host, int n) {
        List<View> windows = host.windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            AbsListView list = find(windows.get(i), AbsListView.class);
            if (list != null) {
                View row = list.getChildAt(n - list.getFirstVisiblePosition());
                int[] at = new int[2];
                row.getLocationInWindow(at);
                float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
                long down = SystemClock.uptimeMillis();
                View root = row.getRootView();
                root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
                root.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, x, y, 0));
                host.waitSeconds(0.5);
                return;
            }
        }
        throw new AssertionError("no list on screen");
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void drag(View root, float x, float y0, float y1) {
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 20; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 20, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_MOVE, x, y1, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 2100, MotionEvent.ACTION_UP, x, y1, 0));
    }

    /** The phone's gallery: one photo in the app's pictures folder, listed by the media store. */
    static Uri photoOnThePhone(Host host) throws IOException {
        File dir = host.app().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File jpeg = new File(dir, "shot1.jpg");
        Bitmap bm = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.path = jpeg.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
    }

    /** The media store of the phone, holding the one photo. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
