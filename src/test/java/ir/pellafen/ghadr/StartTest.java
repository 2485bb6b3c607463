/*
 * Checks how MainActivity starts and moves between pages: the first page, the options menu's six
 * items and the drawer toggle, the main page's four tiles, the menu pages and the way back, and
 * the exit dialog's three buttons. A reflective test compares each R field to the packaged
 * resources. The menu and back helpers follow each action with AppRun.idle(0) before the next page
 * lookup. tearDown stops the host after every test.
 */
package ir.pellafen.ghadr;

import static ir.pellafen.ghadr.AppRun.find;
import static ir.pellafen.ghadr.AppRun.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.TextView;

import ir.pellafen.ghadr.data.Madah;
import ir.pellafen.ghadr.moduli.FavoriteList;
import ir.pellafen.ghadr.moduli.HomeFragment;
import ir.pellafen.ghadr.moduli.NoheList;
import ir.pellafen.ghadr.other_page.ContactFrag;
import ir.pellafen.ghadr.other_page.HelpFrag;
import ir.pellafen.ghadr.other_page.OtherAppFrag;
import ir.pellafen.ghadr.other_page.SettingsFrag;
import ir.pellafen.ghadr.utils.MediaManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@After
	public void tearDown() {
		AppRun.stopHost();
	}

	static void menu(MainActivity main, int id) {
		shadowOf(main).clickMenuItem(id);
		AppRun.idle(0);
	}

	static void back(MainActivity main) {
		main.onBackPressed();
		AppRun.idle(0);
	}

	@Test
	public void startsAtParkIntroAndEndsOnTheMainPage() throws Exception {
		AppRun.startHost();
		MainActivity main = AppRun.start();
		// AppRun.start ends with PageOneFragment, the main page, shown.
		assertTrue(page(main) instanceof PageOneFragment);
		assertNotNull(main.getActionBar());
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		int[] items = {R.id.action_favorite, R.id.action_settings, R.id.action_menu, R.id.action_help,
				R.id.action_contact, R.id.action_other};
		assertEquals(items.length, menu.size());
		for (int item : items)
			assertNotNull(menu.findItem(item));
		// action_menu toggles the drawer: the first tap opens it and the second closes it.
		menu(main, R.id.action_menu);
		assertTrue(AppRun.drawerOpens(main));
		menu(main, R.id.action_menu);
		assertFalse(AppRun.drawerOpens(main));
	}

	@Test
	public void rJavaMatchesThePackagedResources() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		// Each nested R class (ids, strings, drawables and so on) is looked up field by field by
		// name and type. Names the packaged resources lack give 0 and are skipped. Requiring more
		// than 100 matches catches a lookup that finds almost nothing, such as one with a wrong
		// package name.
		for (Class<?> type : R.class.getDeclaredClasses()) {
			for (Field field : type.getFields()) {
				int id = res.getIdentifier(field.getName(), type.getSimpleName(), "ir.pellafen.ghadr");
				if (id != 0) {
					// The message names type/field, so a mismatch says which resource differs.
					assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), id);
					checked++;
				}
			}
		}
		assertTrue(checked > 100);
	}

	@Test
	public void mainPageTilesOpenTheirPages() throws Exception {
		MainActivity main = AppRun.start();
		find(main, R.id.moludi).performClick();
		AppRun.idle(0);
		assertTrue(page(main) instanceof HomeFragment);
		back(main);
		find(main, R.id.sokhanrani).performClick();
		AppRun.idle(0);
		assertTrue(page(main) instanceof NoheList);
		// This tile skips the performers page and opens a NoheList titled with its Madah's
		// persianName.
		assertEquals(Madah.get_madahin().get(R.id.sokhanrani).persianName,
				((TextView) find(main, R.id.madah_name_list)).getText().toString());
		back(main);
		find(main, R.id.ziarat).performClick();
		AppRun.idle(0);
		// The text tiles open a list whose title view carries that list's heading.
		assertEquals("زیارات و ادعیه", ((TextView) find(main, R.id.title)).getText().toString());
		back(main);
		find(main, R.id.fazilat).performClick();
		AppRun.idle(0);
		assertEquals("فضیلت های ماه", ((TextView) find(main, R.id.title)).getText().toString());
	}

	@Test
	public void menuPagesShowTheirTextsAndBackReturnsToTheMainPage() throws Exception {
		MainActivity main = AppRun.start();
		// Each row holds the menu item, the fragment class expected, a text view id and the string
		// it must show. An id of 0 skips the text check, as for settings and favourites.
		Object[][] pages = {{R.id.action_help, HelpFrag.class, R.id.helpText, R.string.help6},
				{R.id.action_contact, ContactFrag.class, R.id.aboutText, R.string.about9},
				{R.id.action_other, OtherAppFrag.class, R.id.other_text, R.string.other1},
				{R.id.action_settings, SettingsFrag.class, 0, 0},
				{R.id.action_favorite, FavoriteList.class, 0, 0}};
		for (Object[] p : pages) {
			menu(main, (Integer) p[0]);
			Fragment shown = page(main);
			assertEquals(p[1], shown.getClass());
			if ((Integer) p[2] != 0)
				assertEquals(main.getString((Integer) p[3]),
						((TextView) shown.getView().findViewById((Integer) p[2])).getText().toString());
			back(main);
			assertTrue(page(main) instanceof PageOneFragment);
		}
		// Main page, performers, a performer's list: back twice returns to the main page.
		find(main, R.id.moludi).performClick();
		AppRun.idle(0);
		find(main, R.id.karimi).performClick();
		AppRun.idle(0);
		back(main);
		assertTrue(page(main) instanceof HomeFragment);
		back(main);
		assertTrue(page(main) instanceof PageOneFragment);
		// Backs that land on the main page raise no dialog. The exit dialog only comes from a back
		// pressed on the main page itself.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theExitDialogStopsContinuesOrStays() throws Exception {
		AppRun.startHost();
		AppRun.serve("ghadr/nava/helali/" + SoundsTest.FIRST, new byte[100]);
		MainActivity main = AppRun.start();
		// Downloading row 0 leaves it playing. The first two backs go to the performers page and
		// then the main page, and the third raises the exit dialog. The negative button keeps the
		// activity open. The neutral button finishes it and leaves the sound playing.
		SoundsTest.download(SoundsTest.helaliList(main), 0);
		back(main);
		back(main);
		back(main);
		AppRun.clickDialog(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
		back(main);
		AppRun.clickDialog(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(main.isFinishing());
		assertTrue(MediaManager.getInstance().mp.isPlaying());

		main = AppRun.start();
		// After a restart, a tap on the row plays the downloaded file without a dialog. The
		// positive button then both finishes the activity and stops the player.
		AppRun.tapRow(SoundsTest.helaliList(main), 0);
		back(main);
		back(main);
		// The back key takes the same way as onBackPressed.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppRun.idle(0);
		AppRun.clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		assertFalse(MediaManager.getInstance().mp.isPlaying());
	}
}
