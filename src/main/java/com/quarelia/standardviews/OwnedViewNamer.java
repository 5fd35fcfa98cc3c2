/*
 * Extends ViewNamer so that a populated change event also carries the owner's ordered name, added
 * after whatever the base class adds.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.OrderedName;
import com.quarelia.ValueListener;
import com.quarelia.ViewNamer;
import com.quarelia.pub.WorkspacePanel;

class OwnedViewNamer extends ViewNamer {

	final OrderedNameHolder owner;

	OwnedViewNamer(final OrderedNameHolder owner, final WorkspacePanel streaming, final String noteKey, final String globalKey, final ValueListener valueListener) {
		super(streaming, noteKey, globalKey, valueListener);
		this.owner = owner;
	}

	@Override
	protected void populate(final ChangeEvent2 changes) {
		super.populate(changes);

		// owner.orderedName is read on every populate call, so later changes to the field are
		// picked up.
		changes.addAll(new OrderedName[]{owner.orderedName});
	}
}
