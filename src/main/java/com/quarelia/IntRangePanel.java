package com.quarelia;

import com.quarelia.bean.BeanItem;
import com.quarelia.util.InvalidInputException;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

/**
 * UI control for editing ranges of quantities.
 */
public class IntRangePanel extends NamedItemEditor<LongType, LongSetting, IntRangePanel> {

	private BorderedPanel3 minimumField;
	private BorderedPanel3 maximumField;
	private BorderedPanel3 defaultField;

	public IntRangePanel( Callback4 workspaceController, LongSetting item, boolean allowEdit, boolean allowSetDefaultForNewItems ) {
		super(workspaceController, item, allowEdit, allowSetDefaultForNewItems);
	}

	@Override
	public LongType getDefinition() {
		return LongType.INSTANCE;
	}

	@Override
	protected void buildLayout() throws EditorException {
		super.buildLayout();
		
		String[] labels = IntRangePanel.labels;
		this.minimumField = new BorderedPanel3(this, 10);
		minimumField.addFieldListener(fieldListener);
		BeanItem[] beanItems = SettingDefinition.getBeanItems();
		addRow(Messages.getString(labels[3]) + "", this.minimumField);
		
		this.maximumField = new BorderedPanel3(this, 10);
		maximumField.addFieldListener(fieldListener);
		addRow(Messages.getString(labels[1]) + "", this.maximumField);
		
		this.defaultField = new BorderedPanel3(this, 10);
		defaultField.addFieldListener(fieldListener);
		addRow(Messages.getString(labels[0]) + "", this.defaultField);
		if ( beanItems == null ) BeanItem.initialize(new String[4]);
	}

	@Override
	protected void loadDescriptor( LongSetting setting ) {
		super.loadDescriptor(setting);
		this.minimumField.setText(LongFormat.format(setting.minimumValue));
		this.maximumField.setText(LongFormat.format(setting.maximumValue));
		this.defaultField.setText(LongFormat.format(setting.defaultValue));
	}

	/**
	 * Creates an instance of the item according to the current state of the dialog.
	 * @throws ValidationException if a problem occurred 
	 */
	@Override
	protected LongSetting createValue() throws ValidationException {
		String[] labels = IntRangePanel.labels;
		LongSetting setting = new LongSetting();
		try {
			setting.minimumValue = LongFormat.parse(Messages.getString(labels[5]), this.minimumField.getText());
			setting.maximumValue = LongFormat.parse(Messages.getString(labels[6]), this.maximumField.getText());
			setting.defaultValue = LongFormat.parse(Messages.getString(labels[2]), this.defaultField.getText());
			if ( setting.minimumValue >= setting.maximumValue ) throw new InvalidInputException(labels[7]);
			if ( setting.defaultValue < setting.minimumValue || setting.defaultValue > setting.maximumValue ) throw new InvalidInputException(labels[4]);
		} catch ( ValidationException ex ) {
			throw ex;
		}
		return setting;
	}
	private static final String[] labels;
	static {
		String[] strings = new String[8];
		int count = 0;
		// Two blobs of length-prefixed entries, each decoded with its own key
		String blob = "";
		int blobLength = blob.length();
		int entryLength = '\u0011';
		int index = -1;
		int key = 116;
		boolean secondBlob = false;
		if (blob.length() != 0) while (true) {
			index++;
			char[] chars = blob.substring(index, index + entryLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0: mask = 112; break;
					case 1: mask = 46; break;
					case 2: mask = 2; break;
					case 3: mask = 10; break;
					case 4: mask = 37; break;
					case 5: mask = 25; break;
					default: mask = 90; break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			strings[count++] = new String(chars).intern();
			index += entryLength;
			if (index < blobLength) {
				entryLength = blob.charAt(index);
				continue;
			}
			if (secondBlob) {
				break;
			}
			blob = "";
			blobLength = blob.length();
			entryLength = '\u0007';
			index = -1;
			key = 24;
			secondBlob = true;
		}
		labels = strings;
	}

}
