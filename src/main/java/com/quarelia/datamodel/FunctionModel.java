/*
 * Wraps a function source and exposes two helpers built from it: a StepOptimizer as its settings
 * and a BacktrackingLineSearch as its bounds. A static enabled flag is shared by every instance;
 * class initialisation sets it to true, and the constructor may write it again when no registry
 * instance exists. The static initializer also builds the description text that toString returns
 * for every instance.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.dm._legacy.ReportTarget;

public class FunctionModel<FUNCTION extends TypedDataSource> extends AbstractFunctionWrapper<FUNCTION> {

   /**
    * Static and shared by all instances; it is read and written without synchronisation.
    */
   private static boolean enabled = false;

   public static void setEnabled(boolean enabled) {
        FunctionModel.enabled = enabled;
    }

   public static boolean isEnabled() {
        return enabled;
    }

   public static boolean isDisabled() {
        return ! isEnabled();
    }

   // Sets the flag and decodes the description text.
   static {
      // At class load the flag is forced to true whatever its default.
      if (isDisabled()) {
         setEnabled(true);
      }
      char[] chars = "".toCharArray();
      int charCount = chars.length;
      int position = 0;
      int limit = charCount;
      char[] buffer = chars;
      int seed = 7;
      int stage;
      if (charCount <= 1) {
         stage = 0;
      } else {
         stage = 1;
      }
      // When there are characters, the loop alternates between stage 0, which transforms one
      // character in place, and stage 1, which interns the buffer into description once every
      // position has been processed.
      if (chars.length == 0) description = new String(buffer).intern(); else while (true) {
         if (stage == 0) {
            int seedCopy = seed;
            char[] target = buffer;
            int targetIndex = position;
            while (true) {
               char[] targetChars = target;
               int charIndex = targetIndex;
               int seedValue = seedCopy;
               char ch = target[targetIndex];
               int mask;
               switch (position % 7) {
                  case 0:
                     mask = 83;
                     break;
                  case 1:
                     mask = 83;
                     break;
                  case 2:
                     mask = 73;
                     break;
                  case 3:
                     mask = 61;
                     break;
                  case 4:
                     mask = 124;
                     break;
                  case 5:
                     mask = 55;
                     break;
                  default:
                     mask = 118;
                     break;
               }
               // Each character is XORed with the seed and with a mask chosen by its position
               // modulo 7.
               targetChars[charIndex] = (char) (ch ^ (seedValue ^ mask));
               position++;
               // The seed is non-zero, so each pass transforms exactly one character before
               // control returns to the stage check.
               if (seed != 0) {
                  break;
               }
               seedCopy = seed;
               target = buffer;
               targetIndex = seed;
            }
            stage = 1;
            continue;
         }
         int limitCopy = limit;
         char[] bufferAlias = buffer;
         int seedAlias = seed;
         limit = limitCopy;
         if (limitCopy <= position) {
            String text = new String(buffer).intern();
            int limitAlias = limit;
            description = text;
            break;
         }
         stage = 0;
      }
   }


   protected final StepOptimizer dataSource;
   protected final BacktrackingLineSearch lruCache;
   /**
    * Static final, so every branch of the static initializer must assign it exactly once.
    */
   private static final String description;

   public FunctionModel(FUNCTION function) {
      super(function);

      // Despite its name, this captures whether the flag is currently disabled.
      final boolean oldEnableValue = isDisabled();

      this.dataSource = new StepOptimizer(new OptimizerConfig(function));
      // The line search is built from the same function, with a fixed argument of 100.
      this.lruCache = new BacktrackingLineSearch(function, 100);

      // Flips the flag when no registry instance is available.
      boolean enabledForTest = oldEnableValue;
      // Example: with the flag enabled, oldEnableValue is false, enabledForTest becomes true, and
      // setEnabled(true) is called.
      if (Bean.getRegistryInstance() == null) {
         enabledForTest = !oldEnableValue;
         setEnabled(enabledForTest);
      }
   }

   @Override
   public ValueSource2 getSettings() {
      return dataSource;
   }

   @Override
   public SimilarityMeasure getBounds() {
      return lruCache;
   }

   @Override
   public String toString() {
      return description;
   }

   @Override
   public FUNCTION getFunction() {
      return function;
   }
}
