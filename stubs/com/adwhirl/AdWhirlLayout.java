// Stand-in for the AdWhirl SDK's ad layout. Each rotation runs the custom event that the configuration names,
// by calling the method of that name on the AdWhirlInterface; the custom event pushes the view it got, or
// rolls over to the next network. Rotations run on the main looper.
package com.adwhirl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

public class AdWhirlLayout extends RelativeLayout {
	public static final long ROTATION_DELAY = 45000;

	public interface AdWhirlInterface {
		public void adWhirlGeneric();
	}

	public AdWhirlManager adWhirlManager;
	public String activeRation;
	private AdWhirlInterface adWhirlInterface;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable rotate = new Runnable() {
		public void run() {
			rotateAd();
		}
	};

	public AdWhirlLayout(Activity context, String keyAdWhirl) {
		super(context);
		adWhirlManager = new AdWhirlManager();
		handler.post(rotate);
	}

	public void setAdWhirlInterface(AdWhirlInterface i) {
		adWhirlInterface = i;
	}

	private void rotateAd() {
		handle(adWhirlManager.getRation());
	}

	public void rollover() {
		handle(adWhirlManager.getRollover());
	}

	private void handle(String ration) {
		activeRation = ration;
		if (ration == null) {
			return;
		}
		try {
			adWhirlInterface.getClass().getMethod(ration).invoke(adWhirlInterface);
		} catch (ReflectiveOperationException e) {
			rollover();
		}
	}

	public void pushSubView(View subView) {
		removeAllViews();
		addView(subView);
	}

	public void rotateThreadedDelayed() {
		handler.removeCallbacks(rotate);
		handler.postDelayed(rotate, ROTATION_DELAY);
	}
}
