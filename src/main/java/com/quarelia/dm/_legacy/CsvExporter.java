package com.quarelia.dm._legacy;

import com.quarelia.AbstractNode;
import com.quarelia.AbstractResourceHandler;
import com.quarelia.CsvOptions;
import com.quarelia.DataTable2;
import com.quarelia.ExportOptions;
import com.quarelia.FeatureFlags;
import com.quarelia.FileDataSource;
import com.quarelia.StreamSession;
import com.quarelia.pub.ResourceHandle;
import com.quarelia.util.BufferedStream;
import com.quarelia.util.CharsetDetector;
import com.quarelia.util.CsvExportType;
import com.quarelia.util.CsvEscape;
import com.quarelia.util.TaskNode;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.Charset;

public final class CsvExporter extends AbstractResourceHandler<ExportOptions>
                               implements CsvExportType
{
  public CsvExporter()
  {
    this(true);
  }
  
  public CsvExporter(boolean rawValues)
  {
    this.rawValues = rawValues;
  }
  
  @Override public CsvExporter asExporter()
  {
    return this;
  }
  
  @Override protected void handleCommand(ExportOptions cmd,
                                         DataTable2 table,
                                         TaskNode someCmdTask,
                                         StreamSession session,
                                         ResourceHandle h) throws Exception
  {
    writeCsv(cmd, table, someCmdTask,BufferedStream.wrap(session.getDefaultOutputStream()));
  }
  
  /**
   * Writes the table as CSV into the file of the options (RStatisticsRunner's temp data file); the target handle is
   * not read: the options name the file.
   */
  public void export(CsvOptions options, DataTable2 table, TaskNode task, ResourceHandle target) throws Exception
  {
    writeCsv(options, table, task, BufferedStream.wrap(options.getTargetResource().openOutputStream()));
  }

  public void writeCsv(FileDataSource cmd, DataTable2 table, TaskNode someCmdTask, OutputStream out) throws IOException,
      UnsupportedEncodingException
  {
    Charset cs=cmd.getCharsetOrDefault();
    byte[] bs = CharsetDetector.bomFor(cs);
    if (bs!=null)
      out.write(bs);
    
    OutputStreamWriter w = new OutputStreamWriter(out, cs.name());
    try {
      writeCsvRows(cmd, table, w, someCmdTask, rawValues);
      w.close(); w=null;
      out.close(); out=null;
    } finally {
      if (w!=null) try {w.close();}catch (IOException e) {}
      if (out!=null) try {out.close();} catch (IOException e){}
    }
  }
  

  private final boolean rawValues;

  
  private static void writeCsvRows(FileDataSource cmd, DataTable2 table, Writer out,
                                          TaskNode someCmdTask, boolean rawValues) throws IOException
  {
    String[] shared=getSharedStrings();
    
    int numCols=Math.min(FeatureFlags.getMaxColumns(), table.getColumnCount());
    int numRows=Math.min(FeatureFlags.getMaxRows(), table.getRowCount());
    
    // one line per leading row to skip
    for (int r = 0; r < cmd.skipFirstRowsCount; r++)
    {
      out.write(strings[0]);
      if (shared==null)
        break;
    }
    
    char sep=cmd.resolveSeparatorChar();
    // write the header line, if exists
    if (cmd.getHeaderRowCount()>0){
      for (int c = 0; c < numCols; c++)
      {
        out.write(CsvEscape.escape(table.getColumnName(c), sep, cmd.delimiterChar));
        if (c<numCols-1)
          out.write(String.valueOf(sep));
        if (shared==null)
          break;
      }
      out.write(strings[1]);
    }
    
    for (int r = 0; r < numRows; r++)
    {
      if (someCmdTask!=null)
        someCmdTask.setProgressRatio(r+1, numRows);
        
      for (int c = 0; c < numCols; c++)
      {
        String str=null;
        if (!table.isMissing(c, r))
        {
          if (!rawValues) {
            AbstractNode colNode=table.getColumn(c);
            if (colNode.isNumeric()) {
              str=String.valueOf(table.getNumber(c, r));
            } else if (colNode.isDateTime()) {
              str=String.valueOf(table.getDateValue(c, r));
            }
          }
          if (str==null) {
            str = table.formatValue(c, r, true, cmd.getLocale());
          }
          out.write(CsvEscape.escape(str, sep, cmd.delimiterChar));
        }
        
        if (c<numCols-1)
          out.write(String.valueOf(sep));
        if (shared==null)
          break;
      }
      out.write(strings[1]);
      if (shared==null)
        return;
    }
  }
  
  public static String toCsv(DataTable2 table)
  {
    return toCsv(table, null);
  }
  
  public static String toCsv(DataTable2 table, TaskNode someCmdTask)
  {
    StringWriter stringWriter = new StringWriter();
    writeCsvTo(table, stringWriter, someCmdTask);
    return stringWriter.toString();
  }
  
  public static void writeCsvTo(DataTable2 table, Writer stringWriter, TaskNode someCmdTask)
  {
    ExportOptions cmd=new ExportOptions();
    try {
      writeCsvRows(cmd, table, stringWriter, someCmdTask, true);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
  
  @Override
  public CsvExporter getSelf()
  {
    return this;
  }
  
  
private static String[] sharedStrings;


public static void setSharedStrings(String[] vars)
{
  sharedStrings=vars;
}

public static String[] getSharedStrings()
{
  return sharedStrings;
}

private static final String[] strings;

// decodes the string table
static {
  String[] decoded=new String[2];
  String[] shared=new String[3];
  int count=0;
  setSharedStrings(shared);
  String data="";
  int dataLength="".length();
  char chunkLength='\u0002';
  int pos=-1;
  if (data.length() == 0) strings = decoded;
  else while (true) {
    pos++;
    char[] chars=data.substring(pos, pos+chunkLength).toCharArray();
    int j=0;
    do {
      int mask;
      switch (j % 7) {
        case 0:
          mask=24;
          break;
        case 1:
          mask=48;
          break;
        case 2:
          mask=96;
          break;
        case 3:
          mask=38;
          break;
        case 4:
          mask=37;
          break;
        case 5:
          mask=51;
          break;
        default:
          mask=39;
          break;
      }
      chars[j]=(char)(chars[j]^(22^mask));
      j++;
    } while (j<chars.length);
    decoded[count++]=new String(chars).intern();
    if ((pos+=chunkLength)<dataLength) {
      chunkLength=data.charAt(pos);
      continue;
    }
    strings=decoded;
    break;
  }
}
}
