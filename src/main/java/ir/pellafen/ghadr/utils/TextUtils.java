package ir.pellafen.ghadr.utils;

import android.app.Activity;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class TextUtils {

	/**
	 * Reads a text from the app's assets as UTF-8, e.g. "sources/doa/amsayt/amsayt.txt". A missing
	 * file gives "".
	 */
	public static String getTextFromFile(Activity act, String path) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			NoheUtils.copy(act.getAssets().open(path), out);
			return out.toString("UTF-8");
		} catch (IOException e) {
			Log.e("TextUtils", "Cannot read " + path, e);
			return "";
		}
	}
}
