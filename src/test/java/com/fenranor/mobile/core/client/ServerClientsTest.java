package com.fenranor.mobile.core.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.fenranor.mobile.BuildConfig;
import com.fenranor.mobile.JobTestApplication;
import com.fenranor.mobile.core.bean.Collection;
import com.fenranor.mobile.core.bean.Sticker;
import com.fenranor.mobile.core.bean.User;
import com.fenranor.mobile.core.client.response.AuthenticateResponse;
import com.fenranor.mobile.core.client.response.ConversationContactsResponse;
import com.fenranor.mobile.core.client.response.RedeemCodeResponse;
import com.fenranor.mobile.core.contact.model.ConversationContact;
import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.database.content.FenraNorContentProvider;
import com.fenranor.mobile.core.identity.Credentials;
import com.fenranor.mobile.core.identity.StickerCollectionManager;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.jet8.Jet8;
import com.fenranor.mobile.core.service.DownloadCollectionService;
import com.fenranor.mobile.core.service.PurchaseCollectionService;
import com.fenranor.mobile.core.util.FolderProvider;
import com.fenranor.server.AppServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import retrofit.RetrofitError;

/**
 * The app's server clients against the server replacement in stubs/, started on a free port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerClientsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AppServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0, folder.newFolder("server"));
        context = RuntimeEnvironment.getApplication();
        // Jet8 left unstarted, as in the job tests (README, "What cannot run").
        JobTestApplication.plantJet8();
        UserProfile.init(context);
        FenraNorApi.init(context, server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs a client as the app does and hands back what its listener heard. */
    private static <T> Object run(Client<T> client) {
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

    private static int status(Object heard) {
        return ((RetrofitError) ((ClientError) heard).exception).getResponse().getStatus();
    }

    /** Signs in with the sign-in stand-in's code and keeps the credentials, as the app does. */
    private User signIn(String phone) {
        RedeemCodeResponse response = (RedeemCodeResponse) run(
                new GetCredentialsViaAccountKitClient(context, "phone:" + phone));
        Credentials.saveCredentials(context, response.user.id, response.password);
        UserProfile.getInstance().saveProfile(response.user);
        return response.user;
    }

    private User createProfile(String phone, String userName, String fullName) {
        signIn(phone);
        return (User) run(new UpdateProfileClient(context, userName, "Hi", fullName, null, null));
    }

    @Test
    public void signUpGivesCredentialsWhoseTokenNamesTheUser() throws Exception {
        User user = signIn("+34612345678");
        assertEquals("+34612345678", user.phone);

        AuthenticateResponse response = (AuthenticateResponse) run(new AuthenticateClient(context, "n0nce"));
        String[] parts = response.token.split("\\.", -1);
        JSONObject claims = new JSONObject(new String(
                Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), "UTF-8"));
        assertEquals(user.id, claims.getString("sub"));
        assertEquals("n0nce", claims.getString("nce"));

        // The same phone signs in to the same account.
        assertEquals(user.id, signIn("+34612345678").id);
    }

    @Test
    public void aCodeNotFromSignInIsRefused() {
        Object heard = run(new GetCredentialsViaAccountKitClient(context, "123456"));
        assertTrue(heard instanceof ClientError);
        assertEquals(401, status(heard));
    }

    @Test
    public void profileUpdateIsSavedAndReadBack() throws Exception {
        signIn("+34612345678");
        File avatar = folder.newFile("avatar.png");
        Files.write(avatar.toPath(), new byte[]{1, 2, 3, 4});

        User saved = (User) run(new UpdateProfileClient(context, "alice", "Hi", "Alice", avatar, "Madrid"));
        assertEquals("alice", saved.userName);
        assertEquals("Madrid", UserProfile.getInstance().getProfile().location);

        Credentials credentials = Credentials.loadCredentials(context);
        User me = FenraNorApi.getInstance().getUserMe(credentials.user, credentials.password);
        assertEquals("Alice", me.fullName);
        assertEquals("Hi", me.status);
        InputStream in = new URL(me.avatar).openStream();
        byte[] served = new byte[8];
        assertEquals(4, in.read(served));
        in.close();
        assertEquals(3, served[2]);
    }

    @Test
    public void refusedProfileCarriesTheServerMessage() {
        createProfile("+34612345678", "alice", "Alice");
        signIn("+14155550123");

        UpdateProfileClient taken = new UpdateProfileClient(context, "Alice", "Hi", "Bob", null, null);
        assertTrue(run(taken) instanceof ClientError);
        assertEquals("The username has already been taken.", taken.getErrorMessage());
        assertTrue(Credentials.hasErrorRegistration(context));

        UpdateProfileClient nameless = new UpdateProfileClient(context, "bob", "Hi", null, null, null);
        assertTrue(run(nameless) instanceof ClientError);
        assertEquals("The name field is required.", nameless.getErrorMessage());
    }

    @Test
    public void agendaPhonesMatchRegisteredUsers() {
        User alice = createProfile("+34612345678", "alice", "Alice");
        signIn("+34699000111");
        createProfile("+14155550123", "bob", "Bob");

        DataContract.init(BuildConfig.AUTHORITY);
        Robolectric.setupContentProvider(FenraNorContentProvider.class, BuildConfig.AUTHORITY);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("es");
        // Alice in national form, a user without a profile yet, and a number nobody has.
        for (String phone : new String[]{"612 34 56 78", "+34 699 000 111", "+44 7700 900123"}) {
            ContentValues values = new ContentValues();
            values.put("phone", phone);
            values.put("contactId", 1);
            context.getContentResolver().insert(DataContract.getContentUri("contactPhones"), values);
        }

        ConversationContactsResponse response = (ConversationContactsResponse) run(
                new GetConversationContactsClient(context));
        assertEquals(1, response.contacts.size());
        ConversationContact contact = response.contacts.get(0);
        assertEquals(alice.id, contact.userId);
        assertEquals("alice", contact.userName);
    }

    @Test
    public void aPaidCollectionStaysUnpurchased() {
        signIn("+34612345678");
        Credentials credentials = Credentials.loadCredentials(context);
        List<Collection> collections = FenraNorApi.getInstance()
                .getCollections(credentials.user, credentials.password).collections;
        // The server's last collection is the paid one.
        int free = collections.get(0).id;
        int paid = collections.get(collections.size() - 1).id;

        Robolectric.buildIntentService(PurchaseCollectionService.class,
                PurchaseCollectionService.getServiceIntent(context, free)).handleIntent();
        Robolectric.buildIntentService(PurchaseCollectionService.class,
                PurchaseCollectionService.getServiceIntent(context, paid)).handleIntent();

        collections = FenraNorApi.getInstance()
                .getCollections(credentials.user, credentials.password).collections;
        assertTrue(collections.get(0).purchased);
        assertFalse(collections.get(collections.size() - 1).purchased);
        assertNotNull(collections.get(0).details.zip);
    }

    @Test
    public void aDownloadedCollectionUnpacksItsStickers() {
        signIn("+34612345678");
        DataContract.init(BuildConfig.AUTHORITY);
        Robolectric.setupContentProvider(FenraNorContentProvider.class, BuildConfig.AUTHORITY);
        // The app's screens make the manager, for this application, before any download starts.
        ReflectionHelpers.setStaticField(StickerCollectionManager.class, "instance", null);
        StickerCollectionManager manager = StickerCollectionManager.getInstance(context);
        Credentials credentials = Credentials.loadCredentials(context);
        Collection collection = FenraNorApi.getInstance()
                .getCollections(credentials.user, credentials.password).collections.get(0);

        Intent intent = new Intent(context, DownloadCollectionService.class);
        intent.putExtra(DownloadCollectionService.COLLECTION_ID, (long) collection.id);
        intent.putExtra(DownloadCollectionService.URL, collection.details.zip);
        Robolectric.buildIntentService(DownloadCollectionService.class, intent).handleIntent();

        File stickers = FolderProvider.getStickersFolder(context, (long) collection.id);
        for (Sticker sticker : collection.stickers) {
            String image = sticker.details.image;
            assertTrue(image, new File(stickers, image.substring(image.lastIndexOf('/') + 1)).isFile());
        }
        assertTrue(manager.getDownloadedCollectionIds().contains(collection.id));
    }

    @Test
    public void aDeletedAccountNoLongerAuthenticates() {
        signIn("+34612345678");
        assertEquals(null, run(new DeleteAccountClient(context)));

        Object heard = run(new AuthenticateClient(context, "n0nce"));
        assertTrue(heard instanceof ClientError);
        assertEquals(401, status(heard));
    }
}
