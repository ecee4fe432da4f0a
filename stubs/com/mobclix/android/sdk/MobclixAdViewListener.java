// Stand-in for the Mobclix SDK's listener of an ad view.
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {
	public void onSuccessfulLoad(MobclixAdView adView);
	public void onFailedLoad(MobclixAdView adView, int errorCode);
	public void onAdClick(MobclixAdView adView);
	public boolean onOpenAllocationLoad(MobclixAdView adView, int openAllocationCode);
	public void onCustomAdTouchThrough(MobclixAdView adView, String string);
	public String keywords();
	public String query();
}
