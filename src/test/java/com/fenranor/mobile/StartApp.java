package com.fenranor.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the launcher would and prints each screen it moves to by itself (activity and
 * visible texts): mvn -q test -Dtest=StartApp
 * The launcher activity comes from the manifest; JobTestApplication runs the app's own start
 * against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JobTestApplication.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("server " + JobTestApplication.server.getUrl());
        launch(6, 3000, true);
    }

    /**
     * Builds the launcher activity, then each activity of the app started after it, up to
     * screens of them, waiting up to waitMillis on each for the next. Returns the simple names
     * of the activities started, in order; one past the limit is named but not built.
     */
    static List<String> launch(int screens, long waitMillis, boolean print) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<String> names = new ArrayList<String>();
        while (intent != null) {
            String name = intent.resolveActivity(app.getPackageManager()).getClassName();
            names.add(name.substring(name.lastIndexOf('.') + 1));
            if (names.size() > screens) {
                break;
            }
            Activity activity = Robolectric.buildActivity(
                    Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            intent = null;
            String screen = null;
            for (long waited = 0; waited <= waitMillis && intent == null; waited += 100) {
                shadowOf(Looper.getMainLooper()).idle();
                List<String> texts = new ArrayList<String>();
                addTexts(activity.getWindow().getDecorView(), texts);
                String now = names.get(names.size() - 1) + (activity.isFinishing() ? " (finishing) " : " ") + texts;
                if (print && !now.equals(screen)) {
                    System.out.println(now);
                }
                screen = now;
                // Most recent first: the app's own activity on top is followed, others (such as the
                // system's permission dialog) are only printed.
                for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                    if (intent == null && started.resolveActivity(app.getPackageManager()) != null
                            && app.getPackageName().equals(started.resolveActivity(app.getPackageManager()).getPackageName())) {
                        intent = started;
                    } else if (print) {
                        System.out.println("  also started: " + started);
                    }
                }
                if (intent == null) {
                    Thread.sleep(100);
                }
            }
        }
        return names;
    }

    private static void addTexts(View view, List<String> texts) {
        // Shown and at least partly on the screen (not an off-screen page of a pager).
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                addTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
