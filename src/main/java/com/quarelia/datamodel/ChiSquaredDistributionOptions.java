/*
 * Options for a chi-squared distribution with one integer parameter, degreesOfFreedom. validate
 * rejects values of zero or below, and createDistribution builds a ChiSquaredDistribution from
 * this options object. Equality, hashing and copying first defer to DistributionSettings and then
 * add degreesOfFreedom.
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
import com.quarelia.util.ContextException;

@ApiDescriptors(value = {
        @RestApiSpec(value = @ApiInfo(@RestApiTypeDoc(params = {@RestMethodOptions(value = "."), @RestMethodOptions(value = "degreesOfFreedom", cardinality = Cardinality.HALF)}))),
        @RestApiSpec(operations = {Guard.LIST_HEADER}, value = @ApiInfo(@RestApiTypeDoc(params = {@RestMethodOptions(value = "."), @RestMethodOptions(value = "degreesOfFreedom")})))})
@TypeInfo(group = "DataManagerApi", aliases = "CommonApi", value = "ChiSquaredDistributionOptions", description = "Chi-squared")
public class ChiSquaredDistributionOptions extends DistributionSettings {
  
  @ColumnSpec(label = "Degrees of Freedom", type = FieldType2.NUMBER)
  public int degreesOfFreedom = 2;

  // Message for the ContextException thrown by validate, assigned once in the static initializer
  // below.
  private static final String INVALID_DEGREES_MESSAGE;

  // decodes the validation message when the class is loaded
  static {
    char[] chars = "".toCharArray();
    int index = 0;
    if (chars.length > 0) do {
      int key;
      switch (index % 7) {
        case 0:
          key = 125;
          break;
        case 1:
          key = 81;
          break;
        case 2:
          key = 45;
          break;
        case 3:
          key = 59;
          break;
        case 4:
          key = 4;
          break;
        case 5:
          key = 17;
          break;
        default:
          key = 67;
          break;
      }
      chars[index] = (char) (chars[index] ^ (119 ^ key));
      index++;
    } while (index < chars.length);
    INVALID_DEGREES_MESSAGE = new String(chars).intern();
  }

  public ChiSquaredDistributionOptions() {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public AbstractDistribution<?> createDistribution() {
    return new ChiSquaredDistribution(this);

  }

  /**
   * Checks the options supplied are valid.
   * 
   * @throws ContextException
   *           if the degrees of freedom are not positive.
   */
  @Override
  public void validate() throws ContextException {
    // Zero and negative counts are rejected: for example 0 and -3 throw, while 1 and the default 2
    // pass.
    if (this.degreesOfFreedom <= 0) {
      throw new ContextException(INVALID_DEGREES_MESSAGE);
    }
  }

  @Override
  @MethodAnnotation
  public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
    // The parent comparison runs first, so a mismatch in inherited settings returns false before
    // degreesOfFreedom is read.
    if (!super.equalsFiltered(obj, filterForNested)) {
      return false;
    }
    ChiSquaredDistributionOptions other = (ChiSquaredDistributionOptions) obj;
    if (degreesOfFreedom != other.degreesOfFreedom) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsBean(Bean obj) {
    // Same order as equalsFiltered: the parent comparison decides first.
    if (!super.equalsBean(obj)) {
      return false;
    }
    ChiSquaredDistributionOptions other = (ChiSquaredDistributionOptions) obj;
    if (degreesOfFreedom != other.degreesOfFreedom) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    // Extends the parent hash by one step: with a parent hash h and the default of 2, the result
    // is h * 31 + 2, wrapping on int overflow.
    return super.hashCode() * 31 + degreesOfFreedom;
  }

  public ChiSquaredDistributionOptions(ChiSquaredDistributionOptions copyFrom, ArgumentHolder marker) {
    // The parent copy constructor runs first, then the one local field is taken from the source.
    super(copyFrom, null);
    degreesOfFreedom = copyFrom.degreesOfFreedom;
  }

  @MethodAnnotation
  protected void copyFieldsFrom(ChiSquaredDistributionOptions copyFrom) {
    // Parent fields are copied first through DistributionSettings.copyFieldsFrom, then
    // degreesOfFreedom.
    super.copyFieldsFrom(copyFrom);
    degreesOfFreedom = copyFrom.degreesOfFreedom;
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new ChiSquaredDistributionOptions(this, null);
  }
}
