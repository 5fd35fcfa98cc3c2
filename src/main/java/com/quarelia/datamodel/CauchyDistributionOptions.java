/*
 * Holds the location and scale of a Cauchy distribution as a bean the API describes, checks that
 * the scale is positive, and builds a CauchyDistribution from them. The distribution also takes
 * its random source from the inherited rng settings. The generated members compare, hash and copy
 * the two fields after delegating to the superclass.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiDescriptors;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.util.ValidationException;

/**
 * Options of the Cauchy distribution that the distribution block samples from (see {@link CauchyDistribution}).
 */
@TypeInfo(
	group="DataManagerApi", aliases="CommonApi",
	value="CauchyDistributionOptions",
	description="Cauchy")
@ApiDescriptors({
// Two API descriptions: the default one lists location and scale with Cardinality.HALF, and the
// one for Guard.LIST_HEADER operations lists them with no cardinality.
@RestApiSpec(@ApiInfo(
	@RestApiTypeDoc(params={
		@RestMethodOptions("."),
		@RestMethodOptions(value="location", cardinality=Cardinality.HALF),
		@RestMethodOptions(value="scale", cardinality=Cardinality.HALF),
	})
)),
@RestApiSpec(operations=Guard.LIST_HEADER, value=@ApiInfo(
	@RestApiTypeDoc(params={
		@RestMethodOptions("."),
		@RestMethodOptions(value="location"),
		@RestMethodOptions(value="scale"),
	})
))
})
public class CauchyDistributionOptions extends DistributionSettings {
	@ColumnSpec(label="Location", fieldType=FieldType2.NUMBER)
	public double location = 0;

	@ColumnSpec(label="Scale", fieldType=FieldType2.NUMBER)
	public double scale = 1;

	// The distribution's options constructor reads location, scale and rng straight from this
	// object.
	@Override
	public AbstractDistribution<?> createDistribution() {
		return new CauchyDistribution(this);
	}

	// Only the scale is checked; the location may take any value.
	@Override
	public void validate() throws ValidationException {
		if(scale<=0) throw new ValidationException("The scale must be greater than 0.");
	}

 //<editor-fold defaultstate="collapsed" desc="//BEGIN-GENERATED-CODE">

	public CauchyDistributionOptions() {
		this.location = 0;
		this.scale = 1;
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		if(!super.equalsFiltered(obj, filterForNested)) return false;
		CauchyDistributionOptions other = (CauchyDistributionOptions) obj;
		
		// Compares bit patterns rather than using ==, so NaN equals NaN and 0.0 differs from -0.0,
		// which keeps equality consistent with hashCode.
		if(Double.doubleToLongBits(location) != Double.doubleToLongBits(other.location)) return false;
		if(Double.doubleToLongBits(scale) != Double.doubleToLongBits(other.scale)) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		if(!super.equalsBean(obj)) return false;
		CauchyDistributionOptions other = (CauchyDistributionOptions) obj;
		
		if(Double.doubleToLongBits(location) != Double.doubleToLongBits(other.location)) return false;
		if(Double.doubleToLongBits(scale) != Double.doubleToLongBits(other.scale)) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		long temp;
		temp = Double.doubleToLongBits(location);
		// Folds each double's 64 bits into an int by xoring the high half onto the low half, in
		// the 31-multiplier chain seeded by the superclass hash.
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(scale);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	// Copy constructor used by copy(); the marker is not read, and null is passed on to the
	// superclass.
	public CauchyDistributionOptions(CauchyDistributionOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		
		location = copyFrom.location;
		scale = copyFrom.scale;
	}

	@MethodAnnotation
	protected void copyFields(CauchyDistributionOptions copyFrom) {
		super.copyFields(copyFrom);
		
		location = copyFrom.location;
		scale = copyFrom.scale;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new CauchyDistributionOptions(this, null);
	}
	
 //</editor-fold>//END-GENERATED-CODE	
	
}
