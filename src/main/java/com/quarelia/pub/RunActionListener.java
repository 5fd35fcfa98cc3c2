/*
 * On any action event, opens the outer Owner2's owner under that owner's own title, with null as
 * the third argument.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunActionListener implements ActionListener {
	final Owner2 outer;

	RunActionListener(Owner2 o) {
		outer = o;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Owner2.open(outer.owner, outer.owner.getTitle(), null);
	}
}
