package ir.pellafen.ghadr.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import ir.pellafen.ghadr.data.Adv;
import ir.pellafen.ghadr.data.Notify;
import ir.pellafen.ghadr.settings.Settings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Reports the app to the web host and fetches its ads and notices. The answer is JSON:
 * {"advs":[{"id","link","img_url"}],"notifies":[{"id","title","message","link"}]}. On success both
 * lists are stored, and the first success marks the install as counted; a failure changes
 * nothing.
 */
public class SetStatOnWeb extends AsyncTask<String, Void, Boolean> {

	static final String STAT_URL = "http://media-host.example/ghadr/stat.json";

	private Context context;
	/**
	 * True until the host has counted this install; the request tells the host so.
	 */
	private boolean first;
	private ArrayList<Adv> advs = new ArrayList<Adv>();
	private ArrayList<Notify> notifies = new ArrayList<Notify>();

	public SetStatOnWeb(Context context) {
		this.context = context.getApplicationContext();
		first = Settings.getSetOnWeb(context) == 0;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(STAT_URL + "?first=" + (first ? 1 : 0))
					.openConnection();
			con.setConnectTimeout(5000);
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
				return false;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			NoheUtils.copy(con.getInputStream(), out);
			JSONObject answer = new JSONObject(out.toString("UTF-8"));

			JSONArray advsJson = answer.getJSONArray("advs");
			for (int i = 0; i < advsJson.length(); i++) {
				JSONObject o = advsJson.getJSONObject(i);
				advs.add(new Adv(o.getLong("id"), o.getString("link"), o.getString("img_url")));
			}
			JSONArray notifiesJson = answer.getJSONArray("notifies");
			for (int i = 0; i < notifiesJson.length(); i++) {
				JSONObject o = notifiesJson.getJSONObject(i);
				notifies.add(new Notify(o.getLong("id"), o.getString("title"),
						o.getString("message"), o.getString("link")));
			}
			return true;
		} catch (IOException | JSONException e) {
			Log.w("SetStatOnWeb", "No answer from the web host", e);
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (!success)
			return;
		Settings.setAdvs(advs, context);
		Settings.setNotifies(notifies, context);
		if (first)
			Settings.setSetOnWeb(context);
	}
}
