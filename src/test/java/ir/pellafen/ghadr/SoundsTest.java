/*
 * Covers the sound lists of the performers and talks pages: opening them from the tiles,
 * downloading a sound from the local host after the dialog's yes, playing it through the shared
 * MediaManager, and keeping paths and favourites across a new AppRun.start. setUp serves two
 * helali files before each test, and a test can replace one by serving the same path again. The
 * helpers repeat the user's steps: performer opens the performers page and then a tile, and
 * download taps a row, confirms and runs AppRun.finishTasks so the file is on disk when the helper
 * returns. What MediaManager.getInstance() holds in nohe and mp is how the tests see what plays.
 */
package ir.pellafen.ghadr;

import static ir.pellafen.ghadr.AppRun.clickDialog;
import static ir.pellafen.ghadr.AppRun.find;
import static ir.pellafen.ghadr.AppRun.page;
import static ir.pellafen.ghadr.AppRun.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import ir.pellafen.ghadr.data.Madah;
import ir.pellafen.ghadr.data.SoundSource;
import ir.pellafen.ghadr.moduli.FavoriteList;
import ir.pellafen.ghadr.moduli.NoheList;
import ir.pellafen.ghadr.settings.Settings;
import ir.pellafen.ghadr.utils.MediaManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SoundsTest {

	/**
	 * Row 0 of the helali list saves as FIRST and row 1 as SECOND, as the download tests check.
	 */
	static final String FIRST = "in_charkh_be_angoshte_shoma.mp3";
	static final String SECOND = "agar_khoobam.mp3";

	@Before
	public void setUp() throws Exception {
		AppRun.startHost();
		// The files hold only zeros, because only their sizes are checked.
		AppRun.serve("ghadr/nava/helali/" + FIRST, new byte[3000]);
		AppRun.serve("ghadr/nava/helali/" + SECOND, new byte[5000]);
	}

	@After
	public void tearDown() {
		AppRun.stopHost();
	}

	/** From the main page: the performers page, then one of its tiles; gives the list shown. */
	static ListView performer(MainActivity main, int tile, int list) {
		find(main, R.id.moludi).performClick();
		AppRun.idle(0);
		find(main, tile).performClick();
		AppRun.idle(0);
		return (ListView) find(main, list);
	}

	static ListView helaliList(MainActivity main) {
		return performer(main, R.id.helali, R.id.listView1);
	}

	static SoundSource helali(int index) {
		// Madah.get_madahin() is keyed by the tile's view id, so R.id.helali gives that
		// performer's entry, and index is the row in its list.
		return Madah.get_madahin().get(R.id.helali).nohe.get(index);
	}

	/** Taps a sound that is not downloaded and says yes to its download. */
	static void download(ListView list, int row) throws Exception {
		// The positive button confirms the download. Callers read the file and the player state
		// right after this returns.
		tapRow(list, row);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		AppRun.finishTasks();
	}

	static void click(MainActivity main, int id) {
		main.findViewById(id).performClick();
		AppRun.idle(0);
	}

	@Test
	public void performerTilesOpenTheirListsAndOtherNohe() throws Exception {
		MainActivity main = AppRun.start();
		int[] tiles = {R.id.karimi, R.id.helali, R.id.mirdamad, R.id.moghadam, R.id.salahshoor,
				R.id.sibsorkhi, R.id.alimi};
		// For each of the seven tiles, the list page must show that Madah's persianName and
		// iconId, with one row per entry in its nohe list.
		for (int tile : tiles) {
			ListView list = performer(main, tile, R.id.listView1);
			Madah madah = Madah.get_madahin().get(tile);
			assertEquals(madah.persianName, ((TextView) find(main, R.id.madah_name_list)).getText().toString());
			assertEquals(madah.iconId, shadowOf(((android.widget.ImageView) find(main, R.id.madah_image_list))
					.getDrawable()).getCreatedFromResId());
			assertEquals(madah.nohe.size(), list.getCount());
			// The first back goes from the list to the performers page and the second to the main
			// page, so the next round starts where performer expects.
			main.onBackPressed();
			AppRun.idle(0);
			main.onBackPressed();
			AppRun.idle(0);
		}
		// This tile uses listView2 rather than listView1 and opens an OtherNohe page.
		performer(main, R.id.otherNohe, R.id.listView2);
		assertTrue(page(main) instanceof ir.pellafen.ghadr.moduli.OtherNohe);
	}

	@Test
	public void downloadsASoundFromTheHostAndPlaysIt() throws Exception {
		// A real sound's size: more than the sockets' buffers hold.
		AppRun.serve("ghadr/nava/helali/" + FIRST, new byte[8 * 1024 * 1024]);
		MainActivity main = AppRun.start();
		ListView list = helaliList(main);
		TextView row = (TextView) list.getChildAt(0).findViewById(R.id.topic_list);
		// The topic text is the sound's listed length and size, not the served file's size. Grey
		// 0xffcccccc marks a sound not yet downloaded.
		assertEquals("06:35 دقیقه , MB3.8", row.getText().toString());
		assertEquals(0xffcccccc, row.getCurrentTextColor());

		download(list, 0);
		File file = new File(Settings.getSavePlace() + "download/" + FIRST);
		assertEquals(8 * 1024 * 1024, file.length());
		// The row drawn again on its old view is no longer grey.
		TextView title = (TextView) list.getAdapter().getView(0, list.getChildAt(0), list).findViewById(R.id.text_list);
		// The title turns white 0xffffffff once the file exists.
		assertEquals(0xffffffff, title.getCurrentTextColor());
		// A finished download also starts playback: the drawer opens, nohe is the same object as
		// helali(0), the bar shows the title plus the performer's name, and downloadView is
		// hidden.
		assertTrue(AppRun.drawerOpens(main));
		assertSame(helali(0), MediaManager.getInstance().nohe);
		assertTrue(MediaManager.getInstance().mp.isPlaying());
		assertEquals(helali(0).persianName + " - حاج عبدالرضا هلالی",
				((TextView) main.findViewById(R.id.nohe_name)).getText().toString());
		assertEquals(android.view.View.GONE, main.findViewById(R.id.downloadView).getVisibility());

		// The path is in the database: a new start still knows it.
		main = AppRun.start();
		// After a new start, fileName holds the full path under download/, read back from storage.
		assertEquals(file.getPath(), helali(0).fileName);
		list = helaliList(main);
		assertEquals(0xffffffff, ((TextView) list.getChildAt(0).findViewById(R.id.topic_list)).getCurrentTextColor());
	}

	@Test
	public void eachTalkDownloadsItsOwnFile() throws Exception {
		// Rows 19 and 21 of the talks list get files of 200 KiB and 5400 KiB. Different sizes mean
		// any mix-up between the two shows in the lengths.
		AppRun.serve("ghadr/nava/sokhanrani/barkate_kasb_hasheminejad.mp3", new byte[200 * 1024]);
		AppRun.serve("ghadr/nava/sokhanrani/razhaye_darke_shabe_ghadr_moradi.mp3", new byte[5400 * 1024]);
		MainActivity main = AppRun.start();
		find(main, R.id.sokhanrani).performClick();
		AppRun.idle(0);
		ListView list = (ListView) find(main, R.id.listView1);
		download(list, 19);
		download(list, 21);
		ArrayList<SoundSource> talks = Madah.get_madahin().get(R.id.sokhanrani).nohe;
		assertEquals(200 * 1024, new File(talks.get(19).fileName).length());
		assertEquals(5400 * 1024, new File(talks.get(21).fileName).length());
		// The last sound downloaded is the one playing.
		assertSame(talks.get(21), MediaManager.getInstance().nohe);
	}

	@Test
	public void aSoundListIsBuiltAgainWhenItsProcessRestarts() throws Exception {
		MainActivity main = AppRun.start();
		helaliList(main);
		Bundle saved = new Bundle();
		// The activity's state is saved into a Bundle and rebuilt after AppRun.freshProcess.
		// NoheList's madah_id is set to 0, so the performer's name and rows must come from the
		// Bundle.
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(main, saved);
		AppRun.freshProcess();
		AppRun.set(NoheList.class, "madah_id", 0);
		main = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
		assertEquals("حاج عبدالرضا هلالی", ((TextView) find(main, R.id.madah_name_list)).getText().toString());
		assertEquals(Madah.get_madahin().get(R.id.helali).nohe.size(), ((ListView) find(main, R.id.listView1)).getCount());
	}

	@Test
	public void aDownloadTheHostDoesNotHaveToastsAndRecordsNothing() throws Exception {
		MainActivity main = AppRun.start();
		// Row 2 has no file on the host, so the download fails. A toast shows the failure text,
		// and fileName stays "" both now and after a restart.
		download(helaliList(main), 2);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("با مشکل مواجه شد"));
		assertEquals("", helali(2).fileName);
		AppRun.start();
		assertEquals("", helali(2).fileName);
	}

	@Test
	public void longPressOffersTheDownload() throws Exception {
		MainActivity main = AppRun.start();
		ListView list = helaliList(main);
		// The long-click listener is called by hand, then the row's context menu is shown. Its
		// first item leads to the same confirm dialog as a plain tap.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		list.getChildAt(1).showContextMenu();
		AppRun.idle(0);
		AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("دانلود", ((MenuItem) menu.getListView().getAdapter().getItem(0)).getTitle());
		shadowOf(menu).clickOnItem(0);
		AppRun.idle(0);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		AppRun.finishTasks();
		assertEquals(Settings.getSavePlace() + "download/" + SECOND, helali(1).fileName);
	}

	@Test
	public void nextAndPreviousStayOnDownloadedSoundsAndTheEndMovesOn() throws Exception {
		MainActivity main = AppRun.start();
		// A drag of the seek bar before any sound was chosen does nothing.
		SeekBar seek = (SeekBar) main.findViewById(R.id.seekBar);
		// The listener is called with fromUser true while no sound is set. The test only needs
		// this call not to throw.
		shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 10, true);
		ListView list = helaliList(main);
		download(list, 0);
		download(list, 1);
		// Both rows are downloaded before row 0 is played. Prev on row 0 stays there. Next moves
		// to row 1 and ends the first MediaPlayer, so each sound gets its own player. Next on row
		// 1 stays, because row 2 is not downloaded.
		tapRow(list, 0);
		MediaManager player = MediaManager.getInstance();
		MediaPlayer first = player.mp;
		click(main, R.id.prev);
		assertSame(helali(0), player.nohe);
		click(main, R.id.next);
		assertSame(helali(1), player.nohe);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		click(main, R.id.next);
		assertSame(helali(1), player.nohe);
		click(main, R.id.prev);
		assertSame(helali(0), player.nohe);

		// Play toggles between pause and resume.
		click(main, R.id.play);
		assertFalse(player.mp.isPlaying());
		click(main, R.id.play);
		assertTrue(player.mp.isPlaying());

		// Once 61000 ms have passed, the playing sound has ended and completion has moved on to
		// row 1, which plays.
		AppRun.idle(61000);
		assertSame(helali(1), player.nohe);
		assertTrue(player.mp.isPlaying());
	}

	@Test
	public void theStarMakesAFavouriteThatIsListedAndKept() throws Exception {
		MainActivity main = AppRun.start();
		download(helaliList(main), 0);
		// The star marks the sound now playing as a favourite and switches its image to star_h.
		click(main, R.id.fav_lay);
		assertTrue(helali(0).fav);
		assertEquals(R.drawable.star_h, shadowOf(((android.widget.ImageView) main.findViewById(R.id.fav_button))
				.getDrawable()).getCreatedFromResId());

		// After a restart the favourites page lists only that sound, through the static
		// FavoriteList.adapter. Tapping its row plays it.
		main = AppRun.start();
		shadowOf(main).clickMenuItem(R.id.action_favorite);
		AppRun.idle(0);
		ListView favs = (ListView) find(main, R.id.listView1);
		assertEquals(1, favs.getCount());
		assertSame(FavoriteList.adapter, favs.getAdapter());
		assertSame(helali(0), favs.getItemAtPosition(0));
		tapRow(favs, 0);
		assertSame(helali(0), MediaManager.getInstance().nohe);

		// A second tap on the star removes the sound: the open list's count drops to 0 at once,
		// and after another start favs_nohe is empty and fav is false.
		click(main, R.id.fav_lay);
		assertEquals(0, favs.getCount());
		AppRun.start();
		assertTrue(Madah.favs_nohe.isEmpty());
		assertFalse(helali(0).fav);
	}

	@Test
	public void otherPerformersSoundsArePlayedOrDownloadedTheSameWay() throws Exception {
		MainActivity main = AppRun.start();
		// The sound is built here and added to Madah.other_nohe. Its file is served under
		// ghadr/nava/other/, the folder the download asks for this performer's sounds.
		SoundSource other = new SoundSource(FIRST, "نوای دیگر", Madah.otherMadah, 900, "0.1", "00:10");
		Madah.other_nohe.add(other);
		AppRun.serve("ghadr/nava/other/" + FIRST, new byte[10]);
		// Back navigation is what opens this page: position 5 of the back stack.
		MainActivity.pushBackStack(5);
		main.onBackPressed();
		AppRun.idle(0);
		ListView list = (ListView) find(main, R.id.listView1);
		// Rows belonging to otherMadah show the noperson_ico image.
		assertEquals(R.drawable.noperson_ico, shadowOf(((android.widget.ImageView) list.getChildAt(0)
				.findViewById(R.id.madah_image)).getDrawable()).getCreatedFromResId());
		download(list, 0);
		assertEquals(Settings.getSavePlace() + "download/" + FIRST, other.fileName);
		assertSame(other, MediaManager.getInstance().nohe);
	}
}
