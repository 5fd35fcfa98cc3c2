package com.quarelia;

import java.awt.Component;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

/**
 * The data type of an input value (FieldValue.getDataType()): it loads the
 * value into a table.
 */
public interface Node3 {

	/**
	 * Loads the value into a table, bound to the value it came from.
	 */
	ContextBinding load(FieldValue source, TaskNode task, Component parent, FormatSettings settings) throws Exception;

	/**
	 * The loader of this type.
	 */
	Node3 getFactory();
}
