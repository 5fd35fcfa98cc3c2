/*
 * A callback that, given a workspace panel, makes sure the host for the panel's project exists;
 * its text form is a string decoded once when the class loads.
 */
package com.quarelia.dm._legacy;

import com.quarelia.pub.Callback5;
import com.quarelia.pub.WorkspacePanel;

class ConsoleLabel implements Callback5 {

	private static final String S = decode("");

	@Override
	public void accept(WorkspacePanel wp) {
		WorkspaceHost.ensureCreated(wp.getProject());
	}
	
	@Override
	public String toString() {
		return S;
	}

	/** Decodes a string of this class. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			// Each char is XORed with 64 ^ mask(i), and mask repeats every 7 indexes; at index 8,
			// 8 % 7 = 1 picks 17, so the char is XORed with 81.
			chars[i] = (char) (chars[i] ^ (64 ^ mask(i)));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static int mask(int i) {
		switch (i % 7) {
			case 0:
				return 100;
			case 1:
				return 17;
			case 2:
				return 74;
			case 3:
				return 84;
			case 4:
				return 33;
			case 5:
				return 37;
			default:
				return 89;
		}
	}

}
