package com.quarelia;

/**
 * The filter operation that a value kind stands for: a condition built with it is stored under the kind's name.
 */
public class KindOperation {

	private final AbstractDescriptor2<?, ?, ?> kind;

	public KindOperation(AbstractDescriptor2<?, ?, ?> kind) {
		this.kind = kind;
	}

	/** The name under which a condition stores this operation. */
	public String getInternalName() {
		return kind.getName();
	}
}
