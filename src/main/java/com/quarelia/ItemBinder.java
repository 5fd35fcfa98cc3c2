package com.quarelia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.quarelia.util.SortableName;

/**
 * Binds a setting that names one of a list of items (the values that the setting allows) to a table: lists the
 * items, reads the item that a table has chosen, and gives the session that makes an item the table's choice.
 * The chosen item travels as the {@link StringListModeItemValue} named {@link #id}.
 */
public class ItemBinder {

	private static boolean multi;

	private static boolean autoSelect = true;

	/** The name of the mode item that carries the chosen item. */
	public final String id;

	/** The setting that holds a table's chosen item. */
	public final Property property;

	/** The setting whose allowed values are the items. */
	public final ExactRestriction restriction;

	/** The setting that lists the sources of the items. */
	public final Property choices;

	/** Whether a table must have an item chosen. */
	public final boolean required;

	/** The watched value of {@link #choices} on every panel source: a change of it changes the items (null for a bound selector). */
	public final CachedValue<?> source;

	private final BaseValueItem control;

	public ItemBinder(final String id, final Property property, final ExactRestriction restriction, final Property choices, final boolean required) {
		this.id = id;
		this.property = property;
		this.restriction = restriction;
		this.choices = choices;
		this.required = required;
		this.source = choices == null ? null : new CachedValue<Object>(new NodeRef<Object>((Property<Object>) choices));
		this.control = null;
	}

	/**
	 * Binds a selector: its entries are the items.
	 */
	public ItemBinder(final BaseValueItem control) {
		this.id = null;
		this.property = null;
		this.restriction = null;
		this.choices = null;
		this.required = false;
		this.source = null;
		this.control = control;
	}

	/** Whether only the first item is offered. */
	public static boolean isMulti() {
		return multi;
	}

	public static boolean isAutoSelect() {
		return autoSelect;
	}

	public static void setAutoSelect(final boolean value) {
		autoSelect = value;
	}

	public BaseValueItem getControl() {
		return control;
	}

	/** Whether the change concerns the binder's setting. */
	public boolean accepts(final ChangeEvent2 e) {
		return property != null && (e.involves(property) || e.hasName(property.getName()));
	}

	/** The items: the values that the restriction allows, or the entries of the bound selector. */
	public Collection<SortableName> getItems() {
		final List<SortableName> items = new ArrayList<SortableName>();
		final List<?> values = restriction != null ? restriction.getRestrictions() : control != null ? control.getItems() : null;
		if (values != null) {
			for (final Object value : values) {
				if (value != null) {
					items.add(value instanceof SortableName ? (SortableName) value : SortableName.of(String.valueOf(value)));
				}
			}
		}
		return items;
	}

	/** The item that the table has chosen (its default where it has none). */
	public StringListModeItemValue getSelectedEntry(final DataTable2 context) {
		final Object value = property == null ? null : property.getValue(context);
		return selectItem(value == null ? null : String.valueOf(value));
	}

	/** The mode item that chooses the named item. */
	public StringListModeItemValue selectItem(final String name) {
		final StringListModeItemValue item = new StringListModeItemValue(null, name);
		item.internalName = id;
		return item;
	}

	/** The mode item of the named item, as a selection panel looks it up (see {@link #selectItem(String)}). */
	public StringListModeItemValue lookup(final String name) {
		return selectItem(name);
	}

	/** The choice of the item in the table: valid while its session is ready, applied by opening it (see {@link Selection2}). */
	public Selection2 bind(final DataTable2 context, final StringListModeItemValue item) {
		return new ItemSession(context, item == null ? null : item.getValue());
	}

	/** The session that makes the item the table's choice: ready while the item is allowed. */
	public Session2 resolveSession(final DataTable2 context, final StringListModeItemValue item) {
		return new ItemSession(context, item.getValue());
	}

	private final class ItemSession implements Session2, Selection2 {

		private final DataTable2 context;

		private String value;

		ItemSession(final DataTable2 context, final String value) {
			this.context = context;
			this.value = value;
		}

		@Override
		public boolean accepts(final ChangeEvent2 ev) {
			return ItemBinder.this.accepts(ev);
		}

		@Override
		public boolean isReady() {
			if (value == null) {
				return !required;
			}
			return restriction == null || restriction.accepts(value);
		}

		@Override
		public void open() {
			if (property != null && isReady()) {
				property.setValue(context, value);
			}
		}

		@Override
		public void close() {
			if (property != null) {
				property.setValue(context, null);
			}
		}

		@Override
		public void bind(final PreferencesMap source) {
			final Object stored = source == null || property == null ? null : property.getValue(source);
			if (stored != null) {
				value = String.valueOf(stored);
			}
		}

		@Override
		public void select(final String interactionId) {
			value = interactionId;
		}

		/** The choice is valid while the session is ready. */
		@Override
		public boolean isValid() {
			return isReady();
		}

		/** Makes the item the table's choice: opens the session. */
		@Override
		public void apply() {
			open();
		}
	}
}
