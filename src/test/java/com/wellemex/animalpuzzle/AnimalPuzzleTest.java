/*
 * Drives the puzzle activity under Robolectric the way a player would, tapping tiles, buttons and
 * dialog buttons, then checks the board, the level label, the dialogs and the saved preferences.
 * Each test builds and sets up its own activity, and each click runs the main looper until idle so
 * posted work is done before the asserts. Most tests start from solve(), which finishes the
 * current level by swaps and returns the dialog the win opened.
 */
package com.wellemex.animalpuzzle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class AnimalPuzzleTest {
	/**
	 * Kept so a test can take this activity through pause, stop and destroy.
	 */
	private ActivityController<AnimalPuzzle> controller = Robolectric.buildActivity(AnimalPuzzle.class);
	private AnimalPuzzle game = controller.setup().get();

	private void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		click(game.findViewById(id));
	}

	private void click(Dialog d, int id) {
		click(d.findViewById(id));
	}

	// Touches tiles two at a time until every one is in place; returns the dialog that the last swap shows.
	private Dialog solve() {
		for (int i = 0; i < game.order.length; i++) {
			// The inner loop stops once position i holds piece i, e.g. order 2,0,1 becomes 0,2,1
			// after tapping tiles 0 and 1, then 0,1,2 after tapping tiles 1 and 2.
			for (int j = i + 1; j < game.order.length && game.order[i] != i; j++) {
				if (game.order[j] == i) {
					click(game.tiles[i]);
					click(game.tiles[j]);
				}
			}
		}
		// The final swap opens the dialog from levelComplete, so the latest dialog is that one.
		return ShadowDialog.getLatestDialog();
	}

	private String label() {
		return ((Button) game.findViewById(R.id.guilevel)).getText().toString();
	}

	@Test
	public void startShowsLevelOneShuffledWithItsLabelAndTheAd() {
		assertEquals(1, game.currentlevel);
		assertEquals("Level 1", label());
		// Nine tiles for the 3 by 3 board.
		assertEquals(9, ((android.view.ViewGroup) game.findViewById(R.id.playfield)).getChildCount());
		assertFalse(game.isSolved());
		assertSame(AdManager.adWhirlLayout, ((android.view.ViewGroup) game.findViewById(R.id.ad)).getChildAt(0));
	}

	@Test
	public void aShuffleThatComesOutSolvedIsShuffledAgain() {
		// The first eight draws return bound - 1, so each swap of the first pass is a tile with
		// itself and leaves order solved; the loop must shuffle again, and later draws of 0 swap
		// each position with tile 0.
		game.random = new Random() {
			int calls;
			public int nextInt(int bound) {
				return calls++ < 8 ? bound - 1 : 0;
			}
		};
		game.startLevel(1);
		assertFalse(game.isSolved());
	}

	@Test
	public void touchingTwoTilesSwapsThem() {
		int first = game.order[0], second = game.order[1];
		click(game.tiles[0]);
		click(game.tiles[1]);
		assertEquals(second, game.order[0]);
		assertEquals(first, game.order[1]);
		// Tile 0 now shows the piece that was on tile 1.
		assertSame(game.pieces[second], ((BitmapDrawable) game.tiles[0].getDrawable()).getBitmap());
	}

	@Test
	public void solvingALevelSavesItAndShowsWinDialogWithThePicture() {
		winDialog win = (winDialog) solve();
		assertTrue(win.isShowing());
		// Level 1 is a first win because nothing was unlocked before.
		assertFalse(win.replaylevel);
		assertEquals("Congratulations with completing the level!", ((TextView) win.findViewById(R.id.text)).getText().toString());
		assertSame(game.picture, ((BitmapDrawable) ((ImageView) win.findViewById(R.id.image)).getDrawable()).getBitmap());
		assertEquals(1, game.getPreferences(0).getInt("unlockedlevels", 0));
	}

	@Test
	public void winDialogNextStartsTheNextLevel() {
		click(solve(), R.id.next);
		assertEquals("Level 2", label());
		assertFalse(game.isSolved());
		// startLevel saved the new level.
		assertEquals(2, game.getPreferences(0).getInt("currentlevel", 0));
	}

	@Test
	public void winDialogBackKeepsThePictureAndMainsNextGoesOn() {
		Dialog win = solve();
		click(win, R.id.back);
		assertFalse(win.isShowing());
		// Taps on the solved board change nothing while the win dialog is closed, and the main
		// screen's next button is left visible to go on.
		assertTrue(game.isSolved());
		click(game.tiles[0]);
		click(game.tiles[1]);
		assertTrue(game.isSolved());
		assertEquals(View.VISIBLE, game.findViewById(R.id.next).getVisibility());
		click(R.id.next);
		assertEquals("Level 2", label());
	}

	@Test
	public void theLastLevelShowsEndDialogWithMorePuzzles() {
		// Level 65 equals numberofpictures, so solving it must open endDialog rather than
		// winDialog.
		game.startLevel(65);
		Dialog end = solve();
		assertTrue(end instanceof endDialog);
		click(end, R.id.more);
		assertFalse(end.isShowing());
		// The more button is expected to start an activity for a store search.
		assertEquals("market://search?q=pub:ExampleStudio", shadowOf(game).getNextStartedActivity().getDataString());
		// A second end dialog is shown by hand because more dismissed the first; this one checks
		// back.
		end = new endDialog(game, game.myFont, false);
		end.show();
		click(end, R.id.back);
		assertFalse(end.isShowing());
	}

	@Test
	public void previewShowsTheWholePicture() {
		click(R.id.preview);
		Dialog preview = ShadowDialog.getLatestDialog();
		assertSame(game.picture, ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.image)).getDrawable()).getBitmap());
		click(preview, R.id.back);
		assertFalse(preview.isShowing());
	}

	@Test
	public void theMenuButtonOpensTheMenuWithInstructions() {
		click(R.id.menu);
		assertNotNull(shadowOf(game).getOptionsMenu().findItem(AnimalPuzzle.INSTRUCTIONS));
		shadowOf(game).clickMenuItem(AnimalPuzzle.INSTRUCTIONS);
		Dialog instructions = ShadowDialog.getLatestDialog();
		assertTrue(instructions instanceof instructionsDialog);
		click(instructions, R.id.back);
		assertFalse(instructions.isShowing());
	}

	@Test
	public void muteIsKeptAndHandedToTheDialogsAndTheChooser() throws Exception {
		AudioManager audio = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
		// The music stream is set to its maximum so an unmuted press has a volume above 0.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		// This press plays before muting and the later preview press after it, giving the two
		// playbacks checked below.
		click(R.id.preview);
		shadowOf(game).clickMenuItem(AnimalPuzzle.SOUND);
		assertTrue(game.getPreferences(0).getBoolean("mutesound", false));
		assertTrue(((winDialog) solve()).muteSound);
		click(R.id.preview);
		assertTrue(((previewDialog) ShadowDialog.getLatestDialog()).muteSound);
		// soundPool is private, so reflection reads it to inspect its playbacks.
		Field pool = AnimalPuzzle.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		List<ShadowSoundPool.Playback> presses = shadowOf((SoundPool) pool.get(game)).getResourcePlaybacks(R.raw.menupress);
		assertTrue(presses.get(0).leftVolume > 0);
		// The muted press still plays, at volume 0.
		assertEquals(0, presses.get(1).leftVolume, 0);
		click(R.id.guilevel);
		assertTrue(shadowOf(game).getNextStartedActivity().getBooleanExtra("mutesound", false));
		shadowOf(game).clickMenuItem(AnimalPuzzle.SOUND);
		assertFalse(game.muteSound);
	}

	@Test
	public void theChoosersPhotoStartsThatLevelAsAReplay() {
		// Finishing level 1 first makes it unlocked, so picking it again is a replay.
		solve();
		click(R.id.guilevel);
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(WallpaperSelector.class.getName(), chooser.getComponent().getClassName());
		assertEquals(1, chooser.getIntExtra("unlockedlevels", 0));
		assertEquals(65, chooser.getIntExtra("numberofpictures", 0));
		Bundle b = new Bundle();
		b.putInt("photo", 1);
		// Simulates the chooser returning level 1 as its photo.
		shadowOf(game).receiveResult(chooser, WallpaperSelector.SUCCESS_RETURN_CODE, new Intent().putExtras(b));
		assertEquals("Level 1", label());
		assertTrue(((winDialog) solve()).replaylevel);
		// A replay leaves the unlocked count unchanged.
		assertEquals(1, game.unlockedlevels);
	}

	@Test
	public void progressSurvivesARestart() {
		click(solve(), R.id.next);
		shadowOf(game).clickMenuItem(AnimalPuzzle.SOUND);
		// The new activity built next can only know the level, unlocked count and mute from
		// preferences.
		controller.pause().stop().destroy();
		game = Robolectric.buildActivity(AnimalPuzzle.class).setup().get();
		assertEquals("Level 2", label());
		assertEquals(1, game.unlockedlevels);
		assertTrue(game.muteSound);
	}
}
