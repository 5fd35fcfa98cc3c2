/*
 * Holds an advertiser as a named item plus an agency name, built either from an AdvertiserInfo
 * record or by copying another instance. Its match, hash and copy methods each run the parent's
 * version first and then handle the agency name, so the parent's fields and this one are treated
 * together.
 */
package com.quarelia.dm._legacy;

import com.eyeblaster.api.V1.DataContracts.AdvertiserInfo;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class Advertiser extends NamedItem2
{

	public Advertiser()
	{}
	
	public Advertiser(AdvertiserInfo ai)
	{
		// The record's ID and advertiser name go to the parent, and the agency is read from the
		// extended info, which has to be present for this constructor to succeed.
		super(ai.getID(),ai.getAdvertiserName());
		
		this.agencyName = ai.getAdvertiserExtendedInfo().getAgency();
	}

	public String agencyName;

	// Lifecycle methods
	
	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean o, NullResultPolicy nro)
	{
		if (!super.matchesNested(o, nro))
		    return false;
		
		final Advertiser value = (Advertiser) o;
		
		// Null-safe comparison: two nulls or the same reference match, exactly one null fails, and
		// otherwise String.equals decides.
		if ((agencyName!=value.agencyName) && ((agencyName==null) || (value.agencyName==null) || !agencyName.equals(value.agencyName))) return false;
	
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean matches(Bean o)
	{
		if (!super.matches(o))
		    return false;
		
		final Advertiser value = (Advertiser) o;
		
		if ((agencyName!=value.agencyName) && ((agencyName==null) || (value.agencyName==null) || !agencyName.equals(value.agencyName))) return false;
	
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode()
	{
		int result = super.hashCode();
		{
			// A null agency adds 0, so a parent hash of 7 with no agency gives 31*7+0 = 217.
			result = 31 * result + ((this.agencyName==null) ? 0 : this.agencyName.hashCode());
		
		}
		return result;
	}
	
	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new Advertiser(this,null);
	}
	
	public Advertiser(final Advertiser copyFrom, ArgumentHolder call)
	{
		super(copyFrom,null);
		this.agencyName = copyFrom.agencyName;
	
	}
	
	@MethodAnnotation
	protected void copyFieldsFrom(final Advertiser copyFrom)
	{
		super.copyFieldsFrom(copyFrom);
		this.agencyName = copyFrom.agencyName;
	
	}

}
