/*
 * Builds a list in two tracked steps. First it resolves the owner's data source into a context, or
 * takes the owner's default context when no source is set. Then it creates the list from that
 * context and the owner's key source value. Each step runs under a child node of the task group,
 * which is finished before the next one begins. A TaskException from either step makes the call
 * return null.
 */
package com.quarelia;

import java.util.List;

import com.quarelia.util.Messages;
import com.quarelia.util.ResultTask2;
import com.quarelia.util.TaskNode;

class ListLoader2 extends ResultTask2<List> {

	final OwnerPanel owner;

	ListLoader2(OwnerPanel owner) {
		this.owner = owner;
	}

	@Override
	public List call() {
		TaskNode taskGroup = getTask();
		TaskNode t = taskGroup.addChild(Messages.get(strings[0]));

		try {
			// resolve source into a context
			DataContext source = (owner.dataSource != null) ? owner.dataSource.resolve(t) : owner.defaultContext;
			t.finish();

			t = taskGroup.startChild(Messages.get(strings[1]));

			// The key source value is cast to String, so a non-String value throws
			// ClassCastException here.
			List model = ArrayFactory.createList(source, (String) owner.keySource.getValue());

			t.finish();

			return model;
		}
		catch (TaskException ex) {
			// No partial list is returned, and the child node in progress is left unfinished.
			return null;
		}
	}

	private static final String[] strings;

	static {
		String[] decoded = new String[2];
		int n = 0;
		String packed = "";
		int packedLength = packed.length();
		// Only the first entry's length comes from here. Later lengths are read from the char
		// before each entry, and one key (65) combines with the seven cycling masks.
		int len = '\f';
		int p = -1;
		if (packedLength > 0) while (true) {
			p++;
			char[] sc = packed.substring(p, p + len).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0: mask = 90; break;
					case 1: mask = 2; break;
					case 2: mask = 28; break;
					case 3: mask = 10; break;
					case 4: mask = 57; break;
					case 5: mask = 48; break;
					default: mask = 77; break;
				}
				sc[i] = (char) (sc[i] ^ (65 ^ mask));
				i++;
			} while (i < sc.length);
			decoded[n++] = new String(sc).intern();
			p += len;
			if (p >= packedLength) {
				break;
			}
			// each further entry is prefixed by its length
			len = packed.charAt(p);
		}
		strings = decoded;
	}

}
