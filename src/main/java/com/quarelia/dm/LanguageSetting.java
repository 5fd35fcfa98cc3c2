package com.quarelia.dm;

/**
 * The kind of a workflow's language block, which sets the language of the workflow's texts and processes no data:
 * {@link WorkflowSync} does not count adding one as a change of the model. No block definition of this kind is
 * registered with {@link com.quarelia.datamodel.DefinitionRegistry}, so no block of a workflow is of it.
 */
public final class LanguageSetting {

	public static final LanguageSetting INSTANCE = new LanguageSetting();

	private LanguageSetting() {
	}
}
