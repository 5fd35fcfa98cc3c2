package com.quarelia.entity;

import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.restapi.RestApiException;

import com.google.gson.JsonElement;

/**
 * The body of a request posted to {@link PostBodyHandler}: its text, and the JSON value it holds where it is JSON.
 */
final class PostPayload {

	final String text;
	/** The JSON value of the text; null where the text is no JSON. */
	final JsonElement json;

	private PostPayload(String text, JsonElement json) {
		this.text = text;
		this.json = json;
	}

	static PostPayload parse(String text) {
		JsonElement json;
		try {
			json = JsonUtil.parseString(text);
		} catch (RestApiException | RuntimeException e) {
			json = null;
		}
		return new PostPayload(text, json);
	}
}
