/*
 * Moves a single claim value between the REST bean layer and the persisted
 * OpenIDConnectMechanismClaimMatchesAnyCondition through PersistentStore. load builds a new
 * condition carrying the current value, and readFromPersistence copies a stored condition's value
 * back into this bean, so the pair round-trips the one field. Equality, hashing and copying all
 * work on that single string, and a copy shares the same string reference.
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
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectMechanismClaimMatchesAnyCondition;

@RestApiSpec(operations={Guard.LIST_HEADER},value=@ApiInfo(@RestApiTypeDoc(params={@RestMethodOptions(value="value",readOnly=true)})))
@TypeInfo(group="WelcomeApp",value="OpenIDConnectMechanismClaimMatchesAnyConditionRuntime",description="By value")
public class OpenIDConnectMechanismClaimMatchesAnyConditionRuntime extends ReflectiveBean
implements PersistentStore<OpenIDConnectMechanismClaimMatchesAnyCondition> {
	{value=null;} 

	@ColumnSpec(label="Claim value",description="The value user is expected to have for the claim",requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY))
	public String value;

	public OpenIDConnectMechanismClaimMatchesAnyConditionRuntime() {
	}

	@Override
	public OpenIDConnectMechanismClaimMatchesAnyCondition load(RefreshOwner config) {
		// A new condition is built on each call, so later changes to this bean's value do not
		// reach a condition that was already returned.
		OpenIDConnectMechanismClaimMatchesAnyCondition c = new OpenIDConnectMechanismClaimMatchesAnyCondition();
		c.value = value;
		return c;
	}

	@Override
	public void readFromPersistence(OpenIDConnectMechanismClaimMatchesAnyCondition condition, RefreshOwner config) {
		// The value is overwritten without checks, so a stored null makes this bean's value null;
		// the condition itself must be non-null.
		value = condition.value;
	}



	@Override
	@MethodAnnotation()
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {    
	    final OpenIDConnectMechanismClaimMatchesAnyConditionRuntime that = (OpenIDConnectMechanismClaimMatchesAnyConditionRuntime) obj;
	    // Two nulls or the same reference count as equal; two separate "x" strings are equal
	    // through equals, while "x" against null is not.
	    if (value!=that.value&&
	            (this.value==null||that.value==null||!this.value.equals(that.value))
	            ) return false;
	    return true;
	}
	@Override
	@MethodAnnotation()
	public boolean equalsValue(Bean obj) {
	    // This is the same test as equalsNested, since the single String field has no nested bean
	    // to apply a null policy to.
	    final OpenIDConnectMechanismClaimMatchesAnyConditionRuntime that = (OpenIDConnectMechanismClaimMatchesAnyConditionRuntime) obj;
	    if (value!=that.value&&
	            (this.value==null||that.value==null||!this.value.equals(that.value))
	            ) return false;
	    return true;
	}
	@Override
	@MethodAnnotation()
	public int hashCode() {
	    int prime = 31;
	    int hash = 1;
	    // A null value gives 1*31+0 = 31.
	    hash = hash * prime + (this.value==null?0:value.hashCode());
	    return hash;
	}
	public OpenIDConnectMechanismClaimMatchesAnyConditionRuntime(OpenIDConnectMechanismClaimMatchesAnyConditionRuntime copyFrom, ArgumentHolder marker) {
		this.value=copyFrom.value;
	}


	@MethodAnnotation()
	protected void copyValuesFrom(OpenIDConnectMechanismClaimMatchesAnyConditionRuntime copyFrom) {
		this.value=copyFrom.value;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new OpenIDConnectMechanismClaimMatchesAnyConditionRuntime(this, null);
	}
}
