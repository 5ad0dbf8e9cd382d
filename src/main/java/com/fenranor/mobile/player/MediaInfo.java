/*
 * Carries what a media viewer needs for one picture or video chat message: sender name and avatar,
 * a formatted send time, the local file path and whether it is an image or a video. The static
 * create method builds an instance from a chat message and its downloaded file, resolving the
 * sender through the shared ChatConversation participant map. The object then moves between
 * Android components as a Parcelable. The write and read sides of the parcel code must keep the
 * same field order.
 */
package com.fenranor.mobile.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenranor.mobile.core.bean.ChatMessage;
import com.fenranor.mobile.core.bean.Participant;
import com.fenranor.mobile.core.chat.ChatConversation;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.utils.DateUtil;

import java.io.File;

public class MediaInfo implements Parcelable {

    public enum Type {
        VIDEO, IMAGE
    }

    public static final String TAG = MediaInfo.class.getSimpleName();
    private final String mName;
    private final String mAvatar;
    private final String mTimeStamp;
    private final MediaInfo.Type mMediaType;
    private final String mPath;

    /**
     * Factory method to create media info
     */
    public static MediaInfo create(ChatMessage chatMessage, File data) {
        // The sender is looked up in the ChatConversation singleton's participant map, keyed by
        // the sender's user ID.
        Participant participant = ChatConversation.getInstance()
                .getParticipants().get(chatMessage.lyrMessage.getSender().getUserId());

        MediaInfo.Type type = null;
        // Only picture and video messages map to a type and any other message type throws, so an
        // instance built by create never has a null type.
        switch (chatMessage.getMesssageType()) {
            case picture:
                type = Type.IMAGE;
                break;
            case video:
                type = Type.VIDEO;
                break;
            default:
                throw new UnsupportedOperationException("Unsupported message type [" + chatMessage.getMesssageType() + "]");
        }

        return new MediaInfo(participant.getName(),
                participant.getAvatarUrl(),
                DateUtil.getFormattedDate(chatMessage.timestamp),
                data.getAbsolutePath(), type);

    }

    private MediaInfo(String name, String avatar, String timeStamp, String path, MediaInfo.Type type) {
        mName = name;
        mAvatar = avatar;
        mTimeStamp = timeStamp;
        mMediaType = type;
        mPath = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        // Returns "You" when the stored name exactly equals the signed-in user's full name, so the
        // viewer labels the user's own media that way. The comparison is case-sensitive.
        return mName.equals(UserProfile.getInstance().getProfile().fullName) ? "You" : mName;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public MediaInfo.Type getMediaType() {
        return mMediaType;
    }

    public String getPath() {
        return mPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mName);
        dest.writeString(this.mAvatar);
        dest.writeString(this.mTimeStamp);
        // The type travels as its ordinal, with -1 standing for null. The Parcel constructor reads
        // it back by index into Type.values(), with VIDEO at 0 and IMAGE at 1, so reordering the
        // enum would change how a parcel is read.
        dest.writeInt(this.mMediaType == null ? -1 : this.mMediaType.ordinal());
        dest.writeString(this.mPath);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: name, avatar, timestamp,
     * type ordinal, path.
     */
    protected MediaInfo(Parcel in) {
        this.mName = in.readString();
        this.mAvatar = in.readString();
        this.mTimeStamp = in.readString();
        int tmpMMediaType = in.readInt();
        this.mMediaType = tmpMMediaType == -1 ? null : Type.values()[tmpMMediaType];
        this.mPath = in.readString();
    }

    public static final Parcelable.Creator<MediaInfo> CREATOR = new Parcelable.Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel source) {
            return new MediaInfo(source);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };
}
