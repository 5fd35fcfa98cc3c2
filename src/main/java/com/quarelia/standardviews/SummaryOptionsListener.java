/*
 * Copies the summary-row check boxes of the menu into the host's summary-row options on any item
 * change, then applies them to the host.
 */
package com.quarelia.standardviews;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SummaryOptionsListener implements ItemListener {

		final StandardViewMenu owner;

		SummaryOptionsListener(StandardViewMenu menu) {
			this.owner = menu;
		}

		@Override
		public void itemStateChanged(ItemEvent ignored) {
			SummaryRows summaryRows = owner.host.settings.getOptions().summaryRows;
			// Disabled items are skipped, so their stored options keep their earlier values rather
			// than taking the state of an inactive check box.
			if (owner.showGroupSummaryRowsItem.isEnabled()) {
				summaryRows.showGroupSummaryRows = owner.showGroupSummaryRowsItem.isSelected();
			}
			if (owner.showGroupSummaryRowsAtTopItem.isEnabled()) {
				summaryRows.showGroupSummaryRowsAtTop = owner.showGroupSummaryRowsAtTopItem.isSelected();
			}
			if (owner.showOverallSummaryRowItem.isEnabled()) {
				summaryRows.showOverallSummaryRow = owner.showOverallSummaryRowItem.isSelected();
			}
			if (owner.frozenSummaryBarItem.isEnabled()) {
				summaryRows.frozenSummaryBar = owner.frozenSummaryBarItem.isSelected();
			}
			// The header-row and bold options are copied regardless of whether their items are
			// enabled.
			summaryRows.showGroupHeaderRows = owner.showGroupHeaderRowsItem.isSelected();
			summaryRows.showGroupValuesInBold = owner.showGroupValuesInBoldItem.isSelected();

			// The options take effect only through this call, after every field has been updated.
			summaryRows.apply(owner.host);
		}

	}
