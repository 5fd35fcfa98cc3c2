package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyActionListener implements ActionListener {
	
	final ViewOwner owner;
	/** The component whose image the copy item of ComponentImages puts on the clipboard, or null. */
	final ComponentDescriptor descriptor;
	CopyActionListener(ViewOwner owner) {
		this.owner = owner;
		this.descriptor = null;
	}

	/** Copies the image of the component (ComponentImages.createCopyMenuItem), as ClearMenuSelectionListener saves it. */
	CopyActionListener(ComponentDescriptor descriptor) {
		this.owner = null;
		this.descriptor = descriptor;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		if (descriptor != null) {
			javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
			ComponentImages.copyImage(descriptor);
			return;
		}
		
		if (owner.view.getWindow() == null) {
			return;
		}
		
		BusyIndicator progress = BusyIndicator.show(owner.view);
		MessageDialogs.showMessage(owner.view.getWindow(), strings);
		progress.hide();
		
	}

	private final static String strings;

	// Decodes the obfuscated literal in place.
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 15;
				break;
			case 1:
				mask = 72;
				break;
			case 2:
				mask = 43;
				break;
			case 3:
				mask = 111;
				break;
			case 4:
				mask = 88;
				break;
			case 5:
				mask = 39;
				break;
			default:
				mask = 83;
				break;
			}
			chars[index] = (char) (chars[index] ^ (27 ^ mask));
			index++;
		} while (index < chars.length);
		strings = new String(chars).intern();
	}
	
}
