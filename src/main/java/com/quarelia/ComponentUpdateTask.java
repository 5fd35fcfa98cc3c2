/*
 * Runnable that defers a component refresh by passing the stored component and updater to
 * ComponentHelper.update when run.
 */
package com.quarelia;

import java.awt.Component;

class ComponentUpdateTask implements Runnable {

	final BaseTask updater;
	final Component component;

	ComponentUpdateTask(BaseTask updater, Component component) {
		this.updater = updater;
		this.component = component;
	}

	@Override
	public void run() {
		ComponentHelper.update(component, updater);
	}

}
