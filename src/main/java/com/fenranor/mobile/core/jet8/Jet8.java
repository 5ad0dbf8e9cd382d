package com.fenranor.mobile.core.jet8;

import android.content.Context;
import android.content.Intent;

import com.fenranor.mobile.core.bean.ChatMessage;
import com.fenranor.mobile.core.bean.Collection;
import com.fenranor.mobile.core.bean.Sticker;
import com.fenranor.mobile.core.bean.User;
import com.talbedor.sdk.device.e_2;
import com.talbedor.sdk.device.g;
import com.talbedor.sdk.device.h;
import com.talbedor.sdk.device.i;
import com.talbedor.sdk.ui.widget.share.a_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thin wrapper for tracking & share events in Jet8 analytics
 */

public class Jet8 {
    private static Jet8 instance;
    private Context context;
    private e_2 j8Client;

    public static void init(Context context) {
        // Only the first call builds the instance, and later calls with their contexts are
        // ignored. getInstance returns null until then.
        if (Jet8.instance == null) {
            Jet8.instance = new Jet8(context);
        }
    }

    public static Jet8 getInstance() {
        return Jet8.instance;
    }

    private Jet8(Context context) {
        this.context = context;
        this.configureJet8();
    }

    private void configureJet8() {
        i.a(1);

        //SDK configuration: enabled, 30 s timeout, "prod" endpoint
        g configManager = new g();
        configManager.a(true);
        configManager.a(30000L);
        configManager.a("prod");

        j8Client = e_2.a(context, "YOUR_JET8_APP_ID", "YOUR_JET8_SECRET_KEY", configManager);
    }

    public void setUserInformation( User user ){
        // user must be non-null because its id is read directly.
        e_2.a(user.getId());
    }

    public String getSessionId(){
        return e_2.c();
    }

    public void trackScreen( @Screens.Name String screenName ){
        h deviceInfo = new h("view_screen");

        //put screen name with "conversations_screen" format, all screen names are on Screens class
        deviceInfo.a("viewed_screen", screenName);
        e_2.a(deviceInfo);
    }

