/*
 * Wraps one OpenIDConnectProviderRuntime so it can be handled as a WelcomeApp bean, comparing,
 * hashing and deep-copying that single field. Both equality methods require the two providers to
 * have exactly the same runtime class before their contents are compared, and copies go through
 * the provider's own copy method.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value="OpenIDConnectProviderContainer",group="WelcomeApp")
public class OpenIDConnectProviderContainer extends ReflectiveBean {

	public OpenIDConnectProviderRuntime provider;

	public OpenIDConnectProviderContainer() {
	}

	@Override
	@MethodAnnotation()
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {    
	    final OpenIDConnectProviderContainer that = (OpenIDConnectProviderContainer) obj;
	    // Because of the getClass test, providers of different subclasses differ even when their
	    // fields match. It is checked first, so BeanUtils3 only compares objects of one class.
	    if (provider!=that.provider&&
	            (this.provider==null||
	            that.provider==null||
	            this.provider.getClass()!=that.provider.getClass()||
	            !BeanUtils3.equalsNested(this.provider, that.provider, filterForNested))) 
	    	return false;
	    return true;
	}
	@Override
	@MethodAnnotation()
	public boolean equalsValue(Bean obj) {
	    final OpenIDConnectProviderContainer that = (OpenIDConnectProviderContainer) obj;
	    if (provider!=that.provider&&
	            (this.provider==null||
	            that.provider==null||
	            this.provider.getClass()!=that.provider.getClass()||
	            !this.provider.equalsValue(that.provider))) return false;
	    return true;
	}
	@Override
	@MethodAnnotation()
	public int hashCode() {
	    int prime = 31;
	    int hash = 1;
	    hash = hash * prime + (this.provider==null?0:provider.hashCode());
	    return hash;
	}
	public OpenIDConnectProviderContainer(OpenIDConnectProviderContainer copyFrom, ArgumentHolder marker) {
		// copy() returns Bean, so this cast needs the provider's copy to stay an
		// OpenIDConnectProviderRuntime. A null provider stays null.
		this.provider=(OpenIDConnectProviderRuntime)(copyFrom.provider==null?null:copyFrom.provider.copy());
	}


	@MethodAnnotation()
	protected void copyValuesFrom(OpenIDConnectProviderContainer copyFrom) {
		this.provider=(OpenIDConnectProviderRuntime)(copyFrom.provider==null?null:copyFrom.provider.copy());
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new OpenIDConnectProviderContainer(this, null);
	}
}
