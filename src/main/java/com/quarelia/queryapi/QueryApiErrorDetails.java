/*
 * Abstract base for additional error details that holds no state of its own. Every value operation
 * reflects that: after casting, both equality methods report any two instances as equal, hashCode
 * is a constant, and copying transfers nothing.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * Additional error details.
 */
@ApiNameAnnotation("Additional error details")
@TypeInfo(
		group="QueryApi",
		value="QueryApiErrorDetails"
		)
@BeanOptions(exposure=Visibility.EXCLUDE)
@ApiMarker
public abstract class QueryApiErrorDetails extends ReflectiveBean {

	/*
	 * Default constructor
	 */
	public QueryApiErrorDetails() {
		super();
	}

	@MethodAnnotation
	@Override
	public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
		// Passing a non-QueryApiErrorDetails throws ClassCastException. Otherwise no field exists
		// to compare, so the result is true.
		final QueryApiErrorDetails other = (QueryApiErrorDetails)obj;
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean equalsValue(Bean obj) {
		final QueryApiErrorDetails other = (QueryApiErrorDetails)obj;
		return true;}

	@MethodAnnotation
	@Override
	public int hashCode() {
		int hash = 1;
		// All instances hash to 1, which stays consistent with every instance comparing equal.
		return hash;}
    
	// Copy constructor and copy method

	public QueryApiErrorDetails(QueryApiErrorDetails copyFrom, CopyMarker marker) {}

	@MethodAnnotation
	protected void copyFieldsFrom(QueryApiErrorDetails copyFrom) {}
}
