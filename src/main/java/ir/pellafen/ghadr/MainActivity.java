/*
 * Hosts the app's single screen, which swaps fragments in one container and has a right-hand
 * drawer whose icons act on the sound currently held in MediaManager.getInstance().nohe: Bluetooth
 * sharing, saving to a folder and setting it as a phone, message or alarm tone. Options-menu items
 * and back handling both use the static backFrags stack: menu pages push 0, and each back press
 * pops one position and rebuilds that page through displayView. The static fromRight flag chooses
 * the slide direction for that rebuild. onActivityResult sends folder-picker results to saving
 * text, saving a sound, storing the save location or OtherNohe.addNohe. MediaManager must be
 * initiated in onCreate before any drawer action or exit dialog touches its fields.
 */
package ir.pellafen.ghadr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import ir.pellafen.ghadr.data.SoundSource;
import ir.pellafen.ghadr.libs.DirectoryPicker;
import ir.pellafen.ghadr.moduli.FavoriteList;
import ir.pellafen.ghadr.moduli.HomeFragment;
import ir.pellafen.ghadr.moduli.NoheList;
import ir.pellafen.ghadr.moduli.OtherMadahNohe;
import ir.pellafen.ghadr.moduli.OtherNohe;
import ir.pellafen.ghadr.other_page.ContactFrag;
import ir.pellafen.ghadr.other_page.HelpFrag;
import ir.pellafen.ghadr.other_page.OtherAppFrag;
import ir.pellafen.ghadr.other_page.SettingsFrag;
import ir.pellafen.ghadr.settings.Settings;
import ir.pellafen.ghadr.utils.MediaManager;
import ir.pellafen.ghadr.utils.NoheUtils;

import java.io.IOException;
import java.util.Stack;

/**
 * NewApi lint is suppressed for the whole class; the only version-dependent calls, the action-bar
 * setup in onCreate, are guarded by an SDK check.
 */
@SuppressLint("NewApi") public class MainActivity extends FragmentActivity{

	/**
	 * Set by other code before it starts an activity for a result; onActivityResult reads it once
	 * and resets it to 0.
	 */
	public static int requestCodeFrag = 0;
	/**
	 * True after a page is opened from the options menu; displayView then slides the next page in
	 * from the right instead of the left. Cases 1 to 6 of displayView set it back to false, case 0
	 * leaves it as it is.
	 */
	public static boolean fromRight = false;

	/**
	 * Set in onCreate and used by the drawer listeners and onActivityResult as their Context; it
	 * stays null until the first onCreate.
	 */
	private static MainActivity instance = null;

	public static MainActivity getInstance(){
		return instance;
	}

	private DrawerLayout mDrawerLayout;
	private ScrollView mDrawerList;

