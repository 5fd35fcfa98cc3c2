/*
 * Action listener that calls the animator's update each time the action fires.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAction implements ActionListener {
	SaveAction(Animator animator) {
		this.animator=animator;
	}
	final Animator animator;


	@Override
	public void actionPerformed(ActionEvent e) {
		animator.update();
	}
	
}
