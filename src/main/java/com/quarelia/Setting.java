package com.quarelia;

import java.awt.event.HierarchyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

/**
 * A setting of the application, stored under its key, that menus and dialogs list and change.
 * Every setting registers itself when created; listeners hear of each change.
 */
public abstract class Setting<T extends Setting<T>> {

	/** The scope of the settings that apply to the whole application. */
	public static final String GLOBAL = "";

	private static final List<Setting<?>> all = new CopyOnWriteArrayList<>();
	private static final List<SelectionListener> listeners = new CopyOnWriteArrayList<>();

	public final String key;
	private final String title;
	private String help;
	private final boolean advanced;
	private boolean pending;
	private boolean changed;

	protected Setting(String key, String title, String help, boolean advanced) {
		this.key = key;
		this.title = title;
		this.help = help;
		this.advanced = advanced;
		all.add(this);
	}

	/** The stored value, or the default where none is stored. */
	public abstract Object getValue();

	public Object getValueAsObject() {
		return getValue();
	}

	public abstract boolean isDefault();

	/** Removes the stored value, so that the default applies again. */
	protected void clearValue() {
		KeyValueStore.removeValue(key);
	}

	protected void restoreDefault() {
		clearValue();
	}

	public String getInternalName() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public String getHelp() {
		return help;
	}

	/** Sets the setting's help text (see {@link #getHelp()}). */
	protected void setHelp(String help) {
		this.help = help;
	}

	public boolean isAdvanced() {
		return advanced;
	}

	/** Whether the setting applies here; the lists of settings leave out those that don't. */
	protected boolean isSupported() {
		return true;
	}

	/** Whether the setting differs from its default and is shown marked. */
	public boolean isHighlighted() {
		return !isDefault();
	}

	/** Whether a change of the setting waits to be applied. */
	public boolean isPending() {
		return pending;
	}

	/** Whether the setting is flagged as a result (normally not). */
	private boolean result;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	/** Whether the last call of {@link #setActive(boolean)} changed the setting. */
	public boolean hasChanged() {
		return changed;
	}

	/** A hook of the setting's own start; the setting does nothing here (OptionBase2 runs its own before its first item). */
	protected void onInit() {
	}

	/** Switching a setting off returns it to its default. */
	public void setActive(boolean active) {
		changed = false;
		if (!active && !isDefault()) {
			restoreDefault();
			changed = true;
			pending = false;
			notifyChanged(new Setting[] { this });
		}
	}

	public boolean isActive() {
		return !isDefault();
	}

	@Override
	public String toString() {
		return key;
	}

	public static List<Setting> getAll() {
		return Collections.unmodifiableList(new ArrayList<Setting>(all));
	}

	public static Setting find(String key) {
		for (Setting<?> s : all) {
			if (s.key.equals(key))
				return s;
		}
		return null;
	}

	/** Whether the setting of the given key is set away from its default in the given scope. */
	public static boolean isActive(String key, String scope) {
		Setting s = find(scope == null || scope.isEmpty() ? key : scope + "." + key);
		return s != null && s.isActive();
	}

	/** The settings whose keys start with the given prefix and that the filter accepts. */
	public static List<Setting> filter(String prefix, ItemFilter2 filter) {
		List<Setting> result = new ArrayList<>();
		for (Setting<?> s : all) {
			if ((prefix == null || s.key.startsWith(prefix)) && s.isSupported() && (filter == null || filter.accepts(s)))
				result.add(s);
		}
		return result;
	}

	/** The keys of the settings that the filter accepts. */
	public static List<String> getFilterIds(ItemFilter2 filter) {
		List<String> ids = new ArrayList<>();
		for (Setting s : filter(null, filter))
			ids.add(s.key);
		return ids;
	}

	public static void addListener(SelectionListener listener) {
		listeners.add(listener);
	}

	public static void removeListener(SelectionListener listener) {
		listeners.remove(listener);
	}

	public static void register(SelectionListener listener) {
		addListener(listener);
	}

	/** Tells the listeners that the values of the given settings were stored. */
	public static void setValues(Setting[] settings) {
		notifyChanged(settings);
	}

	/**
	 * Lets a component that shows this setting, and is a {@link SelectionListener}, hear of changes
	 * while it is showing; it is brought up to date each time it is shown again.
	 */
	public void attach(final JComponent component) {
		final SelectionListener listener = (SelectionListener) component;
		if (component.isShowing())
			addListener(listener);
		component.addHierarchyListener(e -> {
			if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == 0)
				return;
			if (component.isShowing()) {
				removeListener(listener);
				addListener(listener);
				listener.selectionChanged(null);
			} else {
				removeListener(listener);
			}
		});
	}

	/** Tells the listeners that this setting changed. */
	public void notifyChanged() {
		notifyChanged(new Setting[] { this });
	}

	public static void notifyChanged(Setting[] settings) {
		Set<Setting> changedSettings = new LinkedHashSet<>(Arrays.asList(settings));
		for (SelectionListener listener : listeners)
			listener.selectionChanged(changedSettings);
	}
}
