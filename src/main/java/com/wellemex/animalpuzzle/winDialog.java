/*
 * Dialog shown when a level is completed, displaying the finished image, a message and two
 * buttons. The caller passes a ReadyListener, and each button reports its choice through it before
 * the dialog closes. Back reports false and plays the button sound; Next reports true and plays no
 * sound. The replaylevel flag only chooses between two message branches.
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
import android.widget.TextView;

import java.util.HashMap;

public class winDialog extends Dialog 
{	private SoundPool soundPool;
	boolean replaylevel;
	Context context;
	/**
	 * Callback receiving the user's choice; it must be non-null because both button handlers call
	 * it unconditionally.
	 */
	private ReadyListener readyListener;
	boolean muteSound;
	public static final int PRESSBUTTON = 2;
    private HashMap<Integer, Integer> soundPoolMap;
	Bitmap image;
	Typeface myFont;
	public winDialog(Context context, boolean replaylevel,ReadyListener readyListener, Typeface Font, Bitmap image, boolean muteSound) 
	{
		super(context);
		this.replaylevel = replaylevel;
		this.context = context;
		this.readyListener = readyListener;
		this.muteSound = muteSound;
		this.image = image;
		myFont = Font;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
     super.onCreate(savedInstanceState);
     setContentView(R.layout.windialog);
     setTitle("Congratulations");  
     initSounds();
     setVolumeControlStream(AudioManager.STREAM_MUSIC); 
     Button back = (Button) findViewById(R.id.back);
	 back.setOnClickListener(new Back());
	 back.setTypeface(myFont);	
	 Button next = (Button) findViewById(R.id.next);
	 next.setOnClickListener(new Next()); 
	 next.setTypeface(myFont);
     TextView text = (TextView) findViewById(R.id.text);
	 ImageView iv = (ImageView) findViewById(R.id.image);
	 iv.setImageBitmap(image);
     // Both branches set the same text, so replaylevel currently has no visible effect.
     if(!replaylevel)
	     {
	     text.setText("Congratulations with completing the level!");
	     }
	 else
	     {
	     text.setText("Congratulations with completing the level!");
	     }    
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
		  // For example, a music volume of 3 out of 15 gives 0.2; muting overrides it to 0.
		  float volume = streamVolumeCurrent / streamVolumeMax;
		  if(muteSound)
		  {
			  volume = 0;
		  }
		  soundPool.play(soundPoolMap.get(sound), volume, volume, 1, 0, 1f);
		}
	private class Back implements View.OnClickListener 
	{
		public void onClick(View v) 
		{
			// The listener is notified before the sound plays and the dialog is dismissed.
			readyListener.ready(false);
			playSound(PRESSBUTTON);
			dismiss();			
		}
	}
	private class Next implements View.OnClickListener 
	{
		public void onClick(View v) 
		{
			// Reports true and closes the dialog without playing the button sound.
			readyListener.ready(true);
			dismiss();			
		}
	}
	/**
	 * Implemented by the caller; ready receives true from Next and false from Back.
	 */
	public interface ReadyListener 
	{
		 public void ready(boolean replay);
	}
}
