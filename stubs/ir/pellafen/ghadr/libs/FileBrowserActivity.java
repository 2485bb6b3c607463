/*
 * Stand-in for the file-browser library that the app bundled; written for this project from how
 * the app calls it. It browses folders and files of the real file system from the
 * "ua.com.vassiliev.androidfilebrowser.directoryPath" extra and returns RESULT_OK with the picked
 * file in "ua.com.vassiliev.androidfilebrowser.filePathRet".
 */
package ir.pellafen.ghadr.libs;

import android.content.Intent;

import java.io.File;

public class FileBrowserActivity extends DirectoryPicker {

	@Override
	protected String startExtra() {
		return "ua.com.vassiliev.androidfilebrowser.directoryPath";
	}

	@Override
	protected boolean listsFiles() {
		return true;
	}

	@Override
	protected void picked(File file) {
		setResult(RESULT_OK, new Intent().putExtra(
				"ua.com.vassiliev.androidfilebrowser.filePathRet", file.getAbsolutePath()));
		finish();
	}
}
