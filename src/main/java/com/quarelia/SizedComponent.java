package com.quarelia;

import java.awt.Component;

class SizedComponent {
	final Component component;
	int slot;
	int prefHeight;
	int offset = 0;

	SizedComponent(Component component, int slot) {
		this.component = component;
		this.slot = slot;
		prefHeight = component.getPreferredSize().height;
	}

	@Override
	public String toString() {
		return component + strings[0] + slot + strings[1] + prefHeight;
	}

	private static final String[] strings;
	static {
		String[] s = new String[2];
		int item = 0;

		String buffer = "";
		int cbArraySize = buffer.length();
		int length = 4;
		int start = -1;
		if (buffer.length() != 0) while (true) {
			start++;
			char[] arr = buffer.substring(start, start + length).toCharArray();
			int i = 0;
			// Each segment is XOR-masked with a fixed key and a 7-entry table.
			do {
				int cd = i % 7;
				int gh;
				switch (cd) {
				case 0: {
					gh = 14;
					break;
				}

				case 1: {
					gh = 37;
					break;
				}

				case 2: {
					gh = 103;
					break;
				}

				case 3: {
					gh = 118;
					break;
				}

				case 4: {
					gh = 114;
					break;
				}

				case 5: {
					gh = 46;
					break;
				}

				default: {
					gh = 86;
					break;
				}
				}
				arr[i] = (char) (arr[i] ^ (103 ^ gh));
				i++;
			} while (i < arr.length);
			s[item++] = new String(arr).intern();
			if ((start += length) < cbArraySize) {
				length = buffer.charAt(start);
				continue;
			}
			break;
		}
		strings = s;
	}
}
