/*
 * Abstract base for search query options; each subclass must produce a ReportHandler through
 * createHandler. It declares no fields, so both equality methods return true for any argument of
 * this type, and hashCode always returns 1.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo( 
	group = "DataManagerApi", 
	value = "SearchApiQueryOptions"
)
@TypeReference(BoolQuerySearchOptions.class)
public abstract class SearchApiQueryOptions extends ReflectiveBean { 

	public abstract ReportHandler createHandler();
	
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualToNested(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
		final SearchApiQueryOptions other = (SearchApiQueryOptions)(obj);
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsValue(com.quarelia.bean.Bean obj) {
		final SearchApiQueryOptions other = (SearchApiQueryOptions)(obj);
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		int result = 1;
		return result;
	}

	public SearchApiQueryOptions() {
	}

	/**
	 * Copies nothing and does not call a super constructor explicitly, since this class has no
	 * state of its own.
	 */
	public SearchApiQueryOptions(final SearchApiQueryOptions copyFrom, final com.quarelia.bean.ArgumentHolder argumentHolder) {
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyState(final SearchApiQueryOptions copyFrom) {
	}

}
