/*
 * Buffers every DataTable it receives in a ColumnCollector and writes all of it in one go through
 * CompressedWriter when perform is called, compressing when the options ask for it. The collector
 * is created from the first table under the options' data name, so execute must run at least once
 * before perform. The output resource is wrapped in a ClosableResource at construction.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.ClosableResource;
import com.quarelia.ResourceCopier;
import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorContextException;
import lombok.SneakyThrows;

import java.io.IOException;
import java.util.Objects;

/**
 * Collects DataTables and writes them to the output, optionally compressed
 */
public class CompressedExportTask extends AbstractOptionsTask<RDataWriterOptions>
{
  private final ClosableResource output;
  /**
   * Null until the first execute call creates it.
   */
  private ColumnCollector collector;

  protected CompressedExportTask( RDataWriterOptions options, ResourceCopier output, FormatSettings settings ) throws IOException, ErrorContextException
  {
    super( options, settings );
    this.output = new ClosableResource( Objects.requireNonNull( output ), true );
  }

  /**
   * @param dataTable data ready to be output
   */
  @Override
  public void execute( DataTable dataTable ) throws Exception
  {
    int state = ProgressCounter.getValue();
    if( collector == null )
    {
      collector = new ColumnCollector( options.nameOfData, dataTable );
      if( state == 0 )
      {
        return;
      }
    }
    collector.add( dataTable );
  }

  @Override
  @SneakyThrows
  public void perform() throws IOException, ErrorContextException
  {
    int state = ProgressCounter.getValue();
    //write it to disk once all the data is available
    new CompressedWriter( collector, output.getResource() ).writeFile( options.compress );

    if( Bean.getRegistryInstance() == null )
    {
      ProgressCounter.setValue( state + 1 );
    }
  }

}
