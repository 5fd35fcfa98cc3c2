/*
 * Rebuilds an appearance panel's layout, reapplies its appearance and revalidates it, but only
 * while it is showing.
 */
package com.quarelia;

class RepaintTask2 implements Runnable {

	final AppearancePanel window;

	RepaintTask2(AppearancePanel w) {
		this.window = w;
	}

	@Override
	public void run() {

		if (!this.window.isShowing()) {
			return;
		}

		this.window.buildLayout();

		this.window.applyAppearance(this.window.getAppearanceSource());

		ComponentUtil.revalidate(this.window);

	}

}
