/*
 * Holds a registry and a template: get returns the registry unchanged, and createContext asks
 * ObjectFieldVisitor to create a context from the template on every call.
 */
package com.quarelia;

class ModelHandle2 implements ContextSupplier {
	final ParamRegistry model;
	final ProjectTemplate source;

	ModelHandle2(ParamRegistry model, ProjectTemplate source) {
		this.model = model;
		this.source = source;
	}

	@Override
	public ParamRegistry get() {
		return model;
	}

	@Override
	public ObjectFieldVisitor createContext() {
		return ObjectFieldVisitor.create(source);
	}
}
