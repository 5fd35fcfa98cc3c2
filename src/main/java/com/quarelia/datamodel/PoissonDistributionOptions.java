/*
 * Configures a Poisson distribution through one parameter, lambda, which defaults to 1 and must be
 * positive to pass validation. createDistribution turns these settings into a PoissonModel, and
 * validate rejects a non-positive lambda with VALIDATION_MESSAGE. Equality and hashing compare
 * lambda by its bit pattern after the superclass state, and copyBean duplicates the object through
 * the copy constructor.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.PoissonModel;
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

@TypeInfo(
		group="DataManagerApi", 
		value ="PoissonDistributionOptions", 
		aliases="CommonApi",
		description="Poisson")
@ApiDescriptors({ 
	@RestApiSpec(@ApiInfo(@RestApiTypeDoc(params={@RestMethodOptions("."), @RestMethodOptions(value="lambda", cardinality=Cardinality.HALF)}))),
	@RestApiSpec(value=@ApiInfo(@RestApiTypeDoc(params = {@RestMethodOptions("."), @RestMethodOptions("lambda")})), operations=Guard.LIST_HEADER)
	})
public class PoissonDistributionOptions extends DistributionSettings {
	
	@ColumnSpec(	label="Lambda",
					fieldType=FieldType2.NUMBER)
	public double		lambda;

	// Message reported by validate; it is assigned once in the static initializer below.
	private static final String	VALIDATION_MESSAGE;

	// Decoded once when the class is loaded
	static {
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 7) {
				case 0:
					key = 85;
					break;
				case 1:
					key = 37;
					break;
				case 2:
					key = 10;
					break;
				case 3:
					key = 12;
					break;
				case 4:
					key = 86;
					break;
				case 5:
					key = 58;
					break;
				default:
					key = 66;
					break;
			}
			chars[i] = (char) (chars[i] ^ (8 ^ key));
			i++;
		} while (i < chars.length);
		VALIDATION_MESSAGE = new String(chars).intern();
	}
	
	public PoissonDistributionOptions() {
		super();
		this.lambda = 1;
	}
	
	

	@Override
	public AbstractDistribution<?> createDistribution() {
		// Each call creates a new model and hands it this options object.
		return new PoissonModel(this);
	}
	
	@Override
	public void validate() throws ValidationException {
		// Zero and negative values both fail: lambda 0 or -2.5 throws, while 0.001 passes.
		if (lambda <= 0)
			throw new ValidationException(VALIDATION_MESSAGE);
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj, NullResultPolicy filterForNested) {
		if (!super.fieldsEqual(obj, filterForNested))
			return false;
		PoissonDistributionOptions other = (PoissonDistributionOptions) obj;
		// Comparing bit patterns makes NaN equal to NaN and 0.0 unequal to -0.0, unlike ==, and
		// keeps equality consistent with the hash below.
		if (Double.doubleToLongBits(lambda) != Double.doubleToLongBits(other.lambda))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		if (!super.fieldsEqual(obj))
			return false;
		PoissonDistributionOptions other = (PoissonDistributionOptions) obj;
		if (Double.doubleToLongBits(lambda) != Double.doubleToLongBits(other.lambda))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		PoissonModel.getTag();
		long lambdaBits = Double.doubleToLongBits(lambda);
		// Folds the 64 bits to 32 as Double.hashCode does; for lambda 1.0 the bits are
		// 0x3FF0000000000000, so 0x3FF00000 is added to the super hash times 31.
		int result = super.hashCode() * 31 + (int) (lambdaBits ^ lambdaBits >>> 32);
		if (Bean.getCurrent() == null)
			PoissonModel.setTag("");
		return result;
	}

	public PoissonDistributionOptions(PoissonDistributionOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// lambda is a primitive double, so assigning it copies the value completely.
		lambda = copyFrom.lambda;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(PoissonDistributionOptions copyFrom) {
		super.copyFieldsFrom(copyFrom);
		// Overwrites lambda in place on an existing instance, after the superclass fields.
		lambda = copyFrom.lambda;
	}

	@Override
	@MethodAnnotation
	public Bean copyBean() {
		return new PoissonDistributionOptions(this, null);
	}
	
}
