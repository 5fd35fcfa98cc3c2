/*
 * Carries a single username for the WelcomeApp REST layer, exposed read-only in list-header
 * responses, with value equality, hashing and copying all built on that one string.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

@RestApiSpec(operations={Guard.LIST_HEADER},value=@ApiInfo(@RestApiTypeDoc(params={@RestMethodOptions(value="username",readOnly=true)})))
@TypeInfo(value="SpnegoUser",group="WelcomeApp")
public class SpnegoUser extends ReflectiveBean {

	@ColumnSpec(label="Username")
	public String username;

	public SpnegoUser() {
	}

	@Override
	@MethodAnnotation()
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {    
	    // obj must be a non-null SpnegoUser: other types throw ClassCastException, and null throws
	    // NullPointerException.
	    final SpnegoUser that = (SpnegoUser) obj;
	    // The users are equal when both usernames are null, the same reference or equal strings; a
	    // null on only one side makes them differ.
	    if (username!=that.username&&
	            (this.username==null||that.username==null||!this.username.equals(that.username))
	            ) return false;
	    return true;
	}
	@Override
	@MethodAnnotation()
	public boolean equalsValue(Bean obj) {
	    final SpnegoUser that = (SpnegoUser) obj;
	    if (username!=that.username&&
	            (this.username==null||that.username==null||!this.username.equals(that.username))
	            ) return false;
	    return true;
	}
	@Override
	@MethodAnnotation()
	public int hashCode() {
	    int prime = 31;
	    int hash = 1;
	    // A null username gives 1*31+0 = 31; otherwise the result is 31 plus the string's hash.
	    hash = hash * prime + (this.username==null?0:username.hashCode());
	    return hash;
	}
	public SpnegoUser(SpnegoUser copyFrom, ArgumentHolder marker) {
		// Strings are immutable, so sharing the reference makes the copy fully independent of this
		// bean.
		this.username=copyFrom.username;
	}


	@MethodAnnotation()
	protected void copyValuesFrom(SpnegoUser copyFrom) {
		this.username=copyFrom.username;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new SpnegoUser(this, null);
	}
}
