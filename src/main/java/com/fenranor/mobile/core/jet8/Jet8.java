/*
 * Reports app activity to an analytics SDK. init builds one instance, which configures and
 * initializes SdkController, and each track method fills a DeviceInfo event with string properties
 * and submits it. The message-based methods share one mapping from ChatMessage type to a content
 * kind, pull a sticker's id out of its JSON content, and send nothing for types they don't map.
 * showShareDialog builds the share properties but hands them to ShareChooser instead of submitting
 * them. getInstance returns null until init has run.
 */
package com.fenranor.mobile.core.jet8;

import android.content.Context;
import android.content.Intent;

import com.fenranor.mobile.core.bean.ChatMessage;
import com.fenranor.mobile.core.bean.Collection;
import com.fenranor.mobile.core.bean.Sticker;
import com.fenranor.mobile.core.bean.User;
import com.talbedor.sdk.device.SdkController;
import com.talbedor.sdk.device.ConfigManager;
import com.talbedor.sdk.device.DeviceInfo;
import com.talbedor.sdk.device.Logger;
import com.talbedor.sdk.ui.widget.share.ShareChooser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thin wrapper for tracking & share events in Jet8 analytics
 */

public class Jet8 {
    private static Jet8 instance;
    private Context context;
    private SdkController j8Client;

    public static void init(Context context) {
        // Only the first call creates the instance, and the contexts passed on later calls are
        // ignored; the context is kept as given, not converted to the application context.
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
        Logger.setLogLevel(1);

        //SDK configuration: enabled, 30 s timeout, "prod" endpoint
        ConfigManager configManager = new ConfigManager();
        configManager.setEnabled(true);
        configManager.setTimeoutMillis(30000L);
        configManager.selectEndpoint("prod");

        // Runs once, from the constructor, so every tracking call below depends on init having
        // happened first.
        j8Client = SdkController.initialize(context, "YOUR_JET8_APP_ID", "YOUR_JET8_SECRET_KEY", configManager);
    }

    public void setUserInformation( User user ){
        // Only the user's id is passed on as the identity for later events.
        SdkController.setUserIdentity(user.getId());
    }

    public String getSessionId(){
        return SdkController.getDeviceId();
    }

    public void trackScreen( @Screens.Name String screenName ){
        // "view_screen" event with one property, viewed_screen, holding one of the Screens
        // constants.
        DeviceInfo deviceInfo = new DeviceInfo("view_screen");

        //put screen name with "conversations_screen" format, all screen names are on Screens class
        deviceInfo.put("viewed_screen", screenName);
        SdkController.submitEvent(deviceInfo);
    }

