/*
 * Connects a CheckBoxPanel to the editor base. Incoming values set the panel's selection, and the
 * current selection is read back as a Boolean.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckBoxPanel;

	class CheckBoxBinding extends CellEditorBase {
		
		final CheckBoxPanel holder;
		
		private static final String selectedValue;

		static {
			char[] chars = "".toCharArray();
			int i = 0;
			if (chars.length > 0) do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 94;
					break;
				case 1:
					mask = 29;
					break;
				case 2:
					mask = 104;
					break;
				case 3:
					mask = 106;
					break;
				case 4:
					mask = 53;
					break;
				case 5:
					mask = 32;
					break;
				default:
					mask = 117;
					break;
				}
				chars[i] ^= 122 ^ mask;
				i++;
			} while (i < chars.length);
			selectedValue = new String(chars).intern();
		}

		CheckBoxBinding(CheckBoxPanel panel) {
			super(panel);
			this.holder = panel;
		}
		
		@Override
		public void setValue(Object value) {
			boolean checked = false;
			if (value instanceof Boolean) {
				checked = (Boolean)value;
				holder.setSelected(checked);
			} else {
				if (value instanceof String) {
					checked = value.equals(selectedValue);
				}
				holder.setSelected(checked);
			}
		}
		
		@Override
		public Object getValue() {
			return holder.isSelected();
		}

	}
