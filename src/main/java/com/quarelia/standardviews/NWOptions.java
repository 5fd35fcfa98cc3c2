/*
 * Groups the structure, node, edge, label and layout settings of a network view into one options
 * bean that is visited, compared and hashed as a unit. The structure-specific options follow the
 * structure type and are created from it on demand in visitNode. Both isEqualTo variants and
 * hashCode walk the same six fields in the same order.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.OptionsBean;
import com.quarelia.VisitContext;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo("NWOps")
public class NWOptions extends OptionsBean<NWOptions> {
   public NetworkNodeOptions nodeOptions = new NetworkNodeOptions();
   public EdgeStyle edgeOptions = new EdgeStyle();
   public LabelStyle labelOptions = new LabelStyle();
   public NetworkLayoutOptions layoutOptions = new NetworkLayoutOptions();
   public StructureType structure;
   /**
    * Stays null until visitNode creates it from structure or a caller assigns it.
    */
   public ViewOptionsBase structureOptions;

   public NWOptions() {
      this.structure = StructureType.GROUPED;
   }

   /**
    * Visits the groups in a fixed order and stops at the first that returns false, so the groups
    * after a failure are not visited.
    */
   @Override
   public boolean visitNode(DataTable2 table, VisitContext context) {
      if (this.structureOptions == null) {
         this.structureOptions = this.structure.createOptions();
      }

      if (!this.structureOptions.visitNode(table, context)) {
         return false;
      } else if (!this.nodeOptions.visitNode(table, context)) {
         return false;
      } else if (!this.edgeOptions.visitNode(table, context)) {
         return false;
      } else if (!this.labelOptions.visitNode(table, context)) {
         return false;
      } else if (!this.layoutOptions.visitNode(table, context)) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * The enum compares by identity. A nested group counts as equal when both sides hold the same
    * object and as unequal when only one side is null; otherwise BeanUtils3.deepEquals compares it
    * with the given policy. Structure options must also share a runtime class. The cast throws
    * ClassCastException if obj is not an NWOptions.
    */
   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
      NWOptions other = (NWOptions)obj;
      if (this.structure != other.structure) {
         return false;
      } else if (this.structureOptions != other.structureOptions && (this.structureOptions == null || other.structureOptions == null || this.structureOptions.getClass() != other.structureOptions.getClass() || !BeanUtils3.deepEquals(this.structureOptions, other.structureOptions, filterForNested))) {
         return false;
      } else if (this.nodeOptions != other.nodeOptions && (this.nodeOptions == null || other.nodeOptions == null || !BeanUtils3.deepEquals(this.nodeOptions, other.nodeOptions, filterForNested))) {
         return false;
      } else if (this.edgeOptions != other.edgeOptions && (this.edgeOptions == null || other.edgeOptions == null || !BeanUtils3.deepEquals(this.edgeOptions, other.edgeOptions, filterForNested))) {
         return false;
      } else if (this.labelOptions != other.labelOptions && (this.labelOptions == null || other.labelOptions == null || !BeanUtils3.deepEquals(this.labelOptions, other.labelOptions, filterForNested))) {
         return false;
      } else if (this.layoutOptions != other.layoutOptions && (this.layoutOptions == null || other.layoutOptions == null || !BeanUtils3.deepEquals(this.layoutOptions, other.layoutOptions, filterForNested))) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * Walks the fields like the policy variant, but compares nested groups with their own isEqualTo
    * instead of deepEquals.
    */
   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean obj) {
      NWOptions other = (NWOptions)obj;
      if (this.structure != other.structure) {
         return false;
      } else if (this.structureOptions != other.structureOptions && (this.structureOptions == null || other.structureOptions == null || this.structureOptions.getClass() != other.structureOptions.getClass() || !this.structureOptions.isEqualTo(other.structureOptions))) {
         return false;
      } else if (this.nodeOptions != other.nodeOptions && (this.nodeOptions == null || other.nodeOptions == null || !this.nodeOptions.isEqualTo(other.nodeOptions))) {
         return false;
      } else if (this.edgeOptions != other.edgeOptions && (this.edgeOptions == null || other.edgeOptions == null || !this.edgeOptions.isEqualTo(other.edgeOptions))) {
         return false;
      } else if (this.labelOptions != other.labelOptions && (this.labelOptions == null || other.labelOptions == null || !this.labelOptions.isEqualTo(other.labelOptions))) {
         return false;
      } else if (this.layoutOptions != other.layoutOptions && (this.layoutOptions == null || other.layoutOptions == null || !this.layoutOptions.isEqualTo(other.layoutOptions))) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * Uses the structure's ordinal rather than the enum's identity-based hash, so the value is
    * stable across runs. A null field adds 0, and each step multiplies the running result by 31
    * first, so the first step gives 31 + ordinal.
    */
   @Override
   @MethodAnnotation
   public int hashCode() {
      int result = 1;
      result = 31 * result + (this.structure == null ? 0 : this.structure.ordinal());
      result = 31 * result + (this.structureOptions == null ? 0 : this.structureOptions.hashCode());
      result = 31 * result + (this.nodeOptions == null ? 0 : this.nodeOptions.hashCode());
      result = 31 * result + (this.edgeOptions == null ? 0 : this.edgeOptions.hashCode());
      result = 31 * result + (this.labelOptions == null ? 0 : this.labelOptions.hashCode());
      result = 31 * result + (this.layoutOptions == null ? 0 : this.layoutOptions.hashCode());
      return result;
   }
}
