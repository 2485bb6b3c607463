/*
 * Splash screen that loads shared app data at startup, then opens Intro after a fixed delay and
 * closes itself. Settings are loaded into Settings' static fields before the other steps run,
 * three database lists are prepared, and a background web task is started. The posted Runnable
 * runs on this thread's looper once the delay has passed.
 */
package ir.pellafen.ghadr.other_page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import ir.pellafen.ghadr.R;
import ir.pellafen.ghadr.data.Madah;
import ir.pellafen.ghadr.data.OtherNoheDBHandler;
import ir.pellafen.ghadr.data.TextRepos;
import ir.pellafen.ghadr.settings.Settings;
import ir.pellafen.ghadr.utils.MediaManager;
import ir.pellafen.ghadr.utils.SetStatOnWeb;

public class ParkIntro extends Activity {


	/**
	 * Delay in milliseconds before switching to Intro.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 1000;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        setContentView(R.layout.park_intro);

        Madah.get_madahin();
		TextRepos.prepareTexts();
		// Fills Settings' cached values and typeface; until this runs, getSavePlace returns null.
		Settings.provideSettings(this);
		MediaManager.getInstance().initiate(this);
		
		new OtherNoheDBHandler(this).prepareAllNohes();
		new OtherNoheDBHandler(this).prepareAllOtherNohesPath();
		new OtherNoheDBHandler(this).prepareAllFaves();
		
		
		// Runs as an AsyncTask with no arguments, so the delay below is not held up by it.
		new SetStatOnWeb(this).execute(new String[] {});
		
		
		new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                /* Start the Intro activity and close the splash screen. */
            	Intent mainIntent = new Intent(ParkIntro.this, Intro.class);
            	ParkIntro.this.startActivity(mainIntent);
            	ParkIntro.this.finish();
            	// Called right after startActivity and finish so this switch uses the rotate
            	// animations.
            	ParkIntro.this.overridePendingTransition(R.anim.rotate_out, R.anim.rotate_in);
            }
        }, SPLASH_DISPLAY_LENGHT);
	}


}
