/*
 * Resolves, for each data table, the WeakOwnerRef that ties this registry to the owner's Binding
 * for that table. findEntry only reads an existing ref. getEntry creates and binds a ref when none
 * exists, and throws when the owner has no binding for the table. applyPendingRoot hands the
 * owner's whole entry map to attachAll and needs that map to be set first.
 */
package com.quarelia;

public class CachedTypeLookup extends AbstractBindingRegistry {


	@Override
	protected boolean isAllowed() {
		return false;
	}

	CachedTypeLookup(BindingSink owner) {
		this.owner = owner;
	}

	/**
	 * traverse decides whether a missing ref is created and bound to the binding. spam decides
	 * whether a missing binding throws instead of returning null.
	 */
	final WeakOwnerRef lookupOrCreate(DataTable2 table, boolean traverse, boolean spam) {
		final Binding b = (Binding)owner.findEntry(table);
		if (b == null) {
			if (spam) {
				throw new RuntimeException(strings[1]);
			}
			return null;
		}
		final WeakOwnerRef ref = b.resolve(this);
		// A ref already bound to this registry is reused, so repeated getEntry calls for one table
		// do not create a second ref.
		if ((ref != null) || !traverse) {
			return ref;
		}
		final WeakOwnerRef newRef = new WeakOwnerRef(this, b);
		b.bind(this, newRef);
		return newRef;  
	}

	@Override
	protected CacheNodeBase findEntry(DataTable2 table) {
		return lookupOrCreate(table, false, false); 
	}

	@Override
	protected CacheNodeBase getEntry(DataTable2 table) {
		return lookupOrCreate(table, true, true);
	}

	public void applyPendingRoot() {
		// A null entry map is rejected here, before attachAll sees it.
		if (owner.entryMap == null) {
			throw new IllegalArgumentException(strings[0]);
		}

		attachAll(owner.entryMap);
	}

	@Override
	public boolean isActive() {
		return owner.isActive();
	}

	private final BindingSink owner;

	private static final String[] strings;
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int partLength = '8';
		int offset = 0;
		if (packed.length() > 0) while (true) {
			char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0: mask = 1; break;
				case 1: mask = 65; break;
				case 2: mask = 112; break;
				case 3: mask = 3; break;
				case 4: mask = 106; break;
				case 5: mask = 2; break;
				default: mask = 127; break;
				}
				chars[i] = (char) (chars[i] ^ (47 ^ mask));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += partLength;
			if (offset >= packedLength) {
				break;
			}
			partLength = packed.charAt(offset);
			offset++;
		}
		strings = decoded;
	}
}
