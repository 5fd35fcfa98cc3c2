/*
 * Supplies a fixed, user-entered value as an axis position: getRawValue returns the content of the
 * stored MultiTypeValue only when it is of the requested output type, and null otherwise.
 * createEditorAccessory_value sets up the editor binding for the value field, with its title taken
 * from labels and the field marked optional. Equality, hashing and copying cover only value, and
 * each copy takes a new MultiTypeValue instead of sharing the original. The static block fills
 * labels and derives the class description from its first entry.
 */
package com.quarelia.standardviews;

import com.quarelia.ValueMapper2;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Beans;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.Messages;

@TypeInfo("CustomAxisPosition")
@TypeLabel("Custom value")
public class CustomAxisPosition extends FloatValueReader {
   public MultiTypeValue value;
   /**
    * Two entries: index 0 gives the class description, index 1 the editor title.
    */
   private static final String[] labels;
   public static final String BEAN_OBJECT_CLASS_DESCRIPTION;

   public CustomAxisPosition() {
   }

   /**
    * Binds the value field to a CustomValueEditor; required is false, so the field may be left
    * empty.
    */
   public FieldBinding createEditorAccessory_value() {
      FieldBinding b = new FieldBinding();
      b.binder = new CustomValueEditor();
      b.title = Messages.getLabel(labels[1]);
      b.required = false;
      return b;
   }

   @Override
   protected Object getRawValue(Class outputType, ValueMapper2 panel, NamedFieldValue nfv, boolean useCurrentSelectedData, StyleSource userOptions) {
      // Expects value to be set; the other arguments are not used, so the result does not depend
      // on the panel, field or selection.
      if (!this.value.isValueOfType(outputType)) {
         return null;
      } else {
         return this.value.getValue();
      }
   }

   @Override
   public String toString() {
      // String.valueOf yields the text "null" when no value is set.
      return String.valueOf(this.value);
   }

   @Override
   @GeneratedMember
   public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
      // Does not call the parent's comparison; only value is checked, through Beans.nestedEquals
      // so the filter applies to the nested bean.
      CustomAxisPosition other = (CustomAxisPosition) obj;
      if (value != other.value
            && (value == null || other.value == null || !Beans.nestedEquals(value, other.value, filterForNested))) {
         return false;
      }
      return true;
   }

   @Override
   @GeneratedMember
   public boolean beanEquals(Bean obj) {
      CustomAxisPosition other = (CustomAxisPosition) obj;
      if (value != other.value && (value == null || other.value == null || !value.beanEquals((Bean) other.value))) {
         return false;
      }
      return true;
   }

   @Override
   @GeneratedMember
   public int hashCode() {
      // A null value gives 1*31 + 0 = 31.
      return 1 * 31 + (value == null ? 0 : value.hashCode());
   }

   public CustomAxisPosition(CustomAxisPosition copyFrom, CopyMarker marker) {
      super(copyFrom, null);
      // A deep copy, so later edits to the copy's value do not reach the original.
      value = copyFrom.value == null ? null : new MultiTypeValue(copyFrom.value, null);
   }

   @GeneratedMember
   protected void copyValuesFrom(CustomAxisPosition copyFrom) {
      super.copyValuesFrom(copyFrom);
      value = copyFrom.value == null ? null : new MultiTypeValue(copyFrom.value, null);
   }

   @Override
   @GeneratedMember
   public Bean copyBean() {
      return new CustomAxisPosition(this, null);
   }

   static {
      // Decodes the packed constant table; each entry after the first is prefixed by its length
      String packed = "";
      // Entries are read in sequence: the first is 20 characters long, and each later one is
      // preceded by one char holding its length; every entry is XORed by position as in the other
      // classes, interned and stored in order.
      String[] decoded = new String[2];
      int count = 0;
      int start = 0;
      int length = '\u0014';
      if (packed.length() != 0) while (true) {
         char[] chars = packed.substring(start, start + length).toCharArray();
         int i = 0;
         do {
            int key;
            switch (i % 7) {
               case 0:
                  key = 27;
                  break;
               case 1:
                  key = 97;
                  break;
               case 2:
                  key = 9;
                  break;
               case 3:
                  key = 53;
                  break;
               case 4:
                  key = 64;
                  break;
               case 5:
                  key = 107;
                  break;
               default:
                  key = 36;
                  break;
            }
            chars[i] = (char) (chars[i] ^ (126 ^ key));
            i++;
         } while (i < chars.length);
         decoded[count++] = new String(chars).intern();
         start += length;
         // The loop stops once start reaches the end of packed; the array has room for two
         // entries.
         if (start >= packed.length()) {
            break;
         }
         length = packed.charAt(start);
         start++;
      }
      labels = decoded;
      // Uses labels[0], so the table must be filled before this line.
      BEAN_OBJECT_CLASS_DESCRIPTION = Messages.classDescription(labels[0]);
   }
}
