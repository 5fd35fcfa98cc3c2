/*
 * An item list that saves and refreshes its project after a change, but only when the project
 * reports unsaved changes.
 */
package com.quarelia;

class ChangeCheckingPanel extends ItemList {

	final AbstractListPanel2 project;
	
	ChangeCheckingPanel( AbstractListPanel2 project, boolean b ) {
		super( b );
		this.project = project;
	}

	@Override
	protected void onChanged() {
		if( project.isChanged() ) {
			project.saveChanges();
			project.refreshView();
		}
	}

}
