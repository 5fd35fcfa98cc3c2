/*
 * Abstract base for distribution settings: each instance owns a SeedableRandom created at
 * construction, and subclasses supply createDistribution and validate. The subclasses' equality,
 * hashing and copying call the methods here first, so the generator takes part in comparison and
 * is duplicated rather than shared on copy.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.ValidationException;

@TypeInfo(group="DataManagerApi", aliases="CommonApi", value="DistributionSettings")
@TypeReference(CauchyDistributionOptions.class)
public abstract class DistributionSettings extends ReflectiveBean {
	/**
	 * Public and may be set to null; the equality, hash and copy code below each handle a null
	 * generator.
	 */
	public SeedableRandom rng;
	
	public DistributionSettings() {
		rng = new SeedableRandom();
	}
	
	public abstract AbstractDistribution<?> createDistribution();
	public abstract void validate() throws ValidationException;

 //<editor-fold defaultstate="collapsed" desc="//BEGIN-GENERATED-CODE">

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		DistributionSettings other = (DistributionSettings) obj;
		
		// Equal when both are the same reference, or both are non-null and nested-equal under the
		// given filter policy.
		if(!(rng == other.rng || (rng != null && other.rng != null && BeanUtils3.equalsNested(rng, other.rng, filterForNested)))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		DistributionSettings other = (DistributionSettings) obj;
		
		if(!(rng == other.rng || (rng != null && other.rng != null && rng.equalsBean(other.rng)))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((rng == null)?0:rng.hashCode());
		return result;
	}

	public DistributionSettings(DistributionSettings copyFrom, ArgumentHolder marker) {
		
		// Builds a new generator from the source one so the copy does not share random state; a
		// null source stays null.
		rng = copyFrom.rng == null ? null : new SeedableRandom(copyFrom.rng, null);
	}

	@MethodAnnotation
	protected void copyFields(DistributionSettings copyFrom) {
		
		rng = copyFrom.rng == null ? null : new SeedableRandom(copyFrom.rng, null);
	}
	
 //</editor-fold>//END-GENERATED-CODE
}
