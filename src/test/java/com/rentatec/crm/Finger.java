package com.rentatec.crm;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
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
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

import stubhost.Host;

/** What a person does beyond the host's taps: scrolling a form or a list, turning a date picker. */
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
        find(windows.get(windows.size() - 1)).updateDate(year, month - 1, day);
        host.tap("button1");
    }

    private static DatePicker find(View v) {
        if (v instanceof DatePicker) return (DatePicker) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DatePicker found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A slow drag: the clock runs as the finger moves, and it rests before it lifts (no fling). */
    private static void drag(View root, float x, float y0, float y1) {
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 24; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            float y = i > 20 ? y1 : y0 + (y1 - y0) * i / 20;
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y1, 0));
    }

    /** A photo on the phone: a media store row and the JPEG file where the store keeps it. */
    static void photoOnThePhone(Host host) throws IOException {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, "shot1.jpg");
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = host.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        try (Cursor c = host.app().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File f = new File(c.getString(0));
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
    }
}
