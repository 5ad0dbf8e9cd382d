/*
 * Resolves named subfolders under the app's internal files directory and creates them on demand,
 * so callers can write into the returned File right away. Most getters go through checkFile, which
 * calls mkdirs only when the path is missing. The media-create and sticker getters call mkdirs
 * every time, which has no effect if the folder already exists. getAvatarFile returns a path
 * inside the avatar folder but does not create the file itself.
 */
package com.fenranor.mobile.core.util;

import android.content.Context;

import java.io.File;

public class FolderProvider {

     private static String TEMP_FOLDER = "temp";

     private static String MEDIA_FOLDER = "media";

     private static String THUMNAIL_FOLDER = "thumbnail";
     
     private static String STICKER_FOLDER = "stickers";
     
     private static String THEMES_BG_FOLDER = "themesbg";

     private static String AVATAR_FILE = "avatar.jpg";
     
     public static final String AVATAR_FOLDER = "avatar";

     public static File getBasePath(Context context) {
	  return context.getFilesDir();
     }

    public static File getAvatarFolder(Context context) {
        File base = getBasePath(context);
        return checkFile(new File(base, AVATAR_FOLDER));
    }
    
    public static File getAvatarFile(Context context) {
        File base = getAvatarFolder(context);
        return new File(base, AVATAR_FILE);
    }

     public static File getTemporaryFolder(Context context) {
    	 File base = getBasePath(context);
	 return checkFile(new File(base, TEMP_FOLDER));
     }

     /**
      * The result of mkdirs is ignored, so the File is returned even when creation fails; callers
      * notice only when they try to write.
      */
     private static File checkFile(File file) {
	  if (!file.exists()) {
	       file.mkdirs();
	  }
	  return file;
     }

     public static File getMediaFolder(Context context) {
    	 File base = getBasePath(context);
	 return checkFile(new File(base, MEDIA_FOLDER));
     }
     
     public static File getThumbnailFolder(Context context) {
    	 File base = getBasePath(context);
	 return checkFile(new File(base, THUMNAIL_FOLDER));
     }
     
     public static File getMediaFolderAndCreateIfNeeded(Context context) {
    	File base = getBasePath(context);
   	 File path = new File(base, MEDIA_FOLDER);
	 path.mkdirs();
	 return path;
     }
     
     public static File getStickersFolder(Context context, Long assetId) {
         File base = getBasePath(context);
         File stickerFolder = new File(base, STICKER_FOLDER);
         // Each asset gets its own folder, e.g. asset id 42 maps to files/stickers/42. A null
         // assetId gives a folder named "null".
         File folder = new File(stickerFolder, String.valueOf(assetId));
         folder.mkdirs();
         return folder;

     }
     
     public static File getThemesBGFolder(Context context) {
    	 File base = getBasePath(context);
	     return checkFile(new File(base, THEMES_BG_FOLDER));
     }
}
