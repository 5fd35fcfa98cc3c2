package com.quarelia.dm._legacy;

import com.quarelia.util.StreamReader2;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;

public abstract class BaseComponentTask
    extends BaseDocumentLoader
    implements StreamReader2
{
    protected BaseComponentTask()
    {
    }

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