	/**
	 * Static, so the back history outlives a recreated activity; it holds positions understood by
	 * displayView, 0 to 6.
	 */
	private static Stack<Integer> backFrags = new Stack<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		instance = this;
		// Must run before setActionEvents, because every drawer listener and both exit dialogs
		// read fields of this manager.
		MediaManager.getInstance().initiate(this);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ScrollView) findViewById(R.id.list_slidermenu);

		// Needs setContentView first, since both text views are looked up in the inflated layout.
		changeColorOfTexts();

		// getActionBar is only available from Honeycomb on, so older devices skip hiding the
		// title, logo and home button.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			getActionBar().setDisplayHomeAsUpEnabled(false);
			getActionBar().setHomeButtonEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayUseLogoEnabled(false);
			getActionBar().setDisplayShowHomeEnabled(false);
		}

		// On recreation the fragment manager restores the fragment that was showing, so the first
		// page is added only on a fresh start; otherwise two pages would stack in frame_container.
		if (savedInstanceState == null) 
		{
			Fragment fragment = new PageOneFragment();
			FragmentManager fragmentManager = getSupportFragmentManager();

			fragmentManager.beginTransaction()
			.replace(R.id.frame_container, fragment).commit();
		}

		setActionEvents();

	}

	/**
	 * Each drawer action has a text view and an icon that share one listener, or just an icon.
	 * Each listener re-reads the current sound on every click, so it acts on whatever was selected
	 * last, and shows the same toast when nothing is selected.
	 */
	private void setActionEvents(){
		TextView share = (TextView) findViewById(R.id.textShare);
		ImageView shareIcon = (ImageView) findViewById(R.id.share);

		OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundSource nohe = MediaManager.getInstance().nohe;
				if(nohe != null)
					NoheUtils.SendByBluetooth(instance, MediaManager.getInstance().nohe);
				else
					Toast.makeText(instance.getApplicationContext(), "موردی انتخاب نشده است", Toast.LENGTH_SHORT).show();
			}
		};
		share.setOnClickListener(click);
		shareIcon.setOnClickListener(click);

		TextView save = (TextView) findViewById(R.id.textSave);
		ImageView saveIcon = (ImageView) findViewById(R.id.save);

		OnClickListener save_click = new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundSource nohe = MediaManager.getInstance().nohe;
				if(nohe != null){
					Intent intent = new Intent(instance, DirectoryPicker.class);
					// The picker begins browsing at /mnt/ and returns the chosen folder in the
					// "chosenDir" extra; request code 12 is what onActivityResult matches to save
					// the sound there.
					intent.putExtra("startDir", "/mnt/");
					startActivityForResult(intent, 12);
					overridePendingTransition (R.anim.rotate_out,R.anim.rotate_in);
				}
				else
					Toast.makeText(instance.getApplicationContext(), "موردی انتخاب نشده است", Toast.LENGTH_SHORT).show();
			}
		};
		save.setOnClickListener(save_click);
		saveIcon.setOnClickListener(save_click);

		ImageView msgRingIcon = (ImageView) findViewById(R.id.messageRing);

		OnClickListener msgRingClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Final so the dialog's positive callback can use this exact sound even if the
				// selection in MediaManager changes while the dialog is open.
				final SoundSource nohe = MediaManager.getInstance().nohe;
				if(nohe != null){
					final AlertDialog alertDialog = new AlertDialog.Builder(instance).create();
					alertDialog.setTitle("تنظیم به عنوان زنگ پیام");
					alertDialog.setMessage("آیا مایلید که نوای \"" + nohe.persianName +"\" به عنوان زنگ هشدار پیام شما تنظیم شود؟");
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "بله", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The message-tone icon passes 2, the alarm icon 3 and the phone-ring
							// icon 1; NoheUtils.setFileAsRingtone interprets the number.
							NoheUtils.setFileAsRingtone(instance,nohe,2);
						}
					});
					alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "خیر", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alertDialog.show();
				}
				else
					Toast.makeText(instance.getApplicationContext(), "موردی انتخاب نشده است", Toast.LENGTH_SHORT).show();
			}
		};
		msgRingIcon.setOnClickListener(msgRingClick);

		ImageView alarmIcon = (ImageView) findViewById(R.id.alarm);

		OnClickListener alarmClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				final SoundSource nohe = MediaManager.getInstance().nohe;
				if(nohe != null){
					final AlertDialog alertDialog = new AlertDialog.Builder(instance).create();
					alertDialog.setTitle("تنظیم به عنوان زنگ هشدار");
					alertDialog.setMessage("آیا مایلید که نوای \"" + nohe.persianName +"\" به عنوان زنگ هشدار گوشی شما تنظیم شود؟");
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "بله", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							NoheUtils.setFileAsRingtone(instance,nohe,3);
						}
					});
					alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "خیر", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alertDialog.show();
				}
				else
					Toast.makeText(instance.getApplicationContext(), "موردی انتخاب نشده است", Toast.LENGTH_SHORT).show();
			}
		};
		alarmIcon.setOnClickListener(alarmClick);

		ImageView ringIcon = (ImageView) findViewById(R.id.ring);
		OnClickListener ringClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				final SoundSource nohe = MediaManager.getInstance().nohe;
				if(nohe != null){
					final AlertDialog alertDialog = new AlertDialog.Builder(instance).create();
					alertDialog.setTitle("تنظیم به عنوان زنگ گوشی");
					alertDialog.setMessage("آیا مایلید که نوای \"" + nohe.persianName +"\" به عنوان زنگ گوشی شما تنظیم شود؟");
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "بله", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							NoheUtils.setFileAsRingtone(instance,nohe,1);
						}
					});
					alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "خیر", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alertDialog.show();
				}
				else
					Toast.makeText(instance.getApplicationContext(), "موردی انتخاب نشده است", Toast.LENGTH_SHORT).show();
			}
		};
		ringIcon.setOnClickListener(ringClick);
	}

	/**
	 * Forces the two drawer headings to white; each id must exist in activity_main or the cast and
	 * call fail on null.
	 */
	private void changeColorOfTexts(){
		int[] whiteIds = {R.id.textAccess,R.id.textSet};
		for(int id : whiteIds){
			((TextView)findViewById(id)).setTextColor(Color.WHITE);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Page-opening cases replace frame_container with a new fragment and call
		// pushBackStack(0), so a back press returns to position 0, the first page. They also set
		// fromRight, so that return slides in from the right.
		switch (item.getItemId()) {
		case R.id.action_favorite:
			fragmentManager.beginTransaction()
			.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
			.replace(R.id.frame_container, new FavoriteList(),"FavListFrag").commit();
			// Only favorites and settings close the drawer here; help, contact and other-apps
			// leave it as it is.
			mDrawerLayout.closeDrawer(mDrawerList);
			pushBackStack(0);
			fromRight = true;
			break;
		case R.id.action_settings:
			fragmentManager.beginTransaction()
			.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
			.replace(R.id.frame_container, new SettingsFrag()).commit();
			mDrawerLayout.closeDrawer(mDrawerList);
			pushBackStack(0);
			fromRight = true;
			break;
		// Toggles the drawer docked at the right edge.
		case R.id.action_menu:
			if(mDrawerLayout.isDrawerOpen(Gravity.RIGHT))
				mDrawerLayout.closeDrawer(Gravity.RIGHT);
			else
				mDrawerLayout.openDrawer(Gravity.RIGHT);
			break;
		case R.id.action_help:
			fragmentManager.beginTransaction()
			.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
			.replace(R.id.frame_container, new HelpFrag()).commit();
			pushBackStack(0);
			fromRight = true;
			break;

		case R.id.action_contact:
			fragmentManager.beginTransaction()
			.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
			.replace(R.id.frame_container, new ContactFrag()).commit();
			pushBackStack(0);
			fromRight = true;
			break;
		case R.id.action_other:
			fragmentManager.beginTransaction()
			.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
			.replace(R.id.frame_container, new OtherAppFrag()).commit();
			pushBackStack(0);
			fromRight = true;
			break;

		// Unknown items go to the superclass, which returns false, so the menu event continues to
		// be processed.
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Left empty, so any setTitle call on this activity has no effect and the hidden action-bar
	 * title stays unset.
	 */
	@Override
	public void setTitle(CharSequence title) {
	}

	/**
	 * Maps a position from backFrags to a new fragment; any value outside 0 to 6 leaves fragment
	 * null and only logs an error. For example, after the settings page pushed 0 and set
	 * fromRight, popping 0 creates PageOneFragment. Case 0 does not clear fromRight, so that page
	 * slides in from the right.
	 */
	private void displayView(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new PageOneFragment();
			break;
		case 1:
			fragment = new HomeFragment();
			fromRight = false;
			break;
		case 2:
			fragment = new TextsList();
			fromRight = false;
			break;
		case 3:
			fragment = new NoheList();
			fromRight = false;
			break;
		case 4:
			fragment = new OtherNohe();
			fromRight = false;
			break;
		case 5:
			fragment = new OtherMadahNohe();
			fromRight = false;
			break;
		case 6:
			fragment = new FavoriteList();
			fromRight = false;
			break;

		default:
			break;
		}

		// Every successful switch replaces the page without adding to the fragment manager's own
		// back stack; backFrags alone drives the back button.
		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();

			if(fromRight){
				fragmentManager.beginTransaction()
				.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
				.replace(R.id.frame_container, fragment).commit();
			}
			else{
				fragmentManager.beginTransaction()
				.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
				.replace(R.id.frame_container, fragment).commit();
			}

			mDrawerLayout.closeDrawer(mDrawerList);

		}

		else // error in creating fragment
			Log.e("MainActivity", "Error in creating fragment");
	}

	/**
	 * Takes the back key itself and returns true, so the key is consumed here. It runs the same
	 * logic as onBackPressed: pop and show a page if history remains, otherwise ask before
	 * exiting.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!backFrags.isEmpty())
				displayView(backFrags.pop());
			else{
				final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle("خروج");
				alertDialog.setMessage("آیا قصد خروج از نرم افزار را دارید؟");
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "بله", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Seeks to 0 and then stops only when a player exists and is playing, so a
						// stopped or missing player is left alone.
						if(MediaManager.getInstance().mp != null && MediaManager.getInstance().mp.isPlaying())
						{
							MediaManager.getInstance().mp.seekTo(0);
							MediaManager.getInstance().mp.stop();
						}
						// The seek bar is reset even when nothing was playing, so its progress
						// shows 0 after exit.
						if(MediaManager.getInstance().seekBar != null){
							MediaManager.getInstance().seekBar.setProgress(0);
							MediaManager.getInstance().seekBar.bringToFront();
						}
						finish();
					}
				});
				// This exit choice finishes the activity without touching the player or seek bar.
				alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "ادامه پخش", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "خیر", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDialog.show();
			}
		}
		else
			return super.onKeyDown(keyCode, event);
		// Reached only for the back key; other keys returned the superclass result above.
		return true;
	}

	/**
	 * Holds the same pop-or-confirm logic as the back branch of onKeyDown, including the three
	 * exit choices.
	 */
	@Override
	public void onBackPressed() {
		if(!backFrags.isEmpty())
			displayView(backFrags.pop());
		else{
			final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("خروج");
			alertDialog.setMessage("آیا قصد خروج از نرم افزار را دارید؟");
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "بله", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(MediaManager.getInstance().mp != null && MediaManager.getInstance().mp.isPlaying())
					{
						MediaManager.getInstance().mp.seekTo(0);
						MediaManager.getInstance().mp.stop();
					}
					if(MediaManager.getInstance().seekBar != null){
						MediaManager.getInstance().seekBar.setProgress(0);
						MediaManager.getInstance().seekBar.bringToFront();
					}
					finish();
				}
			});
			alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "ادامه پخش", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "خیر", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode,
			int resultCode,
			Intent data) {
		// The 110 and 120 branches test the static requestCodeFrag, not the returned requestCode,
		// and the first matching branch wins. Results that match nothing, including canceled ones,
		// all go to OtherNohe.addNohe. requestCodeFrag is cleared here, so it only ever applies to
		// the one result that follows the request that set it.
		int fragCode = requestCodeFrag;
		requestCodeFrag = 0;
		if(fragCode == 110 && resultCode == RESULT_OK){
			// A result with RESULT_OK is expected to carry extras holding "chosenDir"; data is not
			// checked for null.
			String chosenDir = (String) data.getExtras().get("chosenDir");

			TextViewFrag.saveText(instance,chosenDir);
		}
		else if(requestCode == 12 && resultCode == RESULT_OK){
			// The folder comes back from the DirectoryPicker started by the save listener.
			String chosenDir = (String) data.getExtras().get("chosenDir");
			try {
				SoundSource nohe = MediaManager.getInstance().nohe;
				NoheUtils.saveFile(instance, nohe, chosenDir);
				// Runs only if saveFile did not throw; an IOException skips the notification and
				// shows its message in a toast instead.
				NoheUtils.SetNotification(instance, "فایل" + nohe.persianName + "با موفقیت ذخیره شد.", "فایل \"" +
						nohe.persianName + "\" با موفقیت در '" + chosenDir + "'ذخیره شد.");
			} catch (IOException e) {
				Toast.makeText(instance.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		else if(fragCode == 120 && resultCode == RESULT_OK){
			String chosenDir = (String) data.getExtras().get("chosenDir");
			// A null or empty folder leaves the stored save location unchanged. A trailing slash
			// is added, so "/mnt/sdcard" is stored as "/mnt/sdcard/" and names can be appended
			// directly.
			if(chosenDir !=null && !chosenDir.equals("")){
				if(!chosenDir.endsWith("/"))
					chosenDir += "/";
				Settings.setSavePlace(MainActivity.this, chosenDir);
			}
		}
		else
			OtherNohe.addNohe(this, requestCode, resultCode,
					data);
	}

	/**
	 * Gives fragments access to the drawer this activity found in onCreate.
	 */
	public DrawerLayout getmDrawerLayout() {
		return mDrawerLayout;
	}

	/**
	 * Records a history position; back takes an Integer, so backFrags.remove(back) removes that
	 * value rather than an index.
	 */
	public static void pushBackStack(Integer back) {
		// Pushing 0 wipes the history and leaves [0], so one back press returns to the first page.
		if(back == 0){
			backFrags.clear();
			backFrags.push(0);
		}
		else{
			// A position already in the stack is moved to the top instead of repeated. For
			// example, [0, 3, 5] becomes [0, 5, 3] after pushing 3, and back then shows 3, then 5,
			// then 0.
			if(backFrags.contains(back)){
				backFrags.remove(back);
				backFrags.push(back);
			}
			else
				backFrags.push(back);
		}
	}
}
