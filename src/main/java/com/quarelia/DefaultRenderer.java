package com.quarelia;

/**
 * The zoom of one text pane of its own (BoundItem): it starts at the natural size, and a change of
 * this pane's zoom leaves the shared {@link Renderer#DEFAULT} as it is.
 */
class DefaultRenderer extends Renderer {

	DefaultRenderer() {
		super(1.0);
	}
}
