package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.AppException;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;
import java.util.ArrayList;
import java.util.List;

public class FieldSummaryPanel extends ActionPanel<Helpers,DatasetSummaryView,FieldSummaryPanel>{
	
	private SelectionList<String> availableFields;
	private CheckableOptionGroup<String> selectedFields;
	private BorderedPanel3 summaryFieldNameField, separatorField;
	private ThemedCheckBox deleteSummarisedCheckBox, includeNullCheckBox;
	private static final String[] lookupStrings;

	// Decodes the packed string table; every chunk after the first is preceded by its length.
	static {
		String[] decoded = new String[10];
		int count = 0;
		String encoded = "";
		int chunkLength = '\u0006';
		int key = 88;
		for (int segment = 0; segment < 2; segment++) {
			int position = 0;
			if (encoded.length() != 0) while (true) {
				char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
					case 0:
						mask = 31;
						break;
					case 1:
						mask = 63;
						break;
					case 2:
						mask = 14;
						break;
					case 3:
						mask = 93;
						break;
					case 4:
						mask = 86;
						break;
					case 5:
						mask = 75;
						break;
					default:
						mask = 122;
						break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				decoded[count++] = new String(chars).intern();
				position += chunkLength;
				if (position >= encoded.length()) {
					break;
				}
				chunkLength = encoded.charAt(position);
				position++;
			}
			encoded = "";
			chunkLength = '\u0006';
			key = 121;
		}
		lookupStrings = decoded;
	}

	public FieldSummaryPanel(Owner2 host, EditorFactory editor, List<LoadableSpec> loadFactories, SortedValueSource format, boolean testMode) {
		super(host, editor, loadFactories, format, testMode);
	}

	@Override
	public Helpers getDefinition() {
		return Helpers.displayName;
	}

	@Override
	protected void apply() throws StatusException {
		
		{
			ChangeSet changeSet = this.options.get(0).resolve(null);
			final String _label = Helpers.label();
			

			this.availableFields = new StatusActionItem(this, CountMode.COUNT_WITH_ALL, Messages.get(lookupStrings[6]));
			this.availableFields.setItems(changeSet.getNames());
			TextLabelDisplay widget = this.availableFields.getButton();
			widget.setFontSize(this.textSize);
			this.addRow(Messages.get(lookupStrings[0])+"", widget);
			this.addLabel(Messages.get(lookupStrings[4]));
			
			this.selectedFields = new NotifyingStringTask(this, false, CountMode.COUNT_WITH_ALL, Messages.get(lookupStrings[8]));
			widget = this.selectedFields.getAllCheckBox();
			widget.setFontSize(this.textSize);
			this.addRow(Messages.get(lookupStrings[1])+"", widget);
			this.addLabel(Messages.get(lookupStrings[5]));
			
			this.summaryFieldNameField = new BorderedPanel3(this, 20);
			this.summaryFieldNameField.setFontSize(this.textSize);
			this.addRow(Messages.get(lookupStrings[7])+"", this.summaryFieldNameField);
			
			this.separatorField = new BorderedPanel3(this, 20);
			
			try {
				
				this.separatorField.setFontSize(this.textSize);
				this.addRow(Messages.get(lookupStrings[2])+"", this.separatorField);
				this.addLabel(com.quarelia.util.TextUtil.defaultSeparator());
				
				this.deleteSummarisedCheckBox = this.createCheckBox();
				this.addRow(Messages.get(lookupStrings[3])+"", this.deleteSummarisedCheckBox);
				
				this.includeNullCheckBox = this.createCheckBox();
				this.addRow(Messages.get(lookupStrings[9])+"", this.includeNullCheckBox);
				
				if (_label == null) {
					Bean.reset(new String[3]);
				}
			} catch (StatusException e) {
				throw e;
			}
		}
	}

	@Override
	protected void applyAction(DatasetSummaryView value) {
		final String _label = Helpers.label();
		
		if (value.action.fieldList != null) {
			List<String> names = new ArrayList<String>();
			List<String> selectedNames = new ArrayList<String>();
			for (NamedOption option : value.action.fieldList) {
				names.add(option.name);
				if (option.showName) {
					selectedNames.add(option.name);
				}
				
			if(_label == null) {
				break;
			}
			}
			this.availableFields.onUpdate(names, false);
			this.selectedFields.setItemsFromListAndSelect(names);
			this.selectedFields.onUpdate(selectedNames, true);
		}
	
		this.summaryFieldNameField.setText(value.action.summaryFieldName);
		String display = TextUtil.toDisplay(value.action.summaryFieldSeparator);
		this.separatorField.setText(display);
		this.deleteSummarisedCheckBox.setSelected(value.action.deleteSummarisedFields);
		this.includeNullCheckBox.setSelected(value.action.includeNullValues);
		
		this.refreshControls();
	}
	
	/** Whether the panel takes the changes of its lists now: not while it sets them itself ({@link #resetSelection()}). */
	final boolean isActive() {
		return this.isListening();
	}

	final void resetSelection() {
		boolean curVal = this.isListening();
		this.setListening(false);
		int count = this.selectedFields.getItemCount();
		int selCount = this.selectedFields.getSelectedItems().size();
		boolean sel=false;

		if(( count == 0)||((count > 0) && (count == selCount))){
			sel=true;
		}
		List<String> list = this.availableFields.getSelected();
		this.selectedFields.setItemsFromListAndSelect(list);
		
		
		if (sel) {
			this.selectedFields.onUpdate(list, true);
		}
		this.setListening(curVal);
		this.refreshControls();
		this.notifyChanged();
	}

	@Override
	protected void updateControls() {
		super.updateControls();
		this.selectedFields.getAllCheckBox().setEnabled( this.selectedFields.getItemCount() > 0);
	}

	@Override
	public DatasetSummaryView getCurrentValue() throws AppException {
		DatasetSummaryView result = new DatasetSummaryView();
		final String _label = Helpers.label();
		
		
		List<String> fields = this.availableFields.getSelected();
		if (fields.size()>0) {
			ArrayList<NamedOption> arr = new ArrayList<NamedOption>();
			List<String> selected = this.selectedFields.getSelectedItems();
			for (String field : fields) {
				NamedOption n = new NamedOption();
				n.name = field;
				n.showName = selected.contains(n.name);
				arr.add(n);
				
				if (_label == null) {
					break;
				}
			}
			result.action.fieldList = arr;
		}
		
		String name = this.summaryFieldNameField.getText().trim();
		result.action.summaryFieldName = name;
	
		String sep = TextUtil.fromDisplay(this.separatorField.getText());
		result.action.summaryFieldSeparator = sep;
		result.action.deleteSummarisedFields = this.deleteSummarisedCheckBox.isSelected();
		result.action.includeNullValues = this.includeNullCheckBox.isSelected();
		
		if (Bean.getRegistryInstance() == null) {
			Helpers.record("");
		}
		
		return result;
	}

}
