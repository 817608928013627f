/*
 * Drives the feedback, route-suggestion, notify-me and share screens through Robolectric as a user
 * would. It then checks the JSON bodies the local server recorded for each path, the toasts shown
 * and the intents started. A screen opened for a result is rebuilt from the intent its caller
 * recorded. Once that screen finishes, passResult hands its result code and data back so the
 * caller's result handling runs. submit types, taps the toolbar action and polls the looper until
 * the screen finishes, so checks on server bodies come only after the request has gone out.
 */
package com.hm.raft;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.raft.common.Raft;
import com.hm.raft.model.dto.requestdto.Origin;
import com.hm.raft.model.dto.requestdto.SearchRequest;
import com.hm.raft.view.activity.FeedbackActivity;
import com.hm.raft.view.activity.LaunchActivityNew;
import com.hm.raft.view.activity.OutOfCityActivity;
import com.hm.raft.view.activity.ViralityShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 13-15: feedback and suggest-a-route, notify me, share the app.
 */
public class FeedbackShareTest extends RaftRun {

    /** Job 13 from the drawer: the comments reach /feedback and the home screen thanks the user. */
    @Test
    public void feedbackFromDrawerReachesServerAndHomeThanks() {
        // Home is built and idled. Drawer position 1 is expected to start a screen for a result,
        // which the shadow records instead of launching.
        LaunchActivityNew home = start(LaunchActivityNew.class);
        ((ListView) home.findViewById(R.id.fragment_drawer_lv_items)).performItemClick(null, 1, 1);
        // getNextStartedActivityForResult pops the recorded start, so calling it again would give
        // the next one or null. The returned pair keeps the intent that passResult hands back to
        // receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        FeedbackActivity feedback = start(FeedbackActivity.class, started.intent);
        assertEquals("How can we improve the app?", text(feedback, R.id.activity_feedback_text));

        submit(feedback, R.id.activity_feedback_edit_txt, "More night buses please");

        // bodiesFor gives the bodies posted to that path in arrival order, and index 0 is the
        // request this submit caused. The body is also the assertion message, so a failure prints
        // it.
        String body = server.bodiesFor("/feedback").get(0);
        assertTrue(body, body.contains("\"comments\":\"More night buses please\""));
        // Nothing in this test sets a city, so this checks that the city the app already holds is
        // sent along with the comments.
        assertTrue(body, body.contains("\"city\":\"Chennai\""));
        // The thank-you toast appears only once home's result handling runs, and under Robolectric
        // that happens only when the result is handed back by hand.
        passResult(home, started, feedback);
        assertEquals("Thank you for the feedback!", ShadowToast.getTextOfLatestToast());
    }

    /** Job 13 from a result card: the text reaches /suggestRoute as the suggestion with the search. */
    @Test
    public void suggestionFromResultCardReachesSuggestRoute() {
        // The search is passed as a serializable extra. The destination's name must later appear
        // inside the /suggestRoute body, which shows that the search travels with the suggestion.
        SearchRequest search = new SearchRequest();
        search.setCity("Chennai");
        search.setOrigin(place("Egmore", 13.0732, 80.2609));
        search.setDest(place("Adyar", 13.0012, 80.2565));
        Intent intent = new Intent(context(), FeedbackActivity.class);
        // The result suffix sends the text down the suggestion path: one body must reach
        // /suggestRoute and none may reach /feedback.
        intent.putExtra("feedbackSuffix", "result");
        intent.putExtra("searchRequest", search);
        FeedbackActivity feedback = start(FeedbackActivity.class, intent);

        submit(feedback, R.id.activity_feedback_edit_txt, "Take the 21G");

        assertTrue(server.bodiesFor("/feedback").isEmpty());
        String body = server.bodiesFor("/suggestRoute").get(0);
        assertTrue(body, body.contains("\"suggestion\":\"Take the 21G\"") && body.contains("\"name\":\"Adyar\""));
        // RESULT_OK is the code the caller receives once the suggestion has been sent.
        assertEquals(Activity.RESULT_OK, shadowOf(feedback).getResultCode());
    }

