/*
 * Treats a ServerOptions owner as holding one keyed entry: collectKeys adds a new
 * ServerOptionsFragmentKey, createHandle wraps the key and the owner in a Fragment, and
 * storeHandle merges the owner into the fragment's ServerOptions value. A null owner raises an
 * AssertionError when assertions are on and FeatureGuard.disabled1() is false. Otherwise a null
 * owner yields no keys, no handle and a passing validation. Values cannot be restored by key:
 * restore throws on every call, using one of two messages from the table built in the static
 * block.
 */
package com.quarelia;

import com.quarelia.bean.restapi.ReflectiveBean;
import java.util.Comparator;
import java.util.LinkedHashSet;

/** Value handler for ServerOptions, keyed by a single ServerOptionsFragmentKey. */
public class ReferenceValueSet extends AbstractValueHandler<ServerOptions> {

	@Override
	public boolean isEmptyValue(final Object o) {
	    return isEmptyMarker(o);
	}
	
	/**
	 * True only for ServerOptionsFragmentKey instances, so acceptsEntry admits only fragments that
	 * carry that key.
	 */
	public static boolean isEmptyMarker(final Object o) {
		return o instanceof ServerOptionsFragmentKey;
	}

	@Override
	protected void collectKeys(final ServerOptions serverOptions, final LinkedHashSet<Object> cs) {
	    if (serverOptions == null) {
	        if (!assertionsDisabled && !FeatureGuard.disabled1()) {
	            throw new AssertionError();
	        }
	        return;
	    }
		final Object key = new ServerOptionsFragmentKey();
		addChecked(cs, key);
	}

	@Override
	public Comparator<Object> comparator() {
		// Ordering does not matter with a single key.
		return noopComparator;
	}

	@Override
	public Fragment createHandle(final ServerOptions serverOptions, final Object value) {
	    if (serverOptions == null) {
	        if (!assertionsDisabled && !FeatureGuard.disabled1()) {
	            throw new AssertionError();
	        }
	        return null;
	    }
		// The key is cast to ReflectiveBean, so a key of any other type fails with
		// ClassCastException.
		return new Fragment((ReflectiveBean) value, serverOptions);
	}
	
	@Override
	public void restore(final ServerOptions serverOptions, final Object value) {
		
		if (value instanceof ServerOptionsFragmentKey) {
			// messages[1] covers the expected key type; any other key gets messages[0] followed by
			// the key.
			throw new IllegalStateException(messages[1]);
		} else {
			throw new IllegalStateException(messages[0] + value);
		}
		
	}

	@Override
	public void clear(final ServerOptions serverOptions) {
		// nothing to do
	}
	
	@Override
	public void storeHandle(final ServerOptions parent, final Fragment fragment) {
		((ServerOptions) fragment.value).mergeFrom(parent);
	}

	@Override
	public boolean validate(final ServerOptions serverOptions, final StringBuilder msg, final ObjectFilter filter) {
	    if (serverOptions == null) {
	        if (!assertionsDisabled && !FeatureGuard.disabled1()) {
	            throw new AssertionError();
	        }
	        return true;
	    }
		// Passes while the unreported error count is zero or more.
		return serverOptions.unreportedErrorCount.intValue() >= 0;
	}
	
	static final boolean assertionsDisabled;
	private static final String[] messages;
	static {
		final String encoded = "";
		final int length = encoded.length();
		// Room for exactly two messages, matching the two indexes that restore reads.
		final String[] decoded = new String[2];
		int count = 0;
		// The first chunk is 12 characters; each later length is read from the encoded text
		// itself.
		int chunkLength = 12;
		// Starts at -1 so that the increment at the top of each pass lands on 0 for the first
		// chunk, and on later passes steps past the length character read at the end of the
		// previous pass.
		int start = -1;
		// each chunk is XOR-decoded in place; the char after a chunk gives the next chunk's length
		if (length > 0) while (true) {
			start++;
			final char[] chars = encoded.substring(start, start + chunkLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0:
						mask = 120;
						break;
					case 1:
						mask = 46;
						break;
					case 2:
						mask = 11;
						break;
					case 3:
						mask = 113;
						break;
					case 4:
						mask = 95;
						break;
					case 5:
						mask = 86;
						break;
					default:
						mask = 65;
						break;
				}
				chars[index] = (char) (chars[index] ^ (65 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((start += chunkLength) >= length) {
				break;
			}
			chunkLength = encoded.charAt(start);
		}
		messages = decoded;
		assertionsDisabled = !ReferenceValueSet.class.desiredAssertionStatus();
	}
}
