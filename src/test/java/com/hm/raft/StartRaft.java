/*
 * Drives the app from its first screen through each screen it opens by itself, under Robolectric
 * with native graphics, against a local StandInServer whose base address replaces both the app's
 * API base and the GoogleLocation base. setUp starts the server and redirects both URLs before the
 * test builds any activity, and tearDown stops it. The test loop idles the main looper, renders
 * the current activity to a PNG, then builds the next activity from the intent the current one
 * started, for at most five screens.
 */
package com.hm.raft;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.hm.library.google_location.GoogleLocation;
import com.hm.raft.common.Url;
import com.hm.raft.view.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example (`mvn -q test -Dtest=StartRaft`): starts the stand-in server, points the app
 * at it, starts the launcher activity as the manifest declares it, follows each activity that is
 * started, saves a picture of each to target/ and prints their names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRaft {

    /**
     * Created fresh for each test in setUp and stopped in tearDown; start() returns the base URL
     * the app is pointed at.
     */
    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new StandInServer();
        String base = mServer.start();
        // Both base URLs are set before the splash is built, so its first calls already go to the
        // server.
        Url.getFactory().setApiBaseUrl(base);
        GoogleLocation.setGoogleBaseUrl(base);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible.
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The loop ends after five screens, when nothing further was started, or when the started
        // intent names no explicit component.
        for (int step = 0; step < 5 && activity != null; step++) {
            // Ten rounds of 500 ms looper time give 5 s of simulated time per screen; the 50 ms
            // real sleeps give work on other threads real time to post back.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            save(activity, step);
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // followed once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            // asSubclass throws ClassCastException if the intent names a class that is not an
            // activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Building with the intent keeps its extras available to the next activity's
            // getIntent().
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next);
            activity = controller.setup().get();
        }
    }

    /**
     * Renders at a fixed 1080×1920, for example to target/start-0-SplashActivity.png;
     * FileOutputStream throws if target/ does not exist.
     */
    private void save(Activity activity, int step) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measure and layout with EXACTLY specs must come before draw, otherwise the views keep
        // zero size and the bitmap stays empty.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String name = activity.getClass().getSimpleName();
        FileOutputStream out = new FileOutputStream(new File("target", "start-" + step + "-" + name + ".png"));
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("reached " + name);
    }
}
