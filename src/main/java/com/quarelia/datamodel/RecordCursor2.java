/*
 * Walks records page by page from a Reader2, holding the current page, the position that produced
 * it and a row offset within it. advance() opens the first page at the origin on its first call
 * and rolls over to position.next() whenever the offset reaches the page's getColumnCount(); a
 * null page ends the walk, and getValues() then returns null. saveState and restoreState store and
 * reload only the position and offset in a ValueNode, re-reading the page from the reader on
 * restore.
 */
package com.quarelia.datamodel;

import java.util.List;

class RecordCursor2 {
   private final Grid origin;
   private final Reader2 cursor;
   /**
    * Null until the first advance(), and again after restoring a node that holds no position.
    */
   private Position2 position = null;
   private DataTable currentTable = null;
   private List current;
   /**
    * Starts at -1 so the first increment in advance() lands on row 0.
    */
   private int offset;
   /**
    * Column list fixed by the first page seen or by loadChildren(); null until then.
    */
   private List<com.quarelia.FieldMeta> typeDescriptors;

   RecordCursor2(Grid origin, Reader2 cursor) {
      this.origin = origin;
      this.cursor = cursor;
      this.position = null;
      this.offset = -1;
      this.typeDescriptors = null;
      this.current = null;
   }

   /**
    * Reads columns from the page at Position2.defaultOrigin() only if none are known yet; a null
    * page leaves them null, so a later call tries again.
    */
   final void loadChildren() throws Exception {
      try {
         if (this.typeDescriptors != null) {
            return;
         }
      } catch (Exception e) {
         throw wrapException(e);
      }
      DataTable t = this.cursor.readRows(Position2.defaultOrigin());
      try {
         if (t == null) {
            return;
         }
      } catch (Exception e) {
         throw wrapException(e);
      }
      this.typeDescriptors = t.getColumns();
   }

   final void advance() throws Exception {
	  int oldCode = WorkflowBlockSource.getStatusCode(); 
      try {
         if (this.position == null) {
            this.position = Position2.atOrigin(this.origin);
            this.currentTable = this.cursor.readRows(this.position);
            this.offset = -1;
         }
      } catch (Exception e) {
         throw wrapException(e);
      }

      try {
         if (this.currentTable == null) {
            this.current = null;
            return;
         }
      } catch (Exception e) {
         throw wrapException(e);
      }

      boolean checkColumns = true;
      try {
         if (this.typeDescriptors == null) {
            this.typeDescriptors = this.currentTable.getColumns();
            if (oldCode == 0) {
               checkColumns = false;
            }
         }
      } catch (Exception e) {
         throw wrapException(e);
      }

      try {
         // every page must have the same columns as the first one
         assert !checkColumns || this.typeDescriptors.equals(this.currentTable.getColumns());
      } catch (Exception e) {
         throw wrapException(e);
      }

      ++this.offset;

      try {

         // Example: on a page whose getColumnCount() is 3, offsets 0, 1 and 2 yield rows; offset 3
         // moves to the next position at offset 0, and pages with a count of 0 are passed over by
         // the same loop.
         while (this.offset >= this.currentTable.getColumnCount()) {
            this.position = this.position.next();
            this.offset = 0;
            this.currentTable = this.cursor.readRows(this.position);
            if (this.currentTable == null) {
               this.current = null;
               return;
            }
         }
      } catch (Exception e) {
         throw wrapException(e);
      }

      try {
         this.current = this.currentTable.getColumnValues(this.offset);
      } catch (Exception e) {
         throw wrapException(e);
      }
   }

   final List getValues() {
      return this.current;
   }

   /**
    * Only position and offset are stored; the page itself is read again by restoreState.
    */
   final void saveState(ValueNode node) {
      node.next = this.position;
      node.length = this.offset;
   }

   final void restoreState(ValueNode node) throws Exception {
	  int oldCode = WorkflowBlockSource.getSizeLimit(); 
      this.position = node.next;

      try {
         if (this.position == null) {
            this.currentTable = null;
            this.current = null;
            this.offset = -1;
            if (oldCode != 0) {
               return;
            }
         }
      } catch (Exception e) {
         throw wrapException(e);
      }

      try {
         this.offset = node.length;
         // The page is fetched anew from the reader at the saved position.
         this.currentTable = this.cursor.readRows(this.position);
         if (this.currentTable == null) {
            this.current = null;
            return;
         }
      } catch (Exception e) {
         throw wrapException(e);
      }

      try {
         this.current = this.currentTable.getColumnValues(this.offset);
         if (oldCode != 0) {
            return;
         }
      } catch (Exception e) {
         throw wrapException(e);
      }
      this.current = null;
   }

   final void reset() {
   }

   final List<com.quarelia.FieldMeta> getChildren() {
      return this.typeDescriptors;
   }

   private static Exception wrapException(Exception e) {
      return e;
   }
}
