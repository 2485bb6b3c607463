package ir.pellafen.ghadr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import ir.pellafen.ghadr.other_page.Intro;
import ir.pellafen.ghadr.other_page.ParkIntro;
import ir.pellafen.ghadr.utils.MediaManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Stack;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import webhost.WebHost;

/**
 * Runs the app as a phone does: a fresh process (the app's static state cleared), the web host's
 * stand-in behind the JVM's proxy settings, ParkIntro, Intro, then MainActivity.
 */
public class AppRun {

	public static WebHost host;
	public static File hostRoot;

	/** A new process: the statics that a phone's process would start without. */
	public static void freshProcess() throws Exception {
		MediaManager old = (MediaManager) get(MediaManager.class, "mediaInstance");
		if (old != null)
			set(MediaManager.class.getDeclaredField("playing"), old, false);
		set(MediaManager.class, "mediaInstance", null);
		set(ir.pellafen.ghadr.data.Madah.class, "madahin", null);
		set(ir.pellafen.ghadr.data.TextRepos.class, "doa", null);
		set(ir.pellafen.ghadr.data.TextRepos.class, "fazilat", null);
		ir.pellafen.ghadr.data.TextSource.lastId = 200;
		((Stack<?>) get(MainActivity.class, "backFrags")).clear();
		MainActivity.requestCodeFrag = 0;
		TextsList.len = 0;
		TextsList.position = 0;
		ir.pellafen.ghadr.utils.ListOfTextsAdapter.showTranslate = true;
		if (host == null)
			hostDown();
		// The phone's decoder: every sound file decodes as one minute of audio.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(60000, 0));
	}

	/** Starts the web host's stand-in on a new folder and points the proxy at it. */
	public static File startHost() throws IOException {
		return startHost(Files.createTempDirectory("webhost").toFile());
	}

	public static File startHost(File root) throws IOException {
		hostRoot = root;
		host = new WebHost(hostRoot, 0);
		proxy(host.port());
		return hostRoot;
	}

	public static void stopHost() {
		if (host != null)
			host.stop();
		host = null;
	}

	public static void proxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Points the proxy at a port where nothing answers: the web host is out of reach. */
	public static void hostDown() throws IOException {
		java.net.ServerSocket socket = new java.net.ServerSocket(0);
		socket.close();
		proxy(socket.getLocalPort());
	}

	/** Writes a file that the stand-in serves at http://media-host.example/ + path. */
	public static File serve(String path, byte[] data) throws IOException {
		File file = new File(hostRoot, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
		return file;
	}

	/** From the launcher to the main page. */
	public static MainActivity start() throws Exception {
		freshProcess();
		Activity park = Robolectric.buildActivity(ParkIntro.class).setup().get();
		finishTasks();
		idle(1000);
		Intent toIntro = shadowOf(park).getNextStartedActivity();
		assertEquals(Intro.class.getName(), toIntro.getComponent().getClassName());
		Activity intro = Robolectric.buildActivity(Intro.class, toIntro).setup().get();
		idle(1000);
		Intent toMain = shadowOf(intro).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
		idle(0);
		return main;
	}

	/** Lets every AsyncTask started so far finish, then runs what they post. */
	public static void finishTasks() throws Exception {
		FutureTask<Void> last = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(last);
		last.get(20, TimeUnit.SECONDS);
		idle(0);
	}

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static Fragment page(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	public static View find(MainActivity main, int id) {
		return page(main).getView().findViewById(id);
	}

	/** Taps a row of a list, as the user does. */
	public static void tapRow(ListView list, int position) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle(0);
	}

	/** Steps the drawer's move, which never ends by itself here; true if it ends open. */
	public static boolean drawerOpens(MainActivity main) {
		android.support.v4.widget.DrawerLayout drawer = main.getmDrawerLayout();
		for (int i = 0; i < 60; i++) {
			idle(16);
			drawer.computeScroll();
		}
		return drawer.isDrawerOpen(android.view.Gravity.RIGHT);
	}

	public static void clickDialog(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		idle(0);
	}

	public static Object get(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	static void set(Class<?> owner, String name, Object value) throws Exception {
		set(owner.getDeclaredField(name), null, value);
	}

	static void set(Field field, Object target, Object value) throws Exception {
		field.setAccessible(true);
		field.set(target, value);
	}
}
