package com.rentatec.crm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;

import java.util.List;

import stubhost.Host;

/** What a person does beyond the host's steps: scrolling a list to its end, turning a date picker. */
final class Finger {
    private Finger() {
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
}
