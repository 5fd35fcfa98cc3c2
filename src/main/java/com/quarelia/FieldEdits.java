package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.LocalizedException;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

/**
 * Action to make edits to tables, where the table is referred to by field name(s)
 *
 */
@SuppressWarnings("unchecked")
public class FieldEdits extends ActionExecutor<FieldEdits> {

   /**
    * The cell edits
    */
   public ArrayList<FieldSpan> edits;

   /**
    * Allow edits in fields that have been marked read-only
    */
   public boolean allowEditsInFieldsMarkedReadOnly;

   /**
    * Allow edits in table fields that are not editable.
    * When not true, edits to such fields are skipped with a warning.
    */
   public Boolean allowEditsInAllUneditableFields;

   public FieldEdits() {
      this.edits = new ArrayList<FieldSpan>();
   }

   public FieldEdits(int capacity) {
      this.edits = new ArrayList<FieldSpan>(capacity);
   }

   public void addEdit(FieldSpan edit) {
      this.edits.add(edit);
   }

   public void addEdits(Collection<FieldSpan> edits) {
      this.edits.addAll(edits);
   }

   public void addDoubleEdit(String field,
                             int yStart,
                             double value) {
      addDoubleEdits(field, yStart, new double[] { value });
   }

   public void addLongEdit(String field,
                           int yStart,
                           long value) {
      addLongEdits(field, yStart, new long[] { value });
   }

   public void addStringEdit(String field,
                             int yStart,
                             String value) {
      addStringEdits(field, yStart, new String[] { value });
   }

   public void addDoubleEdits(String field,
                              int yStart,
                              double[] values) {
      addEdit(new DoubleArrayValue(field, yStart, values));
   }

   public void addLongEdits(String field,
                            int yStart,
                            long[] values) {
      addEdit(new LongArrayValue(field, yStart, values));
   }

   public void addStringEdits(String field,
                              int yStart,
                              String[] values) {
      addEdit(new StringArrayValue(field, yStart, values));
   }

   @Override
   protected void apply(ChangeSet changes,
                        boolean record,
                        boolean tellUserAboutChanges,
                        Context2 context,
                        OrderedName profileName,
                        TaskNode task,
                        Component parentComponent,
                        ActionMetadata am) {
      if (changes.getTracker() != null)
         changes.getTracker().skip();
      try {
         applyEdits(changes, record, context, profileName, task);
      } finally {
         if (changes.getTracker() != null)
            changes.getTracker().getChildren();
      }
   }

   private void applyEdits(ChangeSet changes,
                           boolean record,
                           Context2 context,
                           OrderedName profileName,
                           TaskNode task) {
      boolean testMode = ActionMetadata.getItems() != null;

      FieldEdits revert = record ? new FieldEdits(edits.size()) : null;
      HashSet<String> fieldsAltered = new HashSet<String>(); // Lowercased names of the fields that are edited

      boolean mustBeEditable = !allowEditsInFieldsMarkedReadOnly;
      for (FieldSpan edit : edits) {
         final int fieldIdx = edit.getFieldIndex(changes);

         if (fieldIdx < 0) { // Field not in table
            throw new LocalizedException(Messages.format(lookupStrings[0], edit.field));
         }
         
         if (allowEditsInAllUneditableFields == null || !allowEditsInAllUneditableFields) {
            if (!changes.getField(fieldIdx).isEditable(mustBeEditable)) { // Field not editable
               final String fieldName = changes.getField(fieldIdx).getName();
               ErrorReporter2.warn(lookupStrings[5] + fieldName + lookupStrings[1]);
               if (testMode)
                  continue;
            }
         }
         fieldsAltered.add(edit.field.toLowerCase(Locales.CANONICAL));
         if (edit instanceof DoubleArrayValue) {
            final DoubleArrayValue doubleEdit = (DoubleArrayValue) edit;
            if (revert != null) {
               double[] revertValues = new double[doubleEdit.getLength()];
               for (int r = 0; r < revertValues.length; r++)
                  revertValues[r] = changes.getDouble(fieldIdx, doubleEdit.yStart + r);
               revert.addDoubleEdits(edit.field, doubleEdit.yStart, revertValues);
            }
            changes.setDoubleRange(fieldIdx, doubleEdit.yStart, doubleEdit.getValues(), context, profileName);
         } else if (edit instanceof LongArrayValue) {
            final LongArrayValue longEdit = (LongArrayValue) edit;
            if (revert != null) {
               long[] revertValues = new long[longEdit.getLength()];
               for (int r = 0; r < revertValues.length; r++)
                  revertValues[r] = changes.getLong(fieldIdx, longEdit.yStart + r);
               revert.addLongEdits(edit.field, longEdit.yStart, revertValues);
            }
            changes.setLongRange(fieldIdx, longEdit.yStart, longEdit.getValues(), context, profileName);
         } else {
            final StringArrayValue stringEdit = (StringArrayValue) edit;
            if (revert != null) {
               String[] revertValues = new String[stringEdit.getLength()];
               for (int r = 0; r < revertValues.length; r++)
                  revertValues[r] = changes.getString(fieldIdx, stringEdit.yStart + r);
               revert.addStringEdits(edit.field, stringEdit.yStart, revertValues);
            }
            changes.setStringRange(fieldIdx, stringEdit.yStart, stringEdit.getValues(), context, profileName);
         }
      }

      if (revert != null) {
         recordRevert(revert);
         
         if (ChangeType.CURRENT.matches(changes)) {
            for (String field : fieldsAltered) {
               final ObjectReference mlDesignatorField = changes.getRelatedField(changes.getFieldIndex(field), true);
               if (mlDesignatorField != null)
                  recordRevert(mlDesignatorField);
            }
         }
      }
   }

