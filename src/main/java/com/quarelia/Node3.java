package com.quarelia;

import java.awt.Component;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.ProgressReporter;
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

	/**
	 * Opens the value as a table bound to the value it came from, with the progress shown to the given reporter.
	 * A type that reports no progress of its own loads it as {@link #load} does, in the default format settings.
	 */
	default DataSetResult open(FieldValue source, TaskNode task, Component parent, ProgressReporter progress) throws Exception {
		final ContextBinding binding = load(source, task, parent, FormatSettings.DEFAULT);
		return binding instanceof DataSetResult ? (DataSetResult) binding : new DataSetResult(binding.source, binding.binding);
	}
}
