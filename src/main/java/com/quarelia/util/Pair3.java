/*
 * An immutable pair of two values, readable through the first and second methods, the getters or
 * the public final fields; setValue always throws. toString prints both values in parentheses with
 * a separator text that the static block computes at class load. A static flags array is shared by
 * every pair and read by subclasses.
 */
package com.quarelia.util;

public class Pair3<A, B> implements PairEntry<A, B> {
   public final A first;
   public final B second;
   /**
    * Class-wide rather than per pair; ComparablePair.hashCode reads it.
    */
   private static int[] flags;
   private static final String separator;

   static {
      if (getFlags() != null) {
         setFlags(new int[4]);
      }

      // Computes the separator by XOR-ing each char with the key and a mask picked by position
      // modulo seven, one char per pass.
      char[] chars = "".toCharArray();
      int charCount = chars.length;
      int pos = 0;
      int key = 120;
      boolean decodeNext = charCount <= 1;

      if (chars.length == 0) {
         separator = (new String(chars)).intern();
      } else while(true) {
         if (decodeNext) {
            int index = pos;

            while(true) {
               char ch = chars[index];
               int mask;
               switch(pos % 7) {
                  case 0:
                     mask = 29;
                     break;
                  case 1:
                     mask = 97;
                     break;
                  case 2:
                     mask = 122;
                     break;
                  case 3:
                     mask = 32;
                     break;
                  case 4:
                     mask = 84;
                     break;
                  case 5:
                     mask = 113;
                     break;
                  default:
                     mask = 53;
               }

               chars[index] = (char)(ch ^ (key ^ mask));
               ++pos;
               if (key != 0) {
                  break;
               }

               index = key;
            }

            decodeNext = false;
            continue;
         }

         // Stops once every char has been transformed, and interns the result.
         if (charCount <= pos) {
            separator = (new String(chars)).intern();
            break;
         }

         decodeNext = true;
      }
   }

   public Pair3(A first, B second) {
      this.first = first;
      this.second = second;
   }

   /**
    * Copies the two values out of any PairEntry.
    */
   public Pair3(PairEntry<A, B> pe) {
      this(pe.first(), pe.second());
   }

   @Override
   public String toString() {
      Object first = this.first;
      Object second = this.second;
      // Null values print as the text null, because plain string concatenation is used.
      return "(" + first + separator + second + ")";
   }

   @Override
   public B setValue(B value) {
      // Pairs are immutable, so replacing the second value, which is the entry's value, is
      // refused.
      throw new UnsupportedOperationException();
   }

   @Override
   public A first() {
      return this.first;
   }

   /** The first of the pair: the same as {@link #first()}. */
   public A getFirst() {
      return this.first;
   }

   @Override
   public B second() {
      return this.second;
   }

   /** The second of the pair: the same as {@link #second()}. */
   public B getSecond() {
      return this.second;
   }

   public static void setFlags(int[] newFlags) {
      flags = newFlags;
   }

   public static int[] getFlags() {
      return flags;
   }
}
