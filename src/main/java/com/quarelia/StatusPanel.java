/*
 * Paints a faint light-grey box over the panel's inner bounds and draws one of two decoded labels
 * in it. The parent progress view's completion state picks the label.
 */
package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JPanel;

class StatusPanel extends JPanel {
	
	final ProgressView parent;
	
	StatusPanel(final ProgressView parent) {
		this.parent = parent;
	}
	
	@Override
	protected void paintComponent(final Graphics g) {
		final Graphics2D g2 = (Graphics2D) g;
		// Source-over at 0.1 alpha leaves the grey fill at a tenth of full opacity, so whatever
		// lies beneath shows through.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1f));
		g2.setColor(Color.LIGHT_GRAY);
		final Rectangle box = ComponentUtil.getInnerBounds(this);
		g2.fill(box);
		final boolean complete = parent.isComplete();
		// Index 1 means complete and index 0 means still running, so the order in which the
		// decoder stores the labels fixes this mapping.
		TextPainter.drawLabel(box, g2, complete ? labels[1] : labels[0], .3f, Color.black);
	}
	
	private static final String[] labels;

	// Decodes the packed texts; each part after the first is preceded by its length
	static {
		final String[] texts = new String[2];
		int count = 0;
		final String packed = "";
		final int packedLength = "".length();
		char partLength = '\t';
		int offset = -1;
		if (packedLength != 0) while (true) {
			offset++;
			final char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			boolean decodeFirst = chars.length <= 1;
			while (decodeFirst || pos < chars.length) {
				decodeFirst = false;
				final int mask;
				switch (pos % 7) {
					case 0: mask = 56; break;
					case 1: mask = 33; break;
					case 2: mask = 60; break;
					case 3: mask = 106; break;
					case 4: mask = 116; break;
					case 5: mask = 92; break;
					default: mask = 119; break;
				}
				// Each char is XORed with 107 combined with a mask that cycles every seven
				// positions.
				chars[pos] = (char) (chars[pos] ^ (107 ^ mask));
				pos++;
			}
			texts[count++] = new String(chars).intern();
			// Stepping past the current part lands on the next length char. Reaching the end of
			// the packed text stops the loop.
			if ((offset += partLength) < packedLength) {
				partLength = packed.charAt(offset);
			} else {
				break;
			}
		}
		labels = texts;
	}
	
}
