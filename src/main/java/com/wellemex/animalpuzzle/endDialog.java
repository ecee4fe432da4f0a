/*
 * Dialog shown at the end of the game, offering a Back button and a More button. initSounds loads
 * a finish sound and a button sound, and the Loaded listener plays the finish sound as soon as
 * that sample has loaded. Back plays the button sound and closes the dialog. More plays it, opens
 * a market search through an ACTION_VIEW intent on the stored context, then closes the dialog.
 */
package com.wellemex.animalpuzzle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.HashMap;

public class endDialog extends Dialog 
{
	public static final int GAMEFINISHED  =1;
	public static final int PRESSBUTTON = 2;
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundPoolMap;
	boolean muteSound;
	/**
	 * Context passed in at construction; used for loading sounds, looking up the audio service and
	 * starting the market intent.
	 */
	Context context;
	Typeface myFont;
	public endDialog(Context context, Typeface Font, boolean mute) 
	{
		super(context);
		muteSound = mute;
		this.context = context;
		myFont = Font;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
     super.onCreate(savedInstanceState);
     setContentView(R.layout.enddialog);
     setTitle("Winner!");  
     initSounds();
     setVolumeControlStream(AudioManager.STREAM_MUSIC); 
     Button back = (Button) findViewById(R.id.back);
	 back.setOnClickListener(new Back()); 	
	 back.setTypeface(myFont);    	 
	 Button more = (Button) findViewById(R.id.more);
	 more.setOnClickListener(new More()); 
	 more.setTypeface(myFont);
	}
	private void initSounds() {
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
		// The listener must be registered before loading, so the completion of either load is
		// reported.
		soundPool.setOnLoadCompleteListener(new Loaded());
		soundPoolMap = new HashMap<Integer, Integer>();
		soundPoolMap.put(GAMEFINISHED, soundPool.load(context, R.raw.gamefinished,1));
		soundPoolMap.put(PRESSBUTTON, soundPool.load(context, R.raw.menupress, 1));
	}
	 public void playSound(int sound){
		  AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		  float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		  float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		  float volume = streamVolumeCurrent / streamVolumeMax;
		  if(muteSound)
		  {
			  volume = 0;
		  }
		  // Volume is the music stream's current level divided by its maximum, or 0 when muted.
		  soundPool.play(soundPoolMap.get(sound), volume, volume, 1, 0, 1f);
		}
	private class Loaded implements SoundPool.OnLoadCompleteListener 
	 {
		public void onLoadComplete(SoundPool pool, int sampleId, int status) {
			// Both samples report completion here, so only the finish sample's id triggers
			// playback. This lets it play as soon as it is ready rather than being played before
			// it has loaded.
			if(sampleId==soundPoolMap.get(GAMEFINISHED))
			{
				playSound(GAMEFINISHED);
			}
		}
	 }
	private class Back implements View.OnClickListener 
	 {
		public void onClick(View v) {
			playSound(PRESSBUTTON);
			dismiss();			
		}
	 }
	private class More implements View.OnClickListener 
	 {
		public void onClick(View v) {
			playSound(PRESSBUTTON);
			Intent intentmarket = new Intent(Intent.ACTION_VIEW); 
			// The search query is built as a market URI; startActivity on the stored context
			// launches it.
			intentmarket.setData(Uri.parse("market://search?q="+"pub:ExampleStudio"));
			context.startActivity(intentmarket);
			dismiss();			
		}
	 }
}
