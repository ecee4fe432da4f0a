package com.wellemex.animalpuzzle;

import com.adwhirl.AdWhirlLayout;

/**
 * AdWhirl calls custom events by method name, so renaming these breaks the hookup.
 */
public interface CustomAdwhirlInterface extends AdWhirlLayout.AdWhirlInterface  {
	public void MobclixEvent();
	public void adWhirlGeneric();
	
}
