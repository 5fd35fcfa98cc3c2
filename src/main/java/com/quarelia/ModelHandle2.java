package com.quarelia;

class ModelHandle2 implements ContextSupplier {
	final ParamRegistry model;
	final ProjectTemplateMeta source;

	ModelHandle2(ParamRegistry model, ProjectTemplateMeta source) {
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
