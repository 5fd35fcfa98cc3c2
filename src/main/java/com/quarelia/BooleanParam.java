/*
 * Holds a single Boolean parameter value and converts it to and from the forms the parameter
 * framework uses: a Java field on another bean, raw text, an arbitrary object and display text. A
 * null value is read as false by every conversion out (writeToField, formatValue, getDefaultText),
 * but setValueFromString and the one-argument constructor can store null itself. The matching,
 * hashing and copy members extend the superclass versions by adding this value, so superclass
 * state is always compared, hashed or copied first.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.AppException;

import java.lang.reflect.Field;

/**
 * Boolean value holder.
 */
@TypeInfo(group = "AppParametersApi", value = "BooleanParamValue", description = "Boolean", label = "A checkbox")
public class BooleanParam extends ParameterValue<Boolean> {

   /**
    * Current value; in templates it's the default value.
    */
   @ColumnSpec(label = "Current value", description = "The value of the parameter and in templates it's the default value", type = FieldType2.BOOLEAN, requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY))
   public Boolean value;

   /**
    * Message table read by index: entries 0 and 1 are the display text for true and false in
    * formatValue, entry 2 is the error for unsupported field types in writeToField, and entry 3 is
    * the error passed to castValue in setValueFromObject.
    */
   private static final String[] STRINGS;

   static {
      // Decodes the packed message strings: XOR-masked chunks, each after the first prefixed by its length
      String[] decoded = new String[4];
      int count = 0;
      String encoded = "";
      int chunkLength = 4;
      int offset = -1;
      int key = 1;
      boolean lastPart = false;
      if (encoded.length() > 0) while (true) {
         offset++;
         char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 92;
                  break;
               case 1:
                  mask = 97;
                  break;
               case 2:
                  mask = 110;
                  break;
               case 3:
                  mask = 124;
                  break;
               case 4:
                  mask = 5;
                  break;
               case 5:
                  mask = 91;
                  break;
               default:
                  mask = 74;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         offset += chunkLength;
         if (offset < encoded.length()) {
            chunkLength = encoded.charAt(offset);
            continue;
         }
         if (lastPart) {
            break;
         }
         encoded = "";
         chunkLength = ')';
         offset = -1;
         key = 71;
         lastPart = true;
      }
      STRINGS = decoded;
   }

   public BooleanParam() {
      value = false;
   }

   /**
    * A null defaultValue is kept as null, overriding the false assigned on the line before.
    */
   public BooleanParam(Boolean defaultValue) {
      value = false;
      this.value = defaultValue;
   }

   @Override
   public void writeToField(Field field, ColumnSpec spec, Bean bean) throws AppException {
      Bean[] beans = BeanContext.beans();
      Class type = field.getType();
      if (type.equals(Boolean.class) || type.equals(Boolean.TYPE)) {
         try {
            boolean bool = (value == null) ? false : value;
            bean.setField(field, bool);
         } catch (AppException e) {
            throw e;
         }
         if (beans == null) {
            return;
         }
      }
      if (type.equals(String.class)) {
         try {
            bean.setField(field, this.getDefaultText());
         } catch (AppException e) {
            throw e;
         }
         if (beans == null) {
            return;
         }
      }
      throw new AppException(STRINGS[2]);
   }

   @Override
   public void setValueFromString(String str, FormatSettings fmt) throws AppException {
      // Boolean.parseBoolean yields true only for "true" in any letter case, so "TRUE" gives true
      // while "yes" or "1" give false; only a null string leaves the value null.
      if (str == null) {
         value = null;
      } else {
         value = Boolean.parseBoolean(str);
      }
   }

   @Override
   public String formatValue(FormatSettings fmt) {
      // For example a null value counts as false and returns entry 1; only Boolean.TRUE returns
      // entry 0.
      return ((value == null) ? false : value) ? STRINGS[0] : STRINGS[1];
   }

   @Override
   public void setValueFromObject(Object obj, FormatSettings fmt) throws AppException {
      Bean[] beans = BeanContext.beans();
      // Strings go through the text parser so that object input and text input follow the same
      // rules; any other object is cast to Boolean by castValue.
      if (obj instanceof String) {
         setValueFromString((String) obj, fmt);
         if (beans == null) {
            return;
         }
      }
      value = castValue(obj, Boolean.class, STRINGS[3]);
   }

   @Override
   public Boolean getValue() {
      return value;
   }

   @Override
   public String getDefaultText() {
      return String.valueOf((value == null) ? false : value);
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
      return false;
   }





   @Override
   @MethodAnnotation
   public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
      // The superclass check runs first, so the cast below is only reached once it has passed.
      if (!super.matchesNested(obj, filterForNested)) {
         return false;
      }
      BooleanParam other = (BooleanParam) obj;
      // Null-safe equality: two nulls match, one null against a non-null does not, and otherwise
      // Boolean.equals decides.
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
      BooleanParam other = (BooleanParam) obj;
      if (((this.value != other.value) && ((this.value == null) || (other.value == null) || (!this.value.equals(other.value))))) {
         return false;
      }
      return true;
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      int result = super.hashCode();
      // Combines the superclass hash with the value's hash, where null counts as 0 and
      // Boolean.hashCode gives 1231 for true and 1237 for false.
      result = ((31 * result) + ((this.value == null) ? 0 : this.value.hashCode()));
      return result;
   }

   /**
    * The marker argument is never read; copy() passes null for it, and null is what this
    * constructor passes on to the superclass copy constructor.
    */
   public BooleanParam(BooleanParam copyFrom, ArgumentHolder marker) {
      super(copyFrom, null);
      this.value = copyFrom.value;
   }

   @MethodAnnotation
   protected void copyValuesFrom(BooleanParam copyFrom) {
      super.copyValuesFrom(copyFrom);
      // A Boolean is immutable, so sharing the reference gives the two objects independent values.
      this.value = copyFrom.value;
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      return new BooleanParam(this, null);
   }
}
