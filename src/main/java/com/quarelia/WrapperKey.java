package com.quarelia;

public class WrapperKey implements Holder {

	public WrapperKey(ValueOptions inner) {
		this(inner, true);
	}
	
	protected WrapperKey(ValueOptions inner, boolean copy) {
		this.inner = copy ? (ValueOptions) inner.copy() : inner;
	}

	public ValueOptions getInner() {
		return inner;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof WrapperKey)) return false;
		
		final WrapperKey wrapped = (WrapperKey) other;
		
		if (hashCode() != wrapped.hashCode()) return false;
		
		return inner.matches(wrapped.inner);
	}
	
	@Override
	public int hashCode() {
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

	private final ValueOptions inner;
	private transient int cachedHash = 0;
}
