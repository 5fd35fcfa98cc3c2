/*
 * Describes the lookup-list value type through one shared instance: it makes new, empty lookup
 * data sources and builds the two editors for them, an empty editor placed in a data-set tab and a
 * remote lookup list editor that also receives the nested item references.
 */
package com.quarelia.dm._legacy;

import com.quarelia.LookupTypeDescriptor;
import com.quarelia.EditorGroupPanel;
import com.quarelia.DataSetOwner;
import com.quarelia.MultiChoiceField;

import java.util.List;

public class ReportDefinition3 extends LookupTypeDescriptor<ReportDefinition3, LookupDataSource, EmptyEditor, ItemRef, RemoteLookupListEditor> {

	/**
	 * The only instance; the private constructor stops any other from being made.
	 */
	public static final ReportDefinition3 INSTANCE = new ReportDefinition3();

	private ReportDefinition3() {
		super();
	}

	/** The name of the type: a list of lookup values is a many-choices kind (as MultiChoiceTypeDescriptor). */
	@Override
	public String getName() {
		return MultiChoiceField.choicesLabel.display();
	}

	@Override
	public LookupDataSource newValue() {
		return new LookupDataSource();
	}

	@Override
	public EmptyEditor createNode(DataSetOwner tab, LookupDataSource model) {
		return new EmptyEditor(tab, model);
	}

	@Override
	public RemoteLookupListEditor createNodeWithValue(EditorGroupPanel ep, LookupDataSource row, List<ItemRef> nestedItems) {
		return new RemoteLookupListEditor(ep, row, nestedItems);
	}
}
