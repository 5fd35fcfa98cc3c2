/*
 * Streams each incoming DataTable into a ParquetFileWriter on the output resource, passing one
 * column's values per write call. The writer is created lazily from the first table's columns, so
 * later tables share that layout. perform closes the writer, if any table arrived, and then the
 * output.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.ClosableResource;
import com.quarelia.ResourceCopier;
import com.quarelia.bean.Bean;
import com.quarelia.util.Errors;
import com.quarelia.util.ErrorContextException;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

/**
 * DataTable consumer that writes the incoming columns to the output resource through a ParquetFileWriter.
 */
public class ExportTask extends AbstractOptionsTask<ParquetWriterOptions>
{

  private final ClosableResource output;
  private ParquetFileWriter writer = null;

  protected ExportTask( ParquetWriterOptions options, ResourceCopier output, FormatSettings settings ) throws IOException, ErrorContextException
  {
    super( options, settings );
    int state = Progress.getValue();
    this.output = new ClosableResource( Objects.requireNonNull( output ), true );
    if( state != 0 )
    {
      Bean.setRegistryState( new String[5] );
    }
  }

  @Override
  public void execute( DataTable dataTable ) throws IOException
  {
    int state = Progress.getValue();
    //create the writer (if needed)
    if( writer == null )
    {
      // The column layout is fixed by the first table; later calls reuse this writer.
      writer = new ParquetFileWriter( this.output.getResource(), dataTable.getColumns() );
    }
    for( int i = 0; i < dataTable.getColumnCount(); i++ )
    {
      // The error context is reset before each column is written.
      Errors.resetContext();
      List boxedValues = dataTable.getColumnValues( i );
      writer.write( boxedValues );
      if( state != 0 )
      {
        break;
      }
    }

    if( Bean.getRegistryInstance() == null )
    {
      Progress.setValue( state + 1 );
    }
  }

  @Override
  public void perform() throws IOException, ErrorContextException
  {
    // The finally block releases the output resource even when closing the writer throws.
    try
    {
      if( writer != null )
      {
        writer.close();
      }
    }
    finally
    {
      output.close();
    }
  }

}
