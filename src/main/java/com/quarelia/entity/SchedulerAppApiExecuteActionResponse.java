/*
 * Response to an execute-action API call, holding only the requestId string. Both equality
 * overloads compare that string null-safely and ignore the policy argument. The hash and the
 * copies use only that field.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group="WelcomeApp",value="SchedulerAppApiExecuteActionResponse")
public class SchedulerAppApiExecuteActionResponse extends ReflectiveBean{
	@FieldTagThree
	public String requestId;


	public SchedulerAppApiExecuteActionResponse() {
		super();
	}
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o,NullResultPolicy filterForNested) {
		SchedulerAppApiExecuteActionResponse other=(SchedulerAppApiExecuteActionResponse)o;
		// Two nulls are equal; null against any string is not.
		if(this.requestId!=other.requestId&&(this.requestId==null||other.requestId==null||!this.requestId.equals(other.requestId)))return false;
		return true;
	}
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o) {
		SchedulerAppApiExecuteActionResponse other=(SchedulerAppApiExecuteActionResponse)o;
		if(this.requestId!=other.requestId&&(this.requestId==null||other.requestId==null||!this.requestId.equals(other.requestId)))return false;
		return true;
	}
	@Override
	@MethodAnnotation
	public int hashCode() {
		int result=1;
		// A null requestId gives 31; otherwise 31 plus the string's hash.
		result=31*result+(this.requestId==null?0:this.requestId.hashCode());
		return result;
	}
	public SchedulerAppApiExecuteActionResponse(SchedulerAppApiExecuteActionResponse o,ArgumentHolder holder) {
		// The holder argument is not read; the string is shared.
		this.requestId=o.requestId;
	}
	@MethodAnnotation
	protected void copyFieldsFrom(SchedulerAppApiExecuteActionResponse o) {
		this.requestId=o.requestId;
	}
	@Override
	@MethodAnnotation
	public Bean duplicate() {
		return new SchedulerAppApiExecuteActionResponse(this,null);
	}
}