    /**
     * Messages whose type has no case below are dropped without sending anything.
     */
    public void trackPublishMessage( ChatMessage message ){

        String contentType;

        h deviceInfo = new h("publish");

        switch (message.type){
            case text:
                contentType = "text";
                break;
            case sticker:
                contentType = "sticker";
                // {"jet8StickerID":158,"stickerLocalPath":"/storage/emulated/0/talk/stickers/pack 22/sticker_01.png","stickerThumbnailPath":"/storage/emulated/0/talk/stickers/pack 22/sticker_01.png","fileName":"sticker_01.png","fileSize":"66353","width":"512","height":"512","isFake":"false"}
                try {
                    // If the content is not valid JSON, lacks jet8StickerID or holds a non-integer
                    // there, the event is still sent, only without asset_id and asset_type.
                    JSONObject jsonObject = new JSONObject(message.content);
                    if( jsonObject.has("jet8StickerID") ) {
                        deviceInfo.a("asset_id", String.valueOf(jsonObject.getInt("jet8StickerID")));
                        deviceInfo.a("asset_type", "sticker");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case picture:
                contentType = "photo";
                break;
            case location:
                contentType = "location";
                break;
            case video:
                contentType = "video";
                break;
            case audio:
                contentType = "audio";
                break;
            default:
                //no valid kind of message
                return;
        }

        //post
        deviceInfo.a("parent_id",String.valueOf(message.conversationId));
        deviceInfo.a("parent_type", "im_conversation");

        deviceInfo.a("post_id",message.messageId);
        deviceInfo.a("post_type", "im_message");
        deviceInfo.a("content_type",contentType);

        e_2.a(deviceInfo);
    }

    public void trackConversationCreation( @Conversations.Type String kind, String id ){
        h deviceInfo = new h("publish");

        deviceInfo.a("post_type", "im_conversation");
        deviceInfo.a("post_id", id);
        deviceInfo.a("content_type", kind);

        e_2.a(deviceInfo);
    }

    /**
     * Same type mapping and properties as trackPublishMessage, sent as a view_post event.
     */
    public void trackPost( ChatMessage message ){
        String contentType;

        h deviceInfo = new h("view_post");

        switch (message.type){
            case text:
                contentType = "text";
                break;
            case sticker:
                contentType = "sticker";
                // {"jet8StickerID":158,"stickerLocalPath":"/storage/emulated/0/talk/stickers/pack 22/sticker_01.png","stickerThumbnailPath":"/storage/emulated/0/talk/stickers/pack 22/sticker_01.png","fileName":"sticker_01.png","fileSize":"66353","width":"512","height":"512","isFake":"false"}
                try {
                    JSONObject jsonObject = new JSONObject(message.content);
                    if( jsonObject.has("jet8StickerID") ) {
                        deviceInfo.a("asset_id", String.valueOf(jsonObject.getInt("jet8StickerID")));
                        deviceInfo.a("asset_type", "sticker");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case picture:
                contentType = "photo";
                break;
            case location:
                contentType = "location";
                break;
            case audio:
                contentType = "audio";
                break;
            case video:
                contentType = "video";
                break;
            default:
                //no valid kind of message
                return;
        }

        //post
        deviceInfo.a("parent_id",String.valueOf(message.conversationId));
        deviceInfo.a("parent_type", "im_conversation");

        deviceInfo.a("post_id",message.messageId);
        deviceInfo.a("post_type", "im_message");
        deviceInfo.a("content_type",contentType);

        e_2.a(deviceInfo);

    }

    public void trackSticker( Sticker sticker ){
        h deviceInfo = new h("view_asset");
        deviceInfo.a("asset_type", "sticker");

        // An appAssetId of 0 sends sticker.id as app_asset_id. Any other value sends sticker.id as
        // asset_id. appAssetId itself is never sent.
        if( sticker.appAssetId == 0 ){
            deviceInfo.a("app_asset_id", String.valueOf(sticker.id));
        }else{
            deviceInfo.a("asset_id", String.valueOf(sticker.id));
        }

        e_2.a(deviceInfo);
    }

    public void trackCollection( Collection sticker ){
        h deviceInfo = new h("view_asset");
        deviceInfo.a("asset_type", "collection");

        // Same rule as trackSticker: appAssetId picks the key, and the value is always id.
        if( sticker.appAssetId == 0 ){
            deviceInfo.a("app_asset_id", String.valueOf(sticker.id));
        }else{
            deviceInfo.a("asset_id", String.valueOf(sticker.id));
        }

        e_2.a(deviceInfo);
    }

    public void trackInvite( @Invites.Type String kind ){
        h deviceInfo = new h("invite");
        deviceInfo.a("social_network", kind);
        e_2.a(deviceInfo);
    }

    public void trackShare( ChatMessage message, @Shares.Type String sharedTo ){
        String contentType;

        h deviceInfo = new h("share");

        switch (message.type){
            case text:
                contentType = "text";
                break;
            case sticker:
                contentType = "sticker";
                // {"jet8StickerID":158,"stickerLocalPath":"/storage/emulated/0/talk/stickers/pack 22/sticker_01.png","stickerThumbnailPath":"/storage/emulated/0/talk/stickers/pack 22/sticker_01.png","fileName":"sticker_01.png","fileSize":"66353","width":"512","height":"512","isFake":"false"}
                try {
                    JSONObject jsonObject = new JSONObject(message.content);
                    if( jsonObject.has("jet8StickerID") ) {
                        deviceInfo.a("asset_id", String.valueOf(jsonObject.getInt("jet8StickerID")));
                        deviceInfo.a("asset_type", "sticker");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case picture:
                contentType = "photo";
                break;
            case location:
                contentType = "location";
                break;
            case audio:
                contentType = "audio";
                break;
            case video:
                contentType = "video";
                break;
            default:
                //no valid kind of message
                return;
        }

        //parent
        deviceInfo.a("parent_type", "im_conversation");
        deviceInfo.a("parent_id",message.conversationId);

        //post
        deviceInfo.a("post_id",message.messageId);
        // Here post_type holds the content kind ("text", "photo", ...) and no content_type is set.
        deviceInfo.a("post_type",contentType);


        //social network
        deviceInfo.a("social_network", sharedTo);
        e_2.a(deviceInfo);

        
    }

    public void showInviteDialog(Context context, Intent intent, CharSequence message) {
        a_2.a( context, intent, message);
    }

    /**
     * Builds the same properties as trackShare except social_network, and passes them to a_2.a
     * instead of e_2.a.
     */
    public void showShareDialog(Context context, ChatMessage message, Intent intent, CharSequence text) {
        String contentType;

        h deviceInfo = new h("share");

        switch (message.type){
            case text:
                contentType = "text";
                break;
            case sticker:
                contentType = "sticker";
                // {"jet8StickerID":158,"stickerLocalPath":"/storage/emulated/0/talk/stickers/pack 22/sticker_01.png","stickerThumbnailPath":"/storage/emulated/0/talk/stickers/pack 22/sticker_01.png","fileName":"sticker_01.png","fileSize":"66353","width":"512","height":"512","isFake":"false"}
                try {
                    JSONObject jsonObject = new JSONObject(message.content);
                    if( jsonObject.has("jet8StickerID") ) {
                        deviceInfo.a("asset_id", String.valueOf(jsonObject.getInt("jet8StickerID")));
                        deviceInfo.a("asset_type", "sticker");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case picture:
                contentType = "photo";
                break;
            case location:
                contentType = "location";
                break;
            case audio:
                contentType = "audio";
                break;
            case video:
                contentType = "video";
                break;
            default:
                //no valid kind of message
                return;
        }

        //parent
        deviceInfo.a("parent_type", "im_conversation");
        deviceInfo.a("parent_id",message.conversationId);

        //post
        deviceInfo.a("post_id",message.messageId);
        deviceInfo.a("post_type",contentType);

        a_2.a( context, intent, text, deviceInfo);
    }


}
