/*
 * Edits a database-table output: applyValue stores the value handed in, and getValue returns that
 * value, falling back to one made by the TABLE_OUTPUT data model while none is stored.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractFileSelector;
import com.quarelia.Owner2;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;

/** The editor of a legacy database-table output (ModelKind's controller): it keeps the output it is given. */
@SuppressWarnings("serial")
public class SelectorType extends AbstractFileSelector<ModelKind, DatabaseTableOutput, SelectorType> {

	private DatabaseTableOutput output;

	public SelectorType(Owner2 owner, EditorFactory editorFactory, SortedValueSource values, boolean readOnly) {
		super(owner, editorFactory, values, readOnly);
	}

	@Override
	public ModelKind getDataModel() {
		return ModelKind.TABLE_OUTPUT;
	}

	@Override
	protected void applyValue(DatabaseTableOutput value) {
		this.output = value;
	}

	@Override
	public DatabaseTableOutput getValue() {
		// Until applyValue has stored an output, the value comes from the data model's
		// newPublisher, given the editor's readOnly flag.
		return output != null ? output : getDataModel().newPublisher(readOnly);
	}
}
