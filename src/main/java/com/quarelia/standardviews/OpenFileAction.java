/*
 * Action that, when fired, applies its stored item name. It first hands the name to an optional
 * ProjectDocument listener, then passes it to model.getNames().isSelected, unless a listener was
 * set and isUnrestricted() returned true. The name and the listener are plain fields set
 * beforehand through setItemName and setListener. With no name set, firing only writes the log
 * line. The label, icon and log prefix come from the static strings table by index.
 */
package com.quarelia.standardviews;

import com.quarelia.BrowserPane;
import com.quarelia.Logger3;
import com.quarelia.MainFrame;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;

public class OpenFileAction extends StandardAction {
	
	/**
	 * Stays null until setItemName is called, and while it is null actionPerformed does nothing
	 * but log.
	 */
	private String itemName = null;
	private ProjectDocument listener;

	/**
	 * The open action of a browser's edit bar: it works on the main window that shows the browser, as the form that
	 * takes a frame does (StandardAction finds the window).
	 */
	public OpenFileAction(BrowserPane browser) {
		this((MainFrame) null);
	}

	public OpenFileAction(MainFrame model) {
		super(model, Messages.getString(strings[2]), IconLoader.getIcon(strings[0])); 
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Read before anything else but only consulted when a listener is set, where true ends the
		// action right after the listener call.
		boolean restricted = isUnrestricted();
		String itemName = this.itemName;
		Logger3.info(strings[1]+itemName); 

		if (this.itemName != null) {
			if (listener!=null) {
				listener.setTarget(this.itemName, false);
				if (restricted) 
					return;
			}
			model.getNames().isSelected(this.itemName);
		}
		
	}
	
	public String getItemName() {
		return this.itemName;
	}
	
	public void setItemName(final String itemName) {
		this.itemName = itemName;
	}
	
	public void setListener(ProjectDocument listener) {
		this.listener = listener;
	}
	
	private static final String[] strings;
	static {
		// decodes the message keys
		String[] tmp = new String[3];
		int next = 0;
		String source = "";
		int sourceLength = source.length();
		int size = '\u0018';
		int pos = -1;
		if (source.length() != 0) while (true) {
			pos++;
			char[] chars = source.substring(pos, pos + size).toCharArray();
			int buffPos = 0;
			do {
				int mask;
				switch (buffPos % 7) {
				case 0:
					mask = 43;
					break;
				case 1:
					mask = 70;
					break;
				case 2:
					mask = 66;
					break;
				case 3:
					mask = 101;
					break;
				case 4:
					mask = 114;
					break;
				case 5:
					mask = 17;
					break;
				default:
					mask = 34;
					break;
				}
				chars[buffPos] = (char) (chars[buffPos] ^ (23 ^ mask));
				buffPos++;
			} while (buffPos < chars.length);

			tmp[next++] = new String(chars).intern();
			if ((pos += size) >= sourceLength)
				break;
			size = source.charAt(pos);
		}

		strings = tmp;
	}

}
