/*
 * Abstract base for entity-finder settings whose subclasses build a QueryProvider through
 * createFinder; it holds no fields, so its equality checks and hash add nothing beyond the cast.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group="DataManagerApi", value="EntityFinderOptions")
@TypeReference(ApacheOpenNlpEntityFinderOptions.class)
public abstract class EntityFinderOptions extends ReflectiveBean {

	public EntityFinderOptions() {}
	
	public abstract QueryProvider createFinder();

 //<editor-fold defaultstate="collapsed" desc="//BEGIN-GENERATED-CODE">

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		// The cast still requires obj to be an EntityFinderOptions; any other type throws
		// ClassCastException before true is returned.
		EntityFinderOptions other = (EntityFinderOptions) obj;
		
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		EntityFinderOptions other = (EntityFinderOptions) obj;
		
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		// Every instance hashes to 1 at this level.
		int result = 1;
		return result;
	}

	public EntityFinderOptions(EntityFinderOptions copyFrom, ArgumentHolder marker) {
		
	}

	@MethodAnnotation
	protected void copyFields(EntityFinderOptions copyFrom) {
		
	}
	
 //</editor-fold>//END-GENERATED-CODE	
	
}
