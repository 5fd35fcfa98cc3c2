/*
 * A check box that shows and edits one boolean option, read and written through a table and key
 * pair. Every public constructor funnels into the private one, which stores the option, table,
 * key, default and comparison value, registers a WeakTargetFilter, then calls refresh6 to load the
 * current value before attaching the item listener. refresh6 copies the stored option into the
 * selection; commitSelection writes the selection back and fires a change built by createUpdater
 * to the registered listeners.
 */
package com.quarelia;

import java.awt.event.ItemListener;

import com.quarelia.pub.SessionView;

public class BooleanCheckBox2 extends ThemedCheckBox implements Observable {

	private final OptionValue<Boolean> option;
	private final DataTable2 context;
	private final Key2 filter;
	private final Boolean defaultValue;
	private final Boolean selectedValue;
	private final ItemListener itemListener;
	private final ChangeNotifier2 listeners;

	public BooleanCheckBox2(OptionValue<Boolean> option, SessionView view, String name) {
		this(option, view, Boolean.valueOf(option.toBoolean()), name);
	}

	/**
	 * Resolves the table and key from the view's model and layout info.
	 */
	public BooleanCheckBox2(OptionValue option, SessionView view, Boolean value, String name) {
		this(option, view.getModel(), view.getLayoutInfo(), value, name, true);
	}

	public BooleanCheckBox2(OptionValue option, DataTable2 source, Boolean value, String name) {
		this(option, source, null, value, name, true);
	}

	/** A check box of the option on the document of the configuration's workspace (the cycling's own controls). */
	public BooleanCheckBox2(OptionValue option, Config config, Boolean value, String name) {
		// A configuration without an owner yields a null table.
		this(option, config.getOwner() != null ? config.getOwner().getDocument() : null, null, value, name, true);
	}

	public BooleanCheckBox2(OptionValue option, SettingContext settings, Boolean value, String name) {
		this(option, settings.table, settings.key, value, name, true);
	}

	private BooleanCheckBox2(OptionValue option, DataTable2 context, Key2 filter, Boolean value, String name, boolean autoSetBounds) {
		super(name);
		this.itemListener = new ItemChangeListener(this);
		this.listeners = new ChangeNotifier2();
		setOpaque(false);
		this.option = option;
		this.defaultValue = value;
		// Compared against both the stored value and the selection; every public constructor
		// passes true, so selected means the option is true.
		this.selectedValue = autoSetBounds;
		this.context = context;
		this.filter = filter;
		new WeakTargetFilter(this, this.context, this.context, this.filter, this.option);
		refresh6();
		addListener();
	}

	private void removeListener() {
		removeItemListener(itemListener);
	}

	private void addListener() {
		// Removing first keeps repeated calls from registering the same listener twice.
		removeListener();
		addItemListener(itemListener);
	}

	@Override
	public ChangeNotifier2 getListeners() {
		return this.listeners;
	}

	public void notifyChanged() {
		this.listeners.fireChange(createUpdater());
	}

	@Override
	public void refresh6() {
		// The listener is detached while the selection is set, so loading a value does not reach
		// the item listener.
		removeListener();
		// Asks the option for its value under this table and key, passing getDefaultValue() as the
		// fallback, and selects the box when that value equals selectedValue.
		this.setSelected(selectedValue.equals(this.option.getOr(this.context, this.filter, getDefaultValue()).booleanValue()));
		addListener();
	}

	final void commitSelection() {
		// Stores whether the selection matches selectedValue, then notifies listeners, so the
		// write happens before anyone is told.
		this.option.set(this.context, this.filter, this.selectedValue.equals(isSelected()));
		notifyChanged();
	}

	protected SelectorSet createUpdater() {
		return new SelectorSet(this.option, this.context, this.filter, this);
	}

	protected Boolean getDefaultValue() {
		return this.defaultValue;
	}

}
