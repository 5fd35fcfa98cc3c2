package com.quarelia.dm._legacy;

import com.quarelia.ContextBinding;
import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.FileDataSource;
import com.quarelia.Node3;
import com.quarelia.TextTableParser;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.StreamReader2;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;

public abstract class BaseComponentTask
    extends BaseDocumentLoader
    implements StreamReader2
{
    /** The parser that the rows of the read file go to (see {@link #createLoader(FormatSettings)}). */
    protected TextTableParser handler;

    /** The options of the file that is read. */
    protected FileDataSource options;

    protected BaseComponentTask()
    {
    }

    /** Reads the file that the options name: its rows go to the parser, whose table is returned. */
    @Override
    public ContextBinding load( final FieldValue source, final TaskNode task, final Component parent, final FormatSettings format ) throws Exception
    {
        final FileDataSource fileOptions = (FileDataSource) source;
        initialize( fileOptions, fileOptions.loadResource( task ), task, format );
        bindView( parent );
        final DataTable table = handler.search( source, parent );
        table.setSource( source );
        return new ContextBinding( table );
    }

    /** Sets up the reading of a file with the given options: a new parser is made for its rows. */
    protected void initialize( final FileDataSource options, final Resource resource, final TaskNode monitor, final FormatSettings format ) throws Exception
    {
        prepare();
        this.options = options;
        this.resource = resource;
        this.settings = monitor;
        this.handler = createLoader( format );
        this.handler.setOptions( options );
    }

    /** The parser of the read rows, in the given format settings. */
    protected TextTableParser createLoader( final FormatSettings format )
    {
        return new TextTableParser( format );
    }

    /** A loader of this type for the next file: a new one, as a loader keeps the state of its read. */
    @Override
    public Node3 getFactory()
    {
        return copy();
    }

    /** A new loader of the same kind. */
    public abstract BaseComponentTask copy();

    @Override
    protected void bindView( final Component owner ) throws Exception
    {
        try
        {
            try ( InputStream in = resource.openStream( settings ) )
            {
                read( in );
            }
        }
        catch ( IOException ex )
        {
            throw unwrap( ex );
        }
    }

    @Override
    public abstract void read( InputStream in ) throws IOException;

    protected void rethrowAsIo( final Exception ex ) throws IOException
    {
        if ( ex instanceof RuntimeException )
        {
            throw (RuntimeException) ex;
        }
        else if ( ex instanceof IOException )
        {
            throw (IOException) ex;
        }
        else
        {
            throw new WrappedIOException( ex );
        }
    }

    private static Exception unwrap( final IOException e )
    {
        if ( e instanceof WrappedIOException )
        {
            final WrappedIOException ex = (WrappedIOException) e;
            return (Exception) ex.getCause();
        }
        else
        {
            return e;
        }
    }
}
