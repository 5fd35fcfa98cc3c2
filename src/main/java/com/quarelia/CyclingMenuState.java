package com.quarelia;

/**
 * Whether a cycling panel's menus must be built again before they next show: NodeController marks them so when the
 * choices of its node cycling change.
 */
public class CyclingMenuState {

	public boolean stale;
}
