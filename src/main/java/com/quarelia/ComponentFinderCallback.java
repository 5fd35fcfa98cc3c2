package com.quarelia;

import java.awt.Container;

/** Hands a ComponentFinder the panel of the task that looks a component up: where it searches. */
class ComponentFinderCallback {

	final SetComponentValueTask task;

	ComponentFinderCallback(SetComponentValueTask task) {
		this.task = task;
	}

	Container getRoot() {
		return task.owner.panel;
	}
}
