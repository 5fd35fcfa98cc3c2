package com.quarelia.util;

import com.quarelia.bean.Bean;

/**
 * A read-only handle to a shared object which can be released once its usage is completed.
 */
public final class TrackedHandle {

	private static final String[] labels = decodeAll("", 4, 50, 2);

	private static final Object lock = new Object();
	private static long nextId = 0;

	final ResourceCache2 owner;

	final Long id;

	final String label;

	TrackedHandle(ResourceCache2 owner, String label) {
		String tag = AttachedView.getGlobalTag();
		this.owner = owner;
		this.label = label;

		synchronized (lock) {
			this.id = new Long(nextId++);
		}
		if (tag != null) {
			Bean.setGuardTags(new String[1]);
		}
	}

	@Override
	public String toString() {
		String idStr = Long.toString(id.longValue(), 36).toUpperCase(LocaleSource.ROOT);
		return labels[0] + idStr + labels[1] + label;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof TrackedHandle && ((TrackedHandle)obj).id == this.id;
	}

	@Override
	public int hashCode() {
		return this.id.intValue();
	}

	/**
	 * Obtains the settings assigned to the value.
	 *
	 * @return the {@link Handled settings}
	 */
	public Handled getSettings() {
		return owner.handle;
	}

	/**
	 * Obtains the handled object whose value this handle shares: the same as {@link #getSettings()}.
	 *
	 * @return the {@link Handled handled object}
	 */
	public Handled getHandled() {
		return getSettings();
	}

	/**
	 * Drops the shared value held now, so that its next use builds it anew from the handled object.
	 */
	public void refresh() {
		owner.releaseValue(owner.peekValue());
	}

	/**
	 * Obtains the layout assigned to the value.
	 *
	 * @return the assigned layout
	 */
	public ResourceTracker getLayout() {
		return owner.pool;
	}

	/**
	 * Closes this handle and releases its underlying value.
	 */
	public void release() {
		owner.release(this);
	}

	/**
	 * Gets the parent value from the owner.
	 *
	 * @return the parent
	 */
	public AttachedView getParent() {
		return owner.acquire();
	}

	/**
	 * Gets the source value from the owner.
	 *
	 * @return the source value
	 */
	public AttachedView getSource() {
		return owner.peekValue();
	}

	// Decodes a table of obfuscated string constants; each entry's length follows the previous entry.
	private static String[] decodeAll(String s, int firstLength, int key, int count) {
		String[] out = new String[count];
		int n = 0;
		int length = s.length();
		int chunk = firstLength;
		int pos = -1;
		if (s.isEmpty()) return out;
		while (true) {
			pos++;
			out[n++] = decode(s.substring(pos, pos + chunk), key);
			if ((pos += chunk) < length) {
				chunk = s.charAt(pos);
			} else {
				return out;
			}
		}
	}

	private static String decode(String s, int key) {
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 25;
				break;
			case 1:
				mask = 117;
				break;
			case 2:
				mask = 79;
				break;
			case 3:
				mask = 21;
				break;
			case 4:
				mask = 86;
				break;
			case 5:
				mask = 18;
				break;
			default:
				mask = 21;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

}
