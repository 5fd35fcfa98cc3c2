/*
 * Choice field for double values that rejects an entry already held by its DoubleListEditor: after
 * the inherited uniqueness check passes, the text is parsed and looked up among the editor's
 * collected values.
 */
package com.quarelia;

import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;

class DoubleValueField extends ValueChoiceField {
	
	final DoubleListEditor owner;
	
	DoubleValueField(DoubleListEditor owner, Owner2 owner2, SelectionMode2 selectionMode) {
		super(owner2, selectionMode);
		this.owner = owner;
	}
	
	@Override
	protected void validateUnique(OptionItem2 validator, String userValue) throws ContextException {
		super.validateUnique(validator, userValue);
		double v = NumberText.parse(userValue, userValue);
		// The parsed primitive is boxed to a Double for this lookup, so a match depends on the
		// collection's equality for that boxed value.
		if (this.owner.collectValues().contains(v)) {
			// The error message is formatted with the clashing value as its only argument.
			throw new ContextException(Messages.format(errorFormat, new Object[] { Double.valueOf(v) }));
		}
	}
	
	private static final String errorFormat;
	static {
		// Decode the message key
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length != 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 110;
					break;
				case 1:
					mask = 88;
					break;
				case 2:
					mask = 101;
					break;
				case 3:
					mask = 111;
					break;
				case 4:
					mask = 120;
					break;
				case 5:
					mask = 69;
					break;
				default:
					mask = 54;
					break;
			}
			chars[index] = (char) (chars[index] ^ (2 ^ mask));
			index++;
		} while (index < chars.length);
		errorFormat = new String(chars).intern();
	}
}
