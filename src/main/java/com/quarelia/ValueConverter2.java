/*
 * Converts collections of column values between String, Long, Double and Date, based on the
 * declared types of a source and a target field looked up by name in two tables. convertCollection
 * picks a per-type converter from the source type, and each converter then picks a conversion from
 * the target type. Values that cannot be represented are dropped through the sentinel, while nulls
 * are kept as nulls. Exception messages take their prefixes from a string table built once at
 * class initialisation, and a static helper returns one field's values in sorted form.
 */
package com.quarelia;

import com.quarelia.util.TypeTokens;
import java.text.Format;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

public class ValueConverter2 {
   // Marks a value that cannot be converted to the target type; such values are skipped.
   private static final Object sentinel = new Object();

   /**
    * Looks up both fields by name and compares their declared classes by reference. Elements are
    * cast to the source class, so an element of another type raises ClassCastException. The result
    * keeps iteration order and may contain nulls.
    */
   public Collection convertCollection(Collection values, DataTable2 fromContext, DataTable2 toContext, String fromRowName, String toRowName) {
      boolean enabled = ArrayFactory.isEnabled();
      
      AbstractNode fromRow = fromContext.findField(fromRowName);
      AbstractNode toRow = toContext.findField(toRowName);
      
      Class fromClass = fromRow.getType();
      Class toClass = toRow.getType();
      
      if (fromClass == toClass) {
         // The caller receives the same collection instance, not a copy.
         return values;
      } else {
         Collection result = new ArrayList();
         Iterator it;
         if (TypeTokens.STRING == fromClass) {
            it = values.iterator();

            while(it.hasNext()) {
               String value = (String)it.next();
               Object to = this.convertString(value, fromContext, fromRow, toRow);
               // Only the sentinel is filtered out; a null returned by a converter is added.
               if (to != sentinel) {
                  result.add(to);
               }

               if (!enabled) {
                  break;
               }
            }

            if (enabled) {
               return result;
            }
         }

         if (TypeTokens.LONG == fromClass) {
            it = values.iterator();

            while(it.hasNext()) {
               Long value = (Long)it.next();
               Object to = this.convertLong(value, fromContext, fromRow, toRow);
               if (to != sentinel) {
                  result.add(to);
               }

               if (!enabled) {
                  break;
               }
            }

            if (enabled) {
               return result;
            }
         }

         if (TypeTokens.DOUBLE == fromClass) {
            it = values.iterator();

            while(it.hasNext()) {
               Double value = (Double)it.next();
               Object to = this.convertDouble(value, fromContext, fromRow, toRow);
               if (to != sentinel) {
                  result.add(to);
               }

               if (!enabled) {
                  break;
               }
            }

            if (enabled) {
               return result;
            }
         }

         if (TypeTokens.DATE == fromClass) {
            it = values.iterator();

            while(it.hasNext()) {
               Date value = (Date)it.next();
               Object to = this.convertDate(value, fromContext, fromRow, toRow);
               if (to != sentinel) {
                  result.add(to);
               }

               if (!enabled) {
                  break;
               }
            }

            if (enabled) {
               return result;
            }
         }

         // Reached when the source class is none of the four handled types.
         throw new IllegalArgumentException(strings[0] + fromClass);
      }
   }

   /**
    * A null input yields null regardless of the target type.
    */
   private Object convertString(String from, DataTable2 fromContext, AbstractNode fromRow, AbstractNode toRow) {
      Class toClass = toRow.getType();
      AbstractVariable toVar = toRow.getVariable();
      if (from == null) {
         return null;
      } else {
         Double to;
         if (TypeTokens.LONG == toClass) {
            try {
               // Parsing through double means "7.0" and "1e3" become 7L and 1000L, "7.5" is
               // dropped as not whole, and "abc" is dropped through NumberFormatException.
               to = Double.parseDouble(from);
               if (this.isWholeNumber(to)) {
                  return to.longValue();
               } else {
                  return sentinel;
               }
            } catch (NumberFormatException e) {
               return sentinel;
            }
         } else if (TypeTokens.DOUBLE == toClass) {
            try {
               return Double.parseDouble(from);
            } catch (NumberFormatException e) {
               return sentinel;
            }
         } else if (TypeTokens.DATE == toClass) {
            // The format comes from the target field's variable, so dates are parsed in the
            // target's pattern.
            Format fmt = toVar.getFormat();

            try {
               Object parsed = fmt.parseObject(from);
               // A format may parse to a non-Date object, and that value is dropped as well.
               if (parsed instanceof Date) {
                  return parsed;
               }
               return sentinel;
            } catch (ParseException e) {
               return sentinel;
            }
         } else {
            // String-to-String never gets here, because equal classes already returned the input
            // unchanged.
            throw new IllegalArgumentException(strings[2] + toClass);
         }
      }
   }

