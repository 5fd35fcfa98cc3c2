package com.quarelia;

import java.util.List;

import javax.swing.JPanel;

import com.quarelia.bean.Bean;

class SplitColumnPanel extends ActionEditorPanel<AppContext6, TargetColumnOptions, SplitColumnPanel> {
	private CheckBoxList fieldList;
	private CheckBoxWidget fieldListField;
	private BorderedPanel3 separatorField;
	private BorderedPanel3 targetColumnField;
	private ThemedCheckBox skipEmptyCellsBox;
	private ThemedCheckBox deleteCollapsedBox;
	private static final String[] STRINGS;

	// Decodes the string table.
	static {
		String[] decoded = new String[6];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '\u0006';
		int pos = -1;
		if (data.length() == 0) STRINGS = decoded; else outer: while (true) {
			int key = 34;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				int currentStage = stage;
				int stageCopy = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int keyValue = key;
				int ready;
				if (charCount <= 1) {
					ready = 0;
				} else {
					ready = 1;
				}
				while (true) {
					if (ready != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = keyValue;
						limit = limitCopy;
						if (limitCopy <= index) {
							String text = new String(buffer).intern();
							int finalLimit = limit;
							switch (currentStage) {
								case 0:
									decoded[count++] = text;
									if ((pos += chunkLength) < dataLength) {
										chunkLength = data.charAt(pos);
										break;
									}
									STRINGS = decoded;
									break outer;
								default:
									decoded[count++] = text;
									if ((pos += chunkLength) < dataLength) {
										chunkLength = data.charAt(pos);
										continue outer;
									}
									data = "";
									dataLength = "".length();
									chunkLength = '\u0017';
									pos = -1;
									break;
							}
							key = 68;
							pos++;
							chunk = data.substring(pos, pos + chunkLength);
							stage = 0;
							break;
						}
						ready = 0;
						continue;
					}
					int mask = keyValue;
					char[] source = buffer;
					int position = index;
					while (true) {
						char[] out = source;
						int outIndex = position;
						int maskValue = mask;
						char ch = source[position];
						int salt;
						switch (index % 7) {
							case 0:
								salt = 56;
								break;
							case 1:
								salt = 105;
								break;
							case 2:
								salt = 84;
								break;
							case 3:
								salt = 16;
								break;
							case 4:
								salt = 121;
								break;
							case 5:
								salt = 103;
								break;
							default:
								salt = 72;
								break;
						}
						out[outIndex] = (char) (ch ^ (maskValue ^ salt));
						index++;
						if (keyValue != 0) {
							ready = 1;
							break;
						}
						mask = keyValue;
						source = buffer;
						position = keyValue;
					}
				}
			}
		}
	}
	
	
	public SplitColumnPanel(Owner2 owner, com.quarelia.pub.EditorFactory fr, List<LoadableSpec> loading, SortedValueSource formatter, boolean showPlaces) {
		super(owner, fr, loading, formatter, showPlaces);
	}
	
	
	@Override
	public AppContext6 getDefinition() {return AppContext6.INSTANCE;}
	
	
	@Override
	protected void apply() throws PanelException {
		DataTable table = loading.get(0).load(null);
		boolean flag = AppContext6.getFlag();
		fieldList = new OwnedCheckBoxGroup(this, table);
		fieldListField = fieldList.addCheckBox(com.quarelia.util.Messages.text(STRINGS[0]), null);
		fieldListField.applyFont(font);
		fieldListField.setAllowVisible(false);
		fieldListField.resetState();
		separatorField = new BorderedPanel3(this);
		separatorField.applyFont(font);
		separatorField.setColumns(25);
		targetColumnField = new BorderedPanel3(this);
		targetColumnField.applyFont(font);
		targetColumnField.setColumns(25);
		
		skipEmptyCellsBox = createCheckBox();
		deleteCollapsedBox = createCheckBox();
		
		setLayout(new StringGridBagLayout());
		
		addRow(com.quarelia.util.Messages.text(STRINGS[5])+"", fieldListField);
		addRow(com.quarelia.util.Messages.text(STRINGS[2])+"", separatorField);
		addRow(com.quarelia.util.Messages.text(STRINGS[3])+"", targetColumnField);
		
		JPanel panel;
		
		panel = createPanel(com.quarelia.util.Messages.text(STRINGS[1])+"");
		panel.add(skipEmptyCellsBox);
		
		panel = createPanel(com.quarelia.util.Messages.text(STRINGS[4])+"");
		panel.add(deleteCollapsedBox);
		

		if( Bean.getRegistryInstance() == null ){
			flag = !flag;
			AppContext6.setFlag(flag);
		}
	}

	
	@Override
	protected void setValue(TargetColumnOptions value) {
		FieldLists.setSelectedFields(fieldList, value.action.fieldList, true);
		if(value.action.separator != null)
			separatorField.setText(value.action.separator);
		if(value.action.targetColumnName != null)
			targetColumnField.setText(value.action.targetColumnName);
		skipEmptyCellsBox.setSelected(value.action.skipEmptyCells);
		deleteCollapsedBox.setSelected(value.action.deleteCollapsedFields);
	}
	
	
	@Override
	public TargetColumnOptions getCurrentValue() throws com.quarelia.util.InvalidValueException {
		TargetColumnOptions settings = new TargetColumnOptions();
		settings.action.fieldList = FieldLists.getSelectedFields(fieldList, true);
		String sep = separatorField.getText();
		settings.action.separator = sep;
		String target = targetColumnField.getText().trim();
		settings.action.targetColumnName = target;
		settings.action.skipEmptyCells = skipEmptyCellsBox.isSelected();
		settings.action.deleteCollapsedFields = deleteCollapsedBox.isSelected();
		return settings;
	}
}
