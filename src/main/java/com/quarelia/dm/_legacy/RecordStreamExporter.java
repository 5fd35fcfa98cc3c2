/*
 * Exports a table as a stream of framed binary records into an archive, then copies the archive to
 * the session's output. handleCommand creates and opens the archive, writes the records in a fixed
 * order, then sends the result. That order is: opening record, header, dimensions, label table,
 * sheet range, a column record and cell pages for each column, then row, column and counting
 * records. The archive field is shared by these steps, so writePart works only after handleCommand
 * has set it.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractResourceHandler;
import com.quarelia.DataTable2;
import com.quarelia.ExportOptions;
import com.quarelia.StreamSession;
import com.quarelia.pub.ResourceHandle;
import com.quarelia.util.TaskNode;

import java.io.IOException;

public final class RecordStreamExporter
       extends AbstractResourceHandler<ExportOptions>
{
  @Override
  protected void handleCommand(ExportOptions cmd, DataTable2 table,
                                TaskNode someCmdTask, StreamSession session,
                                ResourceHandle h) throws Exception
  {
    // Each export gets a new archive, so output from an earlier export is not carried into this
    // one.
    archive = new ArchiveWriter();
    archive.begin();
    RecordStreamExporter.this.writeParts(table);
    archive.writeTo(session.getDefaultOutputStream());
  }
  
  private void writeParts(DataTable2 table) throws IOException
  {
    writePart(new BofRecord(table));
    String marker=SharedValueHolder.getSharedValue();

    writePart(new HeaderRecord(table));
    writePart(new DimensionRecord(table));
    
    
    LabelTable labels=new LabelTable(table);
    
    writePart(labels);
    writePart(new SheetRange(table));
    for (short s = 0; s < table.getColumnCount(); s++)
    {
      writePart(new ColumnRecord(s, table));
      // cells are written in pages of at most 1000 rows
      for (int ipage = 0; ipage < table.getRowCount(); ipage += 1000)
      {
        // Cells go in pages of at most 1000 rows; for 2500 rows the pages start at 0, 1000 and
        // 2000 and hold 1000, 1000 and 500 rows.
        writePart(new MultiCellRecord(s, table, labels, ipage, Math.min(1000, table.getRowCount() - ipage)));
        if (marker == null)
          break;
      }
      writePart(new DefaultCellHandler(table));
      if (marker == null)
        break;
    }
    writePart(new RowBlockRecord(table));
    
    writePart(new ColumnBlockRecord(table));
    writePart(new CountingElement(table));
  }
  
  private void writePart(ElementTypeRegistry r) throws IOException
  {
    // Each record is framed with a type id taken from its class, the record itself as the body,
    // and a body length from readShort2.
    RecordFrame p=new RecordFrame();
    p.type=ElementTypeRegistry.idFor(r.getClass());
    p.body=new EmbeddedStreamRecord(r);
    p.lengthOf_body=r.readShort2((RangeReader)null);
    p.writeTo(archive);
  }
  
  ArchiveWriter archive;

  
  public RecordStreamExporter()
  {
    
  }


  @Override
  public RecordStreamExporter getSelf()
  {
    return new RecordStreamExporter();
  }
}
