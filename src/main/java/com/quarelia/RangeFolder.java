/*
 * Combines indexed entries 0 through nextIndex into one value by recursion: each step folds all
 * lower indexes first, then merges its own entry with and or or, negated or not, depending on its
 * cursor's state.
 */
package com.quarelia;

public class RangeFolder
{
   // Folds the entries from index 0 up to nextIndex, starting from the source's initial value
   public static final <T> T fold(int nextIndex, IndexCursorSource<T> iterator)
   {
      // Below index 0 the recursion ends with the source's true value, so fold(0) combines that
      // value with entry 0.
      if (nextIndex < 0)
      {
         return iterator.getTrueValue();
      }
      // The cursor is fetched before the recursive call, so getOperation runs from the highest
      // index down to 0.
      IndexCursor indexCursor = iterator.getOperation(nextIndex);
      T input = fold(nextIndex - 1, iterator);
      final T newrowvalue;
      // e.g. with entry A (hasNext and visible) and entry B (neither hasNext nor closed), fold(1)
      // yields or(and(true, A), B).
      if (indexCursor.hasNext() && indexCursor.isVisible())
      {
         newrowvalue = iterator.and(input, (T) indexCursor.getValue());
      }
      else if (indexCursor.hasNext() && indexCursor.isEnabled())
      {
         T spawned = iterator.not((T) indexCursor.getValue());
         newrowvalue = iterator.and(input, spawned);
      }
      else if (indexCursor.isClosed() && indexCursor.isVisible())
      {
         T p = iterator.not((T) indexCursor.getValue());
         T q = iterator.or(input, p);
         newrowvalue = q;
      }
      else
      {
         newrowvalue = iterator.or(input, (T) indexCursor.getValue());
      }
      return newrowvalue;
   }
}
