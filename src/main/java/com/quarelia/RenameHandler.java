/*
 * An editor row for one changed variable, built on LabelledEditor with the panel schema's sort
 * key. init builds the row. checkSelection adds a case-insensitive reserved-name test after the
 * inherited checks. copyVariable pairs the edited descriptor with the variable's original old
 * name.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;
import com.quarelia.util.ValueUtils;

class RenameHandler extends LabelledEditor {

	private final VariableChangesPanel parent4;
	private final ChangedVariable variable;


	RenameHandler(final VariableChangesPanel parent4, final ItemList session, final ChangedVariable variable0, final float preferredWidth, final int states, final int fuzzInputs, final DataTable coupling, final DataSource3 parent, final boolean onSave) {
		super(parent4, session, variable0.variable, preferredWidth, states, fuzzInputs, onSave, parent4.schema.getSortKey(), coupling, parent);

		this.parent4 = parent4;
		this.variable = variable0;
	}

	/** Builds the row now: its header and its editor panel. */
	void init() {
		build();
	}

	@Override
	protected void checkSelection(final String name) throws ValidationException {
		super.checkSelection(name);

		final Bean[] cache = BeanRegistry.getCachedBeans();

		// a reserved name may not be used, whatever its case
		for (final String protectedVariableName: parent4.reservedNames) {
			// For example, "Total" is rejected when "TOTAL" is reserved; the name fills the
			// message's first placeholder.
			if (ValueUtils.equalIgnoreCase(name, protectedVariableName)) {
				throw new ValidationException(Messages.format(message, new Object[] {name}));
			}
			if (cache == null) {
				break;
			}
		}
	}

	/**
	 * A ValidationException from getDescriptor propagates before any result is built; the old name
	 * always comes from the variable given at construction.
	 */
	public ChangedVariable copyVariable() throws ValidationException {
		final QueryItem descriptor = getDescriptor();

		final ChangedVariable result = new ChangedVariable();
		result.oldName = variable.oldName;
		result.variable = descriptor;
		return result;
	}

	private static final String message;

	static {
		final char[] buffer = "".toCharArray();
		int i = 0;

		if (buffer.length != 0) do {
			final int b;
			switch (i % 7) {
			case 0:
				b = 119;
				break;
			case 1:
				b = 67;
				break;
			case 2:
				b = 20;
				break;
			case 3:
				b = 86;
				break;
			case 4:
				b = 104;
				break;
			case 5:
				b = 77;
				break;
			default:
				b = 41;
			}

			// The same seven-step XOR cycle as elsewhere, here with key 24.
			buffer[i] = (char) (buffer[i] ^ (24 ^ b));
			i++;
		} while (i < buffer.length);

		message = new String(buffer).intern();
	}

}
