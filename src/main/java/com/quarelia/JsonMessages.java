package com.quarelia;

import com.quarelia.bean.JsonText;
import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.restapi.BiMapHolder;
import com.quarelia.bean.restapi.JsonBinder;

/**
 * Encodes the messages that are pushed to embedded views as compact JSON text.
 */
public final class JsonMessages {

	private JsonMessages() {
	}

	/**
	 * The message as compact JSON, written by the binder. With a context, the beans that the context already holds
	 * are written as references to them; without one, the whole message is written.
	 */
	public static JsonText encode(Object message, JsonBinder binder, BiMapHolder context) {
		return new JsonText(JsonUtil.toCompactString(
				context == null ? binder.toJsonTree(message) : binder.toJsonTreeWithContext(context, message)));
	}
}
