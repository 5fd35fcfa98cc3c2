package com.quarelia.dm._legacy;

import com.quarelia.AbstractResourceHandler;
import com.quarelia.DataTable2;
import com.quarelia.ExportOptions;
import com.quarelia.FeatureFlags;
import com.quarelia.UiScale;
import com.quarelia.StreamSession;
import com.quarelia.bean.Bean;
import com.quarelia.pub.ResourceHandle;
import com.quarelia.util.BufferedStream;
import com.quarelia.util.Charsets;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TextEscaper;

import java.io.IOException;
import java.io.OutputStream;

public final class TextTableExporter
       extends AbstractResourceHandler<ExportOptions>
{
  @Override
  public TextTableExporter getSelf()
  {
    return this;
  }
  
  @Override
  protected void handleCommand(ExportOptions cmd, DataTable2 table, TaskNode someCmdTask, StreamSession session, ResourceHandle h) throws Exception
  {
    OutputStream _out=BufferedStream.wrap(session.getDefaultOutputStream());
    try {
      writeText(table, _out, someCmdTask);
    } finally {
        try {_out.close();} catch (IOException e){e.printStackTrace();}
    }
  }
  
  public static void writeText(DataTable2 data, OutputStream outputStream, TaskNode someCmdTask) throws IOException
  {
    Bean[] parts=getSharedParts();
    int numCols=data.getColumnCount();
    numCols=Math.min(FeatureFlags.getMaxColumns(), numCols);
    int numRows=data.getRowCount();
    numRows=Math.min(FeatureFlags.getMaxRows(), numRows);

    
    String charSetName=Charsets.UTF8.name();
    

    outputStream.write((strings[7]+UiScale.getBaseSize()+strings[1]).getBytes(charSetName));
    
    outputStream.write((strings[3]).getBytes(charSetName));
    for (int c = 0; c < numCols; c++)
    {
      outputStream.write((strings[0]).getBytes(charSetName));
      outputStream.write(TextEscaper.escape(data.getColumnName(c), false).getBytes(charSetName));
      outputStream.write((strings[8]).getBytes(charSetName));
      if (parts==null)
      {
        Bean.setNames(new String[4]);
        break;
      }
    }
    outputStream.write((strings[10]).getBytes(charSetName));
    
    for (int r = 0; r < numRows; r++)
    {
      outputStream.write((strings[9]).getBytes(charSetName));
      if (someCmdTask!=null)
        someCmdTask.setProgressRatio(r+1, numRows);
        
      for (int c = 0; c < numCols; c++)
      {
        if (data.isNumericColumn(c))
        {
          outputStream.write((strings[2]).getBytes(charSetName));
          if (parts==null)
            outputStream.write((strings[6]).getBytes(charSetName));
        }
        else
        {
          outputStream.write((strings[6]).getBytes(charSetName));
        }
        if (!data.isMissing(c, r))
        {
          outputStream.write(TextEscaper.escape(data.getValue(c, r), false).getBytes(charSetName));
        }
        outputStream.write((strings[11]).getBytes(charSetName));
        if (parts==null)
          break;
      }
      outputStream.write((strings[5]).getBytes(charSetName));
      if (parts==null)
        break;
    }
    outputStream.write((strings[4]).getBytes(charSetName));
  }

  private static Bean[] sharedParts;
  
  public static void setSharedParts(Bean[] vars)
  {
    sharedParts=vars;
  }
  
  public static Bean[] getSharedParts()
  {
    return sharedParts;
  }
  
private static final String[] strings;

// decodes the string table, read in two parts
static {
  String[] decoded=new String[12];
  Bean[] parts=new Bean[2];
  int count=0;
  String data="";
  int dataLength=""
          .length();
  char chunkLength='\t';
  setSharedParts(parts);
  int pos=-1;
  int key=89;
  boolean secondPart=false;
  if (data.length() == 0) strings = decoded;
  else while (true) {
    pos++;
    char[] chars=data.substring(pos, pos+chunkLength).toCharArray();
    int j=0;
    do {
      int mask;
      switch (j % 7) {
        case 0:
          mask=117;
          break;
        case 1:
          mask=60;
          break;
        case 2:
          mask=29;
          break;
        case 3:
          mask=10;
          break;
        case 4:
          mask=79;
          break;
        case 5:
          mask=23;
          break;
        default:
          mask=57;
          break;
      }
      chars[j]=(char)(chars[j]^(key^mask));
      j++;
    } while (j<chars.length);
    decoded[count++]=new String(chars).intern();
    if ((pos+=chunkLength)<dataLength) {
      chunkLength=data.charAt(pos);
      continue;
    }
    if (secondPart) {
      strings=decoded;
      break;
    }
    data="";
    dataLength="".length();
    chunkLength='\u0006';
    pos=-1;
    key=124;
    secondPart=true;
  }
}
}
