package com.quarelia;

/**
 * The show animation of an overlay scroll bar, with its own show and hide
 * durations: each step repaints the scroll bar.
 */
public class FadeSlider extends Animator2 {

	private final ScrollBarOverlay scrollBar;

	public FadeSlider(ScrollBarOverlay scrollBar, int showDuration, int hideDuration) {
		super(showDuration, hideDuration);
		this.scrollBar = scrollBar;
	}

	@Override
	protected void refresh() {
		super.refresh();
		scrollBar.repaint();
	}
}
