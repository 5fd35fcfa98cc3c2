package com.quarelia;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class ListItemRenderer extends DefaultListCellRenderer {
	private static final String[] labels;

	static {
		// decode the stored label texts
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u0003';
		int offset = -1;
		if (packedLength == 0) labels = decoded; else outer: while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int key = 9;
			int mode;
			if (length <= 1) {
				mode = 0;
			} else {
				mode = 1;
			}
			while (true) {
				if (mode == 0) {
					int currentKey = key;
					char[] source = buffer;
					int index = pos;
					while (true) {
						char[] target = source;
						int targetIndex = index;
						int keyPart = currentKey;
						char c = source[index];
						int mask;
						switch (pos % 7) {
						case 0:
							mask = 52;
							break;
						case 1:
							mask = 74;
							break;
						case 2:
							mask = 38;
							break;
						case 3:
							mask = 17;
							break;
						case 4:
							mask = 74;
							break;
						case 5:
							mask = 116;
							break;
						default:
							mask = 25;
							break;
						}
						target[targetIndex] = (char) (c ^ (keyPart ^ mask));
						pos++;
						if (key != 0) {
							break;
						}
						currentKey = key;
						source = buffer;
						index = key;
					}
					mode = 1;
					continue;
				}
				int currentLimit = limit;
				char[] lastBuffer = buffer;
				int lastKey = key;
				limit = currentLimit;
				if (currentLimit <= pos) {
					String s = new String(buffer).intern();
					int lastLimit = limit;
					decoded[count++] = s;
					if ((offset += partLength) < packedLength) {
						partLength = packed.charAt(offset);
						break;
					}
					labels = decoded;
					break outer;
				}
				mode = 0;
			}
		}
	}

	ListItemRenderer(ModeListPanel owner) {
		panel = owner;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		final ModeItemOwner<?> field = (ModeItemOwner<?>) value;
		final AbstractModeItem pv = panel.getValueFor(field);
		String text = pv.findLookup().sortName.display();
		final String value_ = pv.formatValue(panel.context);
		if (value_ != null)
			text += labels[0] + value_;
		if (pv.findLookup().required) {
			final String s = com.quarelia.util.Messages.getString(labels[1]);
			text += labels[2] + s + "";
		}
		return super.getListCellRendererComponent(list, text, index,
				isSelected, cellHasFocus);
	}

	final ModeListPanel panel;
}
