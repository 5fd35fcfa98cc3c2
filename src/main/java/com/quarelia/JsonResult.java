package com.quarelia;

/**
 * The answer of a values query, as the JSON text that it is sent back in.
 */
public class JsonResult extends TaskResult {

	private final String json;

	private JsonResult(String json) {
		this.json = json;
	}

	public static JsonResult of(String json) {
		return new JsonResult(json);
	}

	/** The JSON text of the answer. */
	@Override
	public String toString() {
		return json;
	}
}
