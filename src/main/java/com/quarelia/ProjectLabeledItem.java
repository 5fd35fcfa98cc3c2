package com.quarelia;

class ProjectLabeledItem implements LabeledItem2 {
	
	final DataTable2 key;
	final Key2 context;
	
	final ProjectContext2 owner;
		
	ProjectLabeledItem (ProjectContext2 r, DataTable2 key, Key2 context) {
		this.owner = r;
		this.key = key;
		this.context = context;
	}
	
	public String getTitle () {
		return owner.primaryStore.getTitle(key, context);
	}
	
	public String getSubtitle () {
		return owner.primaryStore.getSubtitle((PanelSource)key, context);
	}
	
	public String getKey () {
		return owner.indexStore.getKey(key, context);
	}
	
	public String getDescription () {
		return owner.dataStore.getDescription(key, context);
	}
	
}
