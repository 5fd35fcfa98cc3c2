package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.awt.Component;

/**
 * What opens a stored value into a table, bound to the value it came from (a stored model, dm ModelErrors): the
 * value is opened, as far as it can be, with the fingerprints of its blocks taken where they are needed.
 */
public interface ResourceInfo {

	/** The opener itself. */
	ResourceInfo self();

	/** Opens the value into a table, as {@link #openModel} with the fingerprints taken as needed. */
	ContextBinding open(FieldValue value, TaskNode progress, Component component, FormatSettings settings) throws Exception;

	/** Opens the value into a table; fingerprintAsNeeded: take the fingerprints of the blocks only where they are needed. */
	ContextBinding openModel(FieldValue value, TaskNode progress, Component component, FormatSettings settings,
			boolean fingerprintAsNeeded) throws Exception;
}
