package com.quarelia.entity;

import com.quarelia.datamodel.Workflow;

/**
 * The workflow that a {@link PresentationHelper} lays out ({@link #data}), and the shared switches of its layout:
 * verbose (off: bounds take in every block), strict (on: checks look at every block and cell) and enabled.
 */
class Model {

	private static volatile boolean verbose;

	private static volatile boolean strict = true;

	private static volatile boolean enabled = true;

	final Workflow data;

	Model(final Workflow data) {
		this.data = data;
	}

	static boolean isVerbose() {
		return verbose;
	}

	static boolean isStrict() {
		return strict;
	}

	static void setEnabled(final boolean value) {
		enabled = value;
	}
}
