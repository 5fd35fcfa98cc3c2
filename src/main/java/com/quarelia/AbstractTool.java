/*
 * Abstract base for tool beans that declares no fields, so its copy constructor and copyFields
 * simply pass through to the AbstractEmptyBean copy and assignFrom logic.
 */
package com.quarelia;

@com.quarelia.bean.BeanOptions(
		naming = com.quarelia.bean.Visibility.INCLUDE,
		exposure = com.quarelia.bean.Visibility.EXCLUDE,
		serialization = com.quarelia.bean.Visibility.EXCLUDE,
		deserialization = com.quarelia.bean.Visibility.EXCLUDE
)
public abstract class AbstractTool extends com.quarelia.bean.restapi.AbstractEmptyBean {
	public AbstractTool() {
	}

	/**
	 * Only superclass state is copied here, because this class holds nothing of its own.
	 */
	public AbstractTool(AbstractTool copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		super(copyFrom, null);
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(AbstractTool copyFrom) {
		super.assignFrom(copyFrom);
	}

}
