/*
 * Mutable holder of a label, value, type and key for a PopupOwner; label starts non-null.
 */
package com.quarelia.dm._legacy;

class Record2 {
   String label;
   Object value;
   int type;
   String key;
   final PopupOwner owner;

   Record2(PopupOwner owner) {
      this.owner = owner;
      this.label = "";
   }
}
