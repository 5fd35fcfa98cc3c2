package com.quarelia;

import com.teamdev.jxbrowser.chromium.KeyFilter;
import com.quarelia.pub.ActionContext;
import com.quarelia.pub.KeyStrokeUtil;
import com.quarelia.util.EdtUtil;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

class RootFrameKeyFilter implements KeyFilter<KeyEvent> {

	final KeyFilterHost owner;
	
	RootFrameKeyFilter(KeyFilterHost owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean filter(KeyEvent event) {
		boolean hasModifiers = KeyStrokeUtil.hasModifiers(event);
		boolean altIsDown = event.isAltDown();
		if (JOptionPane.getRootFrame() instanceof ActionContext && (hasModifiers || altIsDown)) {
			ActionContext actionContext = (ActionContext)JOptionPane.getRootFrame();
			int modifiers = 0;
			if (event.isAltDown()) {
				modifiers |= KeyEvent.ALT_DOWN_MASK;
			}
			if (hasModifiers) {
				modifiers |= InputEvent.CTRL_DOWN_MASK;
			}
			if (event.isShiftDown()) {
				modifiers |= InputEvent.SHIFT_DOWN_MASK;
			}
			// Alt+F is handled separately on the event thread
			final int keyCode = event.getKeyCode();
			if (altIsDown && keyCode == KeyEvent.VK_F) {
				EdtUtil.invokeLater2(new ErrorDialogTask2(this, 
					actionContext));
				return true;
			}
			KeyStroke lastPressed = KeyStroke.getKeyStroke(keyCode, modifiers);
			// Check for actions, and if found, do not consume the event so that they can be triggered.
			if (actionContext.actions.find(lastPressed, actionContext.getRootPane()) != null) {
				return true;
			}
		}
		// Consume all other key events
		event.consume();
		return false;
	}
	
}
