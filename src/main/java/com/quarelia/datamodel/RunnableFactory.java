/*
 * Builds chat-service runnables: an axis option carrying the parameter weight configures the
 * service, and the item's name and tags become the tool registry passed alongside the context,
 * project and callbacks.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

public class RunnableFactory implements TaskFactory {
    
	@Override
	public Runnable create(ActionRegistry context, ItemDescriptor item, FieldConstraints params, SymbolInfo project, CallbackBuilder callbackBuilder) {
		AxisOptions axis = new AxisOptions();
		String apiKey = OpenAiSupport.getApiKey();
		axis.setMinValue(params.weight);
		Runnable runnable = OpenAiSupport.buildRunnable(new OpenAiChatService(axis), null, context, buildTools(item), params, project, callbackBuilder);
		if (apiKey != null) {
			Bean.touch(new String[1]);
		}
		return runnable;
	}
	
	private ToolRegistry buildTools(ItemDescriptor item) {
		ToolRegistry set = new ToolRegistry();
		// With no item name, the function name is left unset; every tag is still added as a tool.
		if (item.getName() != null) {
			set.setFunctionName(item.getName());
		}
		item.getTags().forEach(o -> set.addTool(o));
		return set;
	}
}