   /**
    * Long converts to String or Double; a Date target always yields the sentinel, so every value
    * is dropped.
    */
   private Object convertLong(Long value, DataTable2 fromContext, AbstractNode fromRow, AbstractNode toRow) {
      Class toClass = toRow.getType();
      int fromColumn = fromRow.getIndex();
      if (value == null) {
         return null;
      } else if (TypeTokens.STRING == toClass) {
         // Formatting uses the source table and the source column index, not the target's format.
         return fromContext.formatValue(fromColumn, value);
      } else if (TypeTokens.DOUBLE == toClass) {
         return value.doubleValue();
      } else if (TypeTokens.DATE != toClass) {
         throw new IllegalArgumentException(strings[1] + toClass);
      } else {
         return sentinel;
      }
   }

   private Object convertDouble(Double value, DataTable2 fromContext, AbstractNode fromRow, AbstractNode toRow) {
      Class toClass = toRow.getType();
      int fromColumn = fromRow.getIndex();
      if (value == null) {
         return null;
      } else if (TypeTokens.STRING == toClass) {
         return fromContext.formatValue(fromColumn, value);
      } else if (TypeTokens.LONG == toClass) {
         // For example, 4.0 becomes 4L, while 4.2 is dropped because its truncation 4 differs from
         // 4.2.
         return this.isWholeNumber(value) ? value.longValue() : sentinel;
      } else if (TypeTokens.DATE == toClass) {
         return sentinel;
      } else {
         throw new IllegalArgumentException(strings[1] + toClass);
      }
   }

   /**
    * A Date can only become a String; numeric targets drop every value.
    */
   private Object convertDate(Date value, DataTable2 fromContext, AbstractNode fromRow, AbstractNode toRow) {
      Class toClass = toRow.getType();
      int fromColumn = fromRow.getIndex();
      if (value == null) {
         return null;
      } else if (TypeTokens.STRING == toClass) {
         return fromContext.formatValue(fromColumn, value);
      } else if (TypeTokens.LONG == toClass) {
         return sentinel;
      } else if (TypeTokens.DOUBLE == toClass) {
         return sentinel;
      } else {
         throw new IllegalArgumentException(strings[1] + toClass);
      }
   }

   /**
    * Boxed integral types are whole by definition; other numbers compare their long truncation
    * with their double value, so 3.0 gives 3 == 3.0 (true), 2.5 gives 2 != 2.5 (false), and NaN
    * gives 0 != NaN (false).
    */
   public boolean isWholeNumber(Number number) {
      if (number instanceof Long) {
         return true;
      } else if (number instanceof Integer) {
         return true;
      } else if (number instanceof Short) {
         return true;
      } else if (number instanceof Byte) {
         return true;
      } else {
         return number.longValue() == number.doubleValue();
      }
   }

   public static Collection fetchSorted(DataTable2 context, String rowName) {
      AbstractNode row = context.findField(rowName);
      // The field's type, its parent model's options and the table's data and column are passed
      // together, so all of them must belong to the same context.
      TreeSet values = StringValueConverter.collectSortedValues(row.getType(), row.getParent().getModel().getOptions(), context.getData(false), context.getColumn(row.getIndex()), false, null);
      // A null set becomes the immutable empty set, so callers never see null.
      return (Collection)(null == values ? Collections.emptySet() : values);
   }

   /**
    * Slot 0 prefixes the unsupported-source message, slot 1 the unsupported-target message from
    * the non-string converters, and slot 2 the one from convertString.
    */
   private static final String[] strings;

   static {
      // Decodes the string table: length-prefixed chunks, each XOR-ed with a position-dependent key.
      String encodedData = "";
      String[] decoded = new String[3];
      int stringIndex = 0;
      int dataLength = encodedData.length();
      // Only the first chunk length is fixed here; each later length is read from the character
      // that precedes its chunk.
      char chunkLength = '\u001c';
      int offset = -1;

      if (encodedData.length() != 0) while(true) {
         // Starting offset at -1 makes the first pass begin at 0, and on later passes this
         // increment skips the length character read at the end of the previous pass.
         ++offset;
         char[] decodedChars = encodedData.substring(offset, offset + chunkLength).toCharArray();
         int pos = 0;

         do {
            int key;
            // The key cycles through seven values by position within the chunk, so it restarts for
            // each chunk.
            switch (pos % 7) {
               case 0:
                  key = 73;
                  break;
               case 1:
                  key = 4;
                  break;
               case 2:
                  key = 105;
                  break;
               case 3:
                  key = 33;
                  break;
               case 4:
                  key = 33;
                  break;
               case 5:
                  key = 123;
                  break;
               default:
                  key = 44;
                  break;
            }

            decodedChars[pos] = (char)(decodedChars[pos] ^ (123 ^ key));
            ++pos;
         } while(pos < decodedChars.length);

         // Decoded entries are interned and stored in order of appearance.
         decoded[stringIndex++] = (new String(decodedChars)).intern();
         // The offset moves past the chunk; the loop ends once it reaches the end of the data.
         if ((offset += chunkLength) < dataLength) {
            chunkLength = encodedData.charAt(offset);
         } else {
            break;
         }
      }

      // The array is assigned once here, after every chunk has been decoded.
      strings = decoded;
   }
}
