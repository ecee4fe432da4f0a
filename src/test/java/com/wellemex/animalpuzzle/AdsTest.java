/*
 * Checks what starting the game does for ads: the targeting keywords, where the ad layout sits,
 * the first rotation and what a failed load does. The layout is reached through AdManager's static
 * field, so each test reads the state its own freshly set-up activity left there.
 */
package com.wellemex.animalpuzzle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;

import com.adwhirl.AdWhirlTargeting;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private AnimalPuzzle game = Robolectric.buildActivity(AnimalPuzzle.class).setup().get();

	@Test
	public void addtoParentMovesTheAdLayout() {
		assertEquals("puzzle games family friends casual brain fun", AdWhirlTargeting.getKeywords());
		LinearLayout ad = (LinearLayout) game.findViewById(R.id.ad);
		LinearLayout other = new LinearLayout(game);
		// Moving the layout to another parent leaves the activity's ad container empty.
		AdManager.addtoParent(other);
		assertEquals(0, ad.getChildCount());
		assertSame(AdManager.adWhirlLayout, other.getChildAt(0));
	}

	@Test
	public void aRotationShowsAMobclixBannerAndSchedulesTheNext() {
		assertTrue(AdManager.adWhirlLayout.getChildAt(0) instanceof MobclixMMABannerXLAdView);
		assertEquals("MobclixEvent", AdManager.adWhirlLayout.activeRation);
		// The first rotation queued a later one on the main looper.
		assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
	}

	@Test
	public void aFailedMobclixLoadRollsOver() {
		MobclixAdView banner = (MobclixAdView) AdManager.adWhirlLayout.getChildAt(0);
		// Only one network is configured, so its failure rolls over to nothing and clears the
		// active ration.
		new AdwhirlCustomEvents(game).new MobclixListener().onFailedLoad(banner, 0);
		assertNull(AdManager.adWhirlLayout.activeRation);
	}
}
