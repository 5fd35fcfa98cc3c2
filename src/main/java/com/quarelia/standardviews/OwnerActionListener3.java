/*
 * Action listener that switches its HitResult owner to the TALL_ALT panel layout each time it
 * fires.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener3  implements ActionListener
{
	final HitResult owner;

	OwnerActionListener3(HitResult owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.setLayout(PanelLayout.TALL_ALT);
	}
}
