/*
 * Settings for a gamma distribution, held as a shape and a scale that both default to 2. validate
 * rejects a shape or scale that is not strictly positive. createDistribution builds a GammaModel
 * from this object and does not validate it itself. Equality compares the two doubles by bit
 * pattern, and hashing folds the same bits. Copying and assignment run the parent's version before
 * copying the two numbers.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.GammaModel;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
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
        group = "DataManagerApi",
        aliases = "CommonApi",
        value = "GammaDistributionOptions",
        description = "Gamma")
@ApiDescriptors( {
        @RestApiSpec( @ApiInfo( @RestApiTypeDoc( params = {
                @RestMethodOptions( "." ),
                @RestMethodOptions( value = "shape", cardinality = Cardinality.HALF ),
                @RestMethodOptions( value = "scale", cardinality = Cardinality.HALF ) } ) ) ),
        @RestApiSpec( value = @ApiInfo( @RestApiTypeDoc( params = {
                @RestMethodOptions( "." ),
                @RestMethodOptions( "shape" ),
                @RestMethodOptions( "scale" ) } ) ), operations = Guard.LIST_HEADER ),
} )
public class GammaDistributionOptions extends DistributionSettings {

    // Messages thrown by validate: index 0 for a bad shape and index 1 for a bad scale; the array
    // has two slots.
    private static final String[] errorMessages;

    // decodes the obfuscated string constants
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u001f';
        int offset = -1;
        if (packed.length() == 0) errorMessages = decoded; else while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 73;
                        break;
                    case 1:
                        key = 81;
                        break;
                    case 2:
                        key = 70;
                        break;
                    case 3:
                        key = 125;
                        break;
                    case 4:
                        key = 46;
                        break;
                    case 5:
                        key = 24;
                        break;
                    default:
                        key = 113;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (48 ^ key));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            errorMessages = decoded;
            break;
        }
    }

    // Read by GammaModel through createDistribution; validate requires a value greater than zero.
    @ColumnSpec( title = "Shape", fieldType = FieldType2.NUMBER )
    public double shape = 2;

    @ColumnSpec( title = "Scale", fieldType = FieldType2.NUMBER )
    public double scale = 2;

    public GammaDistributionOptions() {}

    @Override
    public void validate() throws ValidationException {
        // Zero fails as well as negatives, and the checks run in order, so with shape 0.0 and
        // scale -1.0 only the shape message is thrown.
        if( shape <= 0.0 ) throw new ValidationException( errorMessages[0] ) ;
        if( scale <= 0.0 ) throw new ValidationException( errorMessages[1] ) ;
    }

    @Override
    public AbstractDistribution<?> createDistribution() {
        // Builds the model from this object's current settings; validate is not called here.
        return new GammaModel( this );
    }

    @Override
    @MethodAnnotation
    public boolean filteredEquals(Bean obj, BeanFilter filterForNested) {
        if (!super.filteredEquals(obj, filterForNested)) {
            return false;
        }
        GammaDistributionOptions other = (GammaDistributionOptions) obj;
        // Unlike ==, the bit-pattern comparison treats NaN as equal to NaN and 0.0 as different
        // from -0.0, which keeps equality in line with the bit-based hash below.
        if (Double.doubleToLongBits(shape) != Double.doubleToLongBits(other.shape)) {
            return false;
        }
        if (Double.doubleToLongBits(scale) != Double.doubleToLongBits(other.scale)) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj) {
        if (!super.contentEquals(obj)) {
            return false;
        }
        GammaDistributionOptions other = (GammaDistributionOptions) obj;
        // Same bit-pattern rule as filteredEquals; the nested filter has nothing to act on in
        // plain numbers.
        if (Double.doubleToLongBits(shape) != Double.doubleToLongBits(other.shape)) {
            return false;
        }
        if (Double.doubleToLongBits(scale) != Double.doubleToLongBits(other.scale)) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        GammaModel.getFlags();
        int result = super.hashCode() * 31;
        // Each double is folded to an int by XOR-ing its high and low 32 bits, the same fold
        // Double.hashCode uses; for 2.0 the bits are 0x4000000000000000, which fold to 0x40000000.
        long shapeBits = Double.doubleToLongBits(shape);
        long scaleBits = Double.doubleToLongBits(scale);
        result = (result + (int) (shapeBits ^ shapeBits >>> 32)) * 31
                + (int) (scaleBits ^ scaleBits >>> 32);
        if (Bean.getStateFlags() == null) {
            GammaModel.setFlags(new int[2]);
        }
        return result;
    }

    public GammaDistributionOptions(GammaDistributionOptions copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        // Primitives are copied by value, so these two fields in the copy are independent of the
        // source.
        shape = copyFrom.shape;
        scale = copyFrom.scale;
    }

    @MethodAnnotation
    protected void assignFrom(GammaDistributionOptions copyFrom) {
        super.assignFrom(copyFrom);
        // The parent assignment runs first, and then the two numbers overwrite this object's
        // values in place.
        shape = copyFrom.shape;
        scale = copyFrom.scale;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new GammaDistributionOptions(this, null);
    }

}