   @Override
   public String describe() {
      final FieldSpan firstEdit = edits != null && edits.size() == 1
            ? edits.get(0)
            : null;
      return firstEdit != null && firstEdit.getLength() == 1
            ? Messages.format(lookupStrings[2], (1 + firstEdit.yStart), firstEdit.field)
            : firstEdit != null
                  ? Messages.format(lookupStrings[3], firstEdit.getLength(), firstEdit.field)
                  : Messages.get(
                        lookupStrings[4]
                  );
   }

   @Override
   public boolean isChangeTracked() {
      return false;
   }

   @Override
   @BeanGenerated
   public boolean deepEquals(Bean obj, BeanFilter filterForNested) {
      FieldEdits other = (FieldEdits) obj;
      if (edits != other.edits) {
         if (edits == null || other.edits == null || edits.getClass() != other.edits.getClass()
               || !BeanEquality.listsEqual(edits, other.edits, filterForNested))
            return false;
      }
      if (allowEditsInFieldsMarkedReadOnly != other.allowEditsInFieldsMarkedReadOnly)
         return false;
      if (allowEditsInAllUneditableFields == other.allowEditsInAllUneditableFields)
         return true;
      if (allowEditsInAllUneditableFields == null || other.allowEditsInAllUneditableFields == null)
         return false;
      return allowEditsInAllUneditableFields.equals(other.allowEditsInAllUneditableFields);
   }

   @Override
   @BeanGenerated
   public boolean deepEquals(Bean obj) {
      FieldEdits other = (FieldEdits) obj;
      if (edits != other.edits) {
         if (edits == null || other.edits == null || edits.getClass() != other.edits.getClass()
               || !BeanEquality.listsEqual(edits, other.edits))
            return false;
      }
      if (allowEditsInFieldsMarkedReadOnly != other.allowEditsInFieldsMarkedReadOnly)
         return false;
      if (allowEditsInAllUneditableFields == other.allowEditsInAllUneditableFields)
         return true;
      if (allowEditsInAllUneditableFields == null || other.allowEditsInAllUneditableFields == null)
         return false;
      return allowEditsInAllUneditableFields.equals(other.allowEditsInAllUneditableFields);
   }

   @Override
   @BeanGenerated
   public int hashCode() {
      int result = 1;
      result = 31 * result + (edits == null ? 0 : edits.hashCode());
      result = 31 * result + (allowEditsInFieldsMarkedReadOnly ? 1231 : 1237);
      result = 31 * result + (allowEditsInAllUneditableFields == null ? 0 : allowEditsInAllUneditableFields.hashCode());
      return result;
   }

   public FieldEdits(FieldEdits copyFrom, CopyMarker marker) {
      super(copyFrom, null);
      edits = copyFrom.edits == null ? null : BeanCopier.copyList(copyFrom.edits);
      allowEditsInFieldsMarkedReadOnly = copyFrom.allowEditsInFieldsMarkedReadOnly;
      allowEditsInAllUneditableFields = copyFrom.allowEditsInAllUneditableFields;
   }

   @BeanGenerated
   protected void assignFrom(FieldEdits copyFrom) {
      super.assignFrom(copyFrom);
      edits = copyFrom.edits == null ? null : BeanCopier.copyList(copyFrom.edits);
      allowEditsInFieldsMarkedReadOnly = copyFrom.allowEditsInFieldsMarkedReadOnly;
      allowEditsInAllUneditableFields = copyFrom.allowEditsInAllUneditableFields;
   }

   @Override
   @BeanGenerated
   public Bean copy() {
      return new FieldEdits(this, null);
   }

   private static final String[] lookupStrings;
   static {
      String[] decoded = new String[6];
      int count = 0;
      String source = "";
      int sourceLength = source.length();
      char partLength = '(';
      int position = -1;
      int seed = 59;
      boolean lastPart = false;
      if (source.length() != 0) while (true) {
         position++;
         char[] chars = source.substring(position, position + partLength).toCharArray();
         int j = 0;
         do {
            int mask;
            switch (j % 7) {
               case 0:
                  mask = 82;
                  break;
               case 1:
                  mask = 24;
                  break;
               case 2:
                  mask = 66;
                  break;
               case 3:
                  mask = 126;
                  break;
               case 4:
                  mask = 72;
                  break;
               case 5:
                  mask = 29;
                  break;
               default:
                  mask = 13;
                  break;
            }
            chars[j] = (char) (chars[j] ^ (seed ^ mask));
            j++;
         } while (j < chars.length);
         decoded[count++] = new String(chars).intern();
         position += partLength;
         if (position < sourceLength) {
            partLength = source.charAt(position);
            continue;
         }
         if (lastPart)
            break;
         // The second block of strings is decoded with its own seed
         lastPart = true;
         source = "";
         sourceLength = source.length();
         partLength = '\u000e';
         position = -1;
         seed = 95;
      }
      lookupStrings = decoded;
   }
}
