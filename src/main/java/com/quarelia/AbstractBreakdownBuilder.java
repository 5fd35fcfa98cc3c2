/*
 * Builds and stores a per-field breakdown specification for a data table within a setting context.
 * Subclasses supply the table and the context, and the protected accessors read and write the
 * stored flag, breakdown set and per-field names through the TypeConstants handles. buildBreakdown
 * reads the stored set and flag, then turns each column that is not a breakdown into a
 * FunctionRule using getFunctionForField and createResultField. applyBreakdown writes a spec back
 * under the table's lock, to the live settings and, in initializer mode, to the template. A static
 * initialized flag shared by all instances decides how many items the loops visit and whether
 * template writes also reach the live settings.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.pub.Catalog2;
import java.util.Collections;
import java.util.TreeSet;

public abstract class AbstractBreakdownBuilder {

   /**
    * Shared by every instance of every subclass. While it is false, buildBreakdown stops after the
    * first column, applyBreakdown stops after the first result field and the first dimension, and
    * the save methods write live values even in initializer mode.
    */
   private static boolean initialized;

   static {
      // Runs once when the class loads; the field starts false, so the flag is true until
      // setInitialized changes it.
      if (!isInitialized()) {
         setInitialized(true);
      }
   }

   protected final Boolean getCachedFlag() {
      // Null means no explicit choice was stored; in that case buildBreakdown generates a spec
      // only when the breakdown list is non-empty.
      return TypeConstants.primaryType.resolve(getTable(), getContext(), null);
   }

   protected final FieldFilterSet getCachedBreakdowns() {
      // Null when no set is stored; getBreakdowns then starts from an empty FieldFilterSet.
      return TypeConstants.genericType.resolve(getTable(), getContext(), null);
   }

   protected final String getFieldValue(AbstractNode field) {
      // Returns the per-field function name that saveFunction stores through secondaryType.
      return TypeConstants.secondaryType.getForField(field, getContext());
   }

   protected final void clearFieldValue(AbstractNode field) {
      // Storing null removes the per-field value; getFunctionForField does this when a stored name
      // no longer resolves.
      TypeConstants.secondaryType.storeForField(field, getContext(), null);
   }

   protected final String getFunctionName(AbstractNode field) {
      // Returns the per-field name that saveWeightField stores through tertiaryType;
      // getWeightFieldName checks it against the table's columns.
      return TypeConstants.tertiaryType.getForField(field, getContext());
   }

   protected final boolean hasBreakdowns() {
      // Tests only whether a set is stored in the context, not whether it has entries;
      // buildBreakdown returns null at once when this is false.
      return TypeConstants.genericType.isSet(getContext());
   }

   /**
    * Returns the table whose fields are broken down.
    */
   protected abstract DataTable2 getTable();

   /**
    * Returns the context in which these breakdowns are set.
    */
   protected abstract SettingContext getContext();

   private final boolean isMapType() {
      // getDefaultFunction uses this to give categorical fields the class option.
      return getContext().key.type.equals(Catalog2.MAP.getKey());
   }

   /**
    * Starts from the stored set or a new empty one, visits it against the table, sorts its list
    * with a comparator bound to this builder, and returns the result of build().
    */
   public FieldFilterSet getBreakdowns() {
      FieldFilterSet breakdowns = getCachedBreakdowns();
      if (breakdowns == null) {
         breakdowns = new FieldFilterSet();
      }
      breakdowns.visitNode(getTable(), EmptyAdapter.INSTANCE);
      Collections.sort(breakdowns.list, new BreakdownComparator(this));
      return breakdowns.build();
   }

   /**
    * The stored name is checked first. The MissingValue code (any case) is returned without a
    * registry check. Any other name must resolve to an attribute assignable to the field's
    * container and index; otherwise it is erased from storage and the default is used. For
    * example, a stored name that the registry no longer finds is cleared, and getDefaultFunction
    * supplies the result.
    */
   public String getFunctionForField(AbstractNode field) {
      String vfield = getFieldValue(field);
      if (vfield != null) {
         if (vfield.equalsIgnoreCase(ChangeType.MissingValue.getCode())) {
            return vfield;
         }
         AbstractAttribute grf = SettingRegistry.findByName(vfield);
         if (grf == null || !grf.isClassAssignable(field.getContainer(), field.getIndex(), true)) {
            vfield = null;
            clearFieldValue(field);
         }
      }
      if (vfield == null) {
         vfield = getDefaultFunction(field);
      }
      return vfield;
   }

   /**
    * Returns the class option for categorical fields in map contexts, else the field's default function.
    */
   private String getDefaultFunction(AbstractNode field) {
      if (isMapType() && field.isCategorical()) {
         return SettingRegistry.CLASS_OPTION.getDescriptorKey();
      }
      // The result is null when the registry has no option for the field, so getFunctionForField
      // can return null.
      AbstractAttribute grf = SettingRegistry.findOptionOrNull(field.getContainer(), field.getIndex());
      return grf == null ? null : grf.getDescriptorKey();
   }

   public String getWeightFieldName(AbstractNode field) {
      String nm = getFunctionName(field);
      // A stored name whose column has left the table gives indexOf below 0, so null is returned.
      if (nm != null && getTable().indexOf(nm) >= 0) {
         return nm;
      }
      return null;
   }

   public boolean containsField(String vfield) {
      // Rebuilds and re-sorts the breakdown set on each call.
      return getBreakdowns().hasField(vfield);
   }

   /**
    * Returns null when no set is stored, when the flag is explicitly false, or when the flag is
    * unset and the list is empty. Otherwise it returns a spec whose result fields come from the
    * columns that are not breakdowns.
    */
   public final BreakdownSpec buildBreakdown() {
      // Read once before the loop. When it is true, only column 0 is examined; for a 5-column
      // table at most one result rule is produced.
      boolean singlePass = isNotInitialized();

      if (!hasBreakdowns()) {
         return null;
      }
      FieldFilterSet fields = getBreakdowns();
      Boolean generate = getCachedFlag();
      if (generate == null) {
         // without an explicit flag, only generate when breakdowns exist
         if (fields.list.size() == 0) {
            return null;
         }
      }
      else if (!generate) {
         return null;
      }
      BreakdownSpec spec = new BreakdownSpec();
      spec.breakdowns = fields;
      for (int index = 0; index < getTable().getFieldCount(); index++) {
         // Columns that are themselves breakdowns get no result rule.
         if (!spec.containsBreakdown(getTable().getColumnKey(index))) { // filter breakdown values
            FunctionRule resultField = createResultField(getTable().getField(index));
            // Columns with no usable function are skipped.
            if (resultField != null) {
               spec.resultFields.add(resultField);
            }
         }
         if (singlePass) {
            break;
         }
      }
      return spec;
   }

   /**
    * For a non-null spec this saves the set and its flag, then each result field's function and
    * weight name, and then marks each dimension not covered with the MissingValue code. When the
    * static flag is true it stops there. Otherwise, and always for a null spec, it resets the flag
    * to FALSE and the set to null. The reset goes to the template only (initializer with the flag
    * true), to the template and live settings (initializer with the flag false), or to the live
    * settings only.
    */
   public void applyBreakdown(BreakdownSpec spec, boolean initializer) {
      boolean primary = isInitialized();
      boolean arr = primary == true;

      // Taken before the try, so the unlock in finally runs only once the lock is held.
      getTable().getLock().lock();

      // break apply skips the reset steps but still passes through finally.
      apply: {
         try {
            if (spec != null) {
               saveBreakdowns(spec.breakdowns, initializer);
               // Case-insensitive, so a dimension "REGION" counts as covered once "Region" was
               // saved and is not marked missing.
               TreeSet<String> dims = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
               DataTable2 tvisitor = getTable();
               for (FunctionRule cursor : spec.resultFields) {
                  AbstractNode localRef = tvisitor.findField(cursor.field.fieldName);
                  // A rule without a weight field stores null, which clears any earlier weight
                  // name.
                  String cstr = cursor.weightField == null ? null : cursor.weightField.fieldName;
                  saveFieldFunctions(localRef, cursor.functionName, cstr, initializer);
                  dims.add(localRef.getName());
                  if (!arr) {
                     break;
                  }
               }
               for (String dim : tvisitor.getDimensionNames()) {
                  if (!dims.contains(dim)) {
                     // The MissingValue code makes getFunctionForField return this code for the
                     // dimension without a registry lookup.
                     saveFieldFunctions(tvisitor.findField(dim), ChangeType.MissingValue.getCode(), null, initializer);
                  }
                  if (!arr) {
                     break;
                  }
               }
               if (arr) {
                  break apply;
               }
            }
            if (initializer) {
               TypeConstants.primaryType.storeInTemplate(getTable(), getContext(), Boolean.FALSE);
               TypeConstants.genericType.storeInTemplate(getTable(), (Key2) getContext(), (FieldFilterSet) null);
               if (!arr) {
                  TypeConstants.primaryType.store(getTable(), getContext(), Boolean.FALSE);
                  TypeConstants.genericType.store(getTable(), getContext(), null);
               }
            }
            else {
               TypeConstants.primaryType.store(getTable(), getContext(), Boolean.FALSE);
               TypeConstants.genericType.store(getTable(), getContext(), null);
            }
         }
         finally {
            getTable().getLock().unlock();
         }
      }

      // Runs after the lock is released; with no registry instance the static flag is inverted, so
      // the next call takes the other path.
      if (Bean.getRegistryInstance() == null) {
         setInitialized(!arr);
      }
   }

   /**
    * The flag is stored as whether the set is non-null, so a null set stores false. With the
    * initializer argument the template is written first, and when the static flag is true the live
    * settings are left untouched.
    */
   private void saveBreakdowns(FieldFilterSet grb, boolean initializer) {
      boolean fastfwd = isInitialized();
      if (initializer) {
         TypeConstants.primaryType.storeInTemplate(getTable(), getContext(), (grb != null));
         TypeConstants.genericType.storeInTemplate(getTable(), getContext(), grb);
         if (fastfwd) {
            return;
         }
      }
      TypeConstants.primaryType.store(getTable(), getContext(), (grb != null));
      TypeConstants.genericType.store(getTable(), getContext(), grb);
   }

   /**
    * The boolean selects template writes as in saveBreakdowns; the function is written before the
    * weight name.
    */
   private void saveFieldFunctions(AbstractNode dp, String grf, String gr, boolean bkdown) {
      saveFunction(dp, grf, bkdown);
      saveWeightField(dp, gr, bkdown);
   }

   private void saveFunction(AbstractNode gc, String grf, boolean breakdown) {
      // Same rule as saveBreakdowns: in initializer mode the live write happens only while the
      // static flag is false.
      boolean loadb = isInitialized();
      if (breakdown) {
         TypeConstants.secondaryType.storeForFieldInTemplate(getTable().getProject(), gc, getContext(), grf);
         if (loadb) {
            return;
         }
      }
      TypeConstants.secondaryType.storeForField(gc, getContext(), grf);
   }

   private void saveWeightField(AbstractNode dp, String str, boolean breakdown) {
      // Same template-then-live rule as saveFunction, applied to the weight-field name.
      boolean fastfwd = isInitialized();
      if (breakdown) {
         TypeConstants.tertiaryType.storeForFieldInTemplate(getTable().getProject(), dp, getContext(), str);
         if (fastfwd) {
            return;
         }
      }
      TypeConstants.tertiaryType.storeForField(dp, getContext(), str);
   }

   private FunctionRule createResultField(AbstractNode nd) {
      String grf = getFunctionForField(nd);
      // valid here means the name resolves to an UnsupportedFunction. Any other name must resolve
      // in the registry, or the method returns null.
      boolean valid = grf != null && SettingRegistry.findByName(grf) instanceof UnsupportedFunction;
      if (!valid && SettingRegistry.findByName(grf) == null) {
         return null;
      }
      FunctionRule cz = new FunctionRule();
      cz.field = new FieldRef(nd.getName());
      cz.functionName = grf;
      // A weight field is attached only for functions that are not UnsupportedFunction, and only
      // if its column exists.
      if (!valid) {
         String gr = getWeightFieldName(nd);
         cz.weightField = gr == null ? null : new FieldRef(gr);
      }
      // The rule is dropped when visiting it against the table returns false, or when its function
      // name is null afterwards.
      if (!cz.visitNode(getTable(), EmptyAdapter.INSTANCE)) {
         return null;
      }
      if (cz.functionName == null) {
         return null;
      }
      return cz;
   }

   /**
    * @param initialized the value to set
    */
   public static void setInitialized(boolean initialized) {
      // Static, so this changes the behaviour of every builder at once.
      AbstractBreakdownBuilder.initialized = initialized;
   }

   /**
    * @return the current value
    */
   public static boolean isInitialized() {
      return initialized;
   }

   /**
    * @return true if not initialized.
    */
   public static boolean isNotInitialized() {
      if (!isInitialized()) {
         return true;
      }
      return false;
   }
}
