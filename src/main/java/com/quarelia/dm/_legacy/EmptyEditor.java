/*
 * Provides a list field editor that adds no fields of its own. It returns the shared
 * ReportDefinition3.INSTANCE, lays out only the base class components, and its load and save hooks
 * leave the LookupDataSource untouched.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataSetOwner;
import com.quarelia.FormBuildException;
import com.quarelia.ListFieldEditorBase;
import com.quarelia.util.ValidationException;

public class EmptyEditor extends ListFieldEditorBase<ReportDefinition3, LookupDataSource, EmptyEditor, ItemRef, RemoteLookupListEditor> {

	public EmptyEditor(DataSetOwner owner, LookupDataSource dataSource) {
		super(owner, dataSource);
	}
	
	@Override
	public ReportDefinition3 createDefinition() {
		// Every editor returns the same shared definition instance rather than a new one.
		return ReportDefinition3.INSTANCE;
	}
	
	@Override
	protected void buildUi() throws FormBuildException {
		layoutComponents(this);
	}
	
	@Override
	protected void loadSpecific(LookupDataSource dataSource) {
	}

	@Override
	protected void saveSpecific(LookupDataSource dataSource) throws ValidationException {
	}
}
