/*
 * Describes a choice-type custom option: whether it is mandatory, its list of choices, whether it
 * shows as a dropdown and which layout it uses, on top of the name and other state kept by
 * CustomOptionMeta. Its annotations expose these fields as REST columns and group them into
 * documented parameter sets, with description marked read-only. createOptions hands out a shared
 * validator instance. Equality, hashing and copying each handle the superclass part first, then
 * the four own fields in declaration order.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanSupport;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.LayoutType;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.WidgetType;

import java.util.ArrayList;

@TypeInfo(group = "DataManagerApi", value = "ChoiceCustomOptionMeta", description = "Choice")
@RestApiSpec(@ApiInfo({
    @RestApiTypeDoc(params = { @RestMethodOptions("mandatory"), @RestMethodOptions("isDropdown") }),
    @RestApiTypeDoc(params = @RestMethodOptions("choicesLayoutType")),
    @RestApiTypeDoc(params = @RestMethodOptions(value = "description", readOnly = true)) }))
public class ChoiceCustomOptionMeta extends CustomOptionMeta {

  @ColumnSpec(type = FieldType2.BOOLEAN, label = "Mandatory")
  public boolean mandatory;

  // Stays null in both constructors, and equality, hashing and copying all accept a null list.
  @ColumnSpec(type = FieldType2.LIST, label = "Choices", required = false, defaultText = "")
  public ArrayList<ChoiceMeta> choices;

  @ColumnSpec(label = "Dropdown")
  public boolean isDropdown = true;

  // Defaults to LIST, while the dropdown flag defaults to true and mandatory to false.
  @ColumnSpec(label = "Layout", widget = WidgetType.DROPDOWN)
  public LayoutType choicesLayoutType = LayoutType.LIST;

  public ChoiceCustomOptionMeta() {
  }

  public ChoiceCustomOptionMeta(final String name) {
    // Sets only the inherited name, and every other field keeps its default.
    this.name = name;
  }

  @Override
  public FieldKind createOptions() {
    // Returns the same shared instance on each call rather than a new object.
    return ChoiceValidator.INSTANCE;
  }

  @Override
  @MethodAnnotation
  public boolean isEqualToNested(final Bean obj, final NullResultPolicy filterForNested) {
    if (!super.isEqualToNested(obj, filterForNested)) {
      return false;
    }
    final ChoiceCustomOptionMeta other = (ChoiceCustomOptionMeta) obj;
    if (this.mandatory != other.mandatory) {
      return false;
    }
    // The lists must be the same class before BeanUtils3.getField compares them with the filter,
    // and the same reference, including both null, counts as equal.
    if (this.choices != other.choices && (this.choices == null || other.choices == null || this.choices
        .getClass() != other.choices.getClass() || !BeanUtils3.getField(this.choices, other.choices, filterForNested))) {
      return false;
    }
    if (this.isDropdown != other.isDropdown) {
      return false;
    }
    // Enum constants are singletons, so an identity comparison is exact here.
    if (this.choicesLayoutType != other.choicesLayoutType) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean isEqualTo(final Bean obj) {
    if (!super.isEqualTo(obj)) {
      return false;
    }
    final ChoiceCustomOptionMeta other = (ChoiceCustomOptionMeta) obj;
    if (this.mandatory != other.mandatory) {
      return false;
    }
    if (this.choices != other.choices && (this.choices == null || other.choices == null
        || this.choices.getClass() != other.choices.getClass() || !BeanUtils3.getField(this.choices, other.choices))) {
      return false;
    }
    if (this.isDropdown != other.isDropdown) {
      return false;
    }
    if (this.choicesLayoutType != other.choicesLayoutType) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    FirstModeListener.getOptions();
    // Booleans hash as 1231 for true and 1237 for false, and the layout adds its ordinal, so
    // reordering LayoutType's constants changes hash values. With super.hashCode() as h and the
    // default fields, the result is (((h*31+1237)*31+0)*31+1231)*31 plus the ordinal of LIST.
    int result = (((super.hashCode() * 31 + (this.mandatory ? 1231 : 1237)) * 31
        + (this.choices == null ? 0 : this.choices.hashCode())) * 31 + (this.isDropdown ? 1231 : 1237)) * 31
        + (this.choicesLayoutType == null ? 0 : this.choicesLayoutType.ordinal());
    // Registers the validator when no bean registry is present
    if (Bean.getRegistryInstance() == null) {
      FirstModeListener.setOptions(new BeanSupport[2]);
    }
    return result;
  }

  public ChoiceCustomOptionMeta(final ChoiceCustomOptionMeta copyFrom, final ArgumentHolder dummy) {
    // The second parameter is not read. The choices list is copied through ListCopier.copy with
    // null staying null, and the enum value is shared as is.
    super(copyFrom, null);
    this.mandatory = copyFrom.mandatory;
    this.choices = copyFrom.choices == null ? null : ListCopier.copy(copyFrom.choices);
    this.isDropdown = copyFrom.isDropdown;
    this.choicesLayoutType = copyFrom.choicesLayoutType;
  }

  @MethodAnnotation
  protected void copyFields(final ChoiceCustomOptionMeta copyFrom) {
    // Superclass fields are replaced first, then the four own fields.
    super.copyFields(copyFrom);
    this.mandatory = copyFrom.mandatory;
    this.choices = copyFrom.choices == null ? null : ListCopier.copy(copyFrom.choices);
    this.isDropdown = copyFrom.isDropdown;
    this.choicesLayoutType = copyFrom.choicesLayoutType;
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    // Always returns a ChoiceCustomOptionMeta built by the copy constructor.
    return new ChoiceCustomOptionMeta(this, null);
  }

}
