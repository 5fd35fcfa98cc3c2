/*
 * Lets Parquet read from a DataSource2: the length comes from the source's size, and each
 * newStream call asks the source for a new chunk reader wrapped in a SeekableStreamAdapter.
 */
package com.quarelia.datamodel;

import java.io.IOException;

import org.apache.parquet.io.InputFile;
import org.apache.parquet.io.SeekableInputStream;

import com.quarelia.DataSource2;
import com.quarelia.util.SeekableInputStream2;

public class ParquetInputFile implements InputFile
{
  private final DataSource2 source;

  public ParquetInputFile(DataSource2 source)
  {
    this.source = source;
  }

  @Override
  public long getLength() throws IOException
  {
    return source.getSize();
  }

  @Override
  public SeekableInputStream newStream() throws IOException
  {
    SeekableInputStream2 r = source.createChunkReader();
    return new SeekableStreamAdapter(r);
  }
}
