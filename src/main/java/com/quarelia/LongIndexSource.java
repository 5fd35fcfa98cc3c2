/*
 * Serves rows as LongStamp values by mapping a row position through an index array into a parallel
 * array of long timestamps.
 */
package com.quarelia;

class LongIndexSource extends RowSource
{
   LongIndexSource(int[] indices, long[] timestamps)
   {
      super(indices.length);
      this.ids = indices;
      this.values = timestamps;
   }

   @Override
   public Stamp getRowAt(int pos, Stamp dest)
   {
      Stamp.getStrings();

      // pos picks an entry of ids, and that entry picks the timestamp. For example, with ids {2,0}
      // and values {10,20,30}, pos 0 gives ticks 30 and index 2.
      int tempPos = ids[pos];
      // Reuses the caller's dest if one is given, and that dest must be a LongStamp or the cast
      // fails.
      LongStamp s = (dest != null ? (LongStamp) dest : new LongStamp());
      s.ticks = values[tempPos];
      s.index = tempPos;

      // Without a registry instance, reset the shared 'Stamp' strings:
      if (com.quarelia.bean.Bean.getRegistryInstance() == null)
         Stamp.setStrings(new String[3]);
      return s;
   }

   private final int[] ids;
   private final long[] values;
}
