/*
 * Configures a normal distribution clipped to a minimum/maximum range, adding the two bounds to
 * the options of NormalDistributionOptions. createDistribution hands these options to
 * TruncatedNormalDistribution. validate runs the inherited checks and then requires minimum to be
 * strictly below maximum. Equality, hashing and copying call the superclass versions first and
 * then add the two bounds.
 */
package com.quarelia.dm;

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
import com.quarelia.util.ContextException;
import com.quarelia.datamodel.AbstractDistribution;
import com.quarelia.datamodel.NormalDistributionOptions;

@TypeInfo(value = "TruncatedNormalDistributionOptions", aliases = "CommonApi", description = "Truncated Normal", group = "DataManagerApi")
@ApiDescriptors({
    @RestApiSpec(@ApiInfo(@RestApiTypeDoc(
            params = {
                @RestMethodOptions("."),
                @RestMethodOptions(value = "mean", cardinality = Cardinality.HALF),
                @RestMethodOptions(value = "standardDeviation", cardinality = Cardinality.HALF),
                @RestMethodOptions(value = "minimum", cardinality = Cardinality.HALF),
                @RestMethodOptions(value = "maximum", cardinality = Cardinality.HALF),
            }
    ))),
    @RestApiSpec(operations = Guard.LIST_HEADER, value = @ApiInfo(@RestApiTypeDoc (params = {
            @RestMethodOptions("."),
            @RestMethodOptions("mean"),
            @RestMethodOptions("standardDeviation"),
            @RestMethodOptions("minimum"),
            @RestMethodOptions("maximum"),
        }))
    )
})
public class TruncatedNormalOptions extends NormalDistributionOptions {
    
    @ColumnSpec(title="Minimum", type=FieldType2.NUMBER)
    public double minimum;
    
    @ColumnSpec(title="Maximum", type=FieldType2.NUMBER)
    public double maximum;
    
    // The defaults -1 and 1 satisfy the strict minimum < maximum rule that validate enforces.
    public TruncatedNormalOptions() {
        super();
        this.minimum = -1;
        this.maximum = 1;
    }

    @Override
    public AbstractDistribution<?> createDistribution() {
        // The distribution is built from this options object itself, so settings should be
        // complete and validated before this is called.
        return new TruncatedNormalDistribution(this);
    }
    

	// Computed once at class initialization and reused for every range failure raised in validate.
	private static final String INVALID_RANGE_MESSAGE = decode("".toCharArray());

	// Restores the stored message text by XOR-ing each character with a position-dependent mask
	private static String decode(char[] chars) {
		int index = 0;
		// The length guard stops the do-while from touching index 0 of an empty array; index % 7
		// makes the mask sequence repeat every seven characters.
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 90;
					break;
				case 1:
					mask = 88;
					break;
				case 2:
					mask = 58;
					break;
				case 3:
					mask = 15;
					break;
				case 4:
					mask = 65;
					break;
				case 5:
					mask = 47;
					break;
				default:
					mask = 37;
					break;
			}
			// Each mask is first combined with 38, and the result overwrites the passed array in
			// place, so the input array is not left unchanged.
			chars[index] = (char) (chars[index] ^ (38 ^ mask));
			index++;
		} while (index < chars.length);
		// intern returns the pooled canonical String for this text, so repeated calls with equal
		// text yield the same instance.
		return new String(chars).intern();
	}

	@Override
	public void validate() throws ContextException {
        try {
			// Inherited checks run first, so their failures surface before the range check; equal
			// bounds such as minimum = maximum = 2 are rejected because the test is >=.
			super.validate();
			if (minimum >= maximum) {
				throw new ContextException(INVALID_RANGE_MESSAGE);
			}
		} catch (ContextException e) {
			// asValidationException returns the same exception object, so both inherited and range
			// failures propagate unchanged.
			throw asValidationException(e);
		}
    }

	private static ContextException asValidationException(ContextException e) {
		return e;
	}

	
	@Override
    @MethodAnnotation
    public boolean equalsFiltered (final Bean obj, final NullResultPolicy filterForNested) {
        if (!super.equalsFiltered(obj, filterForNested)) {
            return false;
        }
        final TruncatedNormalOptions fieldValue = (TruncatedNormalOptions)obj;
        // doubleToLongBits compares exact bit patterns, so NaN equals NaN while 0.0 and -0.0
        // differ, matching the bits hashCode folds.
        if (Double.doubleToLongBits(this.minimum) != Double.doubleToLongBits(fieldValue.minimum)) {
            return false;
        }
        if (Double.doubleToLongBits(this.maximum) != Double.doubleToLongBits(fieldValue.maximum)) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean (final Bean obj) {
        if (!super.equalsBean(obj)) {
            return false;
        }
        final TruncatedNormalOptions fieldValue = (TruncatedNormalOptions)obj;
        if (Double.doubleToLongBits(this.minimum) != Double.doubleToLongBits(fieldValue.minimum)) {
            return false;
        }
        if (Double.doubleToLongBits(this.maximum) != Double.doubleToLongBits(fieldValue.maximum)) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode () {
        int hash = super.hashCode();
        long fieldHash = Double.doubleToLongBits(this.minimum);
        // The >>> binds tighter than ^, so the 64 bits are folded as high XOR low. For minimum
        // -1.0 the bits are 0xBFF0000000000000, giving 0xBFF00000 (-1074790400). For maximum 1.0
        // the result is 0x3FF00000 (1072693248).
        hash = hash * 31 + (int)(fieldHash ^ fieldHash >>> 32);
        fieldHash = Double.doubleToLongBits(this.maximum);
        hash = hash * 31 + (int)(fieldHash ^ fieldHash >>> 32);
        return hash;
    }

    // Constructor for copying
    public TruncatedNormalOptions (final TruncatedNormalOptions copyFrom, final ArgumentHolder marker) {
        // Superclass fields are copied first; both bounds are primitives, so plain assignment
        // gives independent values.
        super(copyFrom, null);
        this.minimum = copyFrom.minimum;
        this.maximum = copyFrom.maximum;
    }

    // Method for copying
    @MethodAnnotation
    protected void copyFieldsFrom (final TruncatedNormalOptions copyFrom) {
        // Same order as the copy constructor: superclass fields first, then the two bounds are
        // overwritten.
        super.copyFieldsFrom(copyFrom);
        this.minimum = copyFrom.minimum;
        this.maximum = copyFrom.maximum;
    }

    @MethodAnnotation
    @Override
    public Bean copy () {
        // Delegates to the copy constructor with a null marker.
        return new TruncatedNormalOptions(this, null);
    }
}
