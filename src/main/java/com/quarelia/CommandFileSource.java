package com.quarelia;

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
}
