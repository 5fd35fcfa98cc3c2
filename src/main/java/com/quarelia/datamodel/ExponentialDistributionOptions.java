/*
 * Holds the rate lambda of an exponential distribution, checks it in validate and hands this
 * object to ExponentialDistribution in createDistribution. Equality, hashing and copying defer to
 * DistributionSettings first and then handle lambda, so the random generator is compared and
 * deep-copied too. Lambda starts at 1 through both the field initializer and the no-arg
 * constructor.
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

@TypeInfo(
	group="DataManagerApi", aliases="CommonApi",
	value="ExponentialDistributionOptions",
	description="Exponential")
@ApiDescriptors({
// The default REST description marks lambda with Cardinality.HALF; the Guard.LIST_HEADER one lists
// it plainly.
@RestApiSpec(@ApiInfo(
	@RestApiTypeDoc(params={
		@RestMethodOptions("."),
		@RestMethodOptions(value="lambda", cardinality=Cardinality.HALF),
	})
)),
@RestApiSpec(operations=Guard.LIST_HEADER, value=@ApiInfo(
	@RestApiTypeDoc(params={
		@RestMethodOptions("."),
		@RestMethodOptions(value="lambda"),
	})
))
})
public class ExponentialDistributionOptions extends DistributionSettings {
	@ColumnSpec(label="Lambda", fieldType=FieldType2.NUMBER)
	public double lambda = 1;

	@Override
	public AbstractDistribution<?> createDistribution() {
		return new ExponentialDistribution(this);
	}

	@Override
	public void validate() throws ValidationException {
		// Rejects zero and negative rates with the single message prepared in the static block.
		if(lambda<=0) throw new ValidationException(message);
	}

	private static final String message;
	static {
		// Undoes the XOR encoding of the message
		char[] encoded = "".toCharArray();
		int i = 0;
		// The do-while runs only for non-empty input, since its body would otherwise index past
		// the end of the array.
		if (encoded.length > 0) do {
			char b;
			switch (i % 7) {
			case 0:
				b = 26; break;
			case 1:
				b = 123; break;
			case 2:
				b = 83; break;
			case 3:
				b = 93; break;
			case 4:
				b = 126; break;
			case 5:
				b = 13; break;
			default:
				b = 112; break;
			}
			// Each char is XORed with '\016' combined with a key that repeats every 7 positions by
			// index.
			encoded[i] = (char) (encoded[i] ^ ('\016' ^ b));
			i++;
		} while (i < encoded.length);
		// Interning lets equal message text share one String instance.
		message = new String(encoded).intern();
	}
	
	
 //<editor-fold defaultstate="collapsed" desc="//BEGIN-GENERATED-CODE">

	public ExponentialDistributionOptions() {
		this.lambda = 1;
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		if(!super.equalsFiltered(obj, filterForNested)) return false;
		ExponentialDistributionOptions other = (ExponentialDistributionOptions) obj;
		
		// Bitwise comparison treats NaN as equal to NaN and 0.0 as different from -0.0, in step
		// with hashCode.
		if(Double.doubleToLongBits(lambda) != Double.doubleToLongBits(other.lambda)) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		if(!super.equalsBean(obj)) return false;
		ExponentialDistributionOptions other = (ExponentialDistributionOptions) obj;
		
		if(Double.doubleToLongBits(lambda) != Double.doubleToLongBits(other.lambda)) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		long temp;
		temp = Double.doubleToLongBits(lambda);
		// For lambda 1.0 the bits are 0x3FF0000000000000, and folding the halves gives 0x3FF00000,
		// or 1072693248, added to 31 times the superclass hash.
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	public ExponentialDistributionOptions(ExponentialDistributionOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		
		lambda = copyFrom.lambda;
	}

	@MethodAnnotation
	protected void copyFields(ExponentialDistributionOptions copyFrom) {
		super.copyFields(copyFrom);
		
		lambda = copyFrom.lambda;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ExponentialDistributionOptions(this, null);
	}
	
 //</editor-fold>//END-GENERATED-CODE	
	
}
