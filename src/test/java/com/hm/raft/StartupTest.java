/*
 * Runs the app's startup path end to end on RaftRun's harness: launch() resolves the launcher or a
 * link to an activity, starts it and waits until the splash has started another activity and a new
 * /getAppConfig request has reached the server. The tests then check what the first sync left in
 * the database and in the Raft singleton, which requests the server recorded, and that a second
 * launch goes home as the known user. The last test drives TrackInstallModel and DataSyncModel
 * directly, and every listener appends its code to the shared mCodes list.
 */
package com.hm.raft;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.google.android.gms.analytics.Tracker;
import com.hm.raft.common.Raft;
import com.hm.raft.common.Url;
import com.hm.raft.model.DataSyncModel;
import com.hm.raft.model.LauncherModel;
import com.hm.raft.model.TrackInstallModel;
import com.hm.raft.model.database.DatabaseHelper;
import com.hm.raft.model.dto.dbdto.CityListDTO;
import com.hm.raft.model.dto.requestdto.PlaceDto;
import com.hm.raft.model.dto.requestdto.TrackTimeRequest;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.webservice.CustomException;
import com.hm.raft.view.activity.AppTourActivity;
import com.hm.raft.view.activity.LaunchActivityNew;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1 (start) from the launcher activity against the stand-in server, the links the splash
 * reports, and how network failures reach a model's listener.
 */
public class StartupTest extends RaftRun {

