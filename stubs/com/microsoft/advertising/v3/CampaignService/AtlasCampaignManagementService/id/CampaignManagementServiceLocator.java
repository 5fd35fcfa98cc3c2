/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v3.CampaignService.AtlasCampaignManagementService.id;

import javax.xml.rpc.ServiceException;

public class CampaignManagementServiceLocator {

    public ICampaignManagementService getBasicHttpBinding_ICampaignManagementService() throws ServiceException {
        return new BasicHttpBinding_ICampaignManagementServiceStub();
    }
}
