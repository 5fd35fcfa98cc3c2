/*
 * Presents a table and key pair as a LabeledItem2. Each text is read from one of the owner's
 * stores at call time, not when the item is built.
 */
package com.quarelia;

class ProjectLabeledItem implements LabeledItem2 {
	
	final DataTable2 key;
	final Key2 context;
	
	final ProjectContext owner;
		
	ProjectLabeledItem (ProjectContext r, DataTable2 key, Key2 context) {
		this.owner = r;
		this.key = key;
		this.context = context;
	}
	
	public String getTitle () {
		return owner.primaryStore.peek(key, context);
	}
	
	public String getSubtitle () {
		// The cast throws ClassCastException unless the table is a PanelSource.
		return owner.primaryStore.getState((PanelSource)key, context);
	}
	
	public String getKey () {
		return owner.indexStore.peek(key, context);
	}
	
	public String getDescription () {
		return owner.dataStore.peek(key, context);
	}
	
}
