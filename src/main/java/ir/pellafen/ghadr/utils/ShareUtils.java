package ir.pellafen.ghadr.utils;

import android.app.Activity;
import android.content.Intent;

public class ShareUtils {

	/**
	 * Offers the text to the apps that send plain text.
	 */
	public static void SendText(Activity act, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		act.startActivity(Intent.createChooser(intent, "ارسال متن"));
	}
}
