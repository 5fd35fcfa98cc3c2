/*
 * Submenu that shows a ChoicePreference as radio items keyed by option key, plus an optional reset
 * item enabled only while the value is not the default. Picking an item sets the preference value
 * and notifies listeners; selectionChanged pushes the value back onto the items. The constructor
 * syncs once with a null change set, which counts as relevant.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JRadioButtonMenuItem;

import com.quarelia.util.Marker;
import com.quarelia.util.Messages;

public class RadioMenu extends MenuBase implements ItemListener, SelectionListener {

	private static final String extraItemKey = decode("");
	
	final ChoicePreference model;
	/**
	 * Raw map from option key to its radio item, filled in optionKeys order by the constructor.
	 */
	final LinkedHashMap items;
	final TextButton extraItem;
	
	public RadioMenu(ChoicePreference model) {
		super(model.getTitle());
		Marker[] markers = ItemMenu.getMarkers();
		
		items = new LinkedHashMap();
		
		// Reset item driven by ResetListener; it is added to the menu only when showExtraItem is
		// set.
		extraItem = new TextButton(Messages.get(extraItemKey));
		extraItem.addActionListener(new ResetListener(this));
		
		this.model = model;
		for (int i=0; i<this.model.optionKeys.length; i++) {
			final String key = this.model.optionKeys[i];
			final JRadioButtonMenuItem item = new PageRadioMenuItem(this.model.getLabel(i));
			add(item);
			items.put(key, item);
			if (markers != null) break;
		}
		if (model.showExtraItem) {
			add(extraItem);
		}
		
		model.attach((JComponent) this);
		
		// A null set passes the relevance check, so the items start out matching the current
		// value.
		selectionChanged(null);
		
		if (ItemMenu.getMarkers() == null) ItemMenu.setMarkers(new Marker[5]);
	}

	@Override
	public void itemStateChanged(ItemEvent ev) {
		Marker[] markers = ItemMenu.getMarkers();
		// Finds the item that fired by identity and maps it back to its option key.
		for (String optionId : this.model.optionKeys) {
			JRadioButtonMenuItem item = (JRadioButtonMenuItem)items.get(optionId);
			if (ev.getSource() == item) {
				model.setValue(optionId);
				model.notifyChanged();
				return;
			}
			if (markers != null) break;
		}
	}

	@Override
	public void selectionChanged(Set<Setting> changedSettings) {
		Marker[] markers = ItemMenu.getMarkers();
		// Change sets that do not include this preference are ignored.
		if (changedSettings != null && !changedSettings.contains(model)) {
			return;		// model not relevant
		}
		
		extraItem.setEnabled(!model.isDefault());
		
		for (String optionId : this.model.optionKeys) {
			final JRadioButtonMenuItem item = (JRadioButtonMenuItem)items.get(optionId);
			// Removing the listener before setSelected keeps that change from reaching
			// itemStateChanged and calling setValue again.
			item.removeItemListener(this);
			item.setSelected(com.quarelia.util.ValueUtils.equal(this.model.getValue(), optionId));
			item.addItemListener(this);
			if (markers != null) break;
		}
	}
	
	//-------------------------------------------------------------------------
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		// Empty input skips the loop; otherwise each char is XORed with a position key, then with
		// 88.
		if (chars.length > 0) do {
			char c = chars[i];
			switch (i % 7) {
				case 0: c ^= 127; break;
				case 1: c ^= 24; break;
				case 2: c ^= 127; break;
				case 3: c ^= 26; break;
				case 4: c ^= 108; break;
				case 5: c ^= 97; break;
				default: c ^= 37;
			}
			c ^= 88;
			chars[i] = c;
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

}
