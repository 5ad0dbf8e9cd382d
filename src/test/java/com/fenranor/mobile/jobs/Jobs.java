package com.fenranor.mobile.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenranor.mobile.conversation.ConversationProvider;
import com.fenranor.mobile.core.bean.User;
import com.fenranor.mobile.core.client.Client;
import com.fenranor.mobile.core.client.ClientError;
import com.fenranor.mobile.core.client.GetCredentialsViaAccountKitClient;
import com.fenranor.mobile.core.client.UpdateProfileClient;
import com.fenranor.mobile.core.client.response.RedeemCodeResponse;
import com.fenranor.mobile.core.contact.AgendaManager;
import com.fenranor.mobile.core.identity.Credentials;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.core.layer.authentication.LayerAuthenticator;
import com.fenranor.mobile.core.layer.authentication.SimpleAuthenticatorRequest;
import com.fenranor.mobile.core.layer.policy.LayerPolicy;
import com.fenranor.mobile.ui.activity.StartActivity;
import com.talbedor.sdk.device.SessionRecord;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The app's own steps the job tests share: sign-up, signing a user in to messaging, starting. */
final class Jobs {

    /**
     * The analytics SDK's session record decodes its strings from a table that is empty in the
     * sources, so it cannot be made; like the bare Jet8 of JobTestApplication, the user identity
     * Home hands to the analytics SDK is left unrecorded.
     */
    @Implements(value = SessionRecord.class, isInAndroidSdk = false)
    public static class ShadowSessionRecord {
        @Implementation
        protected void __constructor__(String token) {
        }
    }

    /** A signed-up user with the credentials the server gave. */
    static final class Account {
        final User user;
        final String password;

        Account(User user, String password) {
            this.user = user;
            this.password = password;
        }
    }

    private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper and the app's background threads run out. */
    static void idle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T> Object run(Client<T> client) {
        final Object[] heard = {"nothing"};
        client.setClientResultListener(new Client.OnClientResultListener<T>() {
            @Override
            public void onSuccess(int id, T result) {
                heard[0] = result;
            }

            @Override
            public void onFailure(int id, ClientError e) {
                heard[0] = e;
            }
        });
        client.execute();
        shadowOf(Looper.getMainLooper()).idle();
        return heard[0];
    }

    /** Signs up through the sign-in stand-in's code and names the profile, as the app does. */
    static Account signUp(String phone, String userName, String fullName) {
        RedeemCodeResponse response = (RedeemCodeResponse) run(
                new GetCredentialsViaAccountKitClient(context(), "phone:" + phone));
        use(new Account(response.user, response.password));
        User user = (User) run(new UpdateProfileClient(context(), userName, "Hi", fullName, null, null));
        return new Account(user, response.password);
    }

    /** Makes the account this device's user, as sign-in leaves it. */
    static void use(Account account) {
        Credentials.saveCredentials(context(), account.user.id, account.password);
        UserProfile.getInstance().saveProfile(account.user);
    }

    /** Signs the account in to messaging through the app's authenticator (another user's phone). */
    static void signInToMessaging(Account account) {
        if (Layer.getInstance().isAuthenticated()) {
            Layer.getInstance().deauthenticateFromLayer();
            idle();
        }
        use(account);
        LayerAuthenticator.authenticate(new SimpleAuthenticatorRequest());
        idle();
    }

    /** Signs out of messaging and drops the connection, as on a phone that was switched off. */
    static void signOutOfMessaging() {
        Layer.getInstance().deauthenticateFromLayer();
        Layer.getInstance().getClient().disconnect();
        idle();
    }

    /** Opens the app as its launcher does and follows it to the screen it starts. */
    static <A extends Activity> A launch(Class<A> expected) {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        opened.add(start);
        return follow(start.get(), expected);
    }

    static <A extends Activity> A follow(Activity from, Class<A> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("started " + next);
        }
        ActivityController<A> controller = Robolectric.buildActivity(expected, next).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Ends the test as the process would end: the screens it opened are closed, and the singletons
     * that live once per process (the policy, the conversation provider, the agenda manager and
     * the local broadcasts) are let go for the next start of the app.
     */
    static void endProcess() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = opened.get(i);
            // Screens of an earlier test that did not end this way belong to another application.
            if (controller.get().getApplication() == RuntimeEnvironment.getApplication()
                    && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
        bound.clear();
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(LayerPolicy.class, "sLayerPolicy", null);
        ReflectionHelpers.setStaticField(ConversationProvider.class, "sInstance", null);
        ReflectionHelpers.setStaticField(AgendaManager.class, "instance", null);
    }

    private static final List<Class<?>> bound = new ArrayList<Class<?>>();

    /** Makes the service, as Android would on the app's first bind, and answers binds with its binder. */
    static <S extends Service> S bindable(Class<S> type) {
        S service = Robolectric.buildService(type).create().get();
        bound.add(type);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), type), service.onBind(null));
        return service;
    }

    /**
     * Runs the services the app started, as Android would, until none is left; the intent
     * services handle their intent, the others get their start command.
     */
    @SuppressWarnings("unchecked")
    static void runStartedServices() {
        // Background threads start some of them, so a few quiet rounds end the wait.
        for (int quiet = 0; quiet < 3; ) {
            idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (intent == null) {
                quiet++;
                continue;
            }
            quiet = 0;
            try {
                Class<?> service = Class.forName(intent.getComponent().getClassName());
                if (bound.contains(service)) {
                    continue;
                }
                if (IntentService.class.isAssignableFrom(service)) {
                    Robolectric.buildIntentService((Class<IntentService>) service, intent).create().handleIntent();
                } else {
                    Robolectric.buildService((Class<Service>) service, intent).create().startCommand(0, 1);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A finger tap, or a press held for a second, on the view's middle, as the screen gets it. */
    static void touch(View view, boolean hold) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold ? 1000 : 50));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The views with this id under the root, in layout order. */
    static List<View> views(View root, int id) {
        List<View> found = new ArrayList<View>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(views(group.getChildAt(i), id));
            }
        }
        return found;
    }

    /** The texts of the text views with this id under the root, in layout order. */
    static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<String>();
        for (View view : views(root, id)) {
            if (view instanceof TextView) {
                found.add(((TextView) view).getText().toString());
            }
        }
        return found;
    }
}
