package com.quarelia.datamodel;

/**
 * The preview of a comparison block: its reader ({@link DataComparer}) reads the first page of each
 * output, as for any block without a resolver of its own.
 */
class StartNodeController extends DefaultValueResolver<CompareBlockOptions> implements Controller2<CompareBlockOptions> {

	StartNodeController(StartNodeType definition) {
		super(definition);
	}
}
