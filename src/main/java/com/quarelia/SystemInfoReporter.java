/*
 * Prints a thread dump, headed by a fixed prefix and the project's name, to standard output on
 * each refresh. The name is read once in the constructor, so the report still works after the soft
 * reference to the project is cleared.
 */
package com.quarelia;

import java.io.PrintStream;

import com.quarelia.util.IdentitySoftReference;
import com.quarelia.util.StackTraceDumps;

class SystemInfoReporter extends IdentitySoftReference<ProjectModel> {
	private final String name;

	public SystemInfoReporter(ProjectModel project) {
		super(project);
		this.name = project.getProjectConfig().getName();
	}

	@Override
	public void refresh() {
		PrintStream out = System.out;
		out.println(prefix + this.name + "\n" + StackTraceDumps.threadDump(true));
	}

	private static final String prefix = unmask("", 93);

	/**
	 * Each char is XORed with the key combined with a mask repeating every seven positions; the
	 * length check keeps the loop off an empty array.
	 */
	private static String unmask(String encoded, int key) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		if (chars.length != 0) do {
			int mask;
			switch (i % 7) {
				case 0: mask = 100; break;
				case 1: mask = 23; break;
				case 2: mask = 115; break;
				case 3: mask = 59; break;
				case 4: mask = 119; break;
				case 5: mask = 13; break;
				default: mask = 51; break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
