/*
 * Reads pages through one JDBC query block that is created on the first read and reused by every
 * later read, and closes it on release if it was ever created.
 */
package com.quarelia.datamodel;

public class ModelTask extends AbstractReader<SparqlOptions> {
	
	private JdbcQueryBlock model;
	
	protected ModelTask(ExecutionContext2<SparqlOptions> context_) {
		super(context_);
	}
	
	@Override
	protected ImportResult read(String fileName, Position2 importer, com.quarelia.util.TaskNode task) throws Exception {
		if (model == null) {
			model = new JdbcQueryBlock(sourceContext);
		}
		return model.getPage(importer);
	}
	
	@Override
	protected void release() {
		if (model != null) {
			model.close();
		}
	}
	
}
