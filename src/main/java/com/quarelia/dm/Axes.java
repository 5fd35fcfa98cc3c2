package com.quarelia.dm;

import com.quarelia.datamodel.TypeRegistry;

/**
 * The input types of the AI blocks' requirements (PromptBlockType, AiCompletionReader), as
 * {@link com.quarelia.datamodel.ChartLayouts#create} takes them.
 */
final class Axes {

	private Axes() {
	}

	/** The default input types (as AiQueryNodeType's requirements take them). */
	static TypeRegistry defaultAxis() {
		return TypeRegistry.create().with(TypeRegistry.defaults());
	}
}
