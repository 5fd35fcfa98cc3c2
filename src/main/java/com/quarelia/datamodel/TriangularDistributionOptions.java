/*
 * Holds the lower limit, mode and upper limit of a triangular distribution as a bean that the REST
 * API describes, checks them, and builds a TriangularDistribution from them. The type annotations
 * expose the three limits to the API, once for the list header operation as well. validate()
 * requires lower < upper with the mode between them, and createDistribution() passes this object
 * to the distribution's constructor. Equality, hashing and copying handle the three limits after
 * delegating to the superclass.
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
 * Options of the Triangular distribution that the distribution block samples from (see {@link TriangularDistribution}).
 */
@TypeInfo(
	group="DataManagerApi", aliases="CommonApi",
	value="TriangularDistributionOptions",
	description="Triangular")
@ApiDescriptors({
@RestApiSpec(@ApiInfo(
	@RestApiTypeDoc(params={
		@RestMethodOptions("."),
		@RestMethodOptions(value="lowerLimit", cardinality=Cardinality.HALF),
		@RestMethodOptions(value="mode", cardinality=Cardinality.HALF),
		@RestMethodOptions(value="upperLimit", cardinality=Cardinality.HALF),
	})
)),
@RestApiSpec(operations=Guard.LIST_HEADER, value=@ApiInfo(
	@RestApiTypeDoc(params={
		@RestMethodOptions("."),
		@RestMethodOptions(value="lowerLimit"),
		@RestMethodOptions(value="mode"),
		@RestMethodOptions(value="upperLimit"),
	})
))
})
public class TriangularDistributionOptions extends DistributionSettings {
	// The defaults 0, 0.5 and 1 give a symmetric triangle on the unit interval, and the
	// no-argument constructor assigns the same values again.
	@ColumnSpec(label="Lower limit", fieldType=FieldType2.NUMBER)
	public double lowerLimit = 0;

	@ColumnSpec(label="Mode", fieldType=FieldType2.NUMBER)
	public double mode = 0.5;

	@ColumnSpec(label="Upper limit", fieldType=FieldType2.NUMBER)
	public double upperLimit = 1;

	// The distribution copies the three doubles when it is built, so later changes to these
	// options do not reach a distribution already made.
	@Override
	public AbstractDistribution<?> createDistribution() {
		return new TriangularDistribution(this);
	}

	@Override
	public void validate() throws ValidationException {
		// The test is written as a negated less-than so that a NaN limit, which makes every
		// comparison false, is also rejected. Equal limits fail too, because a zero width would
		// divide by zero in the density, cdf and quantile.
		if(!(lowerLimit<upperLimit)) throw new ValidationException("The lower limit must be less than the upper limit.");
		// A mode equal to either limit is accepted and gives a one-sided triangle.
		if(mode<lowerLimit || mode>upperLimit) throw new ValidationException("The mode must lie between the lower and upper limits.");
	}

 //<editor-fold defaultstate="collapsed" desc="//BEGIN-GENERATED-CODE">

	public TriangularDistributionOptions() {
		this.lowerLimit = 0;
		this.mode = 0.5;
		this.upperLimit = 1;
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		if(!super.equalsFiltered(obj, filterForNested)) return false;
		// The cast assumes obj is of this class, and it runs only after the superclass check has
		// passed.
		TriangularDistributionOptions other = (TriangularDistributionOptions) obj;
		
		// Bit patterns are compared instead of using ==, so NaN equals NaN and 0.0 differs from
		// -0.0. This matches how hashCode treats the same fields.
		if(Double.doubleToLongBits(lowerLimit) != Double.doubleToLongBits(other.lowerLimit)) return false;
		if(Double.doubleToLongBits(mode) != Double.doubleToLongBits(other.mode)) return false;
		if(Double.doubleToLongBits(upperLimit) != Double.doubleToLongBits(other.upperLimit)) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		if(!super.equalsBean(obj)) return false;
		TriangularDistributionOptions other = (TriangularDistributionOptions) obj;
		
		if(Double.doubleToLongBits(lowerLimit) != Double.doubleToLongBits(other.lowerLimit)) return false;
		if(Double.doubleToLongBits(mode) != Double.doubleToLongBits(other.mode)) return false;
		if(Double.doubleToLongBits(upperLimit) != Double.doubleToLongBits(other.upperLimit)) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		long temp;
		temp = Double.doubleToLongBits(lowerLimit);
		// Each double's 64 bits are folded into an int by xoring the high half onto the low half,
		// then mixed in with the multiply-by-31 step.
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(mode);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(upperLimit);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	public TriangularDistributionOptions(TriangularDistributionOptions copyFrom, ArgumentHolder marker) {
		// The superclass state is copied first, then the three limits; as primitives they need no
		// deeper copy.
		super(copyFrom, null);
		
		lowerLimit = copyFrom.lowerLimit;
		mode = copyFrom.mode;
		upperLimit = copyFrom.upperLimit;
	}

	@MethodAnnotation
	protected void copyFields(TriangularDistributionOptions copyFrom) {
		// Same order as the copy constructor: the superclass fields first, then the three limits.
		super.copyFields(copyFrom);
		
		lowerLimit = copyFrom.lowerLimit;
		mode = copyFrom.mode;
		upperLimit = copyFrom.upperLimit;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// The copy has its own limits, so changing it leaves this object unchanged.
		return new TriangularDistributionOptions(this, null);
	}
	
 //</editor-fold>//END-GENERATED-CODE	
	
}
