package com.quarelia;

import java.util.List;

import com.quarelia.bean.Bean;

public class ValueSeparatorPanel extends ActionEditorPanel<EditorType, ActionView, ValueSeparatorPanel> {
	private DataSelector fieldChooser;
	private BorderedPanel3 separatorInput;
	private ThemedCheckBox caseSensitiveBox;
	private static final String[] STRINGS;

	// Decodes the string table.
	static {
		String[] decoded = new String[3];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u000f';
		int pos = -1;
		if (dataLength == 0) STRINGS = decoded; else outer: while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int charCount = chars.length;
			int index = 0;
			int limit = charCount;
			char[] buffer = chars;
			int key = 3;
			int ready;
			if (charCount <= 1) {
				ready = 0;
			} else {
				ready = 1;
			}
			while (true) {
				if (ready == 0) {
					int mask = key;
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
								salt = 83;
								break;
							case 1:
								salt = 56;
								break;
							case 2:
								salt = 18;
								break;
							case 3:
								salt = 43;
								break;
							case 4:
								salt = 6;
								break;
							case 5:
								salt = 49;
								break;
							default:
								salt = 85;
								break;
						}
						out[outIndex] = (char) (ch ^ (maskValue ^ salt));
						index++;
						if (key != 0) {
							break;
						}
						mask = key;
						source = buffer;
						position = key;
					}
					ready = 1;
					continue;
				}
				int limitCopy = limit;
				char[] bufferCopy = buffer;
				int keyCopy = key;
				limit = limitCopy;
				if (limitCopy <= index) {
					String text = new String(buffer).intern();
					int finalLimit = limit;
					decoded[count++] = text;
					if ((pos += chunkLength) < dataLength) {
						chunkLength = data.charAt(pos);
						break;
					}
					STRINGS = decoded;
					break outer;
				}
				ready = 0;
			}
		}
	}
	
	
	public ValueSeparatorPanel(Owner2 owner, com.quarelia.pub.EditorFactory fr, List<LoadableSpec> loading, SortedValueSource formatter, boolean showPlaces) {
		super(owner, fr, loading, formatter, showPlaces);
	}
	
	
	/**
	 * Returns the {@link EditorType} of this panel.
	 */
	@Override
	public EditorType getDefinition() {
		return EditorType.INSTANCE;
	}

	
	/**
	 * Initialises the panel.
	 */
	@Override
	protected void apply() throws PanelException {
		int layer = FormatRegistry2.getLayer();
		DataTable table = getTables()[0];

		TypeFilter fieldPlus = new TypeFilter(Action4.FIELD_KINDS,Action4.FIELD_OPTIONS);
		fieldChooser = new FilteredItemTask(this, null, table, null, null, null, fieldPlus, null, 0, true, table);
		CheckBoxWidget fieldLabel = createLabel( fieldChooser );
		fieldLabel.applyFont(font);
		addRow(com.quarelia.util.Messages.text(STRINGS[0])+"", fieldLabel);
		
		separatorInput = new BorderedPanel3(this, 20);
		separatorInput.applyFont(font);
		addRow(com.quarelia.util.Messages.text(STRINGS[2])+"", separatorInput);
		
		addRow(com.quarelia.util.TextEscapes.createInfoPanel());
		caseSensitiveBox = createCheckBox();
		addRow(com.quarelia.util.Messages.text(STRINGS[1])+"", caseSensitiveBox);
		
		if( Bean.getRegistryInstance() == null ){
			layer++;
			FormatRegistry2.setLayer(layer);
		}
	}
	
	
	/**
	 * Initialises the panel's components with the given settings.
	 */
	@Override
	protected void setValue(ActionView settings) {
		if(settings.action.field != null)
			fieldChooser.setSelected((Object) settings.action.field);
		if(settings.action.separator != null)
			separatorInput.setText(com.quarelia.util.TextUtil.toDisplay(settings.action.separator));
		caseSensitiveBox.setSelected(settings.action.caseSensitive);
	}

	
	/**
	 * Initialises a model action with the current settings defined in the panel's
	 * components.
	 */
	@Override
	public ActionView getCurrentValue() throws com.quarelia.util.InvalidValueException {
		ActionView settings = new ActionView();
		settings.action.field = (String)fieldChooser.getSelected();
		String sep = com.quarelia.util.TextUtil.fromDisplay(separatorInput.getText());
		settings.action.separator = sep;
		settings.action.caseSensitive = caseSensitiveBox.isSelected();
		return settings;
	}
}
