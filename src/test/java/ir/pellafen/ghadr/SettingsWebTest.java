/*
 * Drives the settings page and the startup fetch of ads and notices through MainActivity, then
 * checks what Settings keeps. One test picks spinner positions and a save place through the
 * directory picker's result, then starts the app again to see them shown once more. Another serves
 * a JSON answer and an image from the local host and checks the parsed Adv and Notify lists, the
 * getSetOnWeb flag, the saved image file and the ad tile's tap. A third starts no host and expects
 * nothing stored.
 */
package ir.pellafen.ghadr;

import static ir.pellafen.ghadr.AppRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import ir.pellafen.ghadr.data.Adv;
import ir.pellafen.ghadr.data.Notify;
import ir.pellafen.ghadr.settings.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsWebTest {

	/**
	 * One ad (id 7) and one notice (id 3). The ad's image must end up as adv/b7.png under the save
	 * place, and its link comes back unchanged from Settings.getAdvs and from the tile's tap.
	 */
	static final String ANSWER = "{\"advs\":[{\"id\":7,\"link\":\"http://media-host.example/ghadr/app\","
			+ "\"img_url\":\"http://media-host.example/ghadr/adv/b7.png\"}],"
			+ "\"notifies\":[{\"id\":3,\"title\":\"t\",\"message\":\"m\",\"link\":\"l\"}]}";

	@After
	public void tearDown() {
		// Runs after every test, including the ones that never started a host, so no test finds a
		// host left over from the one before.
		AppRun.stopHost();
	}

	static void openSettings(MainActivity main) {
		shadowOf(main).clickMenuItem(R.id.action_settings);
		AppRun.idle(0);
	}

	/**
	 * Casts whatever view AppRun.find returns for the id, so the id must belong to a Spinner on
	 * the current page.
	 */
	static Spinner spinner(MainActivity main, int id) {
		return (Spinner) find(main, id);
	}

	@Test
	public void theChoicesAndTheSavePlaceAreKeptAndShownAgain() throws Exception {
		MainActivity main = AppRun.start();
		openSettings(main);
		spinner(main, R.id.fontSelect).setSelection(2);
		spinner(main, R.id.fontNameSelect).setSelection(5);
		spinner(main, R.id.fontOtherNameSelect).setSelection(3);
		AppRun.idle(0);
		find(main, R.id.savePlaceChange).performClick();
		// The save-place button starts the picker for a result, opened at "/mnt/". Answering with
		// "/sdcard/ghadr" is stored with a trailing slash added, as "/sdcard/ghadr/".
		Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("/mnt/", picker.getStringExtra("startDir"));
		shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("chosenDir", "/sdcard/ghadr"));
		assertEquals("/sdcard/ghadr/", Settings.getSavePlace());

		// A fresh MainActivity is built, so the settings page must fill its three spinners and the
		// place text from what was stored, not from the earlier activity.
		main = AppRun.start();
		openSettings(main);
		assertEquals(2, spinner(main, R.id.fontSelect).getSelectedItemPosition());
		assertEquals(5, spinner(main, R.id.fontNameSelect).getSelectedItemPosition());
		assertEquals(3, spinner(main, R.id.fontOtherNameSelect).getSelectedItemPosition());
		assertEquals("/sdcard/ghadr/", ((TextView) find(main, R.id.saveCurrentPlace)).getText().toString());
	}

	@Test
	public void adsAndNoticesComeFromTheWebHostAndTheAdTileShowsOne() throws Exception {
		AppRun.startHost();
		AppRun.serve("ghadr/stat.json", ANSWER.getBytes("UTF-8"));
		AppRun.serve("ghadr/adv/b7.png", Files.readAllBytes(Paths.get("stubs/webhost/files/ghadr/adv/adv1.png")));
		MainActivity main = AppRun.start();
		AppRun.finishTasks();
		ArrayList<Adv> advs = Settings.getAdvs(main);
		assertEquals(1, advs.size());
		assertEquals("http://media-host.example/ghadr/app", advs.get(0).link);
		ArrayList<Notify> notifies = Settings.getNotifies(main);
		assertEquals("m", notifies.get(0).message);
		// The flag reads 1 once the answer is stored; with no host it stays 0.
		assertEquals(1, Settings.getSetOnWeb(main));

		ImageView tile = (ImageView) find(main, R.id.gotoringtone);
		// Once the ad image is loaded, the tile no longer shows the emp drawable it keeps when no
		// ad is known.
		assertNotEquals(R.drawable.emp, shadowOf(tile.getDrawable()).getCreatedFromResId());
		assertTrue(new File(Settings.getSavePlace() + "adv/b7.png").length() > 0);
		tile.performClick();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://media-host.example/ghadr/app", view.getDataString());
	}

	@Test
	public void withTheHostDownNothingIsStoredAndTheTileKeepsItsImage() throws Exception {
		// No host is started, so the startup fetch has nothing to reach.
		MainActivity main = AppRun.start();
		AppRun.finishTasks();
		assertTrue(Settings.getAdvs(main).isEmpty());
		assertTrue(Settings.getNotifies(main).isEmpty());
		assertEquals(0, Settings.getSetOnWeb(main));
		ImageView tile = (ImageView) find(main, R.id.gotoringtone);
		assertEquals(R.drawable.emp, shadowOf(tile.getDrawable()).getCreatedFromResId());
		tile.performClick();
		// With no ad stored, a tap on the tile starts no activity.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}
}
