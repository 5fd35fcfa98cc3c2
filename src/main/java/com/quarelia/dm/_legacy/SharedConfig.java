/*
 * Plain holder of a name, a label and a list of strings, plus one class-wide current string read
 * and written through static accessors.
 */
package com.quarelia.dm._legacy;

import java.util.List;

public class SharedConfig {

   public String name;
   public String label;
   public List<String> items;

   private static String current;

   static {
      if (SharedConfig.getCurrent() != null) {
         SharedConfig.setCurrent("");
      }
   }

   public static void setCurrent(String value) {
      SharedConfig.current = value;
   }

   public static String getCurrent() {
      return current;
   }
}
