/*
 * Keeps one ad-rotation layout in static fields so every screen shares it: initAdManager builds
 * the layout and registers AdwhirlCustomEvents for its custom events, then addtoParent moves it
 * into a given parent layout. initAdManager must run before addtoParent, or a null view is added.
 */
package com.wellemex.animalpuzzle;

import android.app.Activity;
import android.widget.LinearLayout;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlTargeting;

public class AdManager {
	public static LinearLayout parentview;
	public static AdWhirlLayout adWhirlLayout;
	public static LinearLayout.LayoutParams adWhirlLayoutParams;
	
	
	public static synchronized AdManager getInstance() {
		// Creates the instance lazily, but all state lives in static fields, so the instance
		// carries none.
		if (_instance == null) {
			_instance = new AdManager();
		}
		return _instance;
	}
	private static AdManager _instance;
	private AdManager() { 
		
	}
	
	public static void initAdManager(Activity act, String adWhirlKey){
		AdWhirlTargeting.setKeywords("puzzle games family friends casual brain fun");
		adWhirlLayout = new AdWhirlLayout(act, adWhirlKey);
		
		adWhirlLayout.setAdWhirlInterface(new AdwhirlCustomEvents(act));
		
		adWhirlLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
	}
	
	public static void addtoParent(LinearLayout parent){
		// detach the ad from the previous parent, if any
		if (parentview != null) {
			// Clears every child of the previous parent, not only the ad view.
			parentview.removeAllViews();
		}
		parent.addView(adWhirlLayout, adWhirlLayoutParams);
		// Remembered so the next call can detach the ad from this parent.
		parentview = parent;
	}
	
}
