/*
 * Pipeline whose input is a CsvWriterBlock bound to this builder and whose output is a
 * CsvDataSource. The output is built from the tertiary pool and the format settings. execute loads
 * the input, then runs the script over this builder.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

import java.io.IOException;

public class ResultBuilder2 extends AbstractPipeline<CsvWriterBlock, PrimaryProcessor, CsvDataSource>
{
  public final QueryNode connection;
  @Deprecated
  public final boolean legacyMode;

  public ResultBuilder2(QueryNode connection, FormatSettings context) throws IOException
  {
    // The two-argument constructor always sets legacyMode to true.
    this(connection, context, true);
  }

  @Deprecated
  public ResultBuilder2(QueryNode connection, FormatSettings context, boolean legacyMode) throws IOException
  {
    super(context);
    this.connection = connection;
    this.legacyMode = legacyMode;
  }

  @Override
  public void execute() throws Exception
  {
    // The input loads before the script processes.
    input.load(this);
    script.process(this);
  }

  @Override
  protected CsvWriterBlock createInput()
  {
    return new CsvWriterBlock(this);
  }

  @Override
  protected CsvDataSource createOutput()
  {
    return new CsvDataSource(getTertiaryPool(), context);
  }
}
