package com.quarelia.dm._legacy;

import com.eyeblaster.api.V1.DataContracts.GetSitesFilter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.rpc.ServiceException;

/**
 * Loads the sites with the given ids (DefaultSettings.siteLoader): the account's sites, of which those asked for.
 */
class SiteListLoader implements RemoteListing<NamedItem2> {

    @Override
    public List<NamedItem2> listByIds(String tok, Collection<Integer> ids) throws RemoteException, ServiceException {
        final List<NamedItem2> ret = new ArrayList<NamedItem2>();
        for (NamedItem2 site : DefaultSettings.querySites(tok, new GetSitesFilter[0])) {
            if (ids.contains(Integer.valueOf(site.id))) {
                ret.add(site);
            }
        }
        return ret;
    }
}
