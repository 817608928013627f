/*
 * Drives background features of the running app under Robolectric. Push broadcasts must post the
 * right notifications with the right target intents, or hold in-app messages for the launch
 * screen's popup. The splash's alarm must start passive tracking that stores GPS fixes with
 * battery level and detected activity, then uploads them and deletes them. Helpers build push
 * intents from key-value pairs, list posted notifications, serve a picture over loopback, feed GPS
 * fixes and fire scheduled alarms; background work is awaited by idling in bounded loops.
 */
package com.hm.raft;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.widget.TextView;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.hm.library.Service.PassiveLocationService;
import com.hm.library.gps.LocationService.ActivityRecognition.DetectedActivitiesIntentService;
import com.hm.raft.model.database.DatabaseHelper;
import com.hm.raft.model.database.DbTableDetailDto;
import com.hm.raft.model.dto.common.locationsDB;
import com.hm.raft.view.activity.LaunchActivityNew;
import com.hm.raft.view.activity.NotificationSearchActivity;
import com.hm.raft.view.activity.SplashActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 16 and 17: push messages through the push receiver, and passive location tracking from
 * the alarm the splash sets.
 */
public class BackgroundTest extends RaftRun {

    /**
     * Action the push receiver listens for, so sending it with context().sendBroadcast delivers a
     * push message to the app.
     */
    private static final String PUSH = "com.google.android.c2dm.intent.RECEIVE";

    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    private Intent push(String... keyValues) {
        Intent intent = new Intent(PUSH);
        // Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key. For example push("type", "simple") gives one extra, type set to simple.
        for (int i = 0; i < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        return intent;
    }

    private List<Notification> posted() {
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Lists every notification the shadow NotificationManager holds, so counts include those
        // posted earlier in the same test.
        return shadowOf(manager).getAllNotifications();
    }

    /** Serves a 1x1 PNG at /pic.png on a loopback port, for the picture notifications. */
    private static HttpServer imageServer() throws java.io.IOException {
        // Port 0 lets the system pick a free port, read back later through getAddress().getPort().
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/pic.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                byte[] png = Base64.decode(PNG, Base64.DEFAULT);
                // The declared length must equal the bytes written; closing the body stream ends
                // the exchange.
                exchange.sendResponseHeaders(200, png.length);
                OutputStream out = exchange.getResponseBody();
                out.write(png);
                out.close();
            }
        });
        images.start();
        return images;
    }

    @Test
    public void eachPushTypePostsItsNotification() throws Exception {
        HttpServer images = imageServer();
        // The URL carries the chosen port, so the picture pushes fetch from this server.
        String picture = "http://127.0.0.1:" + images.getAddress().getPort() + "/pic.png";
        Map<String, Notification> byTitle = new HashMap<>();
        try {
            // The too-new message goes first, so it has been handled once the others are posted.
            Intent[] pushes = {
                    push("type", "simple", "minversion", "99", "title", "TooNew", "message", "Later"),
                    push("type", "simple", "minversion", "1", "title", "Simple", "message", "Hello"),
                    push("type", "share", "minversion", "1", "title", "Share", "message", "Tell", "shareText", "Get it"),
                    push("type", "link", "minversion", "1", "title", "Link", "message", "Read", "link", "https://example.com/a"),
                    push("type", "linktxt", "minversion", "1", "title", "LinkText", "link", "https://example.com/b",
                            "actionName", "Visit", "pictureUrl", picture),
                    push("type", "picture", "minversion", "1", "title", "Picture", "message", "Look", "imageUrl", picture),
                    push("type", "result", "minversion", "1", "title", "Result", "message", "Go",
                            "lat", "13.0604", "lng", "80.2496", "placeName", "Central")};
            for (Intent intent : pushes) {
                context().sendBroadcast(intent);
            }
            // Loops at most 40 rounds, stopping once six notifications exist: seven pushes minus
            // the TooNew one, which must not post.
            for (int i = 0; i < 40 && posted().size() < 6; i++) {
                idle(500);
            }
        } finally {
            // In finally, so the server stops even when a wait or broadcast throws.
            images.stop(0);
        }
        for (Notification notification : posted()) {
            // Notifications are keyed by their title extra; a repeated title would keep only the
            // last one.
            byTitle.put(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)), notification);
        }
        // TreeSet compares the titles regardless of posting order; TooNew's absence shows its
        // minversion held it back.
        assertEquals(new TreeSet<>(Arrays.asList("Simple", "Share", "Link", "LinkText", "Picture", "Result")),
                new TreeSet<>(byTitle.keySet()));

        // getSavedIntent gives the intent inside each content PendingIntent: share opens the
        // launch screen with its text, link opens a view of the link, and result opens the
        // notification search with coordinates as strings.
        Intent home = shadowOf(byTitle.get("Share").contentIntent).getSavedIntent();
        assertEquals(LaunchActivityNew.class.getName(), home.getComponent().getClassName());
        assertEquals("Get it", home.getStringExtra("notiShareText"));
        Intent browser = shadowOf(byTitle.get("Link").contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/a", browser.getDataString());
        Intent search = shadowOf(byTitle.get("Result").contentIntent).getSavedIntent();
        assertEquals(NotificationSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("13.0604", search.getStringExtra("notiLat"));

        // A later share push leaves the earlier notification's Share action with its own text.
        context().sendBroadcast(push("type", "share", "minversion", "1", "title", "Share more", "message", "Tell", "shareText", "Get it now"));
        // Seven notifications means the second share push has been posted too.
        for (int i = 0; i < 20 && posted().size() < 7; i++) {
            idle(500);
        }
        // byTitle was filled before the new push, so this reads the first Share notification's
        // action, not the newer one's.
        Intent share = shadowOf(byTitle.get("Share").actions[0].actionIntent).getSavedIntent();
        assertEquals("Get it", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void inAppPushShowsAtTheNextHomeLaunch() {
        // With isInAppNotification set, nothing appears in the notification bar; the message waits
        // for the next start of the launch screen.
        context().sendBroadcast(push("type", "simple", "minversion", "1", "isInAppNotification", "true",
                "title", "Welcome", "message", "New routes"));
        idle();
        assertTrue(posted().isEmpty());

        feedLocation(CHENNAI_LAT, CHENNAI_LNG);
        start(LaunchActivityNew.class);
        // getLatestDialog gives the last dialog shown; its title view must hold the push's title.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("Welcome", ((TextView) dialog.findViewById(R.id.dialog_tv_title)).getText().toString());

        // An in-app picture or link has no popup of its own, and brings back no earlier one.
        for (String type : new String[]{"picture", "link"}) {
            // reset drops dialogs from the previous start, so a null result means this start
            // showed none.
            ShadowDialog.reset();
            context().sendBroadcast(push("type", type, "minversion", "1", "isInAppNotification", "true",
                    "title", "Pic", "message", "Look"));
            idle();
            start(LaunchActivityNew.class);
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    private List<locationsDB> passiveRows() {
        // Reads every passivedata row as locationsDB; the helper returns null rather than an empty
        // list when no rows exist, which the upload wait below uses.
        return DatabaseHelper.getDatabaseHelper().selectListByDto(context(), "passivedata", null, null,
                locationsDB.class, new HashMap<String, DbTableDetailDto>());
    }

    /** One fix from the gps provider only, as the fused provider gives one fix a time. */
    private void feedGps(double lat, double lng) {
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // simulateLocation hands the fix to listeners registered with the shadow LocationManager;
        // the short idle lets them run.
        shadowOf(manager).simulateLocation(location);
        idle(300);
    }

    /** Fires the first scheduled alarm whose intent has the given action, and the intent it started. */
    private Intent fire(ShadowAlarmManager alarms, String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // String.valueOf turns a null action into the same text on both sides, so fire(alarms,
            // null) matches an alarm whose intent has no action, like the splash's service alarm.
            if (String.valueOf(action).equals(String.valueOf(shadowOf(alarm.operation).getSavedIntent().getAction()))) {
                alarms.fireAlarm(alarm);
                // getNextStartedService returns and removes the service start the fired alarm
                // caused.
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            }
        }
        // No scheduled alarm carried the action.
        return null;
    }

    @Test
    public void passiveTrackingStoresAndUploads() {
        // The splash syncs, stores the location config and sets the alarm that starts the service.
        feedLocation(CHENNAI_LAT, CHENNAI_LNG);
        start(SplashActivity.class);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
        // The alarm exists only after the splash's config call succeeds, so this idles until one
        // is scheduled, for at most 40 rounds.
        for (int i = 0; i < 40 && alarms.getScheduledAlarms().isEmpty(); i++) {
            idle(500);
        }
        Intent started = fire(alarms, null);
        assertNotNull(started);
        ServiceController<PassiveLocationService> service =
                Robolectric.buildService(PassiveLocationService.class, started).create().startCommand(0, 1);
        idle();
        // A sticky battery broadcast at level 57, which the newest stored row must carry.
        context().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57));
        feedGps(CHENNAI_LAT, CHENNAI_LNG);
        // The main looper's clock moves 61 seconds between the two fixes; the test then expects
        // both stored, the moved one second.
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        feedGps(CHENNAI_LAT + 0.01, CHENNAI_LNG);
        List<locationsDB> rows = passiveRows();
        assertEquals(2, rows.size());
        assertEquals(CHENNAI_LAT + 0.01, rows.get(1).getLatitude(), 1e-6);
        assertEquals(57, rows.get(1).getBattery());

        // Activity recognition adds its activity to "activitys" and to the newest row; an intent
        // without a result adds nothing.
        Intent detected = new Intent(context(), DetectedActivitiesIntentService.class);
        // The first run gets a copy made before any result is added, so it has none; the second
        // run's intent carries one IN_VEHICLE activity at confidence 80.
        Robolectric.buildIntentService(DetectedActivitiesIntentService.class, new Intent(detected)).create().handleIntent();
        new ActivityRecognitionResult(Arrays.asList(new DetectedActivity(DetectedActivity.IN_VEHICLE, 80)),
                System.currentTimeMillis(), SystemClock.elapsedRealtime()).putInto(detected);
        Robolectric.buildIntentService(DetectedActivitiesIntentService.class, detected).create().handleIntent();
        // One activitys row shows that only the second run stored anything.
        assertEquals(1, DatabaseHelper.getDatabaseHelper().getNumberOfRows(context(), "activitys", null, null, null));
        rows = passiveRows();
        assertNull(rows.get(0).getActivitys());
        assertTrue(rows.get(1).getActivitys(), rows.get(1).getActivitys().contains("In a vehicle"));

        // Robolectric's network is cellular: the Wi-Fi upload alarm sends nothing, the cellular
        // one sends both rows to /saveLocation, and the sent rows are deleted.
        service.withIntent(fire(alarms, "com.hm.library.Service.WIFI_UPLOAD")).startCommand(0, 2);
        idle();
        assertTrue(server.bodiesFor("/saveLocation").isEmpty());
        service.withIntent(fire(alarms, "com.hm.library.Service.CELLULAR_UPLOAD")).startCommand(0, 3);
        // Idles until passiveRows returns null, meaning the sent rows are gone, for at most 40
        // rounds.
        for (int i = 0; i < 40 && passiveRows() != null; i++) {
            idle(500);
        }
        List<String> uploads = server.bodiesFor("/saveLocation");
        assertEquals(1, uploads.size());
        // Splitting on the quoted latitude key gives one piece more than its count, so 3 pieces
        // means two locations in one body.
        assertEquals(3, uploads.get(0).split("\"latitude\"").length);
        assertTrue(uploads.get(0), uploads.get(0).contains("\"network\":\"Mobile\"") && uploads.get(0).contains("In a vehicle"));
        assertNull(passiveRows());
    }
}
