package com.quarelia.standardviews.common.azalea;

import com.quarelia.Breakdown;
import com.quarelia.ChartType;
import com.quarelia.StyledCheckBoxMenuItem;
import com.quarelia.util.SortableName;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * Base class for menu components that act as a simple check box menu item for toggling an option.
 */
public abstract class MenuItemToggle implements ActionListener {

	private final AzaleaPane host;
	protected SortableName option;

	protected JCheckBoxMenuItem menuItem;

	public MenuItemToggle(SortableName option, AzaleaPane host) {
		this.option = option;
		this.host = host;
	}

	protected SharedView getCurrentMeasures() {
		return host.getSharedView();
	}

	/**
	 * gets the menu item
	 */
	public final JCheckBoxMenuItem getMenuItem() {
		if (menuItem == null) {
			menuItem = new StyledCheckBoxMenuItem(option.display());
			menuItem.addActionListener(this);
		}
		return menuItem;
	}

	/**
	 * tests whether an option is set or not
	 */
	protected abstract boolean isOptionSet(SharedView sharedView);

	/**
	 * generates a new SharedView with the option toggled
	 */
	protected abstract SharedView withOptionToggled(SharedView sharedView);

	/**
	 * Called when menu item is clicked. If the option is already set the item just stays selected,
	 * otherwise withOptionToggled() is called and the result passed to putSharedView().
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		boolean selected = isOptionSet(host.getSharedView());
		if (selected) {
			getMenuItem().setSelected(true);
			return;
		}

		SharedView newSharedView = withOptionToggled(host.getSharedView().copy());

		host.putSharedView(newSharedView);
	}

	/**
	 * Called to update the check box icon to match the current option.
	 */
	public void updateMenuItem() {

		boolean selected = isOptionSet(host.getSharedView());
		getMenuItem().setSelected(selected);
	}

	protected void setMaxHistogramRanges(SharedView sharedView, int maxRanges) {

		Breakdown xSplit = getBreakdownSplit(sharedView);
		if (xSplit == null) {
			return;
		}

		if (xSplit.isDefined() && xSplit.type == ChartType.HISTOGRAM) {
			xSplit.maxHistogramRanges = maxRanges;
		}
	}

	protected boolean hasMaxHistogramRanges(SharedView sharedView, int maxRanges) {

		Breakdown xSplit = getBreakdownSplit(sharedView);
		if (xSplit == null || !xSplit.isDefined()) {
			return true;
		}

		if (xSplit.type == ChartType.HISTOGRAM) {
			return (xSplit.maxHistogramRanges == maxRanges);
		} else {
			return true;
		}
	}

	private Breakdown getBreakdownSplit(SharedView sharedView) {

		MultilevelBreakdownOptions breakdownSplits = sharedView.breakdownSplits;
		if (breakdownSplits == null || breakdownSplits.isEmpty()) {
			return null;
		}

		return breakdownSplits.getFirstLevel();
	}

}
