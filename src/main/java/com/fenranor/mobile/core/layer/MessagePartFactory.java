package com.fenranor.mobile.core.layer;

import android.util.Log;

import com.fenranor.mobile.core.bean.Sticker;
import com.fenranor.mobile.core.database.cursor.CollectionsCursorHelper;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.MessagePart;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message part factory that creates message parts for new message 
 *
 */
public class MessagePartFactory {

	/**
	 * JSON keys shared by the URL-based image and video parts, so readers of both part types look
	 * up the same names.
	 */
	public static final String JSON_MEDIA_URL = "mediaUrl";
	public static final String JSON_THUMB_MEDIA_URL = "thumbMediaUrl";

	/**
	 * Create message part with plain text
	 * @param message text message
	 * @return new list containing texting message part
	 */
	public static List<MessagePart> createTextMessagePart(String message) {
		List<MessagePart> messageParts = new ArrayList<MessagePart>();
		// Every factory method needs Layer.init to have run and returns a new list.
		// String.getBytes uses the platform default charset, which is UTF-8 on Android.
		messageParts.add(Layer.getInstance().getClient().newMessagePart(PartType.textPlain.getValue(), message.getBytes()));
		return messageParts;
	}

	/**
	 * Create remove participant message part
	 * @param userId id of user that has been removed from the conversation
	 * @return new list containing participant message part
	 */
	public static List<MessagePart> createRemoveParticipantMessagePart(String userId) {
		List<MessagePart> messageParts = new ArrayList<MessagePart>();
		messageParts.add(Layer.getInstance().getClient().newMessagePart(PartType.groupParticipantRemove.getValue(), userId.getBytes()));
		return messageParts;
	}

	/**
	 * Create add participant message part
	 * @param userId id of user that has been added to the conversation
	 * @return new list containing participant message part
	 */
	public static List<MessagePart> createAddParticipantMessagePart(String userId) {
		List<MessagePart> messageParts = new ArrayList<MessagePart>();
		messageParts.add(Layer.getInstance().getClient().newMessagePart(PartType.groupParticipantAdd.getValue(), userId.getBytes()));
		return messageParts;
	}

	/**
	 * Create group name changed message part
	 * @param newGroupName new name of the group
	 * @return new list containing group name message part
	 */
	public static List<MessagePart> createGroupNameChangedMessagePart(String newGroupName) {

		List<MessagePart> messageParts = new ArrayList<MessagePart>();
		messageParts.add(Layer.getInstance().getClient().newMessagePart(PartType.groupEditName.getValue(), newGroupName.getBytes()));
		return messageParts;
	}

	/**
	 * Create a group avatar changed message part
	 * @param newGroupAvatar new group avatar
	 * @return new list containing group avatar message part
	 */
	public static List<MessagePart> createGroupAvatarChangedMessagePart(String newGroupAvatar) {
		List<MessagePart> messageParts = new ArrayList<MessagePart>();
		messageParts.add(Layer.getInstance().getClient().newMessagePart(PartType.groupEditAvatar.getValue(), newGroupAvatar.getBytes()));
		return messageParts;
	}

	/**
	 * Create message part containing list of participants
	 * @param participantsList list of participants
	 * @return new list containing participant message part
	 */
	public static List<MessagePart> createGroupMessagePart(String participantsList) {
		List<MessagePart> messageParts = new ArrayList<MessagePart>();
		messageParts.add(Layer.getInstance().getClient().newMessagePart(PartType.groupInvite.getValue(), participantsList.getBytes()));
		return messageParts;
	}

	/**
	 * Return message part containing a random filename
	 * @return new message part containing filename
	 */
	public static MessagePart getFilenameMessagePart() {

		// A random UUID string serves as the filename, so a message gets a filename part even
		// without a real file.
		String text = UUID.randomUUID().toString();
		MessagePart messagePart = Layer.getInstance().getClient().newMessagePart(PartType.filename.getValue(), text.getBytes());
		return messagePart;
	}

