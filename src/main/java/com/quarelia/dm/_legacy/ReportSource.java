/*
 * Contract for a source that takes and yields MongoConnectionDetails. Callers set the details,
 * then may create a MongoDbSource or fetch the resulting details; either step can throw
 * OperationException. It also exposes a title, subtitle, code, priority, and anonymous-login and
 * active flags.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ConnectionStatusProvider;
import com.quarelia.ResponseHandler;
import com.quarelia.util.OperationException;

public interface ReportSource<D extends ConnectionStatusProvider, ConnectionResponse> extends ResponseHandler<MongoConnectionDetails, ItemList2> {

	public void setConnectionDetails(MongoConnectionDetails database);
	
	public MongoDbSource createValue() throws OperationException;
	
	public boolean isAnonymousLogin();
	
	public boolean isActive();
	
	public String getTitle();
	
	public String getSubtitle();
	
	public String getCode();
	
	public int getPriority();
	
	public MongoConnectionDetails getResult() throws OperationException;

}
