package com.quarelia.datamodel;

/** The OpenAI chat models offered where the project's AI settings name none. */
public enum ChatModelType {

	GPT_4o_mini("gpt-4o-mini"),
	GPT_4o("gpt-4o"),
	GPT_4_TURBO("gpt-4-turbo"),
	GPT_4("gpt-4"),
	GPT_3_5_TURBO("gpt-3.5-turbo"),
	GPT_3_5_TURBO_16K("gpt-3.5-turbo-16k");

	private final String id;

	ChatModelType(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/** The model, run by the OpenAI provider; its prices are not known here. */
	public AiModelConfig toModel() {
		return new AiModelConfig(id, id, id, id, id, null, null, null, null, new ChatModelProvider());
	}
}
