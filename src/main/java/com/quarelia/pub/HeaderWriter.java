/*
 * Writes a document's header and prepares its output stream. Header properties and context go
 * through the writer first. A version-1 document then gets the magic marker and version byte on
 * the raw stream. Finally the stream is wrapped by the document's output filter if one is set, and
 * the returned stream is where later content should go.
 */
package com.quarelia.pub;

import com.quarelia.DocumentWriter;
import com.quarelia.util.ContextStack;

import java.io.IOException;
import java.io.OutputStream;

class HeaderWriter extends com.quarelia.util.Task5<OutputStream,IOException>
{
	final DocumentWriter	writer;
	final OutputStream	output;
	final EditorFactory	document;

	HeaderWriter( EditorFactory doc, DocumentWriter writer, OutputStream dest )
	{
		this.document = doc;

		this.writer = writer;

		this.output = dest;
	}

	@Override
	public OutputStream call() throws IOException
	{
		try
		{
			writer.getHeader().writeProperties( document.getProperties() );
			writer.getHeader().writeContext( document.getContext(), 100 );
			// A version-2 document is set to 1 once its header is written, so the next block
			// writes the marker for it too.
			if( document.formatVersion == 2 )
			{
				document.formatVersion = 1;
			}
		}
		catch( IOException ioe )
		{
			throw unwrap( ioe );
		}

		try
		{
			if( document.formatVersion == 1 )
			{
				// Four magic values are written, then the version number; OutputStream.write(int)
				// keeps only the low eight bits of each.
				output.write( EditorFactory.magic[0] );
				output.write( EditorFactory.magic[1] );
				output.write( EditorFactory.magic[2] );
				output.write( EditorFactory.magic[3] );
				output.write( document.formatVersion );
			}
		}
		catch( IOException ioe )
		{
			throw unwrap( ioe );
		}

		if( document.outputFilter != null )
		{
			com.quarelia.util.FixedValue value = new com.quarelia.util.FixedValue( writer.getHeader().getSettings() );
			// The header settings sit on the context stack only while the filter wraps the stream;
			// the finally removes them even if wrap throws.
			ContextStack.push( value );
			try
			{
				return document.outputFilter.wrap( output );
			}
			finally
			{
				ContextStack.remove( value );
			}
		}

		return output;
	}

	private static IOException unwrap( IOException ioe )
	{
		return ioe;
	}
}
