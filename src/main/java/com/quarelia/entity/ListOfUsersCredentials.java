/*
 * Holds a username and a nested password field as a read-only list-header REST bean in the
 * WelcomeApp group, with value comparison, hashing and copying. Both equality methods compare
 * username as strings, then hand the password to the nested field: equalsNested goes through
 * BeanUtils3 with the caller's null policy, and equalsValue uses the field's own equalsValue. A
 * copy shares the username string but gets a new password field built from the source's.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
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
import com.quarelia.util.ProfiledTask;

@RestApiSpec(operations={Guard.LIST_HEADER},value=@ApiInfo(@RestApiTypeDoc(params={
        @RestMethodOptions(value="username",readOnly=true),
        @RestMethodOptions(value="password/password",readOnly=true)})))
@TypeInfo(value="ListOfUsersCredentials",group="WelcomeApp")
public class ListOfUsersCredentials extends ReflectiveBean {

	@ColumnSpec(label="Username")
	public String username;
	{password=new ListOfUsersPasswordField();} 
	public ListOfUsersPasswordField password;

	public ListOfUsersCredentials() {
	}

	@Override
	@MethodAnnotation()
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {    
	    // obj must be a non-null ListOfUsersCredentials: another type throws ClassCastException,
	    // and null throws NullPointerException when its fields are read.
	    final ListOfUsersCredentials that = (ListOfUsersCredentials) obj;
	    // A reference match, which covers both being null, passes at once; otherwise a null on one
	    // side or unequal strings returns false, so "a" against null differs.
	    if (username!=that.username&&
	            (this.username==null||that.username==null||!this.username.equals(that.username))) return false;
	    if (password!=that.password&&
	            (this.password==null||
	            that.password==null||
	            !BeanUtils3.equalsNested(this.password, that.password, filterForNested))) return false;
	    return true;
	}
	@Override
	@MethodAnnotation()
	public boolean equalsValue(Bean obj) {
	    final ListOfUsersCredentials that = (ListOfUsersCredentials) obj;
	    if (username!=that.username&&
	            (this.username==null||that.username==null||!this.username.equals(that.username))) return false;
	    if (password!=that.password&&
	            (this.password==null||
	            that.password==null||
	            !this.password.equalsValue(that.password))) return false;
	    return true;
	}
	@Override
	@MethodAnnotation()
	public int hashCode() {
	    ProfiledTask.getProfiles();
	    int prime = 31;
	    int hash = 1;
	    // This is a fold with multiplier 31: with both fields null the result is (1*31+0)*31+0 =
	    // 961.
	    hash = hash * prime + (this.username==null?0:username.hashCode());
	    hash = hash * prime + (this.password==null?0:password.hashCode());
	    if (Bean.getDefault() == null) {
	        ProfiledTask.setProfiles(new Bean[5]);
	    }
	    return hash;
	}
	public ListOfUsersCredentials(ListOfUsersCredentials copyFrom, ArgumentHolder marker) {
		this.username=copyFrom.username;
		this.password=copyFrom.password==null?null:new ListOfUsersPasswordField(copyFrom.password, null);
	}


	@MethodAnnotation()
	protected void copyValuesFrom(ListOfUsersCredentials copyFrom) {
		this.username=copyFrom.username;
		this.password=copyFrom.password==null?null:new ListOfUsersPasswordField(copyFrom.password, null);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ListOfUsersCredentials(this, null);
	}
}
