package com.quarelia;

/**
 * Runs on the event thread when an {@link ImageFadeTask} ends without finishing its render
 * (it threw before the fade was done): the panel leaves its rendering state, showing its
 * subtitle again and repainting what its buffer holds, as a finished render does.
 */
class RenderFailedTask implements Runnable {
	final ImageFadeTask owner;

	RenderFailedTask(ImageFadeTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.panel.showSubtitle = true;
		owner.panel.repaint();
	}
}
