/*
 * Supplies a fixed set of message columns as the filterable items of a ParameterEditor, giving
 * each column its display name and value class and looking columns up by name. When a less-than
 * filter parses to a Date, the date is moved with DateTimeUtil.endOfDay in the format settings'
 * time zone before use.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.LessThanOperator;
import com.quarelia.SortedValueSource;
import com.quarelia.ParameterEditor;
import com.quarelia.FilterOperation;
import com.quarelia.util.DateUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MessageTableModel extends ParameterEditor {

   /**
    * The order here is the order in which getItems returns the columns.
    */
   private static final MessageColumn[] COLUMNS = {
         MessageColumn.FROM,
         MessageColumn.TO_RECIPIENTS,
         MessageColumn.CC_RECIPIENTS,
         MessageColumn.BCC_RECIPIENTS,
         MessageColumn.SENT_DATE,
         MessageColumn.RECEIVED_DATE,
         MessageColumn.SUBJECT,
         MessageColumn.CONTENT,
         MessageColumn.ANSWERED,
         MessageColumn.DELETED,
         MessageColumn.DRAFT,
         MessageColumn.FLAGGED,
         MessageColumn.RECENT,
         MessageColumn.SEEN
   };

   public MessageTableModel(SortedValueSource vf, FormatSettings fo) {
      super(vf, fo);
   }

   @Override
   protected List getItems() {
      // Returns a fixed-size list backed by the shared static array.
      return Arrays.asList(COLUMNS);
   }

   @Override
   protected String toText(Object column) {
      return ((MessageColumn)column).columnName;
   }

   @Override
   protected Object makeValue(boolean isName, String s) {
      // The isName flag is ignored, so every text is resolved as a column name.
      return MessageColumn.fromName(s);
   }

   @Override
   protected Class resolveValueClass(Object column) {
      return ((MessageColumn)column).dataType;
   }

   @Override
   protected Object parseValue(Object column, FilterOperation vk, String param, FormatSettings fo) {
      Object v = super.parseValue(column, vk, param, fo);
      // Only the less-than operator, matched by identity with its singleton, and only Date results
      // are changed; all other values pass through as parsed.
      if (vk.type==LessThanOperator.INSTANCE && v instanceof Date) v = com.quarelia.util.DateTimeUtil.endOfDay(fo.timeZone, (Date)v, true);
      return v;
   }
}
