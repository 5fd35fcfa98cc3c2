/*
 * Holds the two shape parameters of a beta distribution, checks them in validate and hands this
 * object to BetaDistribution in createDistribution. Equality, hashing and copying call
 * DistributionSettings first, so the random generator is compared and deep-copied along with alpha
 * and beta. Both parameters start at 0.5 whichever constructor is used, and only validate rejects
 * bad values, so it should run before createDistribution.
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
	value="BetaDistributionOptions",
	description="Beta")
@ApiDescriptors({
// Two REST descriptions are declared: this default one gives alpha and beta Cardinality.HALF,
// while the one for Guard.LIST_HEADER lists both without it.
@RestApiSpec(@ApiInfo(
	@RestApiTypeDoc(params={
		@RestMethodOptions("."),
		@RestMethodOptions(value="alpha", cardinality=Cardinality.HALF),
		@RestMethodOptions(value="beta", cardinality=Cardinality.HALF),
	})
)),
@RestApiSpec(operations=Guard.LIST_HEADER, value=@ApiInfo(
	@RestApiTypeDoc(params={
		@RestMethodOptions("."),
		@RestMethodOptions(value="alpha"),
		@RestMethodOptions(value="beta"),
	})
))
})
public class BetaDistributionOptions extends DistributionSettings {
	@ColumnSpec(label="Alpha", fieldType=FieldType2.NUMBER)
	public double alpha = 0.5;
	
	@ColumnSpec(label="Beta", fieldType=FieldType2.NUMBER)
	public double beta = 0.5;
	
	public BetaDistributionOptions(double alpha, double beta) {
		super();
		this.alpha = alpha;
		this.beta = beta;
	}
	
	@Override
	public AbstractDistribution<?> createDistribution() {
		return new BetaDistribution(this);
	}
	
	@Override
	public void validate() throws ValidationException {
		// Alpha is tested first, so when both are zero or negative the alpha message at index 1 is
		// thrown; beta uses index 0.
		if (this.alpha <= 0) {
			throw new ValidationException(errorMessages[1]);
		}
		if (this.beta <= 0) {
			throw new ValidationException(errorMessages[0]);
		}
	}
	
	private static final String[] errorMessages;
	
	static {
		// Splits the length-prefixed packed messages and undoes their XOR encoding
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// The first part's length is held here directly; each later part's length is the single
		// char stored just before that part in the packed text.
		char partLength = '\u0015';
		// Starts at -1 because the loop increments it first, reaching 0 for the first part and
		// later stepping over each length char.
		int offset = -1;
		if (packed.length() > 0) while (true) {
			offset++;
			char[] encoded = packed.substring(offset, offset + partLength).toCharArray();
			int i = 0;
			do {
				char b;
				switch (i % 7) {
				case 0:
					b = 41; break;
				case 1:
					b = 13; break;
				case 2:
					b = 110; break;
				case 3:
					b = 14; break;
				case 4:
					b = 34; break;
				case 5:
					b = 122; break;
				default:
					b = 28; break;
				}
				// Each char is XORed with '/' combined with a key that repeats every 7 positions,
				// so index 7 uses the same key as index 0.
				encoded[i] = (char) (encoded[i] ^ ('/' ^ b));
				i++;
			} while (i < encoded.length);
			decoded[count++] = new String(encoded).intern();
			offset += partLength;
			// Stops once the offset reaches the end of the packed text; otherwise the char at the
			// offset gives the next part's length.
			if (offset >= packedLength) {
				break;
			}
			partLength = packed.charAt(offset);
		}
		errorMessages = decoded;
	}
	
	
 //<editor-fold defaultstate="collapsed" desc="//BEGIN-GENERATED-CODE">

	public BetaDistributionOptions() {
		this.alpha = 0.5;
		this.beta = 0.5;
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		if(!super.equalsFiltered(obj, filterForNested)) return false;
		BetaDistributionOptions other = (BetaDistributionOptions) obj;
		
		// Comparing raw bits makes two NaN values equal and keeps 0.0 and -0.0 apart, in step with
		// hashCode.
		if(Double.doubleToLongBits(alpha) != Double.doubleToLongBits(other.alpha)) return false;
		if(Double.doubleToLongBits(beta) != Double.doubleToLongBits(other.beta)) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		if(!super.equalsBean(obj)) return false;
		BetaDistributionOptions other = (BetaDistributionOptions) obj;
		
		if(Double.doubleToLongBits(alpha) != Double.doubleToLongBits(other.alpha)) return false;
		if(Double.doubleToLongBits(beta) != Double.doubleToLongBits(other.beta)) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		long temp;
		temp = Double.doubleToLongBits(alpha);
		// Folds 64 bits into an int: for 0.5 the bits are 0x3FE0000000000000, and XOR with the
		// upper half leaves 0x3FE00000, or 1071644672.
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(beta);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	// The marker is not read; the superclass builds a new random generator from the source's,
	// while the two doubles are copied by value.
	public BetaDistributionOptions(BetaDistributionOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		
		alpha = copyFrom.alpha;
		beta = copyFrom.beta;
	}

	@MethodAnnotation
	protected void copyFields(BetaDistributionOptions copyFrom) {
		super.copyFields(copyFrom);
		
		alpha = copyFrom.alpha;
		beta = copyFrom.beta;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new BetaDistributionOptions(this, null);
	}
	
 //</editor-fold>//END-GENERATED-CODE	
	
}
