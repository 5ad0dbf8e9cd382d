package com.fenranor.mobile.jobs;import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.fenranor.mobile.JobTestApplication;
import com.fenranor.mobile.R;
import com.fenranor.mobile.ui.activity.FenraNorHome;
import com.fenranor.mobile.ui.activity.RelatedAppActivity;
import com.fenranor.mobile.ui.activity.StartActivity;
import com.fenranor.mobile.updater.AppVersionCheckerService;
import com.talbedor.sdk.ui.screen.J8WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = JobTestApplication.class,
        instrumentedPackages = "com.talbedor.sdk.device", shadows = Jobs.ShadowSessionRecord.class)
public class ExtrasJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Idles the main looper a while, giving the app's background threads time. */
    private static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the services the app started, as Android would, until none is left. */
    @SuppressWarnings("unchecked")
    private void runStartedServices() {
        idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<?> service = Class.forName(intent.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(service)) {
                    Robolectric.buildIntentService((Class<IntentService>) service, intent).create().handleIntent();
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
    }

    private static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 3000);
    }

    private ActivityController<FenraNorHome> homeController;

    /** Signs up and starts the app to Home, as the launcher does. */
    private FenraNorHome openHome() {
        Jobs.signUp("+34612345678", "alice", "Alice");
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(FenraNorHome.class.getName(), next.getComponent().getClassName());
        homeController = Robolectric.buildActivity(FenraNorHome.class, next).setup();
        idle();
        return homeController.get();
    }

    @Test
    public void relatedAppsListTheOtherAppsAndOpenTheirLink() {
        FenraNorHome home = openHome();
        shadowOf(home).clickMenuItem(R.id.menu_profile);
        Activity profile = follow(home);

        profile.findViewById(R.id.settings_ourapps_button).performClick();
        Activity related = follow(profile);
        assertTrue(related instanceof RelatedAppActivity);
        ListView apps = (ListView) related.findViewById(R.id.list_container);
        // app.json names three apps; the running one is left out.
        assertEquals(2, apps.getAdapter().getCount());
        layOut(apps);
        apps.performItemClick(apps.getChildAt(0), 0, apps.getAdapter().getItemId(0));
        Intent link = shadowOf(related).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("market://details?id=com.fenranor.stickers", link.getDataString());
    }

    /**
     * The profile's terms and privacy open the app's web view on those pages. Home's menu opens
     * them in the analytics SDK's web view instead, which stops in J8WebView's constructor: it
     * reads the started SDK (SdkController.getInstance() is null, see JobTestApplication).
     */
    @Test
    public void termsAndPrivacyOpenInAWebView() {
        FenraNorHome home = openHome();
        shadowOf(home).clickMenuItem(R.id.menu_terms_of_service);
        assertEquals(J8WebViewActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.menu_privacy_policy);
        assertEquals(J8WebViewActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        shadowOf(home).clickMenuItem(R.id.menu_profile);
        Activity profile = follow(home);
        profile.findViewById(R.id.settings_conditions_button).performClick();
        Activity terms = follow(profile);
        assertEquals("https://app.example/terms",
                shadowOf((WebView) findWebView(terms.getWindow().getDecorView())).getLastLoadedUrl());
        profile.findViewById(R.id.settings_legal_button).performClick();
        Activity privacy = follow(profile);
        assertEquals("https://app.example/privacy",
                shadowOf((WebView) findWebView(privacy.getWindow().getDecorView())).getLastLoadedUrl());
    }

    private static View findWebView(View view) {
        if (view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Home's update tracker asked for a check; the service runs as Android would start it. */
    private void runUpdateCheck() {
        Intent check = null;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(AppVersionCheckerService.class.getName())) {
                check = intent;
            }
        }
        assertNotNull(check);
        Robolectric.buildService(AppVersionCheckerService.class, check).create().startCommand(0, 1);
        idle();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @After
    public void clearLatestVersion() {
        System.clearProperty("fenranor.latestVersion");
    }

    @Test
    public void anUpdateFoundWhileHomeIsAwayIsNotified() {
        System.setProperty("fenranor.latestVersion", "9.9.9");
        openHome();
        homeController.pause();
        runUpdateCheck();
        assertEquals(1, notifications().size());
        assertEquals(app.getString(R.string.app_update_title),
                notifications().get(0).extras.getString(Notification.EXTRA_TITLE));

        // Back on Home, the tracker takes the kept result: the dialog replaces the notification.
        homeController.resume();
        idle();
        assertEquals(0, notifications().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noUpdateOrAShowingHomePostsNoNotification() {
        System.setProperty("fenranor.latestVersion", "1.4.5");
        openHome();
        homeController.pause();
        runUpdateCheck();
        assertEquals(0, notifications().size());
        homeController.resume();
        idle();
        assertEquals(null, ShadowDialog.getLatestDialog());

        // A newer version while Home shows: its tracker takes the broadcast and asks at once.
        System.setProperty("fenranor.latestVersion", "9.9.9");
        homeController.pause().stop();
        homeController.get().finish();
        homeController.destroy();
        ActivityController<FenraNorHome> again = Robolectric.buildActivity(FenraNorHome.class).setup();
        idle();
        runUpdateCheck();
        assertEquals(0, notifications().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
