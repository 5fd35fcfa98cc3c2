/*
 * Map key wrapping a value. Strings are lower-cased with the default locale when a shared value
 * exists and the owner's query is case-insensitive, so "Abc" and "abc" then match.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.TokenisedWriter;
import com.quarelia.util.HashUtils;
import com.quarelia.util.Locales;
import com.quarelia.util.ValueUtils;

public class ValueKey {
	
    public final Object original;
    Object key;
    final TokenisedWriter owner;
	final int hash;
	
	public ValueKey(final TokenisedWriter owner, final Object key) {
		
		this.owner = owner;
		original = key;

		// Put in lower case is case is insensitive and value is a String
		if (key instanceof String) {

			if (TokenisedWriter.getSharedValue()!=null) {
				
				if (!owner.query.caseSensitive) {

					this.key = ((String)key).toLowerCase(Locales.DEFAULT);

				} else {

					this.key = key;
				}

			} else {

				this.key = key;
			}

		} else {

			this.key = key;
		}
		
		// The hash is computed once from the normalised key, so keys that compare equal also hash
		// alike.
		hash = HashUtils.hashObject(23, this.key);
	}
	
	@Override
	public boolean equals(final Object obj) {

		final ValueKey other = (ValueKey) obj;
		return ValueUtils.equalObjects(key, other.key);
	}

	@Override
	public int hashCode() {
		return hash;
	}
}
