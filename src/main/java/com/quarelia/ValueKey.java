package com.quarelia;

import java.util.Objects;

/**
 * A setting of a view together with the key of the node that it is stored for.
 */
public final class ValueKey {

	public final Property property;
	public final Key2 key;

	public ValueKey(Property property, Key2 key) {
		this.property = property;
		this.key = key;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ValueKey))
			return false;
		ValueKey other = (ValueKey) obj;
		return property == other.property && Objects.equals(key, other.key);
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(property) * 31 + Objects.hashCode(key);
	}

	@Override
	public String toString() {
		return property + "/" + key;
	}
}
