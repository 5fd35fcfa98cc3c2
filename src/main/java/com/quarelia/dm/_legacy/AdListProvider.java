/*
 * Serves a RemoteListing of ads by their ids: it passes the user name and ids to
 * DefaultSettings.getAds and returns that list unchanged.
 */
package com.quarelia.dm._legacy;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

import javax.xml.rpc.ServiceException;

class AdListProvider implements RemoteListing<AdInfoRecord> {

    @Override
    public List listByIds(final String username, final Collection<Integer> itemIds) throws RemoteException, ServiceException {
        return DefaultSettings.getAds(username, itemIds);
    }
    
}
