/*
 * Holds one text value as a parameter value, and text parsing, formatting and object conversion
 * set or return that value unchanged. Writing it into a bean accepts only a field declared exactly
 * as String. Matching and the hash add a null-aware comparison of the value to the base class's
 * result. Copying goes through the copy constructor, so the value carries over along with the base
 * state.
 */
package com.quarelia;

import java.lang.reflect.Field;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.util.AppException;
import com.quarelia.util.FormatSettings;

/**
 * Text value holder.
 */
@TypeInfo(group = "AppParametersApi", value = "StringParamValue", description = "Text", label = "A text field")
public class StringParam extends ParameterValue<String> {

   /**
    * Current value; in templates it's the default value.
    */
   public String value;

   public StringParam() {
   }

   public StringParam(String defaultValue) {
      this.value = defaultValue;
   }

   @Override
   public void writeToField(Field field, ColumnSpec spec, Bean bean) throws AppException {
      // The check compares exact classes, so a field declared as Object or CharSequence is refused
      // too.
      if (!field.getType().equals(String.class)) {
         throw new AppException("A text parameter can only be written to a text field: " + field.getName());
      }
      bean.setField(field, value);
   }

   @Override
   public void setValueFromString(String str, FormatSettings fmt) throws AppException {
      value = str;
   }

   @Override
   public String formatValue(FormatSettings fmt) {
      return value;
   }

   @Override
   public void setValueFromObject(Object obj, FormatSettings fmt) throws AppException {
      value = castValue(obj, String.class, "text");
   }

   @Override
   public String getValue() {
      return value;
   }

   @Override
   public String getDefaultText() {
      // A null value is shown as empty text rather than as null.
      return value == null ? "" : value;
   }

   @Override
   public boolean isMultiValued() {
      return false;
   }

   @Override
   protected boolean supportsFormatting() {
      return true;
   }

   @Override
   protected boolean supportsParsing() {
      return true;
   }

   @Override
   @MethodAnnotation
   public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
      if (!super.matchesNested(obj, filterForNested)) {
         return false;
      }
      StringParam other = (StringParam) obj;
      // A null value matches only another null value, and any other value is compared with equals.
      return this.value == null ? other.value == null : this.value.equals(other.value);
   }

   @Override
   @MethodAnnotation
   public boolean matches(Bean obj) {
      if (!super.matches(obj)) {
         return false;
      }
      StringParam other = (StringParam) obj;
      return this.value == null ? other.value == null : this.value.equals(other.value);
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      int result = super.hashCode();
      // This is the usual 31-multiplier combination with the base hash, and a null value adds 0: a
      // base of 7 with a null value gives 217.
      result = ((31 * result) + ((this.value == null) ? 0 : this.value.hashCode()));
      return result;
   }

   public StringParam(StringParam copyFrom, ArgumentHolder marker) {
      super(copyFrom, null);
      // The String is shared with the source rather than duplicated, which is harmless because
      // strings are immutable.
      this.value = copyFrom.value;
   }

   @MethodAnnotation
   protected void copyValuesFrom(StringParam copyFrom) {
      super.copyValuesFrom(copyFrom);
      this.value = copyFrom.value;
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      return new StringParam(this, null);
   }
}
