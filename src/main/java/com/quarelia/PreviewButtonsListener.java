package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The action of the preview buttons' primary button, shown where the view's table has one data source definition: runs that definition on the table (as a {@link DefinitionMenu} item does). */
class PreviewButtonsListener implements ActionListener {

	final PreviewButtons owner;

	PreviewButtonsListener(final PreviewButtons owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final DataTable2 model = owner.owner.getModel();
		final DefinitionList definitions = DefinitionList.getDefinitions(model, false);
		if (definitions == null || definitions.size() != 1) {
			return;
		}
		new ComponentActionListener8(owner.owner, definitions.toArray()[0], model).actionPerformed(e);
	}
}
