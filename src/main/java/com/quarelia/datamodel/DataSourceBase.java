package com.quarelia.datamodel;

import java.util.List;

/**
 * A source of model input: the records that a reader gives at one input connector, up to a maximum count, with the
 * response values of its candidates. The input read is kept until {@link #invalidate()}.
 */
public class DataSourceBase {

	protected final ConnectorParameter connector;
	protected final List<ConnectorParameter> parameters;
	private final Reader2 cursor;
	private final Count maxCount;
	private final Job2<Candidate> responses;
	private final MissingValueBehaviour missingValueBehaviour;
	private ModelInput input;

	public DataSourceBase(ConnectorParameter connector, List<ConnectorParameter> parameters, Reader2 cursor,
			Count maxCount, Job2<Candidate> responses, LinkType linkType, MissingValueBehaviour missingValueBehaviour) {
		this.connector = connector;
		this.parameters = parameters;
		this.cursor = cursor;
		this.maxCount = maxCount;
		this.responses = responses;
		this.missingValueBehaviour = missingValueBehaviour;
	}

	/** The records read up to the maximum count as a model input of the given link; null where the reader gives none. */
	protected ModelInput loadInput(LinkType linkType) throws Exception {
		if (input == null) {
			DataTable table = cursor.read(maxCount.toBow());
			if (table == null) {
				return null;
			}
			input = new ModelInput(table, linkType, null, responses, missingValueBehaviour != MissingValueBehaviour.REMOVE);
		}
		return input;
	}

	/** Lets go of the input read, so that the next load reads it again. */
	public void invalidate() {
		input = null;
	}
}
