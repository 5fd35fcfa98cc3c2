/*
 * Describes a request for generated random test data: the number of rows and fields, whether and
 * in what proportion rows or fields are linearly dependent, how often nulls appear, a categorical
 * mode and a seed. The RestApiSpec annotation groups these ten fields into four sections, and each
 * ColumnSpec gives a label and declared range. matchesNested, equalsContent and hashCode each
 * consult the superclass first and then cover the same ten fields in the same order. The copy
 * constructor and copyFieldsFrom assign all ten, so a new field must be added in every one of
 * these places.
 */
package com.quarelia.datamodel;

import com.quarelia.BeanCache;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

@RestApiSpec({@ApiInfo(path = "Dimensions", value = @RestApiTypeDoc(params = {@RestMethodOptions("rows"), @RestMethodOptions("fields")})),
              @ApiInfo(path = "Deficiency", value = {@RestApiTypeDoc(params = {@RestMethodOptions("rowRankDeficient"),
                                                                               @RestMethodOptions("rowRankDeficiencyProportion")}),
                                                     @RestApiTypeDoc(params = {@RestMethodOptions("fieldRankDeficient"),
                                                                               @RestMethodOptions("fieldRankDeficiencyProportion")})}),
              @ApiInfo(path = "Null values", value = {@RestApiTypeDoc(params = @RestMethodOptions("missingValues")),
                                                      @RestApiTypeDoc(params = @RestMethodOptions("missingValueProportion"))}),
              @ApiInfo(path = "Misc", value = {@RestApiTypeDoc(params = @RestMethodOptions("categoricalMode")),
                                                      @RestApiTypeDoc(params = @RestMethodOptions("seed"))})})
@TypeInfo(group = "DataManagerApi", value = "MonkeyTestDataOptions", title = "Create random data", description = "Create random data containing difficult unicode texts, extreme number ranges, repeating fields and rows, and empty values")
public class MonkeyTestDataOptions extends AbstractTestDataOptions {

  // This is a public constant, so other code can refer to the rows label by the same text the
  // annotation below uses.
  public static final String NUMBER_OF_ROWS_LABEL = "Number of rows";

  @ColumnSpec(label = NUMBER_OF_ROWS_LABEL, description = "Specify number of data rows", fieldType = FieldType2.NUMBER, min = 0, max = Integer.MAX_VALUE)
  public long rows = 10_000;

  @ColumnSpec(label = "Number of fields", description = "Specify number of data fields", fieldType = FieldType2.NUMBER, min = 1, max = 1000)
  public int fields = 10;

  @ColumnSpec(label = "Row Rank Deficient", description = "Part of the rows are not linearly independent", fieldType = FieldType2.BOOLEAN)
  public boolean rowRankDeficient = true;

  @ColumnSpec(label = "Proportion of row rank deficiencies", description = "Specify the proportion of row rank deficiencies in the data", fieldType = FieldType2.NUMBER, min = 0.0, max = 1.0)
  public double rowRankDeficiencyProportion = 1d/20d;

  @ColumnSpec(label = "Field Rank Deficient", description = "Part of the fields are not linearly independent", fieldType = FieldType2.BOOLEAN)
  public boolean fieldRankDeficient = true;

  @ColumnSpec(label = "Proportion of field rank deficiencies", description = "Specify the proportion of field rank deficiencies in the data", fieldType = FieldType2.NUMBER, min = 0.0, max = 1.0)
  public double fieldRankDeficiencyProportion = 1d/20d;

  @ColumnSpec(label = "Null values", description = "Shall Null values be introduced into the data")
  public boolean missingValues = true;

  @ColumnSpec(label = "Proportion of Null values", description = "Specify the proportion of Null values in the data", fieldType = FieldType2.NUMBER, min = 0.0, max = 1.0)
  public double missingValueProportion = 1d/20d;

  @ColumnSpec(label = "Categorical Mode", description = "Restrict number of different values for String and Long columns to 20 values", fieldType = FieldType2.BOOLEAN)
  public boolean categoricalMode = false;

  @ColumnSpec(label = "Seed", description = "Specify the seed for random number generators", fieldType = FieldType2.NUMBER)
  public long seed = 55;

  @MethodAnnotation
  @Override
  public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
    if (!super.matchesNested(obj, filterForNested)) {
      return false;
    }

