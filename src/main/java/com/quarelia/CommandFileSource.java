package com.quarelia;

import com.quarelia.bean.BeanUtils3;

/**
 * The command file of the e-mail publisher (EmailOutputSettings.commandFileSource): the file data source whose rows say
 * what to send; datamodel/CommandFileConverter makes its file options from it.
 */
public class CommandFileSource extends FileDataSource
{
    public CommandFileSource()
    {
        super();
    }

    /** The command file read from a file source (as its editor gives it): the source's settings, kept as a command file. */
    public CommandFileSource(FileDataSource source)
    {
        super();
        BeanUtils3.copyInto(FileDataSource.class, source, this);
    }
}
