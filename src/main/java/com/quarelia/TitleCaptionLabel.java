package com.quarelia;

/**
 * The caption of a window's title bar ({@link TitleBarPanel}): the window's title, in the font and colours that the
 * bar gives it.
 */
class TitleCaptionLabel extends CaptionLabel {

	final TitleBarPanel owner;

	TitleCaptionLabel(TitleBarPanel owner) {
		this.owner = owner;
	}
}
