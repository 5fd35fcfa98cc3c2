/*
 * Describes the requested response format as a type plus an optional JSON schema, with equality,
 * hashing and copying that descend into the schema.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

@SuppressWarnings("all")
public class ResponseFormat extends AbstractEmptyBean  {
		
	/**
	 * Defaults to JSON_OBJECT, so two freshly built instances are equal and hash alike; a null
	 * type is allowed and hashes as 0.
	 */
	@FieldTagThree
	public ResponseFormatType type=ResponseFormatType.JSON_OBJECT;
	
	
	public ResponseJsonSchema json_schema;
	
	public ResponseFormat() {
	}


@MethodAnnotation
@Override
public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
    final ResponseFormat other=(ResponseFormat)obj;
    if (this.type!=other.type) return false;
    // The schema is compared through BeanUtils3.isDeepEqual with the caller's policy, whereas
    // equalsContent calls the schema's own equalsContent.
    if (this.json_schema!=other.json_schema && (this.json_schema==null || other.json_schema==null || !BeanUtils3.isDeepEqual(this.json_schema,other.json_schema,filterForNested))) return false;
    return true;
}

@MethodAnnotation
@Override
public boolean equalsContent(Bean obj) {
    final ResponseFormat other=(ResponseFormat)obj;
    if (this.type!=other.type) return false;
    if (this.json_schema!=other.json_schema && (this.json_schema==null || other.json_schema==null || !this.json_schema.equalsContent(other.json_schema))) return false;
    return true;
}

@MethodAnnotation
@Override
public int hashCode() {
    int result=1;
    // Hashed by ordinal, so the value follows the declaration order of ResponseFormatType; with
    // both fields null the hash is 31*(31*1+0)+0 = 961.
    result=31*result+(type==null?0:type.ordinal());
    result=31*result+(json_schema==null?0:json_schema.hashCode());
    return result;
}

public ResponseFormat(ResponseFormat copyFrom,ArgumentHolder marker) {
    super(copyFrom,null);
    this.type=copyFrom.type;
    // The copy gets a new ResponseJsonSchema from the schema's copy constructor rather than the
    // source's instance; null stays null.
    this.json_schema=copyFrom.json_schema==null?null:new ResponseJsonSchema(copyFrom.json_schema,null);
}

@MethodAnnotation
protected void copyFields(ResponseFormat copyFrom) {
    super.assignFrom(copyFrom);
    this.type=copyFrom.type;
    this.json_schema=copyFrom.json_schema==null?null:new ResponseJsonSchema(copyFrom.json_schema,null);
}

@MethodAnnotation
@Override
public Bean copy() {
    return new ResponseFormat(this,null);
}

}
