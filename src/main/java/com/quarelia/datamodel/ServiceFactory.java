package com.quarelia.datamodel;

import com.eyeblaster.api.CampaignServiceLocator;
import com.eyeblaster.api.ICampaignService;

import javax.xml.rpc.ServiceException;

/** The campaign service of the MediaMind ad server that the paged fetchers of this package (AgencyFetcher) read. */
final class ServiceFactory {

	private ServiceFactory() {
	}

	/** The campaign service for the given server; the service locator of the client holds the server's address. */
	static ICampaignService getService(String server) throws ServiceException {
		return new CampaignServiceLocator().getCampaignService_Binding();
	}
}
