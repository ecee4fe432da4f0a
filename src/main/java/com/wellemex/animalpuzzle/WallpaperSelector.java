/*
 * Shows the puzzle images the player has unlocked in a horizontal gallery, with a large preview, a
 * level title and three buttons for the selected entry. onCreate reads the level counts and mute
 * flag from the launching intent's extras, fills mImageIds with drawable ids, and binds the
 * gallery through ImageAdapter. Each gallery selection stores its index in Pos, which all three
 * button handlers read: one returns Pos+1 to the caller as the chosen level, one writes that image
 * as a JPEG to external storage, and one sets it as the device wallpaper. The SoundPool is built
 * in onCreate and released in onDestroy, and playSound relies on it in between.
 */
package com.wellemex.animalpuzzle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class WallpaperSelector extends Activity
{
	int photo;
	int width;
	ImageView image;
	TextView title;
	String imagename;
	public static final int PRESSBUTTON =2;
	int numberofpictures;
	public static final int SUCCESS_RETURN_CODE = 1;
	/**
	 * Folder path appended to the external storage root when saving images.
	 */
	String Path = "/Puzzle Images/Animals Puzzle";
    Button levelselect;
    Button savetosd;
    Button wallpaper;
    int unlockedlevels;
    int currentlevel;
    /**
     * Zero-based gallery index of the current selection; handlers turn it into the one-based image
     * number with Pos+1.
     */
    Integer Pos=0;
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundPoolMap;
    boolean muteSound;
    /**
     * Drawable ids for gallery entries, indexed by position; shared by the selection listener and
     * ImageAdapter.
     */
    public Integer[] mImageIds;
    @Override
	public void onCreate(Bundle savedInstanceState) 
	{
     super.onCreate(savedInstanceState);
     requestWindowFeature(Window.FEATURE_NO_TITLE);
     getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
     setContentView(R.layout.wallpaper);
     setVolumeControlStream(AudioManager.STREAM_MUSIC); 
     Bundle b = getIntent().getExtras();
     // Missing extras fall back to 0 or false.
     unlockedlevels = b.getInt("unlockedlevels", 0);
     currentlevel = b.getInt("currentlevel", 0);
     muteSound = b.getBoolean("mutesound", false);
     numberofpictures = b.getInt("numberofpictures", 0); 
     // One extra slot is reserved past the unlocked count while pictures remain. For example,
     // unlockedlevels 3 and numberofpictures 10 give 4 entries; unlockedlevels 10 and
     // numberofpictures 10 give 10.
     if(unlockedlevels<numberofpictures)
     {
	     mImageIds = new Integer[unlockedlevels+1];
     }
     else
     {
     mImageIds = new Integer[unlockedlevels];
     }
     Display display = getWindowManager().getDefaultDisplay(); 
     // Thumbnail side length, for example a 480-pixel-wide display gives 192-pixel square items.
     width = (int)(display.getWidth()/2.5);
     Typeface myFont=Typeface.createFromAsset(getAssets(), "tahomabd.ttf");
     initSounds();
     // The loop runs one past unlockedlevels to fill the reserved slot.
     for(int i = 1; i<=unlockedlevels+1; i++)
     {    
 		imagename = "image_"+i; 
 		// Stops before asking for an image number beyond numberofpictures. With 10 unlocked and 10
 		// pictures, i reaches 11 and breaks, so the 10-slot array is never overrun.
 		if(i==numberofpictures+1)
		{
			break;	
		}	
 		// The entry for the current level shows the drawable named "currentlevel" instead of its
 		// own numbered image.
 		if(i==currentlevel)
 		{
 			mImageIds[i-1] = getResources().getIdentifier("currentlevel", "drawable", getPackageName());
 		}
 		else
 		{
 			mImageIds[i-1] = getResources().getIdentifier(imagename, "drawable", getPackageName());
 		}
     }
     image = (ImageView) findViewById( R.id.image1 );
     title = (TextView) findViewById( R.id.title );
     savetosd = (Button) findViewById(R.id.savetosd);
     wallpaper = (Button) findViewById(R.id.wallpaper);
     levelselect = (Button) findViewById(R.id.playlevel);
	 savetosd.setOnClickListener(new savetoSD());
	 wallpaper.setOnClickListener(new selectWallpaper());
	 levelselect.setOnClickListener(new selectLevel());
	 savetosd.setTypeface(myFont);
	 wallpaper.setTypeface(myFont);
	 levelselect.setTypeface(myFont);
     Gallery g = (Gallery) findViewById(R.id.gallery );     
     g.setAdapter( new ImageAdapter(this));       
     g.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener()
     {
     public void onItemSelected( AdapterView parent, View v, int position, long id )
     {
    	image.setImageResource(mImageIds[position]);	
    	title.setText("Level "+(position+1));
    	Pos = position;
    	// The entry at index unlockedlevels exists only as the reserved extra slot, so the save
    	// and wallpaper buttons are hidden for it.
    	if(position==unlockedlevels)
    	{
    	 savetosd.setVisibility(View.INVISIBLE);
    	 wallpaper.setVisibility(View.INVISIBLE);
    	}
    	else
     	{
    	 savetosd.setVisibility(View.VISIBLE);
    	 wallpaper.setVisibility(View.VISIBLE);
     	}
     }
     public void onNothingSelected( AdapterView parent)
     {
     image.setImageResource(mImageIds[0]);  
     Pos = 0;
     }
     });
    }
    @Override
    protected void onDestroy()
    {
     super.onDestroy();
     // Frees the loaded sound samples; playSound must not be called after this.
     soundPool.release();
    }
    private void initSounds() {
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		soundPoolMap.put(PRESSBUTTON, soundPool.load(this, R.raw.menupress, 1));
	}
	  public void playSound(int sound){
		  AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		  float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		  float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		  // Scales playback to the music stream's current setting, for example 7 of 15 gives about
		  // 0.47; muting forces 0.
		  float volume = streamVolumeCurrent / streamVolumeMax;
		  if(muteSound)
		  {
			  volume = 0;
		  }
		  // Plays the sample once, with priority 1, no loop and normal rate.
		  soundPool.play(soundPoolMap.get(sound), volume, volume, 1, 0, 1f);
		}
    /**
     * Supplies gallery items from mImageIds, so its count follows that array's length.
     */
    public class ImageAdapter extends BaseAdapter 
    {
	public ImageAdapter(Context c) 
	{
	mContext = c;
	// Reads the theme's gallery item background once and recycles the TypedArray, as its contract
	// requires.
	TypedArray attr = c.obtainStyledAttributes(R.styleable.Gallery1);
	mGalleryItemBackground = attr.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 0);
	attr.recycle();	
	}
	public int getCount() 
	{
	return mImageIds.length;
	}
	public Object getItem(int position) 
	{
	return position;
	}
	public long getItemId(int position) 
	{
	return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) 
	{
	// Builds a new square thumbnail of width by width pixels for each request.
	ImageView i = new ImageView(mContext);
	i.setImageResource(mImageIds[position]);
	i.setScaleType(ImageView.ScaleType.FIT_XY);
	i.setLayoutParams(new Gallery.LayoutParams(width,width));
	i.setBackgroundResource(mGalleryItemBackground);	
	return i;
	}
    int mGalleryItemBackground;
    private Context mContext;	
    }
    private class selectLevel implements View.OnClickListener
	{
		public void onClick(View v) {
			playSound(PRESSBUTTON);
			Intent intent = new Intent();
			Bundle b = new Bundle();
			// Returns the one-based level number under the key "photo".
			b.putInt("photo", Pos+1);
			intent.putExtras(b);
			setResult(SUCCESS_RETURN_CODE, intent);
			finish();
		}
	}
    private class savetoSD implements View.OnClickListener
    {
		public void onClick(View v) 
		{
			playSound(PRESSBUTTON);
			String sdDirectoryImages = null;
			
			
			String state = android.os.Environment.getExternalStorageState();
			// Writing is attempted only when external storage is mounted; otherwise a toast
			// explains the failure.
			if(android.os.Environment.MEDIA_MOUNTED.equals(state))
			{
				sdDirectoryImages = android.os.Environment.getExternalStorageDirectory().toString();
				
				File sdImageMainDirectory = new File(sdDirectoryImages+Path); 
				
				sdImageMainDirectory.mkdirs();
				
				int quality = 100;
				
				try
				{
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inSampleSize = 5;
					int image = Pos+1;
			 		// Overwrites the shared imagename field; the IOException handler reuses it to
			 		// find the file to delete.
			 		imagename = "image_"+image; 
					int resID = getResources().getIdentifier(imagename , "drawable", getPackageName());
					Bitmap myImage = BitmapFactory.decodeResource(getResources(), resID);
				


					FileOutputStream fileOutputStream = 
								new FileOutputStream(sdImageMainDirectory.toString() +"/"+ "image_" + image + ".jpg");
				
				
						BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
						try
						{
							// A false result from compress is turned into an IOException, so it
							// reaches the catch that deletes the partial file.
							if(!myImage.compress(Bitmap.CompressFormat.JPEG,  quality, bos))
							{
								throw new IOException("JPEG not written");
							}
							bos.flush();
						}
						finally
						{
							bos.close();
						}
						
						Toast msg = Toast.makeText(WallpaperSelector.this, "Image saved to SD card: /Puzzle Images/", Toast.LENGTH_SHORT);
						msg.show();
					}
					catch(FileNotFoundException e)
					{
						e.printStackTrace();
						Toast msg = Toast.makeText(WallpaperSelector.this, "Image could not be saved to SD card", Toast.LENGTH_SHORT);
						msg.show();
					}
					catch(IOException e)
					{
						e.printStackTrace();
						// Removes the partly written JPEG; the name matches the one opened above
						// because imagename is "image_" plus the same number.
						new File(sdImageMainDirectory, imagename + ".jpg").delete();
						Toast msg = Toast.makeText(WallpaperSelector.this, "Image could not be saved to SD card", Toast.LENGTH_SHORT);
						msg.show();
					}
				}		
				else
				{
					Toast msg = Toast.makeText(WallpaperSelector.this, "SD card was not detected", Toast.LENGTH_SHORT);
					msg.show();
				}
				return;
		}		
	}
	private class selectWallpaper implements View.OnClickListener
	{    
		InputStream ip;
		public void onClick(View v)
        {
        	try 
        	{

	    	    int image = Pos+1;
        		imagename = "image_"+image; 	    	 		
	    		// Opens the raw bytes of the numbered drawable for the selected entry.
	    		ip = getResources().openRawResource(getResources().getIdentifier(imagename , "drawable", getPackageName()));
				Context context = getBaseContext();
				playSound(PRESSBUTTON);
				try
				{
					// The stream is closed in finally, so it is released even when setWallpaper
					// throws.
					context.setWallpaper(ip);
				}
				finally
				{
					ip.close();
				}
	    		Toast msg = Toast.makeText(WallpaperSelector.this, "Wallpaper set", Toast.LENGTH_SHORT);
				msg.show();
			}
	    	catch (FileNotFoundException e1)
        	{
				e1.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			} 	    							
        }
    }	      
}
