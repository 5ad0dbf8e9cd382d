package com.fenranor.mobile;

import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import com.android.providers.media.MediaProvider;

import com.fenranor.mobile.conversation.ConversationProvider;
import com.fenranor.mobile.core.contact.AgendaManager;
import com.fenranor.mobile.core.database.DatabaseHelper;
import com.fenranor.mobile.core.database.content.FenraNorContentProvider;
import com.fenranor.mobile.core.identity.StickerCollectionManager;
import com.fenranor.mobile.core.jet8.Jet8;
import com.fenranor.mobile.core.layer.policy.LayerPolicy;
import com.fenranor.mobile.utils.StickerCollectionServiceUtil;
import com.fenranor.server.AppServer;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

/**
 * The app's own start (FenraNorApplication.onCreate, in its order) for the job tests, against a fresh
 * server replacement on a free port, which the app reaches through the fenranor.api.url setting.
 *
 * The analytics SDK is the one part left unstarted: AnalyticsSessionManager's string table is empty in the
 * sources (README, "What cannot run"), so Jet8.init stops with an ArrayIndexOutOfBoundsException. A bare
 * Jet8, made without its constructor, is put in place first; Jet8.init then keeps it, and it answers no
 * session id, so that header is left out of the app's requests.
 */
public class JobTestApplication extends FenraNorApplication {

    public static AppServer server;

    @Override
    public void onCreate() {
        try {
            if (server != null) {
                server.stop();
            }
            File dir = Files.createTempDirectory("fenranor-server").toFile();
            server = AppServer.start(0, dir);
            System.setProperty("fenranor.api.url", server.getUrl());
            plantJet8();
            // Static fields outlive each test's application here (a process would end between
            // two starts): the app's singletons are made anew for each test's start.
            ReflectionHelpers.setStaticField(LayerPolicy.class, "sLayerPolicy", null);
            ReflectionHelpers.setStaticField(ConversationProvider.class, "sInstance", null);
            ReflectionHelpers.setStaticField(AgendaManager.class, "instance", null);
            ReflectionHelpers.setStaticField(DatabaseHelper.class, "sInstance", null);
            ReflectionHelpers.setStaticField(FenraNorContentProvider.class, "db", null);
            ReflectionHelpers.setStaticField(StickerCollectionManager.class, "instance", null);
            ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
            StickerCollectionServiceUtil.reset();
            // No Play services on this host: the ad-id service the Facebook SDK asks for does not bind
            // (Robolectric would otherwise connect it with a null binder).
            Shadows.shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
            // The device's media provider, which gives a camera's file:// output a content URI
            // (stubs/, README).
            Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    public static void plantJet8() throws Exception {
        ReflectionHelpers.setStaticField(Jet8.class, "instance", null);
        Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        Object jet8 = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, Jet8.class);
        ReflectionHelpers.setStaticField(Jet8.class, "instance", jet8);
    }
}
