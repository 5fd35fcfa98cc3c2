/*
 * Card that edits one parameter definition. Its header shows the definition's label in grey, ahead
 * of the inherited buttons, and its path starts as the parameter name. When the card is first
 * expanded, the definition builds an editor for the model and parameter. getColumn gives back a
 * definition named after the current path.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

/** Panel that edits a single parameter definition **/

public class ValueEditorPanel extends AbstractPanelComponent<MetaConfigPanel> {

	private final DataSetOwner model;
	private final ParameterDefinition column;
	/**
	 * Holds the scale from the constructor. It is used as the header label's font size and is
	 * passed to the editor's configure.
	 */
	private final float labelText;
	private final int width;
	private final int height;

	private static final String[] STRINGS;

	// Decodes the string table of this class
	static {
		// Fills STRINGS by XOR-ing chunks of data with 81 ^ salt, where salt cycles through seven
		// values by position. The first chunk is 22 characters long, and each later chunk's length
		// is the character that follows the previous chunk.
		String[] strings = new String[2];
		int count = 0;
		String data = "";
		int length = data.length();
		int partLength = 22;
		int offset = 0;
		if (data.length() != 0) while (true) {
			char[] chars = data.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			do {
				int salt;
				switch (pos % 7) {
				case 0:
					salt = 31;
					break;
				case 1:
					salt = 33;
					break;
				case 2:
					salt = 25;
					break;
				case 3:
					salt = 38;
					break;
				case 4:
					salt = 87;
					break;
				case 5:
					salt = 54;
					break;
				default:
					salt = 127;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (81 ^ salt));
				pos++;
			} while (pos < chars.length);
			strings[count++] = new String(chars).intern();
			offset += partLength;
			if (offset >= length) {
				break;
			}
			partLength = data.charAt(offset);
			offset++;
		}
		STRINGS = strings;
	}

	public ValueEditorPanel(DataSetOwner model, PanelOwner owner, ParameterDefinition param, final float scale, final int width, final int height, int paneFlags) {
		super(owner, paneFlags);

		this.setScale(scale);
		this.model = model;
		column = param;
		labelText = scale;
		this.width = width;
		this.height = height;

		// The path starts as the parameter's name. getColumn later reads the name back from the
		// selected path.
		setPath(param.name);
	}

	@Override
	protected List<Component> getButtons() {
		final List<Component> buttons = super.getButtons();
		BaseLabel text = new BaseLabel(column.getDefinition().getLabel());
		text.setFontSize(labelText);
		text.setForeground(Color.GRAY);
		// Inserted at index 0, so the label comes before the buttons from the superclass.
		buttons.add(0, text);
		return buttons;
	}

	@Override
	public void onChoice(String type, String uuid, String selections) {
		// Tells the model that something changed, without passing an edit value.
		model.accept((EditValue) null);
	}

	@Override
	public String getTitle() {
		return Messages.get(STRINGS[1]);
	}

	@Override
	protected MetaConfigPanel createContent2() {
		// The definition itself chooses the editor type. It is created only when the card is first
		// expanded.
		final MetaConfigPanel component = column.getDefinition().createEditor(model, column);
		component.configure(labelText, width, height);
		component.setContainer(this);
		return component;
	}

	/** Gets the edited parameter definition, named after the current path **/

	public ParameterDefinition getColumn() throws ValidationException {
		String[] strings = DataSetItem.getStrings();
		// Whatever path is selected now becomes the name of the returned definition, so a rename
		// in the header takes effect here.
		String name = getSelectedPath();

		try {
			ParameterDefinition newColumn;

			if (getComponent() == null) {
				// With no editor yet, the result starts from a copy of the stored definition.
				newColumn = (ParameterDefinition) column.copy();
				if (strings != null) {
					newColumn = getComponent().readMeta();
				}
			} else {
				// Reads the definition from the editor, which throws ValidationException when its
				// input is invalid.
				newColumn = getComponent().readMeta();
			}
			newColumn.name = name;

			return newColumn;
		} catch (ValidationException e) {
			// Puts a formatted line naming the parameter in front of the original message. Only
			// the message is kept in the new exception.
			String message = Messages.format(STRINGS[0], new Object[] { name }) + "\n" + e.getMessage();
			throw new ValidationException(message);
		}
	}

}
