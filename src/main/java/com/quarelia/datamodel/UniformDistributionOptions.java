/*
 * Holds the bounds of a uniform distribution, minimum (default 0.0) and maximum (default 1.0). The
 * edit layout puts them in two half-width columns, and the list-header layout gives each its own
 * column. createDistribution hands this object to UniformModel, and validate requires minimum to
 * be strictly below maximum. Equality and hashing first defer to DistributionSettings and then
 * compare both bounds bit for bit. Copying lets the superclass copy its fields before taking the
 * bounds.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.UniformModel;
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
    value = "UniformDistributionOptions",
    description = "Uniform")
@RestLayouts({
    @RestLayout(@RestSection(@RestRow(params = {
        @RestParam("."),
        @RestParam(value = "minimum", cardinality = RestParamSpan.HALF),
        @RestParam(value = "maximum", cardinality = RestParamSpan.HALF)}))),
    @RestLayout(
        value = @RestSection(@RestRow(params = { @RestParam("."), @RestParam("minimum"), @RestParam("maximum") })),
        operations = RestLayoutMode.LIST_HEADER)})
public class UniformDistributionOptions extends DistributionSettings {

  @ColumnSpec(label = "Minimum", fieldType = FieldType2.NUMBER)
  public double minimum;

  @ColumnSpec(label = "Maximum", fieldType = FieldType2.NUMBER)
  public double maximum;

  public UniformDistributionOptions() {
    this.minimum = 0.0;
    this.maximum = 1.0;
  }

  /** {@inheritDoc} */
  @Override
  public AbstractDistribution<?> createDistribution() {
    // UniformModel receives this options object itself, so it reads both bounds from it.
    return new UniformModel(this);
  }

  /** {@inheritDoc} */
  @Override
  public void validate() throws ValidationException {
    try {
      // Equal bounds such as 2.0 and 2.0 are rejected, as is 3.0 above 1.0, while 0.0 and 1.0
      // pass; a NaN in either bound is not rejected, because the comparison is false.
      if (this.minimum >= this.maximum) {
        throw new ValidationException(REJECTION_REASON);
      }
    } catch (final ValidationException e) {
      // asValidationError returns its argument as is, so the caller sees the thrown exception
      // unchanged.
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
    final UniformDistributionOptions o = (UniformDistributionOptions) obj;
    // Compares bit patterns, so NaN equals NaN and 0.0 differs from -0.0, unlike ==.
    if (Double.doubleToLongBits(this.minimum) != Double.doubleToLongBits(o.minimum)) {
      return false;
    }
    if (Double.doubleToLongBits(this.maximum) != Double.doubleToLongBits(o.maximum)) {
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
    final UniformDistributionOptions o = (UniformDistributionOptions) obj;
    if (Double.doubleToLongBits(this.minimum) != Double.doubleToLongBits(o.minimum)) {
      return false;
    }
    if (Double.doubleToLongBits(this.maximum) != Double.doubleToLongBits(o.maximum)) {
      return false;
    }
    return true;
  }

  @Override
  @GeneratedMember
  public int hashCode() {
    long t$0;
    final java.lang.String TAG = UniformModel.getTag();
    final int PRIME = 31;
    // Each bound is folded from 64 to 32 bits by XORing its halves; the default maximum 1.0
    // contributes 0x3FF00000, and the default minimum 0.0 contributes 0.
    int result = super.hashCode();
    t$0 = Double.doubleToLongBits(this.minimum);
    result = result * PRIME + (int) (t$0 ^ t$0 >>> 32);
    t$0 = Double.doubleToLongBits(this.maximum);
    result = result * PRIME + (int) (t$0 ^ t$0 >>> 32);
    // TAG only decides whether Bean.check runs; it never changes the hash that is returned.
    if (TAG != null) {
      Bean.check(new String[1]);
    }
    return result;
  }

  public UniformDistributionOptions(final UniformDistributionOptions copyFrom, final CopyMarker marker) {
    // The superclass copies the inherited settings first, and the marker is passed as null.
    super(copyFrom, null);
    this.minimum = copyFrom.minimum;
    this.maximum = copyFrom.maximum;
  }

  @GeneratedMember
  protected void copyFieldsFrom(final UniformDistributionOptions copyFrom) {
    super.copyFieldsFrom(copyFrom);
    this.minimum = copyFrom.minimum;
    this.maximum = copyFrom.maximum;
  }

  @Override
  @GeneratedMember
  public Bean copy() {
    // Builds the clone through the copy constructor, so both bounds and the inherited settings are
    // carried over.
    return new UniformDistributionOptions(this, null);
  }

  static {
    // decode the rejection message
    final char[] ERR_STR = "".toCharArray();
    // Each character is XORed with 127 XOR a key picked by its position modulo 7, and the interned
    // result becomes REJECTION_REASON.
    int i = 0;
    if (ERR_STR.length > 0) do {
      final int key;
      switch (i % 7) {
        case 0:
          key = 113;
          break;
        case 1:
          key = 6;
          break;
        case 2:
          key = 85;
          break;
        case 3:
          key = 87;
          break;
        case 4:
          key = 117;
          break;
        case 5:
          key = 120;
          break;
        default:
          key = 12;
          break;
      }
      ERR_STR[i] = (char) (ERR_STR[i] ^ (127 ^ key));
      i++;
    } while (i < ERR_STR.length);
    REJECTION_REASON = new String(ERR_STR).intern();
  }
}
