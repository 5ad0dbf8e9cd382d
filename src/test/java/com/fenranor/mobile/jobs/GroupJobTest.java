package com.fenranor.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenranor.mobile.JobTestApplication;
import com.fenranor.mobile.R;
import com.fenranor.mobile.core.bean.User;
import com.fenranor.mobile.core.contact.AgendaManager;
import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.identity.Credentials;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.core.layer.query.LayerConversationQueryManager;
import com.fenranor.mobile.core.layer.authentication.LayerAuthenticator;
import com.fenranor.mobile.core.layer.authentication.SimpleAuthenticatorRequest;
import com.fenranor.mobile.core.service.UpdateConversationContactsService;
import com.fenranor.mobile.ui.activity.ChatActivity;
import com.fenranor.mobile.ui.activity.CreateGroupActivity;
import com.fenranor.mobile.ui.activity.FenraNorHome;
import com.fenranor.mobile.ui.activity.GroupProfileActivity;
import com.fenranor.mobile.ui.activity.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = JobTestApplication.class,
        instrumentedPackages = "com.talbedor.sdk.device", shadows = Jobs.ShadowSessionRecord.class)
public class GroupJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void playsSounds() {
        // The device's media player knows the app's sounds (sending a message plays one).
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(500, 0);
            }
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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

    private Credentials bob;
    private User bobProfile;
    private FenraNorHome home;

    /** The names Home's conversation and group lists show once the app's background work is done. */
    private List<String> homeNames() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            SystemClock.sleep(20);
        }
        List<String> names = new ArrayList<String>();
        for (View name : Jobs.views(home.findViewById(R.id.viewPager), R.id.contactName)) {
            if (name.isShown()) {
                names.add(((TextView) name).getText().toString());
            }
        }
        return names;
    }

    /** Runs the wizard as the user does: name, no avatar, then the picked contacts. */
    private CreateGroupActivity createGroupWith(int picked) {
        return createGroupWith(2, picked);
    }

    /** The same with that many friends, the first two Bob and Carol. */
    private CreateGroupActivity createGroupWith(int friends, int picked) {
        CreateGroupActivity activity = pickParticipants(friends, picked);
        clickMenuAction(activity, R.id.menu_item_done);
        return activity;
    }

    /** The wizard up to its last step, with the contacts picked but not yet confirmed. */
    private CreateGroupActivity pickParticipants(int friends, int picked) {
        String[] phones = new String[friends];
        for (int i = 0; i < friends; i++) {
            phones[i] = "61100000" + i;
            Jobs.signUp("+34" + phones[i], "friend" + i, i == 0 ? "Bob" : i == 1 ? "Carol" : "Friend " + i);
            if (i == 0) {
                bob = Credentials.loadCredentials(app);
                bobProfile = UserProfile.getInstance().getProfile();
            }
        }
        Jobs.signUp("+34612345678", "alice", "Alice");
        syncContacts(phones);
        home = openHome();
        shadowOf(home).clickMenuItem(R.id.menu_create_new_group);
        CreateGroupActivity activity = (CreateGroupActivity) follow(home);
        ((EditText) activity.findViewById(R.id.edit_group_name)).setText("Trip");
        clickMenuAction(activity, R.id.menu_next);
        clickMenuAction(activity, R.id.menu_next);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.picker_participant_list);
        assertEquals(friends, list.getAdapter().getItemCount());
        for (int i = 0; i < picked; i++) {
            tap(list, i);
        }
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

        // A new avatar, picked in the gallery, goes to /group and into the group's row.
        profile.findViewById(R.id.ivGroupImage).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        long end = System.currentTimeMillis() + 10000;
        while (!groupAvatar().contains("/files/groups/") && System.currentTimeMillis() < end) {
            idle();
            SystemClock.sleep(20);
        }
        assertTrue(groupAvatar(), groupAvatar().startsWith(JobTestApplication.server.getUrl() + "/files/groups/"));
        // The change then goes to the conversation, announced a second later.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            SystemClock.sleep(20);
        }

        // Tapping the group's name renames it for every member.
        profile.findViewById(R.id.tvGroupTitle).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(rename.getWindow().getDecorView()).setText("Road trip");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Road trip", ((TextView) profile.findViewById(R.id.tvGroupTitle)).getText().toString());
        assertEquals("Road trip", LayerConversationQueryManager.getConversationByID(
                chat.getStringExtra(ChatActivity.EXTRA_CONVERSATION_ID)).getMetadata().get("title").toString());
        // The chat is told who renamed it.
        assertEquals("alice changed the group name to Road trip", new String(LayerConversationQueryManager
                .getConversationByID(chat.getStringExtra(ChatActivity.EXTRA_CONVERSATION_ID))
                .getLastMessage().getMessageParts().get(0).getData()));
        // Home's group list follows the rename.
        assertTrue(homeNames().contains("Road trip"));
        assertFalse(homeNames().contains("Trip"));
    }

    /** Without a network the group is refused and its conversation goes; the retry makes one. */
    @Test
    public void aGroupRefusedForWantOfNetworkLeavesNoConversationBehind() {
        CreateGroupActivity activity = pickParticipants(2, 2);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        ShadowConnectivityManager connectivity = shadowOf(manager);
        connectivity.setActiveNetworkInfo(null);
        clickMenuAction(activity, R.id.menu_item_done);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, LayerConversationQueryManager.getConversations().size());

        ShadowDialog.getLatestDialog().dismiss();
        connectivity.setActiveNetworkInfo(network);
        clickMenuAction(activity, R.id.menu_item_done);
        nextStartedActivity(activity);
        assertEquals(1, LayerConversationQueryManager.getConversations().size());
    }

    /** When the app server refuses the messaging sign-in, the wizard says so and opens no chat. */
    @Test
    public void aRefusedMessagingSignInIsReported() {
        CreateGroupActivity activity = pickParticipants(2, 2);
        Layer.getInstance().deauthenticateFromLayer();
        idle();
        Credentials.saveCredentials(app, Credentials.loadCredentials(app).user, "not the password");
        clickMenuAction(activity, R.id.menu_item_done);
        long end = System.currentTimeMillis() + 10000;
        while (!"Oops! Something went wrong".equals(ShadowToast.getTextOfLatestToast())
                && System.currentTimeMillis() < end) {
            idle();
            SystemClock.sleep(20);
        }
        assertEquals("Oops! Something went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    private static EditText findEditText(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String groupAvatar() {
        Cursor row = app.getContentResolver().query(DataContract.getContentUri("groupConversation"),
                null, null, null, null);
        row.moveToFirst();
        String avatar = row.getString(row.getColumnIndex("avatar"));
        row.close();
        return String.valueOf(avatar);
    }

    private static File photo() {
        try {
            File photo = File.createTempFile("photo", ".png");
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF3366CC);
            FileOutputStream out = new FileOutputStream(photo);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return photo;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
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

    /** Nine picked friends and the admin make the largest group; a tenth pick is refused. */
    @Test
    public void aTenthPickIsRefusedAndTenMembersAreCreated() {
        CreateGroupActivity activity = createGroupWith(10, 10);
        assertEquals(activity.getString(R.string.participant_picker_max_validation_notice),
                ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.members_x, 9),
                ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        nextStartedActivity(activity);
        Cursor row = app.getContentResolver().query(DataContract.getContentUri("groupConversation"),
                null, null, null, null);
        row.moveToFirst();
        assertEquals(10, row.getInt(row.getColumnIndex("participants_count")));
        row.close();
    }

    /**
     * Bob, a member, opens the group on his phone (this device's messaging store, signed in as
     * him) and leaves it; the admin has no leave action.
     */
    @Test
    public void aMemberLeavesTheGroup() {
        CreateGroupActivity activity = createGroupWith(2);
        Intent chat = nextStartedActivity(activity);
        String conversationId = chat.getStringExtra("conversationId");

        Layer.getInstance().deauthenticateFromLayer();
        idle();
        Credentials.saveCredentials(app, bob);
        UserProfile.getInstance().saveProfile(bobProfile);
        LayerAuthenticator.authenticate(new SimpleAuthenticatorRequest());
        long end = System.currentTimeMillis() + 10000;
        while (!Layer.getInstance().getClient().isAuthenticated() && System.currentTimeMillis() < end) {
            idle();
            SystemClock.sleep(20);
        }
        home = openHome();
        assertTrue(homeNames().contains("Trip"));

        ChatActivity chatActivity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        idle();
        chatActivity.findViewById(R.id.title_layout).performClick();
        idle();
        GroupProfileActivity profile = Robolectric.buildActivity(GroupProfileActivity.class,
                shadowOf(chatActivity).getNextStartedActivity()).setup().get();
        idle();
        Toolbar toolbar = (Toolbar) profile.findViewById(R.id.toolbar_home);
        assertFalse(toolbar.getMenu().findItem(R.id.menu_group_profile_add_member).isVisible());
        assertTrue(toolbar.getMenu().findItem(R.id.menu_group_profile_leave_group).isVisible());
        shadowOf(profile).clickMenuItem(R.id.menu_group_profile_leave_group);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        end = System.currentTimeMillis() + 10000;
        while (!profile.isFinishing() && System.currentTimeMillis() < end) {
            idle();
            SystemClock.sleep(20);
        }
        assertTrue(profile.isFinishing());
        // Bob's phone no longer holds the group, nor its row.
        assertEquals(null, Layer.getInstance().getClient().getConversation(Uri.parse(conversationId)));
        assertFalse(homeNames().contains("Trip"));
        Cursor row = app.getContentResolver().query(DataContract.getContentUri("groupConversation"),
                null, null, null, null);
        assertEquals(0, row.getCount());
        row.close();
    }
}
