/*
 * Runnable that sets a slider back to zero without the owner's change listener being told,
 * switching off batching for the reset when the slider supports it.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.IBatchedDecimalSlider;
import com.quarelia.IDecimalSlider;

	class SliderResetTask implements Runnable {

		final IDecimalSlider slider;
		final LayoutSettingsPanel owner;
		
		SliderResetTask( LayoutSettingsPanel owner, IDecimalSlider slider ) {
			this.owner = owner;
			this.slider = slider;
		}
		
		@Override
		public void run() {
			// Batching is switched off before the value is set, and the saved flag lets it be
			// switched back on afterwards.
			boolean wasBatching = slider instanceof IBatchedDecimalSlider && ((IBatchedDecimalSlider)slider).isBatching();
			if( wasBatching ) {
				((IBatchedDecimalSlider)slider).setBatching(false);
			}
			// Removing the owner's listener around the reset means it gets no event for the zero
			// value, and adding it back restores later notifications.
			slider.removeChangeListener( owner.changeListener );
			slider.setDecimalValue(0.0);
			slider.addChangeListener( owner.changeListener );
			if( wasBatching && slider instanceof IBatchedDecimalSlider ) {
				((IBatchedDecimalSlider)slider).setBatching( wasBatching );
			}
		}
	};
