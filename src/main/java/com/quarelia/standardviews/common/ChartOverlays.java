package com.quarelia.standardviews.common;

import java.awt.Graphics2D;

/**
 * The overlays a graph chart paints over its nodes ({@link ChartModel#overlays}): the selection
 * and the node it points at. Each keeps what it shows and the graphics it was prepared for.
 */
public class ChartOverlays {

	public static class Overlay {
		private Object selection;
		private Graphics2D graphics;

		public Object getSelection() {
			return selection;
		}

		public void setSelection(Object selection) {
			this.selection = selection;
		}

		public void prepare(Graphics2D g) {
			this.graphics = g;
		}

		public Graphics2D getGraphics() {
			return graphics;
		}
	}

	public final Overlay selectionOverlay = new Overlay();

	public final Overlay nodeOverlay = new Overlay();
}
