/*
 * Filter panel that tells its owning view it is ready each time the inherited reset completes.
 */
package com.quarelia.standardviews.common.azalea;

	class ResettableView extends PosNegFilterPanel {

		final OverallValueView owner;

		ResettableView( OverallValueView owner ) {
			super();
			this.owner = owner;
		}
		
		@Override
		public void resetView() {
			super.resetView();
			
			// notify the owner after every reset
			owner.notifyReady();
		}
		
	}
