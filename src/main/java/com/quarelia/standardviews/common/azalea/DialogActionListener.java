/*
 * Listens for actions and shows a modal message over the owner's host, but only while that host is
 * locked. The message text is built once, when the class loads.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.Accessibility;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener which displays a modal message while the host is locked.
 */
class DialogActionListener implements ActionListener
{
	DialogActionListener(DelayedVisibilityComponent owner)
	{
		this.owner = owner;
	}
	
	final DelayedVisibilityComponent owner;

	private static final String message;

	// Decodes the stored message text.
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 7)
			{
				case 0:
					mask = 33;
					break;
				case 1:
					mask = 86;
					break;
				case 2:
					mask = 23;
					break;
				case 3:
					mask = 57;
					break;
				case 4:
					mask = 55;
					break;
				case 5:
					mask = 102;
					break;
				default:
					mask = 81;
					break;
			}
			// Each character is XORed with 100 combined with a key picked by its index modulo 7,
			// so the cycle of keys repeats every seven characters.
			chars[i] = (char) (chars[i] ^ (100 ^ mask));
		}
		message = new String(chars).intern();
	}

	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		if (owner.host.isLocked())
			Accessibility.showModalMessage((Component) owner.host, message);
	}
}
