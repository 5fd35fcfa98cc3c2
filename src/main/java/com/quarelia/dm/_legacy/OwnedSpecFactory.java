/*
 * Supplies one NodeOptionsPanel as the only spec panel and passes the dialog flag on to it.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ImportDialog;
import com.quarelia.SpecContext;
import com.quarelia.SpecFactory;
import com.quarelia.SpecPanel;

class OwnedSpecFactory extends SpecFactory<SpecContext, SpecPanel> {

	final Owner owner;

	OwnedSpecFactory(Owner owner) {
		this.owner = owner;
	}

	@Override
	public SpecPanel[] createSpecs(SpecContext importPanel, boolean dialog) {
		// The context must be an ImportDialog; any other SpecContext throws ClassCastException
		// here.
		NodeOptionsPanel editor = new NodeOptionsPanel((ImportDialog)importPanel, dialog);
		return new SpecPanel[] { editor };
	}

}
