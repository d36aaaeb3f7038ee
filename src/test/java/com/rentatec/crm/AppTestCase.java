package com.rentatec.crm;

import static org.junit.Assert.assertEquals;

import android.util.Pools;
import android.view.VelocityTracker;
import android.widget.TextView;

import com.lantalor.activities.MainActivity;
import com.rentatec.crm.acts.NewbieActivity;

import java.io.File;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import stubhost.Host;

/** A test of the app as it runs from its launcher, against the server stand-in reseeded per test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {
    /** A picture for the phone's gallery or the picker's answer. */
    protected static final File PHOTO = new File("src/test/resources/photo.jpg");
    protected final Host host = new Host();

    @Before
    public void startServer() throws Exception {
        TestServer.reset();
        // the clock starts again each test, but pooled velocity trackers keep the last test's touch
        // history (cleared, yet still read by Robolectric's tracker), which can spoil a fling: drop them
        Pools.SynchronizedPool<?> trackers = ReflectionHelpers.getStaticField(VelocityTracker.class, "sPool");
        while (trackers.acquire() != null) {
            // a fresh tracker is made for the next touch
        }
    }

    /** First start: splash, the guide to its last page, then the login screen. */
    protected void startToLogin() {
        host.launch();
        host.waitSeconds(2.5);
        host.top(NewbieActivity.class);
        host.swipe("viewPager", "left");
        host.swipe("viewPager", "left");
        host.tap("viewPager");
    }

    /** Starts the app and logs in with a seeded account (password abc123): the main screen. */
    protected MainActivity loginAs(String phone) {
        startToLogin();
        host.type("et_username", phone);
        host.type("et_password", "abc123");
        host.tap("btn_login");
        return host.top(MainActivity.class);
    }

    /** Logs out through 我的 -> 设置 -> 退出登录 and logs in with another seeded account. */
    protected MainActivity switchTo(String phone) {
        host.tap("tv4");
        host.tap("r5");
        host.tap("ok");
        host.tap("btn_ok");
        host.type("et_username", phone);
        host.type("et_password", "abc123");
        host.tap("btn_login");
        return host.top(MainActivity.class);
    }

    protected String text(String idName) {
        return ((TextView) host.find(idName)).getText().toString();
    }

    protected void assertText(String expected, String idName) {
        assertEquals(expected, text(idName));
    }
}
