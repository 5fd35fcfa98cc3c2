/*
 * Stand-in for the Atlas ad-server SOAP client (not served by any registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.microsoft.advertising.v1.ActionManagement.AtlasActionManagementService.id;

import javax.xml.rpc.ServiceException;

public class ActionManagementServiceLocator {

    public IActionManagementService getBasicHttpBinding_IActionManagementService() throws ServiceException {
        return new BasicHttpBinding_IActionManagementServiceStub();
    }
}
