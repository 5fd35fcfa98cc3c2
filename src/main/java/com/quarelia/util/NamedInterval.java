/*
 * Holds an amount and a TimeUnit together with two sets of three-part names. The five-argument
 * constructor wraps its strings in a ThreePartNameImpl used as primary and puts a NamesAdapter
 * over it as secondary. The six-argument constructor takes secondary from the caller, and both end
 * in the private four-argument constructor. names always refers to the same object as secondary.
 */
package com.quarelia.util;

import java.util.concurrent.TimeUnit;

public class NamedInterval {
   
   public final ThreePartName primary;
   public final ThreePartName secondary;
   public final int amount;
   public final TimeUnit unit;
   /** The names shown to the user: the same as secondary. */
   public final ThreePartName names;
   
   NamedInterval(int amount, TimeUnit unit, String primary, String secondary, String tertiary) {
      this(amount, unit, new ThreePartNameImpl(primary, secondary, tertiary));
   }
   
   NamedInterval(int amount, TimeUnit unit, String primary, String secondary, String tertiary, ThreePartName names) {
      this(amount, unit, new ThreePartNameImpl(primary, secondary, tertiary), names);
   }
   
   private NamedInterval(int amount, TimeUnit unit, ThreePartNameImpl names) {
      this(amount, unit, names, new NamesAdapter(names));
   }
   
   private NamedInterval(int amount, TimeUnit unit, ThreePartName primary, ThreePartName secondary) {
      this.amount = amount;
      this.unit = unit;
      this.primary = primary;
      this.secondary = secondary;
      this.names = secondary;
   }
   
   /**
    * Compares case-insensitively against secondary's three names only, never primary's; a null str
    * throws NullPointerException.
    */
   final boolean matchesAnyName(String str) {
      if(str.equalsIgnoreCase(this.secondary.getPrimary())) return true;
      if(str.equalsIgnoreCase(this.secondary.getSecondary())) return true;
      if(str.equalsIgnoreCase(this.secondary.getTertiary())) return true;
      return false;
   }
}
