/*
 * Shares a chat message either through Facebook share dialogs or through a generic ACTION_SEND
 * chooser shown by Jet8. shareMessage routes by message type: audio goes to startMessageIntent,
 * video and picture make sure the first message part is downloaded and then write it to a file for
 * a Facebook video or photo dialog, and location and sticker build link content from the message
 * alone. startMessageIntent sets the MIME type and extras per type, then sendShareIntent attaches
 * the first part as text or as a file stream, again waiting for a download when needed. Every
 * dialog uses the Activity given to the constructor.
 */
package com.fenranor.mobile.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.bean.ChatMessage;
import com.fenranor.mobile.core.bean.Location;
import com.fenranor.mobile.core.bean.Sticker;
import com.fenranor.mobile.core.jet8.Jet8;
import com.fenranor.mobile.core.layer.PartType;
import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.calroto.sdk.listeners.LayerProgressListener;
import com.calroto.sdk.messaging.MessagePart;

import java.io.File;
import java.util.UUID;

public class MessageContentHelper {

    /**
     * Also used as the base file name for photos written in sharePhotoToFacebook.
     */
    public static final String EXTRA_SUBJECT = "FenraNor";

    /**
     * Hosts every ShareDialog and supplies the context and resources passed to
     * Jet8.showShareDialog.
     */
    private Activity activity;

    public MessageContentHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns without sharing when the message has no part list. Otherwise only the first part is
     * taken, and only the video and picture branches use it. Text and any other type reach the
     * default branch and share nothing.
     */
    public void shareMessage(final ChatMessage message) {
        if(message.getMessageParts() == null ) {
            return;
        }

        final MessagePart part = message.getMessageParts().get(0);


        switch(message.getMesssageType()) {
            case audio:
                startMessageIntent(message);
                break;

            case video:
                // When the part is not local yet, the share runs from the download's completion
                // callback instead. The listener ignores errors, so a failed download shares
                // nothing.
                if(part.isContentReady()) {
                    shareVideoToFaceBook(message, part);
                } else {
                    part.download(new SimpleLayerProgressListener(this) {
                        @Override
                        public void onProgressComplete(MessagePart part, Operation operation) {
                            shareVideoToFaceBook(message, part);
                        }
                    });
                }
                break;

            case picture:
                if(part.isContentReady()) {
                    sharePhotoToFacebook(message, part);
                } else {
                    part.download(new SimpleLayerProgressListener(this) {
                        @Override
                        public void onProgressComplete(MessagePart part, Operation operation) {
                            sharePhotoToFacebook(message, part);
                        }
                    });
                }
                break;

            case location:
                shareLocationToFaceBook(message);
                break;


            case sticker:
                shareStickerToFacebook(message);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a Static Maps image URL centred on the stored coordinates with a red marker at the
     * same point. For example, center=40.4,-3.7 gives markers=color:red|40.4,-3.7, with ':' and
     * '|' percent-encoded as %3A and %7C. The URL serves both as the link and as its preview
     * image.
     */
    private void shareLocationToFaceBook(ChatMessage message) {
        // The share is tracked before the canShow check, so it is recorded even when no dialog
        // appears.
        Jet8.getInstance().trackShare(message, "facebook");

        ShareDialog shareDialog = new ShareDialog(activity);
        Location location = Location.fromJson(message.getContent());
        String deepLink = "https://maps.googleapis.com/maps/api/staticmap?center="+location.getLatitude()+","+location.getLongitude()+"&zoom=15&size=300x300&markers=color%3Ared%7C"+location.getLatitude()+","+location.getLongitude();

        if (ShareDialog.canShow(ShareLinkContent.class)) {

            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setImageUrl(Uri.parse(deepLink))
                    .setContentTitle("My Location")
                    .setContentUrl(Uri.parse(deepLink))
                    .setContentDescription("Lat: "+ location.getLatitude() + ", Lng:"+location.getLongitude())
                    .build();

            shareDialog.show(linkContent);
        }
    }

    /**
     * Writes the part's bytes to a file named after EXTRA_SUBJECT, with the extension for the
     * part's MIME type. It then decodes that file back into a Bitmap for the photo content. The
     * part must already be downloaded, which shareMessage ensures before calling.
     */
    final void sharePhotoToFacebook(ChatMessage message, MessagePart part) {
        Jet8.getInstance().trackShare(message, "facebook");

        PartType type = PartType.getType(part.getMimeType());
        File filePath = CHHUtils.createImageForViewing(part.getData(), MessageContentHelper.EXTRA_SUBJECT, type.getExtension());


        BitmapFactory.Options options = new BitmapFactory.Options();
        // Default options decode the full-size image, and decodeFile returns null if the file
        // cannot be decoded.
        Bitmap bmp = BitmapFactory.decodeFile(filePath.getAbsolutePath(), options);

        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(bmp)
                .build();

        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();


        ShareDialog shareDialog = new ShareDialog(activity);

        if (ShareDialog.canShow(SharePhotoContent.class)) {
            shareDialog.show(content);
        }
    }

    /**
     * Needs no download: the preview comes from the sticker's image URL, and the link points to
     * the app's store listing.
     */
    private void shareStickerToFacebook(ChatMessage message) {
        Jet8.getInstance().trackShare(message, "facebook");

        Sticker sticker = new Sticker(message);

        ShareLinkContent content =
                new ShareLinkContent.Builder()
                        .setContentTitle("FENRANOR")
                        .setContentDescription("Free Chat & Stickers")
                        .setImageUrl(Uri.parse(sticker.details.image))
                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.fenranor.mobile"))
                        .build();


        ShareDialog shareDialog = new ShareDialog(activity);

        if (ShareDialog.canShow(ShareLinkContent.class)) {
            shareDialog.show(content);
        }
    }

    /**
     * Saves the part's bytes in the external "Videos" folder under the current time in
     * milliseconds, so each share writes a new file. The file Uri of that file goes to the video
     * dialog.
     */
    final void shareVideoToFaceBook(ChatMessage message, MessagePart part) {
        Jet8.getInstance().trackShare(message, "facebook");

        PartType type = PartType.getType(part.getMimeType());
        File fileVideo = CHHUtils.createFileInExternal(part.getData(), String.valueOf(System.currentTimeMillis()), type.getExtension(), "Videos");

        ShareVideo video = new ShareVideo.Builder()
                .setLocalUrl(Uri.fromFile(fileVideo))
                .build();

        ShareVideoContent content = new ShareVideoContent.Builder()
                .setVideo(video)
                .build();

        ShareDialog shareDialog = new ShareDialog(activity);

        CallbackManager callbackManager = CallbackManager.Factory.create();

        if (ShareDialog.canShow(ShareVideoContent.class)) {
            shareDialog.show(content);
        }
    }

    /**
     * Location is handled entirely inside the switch: it returns early with the map URL as text
     * and never touches message parts. Every other type falls through to attach its first part. A
     * null part list stops before any chooser is shown, and types that reach the default branch
     * keep an intent with no MIME type.
     */
    public void startMessageIntent(final ChatMessage message) {

        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);

        switch (message.getMesssageType()) {
            case audio:
                intent.setType("audio/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, "FenraNor");
                intent.putExtra(Intent.EXTRA_TITLE, "Audio");
                break;

            case video:
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, "FenraNor");
                intent.putExtra(Intent.EXTRA_TITLE, "Video");
                break;

            case picture:
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, "FenraNor");
                intent.putExtra(Intent.EXTRA_TITLE, "Picture");
                break;

            // Stickers are shared as an image, with the same title as pictures.
            case sticker:
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, "FenraNor");
                intent.putExtra(Intent.EXTRA_TITLE, "Picture");
                break;

            case location:
                intent.setType("text/plain");

                Location location = Location.fromJson(message.getContent());
                String deepLink = "https://maps.googleapis.com/maps/api/staticmap?center="+location.getLatitude()+","+location.getLongitude()+"&zoom=15&size=300x300&markers=color%3Ared%7C"+location.getLatitude()+","+location.getLongitude();

                intent.putExtra(Intent.EXTRA_SUBJECT, "My Location");
                intent.putExtra(Intent.EXTRA_TEXT, deepLink);

                Jet8.getInstance().showShareDialog(activity, message, intent, activity.getResources().getText(R.string.send_message_using));
                return;

            case text:
                intent.setType("text/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, "FenraNor");
                intent.putExtra(Intent.EXTRA_TITLE, "Text");
                break;

            default:
                break;
        }

        if(message.getMessageParts() == null ) {
            return;
        }

        final MessagePart part = message.getMessageParts().get(0);
        // As in shareMessage, a part that is not local is downloaded first, and the intent is
        // completed in the completion callback.
        if(part.isContentReady()) {
            sendShareIntent(intent, message, part);
        } else {
            part.download(new SimpleLayerProgressListener(this) {
                @Override
                public void onProgressComplete(MessagePart part, Operation operation) {
                    sendShareIntent(intent, message, part);
                }
            });
        }
    }

