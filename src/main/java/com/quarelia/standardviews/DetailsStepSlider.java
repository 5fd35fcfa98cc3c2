package com.quarelia.standardviews;

/**
 * The row stepper of an {@link ItemDetailsView}: stepping to another row shows that row's details.
 */
class DetailsStepSlider extends StepSliderPanel {

	final ItemDetailsView owner;

	DetailsStepSlider(ItemDetailsView owner, ItemDetailsView view) {
		super(view);
		this.owner = owner;
	}

	@Override
	public void onStepChanged(int step, boolean isAdjusting) {
		owner.refresh(!isAdjusting, false);
	}
}
