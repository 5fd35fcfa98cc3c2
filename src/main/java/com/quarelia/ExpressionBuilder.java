/*
 * Factory for options nodes describing a measure, either empty, a formula, or a field bound to a
 * table column with a function name. Subclasses override newNode to supply their own node type;
 * all build methods are final and create nodes through it. Column choice runs through findField,
 * which tries columns in order of preference, skipping excluded ones, and retries without
 * exclusions before giving up.
 */
package com.quarelia;

import java.util.Collections;
import java.util.Set;

public class ExpressionBuilder<T extends BaseOptions> {
   protected T newNode() {
      // Default returns a plain BaseOptions cast to T; subclasses with a narrower T must override
      // this.
      return (T)new BaseOptions();
   }

   public final T buildDefault() {
      return this.buildNode();
   }

   public final T buildNode() {
      return this.newNode();
   }

   public final T buildFormula() {
      BaseOptions node = this.newNode();
      node.type = MeasureType.FORMULA;
      return (T)node;
   }

   /**
    * Returns null when the function name is unknown or no column is assignable to its attribute.
    */
   public final T buildField(DataTable2 table, String functionName) {
      AbstractAttribute attribute = SettingRegistry.findByName(functionName);
      if(attribute == null) {
         return null;
      } else {
         int index = indexOf(table, attribute);
         if(index < 0) {
            return null;
         } else {
            BaseOptions node = this.newNode();
            node.type = MeasureType.FIELD;
            node.functionName = functionName;
            node.field = new FieldRef();
            // The field is named after the first assignable column that indexOf finds.
            node.field.fieldName = table.getColumnName(index);
            return (T)node;
         }
      }
   }

   public final T buildFieldAt(DataTable2 table, int column, String functionName, AbstractAttribute fallback) {
      BaseOptions node = this.newNode();
      node.type = MeasureType.FIELD;
      AbstractAttribute attribute = SettingRegistry.findByName(functionName);
      // If the named attribute is unknown or cannot apply to this column, one is chosen for the
      // column, with fallback used as its default.
      if(attribute == null || !attribute.isClassAssignable(table, column, false)) {
         attribute = SettingRegistry.findOptionWithDefault(table, column, fallback);
      }

      // The stored function name is the chosen attribute's key, which can differ from the name
      // passed in.
      node.functionName = attribute.getDescriptorKey();
      node.field = new FieldRef();
      node.field.fieldName = table.getColumnName(column);
      return (T)node;
   }

   public final T buildFieldAt(DataTable2 table, int column, String functionName) {
      return this.buildFieldAt(table, column, functionName, (AbstractAttribute)null);
   }

   public final T buildFiltered(DataTable2 table, ColumnSelection selection, boolean anyColumn, boolean emptyNode, AbstractAttribute fallback) {
      Set excluded = null;
      if(selection != null) {
         // The columns already used by the selection become the exclusions, so the new node
         // prefers an unused column.
         excluded = selection.getUsedColumns(table);
      }

      return this.buildFromSet(table, excluded, anyColumn, emptyNode, fallback);
   }

   public final T buildFiltered(DataTable2 table, ColumnSelection selection, boolean anyColumn, boolean emptyNode) {
      return this.buildFiltered(table, selection, anyColumn, emptyNode, (AbstractAttribute)null);
   }

   /** As the {@link ColumnSelection} form, with the columns that the options node uses. */
   public final T buildFiltered(DataTable2 table, ContextNode node, boolean anyColumn, boolean emptyNode, AbstractAttribute fallback) {
      return this.buildFromSet(table, node == null ? null : node.getUsedColumns(table), anyColumn, emptyNode, fallback);
   }

   public final T buildFiltered(DataTable2 table, ContextNode node, boolean anyColumn, boolean emptyNode) {
      return this.buildFiltered(table, node, anyColumn, emptyNode, (AbstractAttribute)null);
   }

   /**
    * The same exclusion set is passed to collectFieldIndices on the found node; an empty or null
    * result is returned as is.
    */
   public final T buildFromSet(DataTable2 table, Set excluded, boolean anyColumn, boolean emptyNode, AbstractAttribute fallback) {
      BaseOptions node = this.findField(table, excluded, anyColumn, emptyNode, fallback);
      if(node != null) {
         node.collectFieldIndices(table, excluded);
      }

      return (T)node;
   }

   private T findField(DataTable2 table, Set excluded, boolean anyColumn, boolean emptyNode, AbstractAttribute fallback) {
      // When ChartType is inactive, every loop below stops after column 0.
      boolean flag = ChartType.isActive();
      if(excluded == null) {
         excluded = Collections.EMPTY_SET;
      }

      int column;
      for(column = 0; column < table.getColumnCount(); ++column) {
         // First pass: a column assignable to the default attribute with at least two distinct
         // values. With column 0 excluded, column 1 assignable with one distinct value and column
         // 2 with five, column 2 is chosen.
         if(!excluded.contains(new Integer(column)) && ToggleAction.defaultAttribute.isClassAssignable(table, column, false) && table.getColumn(column).getDistinctCount(true) >= 2) {
            return this.buildFieldAt(table, column, (String)null, fallback);
         }

         if(!flag) {
            break;
         }
      }

      // Second pass drops the distinct-count condition.
      for(column = 0; column < table.getColumnCount(); ++column) {
         if(!excluded.contains(new Integer(column)) && ToggleAction.defaultAttribute.isClassAssignable(table, column, false)) {
            return this.buildFieldAt(table, column, (String)null, fallback);
         }

         if(!flag) {
            break;
         }
      }

      // Third pass, only when anyColumn is set, takes the first column not excluded.
      if(anyColumn) {
         for(column = 0; column < table.getColumnCount(); ++column) {
            if(!excluded.contains(new Integer(column))) {
               return this.buildFieldAt(table, column, (String)null, fallback);
            }

            if(!flag) {
               break;
            }
         }
      }

      if(!excluded.isEmpty()) {
         // nothing found with the exclusions: retry over all columns
         return this.findField(table, Collections.EMPTY_SET, anyColumn, emptyNode, fallback);
      } else {
         // With no exclusions left to drop, returns an empty node if emptyNode is set, else null.
         return emptyNode ? this.buildNode() : null;
      }
   }

   /**
    * Returns the first column assignable to the attribute, or -1 when none is.
    */
   private static int indexOf(DataTable2 table, AbstractAttribute attribute) {
      boolean flag = ChartType.isActive();

      for(int column = 0; column < table.getColumnCount(); ++column) {
         if(attribute.isClassAssignable(table, column, false)) {
            return column;
         }

         if(!flag) {
            break;
         }
      }

      return -1;
   }
}
