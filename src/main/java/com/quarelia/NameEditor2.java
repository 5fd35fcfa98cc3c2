/*
 * Edits the file-name value of open-after-execute settings through a file chooser. The chooser's
 * label is the class label format filled with the target's name. setValue puts a value's resource
 * into the chooser, and getValue wraps the chosen resource in a new FileNameValue. createComponent
 * must run first, because both methods use the nameField it creates.
 */
package com.quarelia;

import java.awt.Component;

import com.quarelia.bean.Bean;
import com.quarelia.util.AppException;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

public class NameEditor2 extends FieldEditor<DefinitionKind,OpenAfterExecuteSettings,OpenAfterExecuteEditor,FileNameValue,NameEditor2> {

	public NameEditor2(EditorGroupPanel group, OpenAfterExecuteSettings target, FileNameValue currentValue) {
		super(group, target, currentValue);
	}

	@Override
	protected boolean isNullable() {
		return false;
	}

	@Override
	protected Component createComponent() {
		Bean[] defaultsFlags = DefinitionKind.getDefaults();

		String label = Messages.format(labelFormat, getTarget().name);
		nameField = new NameFileChooser(this, label, true, false);
		nameField.setListener(listener);

		// With no registry bean, the DefinitionKind defaults become a one-slot Bean array.
		if (Bean.getRegistryInstance() == null)
			DefinitionKind.setDefaults(new Bean[1]);

		return nameField;
	}
	FileChooser nameField;
	private static final String labelFormat;

	// Decodes the label format
	static {
		char[] chars = "".toCharArray();
		int j = 0;
		// Each char is XORed with 53 XORed with a mask that cycles through seven values by
		// position.
		if (chars.length != 0) do {
			int mask;
			switch (j % 7) {
			case 0:
				mask = 11;
				break;
			case 1:
				mask = 100;
				break;
			case 2:
				mask = 111;
				break;
			case 3:
				mask = 114;
				break;
			case 4:
				mask = 65;
				break;
			case 5:
				mask = 77;
				break;
			default:
				mask = 11;
				break;
			}
			chars[j] = (char) (chars[j] ^ (53 ^ mask));
			j++;
		} while (j < chars.length);
		labelFormat = new String(chars).intern();
	}

	@Override
	protected void setValue(FileNameValue value) {
		// A null value leaves the current selection in place.
		if (value!=null) {
			Resource r = value.getResource();
			nameField.setSelectedValue(r);
		}
	}

	@Override
	public FileNameValue getValue() throws AppException {
		Resource r = nameField.getSelectedValue();
		// No selected resource gives null rather than an empty FileNameValue.
		if (r==null)
			return null;
		FileNameValue fnv = new FileNameValue();
		fnv.setResource(r);
		return fnv;
	}
}
