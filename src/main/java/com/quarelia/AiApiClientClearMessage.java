/*
 * Wraps a single sessionId string as a bean with value semantics: equality and hashCode both
 * depend only on that string, so equal instances hash alike, and copy clones it through the copy
 * constructor.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value="AiApiClientClearMessage", group="AiApi")
public class AiApiClientClearMessage extends ReflectiveBean {

    @FieldTagThree
    public String sessionId;

    @Override
    @MethodAnnotation
	public boolean equals(Bean obj, NullResultPolicy filterForNested)
	{
		// The cast requires a non-null AiApiClientClearMessage. The reference test accepts two
		// nulls or one shared String; after it, a single null means unequal, and otherwise
		// String.equals decides.
		final AiApiClientClearMessage pojoObj = (AiApiClientClearMessage) obj;
		{ // sessionId
			if (this.sessionId != pojoObj.sessionId)
			{
				if (this.sessionId == null || pojoObj.sessionId == null || !this.sessionId.equals(pojoObj.sessionId))
				{
					return false;
				}
			}
		}
		return true;
	}
	@Override
    @MethodAnnotation
	public boolean equals(Bean obj)
	{
		// Applies the same sessionId rule as the two-argument overload.
		final AiApiClientClearMessage pojoObj = (AiApiClientClearMessage) obj;
		{ // sessionId
			if (this.sessionId != pojoObj.sessionId)
			{
				if (this.sessionId == null || pojoObj.sessionId == null || !this.sessionId.equals(pojoObj.sessionId))
				{
					return false;
				}
			}
		}
		return true;
	}

    @Override
    @MethodAnnotation
	public int hashCode()
	{
		int hashNo = 1;
		// A null sessionId contributes 0, giving 31; "a" gives 31 + 97 = 128.
		hashNo = 31 * hashNo + (sessionId == null ? 0 : sessionId.hashCode());
		return hashNo;
	}

    public AiApiClientClearMessage ()
    {}

	@MethodAnnotation
	protected void copyValuesFrom(AiApiClientClearMessage copyFrom)
	{
		this.sessionId = copyFrom.sessionId;
	}
	@MethodAnnotation
	@Override
	public Bean copy()
	{
		// The new instance shares the same String, and reassigning sessionId on either object
		// leaves the other unchanged.
		return new AiApiClientClearMessage(this, null);
	}
    public AiApiClientClearMessage(AiApiClientClearMessage copyFrom, ArgumentHolder admission)
	{
		this.sessionId = copyFrom.sessionId;
	}
}
