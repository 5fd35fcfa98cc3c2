/*
 * Connects the plot-menu toggles to a ScaleMenuItemHandler: a value toggle refreshes its view, a
 * split toggle refreshes it on rebuild, and a reset refreshes it on update.
 */
package com.quarelia.standardviews.common.azalea;

class ScalePlotMenu extends AbstractPlotMenu {

	final ScaleMenuItemHandler plotOwner;
	
	ScalePlotMenu(ScaleMenuItemHandler plotOwner, AzaleaPane chart, DisplayOptions options) {
		super(chart, options);
		this.plotOwner = plotOwner;
	}

	@Override
	protected void onValueToggled() {
		ScaleMenuItemHandler.refreshView(plotOwner);
	}

	@Override
	protected void onSplitToggled() {
		ScaleMenuItemHandler.refreshViewOnRebuild(plotOwner);
	}
	
	@Override
	protected void onReset() {
		ScaleMenuItemHandler.refreshViewOnUpdate(plotOwner);
	}


	@Override
	public boolean canShowMenu() {
		// The label is added only when the base check passes and the value option is on.
		return super.canShowMenu() && options.showValues;
	}

}
