/*
 * Supplies one fixed parameter registry given at construction; createContext always returns null.
 */
package com.quarelia;

class ConstantProvider2 implements ContextSupplier {

	ConstantProvider2(ParamRegistry someParams) {
		params = someParams;
	}

	@Override
	public ParamRegistry get() {
		return params;
	}

	final ParamRegistry params;

	@Override
	public ObjectFieldVisitor createContext() {
		return null;
	}
}