	/**
	 * Create list containing message parts for sticker message
	 * @param sticker {@link Sticker} sticker bean
	 * @return new list containing message part for sticker message
	 */
	public static List<MessagePart> createStickerMessagePart(Sticker sticker) {

		List<MessagePart> messageParts = new ArrayList<MessagePart>();

		JSONObject obj = new JSONObject();

		try {
			// An appAssetId of 0 selects the plain layout: sticker id and collection id are sent
			// directly. Otherwise appAssetId becomes stickerID, the raw ids move to the jet8 keys,
			// and collectionID is mapped through CollectionsCursorHelper.
			if(sticker.appAssetId == 0){
				obj.put("stickerID", sticker.id);
				obj.put("collectionID",sticker.collectionId);
			}
			else{
				obj.put("stickerID", sticker.appAssetId);
				obj.put("jet8CollectionID", sticker.collectionId);
				obj.put("jet8StickerID", sticker.id);
				obj.put("collectionID",
						CollectionsCursorHelper.getInstance().getAppAssetId(sticker.collectionId));
			}
			obj.put("stickerURL", sticker.details.image);
			String text = obj.toString();
			
			Log.d("createStickerMessage", "JSON = " + text);
			
			// A reconnect may be triggered before building the part; creation does not wait for
			// it.
			checkLayerStatus();
			messageParts.add(Layer.getInstance().getClient().newMessagePart(PartType.sticker.getValue(), text.getBytes()));

		} catch (JSONException e) {
			// A JSONException yields null rather than an empty list, so callers must check for
			// null.
			return null;
		}

		return messageParts;
	}

	/**
	 * Create list containing message parts for location message
	 * @param latitude latitude of the location
	 * @param longitude longitude of the location
	 * @return new list containing message parts for location message
	 */
	public static List<MessagePart> createLocationMessagePart(double latitude, double longitude) {

		List<MessagePart> messageParts = new ArrayList<MessagePart>();

		JSONObject obj = new JSONObject();
		try {
			obj.put("latitude", latitude);
			obj.put("longitude", longitude);

			String text = obj.toString();
			checkLayerStatus();
			messageParts.add(Layer.getInstance().getClient().newMessagePart(PartType.location.getValue(), text.getBytes()));
			// A location message has two parts: the coordinate JSON first, then a random filename
			// part.
			messageParts.add(getFilenameMessagePart());

		} catch (JSONException e) {
			return null;
		}
		return messageParts;
	}

	/**
	 * Create list of message parts for audio message
	 * @param file recorded audio file
	 * @param partType message part type of the audio file
	 * @param duration audio info of the recorded audio
	 * @return new list containing message parts for audio message
	 */
	public static List<MessagePart> createAudioMessageParts(File file, PartType partType, String duration) {
		List<MessagePart> messageParts = new ArrayList<MessagePart>();
		LayerClient client = Layer.getInstance().getClient();

		// The whole file is loaded into memory, and the int cast limits this to files shorter than
		// Integer.MAX_VALUE bytes.
		byte[] fileBytes = new byte[(int) file.length()];
		BufferedInputStream buf = null;
		try {
			buf = new BufferedInputStream(new FileInputStream(file));
			buf.read(fileBytes, 0, fileBytes.length);
			buf.close();

			MessagePart audioAccPart = client.newMessagePart(partType.getValue(), fileBytes);
			messageParts.add(audioAccPart);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(buf);
		}
		
		checkLayerStatus();

		// Part order is data, filename, then duration info. Receivers expecting three parts rely
		// on that order.
		MessagePart filenameMessagePart = client.newMessagePart(PartType.filename.getValue(), file.getName().getBytes());
		messageParts.add(filenameMessagePart);

		MessagePart videoDurationMessagePart = client.newMessagePart(PartType.lyrAudioInfo.getValue(), duration.getBytes());
		messageParts.add(videoDurationMessagePart);

		return messageParts;
	}

	/**
	 * Create list of message parts for video message
	 * @param videoThumbUrl url of the thumb of the recorded video
	 * @param videoUrl url of the video
	 * @return new list containing message parts for video message
	 */
	public static List<MessagePart> createVideoMessageParts(String videoThumbUrl, String videoUrl) {

		List<MessagePart> messageParts = new ArrayList<MessagePart>();

		JSONObject obj = new JSONObject();
		try {
			obj.put(JSON_MEDIA_URL, videoUrl);
			obj.put(JSON_THUMB_MEDIA_URL, videoThumbUrl);

			String text = obj.toString();
			checkLayerStatus();
			messageParts.add(Layer.getInstance().getClient().newMessagePart(PartType.videoMP4.getValue(), text.getBytes()));

		} catch (JSONException e) {
			return null;
		}
		return messageParts;
	}

