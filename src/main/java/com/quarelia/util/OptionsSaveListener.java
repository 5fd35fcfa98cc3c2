package com.quarelia.util;

import com.quarelia.KeyValueStore;
import com.quarelia.MessageDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsSaveListener implements ActionListener {
	
	final BugReportPanel panel;

	OptionsSaveListener(final BugReportPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
	
		KeyValueStore.setBoolean(strings[1], this.panel.sendFileCheck.isSelected());
		KeyValueStore.setBoolean(strings[0], this.panel.sendScreenshotCheck.isSelected());
		KeyValueStore.setBoolean(strings[4], this.panel.scrambleFileCheck.isSelected());
		MessageDialogs.showMessage(this.panel, MessageFormatter.getText(strings[3]), MessageFormatter.getText(strings[2]));
		
	}
	private static final String[] strings;
	static {
		// decodes two length-prefixed blocks, each with its own key
		final String[] buffer = new String[5];
		int bufferIndex = 0;
		String encoded = "";
		int length = encoded.length();
		int chunkLength = 26;
		int key = 62;
		boolean lastBlock = false;
		int position = -1;
		while (!encoded.isEmpty()) {
			position++;
			final char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0:
						mask = 17;
						break;
					case 1:
						mask = 16;
						break;
					case 2:
						mask = 7;
						break;
					case 3:
						mask = 22;
						break;
					case 4:
						mask = 11;
						break;
					case 5:
						mask = 41;
						break;
					default:
						mask = 6;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			buffer[bufferIndex++] = new String(chars).intern();
			position += chunkLength;
			if (position < length) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			encoded = "";
			length = encoded.length();
			chunkLength = 7;
			key = 48;
			position = -1;
		}
		strings = buffer;
	}
}
