/*
 * Base settings panel for an overlay that can be switched on and sized by a mode taken from
 * AxisSizing, such as a fixed value, a column of an overlay dataset, or a column and function of
 * the current dataset. initComponents creates the controls, and buildView then lays them out as
 * host rows, so both must run before loadValues or saveValues. Loading copies an item's fields
 * into the controls and refills the function list for the chosen current column. Saving reads the
 * controls back, moving an active name from the column combo into the function field. Rows show
 * only while options are on, the check box is ticked and the mode uses them.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseValueItem;
import com.quarelia.ComboPopulator;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.GeometryType;
import com.quarelia.ItemBinder;
import com.quarelia.SettingRegistry;
import com.quarelia.ThemedCheckBox;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.ValueUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

abstract class AbstractDatasetOverlayView<T extends DatasetColumnConfig> extends BaseStandardView<T> {
	private final String title;
	/**
	 * Set through setShowOptions. When it is false, updateVisibility hides every row this class
	 * added, including the enable row and the glue.
	 */
	protected boolean showOptions;
	private ThemedCheckBox enableCheckBox;
	protected BaseValueItem modeCombo;
	protected BaseValueItem overlayDsColCombo;
	protected BaseValueItem currentDsColCombo;
	protected BaseValueItem currentDsFunctionCombo;
	private Component enableRow;
	private Component bottomGlue;
	private Component modeRow;
	private Component overlayDsRow;
	private Component currentDsRow;
	private Component currentDsFunctionLabel;
	/**
	 * Message keys for the function row label and the enable check box, filled by the static block
	 * at the end of the class.
	 */
	private static final String[] strings;

	protected AbstractDatasetOverlayView(AbstractComponentView host, String title) {
		super(host);
		this.title = title;
	}

	/**
	 * Subclasses return false to keep the function row hidden even when a current-dataset column
	 * is chosen.
	 */
	protected boolean shouldShowFunction() {
		return true;
	}

	protected boolean isEnabled() {
		return enableCheckBox.isSelected();
	}

	protected void setEnabled(boolean showField) {
		enableCheckBox.setSelected(showField);
	}

	protected AxisSizing getMode() {
		return (AxisSizing) modeCombo.getSelected();
	}

	private void setMode(AxisSizing dsMode) {
		modeCombo.select(dsMode);
	}

	void setShowOptions(boolean showOptions) {
		this.showOptions = showOptions;
	}

	@Override
	protected void initComponents() {
		enableCheckBox = host.createCheckBox(Messages.lookup(strings[1]));
		modeCombo = createControl(false);
		ComboPopulator.populate(modeCombo, AxisSizing.values(), true);
		overlayDsColCombo = createOverlayCombo();
		currentDsColCombo = createCurrentDsCombo();
		currentDsFunctionCombo = createControl(false);
		new ItemBinder(currentDsFunctionCombo);
	}

	protected BaseValueItem createOverlayCombo() {
		return createDefaultControl();
	}

	protected BaseValueItem createCurrentDsCombo() {
		BaseValueItem cc = createControl(false);
		// The default here is Constants.NO_VALUE, the same text that loadValues passes when it
		// sets this combo.
		cc.setDefault(Constants.NO_VALUE);
		cc.reloadItems();
		return cc;
	}

	protected abstract String getModeLabel();

	protected abstract String getDsLabel(boolean overlay);

	@Override
	protected final void buildView() {
		// The row order is fixed as enable, mode, overlay column, current column, function,
		// subclass rows, then glue. Because buildView is final, subclasses add rows only through
		// addExtraControls.
		enableRow = host.addCheckBoxRow(title, enableCheckBox);
		modeRow = host.addRow(getModeLabel() + "", host.wrapItem(modeCombo));
		overlayDsRow = host.addRow(getDsLabel(true) + "", host.wrapItem(overlayDsColCombo));
		currentDsRow = host.addRow(getDsLabel(false) + "", host.wrapItem(currentDsColCombo));
		currentDsFunctionLabel = host.addRow(Messages.lookup(strings[0]) + "", host
			.wrapItem(currentDsFunctionCombo));
		addExtraControls();
		bottomGlue = host.addGlue();
	}

	protected void addExtraControls() {
	}

	/**
	 * These column titles fill both column combos. Subclasses may override this method to offer a
	 * different list.
	 */
	protected String[] getColumnNames(final DataTable2 scope) {
		return scope.getColumnTitles();
	}

	@Override
	void loadValues(GeometryType gt, DataTable2 scope1, DataTable2 scope2, T values1, T values2) {
		String[] dsCols2 = getColumnNames(scope2);
		String[] dsCols1 = getColumnNames(scope1);
		String currentCol = values1.getCurrentDsCol();
		String currentFunction = values1.getCurrentDsFunction();

		// An active name stored as the function stands for the column choice. It is shown in the
		// column combo, and no function is selected.
		boolean activeSelected = ViewConfigurator.isActiveName(currentFunction);
		if (activeSelected) {
			currentCol = currentFunction;
			currentFunction = null;
		}

		// The enable box, mode and column combos are set only when a single item is loaded. With
		// two items they keep their state.
		if (values2 == null) {
			setEnabled(values1.enabled);
			setMode(values1.mode);
			String overlayCol = values1.getOverlayDsCol();
			setControlValue(overlayDsColCombo, dsCols2, overlayCol, Constants.MissingValue.getText());
			setControlValue(currentDsColCombo, dsCols1, currentCol, Constants.NO_VALUE.getText());
		}
		// The function list is refilled for a single item, or for two items whose current columns
		// differ. It is never refilled when an active name stands in for the column.
		if (!activeSelected && (values2 == null || !ValueUtils.equalObjects(values1.currentDsCol, values2.currentDsCol))) {
			populateColumns(scope1, currentCol, currentFunction, currentDsFunctionCombo);
		}
		updateVisibility(values1);
	}

	private void populateColumns(DataTable2 scope1, String selectedCol, String selectedSetting, BaseValueItem functionCombo) {
		final String infoKey = StandardViewMenu4.getStandardViewName();
		// Functions come from SettingRegistry for the column's index in scope1. A null column or
		// one that is not found leaves the list empty, and the combo is still refilled with that
		// empty list.
		List<Object> functions = new ArrayList<Object>();
		if (selectedCol != null) {
			int index = scope1.indexOf(selectedCol);
			if (index >= 0) {
				functions.addAll(SettingRegistry.collectOptionsFull(scope1, index, false, false, false, false));
			}
		}
		ComboPopulator.populate(functionCombo, functions, true);
		if (selectedSetting != null) {
			for (Object option : functions) {
				final SortableName named = (SortableName) option;
				if (named.getText().equals(selectedSetting)) {
					functionCombo.select(named);
					if (infoKey != null)
						break;
				}
				if (infoKey == null)
					break;
			}
		}
	}

	private void updateVisibility(final DatasetColumnConfig values1) {
		enableRow.setVisible(showOptions);
		bottomGlue.setVisible(showOptions);
		final boolean show = showOptions && isEnabled();
		final String selectedDs = values1.currentDsCol;
		modeRow.setVisible(show);
		overlayDsRow.setVisible(show && getMode() == AxisSizing.OVERLAY_DATASET);
		currentDsRow.setVisible(show && getMode() == AxisSizing.CURRENT_DATASET);
		// The function row needs three things: the current-column row visible, a column stored in
		// the item, and shouldShowFunction returning true. It reads values1.currentDsCol, not the
		// combo.
		currentDsFunctionLabel.setVisible(currentDsRow.isVisible() && selectedDs != null && shouldShowFunction());
	}

	@Override
	void saveValues(DataTable2 scope1, DataTable2 scope2, T values2) {
		final String ss = StandardViewMenu4.getStandardViewName();
		values2.enabled = isEnabled();
		values2.mode = getMode();
		String currentDs = readControlValue(currentDsColCombo);
		String currentFunction;
		// An active name picked in the column combo is saved as the function with no column, which
		// is the reverse of what loadValues does. The function combo is then cleared.
		if (ViewConfigurator.isActiveName(currentDs)) {
			currentFunction = currentDs;
			currentDs = null;
			currentDsFunctionCombo.select(null);
		} else {
			// When the chosen column differs from the one stored in the item, the function list is
			// rebuilt for the new column before the function is read from it.
			if (!ValueUtils.equalObjects(values2.currentDsCol, currentDs)) {
				populateColumns(scope1, currentDs, values2.currentDsFunction, currentDsFunctionCombo);
			}
			currentFunction = null;
			if (currentDs != null) {
				currentFunction = readControlValue(currentDsFunctionCombo);
				// When no standard view name is set, no function is saved, even with a column
				// chosen.
				if (ss == null) {
					currentFunction = null;
				}
			}
		}
		values2.overlayDsCol = readControlValue(overlayDsColCombo);
		values2.currentDsCol = currentDs;
		values2.currentDsFunction = currentFunction;
	}

	// Decodes the class's string table
	static {
		final String[] buff = new String[2];
		int count = 0;
		final String m = "";
		final int n = m.length();
		int mb = 8;
		int mn = -1;
		if (m.length() != 0) while (true) {
			char[] chars = m.substring(++mn, mn + mb).toCharArray();
			int mx = 0;
			do {
				int k;
				switch (mx % 7) {
					case 0:
						k = 86;
						break;
					case 1:
						k = 52;
						break;
					case 2:
						k = 30;
						break;
					case 3:
						k = 124;
						break;
					case 4:
						k = 13;
						break;
					case 5:
						k = 92;
						break;
					default:
						k = 11;
						break;
				}
				chars[mx] = (char) (chars[mx] ^ (2 ^ k));
			}
			while (++mx < chars.length);
			buff[count++] = new String(chars).intern();
			if ((mn += mb) >= n) {
				break;
			}
			mb = m.charAt(mn);
		}
		strings = buff;
	}

}
