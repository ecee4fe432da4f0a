/*
 * Dialog that displays a bitmap handed to its constructor, with a Back button. onCreate puts the
 * bitmap into the layout's ImageView and loads the button sound into a one-stream SoundPool. Back
 * plays the sound, scaled to the music stream volume or muted, and dismisses the dialog.
 */
package com.wellemex.animalpuzzle;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.HashMap;

public class previewDialog extends Dialog 
{
	/**
	 * Used only as a key in this dialog's own sound map, so its value differs freely from the
	 * other dialogs' constants.
	 */
	public static final int PRESSBUTTON = 1;
    private SoundPool soundPool;
	Context context;
	boolean muteSound;
    private HashMap<Integer, Integer> soundPoolMap;
	private Bitmap image;
	Typeface myFont;
	public previewDialog(Context context, Bitmap image, Typeface Font, boolean muteSound) 
	{
		super(context);
		this.context = context;
		this.image = image;
		this.muteSound = muteSound;
		myFont = Font;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
     super.onCreate(savedInstanceState);
     setContentView(R.layout.previewdialog);
     setTitle("Preview");  
     initSounds();
     setVolumeControlStream(AudioManager.STREAM_MUSIC); 
	 ImageView iv = (ImageView) findViewById(R.id.image);
	 // The bitmap is shown as given, with no scaling or copying here.
	 iv.setImageBitmap(image);           
     Button back = (Button) findViewById(R.id.back);
	 back.setOnClickListener(new Back());
	 back.setTypeface(myFont);
	}
	private void initSounds() {
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		soundPoolMap.put(PRESSBUTTON, soundPool.load(context, R.raw.menupress, 1));
	}
	 public void playSound(int sound){
		  AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		  float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		  float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		  // Fraction of the maximum music volume, for example 10 of 15 gives about 0.67.
		  float volume = streamVolumeCurrent / streamVolumeMax;
		  if(muteSound)
		  {
			  volume = 0;
		  }
		  soundPool.play(soundPoolMap.get(sound), volume, volume, 1, 0, 1f);
		}
	private class Back implements View.OnClickListener 
	 {
		public void onClick(View v) {
			playSound(PRESSBUTTON);
			dismiss();			
		}
	 }
}
