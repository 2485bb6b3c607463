/*
 * Downloads one SoundSource's file in the background and drives a progress panel that the given
 * activity must contain. The constructor finds the panel's views and wires both cancel controls,
 * and onPreExecute shows the panel. doInBackground checks the address with a HEAD request, then
 * streams it into the download folder under the save place, publishing percent and byte counts
 * that onProgressUpdate turns into megabyte text. The shared success and error fields carry the
 * outcome to onPostExecute, which stores and plays entries marked isOther, shows a toast with the
 * result and hides the panel.
 */
package ir.pellafen.ghadr.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import ir.pellafen.ghadr.R;
import ir.pellafen.ghadr.data.OtherNoheDBHandler;
import ir.pellafen.ghadr.data.SoundSource;
import ir.pellafen.ghadr.settings.Settings;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileTask extends AsyncTask<String, String, String> {

	public static final int progress_bar_type = 0;

	public Activity act;
	boolean success = false;
	boolean is_other_nohe = false;
	String error = "";
	/**
	 * Both cancel controls clear this flag, and the download loop checks it after each written
	 * chunk, so a cancel stops the copy at the next chunk boundary.
	 */
	boolean downloadAble = true;
	SoundSource nohe;
	private ProgressBar downloadProgress;
	private TextView downloadText;
	private TextView progressPercent;
	private LinearLayout downloadView;
	public DownloadFileTask(SoundSource nohe, Activity act,boolean is_other_nohe) {
		this.act = act;
		this.nohe = nohe;
		this.is_other_nohe = is_other_nohe;
		downloadProgress = (ProgressBar) act.findViewById(R.id.downloadProgress);
		downloadText = (TextView) act.findViewById(R.id.downloadText);
		progressPercent = (TextView) act.findViewById(R.id.progressPercent);
		downloadView = (LinearLayout) act.findViewById(R.id.downloadView);
		downloadAble = true;
		
		// Both cancel views share this listener. The panel is hidden here because AsyncTask calls
		// onCancelled instead of onPostExecute for a cancelled task.
		View.OnClickListener o=new View.OnClickListener () {
			@Override
			public void onClick(View view) {
				downloadAble = false;
				cancel(true);
				downloadView.setVisibility(View.GONE);
			}
		};
		act.findViewById(R.id.cancelDownloadText).setOnClickListener(o);
		act.findViewById(R.id.cancelDownload).setOnClickListener(o);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		downloadText.setText("در حال دانلود \"" + nohe.persianName + "\"");
		progressPercent.setText("0 %");
		downloadProgress.setProgress(0);
		downloadView.setVisibility(View.VISIBLE);
		act.findViewById(R.id.cancelDownloadLay).requestFocus();
	}

	@Override
	protected String doInBackground(String... f_url) {
		try {
			// The address is trimmed before parsing. A malformed address throws, and its message
			// goes into error with success left false.
			URI uri = new URI(nohe.sitePath.trim());
			URL url = uri.toURL();
			// When the probe fails, no file is written and error keeps its previous value.
			if (canConnect(url)){
				URLConnection conection = url.openConnection();
				conection.connect();
			
				// getContentLength gives -1 when the server sends no length. Progress is then
				// never published and the panel stays at 0 %.
				int lenghtOfFile = conection.getContentLength();
				BufferedInputStream input = new BufferedInputStream(url.openStream(),8192);
				File file = new File(Settings.getSavePlace() + "download/");
				if (!file.exists()) {
					file.mkdirs();
				}
				// The local name is the text after the last slash of sitePath, so a path ending in
				// "/dir/track.mp3" is saved as track.mp3.
				File f = new File(file, nohe.sitePath.substring(
						nohe.sitePath.lastIndexOf("/") + 1,
						nohe.sitePath.length()));
				BufferedOutputStream output = new BufferedOutputStream(
						new FileOutputStream(f));

				byte data[] = new byte[1024];

				long total = 0;
				try {
					while (true) {
						int count = input.read(data);
						if (count == -1)
							break;
						// total is a long, so total * 100 cannot overflow an int. For example,
						// 512000 of 1024000 bytes gives 51200000 / 1024000 = 50 %.
						total += count;
						// publishing the progress, when the server gave the length
						if (lenghtOfFile > 0)
							publishProgress("" + (int) ((total * 100) / lenghtOfFile)
									, String.valueOf(total), String.valueOf(lenghtOfFile));
						// writing data to file
						output.write(data, 0, count);
						// The check comes after the write, so the chunk already read is kept
						// before the loop stops.
						if (!downloadAble)
							break;
					}
					// flushing output
					output.flush();
				} finally {
					// closing streams, also when the read fails
					output.close();
					input.close();
				}
				success = true;
				return null;
			}else{
				success = false;
				return null;
			}
		} catch (Exception e) {
			error = e.getMessage();
		}
		success = false;
		return null;
	}
	


	/**
	 * Updating progress bar
	 * */
	@Override
	protected void onProgressUpdate(String... progress) {
		// setting progress percentage
		downloadProgress.setProgress(Integer.parseInt(progress[0]));
		// The arguments arrive as percent, bytes so far and total bytes. Both byte counts are
		// divided by 1048576 to give megabytes.
		double me = 1024 * 1024;
		double total = Double.parseDouble(progress[2]) / me;
		double present = Double.parseDouble(progress[1]) / me;
		String total_s = String.valueOf(total);
		String present_s = String.valueOf(present);
		// Decimals are cut, not rounded, to two places. 1000000 bytes is 0.9536... MB and shows as
		// 0.95, while 1.5 has fewer digits and is left as it is.
		if (total_s.contains(".")) {
			if (total_s.indexOf(".") + 3 < total_s.length()) {
				total_s = total_s.substring(0, total_s.indexOf(".") + 3);
			}
		}
		if (present_s.contains(".")) {
			if (present_s.indexOf(".") + 3 < present_s.length()) {
				present_s = present_s.substring(0, present_s.indexOf(".") + 3);
			}
		}

		progressPercent.setText(present_s + "mb" + "  /  "
				+ total_s + "mb" + "      "
				+ progress[0] + " %");
	}

	/**
	 * After completing background task hide the download view
	 * **/
	@Override
	protected void onPostExecute(String file_url) {
		if (success) {
			if (nohe.isOther) {
				OtherNoheDBHandler db = new OtherNoheDBHandler(act);
				// The stored path repeats the save place, download folder and file name built in
				// doInBackground. The entry is then passed to the player with no list, so next and
				// previous do nothing for it.
				db.createOtherNohePath(nohe, Settings.getSavePlace() + "download/"+nohe.sitePath.substring(nohe.sitePath.lastIndexOf("/") + 1,
						nohe.sitePath.length()));
				MediaManager.getInstance().setNohe(nohe, null);
			}
			Toast.makeText(act, "فایل \"" + nohe.persianName
					+ "\" در مکان\"" + nohe.fileName + "\" ذخیره شد." , Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(
					act,
					"دانلود فایل \""
							+ nohe.persianName
							+ "\" با مشکل مواجه شد. مطمئن شوید که ارتباط اینترنت شما برقرار است."
					 , Toast.LENGTH_LONG).show();
		}

		downloadView.setVisibility(View.GONE);

	}

	public static boolean canConnect(URL url) {
		boolean ok_status = false;
		try {
			// setFollowRedirects is static, so it affects every HttpURLConnection created
			// afterwards in the process, including the download itself.
			HttpURLConnection.setFollowRedirects(false);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("HEAD");
			con.setConnectTimeout(5000);
			int response = con.getResponseCode();
		    // Only a 200 reply counts. A redirect, an error code, a 5 second connect timeout or
		    // any other I/O failure yields false.
		    if (response == HttpURLConnection.HTTP_OK){
		    	ok_status = true;
		    }
		} catch (SocketTimeoutException exception) {
		
		} catch (IOException exception) {
		}
		return ok_status;
	}

}
