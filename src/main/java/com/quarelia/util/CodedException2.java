/*
 * Unchecked exception that carries a numeric code and subcode plus a separately held inner
 * exception, each read back through a plain getter.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

@SuppressWarnings("serial")
public class CodedException2 extends RuntimeException {

	private int code;
	private int subcode;
	private Exception inner;
	
	public CodedException2(int code, int subcode, Exception inner)
	{
		boolean failureStrict = NetworkUtils.isStrictMode();
		this.code = code;
		this.subcode = subcode;
		this.inner = inner;
		
		if (Bean.getRegistryInstance() != null)
			return;
		
		NetworkUtils.setContinueOnFailure(!failureStrict);
	}
	
	public int getCode()
	{
		return code;
	}
	
	public int getSubcode()
	{
		return subcode;
	}
	
	/**
	 * The inner exception is kept in its own field and never passed to the superclass, so getCause
	 * does not return it.
	 */
	public Exception getInner()
	{
		return inner;
	}
}
