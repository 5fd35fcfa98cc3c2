/*
 * Plot item that is visible from construction and paints by handing the graphics to the document's
 * data handler. Its layer name is built once in a static block.
 */
package com.quarelia.standardviews.common;

import java.awt.Graphics2D;

public class ContentLayer extends PlotItem{

	private static final String layerName;

	// Decodes the layer name.
	static {
		char[] chars = "".toCharArray();
		int j = 0;
		if (chars.length > 0) do {
			int key;
			switch (j % 7) {
				case 0: key = 62; break;
				case 1: key = 125; break;
				case 2: key = 87; break;
				case 3: key = 4; break;
				case 4: key = 36; break;
				case 5: key = 49; break;
				default: key = 64; break;
			}
			chars[j] = (char) (chars[j] ^ (7 ^ key));
			j++;
		} while (j < chars.length);
		// Interning makes every ContentLayer share a single String instance for the name.
		layerName = new String(chars).intern();
	}


	public ContentLayer(final BaseStandardView2 view) {
		super(view, ContentLayer.layerName);
		setVisible(true);
	}

	/** Paints the feedback of the view's active mouse tool over the plot's items. */
	@Override
	public void paint(final Graphics2D g2) {
		plot.document.getDataHandler().paint(g2);
		}
}
