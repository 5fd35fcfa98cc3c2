/*
 * Extends the dataset overlay settings panel with a fixed colour button, an alpha slider and a
 * range-relative check box for items that carry a colour range. initComponents builds these
 * controls. addExtraControls, which the parent's buildView calls between its own rows and the
 * closing glue, places them as rows on the host. loadValues reloads the mode combo for the
 * geometry, lets the parent load its fields, fills the colour controls when a single item is
 * loaded, and then hides rows the mode does not use. saveValues writes the parent's fields first,
 * then the colour, alpha and check box state into the item.
 */
package com.quarelia.standardviews;

import com.quarelia.ColorChooserButton;
import com.quarelia.ComboPopulator;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.GeometryType;
import com.quarelia.IDecimalSlider;
import com.quarelia.PanelSource;
import com.quarelia.SettingRegistry;
import com.quarelia.ThemedCheckBox;
import com.quarelia.TriangleMenuButton;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

abstract class AbstractAlphaView<T extends ColouredRangeItem> extends AbstractDatasetOverlayView<T> implements
	ChangeListener, ItemListener {
	/**
	 * The host panel, kept with its own type so rows, check boxes and change notices can be
	 * requested from it. The same object also goes to the parent constructor.
	 */
	protected final AbstractComponentView host5;
	private ColorChooserButton colorChooser;
	private IDecimalSlider alphaSlider;
	private TriangleMenuButton alphaLabel;
	private ThemedCheckBox rangeRelativeCheckBox;
	/**
	 * The rows that the host returns in addExtraControls are kept so that updateControlVisibility
	 * can show or hide them after each load.
	 */
	private Component fixedColorPanel;
	private Component alphaPanel;
	private Component rangeCheckPanel;
	/** Whether the overlay's options show and are switched on, so that its colour controls apply. */
	protected boolean colorEnabled;
	/**
	 * Message keys, looked up by position through Messages and filled by the static block at the
	 * end of the class.
	 */
	private static final String[] strings;

	protected AbstractAlphaView(AbstractComponentView host5, String title) {
		super(host5, title);
		this.host5 = host5;
	}

	@Override
	protected String getModeLabel() {
		return Messages.lookup(strings[7]);
	}

	@Override
	protected String getDsLabel(boolean overlay) {
		return overlay ? Messages.lookup(strings[2]) : Messages.lookup(strings[6]);
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Only the alpha slider is handled here. Each move refreshes the value label and tells the
		// host that the settings changed.
		if (e.getSource() == alphaSlider) {
			updateAlphaText();
			host5.notifyChanged();
		}
	}

	private void updateAlphaText() {
		// Shows the alpha as a truncated whole percentage. A slider value of 0.5 gives "50", and
		// 0.999 gives "99".
		final String text = (int) ((float) alphaSlider.getValue() * 100.0F) + "";
		alphaLabel.setText(text);
		alphaLabel.setToolTipText(text);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		final Object source = e.getSource();
		final int state = e.getStateChange();
		if (source == colorChooser) {
			// Both selecting and deselecting the colour button count as a change. Any other state
			// code is ignored.
			if (state == ItemEvent.SELECTED || state == ItemEvent.DESELECTED)
				host5.notifyChanged();
		}
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		colorChooser = new ColorChooserButton();
		colorChooser.addItemListener(this);
		alphaSlider = new IDecimalSlider(null, 0.0, 0.5, 1.0, Messages.lookup(strings[1]), null,
			Messages.lookup(strings[5]), 0.0);
		alphaSlider.addChangeListener(this);
		rangeRelativeCheckBox = host5.createCheckBox();
	}

	@Override
	protected void addExtraControls() {
		super.addExtraControls();
		TriangleMenuButton subMenu = colorChooser.createSubMenu(Messages.lookup(strings[8]));
		subMenu.setBorder(BorderFactory.createLineBorder(Color.red));
		fixedColorPanel = host5.addRow(Box.createHorizontalGlue(), subMenu);
		rangeCheckPanel = host5.addRow(Messages.lookup(strings[0]) + "", rangeRelativeCheckBox);
		alphaLabel = alphaSlider.createValueButton(Messages.lookup(strings[4]), Messages.lookup(strings[3]));
		alphaPanel = host5.addRow(Messages.lookup(strings[3]) + "", alphaLabel);
	}

	@Override
	void loadValues(GeometryType gt, DataTable2 scope1, DataTable2 scope2, T values1, T values2) {
		final String mainViewName = StandardViewMenu4.getStandardViewName();
		AxisSizing mode = (AxisSizing) modeCombo.getSelected();
		AxisSizing[] modes;

		// Points offer only the fixed and overlay modes
		if (gt == GeometryType.POINT) {
			if (mode == AxisSizing.CURRENT_DATASET) {
				// A point cannot keep the current-dataset mode, so a saved choice of it falls back
				// to fixed before the combo is refilled.
				mode = AxisSizing.FIXED;
			}
			modes = new AxisSizing[] { AxisSizing.FIXED, AxisSizing.OVERLAY_DATASET };
			if (mainViewName == null) {
				modes = AxisSizing.values();
			}
		} else {
			modes = AxisSizing.values();
		}
		ComboPopulator.populate(modeCombo, modes, true);
		// The mode is selected again after the combo is refilled with the allowed modes, so a
		// saved mode that is still allowed stays chosen.
		modeCombo.select(mode);
		super.loadValues(gt, scope1, scope2, values1, values2);
		// The colour controls are filled only when one item is loaded. When a second item is
		// given, they keep their current state.
		if (values2 == null) {
			Color defaultColour = Constants.defaultColour((PanelSource) scope1);
			Color fieldColour = values1.getFixedColor();
			// An item without its own fixed colour shows the table's default colour. That default
			// is also passed to the button as its reset colour.
			if (fieldColour == null) {
				fieldColour = defaultColour;
			}
			colorChooser.setColors(fieldColour, defaultColour);
			alphaSlider.setValue(values1.getAlpha());
			updateAlphaText();
			rangeRelativeCheckBox.setSelected(values1.isCurrentRangeRelative());
		}
		// This runs last because visibility depends on the mode selected above.
		updateControlVisibility(scope1, scope2);
	}

	private void updateControlVisibility(DataTable2 scope1, DataTable2 scope2) {
		// colorEnabled uses the same test that the parent applies to its mode row, so subclasses
		// can tell whether the colour settings apply.
		final boolean show = showOptions && isEnabled();
		colorEnabled = show;
		fixedColorPanel.setVisible(show && getMode() == AxisSizing.FIXED);
		// The alpha row shows for any selected mode. Only a null selection hides it.
		alphaPanel.setVisible(show && getMode() != null);
		rangeCheckPanel.setVisible(show && isCurrentDatasetTypeMatch(scope1));
	}

	@Override
	void saveValues(DataTable2 scope, DataTable2 scope2, T values) {
		super.saveValues(scope, scope2, values);
		// The colour, alpha and check box are written on every save, including when loadValues
		// left them untouched because two items were loaded.
		values.fixedValue = colorChooser.getSelectedColor();
		values.alpha = (float) alphaSlider.getValue();
		values.currentRangeRelative = rangeRelativeCheckBox.isSelected();
	}

	/** Whether the row of the fixed colour shows (the options show and the mode is a fixed colour). */
	protected boolean isColorVisible() {
		return fixedColorPanel != null && fixedColorPanel.isVisible();
	}

	/** The fixed colour chosen; null where none is. */
	protected Color getColor() {
		return colorChooser == null ? null : colorChooser.getSelectedColor();
	}

	/**
	 * Returns true only in current-dataset mode, with a real column chosen whose type is known and
	 * is left unchanged by the chosen function, meaning resolveClass must return that same type.
	 */
	private boolean isCurrentDatasetTypeMatch(DataTable2 scope) {
		if (getMode() != AxisSizing.CURRENT_DATASET) {
			return false;
		}
		String column = readControlValue(this.currentDsColCombo);
		String function = readControlValue(this.currentDsFunctionCombo);
		// An active name is not a column of the table, so it is rejected before the column lookup
		// below.
		if (ViewConfigurator.isActiveName(column)) {
			return false;
		}
		Class<?> columnType = scope.getColumn(column).getType();
		boolean matches = !columnType.equals(TypeTokens.UNKNOWN);
		if (matches) {
			matches = columnType.equals(SettingRegistry.findByName(function).resolveClass(columnType));
		}
		return matches;
	}

	// Decodes the class's string table
	static {
		final String[] buff = new String[9];
		int count = 0;
		String m = "";
		int n = m.length();
		int mb = 26;
		int mask = 32;
		boolean last = false;
		int mn = -1;
		if (m.length() != 0) while (true) {
			char[] chars = m.substring(++mn, mn + mb).toCharArray();
			int mx = 0;
			do {
				int k;
				switch (mx % 7) {
					case 0:
						k = 25;
						break;
					case 1:
						k = 24;
						break;
					case 2:
						k = 14;
						break;
					case 3:
						k = 63;
						break;
					case 4:
						k = 34;
						break;
					case 5:
						k = 48;
						break;
					default:
						k = 57;
						break;
				}
				chars[mx] = (char) (chars[mx] ^ (mask ^ k));
			}
			while (++mx < chars.length);
			buff[count++] = new String(chars).intern();
			if ((mn += mb) < n) {
				mb = m.charAt(mn);
			} else if (last) {
				break;
			} else {
				m = "";
				n = m.length();
				mb = 11;
				mask = 94;
				mn = -1;
				last = true;
			}
		}
		strings = buff;
	}

}
