/*
 * A key made of a required DatabaseVendorConnectionOptions part and an optional pattern. Equality
 * uses both fields exactly, while matches is a looser, case-insensitive containment test.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanChecks;
import com.quarelia.util.Locales;

public class MatchKey extends AbstractKey {

	private final DatabaseVendorConnectionOptions keyPart;
	private final String pattern;

	public MatchKey(DatabaseVendorConnectionOptions keyPart, String pattern) {
		// keyPart goes through BeanChecks.notNull, while pattern is stored as given and may be
		// null.
		this.keyPart = BeanChecks.notNull(keyPart);
		this.pattern = pattern;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int[] flags = AbstractKey.flags();
		int result = 1;
		result = prime * result + ((pattern == null) ? 0 : pattern.hashCode());
		result = prime * result + ((keyPart == null) ? 0 : keyPart.hashCode());
		if (flags == null) Bean.setFlags(new String[2]);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MatchKey other = (MatchKey) obj;
		if (pattern == null) {
			if (other.pattern != null)
				return false;
		} else if (!pattern.equals(other.pattern))
			return false;
		if (keyPart == null) {
			if (other.keyPart != null)
				return false;
		} else if (!keyPart.equals(other.keyPart))
			return false;
		return true;
	}

	@Override
	public boolean matches(AbstractKey key2) {
		if (!(key2 instanceof MatchKey))
			return false;
		MatchKey that = (MatchKey) key2;

		if (!that.keyPart.equals(this.keyPart))
			return false;

		// Once the keyParts are equal, a null pattern on either side matches anything.
		if (that.pattern == null)
			return true;
		if (this.pattern == null)
			return true;

		// This is not symmetric: the other key's pattern must contain this key's pattern after
		// lower-casing with Locales.DEFAULT, so this "ab" matches that "xABy", but swapped it does
		// not.
		return that.pattern.toLowerCase(Locales.DEFAULT).contains(this.pattern.toLowerCase(Locales.DEFAULT));
	}

	@Override
	public String toString() {
		return keyPart + "/" + pattern;
	}

}
