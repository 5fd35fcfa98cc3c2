package com.quarelia.standardviews;

import com.quarelia.AbstractAttribute;
import com.quarelia.CheckBoxWidget;
import com.quarelia.Constants;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.ValueEditor;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Check box widget that edits a value by offering a list of titled options:
 * an optional missing-value item, a default item, an optional custom item and
 * one item per known lookup.
 */
public abstract class OptionPanel extends CheckBoxWidget implements ValueEditor, ItemListener {
	
	protected static final SortableName text;
	
	// map keys=saved values; entries=title text
	protected final Map<String, String> optionMap = new LinkedHashMap<String, String>();
	
	protected final List<TitledOption> items;
	
	protected FieldBinding binding;
	
	protected Object value;
	
	private static final String[] STRINGS2;
	
	// decodes the string table
	static {
		String[] strings = new String[11];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u000f';
		int pos = -1;
		if (encoded.length() != 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 67;
						break;
					case 1:
						mask = 7;
						break;
					case 2:
						mask = 27;
						break;
					case 3:
						mask = 110;
						break;
					case 4:
						mask = 39;
						break;
					case 5:
						mask = 67;
						break;
					default:
						mask = 37;
						break;
				}
				chars[index] = (char) (chars[index] ^ (116 ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((pos += chunkLength) >= encodedLength) {
				break;
			}
			chunkLength = encoded.charAt(pos);
		}
		encoded = "";
		encodedLength = encoded.length();
		chunkLength = '\u001e';
		pos = -1;
		if (encoded.length() != 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 67;
						break;
					case 1:
						mask = 7;
						break;
					case 2:
						mask = 27;
						break;
					case 3:
						mask = 110;
						break;
					case 4:
						mask = 39;
						break;
					case 5:
						mask = 67;
						break;
					default:
						mask = 37;
						break;
				}
				chars[index] = (char) (chars[index] ^ (81 ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((pos += chunkLength) >= encodedLength) {
				break;
			}
			chunkLength = encoded.charAt(pos);
		}
		STRINGS2 = strings;
		text = new SortableName(STRINGS2[2]);
	}
	
	/** Default Constructor */
	public OptionPanel() {
		super(Messages.getString(STRINGS2[4]), Messages.getString(STRINGS2[3]), false, null);
		items = new ArrayList<TitledOption>();
		setOpaque(false);
		List addOn = AbstractStdDevStyles.defaultSources();
		List levels = AbstractStdDevStyles.getStdDevLevels();
		Iterator iter = addOn.iterator();
		while (iter.hasNext()) {
			// read descriptor from iterator...
			AbstractAttribute descr = (AbstractAttribute) iter.next();
			this.optionMap.put(descr.getDescriptorKey(), descr.getDescriptorName());
		}
		Iterator iter2 = levels.iterator();
		while (iter2.hasNext()) {
			// read descriptor from iterator...
			OptionLookup descr2 = (OptionLookup) iter2.next();
			this.optionMap.put(descr2.getKey(), descr2.getLabel());
		}
		new ListPopupMenuAdapter(this, this);
	}
	
	final void rebuildItems() {
		
		if (this.items.isEmpty()) {
			if (allowsNull()) {
				TitledOption mo = new TitledOption(Constants.MissingValue.display(), Constants.MissingValue.getText(),
						3);
				this.items.add(mo);
			}
			if (hasDefaultItem()) {
				TitledOption mo = new TitledOption(text.display() + STRINGS2[10], text.getText(),
						2);
				this.items.add(mo);
			}
			if (hasCustomItem()) {
				String label = UniqueValuesGuideline.uniqueValuesDescriptor.display();
				String separator = STRINGS2[6];
				String suffix = Messages.getString(STRINGS2[7]);
				String customTitle = label + separator + suffix + "";
				TitledOption mo = new TitledOption(customTitle, UniqueValuesGuideline.uniqueValuesDescriptor.getText(),
						4);
				this.items.add(mo);
			}
			Iterator iter3 = this.optionMap.entrySet().iterator();
			while (iter3.hasNext()) {
				Map.Entry entry = (Map.Entry) iter3.next();
				String title = (String) entry.getValue();
				String text2 = (String) entry.getKey();
				TitledOption mo = new TitledOption(title, text2, 1);
				this.items.add(mo);
			}
		}
		updateLabels(getValue());
		updateSelection();
	}
	
	private void updateSelection() {
		removeItemListeners();
		String selectedValue = toKey(getValue());
		Iterator iter3 = this.items.iterator();
		while (iter3.hasNext()) {
			TitledOption mo = (TitledOption) iter3.next();
			mo.setSelected(selectedValue.equals(mo.title));
		}
		addItemListeners();
	}
	
	protected void removeItemListeners() {
		Iterator iter4 = this.items.iterator();
		while (iter4.hasNext()) {
			TitledOption demo = (TitledOption) iter4.next();
			demo.removeItemListener(this);
		}
	}
	
	protected void addItemListeners() {
		Iterator iter5 = this.items.iterator();
		while (iter5.hasNext()) {
			TitledOption demo = (TitledOption) iter5.next();
			demo.addItemListener(this);
		}
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getID() == ItemEvent.DESELECTED) {
			return;
		}
		updateLabels(null);
		TitledOption demo = (TitledOption) e.getSource();
		if (demo.level == 1) {
			onDefaultItemSelected(demo);
		} else if (allowsNull() && demo.level == 3) {
			clearValue();
		} else if (hasCustomItem() && demo.level == 4) {
			onCustomItemSelected(demo);
		} else {
			onOtherItemSelected(demo);
		}
		rebuildItems();
	}
	
	private void updateLabels(Object value) {
		Iterator iter6 = this.items.iterator();
		while (iter6.hasNext()) {
			TitledOption demo = (TitledOption) iter6.next();
			if (demo.level != 2) {
				continue;
			}
			// only the first default item is relabelled
			if (matchesType(value) || isAcceptable(value) || value == null) {
				demo.setText(text.display() + STRINGS2[1]);
			} else {
				String prefix = toText(value);
				String postfix = Messages.getString(STRINGS2[0]);
				demo.setText(prefix + STRINGS2[5] + postfix + STRINGS2[8]);
			}
			return;
		}
	}
	
	protected RootViewTarget getRootView() {
		return (RootViewTarget) this.binding.context.get();
	}
	
	@Override
	public void setListener(FieldBinding binding) {
		this.binding = binding;
	}
	
	@Override
	public boolean isModified() {
		return true;
	}
	
	@Override
	public JComponent getComponent2() {
		return this;
	}
	
	@Override
	public Object getValue() {
		return this.value;
	}
	
	@Override
	public void setValue(Object newValue) {
		if (matchesType(newValue)) {
			this.value = newValue;
			setText(toText(this.value));
		} else if (isValidValue(newValue)) {
			this.value = newValue;
			setText(toText(this.value));
		} else if (isAcceptable(newValue)) {
			this.value = newValue;
			setText(toText(this.value));
		} else if (allowsNull()) {
			this.value = null;
			setText(Constants.MissingValue.display());
		} else {
			throw new IllegalArgumentException(STRINGS2[9] + newValue);
		}
	}
	
	protected abstract boolean matchesType(Object candidate);
	
	protected abstract String toKey(Object candidate);

	protected abstract String toText(Object candidate);
	
	protected boolean allowsNull() {
		return true;
	}
	
	protected void clearValue() {
		setValue(null);
	}
	
	protected boolean hasCustomItem() {
		return false;
	}
	
	protected void onCustomItemSelected(TitledOption source) {
	}
	
	protected boolean isAcceptable(Object candidate) {
		return false;
	}
	
	protected boolean hasDefaultItem() {
		return true;
	}
	
	protected abstract void onDefaultItemSelected(TitledOption source);

	protected abstract void onOtherItemSelected(TitledOption source);

	protected abstract boolean isValidValue(Object candidate);

	
}
