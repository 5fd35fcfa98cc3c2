/*
 * Calls performAction on the owning ActionHost for every action event, without reading the event.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunActionListener2 implements ActionListener {

	final ActionHost owner;

	RunActionListener2(ActionHost owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.performAction();
    }
	
}
