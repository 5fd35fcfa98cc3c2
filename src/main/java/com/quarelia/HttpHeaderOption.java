/*
 * Holds one HTTP header as a name and value pair, with the name picked from a dropdown of standard
 * request header names and the value entered as free text. Equality and hashing extend the
 * superclass checks with both fields, and copying goes through a copy constructor that takes each
 * field from the source.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldOptions;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group = "CommonApi", value = "HttpHeaderOption")
@RestApiSpec(operations=Guard.LIST_HEADER,value=@ApiInfo(@RestApiTypeDoc(params={@RestMethodOptions(value="name",cardinality=Cardinality.ONE_AND_HALF),@RestMethodOptions(value="value",cardinality=Cardinality.ONE_AND_HALF)})))
public class HttpHeaderOption extends OptionAppParameterContainer {
	@ColumnSpec(label="Name",widget=WidgetType.DROPDOWN,type=FieldType2.CHOICE,strict=true,fieldOptions={@FieldOptions(value="A-IM",required=true),@FieldOptions(value="Accept",required=true),@FieldOptions(value="Accept-Charset",required=true),@FieldOptions(value="Accept-Datetime",required=true),@FieldOptions(value="Accept-Encoding",required=true),@FieldOptions(value="Accept-Language",required=true),@FieldOptions(value="Access-Control-Request-Method",required=true),@FieldOptions(value="Access-Control-Request-Headers",required=true),@FieldOptions(value="Authorization",required=true),@FieldOptions(value="Cache-Control",required=true),@FieldOptions(value="Connection",required=true),@FieldOptions(value="Content-Encoding",required=true),@FieldOptions(value="Content-Length",required=true),@FieldOptions(value="Content-MD5",required=true),@FieldOptions(value="Content-Type",required=true),@FieldOptions(value="Cookie",required=true),@FieldOptions(value="Date",required=true),@FieldOptions(value="Expect",required=true),@FieldOptions(value="Forwarded",required=true),@FieldOptions(value="From",required=true),@FieldOptions(value="Host",required=true),@FieldOptions(value="HTTP2-Settings",required=true),@FieldOptions(value="If-Match",required=true),@FieldOptions(value="If-Modified-Since",required=true),@FieldOptions(value="If-None-Match",required=true),@FieldOptions(value="If-Range",required=true),@FieldOptions(value="If-Unmodified-Since",required=true),@FieldOptions(value="Max-Forwards",required=true),@FieldOptions(value="Origin",required=true),@FieldOptions(value="Pragma",required=true),@FieldOptions(value="Proxy-Authorization",required=true),@FieldOptions(value="Range",required=true),@FieldOptions(value="Referer",required=true),@FieldOptions(value="TE",required=true),@FieldOptions(value="Trailer",required=true),@FieldOptions(value="Transfer-Encoding",required=true),@FieldOptions(value="User-Agent",required=true),@FieldOptions(value="Upgrade",required=true),@FieldOptions(value="Via",required=true),@FieldOptions(value="Warning",required=true)
	})
	public String name;
	@ColumnSpec(label="Value",type=FieldType2.TEXT)
	public String value;

	public HttpHeaderOption() {
	}
	
	// Sets both fields directly; either may be null, which equality and hashing treat as a value
	// of its own.
	public HttpHeaderOption(String name, String value) {
		this.name = name;
		this.value = value;
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean obj,NullResultPolicy nullResultPolicy){
		// The cast below is reached only when the superclass reports equality; an obj of another
		// type makes it throw ClassCastException, and nullResultPolicy is used only by that
		// superclass check.
		if(!super.isEqualToNested(obj,nullResultPolicy))
			return false;
		HttpHeaderOption other=(HttpHeaderOption)obj;
		// Fields match when they are the same reference or both non-null and equal; a null on one
		// side only means not equal, so name "Accept" against null returns false.
		if(this.name!=other.name&&(this.name==null||other.name==null||!this.name.equals(other.name)))
			return false;
		if(this.value!=other.value&&(this.value==null||other.value==null||!this.value.equals(other.value)))
			return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj){
		// Applies the same field rules as isEqualToNested but without a null policy, so only the
		// superclass check can differ between the two.
		if(!super.isEqualTo(obj))
			return false;
		HttpHeaderOption other=(HttpHeaderOption)obj;
		if(this.name!=other.name&&(this.name==null||other.name==null||!this.name.equals(other.name)))
			return false;
		if(this.value!=other.value&&(this.value==null||other.value==null||!this.value.equals(other.value)))
			return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode(){
		// Folds each field in with multiplier 31 and 0 for null; for a superclass hash h with both
		// fields null the result is h*31*31, that is h*961.
		int hash=super.hashCode();
		hash=hash*31+(this.name==null?0:this.name.hashCode());
		hash=hash*31+(this.value==null?0:this.value.hashCode());
		return hash;
	}
	
	@MethodAnnotation
	protected void copyFieldsFrom(HttpHeaderOption source){
		// Copies superclass state first; the two strings are immutable, so sharing their
		// references cannot carry later edits from one bean to the other.
		super.copyFieldsFrom(source);
		this.name=source.name;
		this.value=source.value;
	}
	
	// The holder argument is not used; the superclass copy receives null for it, and the two
	// fields are taken from source directly.
	public HttpHeaderOption(HttpHeaderOption source,ArgumentHolder holder){
		super(source,null);
		this.name=source.name;
		this.value=source.value;
	}
	
	@Override
	@MethodAnnotation
	public Bean copy(){
		return new HttpHeaderOption(this, null);
	}
}
