/*
 * Wraps one admin app item as a bean, with the equality, hash and copy that the bean framework
 * calls; two instances match exactly when they name the same item, or both name none.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * Bean for where the admin app screen opens: the item it navigates to, or null for the first one.
 */
@TypeInfo(value="NavigationModel", group="WelcomeApp")
public class NavigationModel extends ReflectiveBean {

	public ModelItem item;

	@Override
	@MethodAnnotation
	public boolean deepEquals(Bean obj, NullResultPolicy filterForNested) {
		NavigationModel other = (NavigationModel)obj;
		// Enum constants are singletons, so comparing references is enough to test equality.
		return this.item == other.item;
	}

	@Override
	@MethodAnnotation
	public boolean shallowEquals(Bean obj) {
		NavigationModel other = (NavigationModel)obj;
		return this.item == other.item;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int prime = 31;
		int result = 1;
		// The ordinal keeps the hash stable while the constants keep their order: AI_SETTINGS
		// (ordinal 1) gives 31*1+1 = 32, and null gives 31.
		result = prime * result + ((this.item == null)? 0 : this.item.ordinal());
		return result;
	}

	/*
	 * copy constructor
	 */
	public NavigationModel(NavigationModel copyFrom, ArgumentHolder marker) {
		// Sharing the enum reference is a full copy, since the constants are never duplicated.
		this.item = copyFrom.item;
	}

	/*
	 * no-arg constructor
	 */
	public NavigationModel() {
		this.item = null;
	}

	/*
	 * clone
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new NavigationModel(this, null);
	}

}
