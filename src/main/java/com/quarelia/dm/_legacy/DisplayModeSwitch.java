/*
 * Maps DisplayMode ordinals to case numbers, 1 for MAPPING and 2 for XSL, leaving 0 for every
 * other mode.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DisplayMode;

class DisplayModeSwitch {
	static final int[] switchMap=new int[DisplayMode.values().length];
	static {
		try { switchMap[DisplayMode.MAPPING .ordinal()]=1; } catch (NoSuchFieldError x) { }
		try { switchMap[DisplayMode.XSL     .ordinal()]=2; } catch (NoSuchFieldError x) { }
	}
}
