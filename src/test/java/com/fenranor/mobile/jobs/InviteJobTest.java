package com.fenranor.mobile.jobs;

import static com.fenranor.mobile.jobs.Jobs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenranor.mobile.R;
import com.fenranor.mobile.ui.activity.FenraNorHome;
import com.fenranor.mobile.ui.activity.InviteActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.fenranor.mobile.JobTestApplication.class,
        instrumentedPackages = "com.talbedor.sdk.device", shadows = Jobs.ShadowSessionRecord.class)
public class InviteJobTest {

    @After
    public void tearDown() {
        endProcess();
    }

    /** Home's invite menu, then the invite row at this position. */
    static InviteActivity inviteRow(FenraNorHome home, int row) {
        shadowOf(home).clickMenuItem(R.id.menu_invite_friends);
        InviteActivity invite = follow(home, InviteActivity.class);
        ListView rows = (ListView) ((ViewGroup) invite.findViewById(R.id.fragment_container_layout)).getChildAt(0);
        shadowOf(rows).performItemClick(row);
        idle();
        return invite;
    }

    @Test
    public void inviteByUserIdFindsTheUser() {
        signUp("+34612345679", "bob", "Bob");
        use(signUp("+34612345678", "alice", "Alice"));
        InviteActivity invite = inviteRow(launch(FenraNorHome.class), 0);

        Toolbar toolbar = (Toolbar) invite.findViewById(R.id.toolbar_home);
        SearchView field = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action__tb_search));
        field.setQuery("bob", true);
        idle();
        assertEquals("Bob", ((TextView) invite.findViewById(R.id.contact_full_name)).getText().toString());
    }

    @Test
    public void smsInviteGoesToTheContactsNumber() {
        use(signUp("+34612345678", "alice", "Alice"));
        ContactsJobTest.phoneWith("Dave", "699 99 99 99");
        FenraNorHome home = launch(FenraNorHome.class);
        runStartedServices();
        InviteActivity invite = inviteRow(home, 2);

        assertEquals(Collections.singletonList("Dave"), texts(invite.getWindow().getDecorView(), R.id.contactName));
        touch(views(invite.getWindow().getDecorView(), R.id.contactInvite).get(0), false);
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(Uri.parse("smsto:" + Uri.encode("+34699999999")), sms.getData());
        assertEquals(invite.getString(R.string.invite_friends_body), sms.getStringExtra("sms_body"));
    }

    @Test
    public void shareInviteGoesToThePickedApp() {
        use(signUp("+34612345678", "alice", "Alice"));
        FenraNorHome home = launch(FenraNorHome.class);
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter sends = new IntentFilter(Intent.ACTION_SEND);
        sends.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            sends.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(mail, sends);
        InviteActivity invite = inviteRow(home, 3);

        ListView apps = ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        int picked = -1;
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            if (mail.getPackageName().equals(((ResolveInfo) apps.getAdapter().getItem(i)).activityInfo.packageName)) {
                picked = i;
            }
        }
        shadowOf(apps).performItemClick(picked);
        Intent shared = shadowOf(invite).getNextStartedActivity();
        assertEquals(mail, shared.getComponent());
        assertEquals(invite.getString(R.string.fenranor_share_text), shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void smsInviteAsksWhichNumberWhenThereAreSeveral() {
        use(signUp("+34612345678", "alice", "Alice"));
        ContactsJobTest.phoneWith("Dave", "699 99 99 99");
        PhoneBook.addPhone(1, "699 99 99 98");
        FenraNorHome home = launch(FenraNorHome.class);
        runStartedServices();
        InviteActivity invite = inviteRow(home, 2);

        touch(views(invite.getWindow().getDecorView(), R.id.contactInvite).get(0), false);
        assertNull(shadowOf(invite).getNextStartedActivity());
        ListView numbers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, numbers.getAdapter().getCount());
        int picked = numbers.getAdapter().getItem(0).toString().equals("+34699999998") ? 0 : 1;
        shadowOf(numbers).performItemClick(picked);
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Uri.parse("smsto:" + Uri.encode("+34699999998")), sms.getData());
    }
}
