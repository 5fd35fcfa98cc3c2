/*
 * Reader that hands row-range reads to an optional DataCursor and carries a required CompositeKey2
 * context. read marks the reader as used and returns the cursor's rows for the range. release
 * resets the cursor. The closed flag is only recorded through markClosed and reported by isClosed;
 * neither read nor release checks it.
 */
package com.quarelia.datamodel;

import java.util.Objects;

public class ForwardingExecutor implements Reader2 {
	private final DataCursor delegate;
	public final CompositeKey2 context;
	private boolean closed = false;
	/** Whether the page was read (see {@link #wasUsed()}). */
	private boolean used = false;
	private static final String nullMessage;

	static {
		char data[] = "".toCharArray();
		int len = data.length;
		int i = 0;
		int staticKey = 97;

		if (data.length > 0) do {
			char c = data[i];
			int key = staticKey;
			switch (i % 7) {
			case 0:
				key ^= 60;
				break;
			case 1:
				key ^= 53;
				break;
			case 2:
				key ^= 87;
				break;
			case 3:
				key ^= 31;
				break;
			case 4:
				key ^= 79;
				break;
			case 5:
				key ^= 105;
				break;
			default:
				key ^= 123;
				break;
			}
			data[i] = (char) (c ^ key);
			i++;
		} while (len > i);
		nullMessage = new String(data).intern();
	}

	public ForwardingExecutor(DataCursor delegate, CompositeKey2 context) {
		// The context must be non-null, while the delegate may be null.
		Objects.requireNonNull(context, nullMessage);
		this.delegate = delegate;
		this.context = context;
	}

	public void release() {
		if (delegate != null) {
			delegate.reset();
		}
	}

	public boolean isClosed() {
		return closed;
	}

	public void markClosed() {
		closed = true;
	}

	/** Whether the page was read since it was made. */
	public boolean wasUsed() {
		return used;
	}

	@Override
	public DataTable read(Position2 range) throws Exception {
		// Set before the read, so a read that throws still counts as used.
		used = true;
		try {
			// With no delegate the result is a null table rather than an error.
			DataTable fragment = delegate != null ? delegate.readRows(range) : null;
			return fragment;
		} catch (Exception e) {
			// Exceptions from the cursor are rethrown unchanged.
			throw passThrough(e);
		}
	}

	private static Exception passThrough(Exception e) {
		return e;
	}

}