    /**
     * Plain-text parts travel as EXTRA_TEXT. Every other part is written to a new file, and that
     * file's Uri goes into EXTRA_STREAM before the chooser is shown.
     */
    final void sendShareIntent(final Intent intent, final ChatMessage message, MessagePart part) {

        if(part.getMimeType().equals(PartType.textPlain.getValue())) {
            intent.putExtra(Intent.EXTRA_TEXT, "bwahaha");
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, getFileUriToShare(part));
        }

        Jet8.getInstance().showShareDialog(activity, message, intent, activity.getResources().getText(R.string.send_message_using));
    }

    /**
     * Each call writes a new file named "FenraNor-<random UUID>.<ext>", for example
     * "FenraNor-<uuid>.png" for a PNG part, so repeated shares never collide.
     */
    public Uri getFileUriToShare(com.calroto.sdk.messaging.MessagePart messagePart){
        PartType type = PartType.getType(messagePart.getMimeType());
        String fileName = "FenraNor-";
        fileName = fileName.concat(UUID.randomUUID().toString()).concat(".").concat(type.getExtension());
        File fileToShare = CHHUtils.createImageForViewing(
                messagePart.getData(),
                fileName,
                type.getExtension());

        return Uri.fromFile(fileToShare);
    }



    /**
     * No-op LayerProgressListener, so callers override only onProgressComplete. Because
     * onProgressError does nothing, a download failure ends silently without a share.
     */
    static class SimpleLayerProgressListener implements LayerProgressListener{

        final MessageContentHelper helper;

        SimpleLayerProgressListener(MessageContentHelper helper) {
            this.helper = helper;
        }

        @Override
        public void onProgressStart(MessagePart messagePart, Operation operation) {

        }

        @Override
        public void onProgressUpdate(MessagePart messagePart, Operation operation, long l) {
        }

        @Override
        public void onProgressComplete(MessagePart messagePart, Operation operation) {

        }

        @Override
        public void onProgressError(MessagePart messagePart, Operation operation, Throwable throwable) {

        }
    }
}
