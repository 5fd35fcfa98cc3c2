package com.quarelia.standardviews;

import com.quarelia.InstanceProvider;
import com.quarelia.JsonMessages;
import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.embedded.EmbeddedAction;
import com.quarelia.embedded.EmbeddedViewMessage;

/** The events of an embedded view's client that {@link ViewService} hands on to the view's channel. */
public enum ViewEvent {

	CONTEXT_CHANGE,
	CLIENT_WHITE_SPACE_CLICK,
	CLIENT_BUSY_CHANGE,
	CLIENT_ERROR;

	/**
	 * Publishes the event with its payload on the view's channel: a message of the event (named as its controller)
	 * that holds the payload as JSON.
	 */
	public void dispatch(final String channelId, final Object payload) {
		final String json = JsonUtil.serialize(JsonBinder.typeFilterB.toJsonTree(payload), false, false);
		final EmbeddedViewMessage message = EmbeddedViewMessage.success(EmbeddedAction.NONE, name(), json, true);
		InstanceProvider.getInstance().send(channelId, JsonMessages.encode(message, JsonBinder.typeFilterB, null));
	}
}
