package com.quarelia;

import java.io.OutputStream;

import com.quarelia.bean.restapi.JsonBinder;

/** The event stream of a {@link ResponseWriter}: each event that it writes is also kept in the chat's session, then handed to the given listener, if any. */
class ResponseEventWriter extends EventStreamWriter {

	ResponseEventWriter(final ResponseWriter owner, final OutputStream out, final JsonBinder serializer, final StreamListener listener) {
		super(out, serializer, (eventType, data, json) -> {
			owner.writeEvent(eventType, data, json);
			if (listener != null) {
				listener.onEvent(eventType, data, json);
			}
		});
	}
}
