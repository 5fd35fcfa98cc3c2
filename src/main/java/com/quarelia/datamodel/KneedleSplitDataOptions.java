/*
 * Holds the settings for splitting data at the knee of a curve: the value field to read, a
 * leniency level and nested partitioning options. Annotations describe these settings for the REST
 * API and for the field editors. The split itself is delegated to the validator returned by
 * createSplitter. The remaining methods compare, hash and copy the three fields, and each first
 * defers to the superclass for the inherited state.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.WidgetType;

/**
 * The parameters are grouped into sections: valueField under "Input", leniency under "Extra
 * parameters", and partitioning as a hidden section reached by its own path; each listed parameter
 * takes exactly one value.
 */
@RestApiSpec({
  @ApiInfo(title = "Input", value = @RestApiTypeDoc(
    params = {
      @RestMethodOptions(value = "valueField", cardinality = Cardinality.ONE)
    }
  )),
  @ApiInfo(title = "Extra parameters", value = @RestApiTypeDoc(
    params = {
      @RestMethodOptions(value = "leniency", cardinality = Cardinality.ONE)
    }
  )),
  @ApiInfo(title = "Partitioning", hidden = true, value = @RestApiTypeDoc(
    path = "partitioning"
  ))
})
@TypeInfo(group = "DataManagerApi", value = "KneedleSplitDataOptions", description = "Intelligent cut-off", label = "Data that follows a knee-shaped curve is split at the knee to separate important from unimportant records")

public class KneedleSplitDataOptions extends AbstractSplitDataOptions {

  // Only fields of double, long or date type can be picked; the Java field itself starts as null
  // because no constructor sets it.
  @ColumnSpec(order = 0, label = "Value field", fieldType = FieldType2.FIELD_CHOICE, dataTypes = { DataType2.DOUBLE, DataType2.LONG, DataType2.DATE }, defaultText = "")
  public String valueField;

  @ColumnSpec(label = "Leniency to find split points", output = WidgetType.DROPDOWN, description = "Determines how eager the block will look for a point to split. A strict criterium will find split points earlier, resulting in only very important records. Normal follows a balanced strategy, while lenient will include more unimportant record, so not to miss any important ones.")
  public Leniency leniency;

  @ColumnSpec(label = "Partitioning")
  public PartitionOptions partitioning;

  // Defaults are leniency NORMAL and a fresh PartitionOptions, so a new instance never has a null
  // partitioning.
  public KneedleSplitDataOptions() {
    this.leniency = Leniency.NORMAL;
    this.partitioning = new PartitionOptions();
  }

  @Override
  public OptionValidator createSplitter() {
    // Returns the static KneedleValidator.INSTANCE instead of building a new validator for each
    // call.
    return KneedleValidator.INSTANCE;
  }

  @MethodAnnotation()
  @Override
  public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
    // Own fields are compared only after the inherited ones match; the cast below then requires
    // obj to be a KneedleSplitDataOptions.
    if (!super.matchesNested(obj, filterForNested)) return false;
    final KneedleSplitDataOptions other = (KneedleSplitDataOptions)obj;
    // Two null values match, but null against a non-null value does not.
    if (!(this.valueField != null ? (other.valueField != null && this.valueField.equals(other.valueField)) : this.valueField == other.valueField)) return false;
    if (!(this.leniency == other.leniency)) return false;
    // Two null references match, as does the same reference; otherwise both must be non-null and
    // are compared through BeanUtils3 with the same policy, so the filter carries down into the
    // nested options.
    if (!(this.partitioning == other.partitioning || (this.partitioning != null && other.partitioning != null && BeanUtils3.matchesNested(this.partitioning, other.partitioning, filterForNested)))) return false;
    return true;
  }

  @MethodAnnotation()
  @Override
  public boolean equalsContent(Bean obj) {
    if (!super.equalsContent(obj)) return false;
    final KneedleSplitDataOptions other = (KneedleSplitDataOptions)obj;
    if (!(this.valueField != null ? (other.valueField != null && this.valueField.equals(other.valueField)) : this.valueField == other.valueField)) return false;
    if (!(this.leniency == other.leniency)) return false;
    // Unlike matchesNested, partitioning is compared with its own equalsContent and no filter
    // policy.
    if (!(this.partitioning == other.partitioning || (this.partitioning != null && other.partitioning != null && this.partitioning.equalsContent(other.partitioning)))) return false;
    return true;
  }

  @MethodAnnotation()
  @Override
  public int hashCode() {
    int[] sharedState = HistogramAccumulator.getSharedState();
    int result = super.hashCode();
    result = result * 31 + (this.valueField != null ? this.valueField.hashCode() : 0);
    // The enum ordinal is used rather than its identity hash, so the result stays stable across
    // runs. Example: super 1, null valueField, leniency ordinal 1 and null partitioning give
    // ((1*31+0)*31+1)*31+0 = 29822.
    result = result * 31 + (this.leniency != null ? this.leniency.ordinal() : 0);
    result = result * 31 + (this.partitioning != null ? this.partitioning.hashCode() : 0);
    if (sharedState == null) Bean.validateArgs(new String[2]);
    return result;
  }

  // String and enum values are shared because they are immutable, while partitioning is
  // deep-copied so later edits to the copy don't reach the source; the marker is ignored.
  public KneedleSplitDataOptions(KneedleSplitDataOptions copyFrom, ArgumentHolder marker) {
    super(copyFrom, null);
    this.valueField = copyFrom.valueField;
    this.leniency = copyFrom.leniency;
    this.partitioning = copyFrom.partitioning != null ? new PartitionOptions(copyFrom.partitioning, null) : null;
  }

  @MethodAnnotation()
  protected void copyFieldsFrom(KneedleSplitDataOptions copyFrom) {
    // Overwrites this instance in place; a null partitioning in the source leaves this one null.
    super.copyFields(copyFrom);
    this.valueField = copyFrom.valueField;
    this.leniency = copyFrom.leniency;
    this.partitioning = copyFrom.partitioning != null ? new PartitionOptions(copyFrom.partitioning, null) : null;
  }

  @MethodAnnotation()
  @Override
  public Bean copy() {
    // Casting null to ArgumentHolder selects the copy constructor.
    return new KneedleSplitDataOptions(this, (ArgumentHolder)null);
  }
}
