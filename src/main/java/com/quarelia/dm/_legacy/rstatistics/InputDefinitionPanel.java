/*
 * Config panel that edits a FieldChoiceOptionMeta: the value types a field may take and the named
 * input data definition it reads. buildUi creates a checkable type chooser and a name selector
 * filled from the settings of the owning SettingsTab. loadSpecific copies a stored value into both
 * controls, and saveSpecific writes them back. A static input source string, shared by every
 * instance and set through setInputSource, changes how names are loaded and selected. Row labels
 * and the required-value message come from a packed string decoded once in the static initializer.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.SelectorUtil;
import com.quarelia.BaseSelector;
import com.quarelia.CheckableOptionGroup;
import com.quarelia.DataSetOwner;
import com.quarelia.TextLabelDisplay;
import com.quarelia.bean.Bean;
import com.quarelia.util.SortableName;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.InvalidValueException;
import com.quarelia.util.RequiredValueException;
import com.quarelia.MetaConfigPanel;
import com.quarelia.PanelInitException;

import java.util.List;

public class InputDefinitionPanel extends MetaConfigPanel<RScriptFactory, FieldChoiceOptionMeta, InputDefinitionPanel, FieldValueTuple, DataFieldsPanel> {

	private CheckableOptionGroup<SortableName> fieldTypeChooser;
	BaseSelector nameInput;
	
	public InputDefinitionPanel(DataSetOwner owner, FieldChoiceOptionMeta context) {
		super(owner, context);
	}

	@Override
	public RScriptFactory createDefinition() {
		return RScriptFactory.INSTANCE;
	}

	@Override
	protected void buildUi() throws PanelInitException {
		super.buildUi();

		// data type
		fieldTypeChooser = new ChoiceChangeListener(this, false);
		String inputSource = getInputSource();
		fieldTypeChooser.setItemsOnly(FieldChoiceOptionMeta.valueTypes);
		TextLabelDisplay allLink = fieldTypeChooser.getAllCheckBox();
		allLink.setFontSize(textSize);
		addRow(Messages.get(labels[2]) + "", allLink);
		
		// list of names
		nameInput = new ValueListTask(this);
		// nameInput must be assigned before this call, because refreshNames fills it straight
		// away.
		refreshNames();
		addRow(Messages.get(labels[1]) + "", wrap(nameInput));
		if (inputSource != null) {
			Bean.setArgs(new String[4]);
		}
	}

	// the checked field types changed: the form takes it as a change of its value
	protected void refreshState() {
		fireStateChanged();
	}

	public void refreshNames() {
		SelectorUtil.populate(nameInput, getInputNames(), false);
	}

	private String[] getInputNames() {
		String inputSource = getInputSource();
		// The context's owner must be a SettingsTab, or this cast throws ClassCastException; the
		// returned array has one slot per setting, in settings order.
		List<NamedSetting> rules = ((SettingsTab) context.getOwner()).getSettings();
		String[] output = new String[rules.size()]; 
		for (int i=0; i<rules.size(); i++) {
			output[i] = rules.get(i).name;
			if (inputSource != null) break;
		}
		return output;
	}

	
	@Override
	protected void loadSpecific(FieldChoiceOptionMeta value) {
		String inputSource = getInputSource();
		// The type checks are restored first, whether or not a name is stored.
		SelectorUtil.setChecked(fieldTypeChooser, FieldChoiceOptionMeta.toValueTypes(value.fieldTypesInternal), true, false);
		// With a stored name and no input source set, the method returns after selecting it.
		// Otherwise it goes on to the names read from the settings.
		if (value.inputDataDefinitionName != null) {
			SelectorUtil.select(nameInput, value.inputDataDefinitionName, false);
			if (inputSource == null) {
				return;
			}
		}
		String[] names = getInputNames();
		// The NameSelectionTask is queued only when at least one setting exists.
		if (names!=null && names.length>0) {
			// applied later on the event dispatch thread
			EdtUtil.invokeLater(new NameSelectionTask(this, names));
		}
	}
	
	@Override
	protected void saveSpecific(FieldChoiceOptionMeta value) throws InvalidValueException {
		List<SortableName> enabledValueTypes = fieldTypeChooser.getSelectedItems();
		// Types are written only when fewer than all are checked. For example, with 5 types and 3
		// checked, the 3 names are saved. With all 5 checked, fieldTypesInternal keeps its earlier
		// value.
		if (enabledValueTypes.size() < FieldChoiceOptionMeta.valueTypes.length) {
			value.fieldTypesInternal = FieldChoiceOptionMeta.toNames(enabledValueTypes.toArray(new SortableName[] {}));
		}
		value.inputDataDefinitionName = (String) nameInput.getSelection();
		// A name is required; when nothing is selected, RequiredValueException is raised with
		// labels[0] as the field label.
		if (value.inputDataDefinitionName == null) {
			throw new RequiredValueException(labels[0]);
		}
	}

	public static void setInputSource(String inputSource) {
		InputDefinitionPanel.inputSource = inputSource;
	}

	public static String getInputSource() {
		return inputSource;
	}
	
	/**
	 * Static, so one value is shared by every panel; the static initializer sets it to null when
	 * the class loads.
	 */
	private static String inputSource;

	private static final String[] labels;

	static {
		// decodes the labels, packed as length-prefixed chunks
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Length of the first chunk. The length of each later chunk is read from the character
		// that follows the previous chunk.
		char chunkLength = '\u0016';
		setInputSource((String) null);
		int position = -1;
		if (packed.length() == 0) labels = decoded;
		else while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int length = chars.length;
			int index = 0;
			boolean decodeNext = length <= 1;
			while (true) {
				if (decodeNext) {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 103;
							break;
						case 1:
							mask = 106;
							break;
						case 2:
							mask = 86;
							break;
						case 3:
							mask = 110;
							break;
						case 4:
							mask = 126;
							break;
						case 5:
							mask = 72;
							break;
						default:
							mask = 103;
							break;
					}
					// Each character is XORed with 48 combined with a mask chosen by its index
					// modulo 7, so the mask pattern repeats every seven characters.
					chars[index] = (char) (chars[index] ^ (48 ^ mask));
					index++;
					decodeNext = false;
					continue;
				}
				if (length <= index) {
					break;
				}
				decodeNext = true;
			}
			decoded[count++] = new String(chars).intern();
			// Moves past the chunk. If characters remain, the next one gives the following chunk's
			// length; otherwise the decoded array becomes labels.
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			labels = decoded;
			break;
		}
	}

}
