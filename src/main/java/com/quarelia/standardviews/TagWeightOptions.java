/*
 * Holds the settings for weighting tags: the text field to break down, an optional weight field,
 * the function applied to weights, whether results are normalised, and a breakdown type.
 * visitNode, called with a data table, replaces an unset field, or one the table lacks, with a
 * textual field from that table. setFunctionName keeps a function key only when it differs from
 * the function detected for the current field, so getFunction returns null when the detected one
 * applies. sentimentSource is left out of serialisation and naming but still counts in equality
 * and hashing.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractAttribute;
import com.quarelia.AbstractNode;
import com.quarelia.DataBoundBean;
import com.quarelia.DataTable2;
import com.quarelia.FieldRef;
import com.quarelia.Selection;
import com.quarelia.SentimentSource;
import com.quarelia.SettingRegistry;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.Beans;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.ValueUtils;

import java.util.Iterator;

@TypeInfo("TagWeightOptions")
public class TagWeightOptions extends DataBoundBean<TagWeightOptions> {
   public BreakdownType breakdownType;
   public FieldRef field;
   public String functionNameInternal;
   public FieldRef weightField;
   public boolean normalised;
   public WeightFunction weightFunction;
   @BeanOptions(
      serialization = com.quarelia.bean.Visibility.EXCLUDE,
      naming = com.quarelia.bean.Visibility.EXCLUDE,
      deserialization = com.quarelia.bean.Visibility.EXCLUDE
   )
   public SentimentSource sentimentSource;

   /**
    * Defaults: no breakdown, no field or weight field, no explicit function, normalised, and
    * square-root weighting.
    */
   public TagWeightOptions() {
      this.breakdownType = BreakdownType.NONE;
      this.field = null;
      this.functionNameInternal = null;
      this.weightField = null;
      this.normalised = true;
      this.weightFunction = WeightFunction.SQRT;
   }

   @Override
   public boolean visitNode(DataTable2 ds, Selection selectedItem) {
      int[] flags = BreakdownType.stateFlags();
      // Fall back to the first suitable field when none is set or it is missing from the table
      if (this.field == null || ds.indexOfField(this.field.fieldName) < 0) {
         Iterator iterator = ds.getFieldNames().iterator();
         do {
            if (!iterator.hasNext()) {
               return true;
            }

            // Names come from the table's own field list, so each lookup is for a field the table
            // reports.
            AbstractNode f = ds.findNode((String)iterator.next());
            if (f.isTextual()) {
               // Only the field's name is kept, in a new FieldRef.
               this.field = new FieldRef(f.getName());
               if (flags != null) {
                  return true;
               }
            }
         } while (flags != null);
      }

      return true;
   }

   /** The key of the function chosen for the weights (see {@link #setFunctionName}); null where the field's own applies. */
   public String getFunction() {
      return functionNameInternal;
   }

   /**
    * this.field must name a field in ds, since its index is resolved with indexOfFieldOrThrow;
    * running visitNode on the same table first sets a field when one is missing.
    */
   public void setFunctionName(DataTable2 ds, String name) {
      int[] flags = BreakdownType.stateFlags();
      AbstractAttribute selectedFunction = SettingRegistry.findByName(name);
      // The detected function is found from the table and the index of the current field.
      AbstractAttribute detectedFunction = SettingRegistry.findOption(ds, this.field.indexOfFieldOrThrow(ds));
      // A name that matches no setting, or one equal to the detected function, clears the stored
      // key so the detected one applies.
      if (ValueUtils.equalObjects(selectedFunction, detectedFunction) || selectedFunction == null) {
         this.functionNameInternal = null;
         if (flags != null) {
            return;
         }
      }

      // Stores the function's descriptor key, not the name passed in.
      this.functionNameInternal = selectedFunction.getDescriptorKey();
   }

   @Override
   @GeneratedMember
   public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
      // sentimentSource must match in exact class before the nested comparison; enums and the
      // boolean are compared by identity or value.
      TagWeightOptions other = (TagWeightOptions) obj;
      if (sentimentSource != other.sentimentSource && (sentimentSource == null || other.sentimentSource == null
            || sentimentSource.getClass() != other.sentimentSource.getClass()
            || !Beans.nestedEquals(sentimentSource, other.sentimentSource, filterForNested))) {
         return false;
      }
      if (breakdownType != other.breakdownType) {
         return false;
      }
      if (field != other.field
            && (field == null || other.field == null || !Beans.nestedEquals(field, other.field, filterForNested))) {
         return false;
      }
      if (functionNameInternal != other.functionNameInternal && (functionNameInternal == null
            || other.functionNameInternal == null || !functionNameInternal.equals(other.functionNameInternal))) {
         return false;
      }
      if (weightField != other.weightField && (weightField == null || other.weightField == null
            || !Beans.nestedEquals(weightField, other.weightField, filterForNested))) {
         return false;
      }
      if (normalised != other.normalised) {
         return false;
      }
      if (weightFunction != other.weightFunction) {
         return false;
      }
      return true;
   }

   @Override
   @GeneratedMember
   public boolean beanEquals(Bean obj) {
      // Same checks as equalsFiltered, using each nested bean's beanEquals instead of the filter.
      TagWeightOptions other = (TagWeightOptions) obj;
      if (sentimentSource != other.sentimentSource && (sentimentSource == null || other.sentimentSource == null
            || sentimentSource.getClass() != other.sentimentSource.getClass()
            || !sentimentSource.beanEquals(other.sentimentSource))) {
         return false;
      }
      if (breakdownType != other.breakdownType) {
         return false;
      }
      if (field != other.field && (field == null || other.field == null || !field.beanEquals(other.field))) {
         return false;
      }
      if (functionNameInternal != other.functionNameInternal && (functionNameInternal == null
            || other.functionNameInternal == null || !functionNameInternal.equals(other.functionNameInternal))) {
         return false;
      }
      if (weightField != other.weightField
            && (weightField == null || other.weightField == null || !weightField.beanEquals(other.weightField))) {
         return false;
      }
      if (normalised != other.normalised) {
         return false;
      }
      if (weightFunction != other.weightFunction) {
         return false;
      }
      return true;
   }

   @Override
   @GeneratedMember
   public int hashCode() {
      // Enums contribute their ordinal and the boolean 1231 for true or 1237 for false, matching
      // Boolean.hashCode; with the default normalised value of true that term is 1231.
      return ((((((1 * 31 + (sentimentSource == null ? 0 : sentimentSource.hashCode())) * 31
            + (breakdownType == null ? 0 : breakdownType.ordinal())) * 31 + (field == null ? 0 : field.hashCode()))
            * 31 + (functionNameInternal == null ? 0 : functionNameInternal.hashCode())) * 31
            + (weightField == null ? 0 : weightField.hashCode())) * 31 + (normalised ? 1231 : 1237)) * 31
            + (weightFunction == null ? 0 : weightFunction.ordinal());
   }
}
