/*
 * Describes a field option of a custom block: whether the field is mandatory, which input block
 * its fields come from, and which data types are allowed. ColumnSpec annotations supply display
 * names, widget and requirement settings for each of these. Both equalsBean overloads first
 * require the parent to match and then compare the three fields in declaration order; hashCode
 * folds them into the parent hash in that same order. The copy constructor and copyFields copy the
 * flag and index directly and copy the type list through ListCopier.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.WidgetType;

import java.util.ArrayList;

@TypeInfo(group="DataManagerApi", value ="FieldCustomOptionMeta" , description="Field")
public class FieldCustomOptionMeta extends CustomOptionMeta {
  public FieldCustomOptionMeta() {
  }
  public FieldCustomOptionMeta(String name) {
    // name is inherited, since this class declares no such field.
    this.name = name;
  }
  @Override
  public FieldKind createOptions() {
    // Every instance reports FieldKinds.CUSTOM, whatever its field values.
    return FieldKinds.CUSTOM;
  }

  @ColumnSpec(displayName="Mandatory")
  public boolean mandatory;
  
  @ColumnSpec(type=FieldType2.INDEX, displayName="Input index", description="If multiple blocks can be connected to your Custom Block, specify here from which block the user can select fields, starting with 1 being the first input, 2 the second, etc..", minimum=0)
  public Integer inputIndex = 0;
  
  @ColumnSpec(type=FieldType2.CHOICE, displayName="Field types", output=WidgetType.DROPDOWN, restOptions=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
  public ArrayList<DataType2> fieldTypes;

  @Override
  @MethodAnnotation
  public boolean equalsBean(Bean obj, NullResultPolicy filterForNested) {
    if (!super.equalsBean(obj, filterForNested)) {
      return false;
    }
    // Precondition: obj must be a FieldCustomOptionMeta, or this cast throws ClassCastException.
    FieldCustomOptionMeta other = (FieldCustomOptionMeta) obj;
    if (mandatory != other.mandatory) {
      return false;
    }
    // != compares Integer references. Autoboxed small values such as the default 0 share Integer's
    // cached instance and pass here, while other equal values fall through to equals.
    if (inputIndex != other.inputIndex
        && (inputIndex == null || other.inputIndex == null || !inputIndex.equals(other.inputIndex))) {
      return false;
    }
    // Same reference or both null passes; exactly one null or different list classes fails;
    // otherwise contentEquals compares the contents using the filter.
    if (fieldTypes != other.fieldTypes && (fieldTypes == null || other.fieldTypes == null
        || fieldTypes.getClass() != other.fieldTypes.getClass()
        || !BeanUtils3.contentEquals(fieldTypes, other.fieldTypes, filterForNested))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsBean(Bean obj) {
    if (!super.equalsBean(obj)) {
      return false;
    }
    FieldCustomOptionMeta other = (FieldCustomOptionMeta) obj;
    if (mandatory != other.mandatory) {
      return false;
    }
    if (inputIndex != other.inputIndex
        && (inputIndex == null || other.inputIndex == null || !inputIndex.equals(other.inputIndex))) {
      return false;
    }
    // Same rules as above, but without filterForNested in the list comparison.
    if (fieldTypes != other.fieldTypes && (fieldTypes == null || other.fieldTypes == null
        || fieldTypes.getClass() != other.fieldTypes.getClass()
        || !BeanUtils3.contentEquals(fieldTypes, other.fieldTypes))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    // A boolean contributes 1231 or 1237, the values Boolean.hashCode uses. For example, with
    // mandatory true, inputIndex 0 and fieldTypes null, the result is ((S * 31 + 1231) * 31 + 0) *
    // 31 + 0, where S is super.hashCode().
    return ((super.hashCode() * 31 + (mandatory ? 1231 : 1237)) * 31
        + (inputIndex == null ? 0 : inputIndex.hashCode())) * 31
        + (fieldTypes == null ? 0 : fieldTypes.hashCode());
  }

  public FieldCustomOptionMeta(FieldCustomOptionMeta copyFrom, ArgumentHolder marker) {
    super(copyFrom, null);
    mandatory = copyFrom.mandatory;
    // Integer is immutable, so sharing the reference is enough; only the list goes through
    // ListCopier.
    inputIndex = copyFrom.inputIndex;
    fieldTypes = copyFrom.fieldTypes == null ? null : ListCopier.copy(copyFrom.fieldTypes);
  }

  @MethodAnnotation
  protected void copyFields(FieldCustomOptionMeta copyFrom) {
    super.copyFields(copyFrom);
    mandatory = copyFrom.mandatory;
    inputIndex = copyFrom.inputIndex;
    fieldTypes = copyFrom.fieldTypes == null ? null : ListCopier.copy(copyFrom.fieldTypes);
  }

  @Override
  @MethodAnnotation
  public Bean deepCopy() {
    // Builds the result with the copy constructor, passing null as its ArgumentHolder argument.
    return new FieldCustomOptionMeta(this, null);
  }

}
