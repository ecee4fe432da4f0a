// Stand-in for the Mobclix SDK's ad view. There is no ad network: getAd() loads a blank banner and tells
// each listener that the load succeeded.
package com.mobclix.android.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class MobclixAdView extends RelativeLayout {
	private final ArrayList<MobclixAdViewListener> listeners = new ArrayList<MobclixAdViewListener>();

	public MobclixAdView(Activity context) {
		super(context);
	}

	public boolean addMobclixAdViewListener(MobclixAdViewListener l) {
		return !listeners.contains(l) && listeners.add(l);
	}

	public boolean removeMobclixAdViewListener(MobclixAdViewListener l) {
		return listeners.remove(l);
	}

	public void getAd() {
		View banner = new View(getContext());
		banner.setBackgroundColor(Color.WHITE);
		removeAllViews();
		addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		for (MobclixAdViewListener l : new ArrayList<MobclixAdViewListener>(listeners)) {
			l.onSuccessfulLoad(this);
		}
	}
}
