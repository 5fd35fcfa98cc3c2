package com.quarelia.dm;

import com.quarelia.datamodel.TemplateInfo;

/**
 * The field options of the AI blocks' requirements (PromptBlockType, AiCompletionReader), as
 * {@link com.quarelia.datamodel.ChartLayouts#create} takes them.
 */
final class SeriesFilters {

	private SeriesFilters() {
	}

	/** The field options of the given kind: {@link SeriesType#NONE} has no update policy (as AiQueryNodeType's). */
	static TemplateInfo ofType(SeriesType type) {
		return TemplateInfo.noPolicyOptions();
	}
}
