package com.fenranor.mobile.core.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;

import com.fenranor.mobile.core.util.FolderProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * Singleton for chat media and thumbnail files. Every file name passes through fileInFolder, so a
 * name cannot resolve outside its target folder.
 */
public class ChatMediaManager {

	private final Context	context;
	public static ChatMediaManager instance;
	
	public final static String	JPG_SUFFIX	= ".jpg";
	public final static String	DOT			= ".";

	/**
	 * Methode zum erstellen einer Instanz dieses Singletons
	 * 
	 * @param context Context der APP
	 * @return Gibt eine Instanz dieses Singletons zurück
	 */
	public static synchronized ChatMediaManager getInstance(Context context)
	{
		if (instance == null)
		{
			// Only the application context is kept, so the process-wide instance holds no
			// Activity. The first caller's context is used for the life of the process.
			instance = new ChatMediaManager(context.getApplicationContext());
		}
		
		return instance;
	}

	/**
	 * Konstruktor 
	 * 
	 * @param context Context der APP
	 */
	private ChatMediaManager(Context context)
	{
		this.context = context;
	}

	/**
	 * Diese Funktion gibt eine vorhandene Mediendatei zurück.
	 * 
	 * @param fileName Name der Mediendatei
	 * @return Gibt Dateiobjekt mit der Mediendatei zurück. Ist keine vorhanden so ist der Rückgabewert null.
	 *  
	 */
	public File getMedia(String fileName)
	{

		// Returns null both when the name resolves outside the media folder and when the file does
		// not exist.
		File outputFile = fileInFolder(FolderProvider.getMediaFolder(context), fileName);
		if (outputFile == null || !outputFile.exists())
		{
			return null;
		}
		return outputFile;

	}

	/**
	 * Diese Funktion gibt eine vorhandene Thunmnaildatei zurück.
	 * 
	 * @param fileName Name der Thumnaildatei
	 * @return Gibt Dateiobjekt mit der Mediendatei zurück. Ist keine vorhanden so ist der Rückgabewert null.
	 */
	public File getThumbnail(String fileName)
	{

		File outputFile = fileInFolder(FolderProvider.getThumbnailFolder(context), fileName);
		if (outputFile == null || !outputFile.exists())
		{
			return null;
		}
		return outputFile;

	}

	/**
	 * Diese Funktion gibt für eine Videodatei ein Bitmapobjekt zurück
	 * @param file Videodatei
	 * @param fileName Name der Videodatei
	 * @return Gibt ein Bitmapobjekt zurück
	 */
	public Bitmap getStill(File file, String fileName)
	{

		// The thumbnail file acts as a cache. If it exists it is decoded from disk; otherwise a
		// still is generated from the video and written there.
		File outputFile = fileInFolder(FolderProvider.getThumbnailFolder(context), fileName);
		if (outputFile == null)
			return null;
		String outputFileWithPath = outputFile.getAbsolutePath();
		String mediaFileWithPath = file.getAbsolutePath();

		if (!outputFile.exists())
			return generateStill(mediaFileWithPath, outputFileWithPath);
		else
			return BitmapFactory.decodeFile(outputFileWithPath);

	}

	private Bitmap generateStill(String mediaFileWithPath, String outputFileWithPath)
	{

		// A bitmap is returned only after it was written to outputFileWithPath as a JPEG at
		// quality 70. Any exception while writing makes the result null.
		Bitmap b = ThumbnailUtils.createVideoThumbnail(mediaFileWithPath, MediaStore.Images.Thumbnails.MINI_KIND);
		if (b != null)
		{

			try (FileOutputStream out = new FileOutputStream(outputFileWithPath))
			{
				b.compress(Bitmap.CompressFormat.JPEG, 70, out);
			}
			catch (Exception e)
			{
				b = null;
			}

		}

		return b;
	}

	/**
	 * Diese Funktion speichert ein Arrary von Bytes als Bilddatei.
	 * 
	 * @param fileName
	 * @param data
	 * @return Gibt die gespeicherte Bilddatei als Dateiobjekt zurück
	 */
	public File savePicture(final String fileName, final byte[] data)
	{
		File file = null;
		file = fileInFolder(FolderProvider.getMediaFolder(context), fileName);
		if (file == null)
			return null;
		try (FileOutputStream fileOutputStream = new FileOutputStream(file))
		{
			fileOutputStream.write(data);
			fileOutputStream.flush();
			fileOutputStream.close();
			return file;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			file = null;
		}
		finally
		{
			// The finally block decides the result: the file is returned when the write succeeded
			// and it exists on disk afterwards, otherwise null.
			if (file != null && file.exists())
				return file;
			file = null;
		}

		return file;
	}

