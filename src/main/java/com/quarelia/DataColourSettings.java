/*
 * Bean holding colour settings: three java.awt.Color values and two nested beans for continuous
 * and category colours, described to the REST layer by the RestApiSpec and ColumnSpec annotations.
 * The no-arg constructor gives every field a default, with the colours taken from Palette and the
 * nested beans freshly constructed. The copy constructor takes every value from the source
 * instead. Colours are shared between copies, but each non-null nested bean is rebuilt through its
 * own copy constructor, so the copy holds its own nested objects. The two valuesEqual overloads
 * differ only in how they compare the nested beans.
 */
package com.quarelia;

import java.awt.Color;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

/**
 * The API description lists the three colour fields as parameters and continousOptions as a
 * summary entry. categoryOptions is not listed here and is also marked ApiHidden.
 */
@RestApiSpec(@ApiInfo(path = "Data colours", value = {
    @RestApiTypeDoc(params = {
        @RestMethodOptions("defaultColour"),
        @RestMethodOptions("mixedOtherColour"),
        @RestMethodOptions("noValueColour")}),
    @RestApiTypeDoc(summary = "continousOptions")
}))
@TypeInfo(value = "DataColourSettings", group = "BrandingApi")
public class DataColourSettings extends ReflectiveBean {

  @com.quarelia.bean.restapi.ColumnSpec(label = "Default colour", editable = true)
  @FieldTagThree
  public Color defaultColour;
  @com.quarelia.bean.restapi.ColumnSpec(label = "Mixed/other colour", editable = true)
  @FieldTagThree
  public Color mixedOtherColour;
  @com.quarelia.bean.restapi.ColumnSpec(label = "No value colour", editable = true)
  @FieldTagThree
  public Color noValueColour;

  @FieldTagThree
  @com.quarelia.bean.Alias(value = "continuousColours")
  public ContinuousDataColours continousOptions;

  @com.quarelia.bean.restapi.ApiHidden
  @FieldTagThree
  @com.quarelia.bean.Alias(value = "categoryColours")
  public CategoryDataColours categoryOptions;

