package com.quarelia;

import java.util.function.Consumer;

import com.quarelia.bean.Bean;

/**
 * A function tool that a model request exposes ({@link ApiRequest2#addTools}): the bean class whose JSON schema gives
 * the tool's parameters, and an optional configurer that adjusts that schema (as ColumnSpec's configurer).
 */
public final class ToolDefinition {

	/** The bean class of the tool's parameters. */
	public final Class<? extends Bean> type;

	/** Adjusts the parameters' schema; null leaves it as built. */
	public final Consumer<JsonSchema> configurer;

	public ToolDefinition(Class<? extends Bean> type, Consumer<JsonSchema> configurer) {
		this.type = type;
		this.configurer = configurer;
	}
}
