package com.quarelia;

/**
 * The answer of a values query, as the JSON text that it is sent back in.
 */
public class ResultHolder extends TaskResult {

	private final String json;

	private ResultHolder(String json) {
		this.json = json;
	}

	public static ResultHolder of(String json) {
		return new ResultHolder(json);
	}

	/** The JSON text of the answer. */
	@Override
	public String toString() {
		return json;
	}
}
