/*
 * Wraps a Breakdown so it can serve as a key: equality is decided by the breakdown's isEqualTo,
 * and the hash is taken from the breakdown and cached.
 */
package com.quarelia;

public class WrapperKey implements Holder {

	public WrapperKey(Breakdown inner) {
		this(inner, true);
	}
	
	protected WrapperKey(Breakdown inner, boolean copy) {
		// The public constructor passes true and so stores inner.copy(); subclasses may pass false
		// to keep the given breakdown.
		this.inner = copy ? inner.copy() : inner;
	}

	public Breakdown getInner() {
		return inner;
	}

	/** The breakdown level that the key stands for: the field that splits the data and how. */
	public Breakdown getFieldSpec() {
		return inner;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof WrapperKey)) return false;
		
		final WrapperKey wrapped = (WrapperKey) other;
		
		// Objects with differing hashes are rejected before the fuller isEqualTo check.
		if (hashCode() != wrapped.hashCode()) return false;
		
		return inner.isEqualTo(wrapped.inner);
	}
	
	@Override
	public int hashCode() {
		// A breakdown whose hash is zero is rehashed on every call, because zero marks the cache
		// as empty.
		if (cachedHash == 0) cachedHash = inner.hashCode();
		
		return cachedHash;
	}
	
	@Override
	public String toString() {
		return inner.toString();
	}

	@Override
	public WrapperKey getPayload() {
		return this;
	}

	private final Breakdown inner;
	private transient int cachedHash = 0;
}
