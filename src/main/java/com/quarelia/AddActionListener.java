package com.quarelia;

/**
 * The helper of a dashboard chat request (ModelQuery.createHelper): the responder that answers the request's
 * commands, over the request.
 */
class AddActionListener extends Listener3<ViewSpec, AssistantSettings, MessageHolder, DashboardSuggestion, ModelQuery> {

	AddActionListener(ModelQuery handler) {
		super(handler);
	}
}
