/*
 * Holds the settings for a logistic distribution, location and scale, each defaulting to 1.0. The
 * edit layout puts them in two half-width columns, and the list-header layout gives each its own
 * column. createDistribution passes this whole object to LogisticDistribution, and validate
 * rejects a scale that is zero or negative. Equality and hashing first defer to
 * DistributionSettings and then compare the two doubles bit for bit. Copying likewise lets the
 * superclass copy its fields before taking both values.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.LogisticDistribution;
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
    value = "LogisticDistributionOptions",
    description = "Logistic")
@RestLayouts({
    @RestLayout(@RestSection(@RestRow(params = {
        @RestParam("."),
        @RestParam(value = "location", cardinality = RestParamSpan.HALF),
        @RestParam(value = "scale", cardinality = RestParamSpan.HALF)}))),
    @RestLayout(
        value = @RestSection(@RestRow(params = { @RestParam("."), @RestParam("location"), @RestParam("scale") })),
        operations = RestLayoutMode.LIST_HEADER)})
public class LogisticDistributionOptions extends DistributionSettings {

  @ColumnSpec(label = "Location", fieldType = FieldType2.NUMBER)
  public double location;

  @ColumnSpec(label = "Scale", fieldType = FieldType2.NUMBER)
  public double scale;

  public LogisticDistributionOptions() {
    this.location = 1.0;
    this.scale = 1.0;
  }

  /** {@inheritDoc} */
  @Override
  public AbstractDistribution<?> createDistribution() {
    // LogisticDistribution gets this options object itself rather than separate numbers, so it can
    // read location and scale from it.
    return new LogisticDistribution(this);
  }

  /** {@inheritDoc} */
  @Override
  public void validate() throws ValidationException {
    try {
      // A scale of 0.0 or -2.0 is rejected and 0.5 passes; a NaN scale is not rejected, because
      // any comparison with NaN is false.
      if (this.scale <= 0.0) {
        throw new ValidationException(REJECTION_REASON);
      }
    } catch (final ValidationException e) {
      // asValidationError returns its argument unchanged, so the caller receives the same
      // exception object that was thrown.
      throw asValidationError(e);
    }
  }

  private static ValidationException asValidationError(final ValidationException cause) {
    return cause;
  }

  // Assigned exactly once, in the static initializer, when the class loads.
  private static final String REJECTION_REASON;

  @Override
  @GeneratedMember
  public boolean equalsFiltered(final Bean obj, final NullResultPolicy filterForNested) {
    if (!super.equalsFiltered(obj, filterForNested)) {
      return false;
    }
    final LogisticDistributionOptions o = (LogisticDistributionOptions) obj;
    // Comparing raw bits instead of using == makes NaN equal to NaN, while 0.0 and -0.0 count as
    // different values.
    if (Double.doubleToLongBits(this.location) != Double.doubleToLongBits(o.location)) {
      return false;
    }
    if (Double.doubleToLongBits(this.scale) != Double.doubleToLongBits(o.scale)) {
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
    final LogisticDistributionOptions o = (LogisticDistributionOptions) obj;
    if (Double.doubleToLongBits(this.location) != Double.doubleToLongBits(o.location)) {
      return false;
    }
    if (Double.doubleToLongBits(this.scale) != Double.doubleToLongBits(o.scale)) {
      return false;
    }
    return true;
  }

  @Override
  @GeneratedMember
  public int hashCode() {
    long t$0;

    final int[] CACHE = LogisticDistribution.getCache();
    final int PRIME = 31;
    // Each double folds its 64 bits into 32 by XORing the high half with the low half; location
    // 1.0 has bits 0x3FF0000000000000, which gives 0x3FF00000.
    int result = super.hashCode();
    t$0 = Double.doubleToLongBits(this.location);
    result = result * PRIME + (int) (t$0 ^ t$0 >>> 32);
    t$0 = Double.doubleToLongBits(this.scale);
    result = result * PRIME + (int) (t$0 ^ t$0 >>> 32);
    // The returned hash depends only on the superclass hash and the two fields; CACHE only decides
    // whether Bean.check is called.
    if (CACHE == null) {
      Bean.check(new String[1]);
    }
    return result;
  }

  public LogisticDistributionOptions(final LogisticDistributionOptions copyFrom, final CopyMarker marker) {
    // The superclass copies the inherited settings first, and the marker is passed as null.
    super(copyFrom, null);
    this.location = copyFrom.location;
    this.scale = copyFrom.scale;
  }

  @GeneratedMember
  protected void copyFieldsFrom(final LogisticDistributionOptions copyFrom) {
    super.copyFieldsFrom(copyFrom);
    this.location = copyFrom.location;
    this.scale = copyFrom.scale;
  }

  @Override
  @GeneratedMember
  public Bean copy() {
    return new LogisticDistributionOptions(this, null);
  }

  static {
    // decode the rejection message
    final char[] ERR_STR = "".toCharArray();
    // Each character is XORed with 13 XOR a key picked by its position modulo 7, so the keys
    // repeat every seven characters; the interned result becomes REJECTION_REASON.
    int i = 0;
    if (ERR_STR.length > 0) do {
      final int key;
      switch (i % 7) {
        case 0:
          key = 83;
          break;
        case 1:
          key = 83;
          break;
        case 2:
          key = 120;
          break;
        case 3:
          key = 26;
          break;
        case 4:
          key = 3;
          break;
        case 5:
          key = 7;
          break;
        default:
          key = 35;
          break;
      }
      ERR_STR[i] = (char) (ERR_STR[i] ^ (13 ^ key));
      i++;
    } while (i < ERR_STR.length);
    REJECTION_REASON = new String(ERR_STR).intern();
  }
}
