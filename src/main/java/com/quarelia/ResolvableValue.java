package com.quarelia;

/**
 * A value kept by its name until a resolver gives the item that the name stands for (AbstractEntity.resolveValue).
 */
public class ResolvableValue {

	private final String name;

	public ResolvableValue(String name) {
		this.name = name;
	}

	/** The name that the value stands under. */
	public String getName() {
		return name;
	}

	/** The item that the resolver finds under the name; null with no resolver or where it finds none. */
	public Object resolve(Resolver resolver) {
		return resolver == null ? null : resolver.resolve(name);
	}
}
