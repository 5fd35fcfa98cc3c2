package com.quarelia;

import java.awt.Component;

import com.quarelia.pub.ActionContext;
import com.quarelia.util.AppException;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;

/**
 * An element kind that is an operation on other elements rather than a primary node: the file menu lists such kinds
 * after the primary ones, the data manager leaves them out of its plain lists, and the editor of its value
 * (FeedValueEditor) names itself after the operation's context. It is also the data type of such a value
 * (ValueOperation.getDataType): the value's list of values is read as a table of one column, named by the list's
 * field, and the value's feed operation is applied to that table.
 */
public class OperationNode extends ElementType2<ValueOperation> implements Node3 {

	/** The context of the operation, whose name the editor of its value shows. */
	public ActionContext2 context;

	protected OperationNode(ActionContext2 context) {
		this.context = context;
	}

	/** The operation's name, as the editor of its value shows it. */
	@Override
	public String getName() {
		return context.getName(false);
	}

	/** A new value of the operation, on no values yet, under the name by which the operation is registered. */
	@Override
	public ValueOperation createDefault() {
		return new ValueOperation(context.getName());
	}

	/** Adds an operation in the window: the editor of a new value of the operation opens over it. */
	@Override
	public void apply(ActionContext frame) {
		try {
			createDefault().editIn(frame);
		} catch (AppException e) {
			ErrorReporter2.report(e);
		}
	}

	@Override
	public DataTable load(FieldValue source, TaskNode node) throws Exception {
		return load(source, node, null, FormatSettings.DEFAULT).source;
	}

	@Override
	public ContextBinding load(FieldValue source, TaskNode task, Component parent, FormatSettings settings) throws Exception {
		final ValueOperation operation = (ValueOperation) source;
		final DelimitedListParameter list = operation.valueList;
		final String[] values = (list.values == null) ? new String[0] : list.values.array;
		final DataTable table = new DataTable(new String[] { list.fieldName }, new Class<?>[] { TypeTokens.STRING_ARRAY },
				new Object[] { values }, values.length, null, settings);
		operation.feedOperation.applyToView(parent, task, false, table);
		return new ContextBinding(table);
	}

	@Override
	public Node3 getFactory() {
		return this;
	}
}
