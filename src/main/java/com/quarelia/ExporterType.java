package com.quarelia;

/**
 * The fade of a {@link ComponentFade}, with its own show and hide durations:
 * each step recomputes the fade's alpha from the position and repaints.
 */
class ExporterType extends Animator2 {

	private final ComponentFade fade;

	ExporterType(ComponentFade fade, int showDuration, int hideDuration) {
		super(showDuration, hideDuration);
		this.fade = fade;
	}

	@Override
	protected void refresh() {
		super.refresh();
		fade.refreshAlpha();
	}
}