    /**
     * Builds a "publish" event for a sent message. Types text, sticker, picture, location, video
     * and audio map to text, sticker, photo, location, video and audio; any other type returns
     * with no event.
     */
    public void trackPublishMessage( ChatMessage message ){

        String contentType;

        DeviceInfo deviceInfo = new DeviceInfo("publish");

        switch (message.type){
            case text:
                contentType = "text";
                break;
            case sticker:
                contentType = "sticker";
                // {"jet8StickerID":158,"stickerLocalPath":"/storage/emulated/0/talk/stickers/pack 22/sticker_01.png","stickerThumbnailPath":"/storage/emulated/0/talk/stickers/pack 22/sticker_01.png","fileName":"sticker_01.png","fileSize":"66353","width":"512","height":"512","isFake":"false"}
                try {
                    // Sticker content is parsed as JSON; {"jet8StickerID":158,...} gives asset_id
                    // "158" and asset_type "sticker". Bad JSON or a missing key only leaves the
                    // asset fields out, and the event is still submitted.
                    JSONObject jsonObject = new JSONObject(message.content);
                    if( jsonObject.has("jet8StickerID") ) {
                        deviceInfo.put("asset_id", String.valueOf(jsonObject.getInt("jet8StickerID")));
                        deviceInfo.put("asset_type", "sticker");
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
        deviceInfo.put("parent_id",String.valueOf(message.conversationId));
        // Ties the message to its conversation as parent and to itself as an im_message post, with
        // content_type carrying the mapped kind.
        deviceInfo.put("parent_type", "im_conversation");

        deviceInfo.put("post_id",message.messageId);
        deviceInfo.put("post_type", "im_message");
        deviceInfo.put("content_type",contentType);

        SdkController.submitEvent(deviceInfo);
    }

    /**
     * "publish" event for a new conversation: the conversation id goes out as post_id and the
     * private or group kind as content_type.
     */
    public void trackConversationCreation( @Conversations.Type String kind, String id ){
        DeviceInfo deviceInfo = new DeviceInfo("publish");

        deviceInfo.put("post_type", "im_conversation");
        deviceInfo.put("post_id", id);
        deviceInfo.put("content_type", kind);

        SdkController.submitEvent(deviceInfo);
    }

    /**
     * Same type mapping, sticker lookup and properties as trackPublishMessage, under the
     * "view_post" event name.
     */
    public void trackPost( ChatMessage message ){
        String contentType;

        DeviceInfo deviceInfo = new DeviceInfo("view_post");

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
                        deviceInfo.put("asset_id", String.valueOf(jsonObject.getInt("jet8StickerID")));
                        deviceInfo.put("asset_type", "sticker");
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
        deviceInfo.put("parent_id",String.valueOf(message.conversationId));
        deviceInfo.put("parent_type", "im_conversation");

        deviceInfo.put("post_id",message.messageId);
        deviceInfo.put("post_type", "im_message");
        deviceInfo.put("content_type",contentType);

        SdkController.submitEvent(deviceInfo);

    }

    /**
     * "view_asset" event for a sticker. When appAssetId is 0 the sticker's id goes out as
     * app_asset_id, otherwise the same id goes out as asset_id; appAssetId 0 with id 42 sends
     * app_asset_id "42". The appAssetId value itself is never sent.
     */
    public void trackSticker( Sticker sticker ){
        DeviceInfo deviceInfo = new DeviceInfo("view_asset");
        deviceInfo.put("asset_type", "sticker");

        if( sticker.appAssetId == 0 ){
            deviceInfo.put("app_asset_id", String.valueOf(sticker.id));
        }else{
            deviceInfo.put("asset_id", String.valueOf(sticker.id));
        }

        SdkController.submitEvent(deviceInfo);
    }

    /**
     * Same branching as trackSticker on a Collection, with asset_type "collection".
     */
    public void trackCollection( Collection sticker ){
        DeviceInfo deviceInfo = new DeviceInfo("view_asset");
        deviceInfo.put("asset_type", "collection");

        if( sticker.appAssetId == 0 ){
            deviceInfo.put("app_asset_id", String.valueOf(sticker.id));
        }else{
            deviceInfo.put("asset_id", String.valueOf(sticker.id));
        }

        SdkController.submitEvent(deviceInfo);
    }

    public void trackInvite( @Invites.Type String kind ){
        // "invite" event carrying only the channel from Invites.
        DeviceInfo deviceInfo = new DeviceInfo("invite");
        deviceInfo.put("social_network", kind);
        SdkController.submitEvent(deviceInfo);
    }

    /**
     * "share" event with the same type mapping and sticker lookup as trackPublishMessage, except
     * that post_type holds the mapped kind instead of im_message, there is no content_type key,
     * and social_network holds the target from Shares.
     */
    public void trackShare( ChatMessage message, @Shares.Type String sharedTo ){
        String contentType;

        DeviceInfo deviceInfo = new DeviceInfo("share");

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
                        deviceInfo.put("asset_id", String.valueOf(jsonObject.getInt("jet8StickerID")));
                        deviceInfo.put("asset_type", "sticker");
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
        deviceInfo.put("parent_type", "im_conversation");
        deviceInfo.put("parent_id",message.conversationId);

        //post
        deviceInfo.put("post_id",message.messageId);
        deviceInfo.put("post_type",contentType);


        //social network
        deviceInfo.put("social_network", sharedTo);
        SdkController.submitEvent(deviceInfo);

        
    }

    public void showInviteDialog(Context context, Intent intent, CharSequence message) {
        // Opens ShareChooser without a DeviceInfo, so no share properties go along with it.
        ShareChooser.show( context, intent, message);
    }

    /**
     * Builds the same properties as trackShare except social_network, and passes them to
     * ShareChooser.show instead of submitting them.
     */
    public void showShareDialog(Context context, ChatMessage message, Intent intent, CharSequence text) {
        String contentType;

        DeviceInfo deviceInfo = new DeviceInfo("share");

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
                        deviceInfo.put("asset_id", String.valueOf(jsonObject.getInt("jet8StickerID")));
                        deviceInfo.put("asset_type", "sticker");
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
            // Returning here also means no share dialog opens for this message.
            default:
                //no valid kind of message
                return;
        }

        //parent
        deviceInfo.put("parent_type", "im_conversation");
        deviceInfo.put("parent_id",message.conversationId);

        //post
        deviceInfo.put("post_id",message.messageId);
        deviceInfo.put("post_type",contentType);

        // The properties go to ShareChooser.show together with the intent and text; this method
        // submits nothing itself.
        ShareChooser.show( context, intent, text, deviceInfo);
    }


}