    // The cast throws ClassCastException if obj is not a MonkeyTestDataOptions.
    MonkeyTestDataOptions other = (MonkeyTestDataOptions) obj;
    // Fields are checked in declaration order, and the first difference returns false without
    // looking at the rest.
    if (!(this.rows == other.rows)) {
      return false;
    }
    if (!(this.fields == other.fields)) {
      return false;
    }
    if (!(this.rowRankDeficient == other.rowRankDeficient)) {
      return false;
    }
    // Doubles are compared by bit pattern via Double.doubleToLongBits, so NaN matches NaN while
    // 0.0 and -0.0 count as different. This agrees with how hashCode mixes the same values.
    if (!(Double.doubleToLongBits(this.rowRankDeficiencyProportion) == Double.doubleToLongBits(other.rowRankDeficiencyProportion))) {
      return false;
    }
    if (!(this.fieldRankDeficient == other.fieldRankDeficient)) {
      return false;
    }
    if (!(Double.doubleToLongBits(this.fieldRankDeficiencyProportion) == Double.doubleToLongBits(other.fieldRankDeficiencyProportion))) {
      return false;
    }
    if (!(this.missingValues == other.missingValues)) {
      return false;
    }
    if (!(Double.doubleToLongBits(this.missingValueProportion) == Double.doubleToLongBits(other.missingValueProportion))) {
      return false;
    }
    if (!(this.categoricalMode == other.categoricalMode)) {
      return false;
    }
    if (!(this.seed == other.seed)) {
      return false;
    }
    return true;
  }

  @MethodAnnotation
  @Override
  public boolean equalsContent(Bean obj) {
    if (!super.equalsContent(obj)) {
      return false;
    }
    // These are the same ten checks with the same double handling as matchesNested, so the two
    // methods can only disagree through their superclass versions.
    MonkeyTestDataOptions other = (MonkeyTestDataOptions) obj;
    if (!(this.rows == other.rows)) {
      return false;
    }
    if (!(this.fields == other.fields)) {
      return false;
    }
    if (!(this.rowRankDeficient == other.rowRankDeficient)) {
      return false;
    }
    if (!(Double.doubleToLongBits(this.rowRankDeficiencyProportion) == Double.doubleToLongBits(other.rowRankDeficiencyProportion))) {
      return false;
    }
    if (!(this.fieldRankDeficient == other.fieldRankDeficient)) {
      return false;
    }
    if (!(Double.doubleToLongBits(this.fieldRankDeficiencyProportion) == Double.doubleToLongBits(other.fieldRankDeficiencyProportion))) {
      return false;
    }
    if (!(this.missingValues == other.missingValues)) {
      return false;
    }
    if (!(Double.doubleToLongBits(this.missingValueProportion) == Double.doubleToLongBits(other.missingValueProportion))) {
      return false;
    }
    if (!(this.categoricalMode == other.categoricalMode)) {
      return false;
    }
    if (!(this.seed == other.seed)) {
      return false;
    }
    return true;
  }

  @MethodAnnotation
  @Override
  public int hashCode() {
    Bean[] beans = BeanCache.getBeans();
    // Each step multiplies the running result by 31 and adds one field's hash, so the order of
    // fields affects the result.
    int result = super.hashCode();
    result = result * 31;
    // Folds the 64-bit long into an int by XOR-ing its high and low halves. For the default rows =
    // 10,000 the high half is zero, so this step adds 10,000.
    result = result + (int) (this.rows ^ (this.rows >>> 32));
    result = result * 31;
    result = result + this.fields;
    result = result * 31;
    // Booleans add 1231 for true and 1237 for false, the same constants Boolean.hashCode uses.
    result = result + (this.rowRankDeficient ? 1231 : 1237);
    // Hashing the bit pattern rather than the numeric value keeps hashCode consistent with the bit
    // comparison in equalsContent.
    long rowRankDeficiencyProportionBitsVersionOfDouble = Double.doubleToLongBits(this.rowRankDeficiencyProportion);
    result = result * 31;
    result = result + (int) (rowRankDeficiencyProportionBitsVersionOfDouble ^ (rowRankDeficiencyProportionBitsVersionOfDouble >>> 32));
    result = result * 31;
    result = result + (this.fieldRankDeficient ? 1231 : 1237);
    long fieldRankDeficiencyProportionBitsVersionOfDouble = Double.doubleToLongBits(this.fieldRankDeficiencyProportion);
    result = result * 31;
    result = result + (int) (fieldRankDeficiencyProportionBitsVersionOfDouble ^ (fieldRankDeficiencyProportionBitsVersionOfDouble >>> 32));
    result = result * 31;
    result = result + (this.missingValues ? 1231 : 1237);
    long missingValueProportionBitsVersionOfDouble = Double.doubleToLongBits(this.missingValueProportion);
    result = result * 31;
    result = result + (int) (missingValueProportionBitsVersionOfDouble ^ (missingValueProportionBitsVersionOfDouble >>> 32));
    result = result * 31;
    result = result + (this.categoricalMode ? 1231 : 1237);
    result = result * 31;
    // The default seed of 55 has zero high bits, so this step adds 55.
    result = result + (int) (this.seed ^ (this.seed >>> 32));
    if (beans == null) {
      Bean.setArgs(new String[2]);
    }

    return result;
  }

  public MonkeyTestDataOptions() {
  }

  // The ArgumentHolder is unused and null is passed up. Every field here is a primitive, so plain
  // assignment gives an independent copy.
  public MonkeyTestDataOptions(MonkeyTestDataOptions original, ArgumentHolder ignored) {
    super(original, null);
    rows = original.rows;
    fields = original.fields;
    rowRankDeficient = original.rowRankDeficient;
    rowRankDeficiencyProportion = original.rowRankDeficiencyProportion;
    fieldRankDeficient = original.fieldRankDeficient;
    fieldRankDeficiencyProportion = original.fieldRankDeficiencyProportion;
    missingValues = original.missingValues;
    missingValueProportion = original.missingValueProportion;
    categoricalMode = original.categoricalMode;
    seed = original.seed;
  }

  @MethodAnnotation
  protected void copyFieldsFrom(MonkeyTestDataOptions original) {
    // Superclass fields are copied first, then these ten, mirroring the copy constructor.
    super.copyFieldsFrom(original);
    rows = original.rows;
    fields = original.fields;
    rowRankDeficient = original.rowRankDeficient;
    rowRankDeficiencyProportion = original.rowRankDeficiencyProportion;
    fieldRankDeficient = original.fieldRankDeficient;
    fieldRankDeficiencyProportion = original.fieldRankDeficiencyProportion;
    missingValues = original.missingValues;
    missingValueProportion = original.missingValueProportion;
    categoricalMode = original.categoricalMode;
    seed = original.seed;
  }

  @MethodAnnotation
  @Override
  public Bean copy() {
    // Builds the new instance through the copy constructor rather than through copyFieldsFrom.
    Bean copy = new MonkeyTestDataOptions(this, null);
    return copy;
  }

  @Override
  public NoOpTaskFactory getTestData() {
    // Returns the same NoOpTaskFactory.INSTANCE on every call, whatever the field values are.
    return NoOpTaskFactory.INSTANCE;
  }
  
}
