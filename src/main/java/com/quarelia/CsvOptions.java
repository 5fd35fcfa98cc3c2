package com.quarelia;

import com.quarelia.util.res.Resource;

/**
 * The options of a delimited text file that is read from, or written to, a resource (the R statistics run, the CSV
 * reader's parseString): the text file options of {@link FileDataSource}, character set, separator, quote character,
 * header and skipped rows; a new one has their defaults.
 */
public class CsvOptions extends FileDataSource
{
    public CsvOptions()
    {
        super();
    }

    public CsvOptions(Resource location)
    {
        super(location);
    }
}