    /** The phone turns while the feedback is sent; sent again from the rebuilt screen, the wait shows. */
    @Test
    public void feedbackSentAgainAfterTurningShowsTheWait() {
        Intent intent = new Intent(context(), FeedbackActivity.class);
        intent.putExtra("feedbackSuffix", "app");
        // The controller is kept, not just the activity, because configurationChange needs it to
        // rebuild the screen. Afterwards screen.get() may return a new instance.
        ActivityController<FeedbackActivity> screen = Robolectric.buildActivity(FeedbackActivity.class, intent).setup();
        ((EditText) screen.get().findViewById(R.id.activity_feedback_edit_txt)).setText("Hello");
        screen.get().findViewById(R.id.common_menu_action_button).performClick();
        // The dialog from the first tap is kept so it can be compared with the one shown after
        // rebuilding.
        Dialog turnedAway = ShadowDialog.getLatestDialog();
        // This copies the current configuration and changes only its orientation. The copy keeps
        // every other setting as it was, so only the turn counts as a change.
        Configuration turned = new Configuration(screen.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        screen.configurationChange(turned);
        ((EditText) screen.get().findViewById(R.id.activity_feedback_edit_txt)).setText("Hello");
        screen.get().findViewById(R.id.common_menu_action_button).performClick();
        // The old screen's wait went with its window; the rebuilt screen shows one of its own.
        assertNotSame(turnedAway, ShadowDialog.getLatestDialog());
        // Being a different object is not enough: the new wait must also be on screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Job 14 from the plan tab's out-of-city alert: /notifyme gets the address and the home screen confirms. */
    @Test
    public void notifyMeFromPlanTabReachesServerAndConfirms() {
        LaunchActivityNew home = start(LaunchActivityNew.class);
        // The test expects this position to fall outside the current city, because tapping the
        // message must then start OutOfCityActivity.
        feedLocation(9.9252, 78.1198);
        // 3000 ms lets the fed position be processed and the plan tab's message update before the
        // message is tapped.
        idle(3000);
        home.findViewById(R.id.activity_launch_tv_message).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(OutOfCityActivity.class.getName(), started.intent.getComponent().getClassName());
        OutOfCityActivity outOfCity = start(OutOfCityActivity.class, started.intent);
        ((EditText) outOfCity.findViewById(R.id.activity_outofcity_et_city)).setText("Madurai");

        // The city was typed above and the address goes in here, so both values must appear
        // together in one /notifyme body.
        submit(outOfCity, R.id.activity_outofcity_et_email, "ravi@mail.example");

        String body = server.bodiesFor("/notifyme").get(0);
        assertTrue(body, body.contains("\"emailId\":\"ravi@mail.example\"") && body.contains("\"city\":\"Madurai\""));
        passResult(home, started, outOfCity);
        // The notify-me confirmation uses the same toast text as feedback.
        assertEquals("Thank you for the feedback!", ShadowToast.getTextOfLatestToast());
    }

    /** A bad address and a missing connection are refused on the screen, with no request sent. */
    @Test
    public void badAddressAndOfflineAreRefusedWithoutRequest() {
        // This screen is started with a plain intent and no caller, because only refusals are
        // checked here.
        OutOfCityActivity outOfCity = start(OutOfCityActivity.class);
        ((EditText) outOfCity.findViewById(R.id.activity_outofcity_et_city)).setText("Madurai");
        ((EditText) outOfCity.findViewById(R.id.activity_outofcity_et_email)).setText("ravi@mail");
        // The address lacks the dotted part that the accepted address above has. The screen must
        // refuse it with a toast and stay open.
        outOfCity.findViewById(R.id.common_menu_action_button).performClick();
        idle();
        assertEquals("Invalid Email ID", ShadowToast.getTextOfLatestToast());
        assertFalse(outOfCity.isFinishing());

        // With no active network, ConnectivityManager reports no connection for the rest of this
        // test, so sending feedback must fail before any request is made.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent intent = new Intent(context(), FeedbackActivity.class);
        intent.putExtra("feedbackSuffix", "app");
        FeedbackActivity feedback = start(FeedbackActivity.class, intent);
        ((EditText) feedback.findViewById(R.id.activity_feedback_edit_txt)).setText("Hello");
        feedback.findViewById(R.id.common_menu_action_button).performClick();
        idle();
        assertEquals("Unable to connect to the internet. Please check the internet connection settings",
                ShadowToast.getTextOfLatestToast());
        // received() covers every path, so this also proves that the refused address earlier sent
        // nothing.
        assertTrue(server.received().isEmpty());
    }

    /**
     * Job 15: the server's share text is shown; WhatsApp missing opens its store page, installed it
     * gets ACTION_SEND with the share text.
     */
    @Test
    public void whatsAppIconSharesOrOpensStorePage() {
        // The share version and text are put on the app singleton before the screen is built, and
        // the screen must show this text once it is up.
        Raft.getRaft().setCurrentShareVersion(2);
        Raft.getRaft().setShareText("Plan your trips with Raft");
        // With checkActivities(true), startActivity throws when no registered activity answers the
        // intent. Each intent started below must therefore resolve to one that install added.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // This registers a store app for market: views, so the store page can open while the
        // messaging app is absent.
        install("com.android.vending", "Store", Intent.ACTION_VIEW, "market", null);
        ViralityShareActivity share = start(ViralityShareActivity.class);
        assertEquals("Plan your trips with Raft", text(share, R.id.activity_share_more_info));

        share.findViewById(R.id.activity_virality_share_icon_whatsapp).performClick();
        // While the messaging package is absent, the icon opens its store page instead of sharing.
        assertEquals("market://details?id=com.whatsapp", nextStarted(share).getDataString());

        // Adding the package with a text/plain ACTION_SEND handler turns the same tap into a share
        // aimed at that package.
        install("com.whatsapp", "Share", Intent.ACTION_SEND, null, "text/plain");
        share.findViewById(R.id.activity_virality_share_icon_whatsapp).performClick();
        Intent sent = nextStarted(share);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The shared text must hold the app's link, not just the server's share text.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("app.transitshare.example"));
        // Each tap starts exactly one activity, so nothing more is queued.
        assertNull(nextStarted(share));
    }

    /**
     * Builds an Origin for a SearchRequest end, setting only the name and coordinates.
     */
    private static Origin place(String name, double lat, double lng) {
        Origin origin = new Origin();
        origin.setName(name);
        origin.setLat(lat);
        origin.setLng(lng);
        return origin;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into the field, taps the toolbar action and waits until the screen closes. */
    private void submit(Activity activity, int field, String value) {
        ((EditText) activity.findViewById(field)).setText(value);
        activity.findViewById(R.id.common_menu_action_button).performClick();
        // Runs up to 50 rounds of about 200 ms, roughly ten seconds, for the request to answer and
        // the screen to finish. The assert after the loop fails the test if the screen never
        // finishes.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            idle(200);
        }
        assertTrue(activity.isFinishing());
    }

    /** Hands the finished screen's result back to the activity that started it. */
    private void passResult(Activity caller, ShadowActivity.IntentForResult started, Activity finished) {
        // receiveResult matches the recorded intent to its request and calls the caller's
        // onActivityResult with the finished screen's code and data. The short idle lets work
        // posted from there, such as the toast, run.
        shadowOf(caller).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle(200);
    }

    /** Installs an app with one activity answering the action. */
    private void install(String packageName, String activity, String action, String scheme, String type) {
        ShadowPackageManager packageManager = shadowOf(context().getPackageManager());
        // The activity's class name is the package plus the given suffix: package a.b with name
        // Share gives a.b.Share.
        ComponentName component = new ComponentName(packageName, packageName + "." + activity);
        packageManager.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        // Implicit intents passed to startActivity carry CATEGORY_DEFAULT, and a filter without
        // that category would not match them.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The scheme is optional: the store's filter needs market: data, and the send filter has
        // no data scheme.
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        // addDataType and addIntentFilterForActivity both declare checked exceptions. Any failure
        // is rethrown as an AssertionError so the test fails at the point of setup.
        try {
            if (type != null) {
                filter.addDataType(type);
            }
            packageManager.addIntentFilterForActivity(component, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
