package com.quarelia;

/**
 * The hover animation of an overlay scroll bar: each step repaints the scroll bar.
 */
public class RepaintSlider extends Animator2 {

	private final ScrollBarOverlay scrollBar;

	public RepaintSlider(ScrollBarOverlay scrollBar, int duration) {
		super(duration);
		this.scrollBar = scrollBar;
	}

	@Override
	protected void refresh() {
		super.refresh();
		scrollBar.repaint();
	}
}
