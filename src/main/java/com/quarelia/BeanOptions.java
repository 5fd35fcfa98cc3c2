/*
 * Holds public, directly assignable settings, with factories that start from the field defaults
 * shown below and overwrite a chosen set of flags. Every instance, including each factory's, goes
 * through the constructor, which may replace the shared ControlState.
 */
package com.quarelia;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import com.quarelia.bean.Bean;

public class BeanOptions {
   @Deprecated
   public boolean legacyEnabled = true;

   public Set<String> names = new HashSet<>();
   public boolean includeAll = true;
   public boolean sortNames = true;
   public boolean skipTransient = false;
   public boolean skipStatic = false;
   public boolean skipNulls = false;
   public boolean skipEmpty = false;
   public boolean trimValues = true;
   public boolean includeNested = true;
   public boolean compactOutput = false;
   public boolean quoteNames = true;
   /**
    * nameMapper, fieldFilter and fieldsProvider start as null, and none of the factories assigns
    * them.
    */
   public Function<Field, ArrayList<String>> nameMapper;
   public FieldFilter fieldFilter;
   public Function<Class<? extends Bean>, List<Field>> fieldsProvider;
   public boolean allowCycles = true;
   public boolean prettyPrint = false;

   public static BeanOptions create() {
      return new BeanOptions();
   }

   /**
    * Differs from the defaults in five flags: skipTransient, skipStatic and skipNulls become true,
    * includeNested false, compactOutput true; quoteNames is set to its default value.
    */
   public static BeanOptions createCompact() {
      BeanOptions options = new BeanOptions();
      options.skipTransient = true;
      options.skipStatic = true;
      options.skipNulls = true;
      options.includeNested = false;
      options.compactOutput = true;
      options.quoteNames = true;
      return options;
   }

   /**
    * Same flags as createCompact plus quoteNames=false and allowCycles=false; legacyEnabled,
    * includeAll and sortNames are reassigned their default values.
    */
   public static BeanOptions createStrict() {
      BeanOptions options = new BeanOptions();
      options.legacyEnabled = true;
      options.includeAll = true;
      options.sortNames = true;
      options.skipTransient = true;
      options.skipStatic = true;
      options.skipNulls = true;
      options.includeNested = false;
      options.compactOutput = true;
      options.quoteNames = false;
      options.allowCycles = false;
      return options;
   }

   /**
    * Same five changes as createCompact plus sortNames=false, while quoteNames keeps its default
    * of true.
    */
   public static BeanOptions createBasic() {
      BeanOptions options = new BeanOptions();
      options.legacyEnabled = true;
      options.includeAll = true;
      options.sortNames = false;
      options.skipTransient = true;
      options.skipStatic = true;
      options.skipNulls = true;
      options.includeNested = false;
      options.compactOutput = true;
      return options;
   }

   /**
    * When Bean.getRegistryInstance() returns null, the shared ControlState is replaced by a fresh
    * two-element int array, so constructing options can reset that state for other code reading
    * it.
    */
   public BeanOptions() {
      int[] state = ControlState.get();
      this.fieldFilter = null;
      if (Bean.getRegistryInstance() == null) {
         ControlState.set(new int[2]);
      }
   }
}
