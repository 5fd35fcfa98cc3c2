/*
 * Adapts an AbstractAttribute to NameResolver: the key is its getUpperName, the display name is
 * its name, the description is its value type name, the group is its label, and resolve passes to
 * resolveVars.
 */
package com.quarelia;

public class TransformerWrapper implements NameResolver {

	public final AbstractAttribute target;

	public TransformerWrapper(final AbstractAttribute target) {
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
	public DataType resolve(final DataType vars) {
		return target.resolveVars(vars);
	}
	
	public AbstractAttribute getTarget() {
		return target;
	}
}
