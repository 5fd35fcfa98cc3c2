package com.quarelia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.quarelia.pub.SessionView;

/**
 * A named option: the {@link Property} that the option panels, menus and
 * preferences of the program create and bind by name.
 */
public class OptionValue<T> extends Property<T> {

	public OptionValue(String name) {
		super(name, null, 0);
	}

	public OptionValue(String name, String label, int valueType, T value) {
		super(name, label, valueType, value);
	}

	public OptionValue(String name, String label, int type) {
		super(name, label, type);
	}

	public OptionValue(String name, String label, int type, Object value, T binding) {
		super(name, label, type, value, binding);
	}

	/** The option's value (its default where no view holds one) as a double; 0 where it holds no number. */
	public double getDoubleValue() {
		Object v = getValue();
		if (v instanceof Number)
			return ((Number) v).doubleValue();
		if (v instanceof String)
			return Double.parseDouble((String) v);
		return 0.0;
	}

	/** The option's value for the key within the source, else its default. */
	public T computeValue(PanelSource source, Key2 key) {
		return peekOrDefault(source, key);
	}

	/** Whether the flag option is set for the session's view (its default where the view holds none). */
	public boolean isEnabled(SessionView session) {
		return getBoolean(session);
	}

	/** Sets the flag option for the session's view. */
	public void setEnabled(SessionView session, boolean enabled) {
		set(session, enabled);
	}

	/**
	 * Whether the option belongs on views of the given type: as {@link #appliesTo(PropertyNode)} where the type is a
	 * node, else where there is a type (see {@link #appliesTo(Object)}).
	 */
	public boolean supports(Object viewType) {
		return viewType instanceof PropertyNode ? appliesTo((PropertyNode) viewType) : appliesTo(viewType);
	}

	/** Turns the option on or off as a whole, for every view (its action flag, see {@link #setActionEnabled(boolean)}). */
	public void setEnabled(boolean enabled) {
		setActionEnabled(enabled);
	}

	/** Whether the flag option is set for the session's view: {@link #isEnabled(SessionView)} under the name the embedded panel uses. */
	public boolean isApplicable(SessionView session) {
		return isEnabled(session);
	}

	/** Whether the flag option is set for the session's view: {@link #isEnabled(SessionView)} under the name the window menu uses. */
	public boolean isEnabledFor(SessionView session) {
		return isEnabled(session);
	}

	/** Sets the flag option for the session's view, as {@link #setEnabled(SessionView, boolean)}. */
	public void setState(SessionView session, boolean enabled) {
		setEnabled(session, enabled);
	}

	/** Sets the flag option for the session's view, as {@link #setEnabled(SessionView, boolean)}. */
	public void setEnabledFor(SessionView session, boolean enabled) {
		setEnabled(session, enabled);
	}

	/** Whether the flag option is set for the key (a column's key) in the table, else by its default. */
	public boolean isAllowed(DataTable2 table, Key2 key) {
		return getBoolean(table, key);
	}

	/** The option's value for the key within the table, else its default. */
	public T getValueFor(DataTable2 table, Object key) {
		return peekOrDefault(table, key);
	}

	/** Sets the option's value for the session's view. */
	public void putValue(SessionView session, T value) {
		set(session, value);
	}

	/** Records the value for the context, as {@link #store(Object, Object)}. */
	public void save(Object context, T value) {
		store(context, value);
	}

	/** The keys among the items: those of them that are a {@link Key2}, in their order. */
	public Iterator<Key2> iterateKeys(List<?> items) {
		final List<Key2> keys = new ArrayList<Key2>();
		for (Object item : items) {
			if (item instanceof Key2)
				keys.add((Key2) item);
		}
		return keys.iterator();
	}

	/** Adds a handler that takes part in reading and writing the option's values. */
	public void addHandler(HandlerBase<T> handler) {
		addListener(handler);
	}
}
