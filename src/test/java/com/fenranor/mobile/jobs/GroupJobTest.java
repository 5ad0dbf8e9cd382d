package com.fenranor.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.fenranor.mobile.JobTestApplication;
import com.fenranor.mobile.core.bean.User;
import com.fenranor.mobile.core.client.Client;
import com.fenranor.mobile.core.client.ClientError;
import com.fenranor.mobile.core.client.GetCredentialsViaAccountKitClient;
import com.fenranor.mobile.core.client.UpdateProfileClient;
import com.fenranor.mobile.core.client.response.RedeemCodeResponse;
import com.fenranor.mobile.core.contact.AgendaManager;
import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.identity.Credentials;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.ui.activity.FenraNorHome;
import com.fenranor.mobile.ui.activity.StartActivity;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.service.UpdateConversationContactsService;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.ui.activity.CreateGroupActivity;
import com.fenranor.mobile.ui.activity.ChatActivity;
import com.fenranor.mobile.ui.activity.GroupProfileActivity;

import java.time.Duration;

import android.database.Cursor;
import android.widget.TextView;

import com.fenranor.mobile.core.database.DatabaseHelper;
import com.fenranor.mobile.core.database.content.FenraNorContentProvider;
import com.fenranor.mobile.core.layer.policy.LayerPolicy;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = JobTestApplication.class,
        instrumentedPackages = "com.talbedor.sdk.device", shadows = Jobs.ShadowSessionRecord.class)
public class GroupJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The app's start runs once a test; its policy store refuses a second start in one process. */
    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(LayerPolicy.class, "sLayerPolicy", null);
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "sInstance", null);
        ReflectionHelpers.setStaticField(FenraNorContentProvider.class, "db", null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T> Object run(Client<T> client) {
        final Object[] heard = {null};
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
        idle();
        return heard[0];
    }

    /** Signs a user up through the app's clients and keeps the credentials, as sign-up does. */
    private User signUp(String phone, String userName, String fullName) {
        RedeemCodeResponse response = (RedeemCodeResponse) run(
                new GetCredentialsViaAccountKitClient(app, "phone:" + phone));
        Credentials.saveCredentials(app, response.user.id, response.password);
        UserProfile.getInstance().saveProfile(response.user);
        return (User) run(new UpdateProfileClient(app, userName, "Hi", fullName, null, null));
    }

    private Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                (Class<? extends Activity>) classOf(next), next).setup();
        idle();
        return controller.get();
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user's friends: made on the server, then matched from the phone book as the app's sync does. */
    private void syncContacts(String... phones) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("es");
        for (String phone : phones) {
            ContentValues values = new ContentValues();
            values.put("phone", phone);
            values.put("contactId", 1);
            app.getContentResolver().insert(DataContract.getContentUri("contactPhones"), values);
        }
        AgendaManager.getInstance().synchronizeContacts(app);
        Intent sync = startedService(UpdateConversationContactsService.class);
        Robolectric.buildIntentService(UpdateConversationContactsService.class, sync).handleIntent();
        idle();
    }

    /** Lets the app's background work and delayed posts run until the activity starts another. */
    private static Intent nextStartedActivity(Activity activity) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            SystemClock.sleep(20);
        }
        throw new AssertionError("nothing started from " + activity);
    }

    /** Waits for the app to start a service of that class and hands back its intent. */
    private Intent startedService(Class<?> service) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (intent.getComponent().getClassName().equals(service.getName())) {
                    return intent;
                }
            }
            SystemClock.sleep(20);
        }
        throw new AssertionError(service + " was not started");
    }

    private static void clickMenuAction(Activity activity, int itemId) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbar.getMenu().findItem(itemId).getActionView().performClick();
        idle();
    }

    private static void tap(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        tap(list, list.getChildAt(position));
    }

    private static void tap(View view, View child) {
        long t = SystemClock.uptimeMillis();
        float x = child.getLeft() + 2, y = child.getTop() + 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The app's start takes a signed-up user to Home, which connects messaging and signs in. */
    private FenraNorHome openHome() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        FenraNorHome home = (FenraNorHome) follow(start);
        long end = System.currentTimeMillis() + 10000;
        while (!Layer.getInstance().getClient().isAuthenticated() && System.currentTimeMillis() < end) {
            idle();
            SystemClock.sleep(20);
        }
        idle();
        return home;
    }

    /** Runs the wizard as the user does: name, no avatar, then the picked contacts. */
    private CreateGroupActivity createGroupWith(int picked) {
        signUp("+34611000001", "bob", "Bob");
        signUp("+34611000002", "carol", "Carol");
        signUp("+34612345678", "alice", "Alice");
        syncContacts("611 00 00 01", "611 00 00 02");
        FenraNorHome home = openHome();
        shadowOf(home).clickMenuItem(R.id.menu_create_new_group);
        CreateGroupActivity activity = (CreateGroupActivity) follow(home);
        ((EditText) activity.findViewById(R.id.edit_group_name)).setText("Trip");
        clickMenuAction(activity, R.id.menu_next);
        clickMenuAction(activity, R.id.menu_next);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.picker_participant_list);
        assertEquals(2, list.getAdapter().getItemCount());
        for (int i = 0; i < picked; i++) {
            tap(list, i);
        }
        clickMenuAction(activity, R.id.menu_item_done);
        return activity;
    }

    @Test
    public void createGroupOpensItsChatAndProfileListsTheMembers() {
        CreateGroupActivity activity = createGroupWith(2);
        Intent chat = nextStartedActivity(activity);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());

        Cursor row = app.getContentResolver().query(DataContract.getContentUri("groupConversation"),
                null, null, null, null);
        assertEquals(1, row.getCount());
        row.close();

        // The chat's title opens the group profile.
        ChatActivity chatActivity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        idle();
        chatActivity.findViewById(R.id.title_layout).performClick();
        idle();
        Intent profileIntent = shadowOf(chatActivity).getNextStartedActivity();
        GroupProfileActivity profile = Robolectric.buildActivity(GroupProfileActivity.class, profileIntent).setup().get();
        idle();
        RecyclerView members = (RecyclerView) profile.findViewById(R.id.lvGroupProfile);
        assertEquals(3, members.getAdapter().getItemCount());
        assertEquals("Trip", ((TextView) profile.findViewById(R.id.tvGroupTitle)).getText().toString());
    }

    @Test
    public void aGroupBelowThreeMembersIsRefused() {
        CreateGroupActivity activity = createGroupWith(1);
        idle();
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        Cursor row = app.getContentResolver().query(DataContract.getContentUri("groupConversation"),
                null, null, null, null);
        assertEquals(0, row.getCount());
        row.close();
    }
}
