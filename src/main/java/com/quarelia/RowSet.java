package com.quarelia;

import com.quarelia.util.ReaderSettings;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

public class RowSet extends ResourceReader implements RowIterable {
   protected RowSet(InputStream stream, ReaderSettings settings) {
      super(stream, settings, QueryType.AUTO);
   }

   public Iterator<List<Object>> iterator() {
      return new RowIterator(this);
   }

   static RecordFileStream getSource(RowSet rowSet) {
      return rowSet.source;
   }

   static RecordFileStream getCachedSource(RowSet rowSet) {
      return rowSet.source;
   }

   static RecordFileStream getBackingSource(RowSet rowSet) {
      return rowSet.source;
   }
}
