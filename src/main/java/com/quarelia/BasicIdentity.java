/*
 * Answers every identity query (subject, issuer, user id, tenant id) with the one public username
 * field, while getEmail substitutes FALLBACK_NAME when username is null. Both equality methods and
 * hashCode look only at username, so two instances with the same username are equal and hash
 * alike. Copies go through the copy constructor, which runs the superclass copy constructor before
 * taking username.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group="CommonApi", value="BasicIdentity")
public class BasicIdentity 
	extends Identity
{
	public BasicIdentity()
	{
	}
	
	@Override
	public String getSubject() 
	{
		return this.username;
	}
	
	@Override
	public String getIssuer() 
	{
		return this.username;
	}

	@Override
	public String getUserId() 
	{
		return this.username;
	}
	
	@Override
	public String getTenantId() 
	{
		return this.username;
	}
	
	@Override
	public String getEmail() 
	{
		// getEmail is the only getter here that never returns null.
		return (this.username==null) ? FALLBACK_NAME : this.username;
	}

	// -- [deepEquals] -----------------------------------------------------------

	@Override
	@MethodAnnotation
	public boolean deepEquals(Bean obj, NullResultPolicy filterForNested)
	{
		// A non-BasicIdentity argument fails this cast with ClassCastException instead of
		// returning false.
		BasicIdentity other = (BasicIdentity) obj;
		// Same reference (including both null) passes; if exactly one side is null or the text
		// differs, the result is false.
		if (this.username != other.username) if (this.username == null || other.username == null || !this.username.equals(other.username)) return false;
		return true;
	}

	// -- [isEqualTo] -----------------------------------------------------------

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj)
	{
		BasicIdentity other = (BasicIdentity) obj;
		if (this.username != other.username) if (this.username == null || other.username == null || !this.username.equals(other.username)) return false;
		return true;
	}

	// -- [hashCode] -----------------------------------------------------------

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// The hash depends only on username, matching the equality methods: a null username gives
		// 31 * 1 + 0 = 31.
		result = prime * result + ((this.username == null) ? 0 : this.username.hashCode());
		return result;
	}

	// -- [copy] -----------------------------------------------------------

	@MethodAnnotation
	protected void copyFieldsFrom(BasicIdentity copyFrom)
	{
		super.copyFieldsFrom(copyFrom);
		// Superclass fields are copied first; the String is then shared by reference.
		this.username  =  copyFrom.username;
	}

	public BasicIdentity(BasicIdentity copyFrom, ArgumentHolder marker)
	{
		super(copyFrom, null);
		this.username  =  copyFrom.username;
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		// The copy has runtime type BasicIdentity and the same username.
		return new BasicIdentity(this, null);
	}
	
	public String username;
	
	private static final String FALLBACK_NAME = "";
}
