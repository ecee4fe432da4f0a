/*
 * Serves custom events raised by the shared ad-rotation layout. MobclixEvent asks one reused
 * banner view for an ad. The inner listener then pushes a loaded banner into
 * AdManager.adWhirlLayout and schedules the next rotation, or rolls the layout over to its next ad
 * source on failure. AdManager.initAdManager must have set that layout first.
 */
package com.wellemex.animalpuzzle;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

public class AdwhirlCustomEvents implements CustomAdwhirlInterface {
	private Activity mContext;
	private MobclixMMABannerXLAdView adview;
	private MobclixListener mclistener;
	private boolean MobclixOn;
	public AdwhirlCustomEvents(Activity context){
		mContext = context;
		MobclixOn = false;
	}
	
	@Override
	public void adWhirlGeneric() {
		//do nothing
	}
	
	public void MobclixEvent(){
		
		
		Log.i("MobclixEvent", "Request MobClix Ad");
		// The view and listener are built only on the first request and reused afterwards.
		if(MobclixOn==false){
			mclistener = new MobclixListener();
			adview = new MobclixMMABannerXLAdView(mContext);
			
			
			MobclixOn = true;
		}
		// Both load callbacks remove this listener, so each request adds it back once.
		adview.addMobclixAdViewListener(mclistener); //add listener
		adview.getAd();
		
	}
	
	public class MobclixListener implements MobclixAdViewListener{

		@Override
		public void onCustomAdTouchThrough(MobclixAdView arg0, String arg1) {
			
		}

		@Override
		public void onFailedLoad(MobclixAdView adView, int errorCode) {
			Log.i("MobclixEvent", "Mobclix Fail");
			try{
				adView.removeMobclixAdViewListener(mclistener);
				// Moves the layout on to its next ad source after this banner fails.
				AdManager.adWhirlLayout.rollover();
			}
			catch (RuntimeException e){
				
			}
		}


		@Override
		public String keywords() {
			return null;
		}

		@Override
		public boolean onOpenAllocationLoad(MobclixAdView arg0, int arg1) {
			return false;
		}

		@Override
		public void onAdClick(MobclixAdView arg0) {
			
		}
		

		@Override
		public String query() {
			return null;
		}

		@Override
		public void onSuccessfulLoad(MobclixAdView adview) {
			Log.i("MobclixEvent", "Mobclix Success");
			try{
				adview.removeMobclixAdViewListener(mclistener);

				adview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				// First dislodge Adwhirl's subview, then rotate Ad
				AdManager.adWhirlLayout.pushSubView(adview);
				// Resets the failure rollover first, so the next rotation starts afresh after this
				// success.
				AdManager.adWhirlLayout.adWhirlManager.resetRollover();
				AdManager.adWhirlLayout.rotateThreadedDelayed();
				}
			catch(RuntimeException e){
				
			}
		}
		
	}
	
}