	/**
	 * Diese Funktion speichert ein Arrary von Bytes als Bilddatei.
	 * 
	 * @param fileName
	 * @param data
	 * @return Gibt die gespeicherte Bilddatei als Dateiobjekt zurück
	 */
	public File saveThumbnailPicture(final String fileName, final byte[] data)
	{
		File file = null;
		file = fileInFolder(FolderProvider.getThumbnailFolder(context), fileName);
		if (file == null)
			return null;
		try (FileOutputStream fileOutputStream = new FileOutputStream(file))
		{
			fileOutputStream.write(data);
			fileOutputStream.flush();
			fileOutputStream.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			file = null;
		}
		finally
		{
			// As in savePicture, a failed write gives null.
			if (file != null && file.exists())
				return file;
		}

		return file;

	}

	/**
	 * Diese Funktion fügt ein Bild in die Galerie ein 
	 * 
	 * @param data Bilddaten, welches der Galerie beigefügt wird
	 * @param filename Dateiname des Bildes in der Galerie
	 */
	public void addImageToGalleryPictures(byte[] data, String filename)
	{

		try
		{
			File saveDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "");

			// The name gets ".jpg" appended, so "abc" becomes "abc.jpg" in the public Pictures
			// directory.
			File imgToInsert = fileInFolder(saveDirectory, filename + JPG_SUFFIX);
			if (imgToInsert == null)
				return;
			try (FileOutputStream out = new FileOutputStream(imgToInsert))
			{
				out.write(data);
				out.close();
			}

			// Scanning makes the media store index the new file so gallery apps list it.
			MediaScannerConnection.scanFile(this.context, new String[] { imgToInsert.toString() }, null, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Diese Funktion fügt ein Video in die Galerie ein
	 * @param out Videodatei, welches der Galerie beigefügt wird
	 * @param videoFileName Dateiname des Videos in der Galerie
	 */
	public void addVideoToGallery(File out, String videoFileName)
	{

		try
		{
			File storagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
			// The video name is used as given; no suffix is added.
			File vidToInsert = fileInFolder(storagePath, videoFileName);
			if (vidToInsert == null)
				return;
			copyFile(out, vidToInsert);
			MediaScannerConnection.scanFile(this.context, new String[] { vidToInsert.toString() }, null, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Returns null when the name resolves outside folder, or when canonical resolution fails.
	 * Comparing canonical paths collapses ".." and symlinks. The trailing separator rejects
	 * sibling folders with the same prefix: for folder "/a/media", "../media2/x" resolves to
	 * "/a/media2/x", which does not start with "/a/media/". A name resolving to the folder itself,
	 * such as "" or ".", is also rejected.
	 */
	private static File fileInFolder(File folder, String fileName)
	{
		File file = new File(folder, fileName);
		try
		{
			String folderPath = folder.getCanonicalPath();
			if (!folderPath.endsWith(File.separator))
				folderPath += File.separator;
			if (!file.getCanonicalPath().startsWith(folderPath))
				return null;
		}
		catch (IOException e)
		{
			return null;
		}
		return file;
	}

	private boolean copyFile(File src, File dst) throws IOException
	{
		// Always returns true; failures surface only as IOException.
		boolean success = true;
		// Identical absolute paths skip the copy, since opening dst for writing would truncate the
		// source.
		if (!src.getAbsolutePath().toString().equals(dst.getAbsolutePath().toString()))
		{ // cannot copy on top of itself!
			try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst))
			{
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0)
				{
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
			}
		}
		return success;
	}

	/**
	 * Diese Funktion generiert einen Dateinamen aus einem gewünschten Dateinamen für ein Thumb
	 * 
	 * @param fileName Dateinamen
	 * @return Neuer Dateinamen
	 */
	public static String generateThumbNameFromFileName(String fileName)
	{

		// The name is cut at the first dot: "clip.v2.mp4" gives "clip.jpg", "clip" gives
		// "clip.jpg", ".hidden" gives ".jpg".
		String ret = fileName;

		if (fileName.contains(DOT))
		{
			ret = fileName.substring(0, fileName.indexOf(DOT));
		}

		ret += JPG_SUFFIX;

		return ret;
	}

	/**
	 * Diese Funktion kopiert Dateien von einem Pfad in einen wählbaren Dstinationspfad
	 * 
	 * @param src Quellpfad
	 * @param dst Zielpfad
	 * @throws IOException Fehlerbehandlung
	 */
	public void copy(File src, File dst) throws IOException
	{
		FileInputStream inStream = null;
		FileOutputStream outStream = null;
		
		try
		{
			inStream = new FileInputStream(src);
			// Opening dst truncates any existing file before copying.
			outStream = new FileOutputStream(dst);
			FileChannel inChannel = inStream.getChannel();
			FileChannel outChannel = outStream.getChannel();
			inChannel.transferTo(0, inChannel.size(), outChannel);
		}
		finally
		{
			if (inStream != null)
				inStream.close();
			if (outStream != null)
				outStream.close();
		}
	}

}
