package com.quarelia;

/**
 * Whether a navigation page has finished rendering ({@link NavigationPage#renderState}).
 */
public enum RenderState {
	READY,
	NOT_READY;
}
