/*
 * RemoteListing of PlacementItem that delegates listByIds to DefaultSettings.getPlacements with
 * the same marker and ids, letting remote and service exceptions propagate.
 */
package com.quarelia.dm._legacy;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

import javax.xml.rpc.ServiceException;

class ServiceListProvider implements RemoteListing<PlacementItem> {

   @Override
   public List listByIds(String marker, Collection<Integer> ids) throws RemoteException, ServiceException {
      return DefaultSettings.getPlacements(marker, ids);
   }
}
