/*
 * A table panel that, once the superclass has handled being shown, tells the owning grid to apply
 * its selection.
 */
package com.quarelia.pub;

import com.quarelia.DataTable2;
import com.quarelia.TablePanel;

class OnShowPanel extends TablePanel {
	final OverallValueGrid bp;

	OnShowPanel(OverallValueGrid bp, DataTable2 DataTable2) {
		super(DataTable2);
		this.bp = bp;
	}

	@Override
	public void onShown() {
		super.onShown();
		this.bp.applySelection();
	}
}
