package com.quarelia;

import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.quarelia.bean.Bean;
import com.quarelia.util.Locales;

public class ItemSelector extends BaseSelector implements ItemSelectable {

	private final ActionHost navigator = new PopupMenuNavigator(this);

	public ItemSelector() {
		this(new Object[0], null);
	}

	public ItemSelector(Object[] items) {
		this(items, null);
	}

	public ItemSelector(Vector<?> items) {
		this(items.toArray(), null);
	}

	public ItemSelector(Object[] items, Object selectedValue) {
		/* without an explicit selection the first item is selected */
		super(selectedValue == null && items != null && items.length > 0 ? items[0] : selectedValue,
			items == null ? Collections.EMPTY_LIST : Arrays.asList(items), true);

		JTextField field = getEditor().getEditorComponent();
		navigator.installNavigationKeys(field);
		navigator.bindKey(field, labels[1]);
	}

	protected void registerComponent(JComponent view) {
		navigator.installNavigationKeys(view);
	}

	@Override
	protected void onChanged() {
		super.onChanged();

		/* finish propagating the change */
		fireItemStateChanged();
		fireActionPerformed();
		selectionChanged();
		final TextLabelDisplay display = getButtonDisplay();
		if (display != null) {
			updateDisplay(display);
		}
	}

	/** Shows the selected value in the display that the selector shows in; subclasses show it their own way. */
	protected void updateDisplay(TextLabelDisplay display) {
		final Object value = getSelectedValue();
		SelectionLabels.update(display, value == null ? Collections.emptyList() : Collections.singletonList(value),
				getItems() == null ? 0 : getItems().size(), null, CountMode.LIST);
	}

	/** Called after the selection has changed and the listeners were told; subclasses act on the new selection. */
	protected void selectionChanged() {
	}

	@Override
	public void addNotify() {
		super.addNotify();
		onAttach();
	}

	/** Called when the selector is put on the screen; subclasses act on its showing. */
	protected void onAttach() {
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		onDispose();
	}

	/** Called when the selector is taken off the screen; subclasses act on its closing. */
	protected void onDispose() {
	}

	@Override
	public Object[] getSelectedObjects() {
		return new Object[] { getSelectedValue() };
	}

	public Object getSelectedValue() {
		return toValue(getSelectedItem());
	}

	public Object getSelectedRaw() {
		return getSelectedItem();
	}

	/** Adds an option to the items offered (OverlayPanel's fixed choices). */
	public void addOption(Object option) {
		final List<Object> itemList = new ArrayList<Object>();
		if (getItems() != null) {
			itemList.addAll(getItems());
		}
		itemList.add(option);
		setChoices(itemList);
	}

	/** Selects the option, as the user would (the listeners are told). */
	public void selectOption(Object option) {
		setValue(option);
	}

	/** @return the option selected */
	public Object getSelectedOption() {
		return getSelectedValue();
	}

	/** Gives the selector the text that describes its current choice (its tooltip); returns the selector (ItemMenu). */
	public ItemSelector withDescription(String text) {
		setToolTipText(text);
		return this;
	}

	/** Offers the given items. */
	public void setItemArray(Object[] itemArray) {
		setItems(itemArray == null ? new Object[0] : itemArray);
	}

	/** Offers the given items. */
	public void setItemList(List itemList) {
		setItems(itemList == null ? new ArrayList<Object>() : itemList);
	}

	/** Offers the items of the given combo box model, with its selected item selected. */
	public void setModel(ComboBoxModel model) {
		final List<Object> itemList = new ArrayList<Object>(model.getSize());
		for (int i = 0; i < model.getSize(); i++) {
			itemList.add(model.getElementAt(i));
		}
		setItems(itemList);
		setSelected(model.getSelectedItem());
	}

	/** @return the number of items offered */
	public int getItemCount() {
		final List itemList = getItems();
		return itemList == null ? 0 : itemList.size();
	}

