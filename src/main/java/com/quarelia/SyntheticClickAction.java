/*
 * Timer listener that turns a recorded mouse press into a synthetic release and click, posted on
 * the application event queue with button 3 in place of button 1 in the modifiers. It reads the
 * press event and point from the owning MouseClickFilter. It stops the owner's hold timer before
 * anything else, and sets the owner's suppressed flag only after the click is posted.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import com.quarelia.util.ErrorReporter2;

/**
 * Timer action which posts a synthetic mouse release and click for the recorded press.
 */
class SyntheticClickAction implements ActionListener {
	SyntheticClickAction(MouseClickFilter owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Stopping the timer first keeps a repeating timer from posting a second release and click
		// for the same press.
		owner.holdTimer.stop();
		if (owner.pressEvent == null) {
			ErrorReporter2.report((Object) decodedText);
			return;
		}

		final Component c = owner.pressEvent.getComponent();
		if (c != null) {
			// Nothing is posted for a component that is no longer showing; a null component passes
			// this check.
			if (!c.isShowing()) {
				return;
			}
		}
		
		final Point pt = owner.pressPoint;
		final int baseMods = owner.pressEvent.getModifiers();
		// Clears the left-button bit and sets the right-button bit, so a plain left press with
		// modifiers 16 becomes 4.
		final int mods = (baseMods & ~InputEvent.BUTTON1_MASK) | InputEvent.BUTTON3_MASK;
		AppEventQueue.INSTANCE.postEvent(new FlaggedMouseEvent(
				c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), mods,
				pt.x, pt.y, owner.pressEvent.getClickCount(), false,
				owner.pressEvent.getButton(), true));
		if (c != null) {
			if (!c.isShowing()) {
				return;
			}
		}
		
		// No click is posted, and suppressed stays unset, when WindowPositioner.isWindowFlagSet
		// reports true for the component.
		if (WindowPositioner.isWindowFlagSet(c)) {
			return;
		}
				
		AppEventQueue.INSTANCE.postEvent(new FlaggedMouseEvent(
				c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), mods,
				pt.x, pt.y, owner.pressEvent.getClickCount(), true,
				owner.pressEvent.getButton(), true));
		owner.suppressed = true;
	}

	final MouseClickFilter owner;

	private static final String decodedText;
	static { 
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length != 0) do {
			int mask;
			switch (i % 7) {
			case 0: mask = 75; break;
			case 1: mask = 32; break;
			case 2: mask = 88; break;
			case 3: mask = 81; break;
			case 4: mask = 44; break;
			case 5: mask = 52; break;
			default: mask = 40; break;
			}
			chars[i] = (char) (chars[i] ^ (87 ^ mask));
			i++;
		} while (i < chars.length);
		decodedText = new String(chars).intern();
	}
}
