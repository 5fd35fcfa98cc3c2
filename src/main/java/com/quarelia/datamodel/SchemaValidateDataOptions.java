/*
 * Holds settings for validating input data against a schema. These are an action that replaces the
 * expected-field list with the input's current schema, the expected field mappings, and a
 * FailureAction for unexpected, missing and type-mismatching fields. Each failure choice declares
 * a dependency on mappings being non-empty. Generated methods compare, hash and copy these fields
 * after delegating to ValidateDataTypeOptions. copyBean goes through the copy constructor, so the
 * mappings list is deep-copied rather than shared.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.queryapi.Alignment;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Layout;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group = "DataManagerApi", value = "SchemaValidateDataOptions")
public class SchemaValidateDataOptions extends ValidateDataTypeOptions {

  public SchemaValidateDataOptions() {
  }

  @Override
  public ConnectorBase getValueType() {
    return OptionsTypes.DEFAULT;
  }

  /**
   * An ACTION field tied to the action id validatedataautoschema; the boolean value itself still
   * takes part in equality, hashing and copying.
   */
  @ColumnSpec(
          title="Reset to match current input data",
          description = "Discard existing schema validation requirements, and replace with the schema currently present in the input data.",
          type = FieldType2.ACTION,
          alignment = Alignment.LEFT,
          dependsOn = @DependsOn("."),
          action = "validatedataautoschema",
          cardinality = Cardinality.THREE
  )
  public boolean resetToInput;


  /**
   * Starts as an empty list rather than null, although equality, hashing and copying all handle a
   * null list.
   */
  @FieldTagThree
  @ColumnSpec(
          title="Expected fields",
          addLabel = "Add expected field",
          editorStyle = ListEditorStyle.EXPANDABLE,
          requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL)
  )
  public ArrayList<FieldSchemaMappingOptions> mappings = new ArrayList<FieldSchemaMappingOptions>();


  /**
   * Defaults to WARNING, while the missing and mismatching cases below default to ERROR.
   */
  @FieldTagThree
  @ColumnSpec(
          title="Upon unexpected fields",
          description="If one or more fields in the input data are not present in the schema",
          type = FieldType2.CHOICE,
          layout = Layout.COMPACT,
          widget = WidgetType.DROPDOWN,
          dependency = @RestParameter(name = "mappings", matchMode = ConditionOperator.NOT_EMPTY)
  )
  public FailureAction unmappedInputFields = FailureAction.WARNING;

  @FieldTagThree
  @ColumnSpec(
          title="Upon missing fields",
          description="If one or more fields in the schema are not present in the input data",
          type = FieldType2.CHOICE,
          layout = Layout.COMPACT,
          widget = WidgetType.DROPDOWN,
          dependency = @RestParameter(name = "mappings", matchMode = ConditionOperator.NOT_EMPTY)
  )
  public FailureAction unmappedOutputFields = FailureAction.ERROR;

  @FieldTagThree
  @ColumnSpec(
          title="Upon mismatching fields",
          description="If one or more fields in the schema have a different data type to the type specified in the input data",
          type = FieldType2.CHOICE,
          layout = Layout.COMPACT,
          widget = WidgetType.DROPDOWN,
          dependency = @RestParameter(name = "mappings", matchMode = ConditionOperator.NOT_EMPTY)
  )
  public FailureAction mismatchingOutputFields = FailureAction.ERROR;

  @Override
  @GeneratedMethod
  public boolean valuesEqualFiltered(Bean obj, NestedFilter filterForNested) {
    // Base-class fields are compared first, so a mismatch there returns before the cast.
    if (!super.valuesEqualFiltered(obj, filterForNested)) {
      return false;
    }
    SchemaValidateDataOptions other = (SchemaValidateDataOptions) obj;
    if (resetToInput != other.resetToInput) {
      return false;
    }
    // Lists match if they are the same reference, or both non-null with the same concrete class
    // and equal elements under the filter. A null list and an empty list therefore differ.
    if (mappings != other.mappings && (mappings == null || other.mappings == null
        || mappings.getClass() != other.mappings.getClass()
        || !BeanEquality.listsEqualFiltered(mappings, other.mappings, filterForNested))) {
      return false;
    }
    // Enum constants are compared by identity.
    if (unmappedInputFields != other.unmappedInputFields) {
      return false;
    }
    if (unmappedOutputFields != other.unmappedOutputFields) {
      return false;
    }
    if (mismatchingOutputFields != other.mismatchingOutputFields) {
      return false;
    }
    return true;
  }

  @Override
  @GeneratedMethod
  public boolean valuesEqual(Bean obj) {
    // Same field order as valuesEqualFiltered, but the lists are compared with listsEqual and no
    // nested filter.
    if (!super.valuesEqual(obj)) {
      return false;
    }
    SchemaValidateDataOptions other = (SchemaValidateDataOptions) obj;
    if (resetToInput != other.resetToInput) {
      return false;
    }
    if (mappings != other.mappings && (mappings == null || other.mappings == null
        || mappings.getClass() != other.mappings.getClass() || !BeanEquality.listsEqual(mappings, other.mappings))) {
      return false;
    }
    if (unmappedInputFields != other.unmappedInputFields) {
      return false;
    }
    if (unmappedOutputFields != other.unmappedOutputFields) {
      return false;
    }
    if (mismatchingOutputFields != other.mismatchingOutputFields) {
      return false;
    }
    return true;
  }

  @Override
  @GeneratedMethod
  public int hashCode() {
    // Combines fields with a 31 multiplier. Booleans give 1231 or 1237, and enums give their
    // ordinal, so null and ordinal 0 both give 0. Example: super hash 0, resetToInput true, empty
    // mappings (hash 1), all enums at ordinal 0: ((1231*31+1)*31)*31*31 = 1136884142.
    return ((((super.hashCode() * 31 + (resetToInput ? 1231 : 1237)) * 31
        + (mappings == null ? 0 : mappings.hashCode())) * 31
        + (unmappedInputFields == null ? 0 : unmappedInputFields.ordinal())) * 31
        + (unmappedOutputFields == null ? 0 : unmappedOutputFields.ordinal())) * 31
        + (mismatchingOutputFields == null ? 0 : mismatchingOutputFields.ordinal());
  }

  // Copy constructor; the marker argument only selects this overload.
  public SchemaValidateDataOptions(SchemaValidateDataOptions copyFrom, CopyMarker marker) {
    // Passes a null marker, which selects the superclass copy constructor.
    super(copyFrom, null);
    resetToInput = copyFrom.resetToInput;
    // Deep copy, so editing the copy's mappings leaves the source's list untouched; the enums and
    // boolean are copied by value.
    mappings = copyFrom.mappings == null ? null : BeanCopier.deepCopy(copyFrom.mappings);
    unmappedInputFields = copyFrom.unmappedInputFields;
    unmappedOutputFields = copyFrom.unmappedOutputFields;
    mismatchingOutputFields = copyFrom.mismatchingOutputFields;
  }

  @GeneratedMethod
  protected void copyFrom(SchemaValidateDataOptions copyFrom) {
    // Same assignments as the copy constructor, but overwrites an existing instance in place.
    super.copyFrom(copyFrom);
    resetToInput = copyFrom.resetToInput;
    mappings = copyFrom.mappings == null ? null : BeanCopier.deepCopy(copyFrom.mappings);
    unmappedInputFields = copyFrom.unmappedInputFields;
    unmappedOutputFields = copyFrom.unmappedOutputFields;
    mismatchingOutputFields = copyFrom.mismatchingOutputFields;
  }

  @Override
  @GeneratedMethod
  public Bean copyBean() {
    // The null marker only selects the copy constructor overload.
    return new SchemaValidateDataOptions(this, null);
  }

}