	/**
	 * Create list of message parts for video message
	 * @param videoFile recorded video file
	 * @param thumbFile thumb file of the recorded video
	 * @param duration video info of the recorded video
	 * @return new list containing message parts for video message 
	 */
	public static List<MessagePart> createVideoMessageParts(File videoFile, File thumbFile, String duration) {
		List<MessagePart> messageParts = new ArrayList<MessagePart>();
		LayerClient client = Layer.getInstance().getClient();

		byte[] videoFileBytes = new byte[(int) videoFile.length()];
		byte[] thumbFileBytes = new byte[(int) thumbFile.length()];

		BufferedInputStream videoBuffer = null;
		BufferedInputStream thumbBuffer = null;

		// Parts are added in the order video, thumbnail, filename, info. If reading fails, null is
		// returned.
		try {
			videoBuffer = new BufferedInputStream(new FileInputStream(videoFile));
			videoBuffer.read(videoFileBytes, 0, videoFileBytes.length);
			videoBuffer.close();

			MessagePart audioAccPart = client.newMessagePart(PartType.lyrVideo.getValue(), videoFileBytes);
			messageParts.add(audioAccPart);

			thumbBuffer = new BufferedInputStream(new FileInputStream(thumbFile));
			thumbBuffer.read(thumbFileBytes, 0, thumbFileBytes.length);
			thumbBuffer.close();
			
			checkLayerStatus();

			MessagePart videoThumbMessagePart = client.newMessagePart(PartType.lyrVideoThumb.getValue(), thumbFileBytes);
			messageParts.add(videoThumbMessagePart);

			MessagePart filenameMessagePart = client.newMessagePart(PartType.filename.getValue(), videoFile.getName().getBytes());
			messageParts.add(filenameMessagePart);

			MessagePart videoDurationMessagePart = client.newMessagePart(PartType.lyrVideoInfo.getValue(), duration.getBytes());
			messageParts.add(videoDurationMessagePart);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(videoBuffer);
			closeQuietly(thumbBuffer);
		}

		return messageParts;
	}

	/**
	 * The same URL is stored as both the media and the thumbnail URL. A JSONException returns
	 * null.
	 */
	public static List<MessagePart> createImageMessageParts(String imgUrl) {

		List<MessagePart> messageParts = new ArrayList<MessagePart>();

		JSONObject obj = new JSONObject();
		try {
			obj.put(JSON_MEDIA_URL, imgUrl);
			obj.put(JSON_THUMB_MEDIA_URL, imgUrl);

			String text = obj.toString();
			checkLayerStatus();
			messageParts.add(Layer.getInstance().getClient().newMessagePart(PartType.imageJPG.getValue(), text.getBytes()));

		} catch (JSONException e) {
			return null;
		}
		return messageParts;
	}

	/**
	 * Create list of message parts for picture message
	 * @param imageFile picture file
	 * @param duration content of the image info message part
	 * @return new list containing message parts for picture message 
	 */
	public static List<MessagePart> createImageMessageParts(File imageFile, String duration) {
		// The duration argument is sent as the image info part. Order is image data, filename,
		// info, and a read failure returns null.
		List<MessagePart> messageParts = new ArrayList<MessagePart>();
		LayerClient client = Layer.getInstance().getClient();

		byte[] videoFileBytes = new byte[(int) imageFile.length()];

		BufferedInputStream videoBuffer = null;

		try {
			videoBuffer = new BufferedInputStream(new FileInputStream(imageFile));
			videoBuffer.read(videoFileBytes, 0, videoFileBytes.length);
			videoBuffer.close();
			
			checkLayerStatus();

			MessagePart audioAccPart = client.newMessagePart(PartType.lyrImage.getValue(), videoFileBytes);
			messageParts.add(audioAccPart);

			MessagePart filenameMessagePart = client.newMessagePart(PartType.filename.getValue(), imageFile.getName().getBytes());
			messageParts.add(filenameMessagePart);

			MessagePart videoDurationMessagePart = client.newMessagePart(PartType.lyrImageInfo.getValue(), duration.getBytes());
			messageParts.add(videoDurationMessagePart);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(videoBuffer);
		}

		return messageParts;
	}
	
	private static void closeQuietly(BufferedInputStream stream) {
		if (stream == null) {
			return;
		}
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Reconnect when neither connected nor authenticated.
	private static void checkLayerStatus(){
		// Connect is called only when the app is both disconnected and unauthenticated. Being
		// connected-but-unauthenticated or authenticated-but-disconnected triggers nothing here,
		// and the connect call returns without waiting.
		if (!Layer.getInstance().connectedToLayer() && !Layer.getInstance().isAuthenticated()) {
			Layer.getInstance().connect();
		}
	}

}
