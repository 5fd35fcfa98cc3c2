package com.quarelia.dm._legacy;

import com.quarelia.ItemSelector;
import com.quarelia.PivotConfig;
import com.quarelia.LabeledItem3;
import com.quarelia.NameProvider;
import com.quarelia.SafePopupMenu;
import com.quarelia.SelectorUtil;
import com.quarelia.WheelMenuItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JMenuItem;

public class ItemMenu<M extends PivotConfig<N>, N extends LabeledItem3> implements ActionListener {

	private final RowEditPanel owner;

	private JMenuItem item;

	public ItemMenu(RowEditPanel<M, N> owner, SafePopupMenu menu, Map<String, NameProvider<N>[]> items, Map<String, NameProvider<N>> defaults) {
		boolean active = FlowState.isActive();
		this.owner = owner;
		DataTable dt =  owner.getTable();

		item = new WheelMenuItem(com.quarelia.util.Messages.getString(labels[0]));
		item.setEnabled(dt.hasChanges());
		item.addActionListener(this);
		menu.add(item);
		menu.addSeparator();
		for (Iterator<Map.Entry<String, NameProvider<N>[]>> i = items.entrySet().iterator(); i.hasNext();) {
			Map.Entry<String, NameProvider<N>[]> e = i.next();
			String name = e.getKey();
			NameProvider<N>[] n = e.getValue();
			NameProvider<N> selected = defaults.get(name);
			if (selected == null) {
				throw new IllegalStateException(labels[1] + name);
			}
			menu.add(createItem(name, n, selected).withDescription(selected.getText()));
			if (!active) {
				break;
			}
		}
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == item) {
			owner.confirmAndApply();
		}

	}

	protected void selectOption(ItemSelector source, String name, NameProvider<N> np) {
		owner.putColumnSetting(name, np, true);
	}

	private ItemSelector createItem(String name, NameProvider<N>[] npl, NameProvider<N> selected) {
		ItemSelector menu = new OptionSelector(this, name);
		SelectorUtil.populate(menu, npl, true);
		menu.setSelected(selected);
		return menu;
	}

	// Decodes an obfuscated string constant.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
			case 0:
				key = 57;
				break;
			case 1:
				key = 74;
				break;
			case 2:
				key = 113;
				break;
			case 3:
				key = 90;
				break;
			case 4:
				key = 39;
				break;
			case 5:
				key = 105;
				break;
			default:
				key = 93;
				break;
			}
			chars[i] = (char) (chars[i] ^ (72 ^ key));
		}
		return new String(chars).intern();
	}

	// Splits the packed constants: the first part has 11 chars, each later part is preceded by its length.
	private static String[] unpack(String packed) {
		String[] result = new String[2];
		int count = 0;
		int pos = 0;
		int len = '\u000b';
		if (packed.length() == 0) return result;
		while (true) {
			result[count++] = decode(packed.substring(pos, pos + len));
			pos += len;
			if (pos >= packed.length()) {
				break;
			}
			len = packed.charAt(pos);
			pos++;
		}
		return result;
	}

	private final static String[] labels = unpack("");
}
