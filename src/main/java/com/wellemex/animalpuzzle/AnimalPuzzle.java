/*
 * Runs a picture puzzle: each level's drawable is cut into a 3 by 3 grid of pieces, shuffled, and
 * laid on nine tiles that the player swaps two taps at a time until every piece is back in place.
 * The order array maps each tile position to the piece it shows, so isSolved only checks for the
 * identity and showTiles only redraws from it. startLevel resets that state and needs the tiles
 * and buttons that onCreate makes. A solved board sets solved, which blocks taps until startLevel
 * runs again. Level, unlocked count and mute live in the activity's private preferences and are
 * saved as soon as they change.
 */
package com.wellemex.animalpuzzle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Random;

public class AnimalPuzzle extends Activity implements winDialog.ReadyListener
{
	/**
	 * Keys into soundPoolMap; INSTRUCTIONS and SOUND below are menu item ids and SELECTLEVEL is a
	 * request code, so their repeated values 1 and 2 never meet in one lookup.
	 */
	public static final int STARTPUZZLE = 1;
	public static final int PRESSBUTTON = 2;
	public static final int PUZZLESWITCH = 3;
	public static final int LEVELFINISHED = 4;
	public static final int INSTRUCTIONS = 1;
	public static final int SOUND = 2;
	public static final int SELECTLEVEL = 1;
	/**
	 * Side of the board; every array below holds GRID*GRID = 9 entries, indexed row by row from
	 * the top left.
	 */
	public static final int GRID = 3;
	public static final String ADWHIRLKEY = "animalpuzzle";
	/**
	 * Highest level number; finishing it shows the end dialog instead of the win dialog.
	 */
	int numberofpictures = 65;
	/**
	 * Highest level finished so far, 0 before any; levels at or below it count as replays.
	 */
	int unlockedlevels;
	int currentlevel;
	boolean muteSound;
	boolean solved;
	/**
	 * Set once the start sound has loaded, so startLevel plays it only when it can be heard.
	 */
	boolean startLoaded;
	/**
	 * Tile position tapped first, or -1 when no tap is waiting for its partner.
	 */
	int selected = -1;
	/**
	 * order[i] is the piece index shown on tile i; the board is solved when order[i] == i for
	 * every i.
	 */
	int[] order = new int[GRID*GRID];
	Bitmap picture;
	Bitmap[] pieces = new Bitmap[GRID*GRID];
	ImageView[] tiles = new ImageView[GRID*GRID];
	Button levelselect;
	Button next;
	Typeface myFont;
	SharedPreferences settings;
	Random random = new Random();
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	 super.onCreate(savedInstanceState);
	 requestWindowFeature(Window.FEATURE_NO_TITLE);
	 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	 setContentView(R.layout.main);
	 setVolumeControlStream(AudioManager.STREAM_MUSIC);
	 settings = getPreferences(MODE_PRIVATE);
	 unlockedlevels = settings.getInt("unlockedlevels", 0);
	 currentlevel = settings.getInt("currentlevel", 1);
	 muteSound = settings.getBoolean("mutesound", false);
	 myFont = Typeface.createFromAsset(getAssets(), "tahomabd.ttf");
	 initSounds();
	 levelselect = (Button) findViewById(R.id.guilevel);
	 Button menu = (Button) findViewById(R.id.menu);
	 Button preview = (Button) findViewById(R.id.preview);
	 next = (Button) findViewById(R.id.next);
	 levelselect.setOnClickListener(new selectLevel());
	 menu.setOnClickListener(new openMenu());
	 preview.setOnClickListener(new showPreview());
	 next.setOnClickListener(new nextLevel());
	 levelselect.setTypeface(myFont);
	 menu.setTypeface(myFont);
	 preview.setTypeface(myFont);
	 next.setTypeface(myFont);
	 GridLayout playfield = (GridLayout) findViewById(R.id.playfield);
	 playfield.setColumnCount(GRID);
	 // Square tiles one third of the display width each, e.g. 160 pixels on a 480 pixel wide
	 // screen.
	 int size = getWindowManager().getDefaultDisplay().getWidth()/GRID;
	 for(int i = 0; i<tiles.length; i++)
	 {
		tiles[i] = new ImageView(this);
		tiles[i].setScaleType(ImageView.ScaleType.FIT_XY);
		tiles[i].setPadding(1, 1, 1, 1);
		// Each listener keeps its own tile position, so one click handler class serves all nine
		// tiles.
		tiles[i].setOnClickListener(new touchTile(i));
		playfield.addView(tiles[i], size, size);
	 }
	 AdManager.initAdManager(this, ADWHIRLKEY);
	 AdManager.addtoParent((LinearLayout) findViewById(R.id.ad));
	 // Runs last, after the tiles, buttons and preferences it uses exist.
	 startLevel(currentlevel);
	}
	@Override
	protected void onDestroy()
	{
	 super.onDestroy();
	 // After release no sound can be played from this pool.
	 soundPool.release();
	}
	private void initSounds() {
		// Up to four samples at once on the music stream, the same stream that onCreate gives to
		// the volume keys.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		// Loading is asynchronous; this listener reports when the start sound is ready.
		soundPool.setOnLoadCompleteListener(new loaded());
		soundPoolMap = new HashMap<Integer, Integer>();
		// Each entry maps a sound constant to the sample id that load returns; playSound looks the
		// id up here.
		soundPoolMap.put(STARTPUZZLE, soundPool.load(this, R.raw.startpuzzle, 1));
		soundPoolMap.put(PRESSBUTTON, soundPool.load(this, R.raw.menupress, 1));
		soundPoolMap.put(PUZZLESWITCH, soundPool.load(this, R.raw.puzzleswitch, 1));
		soundPoolMap.put(LEVELFINISHED, soundPool.load(this, R.raw.levelfinished, 1));
	}
	/**
	 * Scales the sample to the music stream's current level, e.g. 7 of 15 gives about 0.47 on both
	 * channels; when muted the sample still plays, at volume 0. sound must be one of the four keys
	 * put in initSounds.
	 */
	public void playSound(int sound){
		AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volume = streamVolumeCurrent / streamVolumeMax;
		if(muteSound)
		{
			volume = 0;
		}
		soundPool.play(soundPoolMap.get(sound), volume, volume, 1, 0, 1f);
	}
	void startLevel(int level)
	{
	 currentlevel = level;
	 // Saved first so a restart reopens this level even if it is never finished.
	 settings.edit().putInt("currentlevel", currentlevel).commit();
	 levelselect.setText("Level "+currentlevel);
	 // Hidden again because ready(false) may have shown it on the level before.
	 next.setVisibility(View.GONE);
	 // Looks up the drawable named image_ followed by the level number, so levels 1 to
	 // numberofpictures need image_1 onward.
	 picture = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("image_"+currentlevel, "drawable", getPackageName()));
	 // Integer division drops remainder pixels at the right and bottom edges, e.g. a 301 by 240
	 // picture gives 100 by 80 pieces.
	 int w = picture.getWidth()/GRID;
	 int h = picture.getHeight()/GRID;
	 for(int i = 0; i<pieces.length; i++)
	 {
		// Piece i comes from column i%GRID and row i/GRID, e.g. piece 5 of a 300 by 240 picture
		// starts at x 200, y 80.
		pieces[i] = Bitmap.createBitmap(picture, (i%GRID)*w, (i/GRID)*h, w, h);
		order[i] = i;
	 }
	 // order was just reset to the identity, so this loop always shuffles at least once and
	 // repeats only if a shuffle happens to give the identity back.
	 while(isSolved())
	 {
		// Fisher-Yates shuffle: position i swaps with a random position from 0 to i, using eight
		// random numbers per pass.
		for(int i = order.length-1; i>0; i--)
		{
			swap(i, random.nextInt(i+1));
		}
	 }
	 // Clears the end state of any previous level so taps work again, with no tile selected.
	 solved = false;
	 selected = -1;
	 showTiles();
	 if(startLoaded)
	 {
		playSound(STARTPUZZLE);
	 }
	}
	void swap(int a, int b)
	{
	 int piece = order[a];
	 order[a] = order[b];
	 order[b] = piece;
	}
	boolean isSolved()
	{
	 for(int i = 0; i<order.length; i++)
	 {
		if(order[i]!=i)
		{
			return false;
		}
	 }
	 return true;
	}
	void showTiles()
	{
	 for(int i = 0; i<tiles.length; i++)
	 {
		tiles[i].setImageBitmap(pieces[order[i]]);
		// Half opacity is the only marker of the first tap.
		tiles[i].setAlpha(i==selected ? 0.5f : 1f);
	 }
	}
	void levelComplete()
	{
	 solved = true;
	 playSound(LEVELFINISHED);
	 // True when this level was finished before, e.g. finishing level 2 with 3 unlocked; finishing
	 // level 4 then raises unlocked to 4 and saves it.
	 boolean replay = currentlevel<=unlockedlevels;
	 if(!replay)
	 {
		unlockedlevels = currentlevel;
		settings.edit().putInt("unlockedlevels", unlockedlevels).commit();
	 }
	 if(currentlevel==numberofpictures)
	 {
		new endDialog(this, myFont, muteSound).show();
	 }
	 else
	 {
		// The activity is passed both as the dialog's context and as its ReadyListener.
		new winDialog(this, replay, this, myFont, picture, muteSound).show();
	 }
	}
	/**
	 * Called back by winDialog: true starts the next level at once, false leaves the solved board
	 * in view and shows the next button for later.
	 */
	public void ready(boolean nextlevel)
	{
	 if(nextlevel)
	 {
		startLevel(currentlevel+1);
	 }
	 else
	 {
		next.setVisibility(View.VISIBLE);
	 }
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	 super.onActivityResult(requestCode, resultCode, data);
	 // Only a successful return from the level chooser started by selectLevel counts; its photo
	 // extra is the level number to start, which may be a replay.
	 if(requestCode==SELECTLEVEL && resultCode==WallpaperSelector.SUCCESS_RETURN_CODE)
	 {
		startLevel(data.getExtras().getInt("photo"));
	 }
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
	 super.onCreateOptionsMenu(menu);
	 menu.add(0, INSTRUCTIONS, 0, "Instructions").setIcon(R.drawable.instructions);
	 menu.add(0, SOUND, 0, "Sound on/off");
	 return true;
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
	 // Runs each time the menu opens, so the icon follows the current mute state.
	 menu.findItem(SOUND).setIcon(muteSound ? R.drawable.soundoff : R.drawable.soundon);
	 return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	 switch(item.getItemId())
	 {
	 case INSTRUCTIONS:
		new instructionsDialog(this, myFont, muteSound).show();
		return true;
	 case SOUND:
		// Takes effect on the next playSound and is saved at once; dialogs already open keep the
		// boolean they were given.
		muteSound = !muteSound;
		settings.edit().putBoolean("mutesound", muteSound).commit();
		return true;
	 }
	 return super.onOptionsItemSelected(item);
	}
	private class loaded implements SoundPool.OnLoadCompleteListener
	{
		// the first level starts before its sound has loaded: it plays once it has
		public void onLoadComplete(SoundPool pool, int sampleId, int status)
		{
			// Other samples finishing their load are ignored; only the start sound lets startLevel
			// play it.
			if(sampleId==soundPoolMap.get(STARTPUZZLE))
			{
				startLoaded = true;
				playSound(STARTPUZZLE);
			}
		}
	}
	private class touchTile implements View.OnClickListener
	{
		int position;
		touchTile(int position)
		{
			this.position = position;
		}
		public void onClick(View v)
		{
			// A solved board ignores taps until startLevel runs again.
			if(solved)
			{
				return;
			}
			if(selected==-1)
			{
				selected = position;
				showTiles();
				return;
			}
			// Tapping the same tile twice swaps it with itself, which only clears the selection.
			swap(selected, position);
			selected = -1;
			showTiles();
			playSound(PUZZLESWITCH);
			if(isSolved())
			{
				levelComplete();
			}
		}
	}
	private class selectLevel implements View.OnClickListener
	{
		public void onClick(View v)
		{
			playSound(PRESSBUTTON);
			Intent intent = new Intent(AnimalPuzzle.this, WallpaperSelector.class);
			Bundle b = new Bundle();
			// The chooser gets progress and mute as extras and answers through onActivityResult
			// under request code SELECTLEVEL.
			b.putInt("unlockedlevels", unlockedlevels);
			b.putInt("currentlevel", currentlevel);
			b.putBoolean("mutesound", muteSound);
			b.putInt("numberofpictures", numberofpictures);
			intent.putExtras(b);
			startActivityForResult(intent, SELECTLEVEL);
		}
	}
	private class openMenu implements View.OnClickListener
	{
		public void onClick(View v)
		{
			playSound(PRESSBUTTON);
			// Opens the same menu that onCreateOptionsMenu builds.
			openOptionsMenu();
		}
	}
	private class showPreview implements View.OnClickListener
	{
		public void onClick(View v)
		{
			playSound(PRESSBUTTON);
			// The preview gets the whole unsliced picture of the current level.
			new previewDialog(AnimalPuzzle.this, picture, myFont, muteSound).show();
		}
	}
	private class nextLevel implements View.OnClickListener
	{
		public void onClick(View v)
		{
			playSound(PRESSBUTTON);
			// Goes on from a solved level whose win dialog was closed without moving on.
			startLevel(currentlevel+1);
		}
	}
}
