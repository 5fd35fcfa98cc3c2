/*
 * Turns incoming argument values into a table identifier on the owning TableQuery. update formats
 * the names with a message looked up by lookupKey and parses the text through tableSource. It
 * writes owner.tableIdentifier only when the result differs and returns whether it changed. clear
 * resets the identifier, and setParameterName copies the name to the owner.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ArgumentConverter;
import com.quarelia.ComponentIcon;
import com.quarelia.ListItem2;
import com.quarelia.IdentifierSequence;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.Messages;
import com.quarelia.util.FormatSettings;

import java.util.List;

class TableSourceParameter extends ListItem2 {

	final TableQuery owner;
	/**
	 * Key of the message that update passes to formatArgument as its format.
	 */
	private static final String lookupKey;
	static {
		// decode the packed lookup key
		final char[] c = "".toCharArray();
		int i = 0;
		if (c.length > 0) do {
			int key;
			switch (i % 7) {
			case 0:
				key = 79;
				break;
			case 1:
				key = 35;
				break;
			case 2:
				key = 28;
				break;
			case 3:
				key = 3;
				break;
			case 4:
				key = 57;
				break;
			case 5:
				key = 68;
				break;
			default:
				key = 85;
				break;
			}
			c[i] = (char) (c[i] ^ (35 ^ key));
			i++;
		} while (i < c.length);
		lookupKey = new String(c).intern();
	}
	final ComponentIcon tableSource;

	TableSourceParameter(final TableQuery owner, final String name,
			final ComponentIcon tableSource) {
		super(name);
		this.owner = owner;
		this.tableSource = tableSource;
	}

	@Override
	public boolean update(final List<Object> names, final FormatSettings preferences) {
		final String text = ArgumentConverter.formatArgument(names, Messages.get(lookupKey), preferences);
		// Stays null when formatting yields no text, so the owner's identifier can be set to null.
		IdentifierSequence new_id = null;
		if (text != null)
			new_id = tableSource.parse(text);
		// An equal identifier leaves the owner untouched and reports no change.
		if (BeanUtils3.equal(owner.tableIdentifier, new_id))
			return false;
		owner.tableIdentifier = new_id;
		return true;
	}

	@Override
	public void clear() {
		// Unlike update, this reports nothing and always writes null.
		owner.tableIdentifier = null;
	}

	@Override
	public void setParameterName(final String parameterName) {
		super.setParameterName(parameterName);
		// Keeps the owner's copy of the parameter name in step with this item's own.
		owner.tableIdentifier_parameterName = parameterName;
	}

}
