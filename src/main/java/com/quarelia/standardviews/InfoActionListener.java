/*
 * Menu action listener bound to a StandardViewMenu3. When fired it either shows an information
 * dialog or, when the view holds a StandardView6, attaches the holder to the view's owner. The two
 * dialog message keys are built once at class load into dialogStrings and resolved through
 * Messages.get only when shown.
 */
package com.quarelia.standardviews;

import com.quarelia.DialogHelper;
import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InfoActionListener  implements ActionListener {
	
	final StandardViewMenu3 holder;

	private static final String[] dialogStrings;

	static {
		String[] strings = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int partLength = '\b';
		int pos = -1;
		if (packed.length() != 0) while (true) {
			char[] chars = packed.substring(++pos, pos + partLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 7) {
					case 0:
						key = 84;
						break;
					case 1:
						key = 6;
						break;
					case 2:
						key = 110;
						break;
					case 3:
						key = 7;
						break;
					case 4:
						key = 86;
						break;
					case 5:
						key = 113;
						break;
					default:
						key = 7;
						break;
				}
				chars[i] ^= (10 ^ key);
			}
			strings[count++] = new String(chars).intern();
			if ((pos += partLength) < packedLength) {
				partLength = packed.charAt(pos);
			} else {
				break;
			}
		}
		dialogStrings = strings;
	}
	
	InfoActionListener(StandardViewMenu3 holder) {
		this.holder = holder;
	}

    public void actionPerformed(ActionEvent e) {
		// show a message unless the current view is a StandardView6
		if (!(holder.view.getStandardView() instanceof StandardView6)) {
			// Slots 0 and 1 of dialogStrings are used as Messages keys, so the static block has to
			// have filled both before any action fires.
			DialogHelper.showMessage(holder.view, Messages.get(dialogStrings[0]), Messages.get(dialogStrings[1]));
		} else {
			holder.attach(holder.view.getOwner());
		}    
	}
	
}
