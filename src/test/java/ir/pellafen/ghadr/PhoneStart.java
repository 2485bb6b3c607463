package ir.pellafen.ghadr;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;


/**
 * The README's start: the app as a phone starts it, from ParkIntro through Intro to MainActivity,
 * with the web host's stand-in serving stubs/webhost/files. It leaves the screens it reaches in
 * target/phone-main.png and target/phone-drawer.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneStart {

	@Test
	public void start() throws Exception {
		AppRun.startHost(new File("stubs/webhost/files"));
		try {
			MainActivity main = AppRun.start();
			AppRun.finishTasks();
			screenshot(main, "target/phone-main.png");
			main.getmDrawerLayout().openDrawer(Gravity.RIGHT);
			assertTrue(AppRun.drawerOpens(main));
			screenshot(main, "target/phone-drawer.png");
		} finally {
			AppRun.stopHost();
		}
	}

	private static void screenshot(MainActivity main, String path) throws Exception {
		View decor = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
		System.out.println("Screen saved to " + path);
	}
}
