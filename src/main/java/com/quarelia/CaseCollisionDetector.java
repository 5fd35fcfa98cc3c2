/*
 * Records strings under their lowercase form in the given locale and reports the first time two
 * differently spelled strings fold to the same key. The report is a Triple holding the label, the
 * new value and the earlier value. After that conflict, or once the size limits are passed, the
 * instance turns itself off and register returns null. A static switch turns off every instance at
 * once.
 */
package com.quarelia;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CaseCollisionDetector implements ItemLookup<String> {
   static AbstractListSummary<Triple> factory = new ValueLabelFormatter();

   private static final int MAX_ENTRIES = 1000;
   private static final int MAX_LENGTH = 1000;
   private final String label;
   private final Map<String, String> seen;
   private final Locale locale;
   /**
    * Set at most once, by the first conflict; stays null if the detector stops for size reasons.
    */
   private Triple conflict;
   private boolean active;
   /**
    * Shared by all instances, so disable() silences every detector, including ones already
    * created.
    */
   private static boolean enabled = true;

   CaseCollisionDetector(Locale locale, String label) {
      this.label = label;
      this.locale = locale;
      this.seen = new HashMap();
      this.active = true;
   }

   @Override
   public Nestable register(String value) {
      if(!enabled) {
         return null;
      } else if(!this.active) {
         return null;
      } else if(value == null) {
         return null;
      } else if(this.seen.size() <= 1000 && value.length() <= 1000) {
         // Example: "Foo" then "FOO" both become "foo", so the second call returns Triple(label,
         // "FOO", "Foo").
         String lowerCase = value.toLowerCase(this.locale);
         // putIfAbsent keeps the first spelling seen for each folded key, so later reports always
         // compare against it.
         String previous = this.seen.putIfAbsent(lowerCase, value);
         // Registering the exact same string again is not a conflict.
         if(previous != null && !previous.equals(value)) {
            this.conflict = new Triple(this.label, value, previous);
            this.active = false;
            return this.conflict;
         } else {
            return null;
         }
      } else {
         // Oversized input ends detection with no conflict recorded.
         this.active = false;
         return null;
      }
   }

   @Override
   public Nestable getConflict() {
      return this.conflict;
   }

   @Override
   public boolean isActive() {
      return this.active;
   }

   public static void disable() {
      enabled = false;
   }

   public static void enable() {
      enabled = true;
   }
}
