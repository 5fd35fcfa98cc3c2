/*
 * An immutable record of one execution, made only through its two factories: forFullExecution
 * keeps the given result, while forPreview always stores null. Output name, fields and completion
 * flag are read from the BlockOutputMeta, which is kept as well.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.List;

/**
 * Holds, after task execution:
 * - mode
 * - label and output name
 * - source bean
 * - output fields and completion status
 * - task result
 *
 * @param <T> type of the task result
 */
public final class ExecutionResultHolder<T extends TaskMarker> {

	public final ExecutionMode mode;
	public final String label;
	public final String outputName;
	public final ReflectiveBean source;

    public final List<FieldMeta> fields;

    public final boolean executionComplete;
    public final BlockOutputMeta definition;

    public final T result; // null in 'PREVIEW' mode

	private ExecutionResultHolder(ExecutionMode mode, String label, ReflectiveBean source, T result, BlockOutputMeta definition) {
		this.mode = mode;
		this.label = label;
        this.outputName = definition.outputName;
		this.source = BeanUtils3.copyOf(source);

		this.fields = definition.fields;
        // A definition without fields is rejected, so fields is never null on a built holder; a
        // null definition already fails at the outputName read above.
        if (fields==null) throw new IllegalStateException();
        this.executionComplete = definition.executionComplete;
        this.definition = definition;

		this.result = result;
	}

	public static <T extends TaskMarker> ExecutionResultHolder<T> forFullExecution(
			String label, ReflectiveBean source, T result, BlockOutputMeta definition
	) {
		// The mode is FULL_EXECUTION, and the result is stored as given.
		return new ExecutionResultHolder<T>(ExecutionMode.FULL_EXECUTION, label, source, result, definition);
	}

	public static <T extends TaskMarker> ExecutionResultHolder<T> forPreview(
			String label, ReflectiveBean source, BlockOutputMeta definition, boolean snapshotFlag
	) {
		return new ExecutionResultHolder<T>(ExecutionMode.PREVIEW, label, source, null, definition);
	}
}
