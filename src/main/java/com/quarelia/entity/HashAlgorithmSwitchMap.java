/*
 * Holds a table indexed by HashAlgorithm ordinal in which MD5 gets 1, BCRYPT gets 2, and every
 * other constant keeps 0.
 */
package com.quarelia.entity;

// Maps HashAlgorithm constants to switch case numbers.
class HashAlgorithmSwitchMap {
   static final int[] ordinals = new int[HashAlgorithm.values().length];

   static {
      try {
         ordinals[HashAlgorithm.MD5.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ordinals[HashAlgorithm.BCRYPT.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

   }
}
