/*
 * Base for entries that filter change events: accepts, acceptsChange and acceptsStrict all return
 * true by default. acceptsStrict delegates to acceptsChange, so a subclass that overrides
 * acceptsChange changes both. A static slot holds one argument array shared by every subclass.
 */
package com.quarelia;

import com.quarelia.util.NamedDefault;

public abstract class ArgsBase extends NamedDefault {
   private static String[] overrideArgs;

   public boolean accepts(ChangeEvent2 event) {
      return true;
   }

   public boolean acceptsChange(ChangeEvent2 chg) {
      return true;
   }

   /** Whether the entry strictly accepts the change, as {@link #acceptsChange(ChangeEvent2)} (ResourceRegistry's strict pruning). */
   public boolean acceptsStrict(ChangeEvent2 chg) {
      return acceptsChange(chg);
   }

   public static void setArgs(String[] args) {
      overrideArgs = args;
   }

   public static String[] getArgs() {
      return overrideArgs;
   }

   static {
      if (getArgs() != null) {
         setArgs(new String[2]);
      }

   }
}
