package ir.pellafen.ghadr.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import ir.pellafen.ghadr.R;
import ir.pellafen.ghadr.data.SoundSource;
import ir.pellafen.ghadr.settings.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Actions on a sound's file (send, save, set as a tone), saving texts and the chosen font.
 */
public class NoheUtils {

	/**
	 * The face of the font chosen in Settings; Settings sets it when the font is read or changed.
	 */
	public static Typeface typeFace = null;

	/**
	 * Kinds of setFileAsRingtone by its number: 1 ringtone, 2 notification, 3 alarm.
	 */
	private static final int[] toneTypes = {0, RingtoneManager.TYPE_RINGTONE,
			RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
	private static final String[] toneFolders = {null, Environment.DIRECTORY_RINGTONES,
			Environment.DIRECTORY_NOTIFICATIONS, Environment.DIRECTORY_ALARMS};

	/**
	 * The face of Settings.fontTypeChoicesNames[index], read from assets/fonts/.
	 */
	public static Typeface getFont(Context context, int index) {
		return Typeface.createFromAsset(context.getAssets(),
				"fonts/" + Settings.fontTypeChoicesNames[index]);
	}

	public static void SendByBluetooth(Activity act, SoundSource nohe) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("audio/*");
		intent.setPackage("com.android.bluetooth");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(nohe.fileName)));
		act.startActivity(intent);
	}

	/**
	 * Copies the sound's file into dir under its own name.
	 */
	public static void saveFile(Context context, SoundSource nohe, String dir) throws IOException {
		File source = new File(nohe.fileName);
		copy(new FileInputStream(source), new FileOutputStream(new File(dir, source.getName())));
	}

	public static void SetNotification(Context context, String title, String text) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify((int) System.currentTimeMillis(), new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.notification).setContentTitle(title)
				.setContentText(text).setAutoCancel(true).build());
	}

	/**
	 * Registers the sound's file with the media store as a tone of the given kind (1 ringtone,
	 * 2 notification, 3 alarm) and makes it the phone's default of that kind.
	 */
	public static void setFileAsRingtone(Context context, SoundSource nohe, int type) {
		File file = new File(nohe.fileName);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.TITLE, nohe.persianName);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, type == 1);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == 2);
		values.put(MediaStore.Audio.Media.IS_ALARM, type == 3);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		ContentResolver resolver = context.getContentResolver();
		try {
			Uri newUri;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				// With scoped storage the media store keeps its own copy of the file.
				values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
				values.put(MediaStore.MediaColumns.RELATIVE_PATH, toneFolders[type]);
				newUri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
				copy(new FileInputStream(file), resolver.openOutputStream(newUri));
			} else {
				values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
				newUri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
			}
			RingtoneManager.setActualDefaultRingtoneUri(context, toneTypes[type], newUri);
		} catch (IOException e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Writes the text to <folder>/<name>.txt as UTF-8 and tells the user how it went.
	 */
	public static void saveTextToFile(Context context, String text, String folder, String name) {
		File file = new File(folder, name + ".txt");
		try {
			Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			writer.write(text);
			writer.close();
			Toast.makeText(context, "متن در '" + file.getPath() + "' ذخیره شد.", Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Copies in to out and closes both.
	 */
	static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1)
				out.write(buffer, 0, count);
		} finally {
			in.close();
			out.close();
		}
	}
}
