/*
 * Builds and syncs the popup menu of one measure's options: a function chooser, a weight-field
 * submenu for functions that are ValueProvider4, an all/positive/negative radio group and an
 * absolute-value check box. populateMenu creates the controls only when the key supports options
 * and keeps them in fields. updateControls then copies a key into them and decides what is
 * visible, readOptions copies them back into a key, and updateLabel sets the button's text.
 * updateControls uses the controls without null checks, so populateMenu must run first. While
 * MeasureHeader.getMarkers() is non-null, the weight field is cleared and its submenu hidden.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.AbstractAttribute;
import com.quarelia.BaseSelector;
import com.quarelia.Constants;
import com.quarelia.ContextMenuButton;
import com.quarelia.DataSelector;
import com.quarelia.DataTable2;
import com.quarelia.FieldConstraint;
import com.quarelia.FieldRef;
import com.quarelia.FixedOption;
import com.quarelia.Key2;
import com.quarelia.MenuHeader;
import com.quarelia.MenuHelper;
import com.quarelia.OptionsPanel;
import com.quarelia.PosNegType;
import com.quarelia.SelectorDecorator;
import com.quarelia.SettingRegistry;
import com.quarelia.StringGridBagLayout;
import com.quarelia.ThemedCheckBox;
import com.quarelia.ValueProvider4;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;

import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

public class PosNegFilterOptions extends AbstractMeasureMenu {

	private static final String[] STRINGS;

	static {
		// Two encoded runs fill one 11-slot array; the index returned by the first call is where
		// the second call starts writing.
		String[] strings = new String[11];
		int count = decode("", '\u0017', 104, strings, 0);
		decode("", '\u0016', 77, strings, count);
		STRINGS = strings;
	}

	/**
	 * Decodes the length-prefixed, XOR-masked chunks of an encoded string into
	 * the target array, returning the next free slot.
	 */
	private static int decode(String encoded, char firstLength, int key, String[] target, int index) {
		// The first chunk's length is passed in; every later chunk's length is the character just
		// before it, which the pos++ at the top of the loop then skips.
		int[] mask = { 10, 45, 106, 19, 90, 92, 88 };
		int length = firstLength;
		int pos = -1;
		if (encoded.length() == 0) return index;
		while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + length).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				// Each character is XORed with key ^ mask[j % 7], and the mask position restarts
				// at zero for every chunk.
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
			}
			target[index++] = new String(chars).intern();
			if ((pos += length) >= encoded.length()) {
				return index;
			}
			length = encoded.charAt(pos);
		}
	}

	/**
	 * Entry used for "no weight field": updateControls selects it when the key has no weight field
	 * or the field has no name, and readOptions turns any non-String selection such as this one
	 * into a null weight field.
	 */
	private static final FixedOption defaultSelection = new FixedOption(Constants.MissingValue.display(), -1, null);

	/**
	 * These controls are set only by populateMenu for a key that supports options, so they are
	 * null until such a key has been shown.
	 */
	private BaseSelector functionSelector;
	private DataSelector fieldSelector;
	private JMenu functionMenu;
	private JSeparator separator;

	private OptionsPanel optionPanel;
	private MenuHeader optionsHeader;

	private JPanel absPanel;
	private MenuHeader absHeader;
	private JCheckBox absCheckBox;
	JRadioButton allRadio;
	JRadioButton positiveRadio;
	JRadioButton negativeRadio;

	/**
	 * When true, createFunctionSelector offers the full function list rather than only the valid
	 * functions.
	 */
	private final boolean includeAll;

	public final static String allFieldsHint = Messages.get(STRINGS[2]);

	public final static String absLabel = Messages.get(STRINGS[5]);

	PosNegFilterOptions(MeasureHeader pane, boolean includeAll) {
		super(pane, Messages.get(STRINGS[7]));
		this.includeAll = includeAll;
	}

	@Override
	protected void readOptions(AzaleaSingleMeasureOptions filterKey) {

		// While markers are set, the weight field always ends up null, and a selected radio falls
		// through to ALL below.
		boolean TEMP = MeasureHeader.getMarkers() != null;

		if (functionSelector != null) {
			// selector only exists once the menu was built for a key that supports options
			filterKey.functionName = (String) functionSelector.getSelection();

			AbstractAttribute attribute = SettingRegistry.findByName(filterKey.functionName);
			// Only a ValueProvider4 function takes a weight field; for any other function the
			// weight field is set to null.
			if (attribute instanceof ValueProvider4) {
				// weight field selector
				Object selection = fieldSelector.getSelection();
				if (selection instanceof String) {
					filterKey.weightField = new FieldRef((String) selection);
					if (TEMP) {
						filterKey.weightField = null;
					}
				} else {
					filterKey.weightField = null;
				}
				if (TEMP)
					filterKey.weightField = null;
			} else {
				filterKey.weightField = null;
			}
		}

		// Positive is checked before negative. When markers are absent, a selected radio returns
		// at once; every other path writes ALL, so a key with no radio selected becomes ALL.
		if (filterKey.supportsOptions()) {
			if (absCheckBox != null) {
				filterKey.absValue = absCheckBox.isSelected();
			}
			if (positiveRadio != null && positiveRadio.isSelected()) {
				filterKey.posNegType = PosNegType.POSITIVE;
				if (!TEMP)
					return;
			}
			if (positiveRadio != null && negativeRadio.isSelected()) {
				filterKey.posNegType = PosNegType.NEGATIVE;
				if (!TEMP)
					return;
			}
			filterKey.posNegType = PosNegType.ALL;
		}
	}

	@Override
	protected void populateMenu(JPopupMenu menu, AzaleaSingleMeasureOptions key) {

		// Both blocks depend on supportsOptions; when it is false nothing is added, and the
		// control fields keep whatever an earlier build left in them.
		if (key.supportsOptions()) {
			menu.add(functionSelector = createFunctionSelector());
			menu.add(separator = new JPopupMenu.Separator());
			fieldSelector = createFieldSelector();
			menu.add(functionMenu = fieldSelector.createMenu(""));
		}

		if (key.supportsOptions()) {
			optionPanel = new OptionsPanel();
			optionPanel.setOpaque(false);
			optionPanel.setBorder(BorderFactory.createEmptyBorder(5, 1, 2, 1));
			optionsHeader = MenuHelper.addLabel(menu, Messages.get(STRINGS[6]));
			menu.add(optionPanel);
			// One ButtonGroup keeps the three radios mutually exclusive; each radio gets its own
			// listener, while the check box reports to this menu itself.
			ButtonGroup bg = new ButtonGroup();
			allRadio = optionPanel.createRadioButton(PosNegType.ALL.title);
			bg.add(allRadio);
			allRadio.setOpaque(false);
			allRadio.addItemListener(new SelectionGatedListener(this));
			allRadio.setToolTipText(PosNegType.ALL.tooltip);
			optionPanel.addOption(allRadio);
			// The note is added only when the view forces absolute values.
			if (host.getView().forcesAbsoluteValues()) {
				optionPanel.addNote(allFieldsHint);
			}
			positiveRadio = optionPanel.createRadioButton(PosNegType.POSITIVE.title);
			bg.add(positiveRadio);
			positiveRadio.addItemListener(new PositiveOptionListener(this));
			positiveRadio.setOpaque(false);
			positiveRadio.setToolTipText(PosNegType.POSITIVE.tooltip);
			optionPanel.addOption(positiveRadio);
			negativeRadio = optionPanel.createRadioButton(PosNegType.NEGATIVE.title);
			bg.add(negativeRadio);
			negativeRadio.addItemListener(new PosNegItemListener(this));
			negativeRadio.setOpaque(false);
			negativeRadio.setToolTipText(PosNegType.NEGATIVE.tooltip);
			optionPanel.addOption(negativeRadio);

			absPanel = new JPanel(new StringGridBagLayout());
			absPanel.setOpaque(false);
			absPanel.setBorder(BorderFactory.createEmptyBorder(5, 2, 2, 2));
			absHeader = MenuHelper.addLabel(menu, Messages.get(STRINGS[9]));
			menu.add(absPanel);
			absCheckBox = new ThemedCheckBox(absLabel);
			absCheckBox.setOpaque(false);
			absCheckBox.addItemListener(this);
			absCheckBox.setToolTipText(Messages.get(STRINGS[1]));
			absPanel.add(absCheckBox, STRINGS[3]);

		}

	}

	@Override
	protected void updateControls(AzaleaSingleMeasureOptions key) {

		// functionSelector, functionMenu, optionPanel and separator are used without null checks
		// here, so populateMenu must have built them.
		functionSelector.setSelection((Object) key.functionName);

		boolean isTemp = MeasureHeader.getMarkers() != null;

		AbstractAttribute attribute = SettingRegistry.findByName(key.functionName);
		if (attribute instanceof ValueProvider4) {

			functionMenu.setEnabled(true);
			functionMenu.setVisible(true);

			// A key without a named weight field selects the default entry; with markers set, a
			// named field is replaced by the default entry as well.
			if (key.weightField == null || key.weightField.fieldName == null) {
				fieldSelector.setSelection(defaultSelection);
			} else {
				fieldSelector.setSelection((Object) key.weightField.fieldName);
				if (isTemp) {
					Bean.check(new String[4]);
					fieldSelector.setSelection(defaultSelection);
				}
			}
			functionMenu.setText(attribute.getDescriptorName() + " " + Messages.get(STRINGS[4]));

			if (isTemp) {
				functionMenu.setEnabled(false);
				functionMenu.setVisible(false);
			}
		} else {
			functionMenu.setEnabled(false);
			functionMenu.setVisible(false);
		}

		// The option panels are meant only for Number or Integer fields; any other field type
		// hides both panels and their headers.
		Class<?> valueClass = getContext().getField(getValue().field.fieldName).getType();
		boolean isQuantitative = (valueClass == TypeTokens.NUMBER_CLASS) || (valueClass == TypeTokens.INTEGER_CLASS);
		optionPanel.setVisible(isQuantitative);
		optionsHeader.setVisible(isQuantitative);
		absPanel.setVisible(isQuantitative);
		absHeader.setVisible(isQuantitative);

		// Overriding the type check above, the abs panel is shown only when the function supports
		// a range and the view does not force absolute values. A forcing view still ticks the box,
		// even though the box is then hidden.
		if (absCheckBox != null) {
			absCheckBox.setSelected(key.absValue || host.getView().forcesAbsoluteValues());
			boolean enableb = attribute.supportsRange() && !host.getView().forcesAbsoluteValues();
			absPanel.setVisible(enableb);
			absHeader.setVisible(enableb);
		}
		if (positiveRadio != null) {
			positiveRadio.setSelected(key.posNegType == PosNegType.POSITIVE);
			positiveRadio.setVisible(attribute.supportsRange());
		}
		if (negativeRadio != null) {
			negativeRadio.setSelected(key.posNegType == PosNegType.NEGATIVE);
			negativeRadio.setVisible(attribute.supportsRange());
		}
		if (allRadio != null) {
			allRadio.setSelected(key.posNegType == PosNegType.ALL);
			allRadio.setVisible(attribute.supportsRange());
		}

		// work out whether to show options box
		boolean enable = false;
		// The panel stays visible if any child (a radio or the note) is visible; with markers set
		// only the first child is tested. The result overrides the type-based visibility set
		// earlier.
		for (int i = 0; i < optionPanel.getComponentCount() && !enable; i++) {
			if (optionPanel.getComponent(i).isVisible()) {
				enable = true;
			}
			if (isTemp) {
				break;
			}
		}

		optionPanel.setVisible(enable);
		// The separator appears only while the function selector is visible and something below it
		// (the options panel or the weight submenu) is visible too.
		separator.setVisible((optionPanel.isVisible() || functionMenu.isVisible()) && functionSelector.isVisible());
	}

	@Override
	public void onAttach() {
		super.onAttach();
		if (functionSelector != null) {
			// Reloads the function list on attach, but only once populateMenu has built the
			// selector.
			functionSelector.reloadItems();
		}
	}

	@Override
	protected void updateLabel(AzaleaSingleMeasureOptions key) {

		boolean show = key.supportsOptions();

		// The button is visible and enabled only for a row with index 0 or more whose key supports
		// options; its text is a fixed prefix followed by the formatter's output.
		boolean isTemp = (item.index >= 0 && show);
		label.setVisible(isTemp);
		label.setEnabled(isTemp);

		if (isTemp) {
			ContextMenuButton button = label;
			String text = item.formatter.format(key, true, false, true, true);
			button.setText(STRINGS[10] + text);
		}
	}

	private BaseSelector createFunctionSelector() {

		boolean isTemp = MeasureHeader.getMarkers() != null;
		ArrayList options = null;

		// With includeAll the full option list is collected, but while markers are set it is
		// replaced by the valid-only list.
		if (includeAll) {
			options = SettingRegistry.collectOptionsFull(getContext(),
					getValue().field.resolve(getContext()), false, false, false, false);

			if (isTemp) {
				options = SettingRegistry.collectValid(getContext(),
						getValue().field.resolve(getContext()), false, false);
			}
		} else {
			options = SettingRegistry.collectValid(getContext(),
					getValue().field.resolve(getContext()), false, false);
		}

		BaseSelector sb = new FunctionSelector(this, null, options, false);
		new SelectorDecorator(sb);
		// Tracking is turned off here and on the field selector too.
		sb.setTracking(false);
		return sb;

	}

	private DataSelector createFieldSelector() {
		Key2 source = getDataSource();
		DataTable2 context = getContext();
		// The weight-field selector shows defaultSelection as its fixed entry and limits its
		// fields with the GROUP_THREE constraint.
		FixedOption fixedOption = defaultSelection;
		FieldConstraint constraints = FieldConstraint.GROUP_THREE;
		String string = STRINGS[0];
		boolean includeSummary = false;

		WeightFieldSelector weightFieldSelector = new WeightFieldSelector(this, source, context, null, fixedOption, null,
				constraints, string, 2, includeSummary);

		DataSelector fieldSelector = weightFieldSelector;

		fieldSelector.setPrompt(Messages.get(STRINGS[8]));
		fieldSelector.setTracking(false);

		return fieldSelector;
	}

	/**
	 * Static forms of getContext, getDataSource and refresh that take the menu as an argument;
	 * refreshFromOwner and reloadFromOwner both just call refresh.
	 */
	static DataTable2 getModel(PosNegFilterOptions caller) {
		return caller.getContext();
	}

	static Key2 getEvaluator(PosNegFilterOptions caller) {
		return caller.getDataSource();
	}

	static void refreshFromOwner(PosNegFilterOptions caller) {
		caller.refresh();
	}

	static void reloadFromOwner(PosNegFilterOptions model) {
		model.refresh();
	}

}
