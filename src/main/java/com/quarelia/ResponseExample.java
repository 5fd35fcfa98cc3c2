/*
 * Pairs a summary string with an example assistant response, with value equality, hashing and
 * copying. The two isEqualTo overloads compare the nested response differently: the policy-taking
 * form goes through BeanUtils3.valuesEqual, while the plain form calls the response's own
 * isEqualTo. Copying builds a new AssistantResponse through its copy constructor, so the copy's
 * response is a separate object.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

@com.quarelia.bean.restapi.ApiNameAnnotation("Example of an AI response")
public class ResponseExample extends AbstractEmptyBean
{
	public ResponseExample()
	{
	}

	public String summary;
	public AssistantResponse response;

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested)
	{
		// The argument must be a non-null ResponseExample; any other bean fails the cast.
		final ResponseExample other = (ResponseExample)obj;
		if ((this.summary != other.summary) && ((this.summary == null) || (other.summary == null) || !this.summary.equals(other.summary)))
			return false;
		// The responses are compared without first checking their runtime classes, and the
		// nested-filter policy is passed on to valuesEqual.
		if ((this.response != other.response) && ((this.response == null) || (other.response == null) || !com.quarelia.bean.BeanUtils3.valuesEqual(this.response,other.response,filterForNested)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(com.quarelia.bean.Bean obj)
	{
		final ResponseExample other = (ResponseExample)obj;
		if ((this.summary != other.summary) && ((this.summary == null) || (other.summary == null) || !this.summary.equals(other.summary)))
			return false;
		if ((this.response != other.response) && ((this.response == null) || (other.response == null) || !this.response.isEqualTo((Bean)other.response)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((summary == null) ? 0 : summary.hashCode());
		result = prime * result + ((response == null) ? 0 : response.hashCode());
		return result;
	}

	public ResponseExample(ResponseExample copyFrom, ArgumentHolder marker)
	{
		super(copyFrom,(ArgumentHolder)null);
		this.summary = copyFrom.summary;
		// A null response stays null; otherwise the nested response is copied through its own copy
		// constructor.
		this.response = (copyFrom.response == null) ? null : new AssistantResponse(copyFrom.response,(ArgumentHolder)null) ;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(ResponseExample copyFrom)
	{
		// Inherited state is taken through the superclass's copyFieldsFrom before the summary and
		// response are replaced.
		super.copyFieldsFrom(copyFrom);
		this.summary = copyFrom.summary;
		this.response = (copyFrom.response == null) ? null : new AssistantResponse(copyFrom.response,(ArgumentHolder)null) ;
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new ResponseExample(this,(ArgumentHolder)null);
	}
}
