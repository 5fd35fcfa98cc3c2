package com.quarelia.dm._legacy;

import com.quarelia.EditorPanel;
import com.quarelia.ImportPanel;
import com.quarelia.SpecFactory;
import com.quarelia.TextImportPanel;

class OwnedSpecFactory extends SpecFactory<ImportPanel, EditorPanel> {

	final Owner owner;

	OwnedSpecFactory(Owner owner) {
		this.owner = owner;
	}

	@Override
	public EditorPanel[] createSpecs(ImportPanel importPanel, boolean dialog) {
		NodeOptionsPanel editor = new NodeOptionsPanel((TextImportPanel)importPanel, dialog);
		return new EditorPanel[] { editor };
	}

}
