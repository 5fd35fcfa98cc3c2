package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.IntRectangle;

/**
 * What an {@link ItemRenderer} paints its element with in one pass: the pass, the view's options, the element's cell
 * and whether the element is selected, disabled or hovered.
 */
public class RenderState {

	/** A state that is on or off. */
	public static final class Switch {
		private boolean on;

		Switch(boolean on) {
			this.on = on;
		}

		public boolean isOn() {
			return on;
		}

		public void setOn(boolean on) {
			this.on = on;
		}
	}

	public final PaintPass pass;
	public final IntRectangle cell;
	public final Switch selected;
	public final Switch disabled;
	public final Switch hovered;
	private final SharedView options;

	public RenderState(PaintPass pass, SharedView options, IntRectangle cell, boolean selected, boolean disabled,
			boolean hovered) {
		this.pass = pass;
		this.options = options;
		this.cell = cell;
		this.selected = new Switch(selected);
		this.disabled = new Switch(disabled);
		this.hovered = new Switch(hovered);
	}

	public SharedView getOptions() {
		return options;
	}
}
