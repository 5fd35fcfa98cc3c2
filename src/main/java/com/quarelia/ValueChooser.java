package com.quarelia;

import java.awt.Component;
import java.awt.event.ItemListener;

import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

public abstract class ValueChooser<T extends Setting2<T>> {

	protected final SettingComboPanel controller;
	protected final ItemListener itemListener;
	protected final ChangeListener changeListener;

	private final T value;

	/** The value last applied (WrapperFactory2 shows it disabled where it is not allowed); null until one is. */
	Object selectedValue;

	protected boolean allowsSelection() { return true; }

	protected ValueChooser(T value) {
		this.controller = new SettingComboPanel(this, createModel(), allowsSelection());
		this.itemListener = new TileRequest(this);
		this.changeListener = new MathUtil(this);
		this.value = (T) value.copy();
	}

	public final T choose(Component u) {
		JPanel panel = createPanel();
		writeValue(this.value);
		onUpdate();
		boolean ok = DialogUtil.showDialog(u, getKey(), panel, getTitle(), getHint());
		// Apply unless the dialog was cancelled after the value was edited;
		// in that case the original value is restored.
		if (ok || this.value == readValue()) {
			T v = readValue();
			onValueChanged(isSelected(), v);
			return v;
		}
		else {
			onValueChanged(true, this.value);
			return null;
		}
	}

	protected String getTitle() { return DialogUtil.TITLE; }

	protected String getHint() { return DialogUtil.HINT; }

	protected abstract JPanel createPanel();

	protected abstract String getKey();

	private void applyCurrent(Component u) {
		T v = readValue();
		applyValue(v);
	}

	/** Applies the value that the chooser's controls show now (its listeners call it when a control changes). */
	static void applyCurrent(ValueChooser<?> chooser, Component u) {
		chooser.applyCurrent(u);
	}

	public final void setValue(T value) {
		writeValue(value);
		applyValue(value);
	}

	private void applyValue(T value) {
		this.selectedValue = value;
		onValueChanged(isSelected(), value);
		onUpdate();
	}

	protected void onValueChanged(boolean selected, T value) { }

	/** Whether the chooser may take the value: a setting of the kind it was opened with. */
	static boolean isValueAllowed(ValueChooser<?> chooser, Object value) {
		return value != null && chooser.value.getClass().isInstance(value);
	}

	protected void onUpdate() { }

	protected void onActivated() { }

	protected void onDeactivated () { }

	protected abstract void writeValue(T value);

	protected abstract T readValue();

	protected boolean isSelected() {
		return !allowsSelection() ? false :
			this.controller.optionCheckBox.isSelected();
	}

	protected abstract AbstractHueFactory createModel();
}
