package com.quarelia.datamodel;

import com.eyeblaster.api.AnalyticsDataServiceLocator;
import com.eyeblaster.api.IAnalyticsDataService;

import javax.xml.rpc.ServiceException;

/** The base of the MediaMind (Sizmek) analytics report readers ({@link AnalyticsReportDownloader}): opens the analytics data service. */
public abstract class AnalyticsServiceBase {

	/** The analytics data service for the session; the service locator of the client holds the server's address. */
	protected static IAnalyticsDataService createService(String sessionKey) throws ServiceException {
		return new AnalyticsDataServiceLocator().getAnalyticsDataService_Binding();
	}
}
