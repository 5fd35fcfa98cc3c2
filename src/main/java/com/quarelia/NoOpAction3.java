/*
 * Swing action whose actionPerformed ignores every event.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAction3 extends AbstractAction {

	@Override
	public void actionPerformed(final ActionEvent e) {
	}

}
