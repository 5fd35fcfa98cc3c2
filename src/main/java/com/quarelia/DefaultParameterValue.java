/*
 * Holds a parameter's value as text and writes it into a bean field, converted to the field's
 * type: strings as they are, integers, longs and doubles parsed from the trimmed text, and
 * booleans by Boolean.valueOf. The setters store the text itself or an object's toString, and both
 * formatters give the empty string for null. matches, matchesNested and hashCode add the value to
 * what the superclass compares, and copy goes through the copy constructor.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.util.AppException;

import java.lang.reflect.Field;

/**
 * Text value holder: the plain parameter that a new one starts as, written to a text, number or boolean field.
 */
@TypeInfo(group = "AppParametersApi", value = "DefaultParameterValue")
public class DefaultParameterValue extends ParameterValue<String> {

   /**
    * Current value; in templates it's the default value.
    */
   public String value;

   public DefaultParameterValue() {
   }

   public DefaultParameterValue(String defaultValue) {
      this.value = defaultValue;
   }

   @Override
   public void writeToField(Field field, ColumnSpec spec, Bean bean) throws AppException {
      final Class type = field.getType();
      // Only the numeric and boolean branches use the trimmed text; a String field gets the value
      // untrimmed, spaces included.
      final String text = value == null ? null : value.trim();
      try {
         if (type.equals(String.class)) {
            bean.setField(field, value);
         } else if (type.equals(Integer.class) || type.equals(Integer.TYPE)) {
            // Null or empty text writes null instead of parsing, so "" or "   " gives null rather
            // than a NumberFormatException.
            bean.setField(field, text == null || text.length() == 0 ? null : Integer.valueOf(text));
         } else if (type.equals(Long.class) || type.equals(Long.TYPE)) {
            bean.setField(field, text == null || text.length() == 0 ? null : Long.valueOf(text));
         } else if (type.equals(Double.class) || type.equals(Double.TYPE)) {
            bean.setField(field, text == null || text.length() == 0 ? null : Double.valueOf(text));
         } else if (type.equals(Boolean.class) || type.equals(Boolean.TYPE)) {
            // Boolean.valueOf is true only for "true" in any case, so " TRUE " gives true after
            // trimming, while "yes", "1" or null give false.
            bean.setField(field, Boolean.valueOf(text));
         } else {
            // A field of any other type, such as a Float or a Date, raises an AppException naming
            // the field and its type.
            throw new AppException(field.getName() + ": " + type.getName());
         }
      } catch (NumberFormatException e) {
         // The message carries the untrimmed value; for example "12a" into an Integer field named
         // count gives "count: 12a".
         throw new AppException(field.getName() + ": " + value);
      }
   }

   @Override
   public void setValueFromString(String str, FormatSettings fmt) throws AppException {
      value = str;
   }

   @Override
   public String formatValue(FormatSettings fmt) {
      return value == null ? "" : value;
   }

   @Override
   public void setValueFromObject(Object obj, FormatSettings fmt) throws AppException {
      value = obj == null ? null : obj.toString();
   }

   @Override
   public String getValue() {
      return value;
   }

   @Override
   public String getDefaultText() {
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
      DefaultParameterValue other = (DefaultParameterValue) obj;
      // Null-safe comparison: two null values match, and a null and a non-null value do not.
      if (((this.value != other.value) && ((this.value == null) || (other.value == null) || (!this.value.equals(other.value))))) {
         return false;
      }
      return true;
   }

   @Override
   @MethodAnnotation
   public boolean matches(Bean obj) {
      if (!super.matches(obj)) {
         return false;
      }
      DefaultParameterValue other = (DefaultParameterValue) obj;
      if (((this.value != other.value) && ((this.value == null) || (other.value == null) || (!this.value.equals(other.value))))) {
         return false;
      }
      return true;
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      int result = super.hashCode();
      // The value's hash is mixed in with null counting as 0, so values that match here also hash
      // alike.
      result = ((31 * result) + ((this.value == null) ? 0 : this.value.hashCode()));
      return result;
   }

   public DefaultParameterValue(DefaultParameterValue copyFrom, ArgumentHolder marker) {
      super(copyFrom, null);
      this.value = copyFrom.value;
   }

   @MethodAnnotation
   protected void copyValuesFrom(DefaultParameterValue copyFrom) {
      super.copyValuesFrom(copyFrom);
      this.value = copyFrom.value;
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      return new DefaultParameterValue(this, null);
   }
}
