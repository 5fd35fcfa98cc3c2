package com.quarelia;

import com.quarelia.util.SortableName;

/**
 * The owner of the values of one setting that a panel edits through preferences: it is named by a key and a label, makes
 * the preference binding (the session) of a value, and says which changes concern it.
 */
public abstract class AbstractValueOwner<IV extends AbstractModeItem> extends ModeItemOwner<IV> {

	/** The label of the setting, as given. */
	protected final String label;

	protected AbstractValueOwner(final String key, final SortableName label, final boolean required) {
		super(key, label, required);
		this.label = label == null ? null : label.getText();
	}

	/** The preference binding that edits the given value of the setting in the table. */
	public abstract PreferenceTarget createModel(DataTable2 table, IV value);

	/** Whether the change concerns this setting. */
	public abstract boolean visit(ChangeEvent2 change);

	@Override
	protected Session2 createSession(final DataTable2 table, final IV value) {
		return createModel(table, value);
	}

	@Override
	public boolean accepts(final ChangeEvent2 change) {
		return visit(change);
	}
}
