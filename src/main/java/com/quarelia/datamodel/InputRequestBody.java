/*
 * Starts a chat request task: create sets the options' minimum value from the constraint weight,
 * builds a tool registry from the job parameters, and passes both to startRequest.
 */
package com.quarelia.datamodel;

public class InputRequestBody implements TaskFactory {

	@Override
	public Runnable create(ActionRegistry context, ItemDescriptor jobParams, FieldConstraints constraints, SymbolInfo symbol, CallbackBuilder mergeNotifier) {
		AxisOptions options = new AxisOptions();
		options.setMinValue(constraints.weight);		
		return AzureOpenAiSupport.startRequest(new OpenAiChatService(options), null, context, buildConfig(jobParams), constraints, symbol, mergeNotifier);
	}

	/**
	 * The function name is set only when the job has one, and each tag is added as a tool in
	 * iteration order.
	 */
	private ToolRegistry buildConfig(ItemDescriptor jobParams) {
		ToolRegistry result = new ToolRegistry();
		
		if (jobParams.getName() != null)
			result.setFunctionName(jobParams.getName());
		
		jobParams.getTags().forEach(op -> {
			result.addTool(op);
		});
		return result;
	}

}
