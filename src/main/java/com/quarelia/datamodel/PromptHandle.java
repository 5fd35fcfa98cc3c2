package com.quarelia.datamodel;

import com.quarelia.PivotConfig;
import com.quarelia.ProjectModel3;

/**
 * The prompt of one category of a model ({@link PromptDeduper#create}): the model, the category and the pivot it is
 * asked for, and the deduper that keeps each prompt once.
 */
public class PromptHandle {

	public final ProjectModel3 model;
	public final String categoryId;
	public final PivotConfig config;
	final PromptDeduper deduper;

	PromptHandle(final ProjectModel3 model, final String categoryId, final PivotConfig config, final PromptDeduper deduper) {
		this.model = model;
		this.categoryId = categoryId;
		this.config = config;
		this.deduper = deduper;
	}
}
