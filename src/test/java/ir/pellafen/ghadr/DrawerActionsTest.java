/*
 * Tests the drawer's actions and the My sounds page through a full app start. They check what each
 * action produces: started intents, written files, notifications, default tones, toasts and
 * dialogs. Each test starts a new web host whose folder serves the first helali sound as five
 * known bytes, so a saved copy can be compared byte for byte. The helpers open pages, tap rows,
 * fill the add and edit dialog and pick context-menu items, and each one idles the main looper so
 * posted work runs before the assertions. Calling AppRun.start again within a test checks what
 * survives a new process.
 */
package ir.pellafen.ghadr;

import static ir.pellafen.ghadr.AppRun.clickDialog;
import static ir.pellafen.ghadr.AppRun.find;
import static ir.pellafen.ghadr.AppRun.tapRow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import ir.pellafen.ghadr.data.Madah;
import ir.pellafen.ghadr.libs.FileBrowserActivity;
import ir.pellafen.ghadr.utils.MediaManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DrawerActionsTest {

	/**
	 * The extra key under which FileBrowserActivity returns the picked file's path; tests hand
	 * intents carrying it back as the picker's answer.
	 */
	static final String PICKED = "ua.com.vassiliev.androidfilebrowser.filePathRet";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		// Each test gets a new host folder, so files served in one test never reach another.
		AppRun.startHost();
		// These five bytes are what the save test expects to find in the copied sound.
		AppRun.serve("ghadr/nava/helali/" + SoundsTest.FIRST, new byte[] {1, 2, 3, 4, 5});
	}

	@After
	public void tearDown() {
		AppRun.stopHost();
	}

	/** Clicks a view of the drawer, as the user does. */
	static void drawer(MainActivity main, int id) {
		// The search stays inside the drawer's view, so an id the page also uses, such as
		// R.id.save, reaches the drawer's button.
		main.findViewById(R.id.list_slidermenu).findViewById(id).performClick();
		// Runs what the click posts, such as a toast or a dialog, before the caller checks it.
		AppRun.idle(0);
	}

	static MainActivity playing() throws Exception {
		MainActivity main = AppRun.start();
		// Leaves MediaManager with a current sound whose file holds the five served bytes.
		SoundsTest.download(SoundsTest.helaliList(main), 0);
		return main;
	}

	static Uri tone(Context context, int type) {
		// Returns null while no default of that kind is set; the tone test relies on this to see
		// that one choice leaves the other kinds alone.
		return RingtoneManager.getActualDefaultRingtoneUri(context, type);
	}

	@Test
	public void withNothingPlayingEachActionToasts() throws Exception {
		MainActivity main = AppRun.start();
		for (int id : new int[] {R.id.textShare, R.id.share, R.id.textSave, R.id.save, R.id.messageRing,
				R.id.alarm, R.id.ring}) {
			// Clears the previous toast, so each check sees only the toast from this click.
			ShadowToast.reset();
			drawer(main, id);
			assertEquals("موردی انتخاب نشده است", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void thePlayingSoundIsSentBySavedAndSetAsEachTone() throws Exception {
		MainActivity main = playing();
		String path = MediaManager.getInstance().nohe.fileName;

		drawer(main, R.id.share);
		Intent send = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.android.bluetooth", send.getPackage());
		// Sharing sends the current sound's own file, as a file URI, to the Bluetooth app.
		assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));

		drawer(main, R.id.save);
		Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
		// Saving first opens a folder picker starting at /mnt/; the chosenDir of its answer is
		// where the file goes.
		assertEquals("/mnt/", picker.getStringExtra("startDir"));
		shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra("chosenDir", folder.getRoot().getPath()));
		// The copy keeps the source's file name and bytes.
		assertArrayEquals(new byte[] {1, 2, 3, 4, 5},
				Files.readAllBytes(new File(folder.getRoot(), SoundsTest.FIRST).toPath()));
		NotificationManager notices = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notice = shadowOf(notices).getAllNotifications().get(0);
		// The first notification posted names the folder the sound was saved to.
		assertTrue(notice.extras.getString(Notification.EXTRA_TEXT).contains(folder.getRoot().getPath()));

		drawer(main, R.id.messageRing);
		// The positive button confirms the tone; only the notification default may change.
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		Uri message = tone(main, RingtoneManager.TYPE_NOTIFICATION);
		assertTrue(message.toString().startsWith("content://media/"));
		assertNull(tone(main, RingtoneManager.TYPE_RINGTONE));
		assertNull(tone(main, RingtoneManager.TYPE_ALARM));
		drawer(main, R.id.alarm);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		// Confirming the alarm leaves the ringtone default unset.
		assertNull(tone(main, RingtoneManager.TYPE_RINGTONE));
		drawer(main, R.id.ring);
		// The negative button cancels, so the ringtone default stays unset.
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		assertNull(tone(main, RingtoneManager.TYPE_RINGTONE));
		drawer(main, R.id.ring);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		Uri ring = tone(main, RingtoneManager.TYPE_RINGTONE);
		Uri alarm = tone(main, RingtoneManager.TYPE_ALARM);
		// Each confirmation registers a new media entry, so the three defaults point at distinct
		// URIs while the notification default stays as it was first set.
		assertTrue(ring != null && alarm != null && !ring.equals(alarm) && !ring.equals(message));
		assertEquals(message, tone(main, RingtoneManager.TYPE_NOTIFICATION));
	}

	@Test
	public void afterATextIsSavedTheDrawerSavesTheSound() throws Exception {
		MainActivity main = playing();
		main.onBackPressed();
		main.onBackPressed();
		// Two back presses return to the main page so that a text can be opened; the current sound
		// stays set, as the drawer save below shows.
		AppRun.idle(0);
		TextsTest.openText(main, R.id.ziarat, 0);
		// This is the page's own save button, not the drawer's; it writes the open text as
		// amsayt.txt.
		find(main, R.id.save).performClick();
		File texts = folder.newFolder("texts");
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().putExtra("chosenDir", texts.getPath()));
		assertTrue(new File(texts, "amsayt.txt").exists());

		// The drawer save right after must copy the sound into the new folder and must not write
		// the text there as well.
		drawer(main, R.id.save);
		File sounds = folder.newFolder("sounds");
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().putExtra("chosenDir", sounds.getPath()));
		assertTrue(new File(sounds, SoundsTest.FIRST).exists());
		assertTrue(!new File(sounds, "amsayt.txt").exists());
	}

	/** From the main page to My sounds. */
	static ListView mySounds(MainActivity main) {
		// R.id.otherNohe opens My sounds, whose list is R.id.listView2.
		return SoundsTest.performer(main, R.id.otherNohe, R.id.listView2);
	}

	/** "add", the file picker's answer, then the dialog filled in and saved. */
	static void add(MainActivity main, Intent picked, String name, String topic, int madah) {
		find(main, R.id.addNohe).performClick();
		Intent browse = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(FileBrowserActivity.class.getName(), browse.getComponent().getClassName());
		shadowOf(main).receiveResult(browse, Activity.RESULT_OK, picked);
		AppRun.idle(0);
		// A null name stops after the picker's answer, for tests that expect no dialog.
		if (name != null)
			fill(ShadowDialog.getLatestDialog(), name, topic, madah);
	}

	/**
	 * madah is a view id such as R.id.helali; its index among the madahin keys gives the spinner
	 * position.
	 */
	static void fill(Dialog dialog, String name, String topic, int madah) {
		((EditText) dialog.findViewById(R.id.persian_name)).setText(name);
		((EditText) dialog.findViewById(R.id.topic)).setText(topic);
		((Spinner) dialog.findViewById(R.id.madah_name)).setSelection(Madah.get_madahin().indexOfKey(madah));
		((Button) dialog.findViewById(R.id.save_other_nohe)).performClick();
		AppRun.idle(0);
	}

	static String row(ListView list, int position, int id) {
		// getChildAt counts laid-out children, so a position matches a row only while the list is
		// scrolled to the top.
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	/** Long-presses a row and picks an item of its context menu. */
	static void contextMenu(ListView list, int position, int item, String title) {
		// Calls the long-click listener first and then shows the row's context menu, which appears
		// as an alert dialog whose list holds the MenuItems.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
		list.getChildAt(position).showContextMenu();
		AppRun.idle(0);
		AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Checking the title makes sure the index picks the intended item.
		assertEquals(title, ((MenuItem) menu.getListView().getAdapter().getItem(item)).getTitle());
		shadowOf(menu).clickOnItem(item);
		AppRun.idle(0);
	}

	@Test
	public void mySoundsAddsEditsPlaysAndDeletes() throws Exception {
		File file = folder.newFile("mine.mp3");
		MainActivity main = AppRun.start();
		ListView list = mySounds(main);
		add(main, new Intent().putExtra(PICKED, file.getPath()), "نوای شب", "مناجات", R.id.helali);
		// The second entry has an empty name and topic; its row shows the default title checked
		// below.
		add(main, new Intent().putExtra(PICKED, file.getPath()), "", "", R.id.karimi);
		assertEquals(2, list.getCount());
		assertEquals("نوای من", row(list, 1, R.id.text_list));

		// A new start loads from what was stored, which shows that the first entry's name, topic
		// and performer icon were kept.
		main = AppRun.start();
		list = mySounds(main);
		assertEquals("نوای شب", row(list, 0, R.id.text_list));
		assertEquals("مناجات", row(list, 0, R.id.topic_list));
		assertEquals(R.drawable.icon_helali, shadowOf(((ImageView) list.getChildAt(0)
				.findViewById(R.id.madah_image)).getDrawable()).getCreatedFromResId());

		tapRow(list, 0);
		assertSame(Madah.otherMadah.nohe.get(0), MediaManager.getInstance().nohe);
		assertEquals(file.getPath(), MediaManager.getInstance().nohe.fileName);
		// Marks the playing entry as a favourite; the final restart checks that this persisted.
		drawer(main, R.id.fav_lay);

		contextMenu(list, 0, 0, "ویرایش");
		fill(ShadowDialog.getLatestDialog(), "نوای سحر", "دعا", R.id.alimi);
		assertEquals("نوای سحر", row(list, 0, R.id.text_list));

		contextMenu(list, 1, 1, "حذف");
		// Confirms deleting the second, nameless entry.
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, list.getCount());

		main = AppRun.start();
		list = mySounds(main);
		assertEquals(1, list.getCount());
		assertEquals("نوای سحر", row(list, 0, R.id.text_list));
		assertEquals("دعا", row(list, 0, R.id.topic_list));
		// The edited performer persists as the same Madah object that madahin holds for
		// R.id.alimi.
		assertSame(Madah.get_madahin().get(R.id.alimi), Madah.otherMadah.nohe.get(0).other_nohe_madah);
		assertTrue(Madah.otherMadah.nohe.get(0).fav);
	}

	@Test
	public void aPickerAnswerWithNoFileToasts() throws Exception {
		MainActivity main = AppRun.start();
		mySounds(main);
		// A picker answer without the PICKED extra must toast and open no dialog.
		add(main, new Intent(), null, null, 0);
		assertEquals("فایلی انتخاب نشده است", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void fileBrowserGoesIntoFoldersAndUpAndReturnsTheFile() throws Exception {
		File inner = folder.newFolder("music");
		File song = new File(inner, "song.mp3");
		song.createNewFile();
		folder.newFile("top.txt");
		FileBrowserActivity browser = Robolectric.buildActivity(FileBrowserActivity.class, new Intent()
				.putExtra("ua.com.vassiliev.androidfilebrowser.directoryPath", folder.getRoot().getPath()))
				.setup().get();
		ListView list = TextsTest.findList(browser);
		// Row 0 is the entry that goes up a level; folder names end with a slash.
		assertEquals("music/", list.getItemAtPosition(1));
		assertEquals("top.txt", list.getItemAtPosition(2));
		tapRow(list, 1);
		tapRow(list, 0);
		// Enters music, goes back up to the root and enters music again, so song.mp3 then sits at
		// row 1.
		tapRow(list, 1);
		assertEquals("song.mp3", list.getItemAtPosition(1));
		tapRow(list, 1);
		// Tapping a file closes the browser with RESULT_OK and returns the file's path under the
		// PICKED key.
		assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
		assertEquals(song.getPath(), shadowOf(browser).getResultIntent().getStringExtra(PICKED));
	}
}
