package com.quarelia;

import java.awt.Component;
import java.awt.event.MouseEvent;

/**
 * A mouse event that the program makes itself, with a flag that tells
 * whether it was synthesized from an earlier press.
 */
public class FlaggedMouseEvent extends MouseEvent {

	private static final long serialVersionUID = 1L;

	private final boolean flag;

	public FlaggedMouseEvent(Component source, int id, long when, int modifiers, int x, int y, int clickCount,
			boolean popupTrigger, int button, boolean flag) {
		super(source, id, when, modifiers, x, y, clickCount, popupTrigger, button);
		this.flag = flag;
	}

	public boolean getFlag() {
		return flag;
	}
}
