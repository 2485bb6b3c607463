/*
 * Tests the text lists behind the ziarat and fazilat tiles and the viewer that shows one text as
 * numbered paragraphs. It covers the translation toggle, the go-to dialog, share and save, sounds
 * attached to texts, returning to the same row, fonts from settings, and DirectoryPicker on a
 * temporary folder. openText is the common path: a tile, a tapRow on R.id.list, then the viewer's
 * list_of_texts. Tests that need the host start it inside try and stop it in finally.
 */
package ir.pellafen.ghadr;

import static ir.pellafen.ghadr.AppRun.find;
import static ir.pellafen.ghadr.AppRun.page;
import static ir.pellafen.ghadr.AppRun.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import ir.pellafen.ghadr.data.Madah;
import ir.pellafen.ghadr.data.SoundSource;
import ir.pellafen.ghadr.data.TextRepos;
import ir.pellafen.ghadr.data.TextSource;
import ir.pellafen.ghadr.libs.DirectoryPicker;
import ir.pellafen.ghadr.settings.Settings;
import ir.pellafen.ghadr.utils.ListOfTextsAdapter;
import ir.pellafen.ghadr.utils.MediaManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TextsTest {

	/**
	 * JUnit creates a new folder before each test and deletes it afterwards, so save and picker
	 * results never mix between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** From the main page, a tile's list, then a row in the viewer. */
	static ListView openText(MainActivity main, int tile, int row) {
		find(main, tile).performClick();
		AppRun.idle(0);
		tapRow((ListView) find(main, R.id.list), row);
		return (ListView) find(main, R.id.list_of_texts);
	}

	static TextView cell(ListView rows, int row, int id) {
		return (TextView) rows.getChildAt(row).findViewById(id);
	}

	@Test
	public void listsShowTheirTitleAndRows() throws Exception {
		MainActivity main = AppRun.start();
		find(main, R.id.ziarat).performClick();
		AppRun.idle(0);
		ListView list = (ListView) find(main, R.id.list);
		// One row per TextRepos.getDoa() entry. Row 3 is the text the later tests open.
		assertEquals(TextRepos.getDoa().size(), list.getCount());
		assertEquals("دعای جوشن کبیر", ((TextView) list.getChildAt(3)).getText().toString());
		main.onBackPressed();
		AppRun.idle(0);
		find(main, R.id.fazilat).performClick();
		AppRun.idle(0);
		list = (ListView) find(main, R.id.list);
		assertEquals("فضیلت های ماه", ((TextView) find(main, R.id.title)).getText().toString());
		assertEquals(TextRepos.getFazilat().size(), list.getCount());
	}

	@Test
	public void theViewerShowsNumberedParagraphsAndTogglesTheTranslation() throws Exception {
		MainActivity main = AppRun.start();
		ListView rows = openText(main, R.id.ziarat, 3);
		assertEquals("دعای جوشن کبیر", ((TextView) find(main, R.id.title)).getText().toString());
		// Row 3's text takes three rows in the viewer, and row 2's farsi cell holds its
		// translation.
		assertEquals(3, rows.getCount());
		assertEquals("1", cell(rows, 1, R.id.number).getText().toString());
		assertEquals("دعای جوشن کبیر", cell(rows, 1, R.id.arabi).getText().toString());
		assertEquals("ترجمه بند سوم", cell(rows, 2, R.id.farsi).getText().toString());

		// The first tap on translate empties the farsi cells and the second brings them back.
		find(main, R.id.translate).performClick();
		AppRun.idle(0);
		assertEquals("", cell(rows, 2, R.id.farsi).getText().toString());
		find(main, R.id.translate).performClick();
		AppRun.idle(0);
		assertEquals("ترجمه بند سوم", cell(rows, 2, R.id.farsi).getText().toString());

		// A row's view used again for a paragraph without a translation, or an empty one, keeps
		// nothing of the paragraph before.
		ListOfTextsAdapter adapter = new ListOfTextsAdapter(main, R.layout.text_viewer_list_item,
				new String[] {"بند/aترجمه", "بند بی ترجمه", ""});
		View row = adapter.getView(0, null, rows);
		adapter.getView(1, row, rows);
		assertEquals("", ((TextView) row.findViewById(R.id.farsi)).getText().toString());
		adapter.getView(0, row, rows);
		adapter.getView(2, row, rows);
		assertEquals("", ((TextView) row.findViewById(R.id.farsi)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.number)).getText().toString());
	}

	@Test
	public void goToJumpsToARowAndIgnoresBadInput() throws Exception {
		MainActivity main = AppRun.start();
		ListView rows = openText(main, R.id.fazilat, 0);
		// A digit and a non-digit input are each entered in turn. Position 2 both times means the
		// bad input leaves the earlier scroll as it was, and the dialog still closes.
		for (String input : new String[] {"2", "دو"}) {
			find(main, R.id.go).performClick();
			AppRun.idle(0);
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			((EditText) shadowOf(dialog).getView()).setText(input);
			AppRun.clickDialog(AlertDialog.BUTTON_POSITIVE);
			assertEquals(2, shadowOf(rows).getSmoothScrolledPosition());
			assertTrue(!dialog.isShowing());
		}
	}

	@Test
	public void shareAndSaveGiveTheTextWithoutItsMarkers() throws Exception {
		MainActivity main = AppRun.start();
		openText(main, R.id.ziarat, 0);
		// The expected text has one line per paragraph, each paragraph run straight into its
		// translation, with the markers removed.
		String plain = "بِسْمِ اللّهِ الرَّحْمنِ الرَّحيمِبه نام خداوند بخشنده مهربان\n"
				+ "دعای مخصوص شب های قدرمتن این بخش در این مخزن نیست؛ این پرونده جای آن را نگه می دارد.\n"
				+ "بند سوم این متنترجمه بند سوم";

		find(main, R.id.share).performClick();
		// Share starts a chooser that wraps an ACTION_SEND text/plain intent in EXTRA_INTENT.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(plain, send.getStringExtra(Intent.EXTRA_TEXT));

		// Save asks DirectoryPicker for a folder. With RESULT_OK and chosenDir, the text is
		// written there as amsayt.txt in UTF-8.
		find(main, R.id.save).performClick();
		Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(DirectoryPicker.class.getName(), picker.getComponent().getClassName());
		shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra("chosenDir", folder.getRoot().getPath()));
		File saved = new File(folder.getRoot(), "amsayt.txt");
		assertEquals(plain, new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void aTextsSoundIsDownloadedAndKeptAfterARestart() throws Exception {
		AppRun.startHost();
		// These are the sounds of doa row 3 and fazilat row 1.
		AppRun.serve("ghadr/doa/joshankabir.mp3", new byte[3000]);
		AppRun.serve("ghadr/doa/dokhan.mp3", new byte[5000]);
		try {
			MainActivity main = AppRun.start();
			openText(main, R.id.ziarat, 3);
			View play = find(main, R.id.play);
			// The play button is visible and raises a confirm dialog titled with the text's name.
			// Row 0, opened next, shows it GONE, so not every text offers one.
			assertEquals(View.VISIBLE, play.getVisibility());
			play.performClick();
			AppRun.idle(0);
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("دانلود صوت \"دعای جوشن کبیر\"", shadowOf(dialog).getTitle().toString());
			AppRun.clickDialog(AlertDialog.BUTTON_POSITIVE);
			AppRun.finishTasks();
			main.onBackPressed();
			AppRun.idle(0);
			tapRow((ListView) find(main, R.id.list), 0);
			assertEquals(View.GONE, find(main, R.id.play).getVisibility());
			main.onBackPressed();
			main.onBackPressed();
			AppRun.idle(0);
			openText(main, R.id.fazilat, 1);
			find(main, R.id.play).performClick();
			AppRun.idle(0);
			AppRun.clickDialog(AlertDialog.BUTTON_POSITIVE);
			AppRun.finishTasks();
			// The star marks dokhan, the sound now playing, as a favourite.
			main.findViewById(R.id.fav_lay).performClick();

			main = AppRun.start();
			String downloads = Settings.getSavePlace() + "download/";
			SoundSource joshan = TextRepos.getDoa().get(3).sound;
			SoundSource dokhan = TextRepos.getFazilat().get(1).sound;
			assertEquals(downloads + "joshankabir.mp3", joshan.fileName);
			assertEquals(downloads + "dokhan.mp3", dokhan.fileName);
			// After the restart both paths are kept, only dokhan is a favourite, and no performer
			// sound took a path. Text sounds are stored apart from the Madah lists.
			assertTrue(dokhan.fav && !joshan.fav);
			for (int i = 0; i < Madah.get_madahin().size(); i++)
				for (SoundSource sound : Madah.get_madahin().valueAt(i).nohe)
					assertEquals("", sound.fileName);
			openText(main, R.id.fazilat, 1);
			// With the file present, play starts at once with no dialog. nohe is the same
			// SoundSource object that TextRepos holds.
			find(main, R.id.play).performClick();
			AppRun.idle(0);
			assertSame(dokhan, MediaManager.getInstance().nohe);
		} finally {
			AppRun.stopHost();
		}
	}

	@Test
	public void eachNightsPrayerDownloadsItsOwnSound() throws Exception {
		AppRun.startHost();
		// These are fazilat rows 10, 12 and 14, from 10 + 2 * i, each with its own file. The sizes
		// differ, so a wrong file shows in its length.
		String[] names = {"shabe21_doa1", "shabe23_doa1", "shabe23_doa3"};
		int[] sizes = {1700 * 1024, 1310 * 1024, 205 * 1024};
		for (int i = 0; i < names.length; i++)
			AppRun.serve("ghadr/doa/" + names[i] + ".mp3", new byte[sizes[i]]);
		try {
			MainActivity main = AppRun.start();
			find(main, R.id.fazilat).performClick();
			AppRun.idle(0);
			for (int i = 0; i < names.length; i++) {
				tapRow((ListView) find(main, R.id.list), 10 + 2 * i);
				find(main, R.id.play).performClick();
				AppRun.idle(0);
				AppRun.clickDialog(AlertDialog.BUTTON_POSITIVE);
				AppRun.finishTasks();
				SoundSource sound = TextRepos.getFazilat().get(10 + 2 * i).sound;
				assertEquals(Settings.getSavePlace() + "download/" + names[i] + ".mp3", sound.fileName);
				assertEquals(sizes[i], new File(sound.fileName).length());
				assertSame(sound, MediaManager.getInstance().nohe);
				// One back returns from the viewer to the list for the next round.
				main.onBackPressed();
				AppRun.idle(0);
			}
		} finally {
			AppRun.stopHost();
		}
	}

	@Test
	public void backFromTheViewerReturnsToTheSameRow() throws Exception {
		MainActivity main = AppRun.start();
		openText(main, R.id.fazilat, 15);
		main.onBackPressed();
		AppRun.idle(0);
		ListView list = (ListView) find(main, R.id.list);
		assertEquals("فضیلت های ماه", ((TextView) find(main, R.id.title)).getText().toString());
		// On return the list smooth-scrolls to the row that was open, 15, and that row lies in the
		// visible range.
		assertEquals(15, shadowOf(list).getSmoothScrolledPosition());
		assertTrue(list.getFirstVisiblePosition() <= 15 && 15 <= list.getLastVisiblePosition());
	}

	@Test
	public void theFontsAndSizeChosenInSettingsReachTheViewer() throws Exception {
		MainActivity main = AppRun.start();
		android.graphics.Typeface before = ir.pellafen.ghadr.utils.NoheUtils.typeFace;
		assertNotNull(before);
		shadowOf(main).clickMenuItem(R.id.action_settings);
		AppRun.idle(0);
		((Spinner) find(main, R.id.fontSelect)).setSelection(2);
		((Spinner) find(main, R.id.fontNameSelect)).setSelection(5);
		AppRun.idle(0);
		main.onBackPressed();
		AppRun.idle(0);
		ListView rows = openText(main, R.id.ziarat, 0);
		// fontSelect position 2 gives a text size of 27 in both columns. fontNameSelect position 5
		// replaces NoheUtils.typeFace, which the Arabic column uses, while the farsi column keeps
		// a different face.
		assertEquals(27f, cell(rows, 0, R.id.arabi).getTextSize(), 0.01f);
		assertEquals(27f, cell(rows, 0, R.id.farsi).getTextSize(), 0.01f);
		assertNotSame(before, cell(rows, 0, R.id.arabi).getTypeface());
		assertEquals(ir.pellafen.ghadr.utils.NoheUtils.typeFace, cell(rows, 0, R.id.arabi).getTypeface());
		assertNotSame(cell(rows, 0, R.id.arabi).getTypeface(), cell(rows, 0, R.id.farsi).getTypeface());
	}

	@Test
	public void directoryPickerGoesIntoAndUpAndReturnsTheFolder() throws Exception {
		// Folder a holds b and file.txt. The picker lists 2 rows, ".." and "b/", so plain files
		// are not shown.
		File inner = folder.newFolder("a", "b");
		folder.newFile("a/file.txt");
		ActivityController<DirectoryPicker> controller = Robolectric.buildActivity(DirectoryPicker.class,
				new Intent().putExtra("startDir", folder.getRoot().getPath() + "/a")).setup();
		DirectoryPicker picker = controller.get();
		ListView list = findList(picker);
		assertEquals(2, list.getCount());
		assertEquals("b/", list.getItemAtPosition(1));
		// Tapping "b/" enters b, where row 0 is "..". Tapping that goes back up to a, and row 1
		// enters b again, which the choose button returns as chosenDir.
		tapRow(list, 1);
		assertEquals("..", list.getItemAtPosition(0));
		tapRow(list, 0);
		tapRow(list, 1);
		findChoose(picker).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(inner.getPath(), shadowOf(picker).getResultIntent().getStringExtra("chosenDir"));

		DirectoryPicker backed = Robolectric.buildActivity(DirectoryPicker.class,
				new Intent().putExtra("startDir", folder.getRoot().getPath())).setup().get();
		// Leaving with back gives RESULT_CANCELED.
		backed.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(backed).getResultCode());
	}

	/**
	 * The picker's views are found by position in its layout: the list is the last child of the
	 * content root, and the choose button is its second child.
	 */
	static ListView findList(Activity picker) {
		android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) picker
				.findViewById(android.R.id.content)).getChildAt(0);
		return (ListView) root.getChildAt(root.getChildCount() - 1);
	}

	static View findChoose(Activity picker) {
		android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) picker
				.findViewById(android.R.id.content)).getChildAt(0);
		return root.getChildAt(1);
	}
}