	/** @return the item at the index, or null where there is none */
	public Object getItemAt(int index) {
		final List itemList = getItems();
		return itemList != null && index >= 0 && index < itemList.size() ? itemList.get(index) : null;
	}

	@Override
	public boolean setValue(Object value) {
		if (applySelection(value)) {
			onChanged();
			return true;
		}
		return false;
	}

	@Override
	public void addItemListener(ItemListener l) {
		removeItemListener(l);
		listenerList.add(ItemListener.class, l);
	}

	@Override
	public void removeItemListener(ItemListener l) {
		listenerList.remove(ItemListener.class, l);
	}

	public void addActionListener(java.awt.event.ActionListener l) {
		listenerList.add(java.awt.event.ActionListener.class, l);
	}

	public void removeActionListener(java.awt.event.ActionListener l) {
		listenerList.remove(java.awt.event.ActionListener.class, l);
	}

	protected void fireItemStateChanged() {
		int[] flags = BaseSelector.getFlags();
		Object[] listeners = listenerList.getListenerList();

		ItemEvent e = null;
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ItemListener.class) {
				if (e == null)
					e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, getSelectedValue(), ItemEvent.SELECTED);
				((ItemListener) listeners[i + 1]).itemStateChanged(e);
			}
			if (flags == null)
				break;
		}
	}

	protected void fireActionPerformed() {
		Object[] listeners = listenerList.getListenerList();
		int[] flags = BaseSelector.getFlags();

		ActionEvent e = null;
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ActionListener.class) {
				if (e == null)
					e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, labels[0]);
				((ActionListener) listeners[i + 1]).actionPerformed(e);
			}
			if (flags == null)
				break;
		}
	}

	@Override
	protected LabeledItem toValueItem(Object item) {
		if (item instanceof LabeledItem) {
			return (LabeledItem) item;
		}

		if (comboBox instanceof ListComboBox) {
			LabeledItem li = comboBox.createItemView(item);
			if (li != null)
				return li;
		}

		return super.toValueItem(item);
	}

	public ListComboBox getLookupModel() {
		if (comboBox instanceof ListComboBox)
			return comboBox;
		else
			return new ListComboBox(this);
	}

	protected Object findItemStartingWith(String prefix) {
		for (ComponentWrapper view : getItemWrappers()) {
			if (!view.isVisible()) {
				continue;
			}

			Object value = ItemViewFactory.getItemValue(view.getComponent());
			if (value == null) {
				continue;
			}

			LabeledItem li;
			if (value instanceof LabeledItem)
				li = (LabeledItem) value;
			else {
				Object r = toValue(value);
				li = toValueItem(r);
			}

			if (li == null) {
				continue;
			}

			if (li.key.toLowerCase(Locales.DEFAULT).startsWith(prefix.toLowerCase(Locales.DEFAULT))) {
				return toValue(li.value);
			}
		}

		return null;
	}

	private static Bean[] defaultItems;

	static public void setDefaultItems(Bean[] items) {
		defaultItems = items;
	}

	static public Bean[] getDefaultItems() {
		return defaultItems;
	}

	private static final String[] labels;

	static {
		setDefaultItems(new Bean[2]);

		/* decodes the packed label strings, each segment prefixed by its length */
		String[] decoded = new String[2];
		int count = 0;
		String combining = "";
		int length = combining.length();
		int segment = '\r';
		int off = -1;
		if (combining.length() != 0) while (true) {
			off++;
			char[] a = combining.substring(off, off + segment).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
				case 0:
					mask = 57;
					break;
				case 1:
					mask = 11;
					break;
				case 2:
					mask = 76;
					break;
				case 3:
					mask = 126;
					break;
				case 4:
					mask = 100;
					break;
				case 5:
					mask = 107;
					break;
				default:
					mask = 101;
					break;
				}
				a[k] = (char) (a[k] ^ (0x52 ^ mask));
				k++;
			} while (k < a.length);
			decoded[count++] = new String(a).intern();
			if ((off += segment) < length) {
				segment = combining.charAt(off);
			} else {
				break;
			}
		}
		labels = decoded;
	}
}
