package com.quarelia;

public class TransformerWrapper implements NameResolver {

	public final SourceRecord target;

	public TransformerWrapper(final SourceRecord target) {
		this.target = target;
	}

	@Override
	public String getKey() {
		return target.getUpperName();
	}

	@Override
	public String getDisplayName() {
		return target.getName();
	}

	@Override
	public String getDescription() {
		return target.getValueTypeName();
	}

	@Override
	public String getGroup() {
		return target.getLabel();
	}

	@Override
	public Variables resolve(final Variables vars) {
		return target.resolveVars(vars);
	}
	
	public SourceRecord getTarget() {
		return target;
	}
}
