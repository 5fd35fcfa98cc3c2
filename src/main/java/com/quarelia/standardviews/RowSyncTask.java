package com.quarelia.standardviews;

import javax.swing.SwingUtilities;

import com.quarelia.DataTable2;
import com.quarelia.UpdateTask;

/**
 * Brings the row stepper of an {@link ItemDetailsView} to the row that its table saved, once the view is attached
 * (on the event thread, after the attach has finished). Cancelling the task before it runs leaves the row as it is.
 */
class RowSyncTask extends UpdateTask {

	final ItemDetailsView view;
	final StepSliderPanel rowSelector;
	final DataTable2 model;

	RowSyncTask(ItemDetailsView view, StepSliderPanel rowSelector, DataTable2 model) {
		this.view = view;
		this.rowSelector = rowSelector;
		this.model = model;
		SwingUtilities.invokeLater(this);
	}

	@Override
	public void run() {
		if (isCancelled() || this.view.getModel() != this.model || this.model == null) {
			return;
		}
		if (!this.model.supportsSavedRow()) {
			return;
		}
		final int row = this.model.getSavedRow();
		if (row < 0 || row >= this.model.getRowCount() || row == this.rowSelector.getStep()) {
			return;
		}
		this.rowSelector.setStepAndNotify(row, true);
	}
}
