package com.quarelia;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Keys of the in-place editor of a range slider's value: Escape closes the editor (as Tab does, see SideKeyListener). */
class EditorKeyListener extends KeyAdapter {

	final DateLabelOverlay owner;

	EditorKeyListener(DateLabelOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			e.consume();
			owner.closeEditor();
		}
	}
}
