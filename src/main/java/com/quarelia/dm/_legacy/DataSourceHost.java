package com.quarelia.dm._legacy;

import com.quarelia.Callback4;

import java.awt.Component;

/**
 * The context that hosts a source's settings panel: the panel's owner callback, which lays the panel out again when
 * the panel changes its parts, and the component its dialogs are shown over ({@link DataSourceAction}).
 */
public abstract class DataSourceHost implements Callback4 {

	/** The component the host's dialogs are shown over. */
	public Component parent;

	public abstract void relayout();
}
