package com.jd.lib.coupon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.weltetia.common.login.LoginUserBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): the host's part only. Opens an Activity of the manifest (property
 * start.activity, default CouponCenterActivity) with Intent extras (start.extras=k=v,k=v) against the
 * replacement server, signed in when start.login names a pin; lets the page load (start.wait ms), prints
 * the texts on screen and saves a PNG (start.png in the build folder, property start.png). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Screen.server();
        if (System.getProperty("start.gray") != null) {
            Screen.server().setGray(Boolean.parseBoolean(System.getProperty("start.gray")));
        }
        LoginUserBase.setLoginUserName(System.getProperty("start.login"));
        String name = System.getProperty("start.activity", "com.jd.lib.coupon.lib.CouponCenterActivity");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        String extras = System.getProperty("start.extras", "");
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().get();
        Screen.settle(Long.parseLong(System.getProperty("start.wait", "3000")));
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("STARTED " + next);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("SCREEN " + name);
        for (String text : Screen.texts(root)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // images fade in from their first drawing on, on the frame clock, which moves only when asked:
        // draw once, let a second of frames pass, then draw the picture
        root.draw(new Canvas(bitmap));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("start.png", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG " + png);
    }
}
