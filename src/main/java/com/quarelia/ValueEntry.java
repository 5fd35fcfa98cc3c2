package com.quarelia;

/**
 * A setting of a view as stored in one store (a table, or an entity for its entity settings): whether a change
 * touches it, whether it still has its default, and how to return it to the default.
 */
public final class ValueEntry {

	private final PanelSource table;
	private final ValueKey key;

	/**
	 * The entry's place in a distribution model, where the entry is a weighted point of that model
	 * (datamodel.AbstractModelAdapter adds its {@link #scale} at this index); unset for a view setting.
	 */
	public int index;

	/** The weight of the entry in a distribution model (see {@link #index}); unset for a view setting. */
	public double scale;

	public ValueEntry(PanelSource table, ValueKey key) {
		this.table = table;
		this.key = key;
	}

	public boolean isAffectedBy(ChangeEvent2 event) {
		return event.affects(key.property);
	}

	/** Whether no value is stored for the setting, so that its default applies. */
	public boolean isDefault() {
		return key.property.peek(table, key.key) == null;
	}

	/** Removes the stored value; the event that the caller dispatches tells of the change. */
	@SuppressWarnings("unchecked")
	public void reset(ChangeEvent2 event) {
		key.property.set(table, key.key, (Object) null);
	}
}
