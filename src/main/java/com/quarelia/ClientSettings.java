/*
 * Holds a single client name as a Bean and gives it value comparison, hashing and copying, all
 * based on that one field.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class ClientSettings
		extends Bean
{
	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj, NullResultPolicy filterForNested)
	{
		ClientSettings other=(ClientSettings)obj;
		// Equal when both names are the same reference, including both null, or when String.equals
		// holds; the filter argument is not consulted here.
		if (clientName==other.clientName)
			;
		else if (clientName==null || other.clientName==null || !clientName.equals(other.clientName))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj)
	{
		ClientSettings other=(ClientSettings)obj;
		if (clientName==other.clientName)
			;
		else if (clientName==null || other.clientName==null || !clientName.equals(other.clientName))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// A null name contributes 0, so it hashes to 31; equal names give equal hashes, which
		// matches equalsValue.
		result = prime * result + ((clientName == null) ? 0 : clientName.hashCode());
		return result;
	}

	public String clientName;
	
	public ClientSettings() {		
	}
	
	public ClientSettings(String clientName) {
		this.clientName = clientName;
	}

	public ClientSettings(ClientSettings copyFrom,ArgumentHolder marker) {
		clientName=copyFrom.clientName;
	}

	@MethodAnnotation
	protected void copyValuesFrom(ClientSettings copyFrom) {
		clientName=copyFrom.clientName;
	}

	@Override
	@MethodAnnotation
	public Bean duplicate() {
		// The null marker only selects the copying constructor.
		return new ClientSettings(this, null);
	}
}
