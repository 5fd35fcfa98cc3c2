/*
 * When the action fires, hides the given dialog first, then closes the given frame through
 * FrameActions.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class HideDialogListener implements ActionListener {
	final JDialog d;
	final ClosableFrame f;
	HideDialogListener(JDialog d, ClosableFrame f) {this.d=d; this.f=f; }
	@Override
	public void actionPerformed(ActionEvent e) {
		d.setVisible(false);
		FrameActions.close(f);
	}
}
