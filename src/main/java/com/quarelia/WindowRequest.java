package com.quarelia;

/** A request to a window to show a view of a type (WindowCheckTask): the type asked for, null for the window's own. */
public class WindowRequest {

	public final DvrType type;

	public WindowRequest(final DvrType type) {
		this.type = type;
	}
}
