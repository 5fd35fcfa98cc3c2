package com.quarelia.standardviews;

import com.google.common.base.Supplier;
import com.quarelia.embedded.EmbeddedAction;
import com.quarelia.embedded.EmbeddedViewMessage;
import com.quarelia.util.LocaleContext;
import com.quarelia.util.LocaleSelection;
import com.quarelia.util.Releasable;

import org.cometd.annotation.RemoteCall;

/**
 * A remote call of an embedded view's client to {@link ViewService}: run in the client's locale, it hands the event
 * with its data on to the channel of the caller's view and answers the caller with the outcome.
 */
class ViewRequest {

	private final ViewService service;
	private final String key;
	private final Supplier<LocaleSelection> contextSupplier;
	private final RemoteCall.Caller caller;
	private final ViewEvent event;
	private final Object data;

	@SuppressWarnings("unchecked")
	ViewRequest(final ViewService service, final String key, final Supplier contextSupplier, final RemoteCall.Caller caller,
			final ViewEvent event, final Object data) {
		this.service = service;
		this.key = key;
		this.contextSupplier = contextSupplier;
		this.caller = caller;
		this.event = event;
		this.data = data;
	}

	/** Dispatches the event to the caller's view channel and answers the caller: success, or the failure's message. */
	void execute() {
		EmbeddedViewMessage result;
		try (Releasable locale = LocaleContext.getFromSupplier(contextSupplier)) {
			final String channelId = service.getSessionChannelId(caller.getServerSession());
			if (channelId != null) {
				event.dispatch(channelId, data);
			}
			result = EmbeddedViewMessage.success(EmbeddedAction.NONE, key, null, false);
		} catch (final RuntimeException e) {
			result = EmbeddedViewMessage.failed(key, e.getMessage());
		}
		service.handleResult(result, caller);
	}
}