  @Override
  @MethodAnnotation
  public boolean valuesEqual(Bean bean) {
    final DataColourSettings other = (DataColourSettings) bean;
    // Colours must also share the same runtime class, so an instance of a Color subclass never
    // equals a plain Color, even with the same components.
    if (this.defaultColour != other.defaultColour && (this.defaultColour == null
        || other.defaultColour == null || this.defaultColour.getClass() != other.defaultColour.getClass() || !this.defaultColour.equals(other.defaultColour)))
      return false;
    if (this.mixedOtherColour != other.mixedOtherColour && (this.mixedOtherColour == null
        || other.mixedOtherColour == null || this.mixedOtherColour.getClass() != other.mixedOtherColour.getClass() || !this.mixedOtherColour.equals(other.mixedOtherColour)))
      return false;
    if (this.noValueColour != other.noValueColour && (this.noValueColour == null
        || other.noValueColour == null || this.noValueColour.getClass() != other.noValueColour.getClass() || !this.noValueColour.equals(other.noValueColour)))
      return false;
    // Nested beans are compared through their own valuesEqual, so value equality recurses instead
    // of stopping at reference identity.
    if (this.continousOptions != other.continousOptions && (this.continousOptions == null
        || other.continousOptions == null || !this.continousOptions.valuesEqual(other.continousOptions)))
      return false;
    if (this.categoryOptions != other.categoryOptions && (this.categoryOptions == null
        || other.categoryOptions == null || !this.categoryOptions.valuesEqual(other.categoryOptions)))
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean valuesEqual(Bean bean, com.quarelia.bean.NullResultPolicy policy) {
    final DataColourSettings other = (DataColourSettings) bean;
    if (this.defaultColour != other.defaultColour && (this.defaultColour == null
        || other.defaultColour == null || this.defaultColour.getClass() != other.defaultColour.getClass()
            || !this.defaultColour.equals(other.defaultColour)))
      return false;
    if (this.mixedOtherColour != other.mixedOtherColour && (this.mixedOtherColour == null
        || other.mixedOtherColour == null || this.mixedOtherColour.getClass() != other.mixedOtherColour.getClass()
            || !this.mixedOtherColour.equals(other.mixedOtherColour)))
      return false;
    if (this.noValueColour != other.noValueColour && (this.noValueColour == null
        || other.noValueColour == null || this.noValueColour.getClass() != other.noValueColour.getClass()
            || !this.noValueColour.equals(other.noValueColour)))
      return false;
    // In this overload the nested beans go through BeanUtils3.equalsNested, which receives the
    // same policy. The colour checks above do not use the policy.
    if (this.continousOptions != other.continousOptions && (this.continousOptions == null
        || other.continousOptions == null || !BeanUtils3.equalsNested(this.continousOptions, other.continousOptions, policy)))
      return false;
    if (this.categoryOptions != other.categoryOptions && (this.categoryOptions == null
        || other.categoryOptions == null || !BeanUtils3.equalsNested(this.categoryOptions, other.categoryOptions, policy)))
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    int hashCode = 1;
    // Nested beans contribute their own hashCode. Two settings that valuesEqual calls equal
    // therefore hash alike only if the nested classes keep hashCode consistent with their
    // valuesEqual.
    hashCode = 31 * hashCode + (defaultColour == null ? 0 : defaultColour.hashCode());
    hashCode = 31 * hashCode + (mixedOtherColour == null ? 0 : mixedOtherColour.hashCode());
    hashCode = 31 * hashCode + (noValueColour == null ? 0 : noValueColour.hashCode());
    hashCode = 31 * hashCode + (continousOptions == null ? 0 : continousOptions.hashCode());
    hashCode = 31 * hashCode + (categoryOptions == null ? 0 : categoryOptions.hashCode());
    return hashCode;
  }

  public DataColourSettings() {
    super();
    // Defaults apply only to this constructor. The copy constructor below takes no defaults and
    // keeps whatever the source holds, including null.
    defaultColour = Palette.ACCENT;
    mixedOtherColour = Palette.DIVIDER;
    noValueColour = Palette.SCROLLBAR;
    continousOptions = new ContinuousDataColours();
    categoryOptions = new CategoryDataColours();
  }

  public DataColourSettings(DataColourSettings copyFrom, com.quarelia.bean.ArgumentHolder marker) {
    defaultColour = copyFrom.defaultColour;
    mixedOtherColour = copyFrom.mixedOtherColour;
    noValueColour = copyFrom.noValueColour;
    // A null nested bean in the source stays null in the copy. A non-null one is rebuilt, so the
    // two objects never share it.
    continousOptions = copyFrom.continousOptions == null ? null : new ContinuousDataColours(copyFrom.continousOptions, null);
    categoryOptions = copyFrom.categoryOptions == null ? null : new CategoryDataColours(copyFrom.categoryOptions, null);
  }

  @MethodAnnotation
  protected void copyValuesFrom(DataColourSettings copyFrom) {
    this.defaultColour = copyFrom.defaultColour;
    this.mixedOtherColour = copyFrom.mixedOtherColour;
    this.noValueColour = copyFrom.noValueColour;
    // The existing nested beans are replaced with new copies, not filled in place. Any reference
    // taken earlier to this object's old nested beans no longer reflects its state.
    this.continousOptions = copyFrom.continousOptions == null ? null : new ContinuousDataColours(copyFrom.continousOptions, null);
    this.categoryOptions = copyFrom.categoryOptions == null ? null : new CategoryDataColours(copyFrom.categoryOptions, null);
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    // Delegates to the copy constructor, so copy() gets the same per-field rules: colours shared,
    // nested beans rebuilt.
    return new DataColourSettings(this, null);
  }

}
