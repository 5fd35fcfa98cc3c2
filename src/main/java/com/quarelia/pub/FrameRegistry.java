package com.quarelia.pub;

import com.quarelia.BaseAction;

import java.awt.Window;
import java.util.ArrayList;

/**
 * The further actions that a main window's start page offers, with which the window's own dialogs register
 * themselves: a registered dialog goes with the window (see {@link TimingGateman}).
 */
public class FrameRegistry extends ArrayList<BaseAction> {

	private static final long serialVersionUID = 1L;

	private final ActionContext frame;

	public FrameRegistry(ActionContext frame) {
		this.frame = frame;
	}

	/** Lets the dialog go with the window: hidden while it is iconified, disposed of once it closes. */
	public void register(Window dialog) {
		frame.timingGateman.add(dialog, 0);
	}
}
