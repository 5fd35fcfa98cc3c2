package com.quarelia;

/**
 * The layers that a report keeps its field settings in. DEFAULT has no key of its own: its settings are read
 * and written without one, as the options' plain accessors do.
 */
public enum Layers {

	DEFAULT(null);

	/** The key that the settings of the layer are stored under. */
	public final Key2 filter;

	Layers(final Key2 filter) {
		this.filter = filter;
	}
}