    /**
     * Starts the activity the manifest gives the launcher, or a link, and lets the splash finish.
     */
    private Intent launch(String link) throws Exception {
        // Without a link the component comes from the manifest's MAIN/LAUNCHER entry.
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        if (link != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            // The link is resolved the way the system picks its handler, and the intent is then
            // made explicit so Class.forName below can load the target class.
            ActivityInfo target = context().getPackageManager().resolveActivity(intent, 0).activityInfo;
            intent.setClassName(target.packageName, target.name);
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Counted before the start so the wait can tell a new config request from those of an
        // earlier launch in the same test.
        int configCalls = server.bodiesFor("/getAppConfig").size();
        Activity splash = start(type, intent);
        // The logo fades for 2 s; the sync's chain ends with the location-config call.
        for (int i = 0; i < 100 && (shadowOf(splash).peekNextStartedActivity() == null
                || server.bodiesFor("/getAppConfig").size() == configCalls); i++) {
            // Polls for up to 100 rounds of idle(100) until both conditions hold;
            // peekNextStartedActivity leaves the intent in place for nextStarted to take.
            idle(100);
        }
        // A further idle after the wait lets work posted after the config reply run before the
        // started intent is read.
        idle(300);
        return nextStarted(splash);
    }

    @Test
    public void firstLaunchSyncsAndOpensTourThenLaterLaunchOpensHome() throws Exception {
        Intent next = launch(null);
        assertEquals(AppTourActivity.class.getName(), next.getComponent().getClassName());

        DatabaseHelper db = DatabaseHelper.getDatabaseHelper();
        // After the first sync there are four transit types and the two default places, Home with
        // id 0 and Work with id 1.
        assertEquals(4, db.getNumberOfRows(context(), "transitType", null, null, null));
        assertEquals("Home", db.select(context(), "place", "id= ?", new String[]{"0"}, PlaceDto.class, new HashMap<>()).getName());
        assertEquals("Work", db.select(context(), "place", "id= ?", new String[]{"1"}, PlaceDto.class, new HashMap<>()).getName());

        Raft raft = Raft.getRaft();
        assertNotNull(raft.getRaftUserId());
        assertNotNull(raft.getGcmRegistrationId());
        assertNotNull(raft.getShareText());
        assertNotNull(raft.getUpdateMessage());
        List<String> names = new ArrayList<>();
        for (CityListDTO city : db.selectListByDto(context(), "citylist", null, null, CityListDTO.class, new HashMap<>())) {
            names.add(city.getName());
        }
        List<String> served = new ArrayList<>();
        for (StandInData.City city : StandInData.cities) {
            served.add(city.name);
        }
        // List equality compares element by element, so the stored city names must match
        // StandInData.cities in order.
        assertEquals(served, names);
        // A first launch makes exactly one call of each kind, and its sync body carries the
        // register request.
        assertEquals(1, server.bodiesFor("/dataSync").size());
        assertTrue(server.bodiesFor("/dataSync").get(0).contains("\"register\""));
        assertEquals(1, server.bodiesFor("/trackTime").size());
        assertEquals(1, server.bodiesFor("/getAppConfig").size());
        assertEquals(StandInData.APP_CONFIG_VERSION, raft.getAppConfigVersion());

        // Home counts the launch, so the next start goes there and syncs as the known user.
        new LauncherModel();
        next = launch(null);
        assertEquals(LaunchActivityNew.class.getName(), next.getComponent().getClassName());
        // Index 1 is the second launch's sync, whose body now names the user id stored after the
        // first.
        assertTrue(server.bodiesFor("/dataSync").get(1).contains("\"userId\":\"" + raft.getRaftUserId() + "\""));
    }

    @Test
    public void linksReachTheirReports() throws Exception {
        launch("https://www.routeservice.example/open?referrer=friend42");
        String install = null;
        // Scans every recorded /dataSync body and keeps the last one that mentions referrerCode,
        // which is the referral link's sync.
        for (String body : server.bodiesFor("/dataSync")) {
            if (body.contains("referrerCode")) {
                install = body;
            }
        }
        assertNotNull(install);
        assertTrue(install.contains("\"referrerCode\":\"friend42\""));
        // The referral goes out under the user id the app already holds.
        assertTrue(install.contains("\"userId\":\"" + Raft.getRaft().getRaftUserId() + "\""));

        launch("https://www.routeservice.example/open?utm_source=poster&utm_campaign=spring");
        Tracker tracker = Raft.getRaft().getTracker(Raft.TrackerName.APP_TRACKER);
        // Only the most recent hit is read; &cs and &cn are the analytics keys for campaign source
        // and campaign name.
        Map<String, String> hit = tracker.getHits().get(tracker.getHits().size() - 1);
        assertEquals("poster", hit.get("&cs"));
        assertEquals("spring", hit.get("&cn"));
    }

    /**
     * Filled by every listener in this class in arrival order, so the assertions check both the
     * codes and their sequence; 200 marks a success.
     */
    private final List<Integer> mCodes = new ArrayList<>();

    private void trackInstall(String userId) {
        // The size before the call is the baseline: the wait below ends when one new code arrives
        // or after 100 rounds of idle(100).
        int answers = mCodes.size();
        new TrackInstallModel(new IModelListener<String>() {
            @Override
            public void onSuccessfulApi(String data) {
                mCodes.add(200);
            }

            @Override
            public void onFailureApi(CustomException e) {
                mCodes.add(e.getCode());
            }
        }).trackInstall(userId, "friend42");
        for (int i = 0; i < 100 && mCodes.size() == answers; i++) {
            idle(100);
        }
    }

    @Test
    public void failuresReachTheListenerWithTheirCodes() throws Exception {
        String base = server.getBaseUrl();
        // Each call waits for its own answer, so codes are appended in call order: 200, then 3,
        // 404 and 1447.
        trackInstall("7");
        // The server refuses an install with no user: the model's own code 3.
        trackInstall(null);
        // A non-200 status keeps its code.
        Url.getFactory().setApiBaseUrl(base + "/none");
        trackInstall("7");
        // Nothing listening: TaskManager's network error.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        Url.getFactory().setApiBaseUrl("http://127.0.0.1:" + port);
        trackInstall("7");
        assertEquals(Arrays.asList(200, 3, 404, 1447), mCodes);

        // With no connection the sync reports code 3 once and sends nothing.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Appends to the same mCodes list, so the expected list grows by one entry; the activity
        // passed to syncData is built but never set up.
        new DataSyncModel(new IModelListener<TrackTimeRequest>() {
            @Override
            public void onSuccessfulApi(TrackTimeRequest data) {
                mCodes.add(200);
            }

            @Override
            public void onFailureApi(CustomException e) {
                mCodes.add(e.getCode());
            }
        }).syncData(Robolectric.buildActivity(Activity.class).get());
        // Only one idle pass is taken, so the failure has to be reported without waiting on any
        // network reply.
        idle();
        assertEquals(Arrays.asList(200, 3, 404, 1447, 3), mCodes);
    }
}
