package com.rentatec.crm;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.lantalor.activities.ClientManageActivity;
import com.lantalor.activities.DailyActivity;
import com.lantalor.activities.NoticeActivity;
import com.lantalor.activities.RestActivity;
import com.lantalor.activities.SellManageActivity;
import com.lantalor.activities.ShenpiActivity;
import com.lantalor.activities.SingInChooseActivity;
import com.youth.banner.Banner;

import org.junit.Test;

public class WorkTabTest extends AppTestCase {

    @Test
    public void bannerShowsTheWelfarePicturesAndEachTileOpensItsScreen() {
        loginAs("13800000002");
        host.tap("tv2");
        Banner banner = (Banner) host.find("banner");
        assertEquals(3, banner.getChildCount());
        // the first welfare row's picture, loaded by Glide from the stand-in: its colour #3F7FBF
        // (Glide's first decode in a test JVM takes some seconds)
        ImageView first = (ImageView) banner.getChildAt(0);
        // Polls in half-second waits, up to 100 times (50 seconds), until Glide has set the first
        // picture.
        for (int i = 0; i < 100 && first.getDrawable() == null; i++) host.waitSeconds(0.5);
        // getPixel returns ARGB, so the expected colour carries an opaque 0xFF alpha.
        assertEquals(0xFF3F7FBF, ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(0, 0));

        // Tiles and screens pair by index, so both arrays must keep the same length and order.
        String[] tiles = {"f1_ll1", "f1_ll2", "f1_ll3", "f1_ll4", "f1_ll5", "f1_ll6", "f1_ll7"};
        Class<?>[] screens = {SingInChooseActivity.class, ShenpiActivity.class, DailyActivity.class, NoticeActivity.class,
                RestActivity.class, ClientManageActivity.class, SellManageActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            host.tap(tiles[i]);
            host.top(screens[i].asSubclass(Activity.class));
            // Going back returns to the work tab, so the next tile is on screen to tap.
            host.back();
        }
    }
}
