package com.quarelia;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

class PaddedPanel extends JComponent {
	//@formatter:off
	private final JComponent content;
	private Dimension cachedSize = null;
	//@formatter:on

	private static final String[] strings;

	static {
		// Packed source of length-prefixed entries, masked with a fixed value and a 7-entry key
		final String packed = "";
		final int mask = 121;
		final int[] key = { 64, 10, 110, 81, 2, 126, 112 };
		final String[] decoded = new String[2];
		int count = 0;
		char entryLength = '\u0004';
		int offset = -1;
		if (packed.length() > 0) while (true) {
			offset++;
			final char[] chars = packed.substring(offset, offset + entryLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (mask ^ key[index % 7]));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += entryLength;
			if (offset >= packed.length()) {
				break;
			}
			entryLength = packed.charAt(offset);
		}
		strings = decoded;
	}

	PaddedPanel() {
		//@formatter:off
		content = DelayedRepaintPanel.createSeparator();
		add(content);
		//@formatter:on
		setFont(UiFonts.getDefaultFont());
	}

	@Override
	protected void setUI(final ComponentUI newUI) {
		cachedSize = null;
		super.setUI(newUI);
	}

	@Override
	public Dimension getPreferredSize() {
		final Dimension preferred = content.getPreferredSize();
		if (cachedSize == null) {
			cachedSize = new TextButton(strings[0]).getPreferredSize();
		}
		preferred.height = Math.max(preferred.height, cachedSize.height);
		return preferred;
	}

	@Override
	public Dimension getMinimumSize() {
		final Dimension mininum = content.getMinimumSize();
		if (cachedSize == null) {
			cachedSize = new TextButton(strings[1]).getMinimumSize();
		}
		mininum.height = Math.max(mininum.height, cachedSize.height);
		return mininum;
	}

	@Override
	public void doLayout() {
		final Dimension w = content.getPreferredSize();
		content.setBounds(0, (getHeight() - w.height) / 2, getWidth(), w.height);
	}
}
