/*
 * Commits the chart owner on every edit event, passing false and the owner's hovered plot panel.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.Callback4;
import com.quarelia.EditValue;

class StateListener implements Callback4 {

		final ChartOwner owner;
		
		StateListener(ChartOwner owner) {
			this.owner = owner;
		}
		
		@Override
		public void accept(EditValue e) {
			owner.commit(false, owner.hoverPlotPanel);					
		}
	}
