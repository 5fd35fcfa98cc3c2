package com.quarelia.dm._legacy;

import java.awt.Component;

import com.quarelia.AnimatedToggle;

class SplitPaneAnimator extends AnimatedToggle {
	final SplitPaneContainer owner;

	private static final String[] strings;

	// decodes the string table; its entries are stored in two encoded parts
	static {
		String[] decoded = new String[6];
		int count = 0;
		String encoded = "";
		char segmentLength = '\u0005';
		int offset = -1;
		int key = 59;
		boolean secondPart = false;
		if (encoded.length() > 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + segmentLength)
					.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 109;
					break;
				case 1:
					mask = 119;
					break;
				case 2:
					mask = 86;
					break;
				case 3:
					mask = 2;
					break;
				case 4:
					mask = 31;
					break;
				case 5:
					mask = 87;
					break;
				default:
					mask = 108;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += segmentLength) < encoded.length()) {
				segmentLength = encoded.charAt(offset);
			} else if (!secondPart) {
				secondPart = true;
				encoded = "";
				segmentLength = '\u0006';
				offset = -1;
				key = 90;
			} else {
				break;
			}
		}
		strings = decoded;
	}

	SplitPaneAnimator(SplitPaneContainer owner, int durationMs) {
		super(durationMs);
		this.owner = owner;
	}

	@Override
	protected void applyPosition(float pos) {
		if (pos == 0.0f) {
			owner.removeAll();
			owner.add(owner.getHeader(), strings[1]);
			owner.add(owner.mainView, strings[4]);
			owner.add(owner.auxiliaryView, strings[3]);
			owner.revalidate();
			owner.repaint();
			return;
		}

		boolean splitPanePresent = false;
		for (Component c : owner.getComponents()) {
			if (c == owner.splitPane) splitPanePresent = true;
		}

		if (!splitPanePresent) {

			owner.removeAll();

			owner.splitPane.setTopComponent(owner.mainView);
			owner.splitPane.setBottomComponent(owner.secondaryView);

			owner.add(owner.getHeader(), strings[0]);
			owner.add(owner.splitPane, strings[2]);
			owner.add(owner.auxiliaryView, strings[5]);
			owner.revalidate();
			owner.repaint();

		}

		owner.splitPane.setDividerLocation(1.0f - pos * owner.splitRatio);
	}

}
