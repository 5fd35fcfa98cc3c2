/*
 * Splits a name's label into a base name and a trailing integer after the last space, so that
 * names sharing a base sort by that number.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.CompareUtil;

class VersionedName implements Comparable<VersionedName> {

   private String baseName;
   private Integer number;

   VersionedName(TypedName name) {
      String label = name.getLabel();
      int space = label.lastIndexOf(" ");
      // The space must not be first or last. "Report 10" gives base "Report" and number 10, while
      // "Report v2" fails to parse and keeps the whole label as its base.
      if (space >= 1 && space < label.length() - 1) {
         try {
            this.number = Integer.parseInt(label.substring(space + 1));
            this.baseName = label.substring(0, space);
         } catch (NumberFormatException e) {}
      }
      if (this.number == null) {
         this.baseName = label;
      }
   }

   @Override
   public int compareTo(VersionedName other) {
      // "Item 2" sorts before "Item 10" by number. When either side lacks a number or the bases
      // differ, the base names are compared instead.
      if (this.number != null && other.number != null && CompareUtil.equalObjects(this.baseName, other.baseName)) {
         return CompareUtil.compareNullSafe(this.number, other.number);
      } else {
         return CompareUtil.compareNullSafe(this.baseName, other.baseName);
      }
   }
}
