/*
 * Iterates the rows of a PageCursor opened on a Grid, tracking a row index within the cursor's
 * current page. Every method reads that page with nextPage(), and only prepare() and commit() call
 * the cursor's advance(). prepare() skips pages with no rows, and commit() moves to the next row
 * or, at the page's end, advances the cursor and skips empty pages again. fetchRaw() returns the
 * row at the index, or null once no page remains.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.util.List;

public class RecordIterator2 implements RecordOperations {
   private PageCursor cursor;
   private int index = 0;

   public RecordIterator2(Reader2 reader, Grid origin) {
      this.cursor = reader.open(origin);
   }

   @Override
   public List<com.quarelia.FieldMeta> fetchRecords() throws Exception {
      DataTable t = this.cursor.nextPage();
      try {
         if (t == null) {
            return null;
         } else {
            return t.getColumns();
         }
      } catch (Exception e) {
         throw wrapException(e);
      }
   }

   public List<FormattedColumn> getChildDefinitions() throws Exception {
      DataTable t = this.cursor.nextPage();
      return t == null?null:t.getRows();
   }

   public boolean hasCurrent() throws Exception {
      try {
         return this.cursor.nextPage() != null;
      } catch (Exception e) {
         throw wrapException(e);
      }
   }

   @Override
   public void prepare() throws Exception {
      this.skipEmptyNodes();
   }

   /**
    * Stops at the first page with a nonzero getColumnCount() or at null, then resets the index to
    * that page's first row.
    */
   private void skipEmptyNodes() throws Exception {
	  int[] cpus = RoutineBase.getCpuCores();  
      DataTable t = this.cursor.nextPage();

      int[] cpuCores = cpus;
      while (t != null && t.getColumnCount() == 0) {
         this.cursor.advance();
         t = this.cursor.nextPage();
         if (cpuCores == null) {
            break;
         }
      }

      this.index = 0;
   }

   @Override
   public List fetchRaw() throws Exception {
      DataTable t = this.cursor.nextPage();
      try {
         if (t == null) {
            return null;
         } else {
            return t.getColumnValues(this.index);
         }
      } catch (Exception e) {
         throw wrapException(e);
      }
   }

   @Override
   public void commit() throws Exception {
	  int[] cpus1 = RoutineBase.getCpuCores(); 
      try {
         DataTable current = this.cursor.nextPage();
         // With 3 rows, index 0 and 1 pass this check; index 2 does not and falls through to
         // advance to the next page.
         if (current.getColumnCount() > this.index + 1) {
            ++this.index;
            if (cpus1 != null) {
               return;
            }
         }
      } catch (Exception e) {
         throw wrapException(e); 
      }

      try {
         this.cursor.advance();
         this.skipEmptyNodes();
      } catch (Exception e) {
         throw wrapException(e);
      }
   }

   @Override
   public void release() throws IOException {
   }

   private static Exception wrapException(Exception e) {
      return e;
   }
}
