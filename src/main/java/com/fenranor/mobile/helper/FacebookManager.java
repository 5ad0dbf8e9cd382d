/*
 * Wraps Facebook SDK calls behind a lazily created singleton. init passes the application context
 * to sdkInitialize, and the other SDK calls here depend on that having run. sendInvite records the
 * invite through Jet8 and then shows an app invite dialog with the fixed link and preview image.
 * The remaining methods report app activation, sign-up and login events, and read an app link
 * target from an incoming intent.
 */
package com.fenranor.mobile.helper;

import bolts.AppLinks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.jet8.Jet8;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;

public class FacebookManager {
    private static final String APP_LINK_URL = "https://fb.me/YOUR_APP_LINK_ID";

    private static final String PREVIEW_IMAGE_URL = "http://chat.example/assets/images/metas/facebook_preview_new.jpg";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static FacebookManager instance;

    public static FacebookManager getInstance(){
        if(instance == null){
            instance = new FacebookManager();
        }
        return instance;
    }

    private FacebookManager() {
    }

    public void init(Context context){
        FacebookSdk.sdkInitialize(context.getApplicationContext());
    }

    /**
     * The invite is tracked before the canShow check, so it is recorded even when no dialog
     * appears.
     */
    public void sendInvite(Activity activity){
        Jet8.getInstance().trackInvite("facebook");
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(APP_LINK_URL)
                    .setPreviewImageUrl(PREVIEW_IMAGE_URL)
                    .build();
            AppInviteDialog.show(activity, content);
        }
    }

    /**
     * Activate and deactivate both read the app ID from the facebook_app_id_internal string
     * resource, so they report the same app.
     */
    public void activateAppLogging(Context context){
        AppEventsLogger.activateApp(context,
                context.getString(R.string.facebook_app_id_internal));
    }

    public void deactivateAppLogging(Context context){
        AppEventsLogger.deactivateApp(context,
                context.getString(R.string.facebook_app_id_internal));
    }

    /**
     * Each call builds a new logger; the event names are "onUserSignUp" here and "onUserLogin"
     * below.
     */
    public void logUserSignUp(Context context){
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("onUserSignUp");
    }

    public void logUserLogin(Context context){
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("onUserLogin");
    }

    /**
     * Returns the target URL carried by the intent as a string. When the intent has none, a
     * deferred fetch is started, but its handler discards the result, so the method still returns
     * null.
     */
    public String getTargetUrlFromInboundIntent(Activity activity, Intent intent) {
        Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(activity, intent);
        if (targetUrl != null) {
            Log.i("FacebookManager", "App Link Target URL: " + targetUrl.toString());
        } else {
            AppLinkData.fetchDeferredAppLinkData(activity, new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                    // Deferred app link data is ignored
                }
            });
        }
        return targetUrl != null ? targetUrl.toString() : null;
    }
}
