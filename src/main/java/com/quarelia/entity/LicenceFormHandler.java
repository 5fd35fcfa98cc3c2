package com.quarelia.entity;

import com.quarelia.ent.bootstrapapp.MessageResources;
import com.quarelia.ent.bootstrapapp.PortConfirmationController;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

/**
 * Answers the licence form of the bootstrap app: shows the licence page, and once the licence is activated
 * lets the bootstrap app go on to start the server. The status is only read from the licence.
 */
public class LicenceFormHandler {

	public static final LicenceFormHandler INSTANCE = new LicenceFormHandler();

	private LicenceFormHandler() {
	}

	/**
	 * Answers a request of the licence form.
	 *
	 * @param request the request
	 * @param host the bootstrap app that waits for the licence
	 * @param licencePage whether the request asks for the licence page itself
	 */
	public HttpResponse2 handle(HttpRequest2 request, PortConfirmationController host, boolean licencePage) {
		if (licencePage) {
			return LicencePageRenderer.respond(request);
		}
		ActivationManager.INSTANCE.refreshStatus();
		if (PortConfirmationController.isActivated()) {
			host.complete(request);
			return HttpResponse2.plainTextOk(MessageResources.requestReceivedPage());
		}
		return LicencePageRenderer.respond(request);
	}
}
