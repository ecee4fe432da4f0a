// Stand-in for the AdWhirl SDK's manager: holds the ad networks that the key's configuration lists, in order,
// and where the rollover through them stands. There is no ad server: the configuration is this app's one
// custom event.
package com.adwhirl;

public class AdWhirlManager {
	private final String[] rations = { "MobclixEvent" };
	private int rollover;

	// The network a new rotation starts with.
	public String getRation() {
		resetRollover();
		return rations[0];
	}

	// The next network after the current one failed, or null when none is left.
	public String getRollover() {
		rollover++;
		return rollover < rations.length ? rations[rollover] : null;
	}

	public void resetRollover() {
		rollover = 0;
	}
}
