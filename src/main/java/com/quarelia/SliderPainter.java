/*
 * Paints a custom scroll bar's content for BufferedPainter in layers: the base under the thumb,
 * then the whole track, then the thumb on top. The base and thumb are skipped when the thumb lies
 * outside the clip.
 */
package com.quarelia;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;

class SliderPainter extends BufferedPainter {

	final JComponent component;

	final CustomScrollBarUI ui;

	SliderPainter(CustomScrollBarUI ui, JComponent component) {
		super();
		this.ui = ui;
		this.component = component;
	}

	@Override
	protected void paintContent(Graphics2D g2) {
		Rectangle thumbBounds = CustomScrollBarUI.thumbBounds(ui);
		boolean shouldPaintThumb = thumbBounds.intersects(g2.getClipBounds());
		if (shouldPaintThumb) {
			ui.paintBase(g2, component, thumbBounds);
		}

		ui.paintTrack(g2, component, CustomScrollBarUI.trackBounds(ui));

		// The thumb is painted after the track so the track cannot cover it.
		if (thumbBounds.intersects(g2.getClipBounds())) {
			ui.paintThumb(g2, component, thumbBounds);
		}
	}
}
