package com.quarelia.entity;

import com.quarelia.util.HttpResponse2;

/** Answers a request for a page of the admin app with the app's model, built from the page's settings. */
final class PageRenderer {

	private PageRenderer() {
	}

	/** The model of the app, navigated to the item; a scheduler page with no item opens on the scheduler. */
	static HttpResponse2 apply(ServerSettings settings, ModelItem navigateTo, AppType mode) {
		if (navigateTo == null && mode == AppType.SCHEDULER)
			navigateTo = ModelItem.SCHEDULER;
		return HttpResponse2.jsonFromBean(ServerModelFactory.buildModel(settings, navigateTo));
	}
}
