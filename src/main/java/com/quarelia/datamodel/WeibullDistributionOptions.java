/*
 * Holds the shape and scale of a Weibull distribution as a REST API bean, both defaulting to 1,
 * and turns them into a WeibullDistribution through createDistribution. validate rejects a shape
 * or scale of 0 or less. The remaining methods carry both fields through the bean's copying,
 * equality and hashing, each first deferring to DistributionSettings for the inherited state.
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
 * Options of the Weibull distribution that the distribution block samples from (see {@link WeibullDistribution}).
 */
@TypeInfo(
	group="DataManagerApi", aliases="CommonApi",
	value="WeibullDistributionOptions",
	description="Weibull")
@ApiDescriptors({
// The first spec lists shape and scale with Cardinality.HALF; the second, used for
// Guard.LIST_HEADER operations, lists the same two parameters with default settings.
@RestApiSpec(@ApiInfo(
	@RestApiTypeDoc(params={
		@RestMethodOptions("."),
		@RestMethodOptions(value="shape", cardinality=Cardinality.HALF),
		@RestMethodOptions(value="scale", cardinality=Cardinality.HALF),
	})
)),
@RestApiSpec(operations=Guard.LIST_HEADER, value=@ApiInfo(
	@RestApiTypeDoc(params={
		@RestMethodOptions("."),
		@RestMethodOptions(value="shape"),
		@RestMethodOptions(value="scale"),
	})
))
})
public class WeibullDistributionOptions extends DistributionSettings {
	@ColumnSpec(label="Shape", fieldType=FieldType2.NUMBER)
	public double shape = 1;

	@ColumnSpec(label="Scale", fieldType=FieldType2.NUMBER)
	public double scale = 1;

	@Override
	public AbstractDistribution<?> createDistribution() {
		// The distribution takes its random source from this object's rng, through the
		// WeibullDistribution constructor.
		return new WeibullDistribution(this);
	}

	@Override
	public void validate() throws ValidationException {
		// Both checks are strict, so 0 is rejected; shape 0 would also divide by zero in the
		// distribution's 1 / shape terms.
		if(shape<=0) throw new ValidationException("The shape must be greater than 0.");
		if(scale<=0) throw new ValidationException("The scale must be greater than 0.");
	}

 //<editor-fold defaultstate="collapsed" desc="//BEGIN-GENERATED-CODE">

	public WeibullDistributionOptions() {
		this.shape = 1;
		this.scale = 1;
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		if(!super.equalsFiltered(obj, filterForNested)) return false;
		WeibullDistributionOptions other = (WeibullDistributionOptions) obj;
		
		// Comparing the bit patterns, as Double.equals does, makes NaN equal to NaN and 0.0
		// different from -0.0, which matches hashCode below.
		if(Double.doubleToLongBits(shape) != Double.doubleToLongBits(other.shape)) return false;
		if(Double.doubleToLongBits(scale) != Double.doubleToLongBits(other.scale)) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		if(!super.equalsBean(obj)) return false;
		WeibullDistributionOptions other = (WeibullDistributionOptions) obj;
		
		if(Double.doubleToLongBits(shape) != Double.doubleToLongBits(other.shape)) return false;
		if(Double.doubleToLongBits(scale) != Double.doubleToLongBits(other.scale)) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		long temp;
		temp = Double.doubleToLongBits(shape);
		// Folds the high and low 32 bits of each value's bit pattern into the result, the same way
		// Double.hashCode does, so equal beans hash alike.
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(scale);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	public WeibullDistributionOptions(WeibullDistributionOptions copyFrom, ArgumentHolder marker) {
		// The marker is not used here; passing null on to the superclass copy constructor keeps
		// that constructor's signature apart from other overloads.
		super(copyFrom, null);
		
		shape = copyFrom.shape;
		scale = copyFrom.scale;
	}

	@MethodAnnotation
	protected void copyFields(WeibullDistributionOptions copyFrom) {
		// Copies the inherited state first, then the two fields, overwriting this object's values
		// in place.
		super.copyFields(copyFrom);
		
		shape = copyFrom.shape;
		scale = copyFrom.scale;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Each copy is a new, independent bean holding the current shape and scale.
		return new WeibullDistributionOptions(this, null);
	}
	
 //</editor-fold>//END-GENERATED-CODE	
	
}
