/*
 * Describes a binomial distribution by a trial count n and a success probability, checks both, and
 * builds a BinomialSampler from the object itself. A new object starts at n=100 and
 * probability=0.05, and those defaults pass validate. validate takes its error texts from a static
 * array that the class initializer fills once. The copy constructor and copyFields both handle the
 * DistributionSettings state first and then the two local fields. isSameAs, isSameAsNested and
 * hashCode build on the superclass result and then add n and probability.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.BinomialSampler;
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

@TypeInfo(group = "DataManagerApi", aliases = "CommonApi", value = "BinomialDistributionOptions", description = "Binomial")
@ApiDescriptors({
                @RestApiSpec(@ApiInfo(@RestApiTypeDoc(params = { @RestMethodOptions("."), @RestMethodOptions(value = "n", cardinality = Cardinality.HALF), @RestMethodOptions(value = "probability", cardinality = Cardinality.HALF) }))),
                @RestApiSpec(operations = Guard.LIST_HEADER, value = @ApiInfo(@RestApiTypeDoc(params = { @RestMethodOptions("."), @RestMethodOptions("n"), @RestMethodOptions("probability") })))
})
public class BinomialDistributionOptions extends DistributionSettings {

    // validate reads indexes 0 and 1 of this table. The static initializer assigns it once, before
    // any instance can exist.
    private static final String[] strings;

    // Number of trials. validate requires at least 1.
    @ColumnSpec(label = "N", type = FieldType2.NUMBER)
    public int n;

    // The column metadata allows the closed range 0 to 1, but validate is stricter and rejects
    // both ends.
    @ColumnSpec(label = "Probability of Success", type = FieldType2.NUMBER, minimum = 0.0, maximum = 1.0)
    public double probability;

    public BinomialDistributionOptions() {
        this.n = 100;
        this.probability = 0.05;
    }

    @Override
    public AbstractDistribution<?> createDistribution() {
        // The sampler gets this settings object, not copies of n and probability. Nothing here
        // calls validate, so unchecked values reach the sampler unless the caller validates first.
        return new BinomialSampler(this);
    }

    @Override
    public void validate() throws ValidationException {
        // Zero and negative counts fail. For example, n=0 throws with the first message.
        if (this.n <= 0) {
            throw new ValidationException(strings[0]);
        }
        // Open interval: 0.0 and 1.0 both throw, while 0.999 passes.
        if (this.probability <= 0.0 || this.probability >= 1.0) {
            throw new ValidationException(strings[1]);
        }
    }

    private static ValidationException identity(ValidationException e) {
        return e;
    }

    // Decodes the packed, XOR-masked message table.
    static {
        // Runs once during class initialization and always yields a two-slot array, so validate's
        // indexes 0 and 1 stay in bounds.
        String[] decoded = new String[2];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char segmentLength = '\u001b';
        int offset = -1;
        if (blob.length() > 0) while (true) {
            offset++;
            char[] chars = blob.substring(offset, offset + segmentLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 83;
                        break;
                    case 1:
                        key = 65;
                        break;
                    case 2:
                        key = 5;
                        break;
                    case 3:
                        key = 33;
                        break;
                    case 4:
                        key = 52;
                        break;
                    case 5:
                        key = 82;
                        break;
                    default:
                        key = 80;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (12 ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += segmentLength) < blobLength) {
                segmentLength = blob.charAt(offset);
            } else {
                break;
            }
        }
        // The field is assigned only after the loop has finished filling the local array.
        strings = decoded;
    }

    // Inherited state goes through the superclass copy constructor, then the two primitives are
    // copied. argumentHolder is not read.
    public BinomialDistributionOptions(BinomialDistributionOptions bean, ArgumentHolder argumentHolder) {
        super(bean, null);
        this.n = bean.n;
        this.probability = bean.probability;
    }

    @MethodAnnotation
    protected void copyFields(@SuppressWarnings("hiding") BinomialDistributionOptions bean) {
        // Same order as the copy constructor: superclass fields first, then the local ones.
        super.copyFields(bean);
        this.n = bean.n;
        this.probability = bean.probability;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new BinomialDistributionOptions(this, null);
    }

    @Override
    @MethodAnnotation
    public boolean isSameAs(Bean obj) {
        // The superclass check runs first and short-circuits. The cast after it throws
        // ClassCastException if obj is of another type.
        if(!super.isSameAs(obj)) return false;
        final BinomialDistributionOptions that = (BinomialDistributionOptions) obj;
        if(this.n!=that.n) return false;
        // Compares bit patterns rather than using ==, so 0.0 and -0.0 count as different. This
        // matches the bit-based mixing in hashCode.
        if(Double.doubleToLongBits(this.probability)!=Double.doubleToLongBits(that.probability)) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isSameAsNested(Bean objectCacheForNestedEquals, NullResultPolicy filterForNested) {
        if(!super.isSameAsNested(objectCacheForNestedEquals, filterForNested)) return false;
        final BinomialDistributionOptions that = (BinomialDistributionOptions) objectCacheForNestedEquals;
        if(this.n!=that.n) return false;
        if(Double.doubleToLongBits(this.probability)!=Double.doubleToLongBits(that.probability)) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        String stash = BinomialSampler.getStash();
        int result = super.hashCode();
        result= result*31+this.n;
        // Folds the 64-bit pattern into 32 bits by XOR-ing its high and low halves, the same way
        // Double.hashCode does.
        result= result*31+ (int) (Double.doubleToLongBits(this.probability)^(Double.doubleToLongBits(this.probability)>>>32));
        if(stash!=null) Bean.touch(new String[2]);
        return result;
    }

}
