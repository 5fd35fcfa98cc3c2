package com.quarelia.dm._legacy;

import com.quarelia.EditorDefinition;
import com.quarelia.EditorGroupPanel;
import com.quarelia.EditorTab;

import java.util.List;

public class ReportDefinition3 extends EditorDefinition<ReportDefinition3, LookupDataSource, EmptyEditor, ItemRef, RemoteLookupListEditor> {

	public static final ReportDefinition3 INSTANCE = new ReportDefinition3();

	private ReportDefinition3() {
		super();
	}

	@Override
	public LookupDataSource createModel() {
		return new LookupDataSource();
	}

	@Override
	public EmptyEditor createItem(EditorTab tab, LookupDataSource model) {
		return new EmptyEditor(tab, model);
	}

	@Override
	public RemoteLookupListEditor createItemWithList(EditorGroupPanel ep, LookupDataSource row, List<ItemRef> nestedItems) {
		return new RemoteLookupListEditor(ep, row, nestedItems);
	}
}
