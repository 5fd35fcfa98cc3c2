package com.quarelia.dm._legacy;

import com.quarelia.DataSetOwner;
import com.quarelia.FormBuildException;
import com.quarelia.TaskEditorBase;
import com.quarelia.util.ValidationException;

public class EmptyEditor extends TaskEditorBase<ReportDefinition3, LookupDataSource, EmptyEditor, ItemRef, RemoteLookupListEditor> {

	public EmptyEditor(DataSetOwner owner, LookupDataSource dataSource) {
		super(owner, dataSource);
	}
	
	@Override
	public ReportDefinition3 createDefinition() {
		return ReportDefinition3.INSTANCE;
	}
	
	@Override
	protected void buildUi() throws FormBuildException {
	}
	
	@Override
	protected void bind(LookupDataSource dataSource) {
	}

	@Override
	protected void save(LookupDataSource dataSource) throws ValidationException {
	}
}
