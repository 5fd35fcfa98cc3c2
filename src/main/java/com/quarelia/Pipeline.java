package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.bean.restapi.JsonBinder;

/**
 * The tools that a chat request offers the model while it answers (ModelQuery.createPipeline): each stage is a tool
 * definition that runs when the model calls it, under the REST binding and the settings of the request.
 */
public class Pipeline {

	/** The binding of the REST API's beans that the tools' arguments and answers are read and written with. */
	private final JsonBinder restConfig;

	/** The settings of the request that the tools run under. */
	private final IntegrationContext<?> settings;

	private final List<ProviderDefinition<?, ?>> stages = new ArrayList<>();

	public Pipeline(JsonBinder restConfig, IntegrationContext<?> settings) {
		this.restConfig = restConfig;
		this.settings = settings;
	}

	/** Adds a tool to those offered. */
	public void addStage(ProviderDefinition<?, ?> stage) {
		stages.add(stage);
	}
}
