package com.quarelia;

import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Binds a selector's model to a default entry: whenever the source reports a change of selection and the model is
 * left with nothing selected, the entry at the default index is selected again and the view is repainted.
 */
class SelectionBinder implements ItemListener {

	private final Component view;

	private final ItemSelector model;

	/** The index of the entry that is selected when the selection is cleared. */
	private final int defaultIndex;

	SelectionBinder(Component view, ItemSelector model, int defaultIndex, ItemSelectable source) {
		this.view = view;
		this.model = model;
		this.defaultIndex = defaultIndex;
		source.addItemListener(this);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (model.getSelectedItem() == null && defaultIndex < model.getItemCount()) {
			model.setSelectedItem(model.getItemAt(defaultIndex));
		}
		if (view != null) {
			view.repaint();
		}
	}
}
