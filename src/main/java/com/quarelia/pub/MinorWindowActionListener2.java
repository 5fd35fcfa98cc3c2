/*
 * On any action, has the MinorWindow's own manager activate that same window, for a button on a
 * ViewToolbar.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MinorWindowActionListener2 implements ActionListener {
	final MinorWindow window;
	final ViewToolbar owner;
	
	MinorWindowActionListener2(ViewToolbar owner, MinorWindow window) {
		this.owner = owner;
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.manager.activate(window);
	}

}
