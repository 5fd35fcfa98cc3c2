/*
 * Builds a popup editor for choosing how a view breaks its data down. A label display opens a menu
 * of radio buttons for seven modes: none, number of records, single field, field name, field
 * value, sentiment and random. Beside them are controls for a field, a value, a sentiment source,
 * a normalised flag and a weight function. Subclasses supply the TagWeightOptions through
 * getBreakdown; refresh copies it into the controls, saveToStyle writes the controls back, and
 * both end in updateVisibility. Edits flow from accept to propagate to commit, and subclasses can
 * change the none label, the field filter, where the none button goes and extra menu items.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractAttribute;
import com.quarelia.AbstractNode;
import com.quarelia.BaseLabel;
import com.quarelia.BaseValueItem;
import com.quarelia.ArrowStyle;
import com.quarelia.ControlPanel;
import com.quarelia.DataTable2;
import com.quarelia.DropdownMenuButton;
import com.quarelia.EditValue;
import com.quarelia.FieldRef;
import com.quarelia.SelectionHelper;
import com.quarelia.SelectableValueField;
import com.quarelia.SettingRegistry;
import com.quarelia.SingleSelectionGroup;
import com.quarelia.StringGridBagLayout;
import com.quarelia.StyledButton;
import com.quarelia.TextLabelDisplay;
import com.quarelia.TriangleMenuButton;
import com.quarelia.TypeFilter;
import com.quarelia.PopupController;
import com.quarelia.Callback4;
import com.quarelia.standardviews.common.azalea.ControlBase;
import com.quarelia.standardviews.common.azalea.EditEvent;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.util.ContextException;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.FieldTypes;
import com.quarelia.util.FileOpenPanel;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;

public abstract class BreakdownConfigPanel extends ControlBase implements Callback4 {
	JPopupMenu popupMenu;	
	private TextLabelDisplay labelDisplay;
	ControlPanel panel;

	/**
	 * All seven mode buttons are created in this group; refresh selects one from the stored type
	 * and saveToStyle reads which one is selected.
	 */
	private SingleSelectionGroup buttonGroup;
	private JRadioButton noneButton;
	private JRadioButton numberOfRecordsButton;
	private JRadioButton singleFieldButton;
	
	private SelectableValueField fieldCombo;
	
	/**
	 * The field selector with its drop-down arrow, shown only while the single-field button is
	 * selected.
	 */
	private TriangleMenuButton fieldComboWrapper;
	
	private BaseValueItem valueCombo;
	
	/**
	 * The value selector with its arrow, also shown only in single-field mode.
	 */
	private TriangleMenuButton valueComboWrapper;
	
	private JRadioButton fieldNameButton;
	private JRadioButton fieldValueButton;
	private JRadioButton sentimentButton;
	private FileOpenPanel sentimentPanel;
	private JRadioButton randomButton;

	private ControlPanel optionsPanel;
	private JCheckBox normalisedBox;
	/**
	 * The row in optionsPanel that holds normalisedBox; isWeightVisible decides whether it shows.
	 */
	private JPanel weightPanel;
	/**
	 * The row that holds the weight function menu; isNormalisedVisible decides whether it shows.
	 */
	private JPanel normalisedPanel;
	private BaseValueItem weightCombo;
	private JPanel errorPanel;
	/**
	 * Set when saveToStyle fails to read the sentiment source; while it is null, errorPanel is
	 * hidden.
	 */
	private String errorMessage;
	/**
	 * Texts for labels, message keys and layout constraints, read by index and filled once by the
	 * static block below.
	 */
	private static final String[] STRINGS;

	// Decodes the packed string table
	static {
		String[] decoded = new String[17];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 15;
		int position = -1;
		int key = 44;
		boolean secondBlock = false;
		// After the first chunk, each chunk is preceded by a char whose code gives its length.
		// When one block is used up, a second block is read with its own first length and key, and
		// the loop stops after that second block.
		if (encoded.length() != 0) while (true) {
			position++;
			decoded[count++] = decodeChunk(encoded.substring(position, position + chunkLength), key);
			position += chunkLength;
			if (position < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (secondBlock) {
				break;
			}
			secondBlock = true;
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = 17;
			position = -1;
			key = 77;
		}
		STRINGS = decoded;
	}

	/**
	 * Each char is XORed with key XOR a mask picked by its position mod 7, so index 7 reuses the
	 * mask of index 0 and index 8 uses key^114. The result is interned.
	 */
	private static String decodeChunk(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 41;
				break;
			case 1:
				mask = 114;
				break;
			case 2:
				mask = 2;
				break;
			case 3:
				mask = 58;
				break;
			case 4:
				mask = 34;
				break;
			case 5:
				mask = 65;
				break;
			default:
				mask = 123;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Builds every control during construction; dlogId, paneId and settingPrefix are used only by
	 * the label display.
	 */
	public BreakdownConfigPanel(ControlBase parent, String dlogId, String paneId, String settingPrefix) {
		super(parent, null);
		initialise(dlogId, paneId, settingPrefix);
	}
	
	private void initialise(String dlogId, String paneId, String settingPrefix) {
		// updating is reset in finally, so it ends false even if building a control throws.
		updating = true;
		try {
			popupMenu = new JPopupMenu();
			
			labelDisplay = new TextLabelDisplay(dlogId, paneId, true, settingPrefix);
			labelDisplay.setLabel(STRINGS[10]);

			// Links popupMenu to labelDisplay; no reference to the controller is kept.
			new PopupController(popupMenu, labelDisplay);
			
			panel = new ControlPanel(this);
			panel.setOpaque(false);
			
			buttonGroup = createRadioGroup();
			popupMenu.add(panel);
			
			// addControls decides where the none button goes; by default it becomes the first
			// radio row.
			noneButton = createRadioButton(getNoneLabel(), buttonGroup);
			addControls(panel, noneButton);
			
			numberOfRecordsButton = createRadioButton(Messages.getString(STRINGS[15]), buttonGroup);
			panel.addRadio(numberOfRecordsButton);
			
			singleFieldButton = createRadioButton(Messages.getString(STRINGS[6]), buttonGroup);
			
			// Offered names are limited by getFieldSelector, and the combo is editable so a name
			// can be typed as well as picked.
			fieldCombo = createOptionControl(getFieldSelector(), Messages.getString(STRINGS[14])+"", 0, STRINGS[5]);
			fieldCombo.setEditable(true);
			StyledButton fieldArrow = fieldCombo.getButton(null, null);
			fieldArrow.setDecoration(ArrowStyle.DROP_DOWN_TRIANGLE);
			fieldComboWrapper = fieldCombo.attachButton(fieldArrow);
			
			// panel2 holds the field combo and, added further down, the value combo; both sit on
			// the single-field radio row.
			JPanel panel2 = new JPanel(new StringGridBagLayout());
			panel2.setOpaque(false);
			panel2.add(fieldComboWrapper, STRINGS[7]);
			panel.addRadio(singleFieldButton, panel2);
			
			fieldNameButton = createRadioButton(Messages.getString(STRINGS[2]), buttonGroup);
			panel.addRadio(fieldNameButton);
			
			fieldValueButton = createRadioButton(Messages.getString(STRINGS[16]), buttonGroup);
			panel.addRadio(fieldValueButton);

			// Starts with no choices; refresh fills it with the options of the stored field.
			valueCombo = createChoiceModel(new Object[0]);
			valueCombo.setEditable(true);
			StyledButton valueArrow = valueCombo.getButton(null, null);
			valueArrow.setDecoration(ArrowStyle.DROP_DOWN_TRIANGLE);
			valueComboWrapper = valueCombo.setTrailingButton(valueArrow);
			panel2.add(valueComboWrapper, STRINGS[0]);
			
			sentimentButton = createRadioButton(Messages.getString(STRINGS[8]), buttonGroup);
			panel.addRadio(sentimentButton);
			
			// The sentiment panel takes its files and value through panel, and it is shown only in
			// sentiment mode.
			sentimentPanel = new FileOpenPanel(panel, getContext().getTable().getEditorFactory());
			sentimentPanel.setOpaque(false);
			sentimentPanel.setFileSource(panel);
			sentimentPanel.setValueSource(panel);
			panel.add(sentimentPanel, STRINGS[13]);
			
			randomButton = createRadioButton(Messages.getString(STRINGS[12]), buttonGroup);
			panel.addRadio(randomButton);
			
			// A light grey top rule separates the options from the modes; updateVisibility hides
			// the whole panel when no row in it is visible.
			optionsPanel = new ControlPanel(panel);
			optionsPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
			optionsPanel.setOwnerPanel(panel);
			panel.add(optionsPanel, STRINGS[1]);
			
			optionsPanel.setOpaque(false);
			normalisedBox = createCheckBox("");
			weightPanel = optionsPanel.addLabelledRow(Messages.getString(STRINGS[11])+"", normalisedBox);
			
			// Offers every WeightFunction constant as a non-searchable drop-down menu.
			weightCombo = createChoiceModel(WeightFunction.values());
			weightCombo.setSearchable(false);
			TextLabelDisplay weightField = SelectionHelper.createItemProvider(weightCombo);
			DropdownMenuButton weightMenu = weightCombo.wrapWithMenu(weightField);
			normalisedPanel = optionsPanel.addLabelledRow(Messages.getString(STRINGS[9])+"", weightMenu);
			// Runs after the option rows exist, so an override can add to optionsPanel or to the
			// popup.
			addMenuItems(popupMenu, optionsPanel);
			
			// Stays empty until updateVisibility puts an error label in it.
			errorPanel = new JPanel(new StringGridBagLayout());
			errorPanel.setOpaque(false);
			panel.add(errorPanel, STRINGS[1]);
		}
		finally {
			updating = false;
		}
	}
	
	protected TypeFilter getFieldSelector() {
		return new TypeFilter(FieldTypes.VALUE_TYPE, FieldTypes.RECORD_TYPE, FieldTypes.TAGS_TYPE);
	}
	
	protected JRadioButton getNoneButton() {
		return noneButton;
	}
	
	protected String getNoneLabel() {
		return Messages.getString(STRINGS[3]);
	}
	
	/**
	 * Overridable so a subclass can place the none button together with other controls.
	 */
	protected void addControls(ControlPanel panel, JRadioButton bNone2) {
		panel.addRadio(noneButton);
	}
	
	/**
	 * Does nothing by default; subclasses override it to add items.
	 */
	protected void addMenuItems(JPopupMenu menu, ControlPanel fieldsPanel) {
	}
	
	@Override
	protected boolean isApplicable(EditEvent element) {
		return true;
	}

	@Override
	protected StyledButton getMenuAdapter() {
		return labelDisplay;
	}
	
	protected abstract TagWeightOptions getBreakdown(SharedView style);
	
	/**
	 * The field and value combos are refilled on every call whatever the mode, but the sentiment
	 * source is loaded only in sentiment mode. Normalised and weight are always copied, even when
	 * their rows will be hidden.
	 */
	@Override
	protected void refresh(SharedView style) {
		super.refresh(style);

		TagWeightOptions breakdown = getBreakdown(style);

		if (breakdown.breakdownType == BreakdownType.NONE) {
			buttonGroup.setSelectedButton(noneButton);
		}
		if (breakdown.breakdownType == BreakdownType.NUMBER_OF_RECORDS) {
			buttonGroup.setSelectedButton(numberOfRecordsButton);
		}
		if (breakdown.breakdownType == BreakdownType.SINGLE_FIELD) {
			buttonGroup.setSelectedButton(singleFieldButton);
		}
		
		DataTable2 dataTable = getContext().getDataTable();
		
		SelectionHelper.populate(fieldCombo, dataTable.getFieldNames(), false);
		
		// With no stored field, or when the table lookup gives null, the field combo keeps its
		// value and the value list keeps its contents.
		AbstractNode fieldNode = null;
		if (breakdown.field != null)
			fieldNode = dataTable.findField(breakdown.field.fieldName);
		
		if (fieldNode != null) {
			fieldCombo.setValue((Object) fieldNode.getName());
			
			ArrayList<?> values = SettingRegistry.collectOptions(dataTable, fieldNode.getIndex(), false, false, false);

			SelectionHelper.populate(valueCombo, values, true);
			
			// Looks up the level that matches the stored function name; if there is none, no value
			// is selected here.
			AbstractAttribute att = SettingRegistry.findOptionLevel(dataTable, fieldNode.getName(), breakdown.functionNameInternal);
			if (att != null)
				valueCombo.setSelectedValue((Object) att.getDescriptor());
		}

		if (breakdown.breakdownType == BreakdownType.FIELD_NAME)  {
			buttonGroup.setSelectedButton(fieldNameButton);
		}
		if (breakdown.breakdownType == BreakdownType.FIELD_VALUE) {
			buttonGroup.setSelectedButton(fieldValueButton);
		}
		if (breakdown.breakdownType == BreakdownType.SENTIMENT) {
			buttonGroup.setSelectedButton(sentimentButton);
			
			sentimentPanel.setValue(breakdown.sentimentSource);
		}
		if (breakdown.breakdownType == BreakdownType.RANDOM) {
			buttonGroup.setSelectedButton(randomButton);
		}
		normalisedBox.setSelected(breakdown.normalised);
		weightCombo.setSelectedValue(breakdown.weightFunction);
		updateVisibility();
	}
	
	/**
	 * Example: with random selected, the field combos, the sentiment panel and both option rows
	 * are hidden, and labelDisplay is marked selected because the mode is not none.
	 */
	protected void updateVisibility() {
		labelDisplay.setSelected(!noneButton.isSelected());

		sentimentPanel.setVisible(sentimentButton.isSelected());
		
		fieldComboWrapper.setVisible(singleFieldButton.isSelected());
		valueComboWrapper.setVisible(singleFieldButton.isSelected());
		
		weightPanel.setVisible(isWeightVisible());
		normalisedPanel.setVisible(isNormalisedVisible());

		errorPanel.setVisible(errorMessage != null);
		if (errorMessage != null) {
			// Clears the old label first, so repeated calls show a single message rather than a
			// stack of them.
			errorPanel.removeAll();
			BaseLabel errorLabel = new BaseLabel(errorMessage);
			errorLabel.setForeground(Color.RED);
			errorPanel.add(errorLabel, STRINGS[4]);
		}
	
		{
			// Hides optionsPanel, top rule included, when none of its children is visible, for
			// example in field-name mode when no extra items were added.
			boolean visible = false;
			for (Component c: optionsPanel.getComponents()) {
				if (c.isVisible()) {
					visible = true;
					break;
				}
			}
			optionsPanel.setVisible(visible);
		}
		
		// Queues a refresh runnable for this control, tied to popupMenu, to run after the current
		// changes.
		EdtUtil.invokeLaterWeak(popupMenu, new ComponentRefreshRunnable(this));
	}
	
	/**
	 * Both this row and the one below show only for number of records or sentiment.
	 */
	private boolean isWeightVisible() {
		return numberOfRecordsButton.isSelected() || sentimentButton.isSelected();
	}

	private boolean isNormalisedVisible() {
		return numberOfRecordsButton.isSelected() || sentimentButton.isSelected();
	}

	@Override
	public void propagate(ControlPanel panel) {
		commit(false, panel);
	}

	@Override
	public void accept(EditValue inputValue) {
		propagate(panel);
	}

	@Override
	protected void saveToStyle(SharedView style) {
		super.saveToStyle(style);
		
		// Cleared first so an earlier sentiment error goes away unless this save fails again.
		errorMessage = null;
		
		TagWeightOptions breakdown = getBreakdown(style);
		if (noneButton.isSelected()) {
			breakdown.breakdownType = BreakdownType.NONE;
			// None and number of records clear the field; the field-name, field-value, sentiment
			// and random modes leave breakdown.field as it was.
			breakdown.field = null;
		}
		if (numberOfRecordsButton.isSelected()) {
			breakdown.breakdownType = BreakdownType.NUMBER_OF_RECORDS;
			breakdown.field = null;
		}
		if (singleFieldButton.isSelected()) {
			breakdown.breakdownType = BreakdownType.SINGLE_FIELD;
			
			String fieldName = (String) fieldCombo.getValue();
			// An empty combo gives a null field, and in that case the stored function name is not
			// touched.
			FieldRef fieldRef = fieldName == null ? null : new FieldRef(fieldName);
			breakdown.field = fieldRef;

			if (fieldRef != null) {
				String functionNameInternal = (String) valueCombo.getSelectedValue();
				breakdown.setFunctionName(getContext().getDataTable(), functionNameInternal);
			}
		}
		if (fieldNameButton.isSelected())
			breakdown.breakdownType = BreakdownType.FIELD_NAME;
		if (fieldValueButton.isSelected())
			breakdown.breakdownType = BreakdownType.FIELD_VALUE;
		if (sentimentButton.isSelected()) {
			breakdown.breakdownType = BreakdownType.SENTIMENT;
			
			try {
				// On failure sentimentSource keeps its old value, and updateVisibility at the end
				// shows the message.
				breakdown.sentimentSource = sentimentPanel.getValue();
			}
			catch (ContextException x) {
				errorMessage = x.getMessage();
			}
		}
		if (randomButton.isSelected())
			breakdown.breakdownType = BreakdownType.RANDOM;

		// With none selected, normalised and weightFunction keep their earlier values.
		if (!noneButton.isSelected()) {
			breakdown.normalised = normalisedBox.isSelected();
			breakdown.weightFunction = (WeightFunction) weightCombo.getSelectedValue();
		}
		
		updateVisibility();
	}

}
