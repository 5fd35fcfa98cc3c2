package com.quarelia.dm._legacy;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

import javax.xml.rpc.ServiceException;

public interface RemoteListing<E extends NamedItem2> {

	public abstract List<E> listByIds(String tok, Collection<Integer> ids) throws RemoteException, ServiceException;
}
