/*
 * Name filter for a NamedItemEditor: a name must pass the base filter's checks and then the
 * editor's validator, and each change is reported back to the editor. A name the validator rejects
 * raises InvalidValueException, with the name inserted into a message format decoded in the static
 * initializer.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.BaseNameFilter;
import com.quarelia.NamedItemEditor;
import com.quarelia.util.Messages;
import com.quarelia.util.InvalidValueException;

class ValidationHandler extends BaseNameFilter {

	private static final String messageFormat;
	final NamedItemEditor owner;
	
	ValidationHandler(NamedItemEditor owner) {
		this.owner = owner;
	}

	@Override
	protected void validateName(String value) throws InvalidValueException {
		// The base checks run first, so their errors are raised before the editor's validator is
		// consulted.
		super.validateName(value);
		if (!owner.validator.isValid(owner, value)) {
			throw new InvalidValueException(Messages.format(messageFormat, new Object[]{value}));
		}
	}

	@Override
	protected void nameChanged(String firstPart, String value, String lastPart) {
		// The split parts of the name are not used; the editor is only told that its name changed.
		owner.onNameChanged();
	}

	static {
		// decodes the message format
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		boolean decodeNext = length <= 1;
		// Each character is XORed with 11 combined with a mask chosen by its index modulo 7,
		// cycling every seven characters.
		if (chars.length == 0) { messageFormat = new String(chars).intern(); } else while (true) {
			if (decodeNext) {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 64;
						break;
					case 1:
						mask = 82;
						break;
					case 2:
						mask = 75;
						break;
					case 3:
						mask = 51;
						break;
					case 4:
						mask = 31;
						break;
					case 5:
						mask = 73;
						break;
					default:
						mask = 13;
						break;
				}
				chars[index] = (char) (chars[index] ^ (11 ^ mask));
				index++;
				decodeNext = false;
				continue;
			}
			if (length <= index) {
				messageFormat = new String(chars).intern();
				break;
			}
			decodeNext = true;
		}
	}
}
