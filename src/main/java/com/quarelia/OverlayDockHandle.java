package com.quarelia;

/**
 * The divider handle of a dock container that supports overlays; it is dragged and painted as the
 * simple handle is.
 */
public class OverlayDockHandle extends SimpleDockHandle {

	private static final long serialVersionUID = 1L;

	public OverlayDockHandle(IDockContainer container) {
		super(container);
	}
}
