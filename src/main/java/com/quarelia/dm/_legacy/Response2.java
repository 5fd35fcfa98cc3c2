/*
 * Integer constants that implementing types inherit together with ParseConstants. The CODE, MODE
 * and KIND groups all reuse the values 1 to 3, so a value alone does not show which group it came
 * from.
 */
package com.quarelia.dm._legacy;

public interface Response2 extends ParseConstants {

   public static final int CODE_ONE = 1;
   public static final int CODE_TWO = 2;
   public static final int CODE_THREE = 3;
   public static final int MODE_ONE = 1;
   public static final int MODE_TWO = 2;
   public static final int MODE_THREE = 3;
   public static final int LIMIT = 12;
   public static final int NONE = 0;
   public static final int KIND_ONE = 1;
   public static final int KIND_TWO = 2;
   public static final int KIND_THREE = 3;
   public static final int KIND_FOUR = 4;
}
