/*
 * Finds the launcher activity through the package manager, so the run follows whatever the
 * manifest declares. It builds that activity with the launcher intent through Robolectric's full
 * setup and draws its decor view, with native graphics, into an ARGB bitmap that is saved as PNG.
 */
package com.wellemex.animalpuzzle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

// Starts the app as its launcher does and writes the screen to target/screen.png: mvn -B test -Dtest=Start
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String name = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launcher, 0).activityInfo.name;
		// asSubclass fails at once if the resolved class is not an Activity.
		Activity app = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher).setup().get();
		View screen = app.getWindow().getDecorView();
		// createBitmap rejects a width or height of 0, so the decor view must have been laid out
		// by setup.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The path is relative to the working directory, and the target directory must already
		// exist or opening the stream fails.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + name + "; its screen is in target/screen.png");
	}
}
