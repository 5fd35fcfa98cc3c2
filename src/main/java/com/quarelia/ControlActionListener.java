/*
 * Routes actions from a TunnelControls owner's buttons and hint field to its host by comparing the
 * event source with each control in turn. The arrow buttons unpause the host, record the direction
 * in lastMode, refresh control states and restart hideTimer. The toggle flips paused, and the
 * other controls close the host, move it, change its mode or show a popup.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import com.quarelia.bean.Bean;
import com.quarelia.util.BeanRegistry;

class ControlActionListener implements ActionListener {

	final TunnelControls owner;

	ControlActionListener(TunnelControls owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		Bean[] beans = BeanRegistry.getBeans();
		if (e.getSource() == owner.rightArrowButton) {
			owner.host.paused = false;
			owner.host.lastMode = KeyEvent.VK_RIGHT;
			owner.updateControlStates();
			owner.host.hideTimer.restart();
			if (beans == null) {
				return;
			}
		}
		if (e.getSource() == owner.leftArrowButton) {
			owner.host.paused = false;
			owner.host.lastMode = KeyEvent.VK_LEFT;
			owner.updateControlStates();
			owner.host.hideTimer.restart();
			if (beans == null) {
				return;
			}
		}
		if (e.getSource() == owner.toggleButton) {
			owner.host.paused = !owner.host.paused;
			owner.updateControlStates();
			if (beans == null) {
				return;
			}
		}
		if (e.getSource() == owner.autoButton) {
			owner.host.close(true);
			if (beans == null) {
				return;
			}
		}
		if (e.getSource() == owner.manualButton) {
			// An undecorated host is reopened on the primary device first; moveToDevice then
			// follows unless beans is null.
			if (owner.host.isUndecorated()) {
				owner.host.reopenOnPrimary();
				if (beans == null) {
					return;
				}
			}
			owner.host.moveToDevice();
			if (beans == null) {
				return;
			}
		}
		if (e.getSource() == owner.resetButton) {
			owner.host.changeMode(KeyEvent.VK_RIGHT);
			if (beans == null) {
				return;
			}
		}
		if (e.getSource() == owner.zoomButton) {
			owner.host.changeMode(KeyEvent.VK_LEFT);
			if (beans == null) {
				return;
			}
		}
		if (e.getSource() == owner.hintField) {
			// While collapsed, the hint field also toggles panelBox visibility; showPopup still
			// runs afterwards when beans is non-null.
			if (owner.collapsed) {
				owner.panelBox.setVisible(!owner.panelBox.isVisible());
				if (beans == null) {
					return;
				}
			}
			owner.showPopup();
		}
	}

}
