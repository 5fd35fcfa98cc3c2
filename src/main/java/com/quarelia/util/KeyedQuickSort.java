/*
 * Sorts an int key array in ascending order and applies each swap to a parallel Object array, so
 * values stay beside their keys. Ranges under seven elements use insertion sort. Larger ranges
 * pick a pivot by median of three, or by a median of three medians above 40 elements. Keys equal
 * to the pivot are gathered at both ends of the range, then swapped into the middle, and recursion
 * runs only on the strictly smaller and strictly larger parts.
 */
package com.quarelia.util;

public class KeyedQuickSort {
   /**
    * values must be at least as long as keys; only its first keys.length entries move.
    */
   public static void sort(int[] keys, Object[] values) {
      sortRange(keys, values, 0, keys.length);
   }

   private static void sortRange(int[] keys, Object[] values, int offset, int count) {
      String stack = ArraySorter.getTag();
      if (count < 7) {
         int i = offset;

         while(i < count + offset) {
            for(int j = i; j > offset && keys[j - 1] > keys[j]; --j) {
               swap(keys, values, j, j - 1);
               if (stack == null) {
                  break;
               }
            }

            ++i;
            if (stack == null) {
               return;
            }
         }

      } else {
         // With exactly 7 elements the middle is the pivot. From 8 to 40 it is the median of
         // first, middle and last. Above 40 it is the median of three medians spaced s = count/8
         // apart; for example, count 80 gives s = 10.
         int m = offset + (count >> 1);
         int l;
         int n;
         if (count > 7) {
            l = offset;
            n = offset + count - 1;
            if (count > 40) {
               int s = count / 8;
               l = medianIndex(keys, l, l + s, l + 2 * s);
               m = medianIndex(keys, m - s, m, m + s);
               n = medianIndex(keys, n - 2 * s, n - s, n);
            }

            m = medianIndex(keys, l, m, n);
         }

         int v = keys[m];
         // Scan invariant: [offset,l) holds keys equal to v, [l,o) smaller keys, (n,p] larger keys
         // and (p,end) equal keys.
         l = offset;
         int o = offset;
         n = offset + count - 1;
         int p = n;

         while(true) {
            if (o <= n && keys[o] <= v) {
               if (keys[o] == v) {
                  swap(keys, values, l++, o);
               }

               ++o;
               if (stack != null) {
                  continue;
               }
            }

            while(n >= o && keys[n] >= v) {
               if (keys[n] == v) {
                  swap(keys, values, n, p--);
               }

               --n;
               if (stack == null) {
                  break;
               }
            }

            if (o > n && stack != null) {
               break;
            }

            swap(keys, values, o++, n--);
            if (stack == null) {
               break;
            }
         }

         // Moves both equal runs into the middle. t is the smaller of each run and its
         // neighbouring region, so only t swaps are needed; for example, 2 equal keys at the left
         // beside 5 smaller keys gives t = 2.
         int s = offset + count;
         int t = Math.min(l - offset, o - l);
         swapRange(keys, values, offset, o - t, t);
         t = Math.min(p - n, s - p - 1);
         swapRange(keys, values, o, s - t, t);
         Errors.resetContext();
         int u;
         // Sizes o-l and p-n are the strictly smaller and strictly larger parts; pivot-equal keys
         // are already in their final place.
         if ((u = o - l) > 1) {
            sortRange(keys, values, offset, u);
         }

         if ((u = p - n) > 1) {
            sortRange(keys, values, s - u, u);
         }
      }
   }

   private static void swap(int[] keys, Object[] values, int i, int j) {
      int t = keys[i];
      keys[i] = keys[j];
      keys[j] = t;
      Object o = values[i];
      values[i] = values[j];
      values[j] = o;
   }

   /**
    * Swaps n consecutive pairs starting at i and j; an n of zero does nothing.
    */
   private static void swapRange(int[] keys, Object[] values, int i, int j, int n) {
      String s = ArraySorter.getTag();
      int k = 0;

      while(k < n) {
         swap(keys, values, i, j);
         ++k;
         ++i;
         ++j;
         if (s == null) {
            break;
         }
      }

   }

   /**
    * Returns the index of the middle key of the three. For example, keys 5, 1, 3 at i, j, k gives
    * k, the index holding 3.
    */
   private static int medianIndex(int[] keys, int i, int j, int k) {
      return keys[i] < keys[j] ? (keys[j] < keys[k] ? j : (keys[i] < keys[k] ? k : i)) : (keys[j] > keys[k] ? j : (keys[i] > keys[k] ? k : i));
   }
}
