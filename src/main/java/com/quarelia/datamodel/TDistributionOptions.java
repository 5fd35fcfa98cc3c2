/*
 * Holds the single degreesOfFreedom setting, which defaults to 1.0. It sits in a half-width column
 * in the edit layout and in its own column in the list-header layout. createDistribution builds a
 * ChiSquaredDistribution from that value and from a random source made by the inherited rng field.
 * validate rejects values that are zero or negative. Equality, hashing and copying defer to
 * DistributionSettings first and then handle the one double.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ApiType;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestLayout;
import com.quarelia.bean.restapi.RestLayoutMode;
import com.quarelia.bean.restapi.RestLayouts;
import com.quarelia.bean.restapi.RestParam;
import com.quarelia.bean.restapi.RestParamSpan;
import com.quarelia.bean.restapi.RestRow;
import com.quarelia.bean.restapi.RestSection;
import com.quarelia.util.ValidationException;

@ApiType(
    group = "DataManagerApi",
    aliases = "CommonApi",
    value = "TDistributionOptions",
    description = "T")
@RestLayouts({
    @RestLayout(@RestSection(@RestRow(params = {
        @RestParam("."),
        @RestParam(value = "degreesOfFreedom", cardinality = RestParamSpan.HALF)}))),
    @RestLayout(
        value = @RestSection(@RestRow(params = { @RestParam("."), @RestParam("degreesOfFreedom") })),
        operations = RestLayoutMode.LIST_HEADER)})
public class TDistributionOptions extends DistributionSettings {

  @ColumnSpec(label = "Degrees of Freedom", fieldType = FieldType2.NUMBER)
  public double degreesOfFreedom;

  public TDistributionOptions() {
    this.degreesOfFreedom = 1.0;
  }

  /** {@inheritDoc} */
  @Override
  public AbstractDistribution<?> createDistribution() {
    // Calls rng.createRandom() on every call, so each returned distribution has its own random
    // source; a null rng makes this throw NullPointerException.
    return new ChiSquaredDistribution(this.degreesOfFreedom, this.rng.createRandom());
  }

  /** {@inheritDoc} */
  @Override
  public void validate() throws ValidationException {
    try {
      // 0.0 or -1.0 is rejected and 0.5 passes; NaN is not rejected, because the comparison is
      // false.
      if (this.degreesOfFreedom <= 0.0) {
        throw new ValidationException(REJECTION_REASON);
      }
    } catch (final ValidationException e) {
      // The same exception object reaches the caller, since asValidationError returns its
      // argument.
      throw asValidationError(e);
    }
  }

  private static ValidationException asValidationError(final ValidationException cause) {
    return cause;
  }

  private static final String REJECTION_REASON;

  @Override
  @GeneratedMember
  public boolean equalsFiltered(final Bean obj, final NullResultPolicy filterForNested) {
    if (!super.equalsFiltered(obj, filterForNested)) {
      return false;
    }
    final TDistributionOptions o = (TDistributionOptions) obj;
    // Compares raw bits, so NaN matches NaN while 0.0 and -0.0 do not match.
    if (Double.doubleToLongBits(this.degreesOfFreedom) != Double.doubleToLongBits(o.degreesOfFreedom)) {
      return false;
    }
    return true;
  }

  @Override
  @GeneratedMember
  public boolean equalsValue(final Bean obj) {
    if (!super.equalsValue(obj)) {
      return false;
    }
    final TDistributionOptions o = (TDistributionOptions) obj;
    if (Double.doubleToLongBits(this.degreesOfFreedom) != Double.doubleToLongBits(o.degreesOfFreedom)) {
      return false;
    }
    return true;
  }

  @Override
  @GeneratedMember
  public int hashCode() {
    long t$0;

    final int PRIME = 31;
    int result = super.hashCode();
    // For the default 1.0 the folded value is 0x3FF00000 (1072693248), which is added to 31 times
    // the superclass hash.
    t$0 = Double.doubleToLongBits(this.degreesOfFreedom);
    result = result * PRIME + (int) (t$0 ^ t$0 >>> 32);
    return result;
  }

  public TDistributionOptions(final TDistributionOptions copyFrom, final CopyMarker marker) {
    // Inherited fields, including rng, are copied by the superclass before this class's own value.
    super(copyFrom, null);
    this.degreesOfFreedom = copyFrom.degreesOfFreedom;
  }

  @GeneratedMember
  protected void copyFieldsFrom(final TDistributionOptions copyFrom) {
    super.copyFieldsFrom(copyFrom);
    this.degreesOfFreedom = copyFrom.degreesOfFreedom;
  }

  @Override
  @GeneratedMember
  public Bean copy() {
    return new TDistributionOptions(this, null);
  }

  static {
    // decode the rejection message
    final char[] ERR_STR = "".toCharArray();
    // Each character is XORed with 108 XOR a key picked by its position modulo 7, and the interned
    // result becomes REJECTION_REASON.
    int i = 0;
    if (ERR_STR.length > 0) do {
      final int key;
      switch (i % 7) {
        case 0:
          key = 114;
          break;
        case 1:
          key = 78;
          break;
        case 2:
          key = 124;
          break;
        case 3:
          key = 48;
          break;
        case 4:
          key = 35;
          break;
        case 5:
          key = 117;
          break;
        default:
          key = 37;
          break;
      }
      ERR_STR[i] = (char) (ERR_STR[i] ^ (108 ^ key));
      i++;
    } while (i < ERR_STR.length);
    REJECTION_REASON = new String(ERR_STR).intern();
  }

}
