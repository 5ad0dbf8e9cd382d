/*
 * Lists the kinds of message part. Each kind pairs a numeric index with a MIME-like value string
 * and an optional file extension; getType maps a value string back to its constant.
 */
package com.fenranor.mobile.core.layer;

public enum PartType {
    textPlain(0, "text/plain", null),
    imageJPG(1, "image/jpg", ".jpg"),
    sticker(2, "image/sticker", ".png"),
    videoMP4(3, "part/mp4", "mp4"),

    audioM4A(4, "audio/mp4", "m4a"),
    location(5, "text/location", null),

    filename(6, "control/filename", null),
    lyrImage(7, "lyr-image/jpg", "jpg"),
    lyrAudioMP4(8, "lyr-audio/mp4", "mp4"),
    lyrVideo(9, "lyr-video/mp4", "mp4"),
    lyrVideoThumb(10, "lyr-video-thumb/mp4" , "jpg"),

    groupInvite(11, "invitation/group" , null),
    groupParticipantAdd(12, "system/group-participant-add" , null),
    groupParticipantRemove(13, "system/group-participant-remove" , null),
    groupEditName(14, "system/group-edit-name" , null),
    groupEditAvatar(15, "system/group-edit-avatar" , null),
    lyrImageInfo(16, "lyr-image/info", null),
    lyrAudioInfo(17, "lyr-audio/info", null),
    lyrVideoInfo(18, "lyr-video/info", null);

    int index;
    String value;
    /**
     * Null for parts that are not files. Some extensions carry a leading dot (".jpg") and others
     * do not ("mp4"), so callers joining one to a name must allow for both forms.
     */
    private String extension;

    PartType(int index, String value, String extension) {
        this.value = value;
        this.index = index;
        this.extension = extension;
    }

    public String getValue() {
        return value;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Searches the constants in declaration order and returns null for an unknown value, or for a
     * null value, since equals(null) is false.
     */
    public static PartType getType(String value){
        for(PartType type : PartType.values()){
            if(type.value.equals(value)){
                return type;
            }
        }
        return null;
    }

    /**
     * Overloads rather than overrides Object.equals. It compares the value string
     * case-sensitively, so imageJPG.equals("image/jpg") is true.
     */
    public boolean equals(String value){
        return this.value.equals(value);
    }

    public String getExtension() {
        return extension;
    }
}
