/*
 * Exports the rows the user picks from the owner's target view, as the action behind a menu
 * command.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseDataItem;
import com.quarelia.CellDecorator;
import com.quarelia.ChangeEvent2;
import com.quarelia.DataExporter;
import com.quarelia.SelectionDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportListener implements ActionListener {

		final LabelHolder owner;

		ExportListener(LabelHolder instance) {
			this.owner = instance;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// A null result means the column chooser was cancelled, so nothing is exported and no
			// change is begun.
			CellDecorator f = SelectionDialogs.chooseColumns(owner.context.target, owner.context.target.getModel().getSchema().getColumnNames(), false, false);
			if (f == null) {
				return;
			}
			// The export runs between beginChange and endChange with the same event, so the model
			// sees the whole export as one change.
			ChangeEvent2 ce = SelectionDialogs.beginChange(owner.context.target.getModel());
			// Selected entries are first turned into model indices and then into the data items
			// handed to the exporter.
			BaseDataItem[] rc = owner.context.target.getModel().getItems(owner.context.target.getModel().getIndices(f.getSelected()));
			DataExporter.export(rc, owner.context.target.getLayoutInfo(), StandardViews.EXPORT_TYPE, f.getOptions(), ce);
			SelectionDialogs.endChange(ce);
		}
	}
