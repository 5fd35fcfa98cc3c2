/*
 * Bundles everything needed to run a named script: its block data, resource key and manager, log
 * context, transaction options, format settings, export scope and task listener. Instances can
 * only be built through the two static create methods. The first derives several values from an
 * execution context, and the second takes every value as given.
 */
package com.quarelia.datamodel;

import com.quarelia.resman.ResourceKey;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

public class ScriptBinding {

	public final String scriptName;
	public final BlockData script;
	public final TaskNode listener;
	public final ResourceKey resource;
	public final String key;
	public final LogRecord context;
	public final TransactionRequest options;
	public final FormatSettings settings;
	public final ExportFileSet scope;

	/**
	 * Private, so instances come only from the create factories; every field is final, so a
	 * binding never changes after it is built.
	 */
	private ScriptBinding(String key,
						  BlockData script,
						  String scriptName,
						  ResourceKey resource,
						  LogRecord context,
						  TransactionRequest options,
						  FormatSettings settings,
						  ExportFileSet scope,
						  TaskNode listener) {
		super();
		this.key = key;
		this.script = script;
		this.scriptName = scriptName;
		this.resource = resource;
		this.context = context;
		this.options = options;
		this.settings = settings;
		this.scope = scope;
		this.listener = listener;
	}

	/**
	 * The key becomes null when the context has no alternate resource root. The resource manager
	 * is attached only when the script's options mark it resource intensive. The clock result
	 * fills the settings slot.
	 */
	public static ScriptBinding create(ExecutionContext2<BlockData> settingsHolder,
									   LogRecord context,
									   TransactionRequest options,
									   ExportFileSet scope,
									   TaskNode listener) {
		return new ScriptBinding(
				settingsHolder.getResourceRootAlt() == null ? null : settingsHolder.getResourceRootAlt().getKey(),
				settingsHolder.getOptions2(),
				settingsHolder.getName(),
				settingsHolder.getOptions2().isResourceIntensiveScript ? settingsHolder.getResourceManager() : null,
				context,
				options,
				settingsHolder.getClock(),
				scope,
				listener);
	}

	/**
	 * Passes each argument straight through in constructor order, with no null checks or
	 * derivation.
	 */
	public static ScriptBinding create(String key,
									   BlockData script,
									   String scriptName,
									   ResourceKey resource,
									   LogRecord context,
									   TransactionRequest options,
									   FormatSettings settings,
									   ExportFileSet scope,
									   TaskNode listener) {
		return new ScriptBinding(key,
								 script,
								 scriptName,
								 resource,
								 context,
								 options,
								 settings,
								 scope,
								 listener);
	}

}
