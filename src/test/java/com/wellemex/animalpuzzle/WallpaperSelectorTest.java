/*
 * Tests the level chooser started with the extras the game sends: 3 levels unlocked, level 4
 * current, 65 pictures. The gallery offers each unlocked level plus the current one, 4 items here,
 * where position p stands for level p+1 and the last item uses the currentlevel drawable. Each
 * test picks a level through the gallery's selection listener, presses the chooser's buttons, and
 * checks the result intent, button visibility, the file written to external storage, the toasts
 * and the wallpaper.
 */
package com.wellemex.animalpuzzle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSelectorTest {
	private WallpaperSelector chooser = Robolectric.buildActivity(WallpaperSelector.class, new Intent()
			.putExtra("unlockedlevels", 3).putExtra("currentlevel", 4)
			.putExtra("mutesound", false).putExtra("numberofpictures", 65)).setup().get();

	private void pick(int position) {
		Gallery g = (Gallery) chooser.findViewById(R.id.gallery);
		// The listener gets a null view and an id equal to the position, so it must work from the
		// position alone.
		g.getOnItemSelectedListener().onItemSelected(g, null, position, position);
	}

	private void click(int id) {
		chooser.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void playLevelReturnsThePickedLevel() {
		Gallery g = (Gallery) chooser.findViewById(R.id.gallery);
		assertEquals(4, g.getAdapter().getCount());
		// The current level shows the currentlevel drawable rather than its own picture.
		assertEquals(R.drawable.currentlevel, (int) chooser.mImageIds[3]);
		assertEquals(R.drawable.image_3, (int) chooser.mImageIds[2]);
		pick(2);
		assertEquals("Level 3", chooser.title.getText().toString());
		click(R.id.playlevel);
		assertEquals(WallpaperSelector.SUCCESS_RETURN_CODE, shadowOf(chooser).getResultCode());
		// Level 3 comes back as the photo extra that AnimalPuzzle starts in onActivityResult.
		assertEquals(3, shadowOf(chooser).getResultIntent().getIntExtra("photo", 0));
	}

	@Test
	public void theCurrentLevelHidesSaveAndWallpaper() {
		// The current level's picture cannot be saved or set as wallpaper; any earlier level's
		// can.
		pick(3);
		assertEquals(View.INVISIBLE, chooser.savetosd.getVisibility());
		assertEquals(View.INVISIBLE, chooser.wallpaper.getVisibility());
		pick(1);
		assertEquals(View.VISIBLE, chooser.savetosd.getVisibility());
		assertEquals(View.VISIBLE, chooser.wallpaper.getVisibility());
	}

	@Test
	public void saveToSdWritesThePicture() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		pick(2);
		click(R.id.savetosd);
		// Position 2 is level 3, written as image_3.jpg in a folder under external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Puzzle Images/Animals Puzzle/image_3.jpg").length() > 0);
		assertEquals("Image saved to SD card: /Puzzle Images/", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveToSdWithoutACardSaysSo() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With storage removed the save is refused without any pick.
		click(R.id.savetosd);
		assertEquals("SD card was not detected", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wallpaperSetsThePicture() {
		pick(1);
		click(R.id.wallpaper);
		assertNotNull(shadowOf(WallpaperManager.getInstance(chooser)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
	}
}
