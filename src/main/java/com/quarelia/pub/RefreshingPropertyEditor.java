/*
 * A checkbox list panel that tells its owner after each filter or selection update, running the
 * base update first, and always filters case-insensitively.
 */
package com.quarelia.pub;

import com.quarelia.CheckBoxListPanel;

class RefreshingPropertyEditor extends CheckBoxListPanel {
	
	final PropertyOwner owner;
	
	RefreshingPropertyEditor(PropertyOwner owner, boolean multi) {
		super(multi);
		this.owner = owner;
	}

	@Override
	protected void updateAfterChange( String filterText, boolean selectAll )
	{
		super.updateAfterChange( filterText, selectAll );
		
		owner.onChanged();
	}
	
	@Override
	public boolean isCaseSensitive( )
	{
		return false;
	}
}
