/*
 * Holds the mean and standard deviation of a normal distribution. createDistribution builds a
 * NormalDistribution from this object. validate throws ContextException unless the standard
 * deviation is positive. The copy constructor and copyFieldsFrom copy both doubles after the
 * superclass state. Both equality methods and hashCode first defer to the superclass and then
 * compare or mix the two doubles by their bit patterns. The annotations declare two REST views
 * that each list the object itself, mean and standardDeviation.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.NormalDistribution;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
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

@TypeInfo(group = "DataManagerApi", value = "NormalDistributionOptions", aliases = "CommonApi", description = "Normal")
@ApiDescriptors({ 
    @RestApiSpec(value = @ApiInfo({ 
        @RestApiTypeDoc(params = { 
            @RestMethodOptions("."), 
            @RestMethodOptions(value = "mean", cardinality = Cardinality.HALF), 
            @RestMethodOptions(value = "standardDeviation", cardinality = Cardinality.HALF), 
        }), 
    })), 
    @RestApiSpec(operations = Guard.LIST_HEADER, value = @ApiInfo({ 
        @RestApiTypeDoc(params = { 
            @RestMethodOptions("."), 
            @RestMethodOptions("mean"), 
            @RestMethodOptions("standardDeviation"), 
        }), 
    })) 
})
public class NormalDistributionOptions extends DistributionSettings {

	@ColumnSpec(title = "Mean", fieldType = FieldType2.NUMBER)
	public double mean;
	
	// The no-argument constructor sets this to 1, and validate rejects zero and any negative
	// value.
	@ColumnSpec(title = "Standard Deviation", fieldType = FieldType2.NUMBER, defaultValue = 0.0)
	public double standardDeviation;
	
	// Defaults give the standard normal: mean 0 and deviation 1, a pair that passes validate.
	public NormalDistributionOptions() {
		mean = 0;
		standardDeviation = 1;
	}

	// ================================================================================================
	// Your Code Here
	// ================================================================================================

	@Override
	public AbstractDistribution<?> createDistribution() {
		return new NormalDistribution(this);
	}

    // This holds the text of the exception thrown by validate, built once when the class loads.
    private static final String invalidDeviationMessage;

    // Decodes the masked message text
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 29;
                    break;
                case 1:
                    mask = 22;
                    break;
                case 2:
                    mask = 115;
                    break;
                case 3:
                    mask = 72;
                    break;
                case 4:
                    mask = 52;
                    break;
                case 5:
                    mask = 77;
                    break;
                default:
                    mask = 58;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (104 ^ mask));
            index++;
        } while (index < chars.length);
        invalidDeviationMessage = new String(chars).intern();
    }

	@Override
	public void validate() throws ContextException {
	    // The check is strict, so a deviation of exactly 0.0 fails as well as any negative one.
	    // For example, 0.0 throws and 0.5 passes.
	    if (standardDeviation <= 0.0) {
	        throw new ContextException(invalidDeviationMessage);
	    }
	}

	// ================================================================================================
	// General Boilerplate Code
	// ================================================================================================

    public NormalDistributionOptions(NormalDistributionOptions that, CopyMarker marker) {
        super(that, null);
        this.mean = that.mean;
        this.standardDeviation = that.standardDeviation;
    }

    @MethodAnnotation
	protected void copyFieldsFrom(NormalDistributionOptions that) {
        super.copyFieldsFrom(that);
        this.mean = that.mean;
		this.standardDeviation = that.standardDeviation;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new NormalDistributionOptions(this, null);
	}

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean that_, NullResultPolicy nullResultPolicy) {
        // The superclass comparison runs first, so a mismatch in inherited state returns false
        // before either double is read.
        if (!super.equalsFiltered(that_, nullResultPolicy)) {
            return false;
        }
        NormalDistributionOptions that = (NormalDistributionOptions) that_;

        // Comparing bit patterns instead of using == makes NaN equal NaN and makes 0.0 differ from
        // -0.0. This matches Double.equals and keeps equality in line with hashCode.
        if (Double.doubleToLongBits(this.mean) != Double.doubleToLongBits(that.mean)) {
            return false;
        }

        if (Double.doubleToLongBits(this.standardDeviation) != Double.doubleToLongBits(that.standardDeviation)) {
            return false;
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean that_) {
        // This is the same order as equalsFiltered, but with no null policy passed to the
        // superclass.
        if (!super.isEqualTo(that_)) {
            return false;
        }
        NormalDistributionOptions that = (NormalDistributionOptions) that_;

        if (Double.doubleToLongBits(this.mean) != Double.doubleToLongBits(that.mean)) {
            return false;
        }

        if (Double.doubleToLongBits(this.standardDeviation) != Double.doubleToLongBits(that.standardDeviation)) {
            return false;
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();

        {
            // Each double is folded as Double.hashCode does: the upper 32 bits XOR the lower 32.
            // For the defaults, mean 0.0 adds nothing. standardDeviation 1.0 has bits
            // 0x3FF0000000000000, which folds to 0x3FF00000 = 1072693248. So the result is 961
            // times the superclass hash plus 1072693248, with int wraparound.
            long temp = Double.doubleToLongBits(this.mean);
            result = prime * result + (int) (temp ^ (temp >>> 32));
        }

        {
            long temp = Double.doubleToLongBits(this.standardDeviation);
            result = prime * result + (int) (temp ^ (temp >>> 32));
        }

        return result;
    }
}
