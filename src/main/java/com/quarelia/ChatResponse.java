/*
 * Carries a ResponseBody on top of the fields of ResponseEvent, and extends that parent's
 * equality, hashing and copying so the body is included in each. Every method hands the inherited
 * fields to the superclass first and then handles response.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

@SuppressWarnings("all")
public class ChatResponse extends ResponseEvent  {
		
	public ResponseBody response;
	
	public ChatResponse() {
	}


@MethodAnnotation
@Override
public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
    // The parent's comparison runs first, so a mismatch in inherited fields returns false before
    // the body is looked at.
    if (!super.equalsNested(obj,filterForNested)) return false;
    final ChatResponse other=(ChatResponse)obj;
    if (this.response!=other.response && (this.response==null || other.response==null || !BeanUtils3.isDeepEqual(this.response,other.response,filterForNested))) return false;
    return true;
}

@MethodAnnotation
@Override
public boolean equalsContent(Bean obj) {
    if (!super.equalsContent(obj)) return false;
    final ChatResponse other=(ChatResponse)obj;
    if (this.response!=other.response && (this.response==null || other.response==null || !this.response.equalsContent(other.response))) return false;
    return true;
}

@MethodAnnotation
@Override
public int hashCode() {
    int result=super.hashCode();
    result=31*result+(response==null?0:response.hashCode());
    return result;
}

public ChatResponse(ChatResponse copyFrom,ArgumentHolder marker) {
    super(copyFrom,null);
    // The body is rebuilt through its own copy constructor, so the copy does not hold the same
    // ResponseBody object; a null body stays null.
    this.response=copyFrom.response==null?null:new ResponseBody(copyFrom.response,null);
}

@MethodAnnotation
protected void copyFieldsFrom(ChatResponse copyFrom) {
    super.copyFieldsFrom(copyFrom);
    this.response=copyFrom.response==null?null:new ResponseBody(copyFrom.response,null);
}

@MethodAnnotation
@Override
public Bean copy() {
    return new ChatResponse(this,null);
}

}
