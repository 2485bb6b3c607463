/*
 * Shows its layout, then posts a task on a main-thread Handler that starts MainActivity, finishes
 * this screen and sets the switch's animations.
 */
package ir.pellafen.ghadr.other_page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import ir.pellafen.ghadr.MainActivity;
import ir.pellafen.ghadr.R;

/**
 * Second splash screen, opened by ParkIntro. It opens MainActivity after the same delay and
 * closes itself.
 */
public class Intro extends Activity {

	/**
	 * Milliseconds given to postDelayed, so the intro stays up for one second.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 1000;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);

		new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				Intent mainIntent = new Intent(Intro.this, MainActivity.class);
				Intro.this.startActivity(mainIntent);
				Intro.this.finish();
				// Android applies these animations only when this is called straight after
				// startActivity or finish, so it has to stay in this place.
				Intro.this.overridePendingTransition(R.anim.rotate_out, R.anim.rotate_in);
			}
		}, SPLASH_DISPLAY_LENGHT);
	}
}
