/*
 * Holds settings for splitting one field's values into several result fields. It records the
 * source field and whether splitting uses a separator or fixed-width breakpoints. It also holds
 * the separator text, whether empty values are expanded, the breakpoints, and how result fields
 * are named and typed. The RestApiSpec annotation groups these parameters under Source and Result.
 * Breakpoints are stored as a list of Double but can be read and written as int arrays. Generated
 * methods compare, hash and copy every field after the BlockOptions fields, and the breakpoint
 * list is deep-copied.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Layout;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.SelectionMode;
import com.quarelia.bean.restapi.ValueType;

@TypeInfo(group = "DataManagerApi", value = "SplitValuesOptions")
@RestApiSpec({
    // Source holds three groups: the field, then the separator settings, then the breakpoints; the
    // separator is marked with cardinality HALF.
    @ApiInfo(path = "Source", value = {
        @RestApiTypeDoc(params = {
          @RestMethodOptions(value = "field")
      }),
      @RestApiTypeDoc(params = {
          @RestMethodOptions(value = "splitBy"),
          @RestMethodOptions(value = "separator", cardinality = Cardinality.HALF),
          @RestMethodOptions(value = "splitEmptyValues")
      }),
      @RestApiTypeDoc(params = {@RestMethodOptions(value = "fixedWidthBreakpoints")})
    }),
    @ApiInfo(path = "Result", value = {
        @RestApiTypeDoc(params = @RestMethodOptions("fieldNamingStyle")),
        @RestApiTypeDoc(params = @RestMethodOptions("autoDetectDataType"))
    })
})
public class SplitValuesOptions extends BlockOptions
{
  // No default, so this stays null until a field is chosen; equality and hashing accept null.
  @ColumnSpec(
          title = "Field",
          type = FieldType2.FIELD_CHOICE,
          selection = SelectionMode.SINGLE,
          requirement = @RestRequirementOptions(example = "Select the field you want to split")
  )
  public String field;


  // Defaults to SEPARATOR; the separator, empty-value and breakpoint fields name splitBy in their
  // dependencies.
  @ColumnSpec(
          title = "Split by"
  )
  public SplitBy splitBy = SplitBy.SEPARATOR;

  // Stores the raw text, which defaults to a comma; this class does no escape handling of its own.
  @ColumnSpec(
          title = "Separator",
          description = "Use \"\\n\" for a newline, \"\\r\" for a carriage return, \"\\f\" for a form feed, \"\\t\" for a tab.",
          dependency = @RestParameter(name = "splitBy", valueType = ValueType.TEXT, suffix = "SEPARATOR"),
          multiline = true,
          required = false,
          requirement = @RestRequirementOptions(example = "Enter a separator.", hint = "Enter a separator.")
  )
  public String separator = ",";

  // False by default; it depends on splitBy being SEPARATOR.
  @ColumnSpec(
          title = "Expand empty values",
          dependency = @RestParameter(name = "splitBy", valueType = ValueType.TEXT, suffix = "SEPARATOR")
  )
  public boolean splitEmptyValues;

  // Depends on splitBy being FIXED_WIDTH; it holds Double values and starts empty.
  @ColumnSpec(
          title = "Breakpoints",
          dependency = @RestParameter(name = "splitBy", valueType = ValueType.TEXT, suffix = "FIXED_WIDTH"),
          requirement = @RestRequirementOptions(example = "Add one or more breakpoints.")
  )
  public ArrayList<Double> fixedWidthBreakpoints = new ArrayList<Double>();

  public SplitValuesOptions() {
  }

  public int[] getFixedWidthBreakpointsAsInts() {
    // The result has the list's length. A null entry stays 0, and intValue truncates toward zero,
    // so [3.7, null, 10.0] becomes [3, 0, 10]. A null list throws NullPointerException at size().
    int[] ints = new int[fixedWidthBreakpoints.size()];
    for (int i = 0; i < fixedWidthBreakpoints.size(); i++) {
      Double d = fixedWidthBreakpoints.get(i);
      if (d != null) {
        ints[i] = d.intValue();
      }
    }
    return ints;
  }

  public void setFixedWidthBreakpoints(int[] ints) {
	// Clears and refills the existing list rather than replacing it. A null array leaves it empty,
	// and [5, 12] becomes [5.0, 12.0].
	fixedWidthBreakpoints.clear();
	if (ints != null) {
  	for (int i = 0; i < ints.length; i++) {
  		fixedWidthBreakpoints.add(Double.valueOf(ints[i]));
  	}
	}
  }

  // Defaults to STANDARDISED and is grouped under Result.
  @ColumnSpec(
          title = "Field naming style",
          layout = Layout.LIST
  )
  public FieldNamingStyle fieldNamingStyle = FieldNamingStyle.STANDARDISED;

  // Off by default.
  @ColumnSpec(
          title = "Auto-detect data types",
          description = "Auto-detect split field data types to number/date."
  )
  public boolean autoDetectDataType = false;

  @Override
  @GeneratedMethod
  public boolean valuesEqualFiltered(Bean obj, NestedFilter filterForNested) {
    // Base fields are compared first, so a mismatch there returns before the cast.
    if (!super.valuesEqualFiltered(obj, filterForNested)) {
      return false;
    }
    SplitValuesOptions other = (SplitValuesOptions) obj;
    // Strings match on the same reference or on equals; a null and a non-null value differ.
    if (field != other.field && (field == null || other.field == null || !field.equals(other.field))) {
      return false;
    }
    if (splitBy != other.splitBy) {
      return false;
    }
    if (separator != other.separator
        && (separator == null || other.separator == null || !separator.equals(other.separator))) {
      return false;
    }
    if (splitEmptyValues != other.splitEmptyValues) {
      return false;
    }
    // Breakpoint lists must both be non-null, share a concrete class and match element by element
    // under the filter, unless they are the same reference.
    if (fixedWidthBreakpoints != other.fixedWidthBreakpoints && (fixedWidthBreakpoints == null
        || other.fixedWidthBreakpoints == null
        || fixedWidthBreakpoints.getClass() != other.fixedWidthBreakpoints.getClass()
        || !BeanEquality.listsEqualFiltered(fixedWidthBreakpoints, other.fixedWidthBreakpoints, filterForNested))) {
      return false;
    }
    if (fieldNamingStyle != other.fieldNamingStyle) {
      return false;
    }
    if (autoDetectDataType != other.autoDetectDataType) {
      return false;
    }
    return true;
  }

  @Override
  @GeneratedMethod
  public boolean valuesEqual(Bean obj) {
    // Same checks as valuesEqualFiltered, but the lists are compared without a nested filter.
    if (!super.valuesEqual(obj)) {
      return false;
    }
    SplitValuesOptions other = (SplitValuesOptions) obj;
    if (field != other.field && (field == null || other.field == null || !field.equals(other.field))) {
      return false;
    }
    if (splitBy != other.splitBy) {
      return false;
    }
    if (separator != other.separator
        && (separator == null || other.separator == null || !separator.equals(other.separator))) {
      return false;
    }
    if (splitEmptyValues != other.splitEmptyValues) {
      return false;
    }
    if (fixedWidthBreakpoints != other.fixedWidthBreakpoints && (fixedWidthBreakpoints == null
        || other.fixedWidthBreakpoints == null
        || fixedWidthBreakpoints.getClass() != other.fixedWidthBreakpoints.getClass()
        || !BeanEquality.listsEqual(fixedWidthBreakpoints, other.fixedWidthBreakpoints))) {
      return false;
    }
    if (fieldNamingStyle != other.fieldNamingStyle) {
      return false;
    }
    if (autoDetectDataType != other.autoDetectDataType) {
      return false;
    }
    return true;
  }

  @Override
  @GeneratedMethod
  public int hashCode() {
    // Strings add their hashCode, enums their ordinal (0 when null), and booleans 1231 or 1237;
    // each step multiplies the running total by 31.
    return ((((((super.hashCode() * 31 + (field == null ? 0 : field.hashCode())) * 31
        + (splitBy == null ? 0 : splitBy.ordinal())) * 31 + (separator == null ? 0 : separator.hashCode())) * 31
        + (splitEmptyValues ? 1231 : 1237)) * 31
        + (fixedWidthBreakpoints == null ? 0 : fixedWidthBreakpoints.hashCode())) * 31
        + (fieldNamingStyle == null ? 0 : fieldNamingStyle.ordinal())) * 31 + (autoDetectDataType ? 1231 : 1237);
  }

  // Copy constructor; the marker argument only selects this overload.
  public SplitValuesOptions(SplitValuesOptions copyFrom, CopyMarker marker) {
    // Passes a null marker, which selects the superclass copy constructor.
    super(copyFrom, null);
    field = copyFrom.field;
    splitBy = copyFrom.splitBy;
    separator = copyFrom.separator;
    splitEmptyValues = copyFrom.splitEmptyValues;
    // Strings and enums are immutable and can be shared, but the breakpoint list is deep-copied so
    // the two instances never share it.
    fixedWidthBreakpoints = copyFrom.fixedWidthBreakpoints == null ? null
        : BeanCopier.deepCopy(copyFrom.fixedWidthBreakpoints);
    fieldNamingStyle = copyFrom.fieldNamingStyle;
    autoDetectDataType = copyFrom.autoDetectDataType;
  }

  @GeneratedMethod
  protected void copyFrom(SplitValuesOptions copyFrom) {
    // Mirrors the copy constructor but overwrites this existing instance.
    super.copyFrom(copyFrom);
    field = copyFrom.field;
    splitBy = copyFrom.splitBy;
    separator = copyFrom.separator;
    splitEmptyValues = copyFrom.splitEmptyValues;
    fixedWidthBreakpoints = copyFrom.fixedWidthBreakpoints == null ? null
        : BeanCopier.deepCopy(copyFrom.fixedWidthBreakpoints);
    fieldNamingStyle = copyFrom.fieldNamingStyle;
    autoDetectDataType = copyFrom.autoDetectDataType;
  }

  @Override
  @GeneratedMethod
  public Bean copyBean() {
    // The null marker only selects the copy constructor overload.
    return new SplitValuesOptions(this, null);
  }
}
