/*
 * Holds an HTTP status code and a response body as a bean with field-wise equality, hashing and
 * copying.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class HttpResponse2 extends AbstractEmptyBean
{
	public Integer code;
	public String body;

	public HttpResponse2()
	{
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqualFiltered(Bean obj, NullResultPolicy filterForNested)
	{
		HttpResponse2 other = (HttpResponse2) obj;
		// code is a boxed Integer, so != compares references, and equal values held in different
		// Integer objects fall through to equals. A null code matches only another null code.
		if (code != other.code && (code == null || other.code == null || !code.equals(other.code)))
			return false;
		if (body != other.body && (body == null || other.body == null || !body.equals(other.body)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj)
	{
		HttpResponse2 other = (HttpResponse2) obj;
		if (code != other.code && (code == null || other.code == null || !code.equals(other.code)))
			return false;
		if (body != other.body && (body == null || other.body == null || !body.equals(other.body)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		// For code 200 and a null body: (31 + 200) * 31 + 0 = 7161.
		return (1 * 31 + (code == null ? 0 : code.hashCode())) * 31 + (body == null ? 0 : body.hashCode());
	}

	/**
	 * The marker is not read; only the superclass copy and the source's two fields matter.
	 */
	public HttpResponse2(HttpResponse2 copyFrom, ArgumentHolder marker)
	{
		super(copyFrom, null);
		code = copyFrom.code;
		body = copyFrom.body;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(HttpResponse2 copyFrom)
	{
		super.copyFieldsFrom(copyFrom);
		code = copyFrom.code;
		body = copyFrom.body;
	}

	@Override
	@MethodAnnotation
	public Bean copyBean()
	{
		return new HttpResponse2(this, null);
	}
}
