package com.quarelia;

public class RangeFolder
{
   // Folds the entries from index 0 up to nextIndex, starting from the source's initial value
   public static final <T> T fold(int nextIndex, IndexCursorSource<T> iterator)
   {
      if (nextIndex < 0)
      {
         return iterator.initial();
      }
      IndexCursor indexCursor = iterator.at(nextIndex);
      T input = fold(nextIndex - 1, iterator);
      final T newrowvalue;
      if (indexCursor.hasNext() && indexCursor.isVisible())
      {
         newrowvalue = iterator.combine(input, (T) indexCursor.getValue());
      }
      else if (indexCursor.hasNext() && indexCursor.isEnabled())
      {
         T spawned = iterator.invert((T) indexCursor.getValue());
         newrowvalue = iterator.combine(input, spawned);
      }
      else if (indexCursor.isClosed() && indexCursor.isVisible())
      {
         T p = iterator.invert((T) indexCursor.getValue());
         T q = iterator.reduce(input, p);
         newrowvalue = q;
      }
      else
      {
         newrowvalue = iterator.reduce(input, (T) indexCursor.getValue());
      }
      return newrowvalue;
   }
}
