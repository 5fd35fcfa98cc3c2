/*
 * Holds a sequence's settings (a numeric or date type, start and end bounds, a step amount, an
 * optional date step unit and a field name) and exposes them through FieldValue so the field can
 * be shown, validated and edited. The no-argument constructor fills defaults from the static
 * getters, while the copy constructor, copyFieldsFrom and copy duplicate all six public fields.
 * isEqualTo, equalsNested and hashCode read the same six fields, so a new field must be added to
 * each of them. A static initializer builds the message table and the two type names before any
 * instance exists.
 */
package com.quarelia;

import com.quarelia.pub.FieldEditors;
import com.quarelia.util.SortableName;
import java.awt.Component;
import java.util.Calendar;
import java.util.Date;

import javax.swing.Action;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.DateTimeUtil;
import com.quarelia.util.ProgramException;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;

public class SequenceSpec
   extends Bean
   implements FieldValue {

   public SequenceSpec()
   {
      // The type is stored as the text of typeNumeric, not as the SortableName itself;
      // getSequenceType maps such text back to one of the two constants.
      sequenceTypeInternal = com.quarelia.SequenceSpec.typeNumeric.getText();
      start = getDefaultStart();
      end = getDefaultEnd();
      incrementAmount = getDefaultIncrementAmount();
      // No date step unit by default; equality and hashing treat null as its own value,
      // contributing 0 to the hash.
      dateIncrementUnitInternal = null;
      fieldName = com.quarelia.util.Messages.getMessage(encodedStrings[0]);
   }

   public static com.quarelia.util.SortableName getSequenceType(String text)
   {
      // Checks the numeric type first, then the date type, and returns the shared constant rather
      // than a new SortableName.
      if (com.quarelia.util.StringUtil.sameText(text, typeNumeric.getText()))
         return typeNumeric;
      if (com.quarelia.util.StringUtil.sameText(text, typeDate.getText()))
         return typeDate;
      // Any text matching neither type ends here, with a table message followed by the rejected
      // text.
      throw new IllegalArgumentException(encodedStrings[5] + text);
   }

   public static final double getDefaultStart()
   {
      return 1.0;
   }

   public static final double getDefaultEnd()
   {
      return 10.0;
   }

   public static final double getDefaultIncrementAmount()
   {
      return 1.0;
   }

   public static final Date getShiftedDate()
   {
      java.util.Date currentDateTime = new Date();
      // Takes the current instant and moves it back one calendar month in the zone returned by
      // SystemTimeZones.system2().
      java.util.Date datetext = new Date(DateTimeUtil.addField(SystemTimeZones.system2(), currentDateTime.getTime(), Calendar.MONTH, -1));
      return datetext;
   }

   public static final Date getCurrentDate()
   {
      Date currentdatetime = new Date();
      return currentdatetime;
   }

   public static final int getDefaultCount()
   {
      return 1;
   }

   public static final com.quarelia.util.SortableName getDefaultType()
   {
      return DateSpec.dayUnit;
   }

   @Override
   public String getLabel()
   {
      return com.quarelia.util.Messages.getMessage(encodedStrings[2]);
   }

   // ----- FieldValue Interface -----

   /**
    * Name of field for display; not name of this.
    * 
    * @return a String
    */
   @Override
   public String getFieldName()
   {
      return getLabel();
   }

   @Override
   public boolean isAddable()
   {
      return true;
   }

   @Override
   public boolean isVisible()
   {
      // Visibility follows a shared option, so two calls can give different answers if that option
      // changes in between.
      return OptionBinder2.instance.isVisibleOption();
   }

   @Override
   public boolean isRequired()
   {
      return false;
   }

   @Override
   public void validate()
      throws ProgramException
   {
      try
      {
         // A zero step is rejected; since 0.0 == -0.0 in Java, a negative zero is rejected as
         // well. Start and end are not checked against each other.
         if (incrementAmount == 0.0)
            throw new ValidationException(encodedStrings[4]);
         // A null or empty name fails, but a name of only spaces passes this length test.
         if (null == fieldName || 0 == fieldName.length())
            throw new ValidationException(encodedStrings[6]);
      }
      catch (ProgramException ex1)
      {
         // passThrough returns the same exception object, so it is rethrown unchanged with its
         // original stack trace.
         throw passThrough(ex1);
      }
   }

   @Override
   public Node3 getDataType()
   {
      // A new node is built on every call, so callers never share one instance.
      Node3 dataType = new DefaultNode3();
      return dataType;
   }

   @Override
   public Executable derive(boolean split)
   {
      return null;
   }

   @Override
   public Resource getPath()
   {
      return null;
   }

   @Override
   public boolean isNullable()
   {
      return false;
   }

   @Override
   public FieldValue editIn(Component parent)
      throws ProgramException
   {
      // Editing is handed to FieldEditors, and whatever it returns goes back to the caller as is.
      FieldValue editedfield = FieldEditors.edit(this, parent);
      return editedfield;
   }

   @Override
   public Action[] createActions(Component parent)
   {
      return null;
   }

   @Override
   @MethodAnnotation
   public boolean equalsNested(Bean obj, NullResultPolicy filterForNested)
   {
      try
      {
         // An argument of another class fails this cast with ClassCastException, which the
         // IllegalArgumentException handler does not catch.
         final com.quarelia.SequenceSpec other = (com.quarelia.SequenceSpec)obj;
         // Doubles are compared by bit pattern, so NaN equals NaN while 0.0 and -0.0 differ;
         // hashCode uses the same bits, keeping equal objects' hashes equal.
         return (sequenceTypeInternal == other.sequenceTypeInternal || null != sequenceTypeInternal && null != other.sequenceTypeInternal && sequenceTypeInternal.equals(other.sequenceTypeInternal))
            && Double.doubleToLongBits(start) == Double.doubleToLongBits(other.start)
            && Double.doubleToLongBits(end) == Double.doubleToLongBits(other.end)
            && Double.doubleToLongBits(incrementAmount) == Double.doubleToLongBits(other.incrementAmount)
            && (dateIncrementUnitInternal == other.dateIncrementUnitInternal || null != dateIncrementUnitInternal && null != other.dateIncrementUnitInternal && dateIncrementUnitInternal.equals(other.dateIncrementUnitInternal))
            && (fieldName == other.fieldName || null != fieldName && null != other.fieldName && fieldName.equals(other.fieldName));
      }
      catch (IllegalArgumentException ex)
      {
         throw passThrough(ex);
      }
   }

   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean obj)
   {
      try
      {
         final com.quarelia.SequenceSpec other = (com.quarelia.SequenceSpec)obj;
         return (sequenceTypeInternal == other.sequenceTypeInternal || null != sequenceTypeInternal && null != other.sequenceTypeInternal && sequenceTypeInternal.equals(other.sequenceTypeInternal))
            && Double.doubleToLongBits(start) == Double.doubleToLongBits(other.start)
            && Double.doubleToLongBits(end) == Double.doubleToLongBits(other.end)
            && Double.doubleToLongBits(incrementAmount) == Double.doubleToLongBits(other.incrementAmount)
            && (dateIncrementUnitInternal == other.dateIncrementUnitInternal || null != dateIncrementUnitInternal && null != other.dateIncrementUnitInternal && dateIncrementUnitInternal.equals(other.dateIncrementUnitInternal))
            && (fieldName == other.fieldName || null != fieldName && null != other.fieldName && fieldName.equals(other.fieldName));
      }
      catch (IllegalArgumentException ex)
      {
         throw passThrough(ex);
      }
   }

   @MethodAnnotation
   @Override
   public int hashCode()
   {
      // Each field is folded in as hash = hash * 31 + fieldHash, with int overflow wrapping
      // silently; field order matters to the result.
      int      hash = 1;
      hash *= 31;
      hash += (sequenceTypeInternal == null ? 0 : sequenceTypeInternal.hashCode());
      long bits = Double.doubleToLongBits(start);
      hash *= 31;
      // Folds the 64 bits into 32 by XOR of high and low halves; for 1.0 the bits are
      // 0x3FF0000000000000, giving 0x3FF00000, i.e. 1072693248.
      hash += (int)(bits ^ (bits >>> 32));
      bits = Double.doubleToLongBits(end);
      hash *= 31;
      hash += (int)(bits ^ (bits >>> 32));
      bits = Double.doubleToLongBits(incrementAmount);
      hash *= 31;
      hash += (int)(bits ^ (bits >>> 32));
      hash *= 31;
      hash += (dateIncrementUnitInternal == null ? 0 : dateIncrementUnitInternal.hashCode());
      hash *= 31;
      hash += (fieldName == null ? 0 : fieldName.hashCode());

      return hash;
   }

   /**
    * Create a copy.
    */
   @MethodAnnotation
   @Override
   public Bean copy()
   {
      // Delegates to the copy constructor with no argument holder.
      return new com.quarelia.SequenceSpec(this, null);
   }

   @MethodAnnotation
   protected void copyFieldsFrom(com.quarelia.SequenceSpec src)
   {
      // String fields copy references only; since Strings are immutable, the copy and the source
      // cannot change each other through them.
      sequenceTypeInternal = src.sequenceTypeInternal;
      start = src.start;
      end = src.end;
      incrementAmount = src.incrementAmount;
      dateIncrementUnitInternal = src.dateIncrementUnitInternal;
      fieldName = src.fieldName;
   }

   /**
    * Copies the same six fields as copyFieldsFrom, but at construction; the holder argument is not
    * read.
    */
   public SequenceSpec(SequenceSpec src, ArgumentHolder temp)
   {
      sequenceTypeInternal = src.sequenceTypeInternal;
      start = src.start;
      end = src.end;
      incrementAmount = src.incrementAmount;
      dateIncrementUnitInternal = src.dateIncrementUnitInternal;
      fieldName = src.fieldName;
   }

   /**
    * Generic so a caller can write throw passThrough(ex) and keep the exception's own static type.
    */
   private static <T extends Exception> T passThrough(T ex)
   {
      return ex;
   }

   /**
    * The fields are public and read and written directly, including by the equality, hashing and
    * copy code above.
    */
   public String sequenceTypeInternal;
   public double start;
   public double end;
   public double incrementAmount;
   public String dateIncrementUnitInternal;
   public String fieldName;

   public static final com.quarelia.util.SortableName typeNumeric;
   public static final com.quarelia.util.SortableName typeDate;

   /**
    * Seven entries, indexed 0 to 6 by the code above; the two type names use entries 1 and 3.
    */
   private static final String[] encodedStrings;
   static
   {
      // decodes the string table: chunks of the encoded text, each prefixed by its length
      final String EncChar2[] = new String[7];
      int count = 0;
      String EncString = "";
      int EncStringLength = EncString.length();
      int n = 5;
      int j = -1;
      int key = 57;
      boolean lastPart = false;

      // Each pass takes a chunk of n characters, transforms it, interns it into the next table
      // slot, then reads the length of the following chunk from the character just after it.
      if (EncString.length() != 0) while (true)
      {
         ++j;
         String s = EncString.substring(j, j + n);
         char[] c = s.toCharArray();
         int k = 0;
         do
         {
            int mask;
            // The mask depends on the character's position modulo 7 and is XORed with the pass's
            // key; applying the same XOR twice returns the original character.
            switch (k % 7)
            {
            case 0:
               mask = 0x2e;
               break;
            case 1:
               mask = 0x68;
               break;
            case 2:
               mask = 0x8;
               break;
            case 3:
               mask = 0x10;
               break;
            case 4:
               mask = 0x5b;
               break;
            case 5:
               mask = 0x23;
               break;
            default:
               mask = 0x47;
               break;
            }
            c[k] = (char)(c[k] ^ (key ^ mask));
         }
         while (++k < c.length);

         EncChar2[count++] = new String(c).intern();
         j += n;
         if (j < EncStringLength)
         {
            n = EncString.charAt(j);
            continue;
         }
         if (lastPart)
            break;

         // After the first text runs out, a second text is read with its own first chunk length
         // and key; lastPart stops the loop after that second pass.
         EncString = "";
         EncStringLength = EncString.length();
         n = 22;
         j = -1;
         key = 83;
         lastPart = true;
      }
      encodedStrings = EncChar2;

      // These must come after encodedStrings is assigned, and since the constructor reads
      // typeNumeric, class initialization finishes them before any instance is built.
      typeNumeric = new com.quarelia.util.SortableName(encodedStrings[1]);
      typeDate = new com.quarelia.util.SortableName(encodedStrings[3]);
   }
}
