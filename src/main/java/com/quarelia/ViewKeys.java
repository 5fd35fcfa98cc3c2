package com.quarelia;

import java.awt.GraphicsConfiguration;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The registry of the options that the views of a document store.
 */
public final class ViewKeys {

	private static final List<Property<?>> registered = new ArrayList<>();

	/** Layout bindings of an exported view: whether its title, its footer and the tab navigator's buttons are shown. */
	public static final BooleanOption TITLE = createFlag("view.title", null, true, false);
	public static final BooleanOption FOOTER = createFlag("view.footer", null, true, false);
	public static final BooleanOption TAB_NAVIGATOR_BUTTONS = createFlag("view.tabNavigatorButtons", null, true, false);

	/** Whether a view is in its power mode; off by default. */
	public static final BooleanOption POWER_VIEW = createFlag("view.powerView", null, false, false);

	/** The option of a view's row selection: a click on a row selects the rows that its page filters. */
	public static final BooleanOption ROW_SELECTION = createFlag("view.rowSelection", null, true, false);

	/** The text of a view's content pane (ContentPanel). */
	public static final Property<String> CONTENT_TEXT = register(new Property<String>("view.contentText", null, 0, (String) null));

	private ViewKeys() {
	}

	/**
	 * Sets the text of the table's content pane (it replaces the text held, or is added after it where not
	 * overwrite) and records the change in the event.
	 */
	public static void applyText(DataTable2 table, String text, ChangeEvent2 event, boolean overwrite) {
		final String held = CONTENT_TEXT.get(table);
		CONTENT_TEXT.setValue(table, overwrite || held == null ? text : held + text);
		event.record(CONTENT_TEXT, table);
	}

	/** Adds the option to the registry and returns it. */
	public static synchronized <P extends Property<?>> P register(P option) {
		if (!registered.contains(option))
			registered.add(option);
		return option;
	}

	/** Creates and registers an on/off option with the given default. */
	public static BooleanOption createFlag(String key, String label, boolean defaultValue, boolean visible) {
		BooleanOption option = new BooleanOption(key, label, Boolean.valueOf(defaultValue));
		if (!visible)
			option.hide();
		return register(option);
	}

	/**
	 * The vertical resolution, in dots per inch, of the display that the configuration belongs to (its normalizing
	 * transform maps 72 units to an inch); the screen's resolution where no configuration is given.
	 */
	public static int dpiOf(GraphicsConfiguration configuration) {
		if (configuration == null)
			return Toolkit.getDefaultToolkit().getScreenResolution();
		return (int) Math.round(72.0 * configuration.getNormalizingTransform().getScaleY());
	}

	/** Whether the table's view is in its power mode. */
	public static boolean isPowerViewActive(DataTable2 table) {
		return table != null && POWER_VIEW.isSet(table);
	}

	/** Whether the table's view shows its footer (the {@link #FOOTER} option; on by default). */
	public static boolean isFooterSet(DataTable2 table) {
		return table != null && FOOTER.isSet(table);
	}

	/** Whether the change affects any of the registered view options. */
	public static boolean isRelevant(ChangeEvent2 event) {
		for (Property<?> option : getRegistered()) {
			if (event.affects(option))
				return true;
		}
		return false;
	}

	/** The registered options, in the order of registration. */
	public static synchronized List<Property<?>> getRegistered() {
		return Collections.unmodifiableList(new ArrayList<>(registered));
	}
}
