/*
 * Global task that holds a single SystemIdentity for a project. Its description is NAME, which the
 * static initializer builds from a string literal once, at class load.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;

public class SystemIdentityTask extends BaseNode {
	private static final String NAME;

	static {
		final char[] buffer = "".toCharArray();
		final int limit = buffer.length;
		int index = 0;
		int key = 47;
		boolean checking = limit > 1;
		// The checking flag alternates between decoding one character and testing whether all
		// limit characters are done. Each character is XORed with key 47 combined with a salt
		// picked by its index mod 7.
		if (limit == 0) NAME = new String(buffer).intern(); else while (true) {
			if (!checking) {
				// XOR-decodes the next character
				int slot = index;
				while (true) {
					final char original = buffer[slot];
					int salt;
					switch (index % 7) {
					case 0:
						salt = 65;
						break;
					case 1:
						salt = 5;
						break;
					case 2:
						salt = 40;
						break;
					case 3:
						salt = 103;
						break;
					case 4:
						salt = 119;
						break;
					case 5:
						salt = 103;
						break;
					default:
						salt = 72;
						break;
					}
					buffer[slot] = (char) (original ^ (key ^ salt));
					index++;
					if (key != 0) {
						break;
					}
					slot = key;
				}
				checking = true;
				continue;
			}
			if (limit <= index) {
				NAME = new String(buffer).intern();
				break;
			}
			checking = false;
		}
	}

	public SystemIdentityTask(final Project project, final SystemIdentity identity) {
		// Wraps the single identity in a new mutable list before passing it to BaseNode.
		super(project, new ArrayList<>(Arrays.asList(identity)));
	}

	@Override
	public boolean isGlobal() {
		return true;
	}

	@Override
	public String getDescription() {
		return NAME;
	}
}
