/*
 * Groups child sessions so that open, close, bind, readiness and event acceptance are forwarded to
 * them in collection order, skipping null children. open wraps this forwarding in a begin/end
 * update pair on the update manager of the owner's root. A static shared-beans array, set through
 * setSharedBeans, changes how far every forwarding loop goes: while it is non-null, each loop
 * stops after the first non-null child it reaches. toString and select read a static string table
 * built in the class initializer.
 */
package com.quarelia;

import java.util.Collection;

public class CompositeTask implements Session2 {

	//// Final instances: ////////////////////////////////////////////////////

	private final DataTable2 owner;
	private final Collection<Session2> children;

	//// Instance constructors: //////////////////////////////////////////////

	public CompositeTask(final DataTable2 owner, final Collection<Session2> children) {
		// Only the root of the given table is kept, so open works with the root's update manager;
		// a null owner stays null.
		this.owner = owner == null ? null : owner.getRoot();
		this.children = children;
	}

	//// Public instance methods: ////////////////////////////////////////////

	@Override
	public void open() {
		final com.quarelia.bean.Bean[] beans = getSharedBeans();
		owner.getUpdateManager().beginUpdate();
		try {
			for (final Session2 child : children) {
				if (child == null)
					continue;
				child.open();
				if (beans != null)
					return;
			}
		} finally {
			// endUpdate sits in finally so the begin/end pair stays balanced even when a child's
			// open throws or the loop returns early.
			owner.getUpdateManager().endUpdate();
		}
	}

	@Override
	public void close() {
		final com.quarelia.bean.Bean[] beans = getSharedBeans();
		for (final Session2 child : children) {
			if (child == null)
				continue;
			child.close();
			if (beans != null)
				return;
		}
	}

	@Override
	public void bind(final PreferencesMap parent) {
		final com.quarelia.bean.Bean[] beans = getSharedBeans();
		for (final Session2 child : children) {
			if (child == null)
				continue;
			child.bind(parent);
			if (beans != null)
				return;
		}
	}

	/**
	 * @return True If all {@link #children} return true from {@link Session2#isReady()}.
	 */
	@Override
	public boolean isReady() {
		// An empty or all-null collection gives true. Example: children [null, A] with A not ready
		// gives false, and with shared beans set only A is asked.
		final com.quarelia.bean.Bean[] beans = getSharedBeans();
		for (final Session2 child : children) {
			if (child == null)
				continue;
			if (!child.isReady())
				return false;
			if (beans != null)
				return true;
		}
		return true;
	}

	/**
	 * @return True if any of {@link #children} returns true from {@link Session2#accepts(ChangeEvent2)}.
	 */
	@Override
	public boolean accepts(final ChangeEvent2 e) {
		// An empty or all-null collection gives false; the first child that accepts ends the loop
		// with true.
		final com.quarelia.bean.Bean[] beans = getSharedBeans();
		for (final Session2 child : children) {
			if (child == null)
				continue;
			if (child.accepts(e))
				return true;
			if (beans != null)
				return false;
		}
		return false;
	}

	@Override
	public void select(final String prefix) {
		final com.quarelia.bean.Bean[] beans = getSharedBeans();
		// Only a composite that is not ready prints itself to standard error and recurses, handing
		// each child a longer prefix built from a table string, so nested tasks print as a deeper
		// tree.
		if (isReady())
			return;
		System.err.println(prefix + this);
		for (final Session2 child : children) {
			child.select(prefix + strings[1]);
			if (beans != null)
				return;
		}
	}

	@Override
	public String toString() {
		// Child count followed by a string from the static table.
		return children.size() + strings[0];
	}



	//// Getters/setters: ///////////////////////////////////


	private static com.quarelia.bean.Bean[] sharedBeans = null;

	/**
	 * Setter for {@link #sharedBeans}.
	 */
	public static void setSharedBeans(final com.quarelia.bean.Bean[] v) {
		sharedBeans = v;
	}

	/**
	 * Getter for {@link #sharedBeans}.
	 */
	public static com.quarelia.bean.Bean[] getSharedBeans() {
		return sharedBeans;
	}

	private static final String[] strings;
	static {
		// Fills the two-entry table: each chunk of the encoded text is XORed character by
		// character with a mask cycling through seven values combined with a fixed key, and the
		// character after each chunk gives the next chunk's length.
		final String[] decoded = new String[2];
		int count = 0;
		final String encoded = "";
		final int encodedLength = encoded.length();
		char chunkLength = '\t';
		int index = -1;
		// Decode each length-prefixed chunk of the encoded table
		if (encodedLength > 0)
		if (encoded.length() > 0) while (true) {
			index++;
			final char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
			int position = 0;
			do {
				final int mask = (position % 7) == 0 ? 70 : (position % 7) == 1 ? 112 : (position % 7) == 2 ? 5 : (position % 7) == 3 ? 86 : (position % 7) == 4 ? 112 : (position % 7) == 5 ? 78 : 39;
				chars[position] = (char) (chars[position] ^ (124 ^ mask));
				position++;
			} while (position < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((index += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(index);
				continue;
			}
			break;
		}

		strings = decoded;
	}

}
