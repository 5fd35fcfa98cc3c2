package com.quarelia.datamodel;

public class ModelTask extends AbstractReader<SparqlOptions> {
	
	private JdbcQueryBlock model;
	
	protected ModelTask(ExecutionContext2<SparqlOptions> context_) {
		super(context_);
	}
	
	@Override
	protected ImportResult createModel(String fileName, ImportSpec importer, com.quarelia.util.TaskNode task) throws Exception {
		if (model == null) {
			model = new JdbcQueryBlock(source);
		}
		return model.load(importer);
	}
	
	@Override
	protected void releaseModel() {
		if (model != null) {
			model.close();
		}
	}
	
}
