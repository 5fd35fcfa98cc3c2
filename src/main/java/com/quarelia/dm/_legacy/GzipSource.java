/*
 * A ResourceLoader for gzip-compressed files. getEntryName and read each open their own connection
 * to the source and wrap the raw stream in a commons-compress gzip decompressor. The first reads
 * the file name stored in the gzip header to derive an extension; the second copies the
 * decompressed bytes into the Resource. Because each call reconnects, the source is read twice
 * when both are used. The decompressor names come from the texts table, which the static
 * initializer builds once.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataSource2;
import com.quarelia.FileLocationOptions2;
import com.quarelia.LoadException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.compress.compressors.CompressorException;
import org.apache.commons.compress.compressors.CompressorStreamFactory;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.compress.compressors.gzip.GzipParameters;
import org.apache.commons.compress.utils.IOUtils;

public class GzipSource extends ResourceLoader
{
	public static final String TYPE = "";
	
	private static final String[] texts;
	
	// Splits the stored text into length-prefixed segments and restores each one.
	static
	{
		String[] decoded = new String[ 2 ];
		String encoded = "";
		int count = 0;
		int length = 2;
		int pos = 0;
		if (encoded.length() > 0) while( true )
		{
			// Segments after the first are preceded by one char holding their length, so the loop
			// reads that length, steps past it and takes that many chars. The decoded array has
			// room for exactly two segments.
			decoded[ count++ ] = decode( encoded.substring( pos, pos + length ) );
			pos += length;
			if( pos >= encoded.length() )
				break;
			length = encoded.charAt( pos++ );
		}
		texts = decoded;
	}
	
	private static String decode( String segment )
	{
		char[] chars = segment.toCharArray();
		int i = 0;
		do
		{
			// Each char is XORed with 11 and with mask(i), which repeats every seven indices, so
			// index 9 uses mask(2), which is 87.
			chars[ i ] ^= 11 ^ mask( i );
			i++;
		}
		while( i < chars.length );
		return new String( chars ).intern();
	}
	
	private static int mask( int index )
	{
		switch( index % 7 )
		{
			case 0: return 92;
			case 1: return 5;
			case 2: return 87;
			case 3: return 22;
			case 4: return 14;
			case 5: return 121;
			default: return 89;
		}
	}
	
	public GzipSource( FileLocationOptions2 source )
	{
		super( source, null );
	}
	
	@Override
	protected boolean isAvailable() throws LoadException
	{
		return true;
	}
	
	@Override
	protected String getEntryName() throws IOException, LoadException
	{
		GzipCompressorInputStream in = null;
		DataSource2 src = null;
		try
		{
			src = source.getTarget().getConnector().connect( this.source );
			InputStream is = src.openStream( true );
			
			in = (GzipCompressorInputStream) new CompressorStreamFactory().createCompressorInputStream(
					/*name   =*/ texts[ 0 ],
					/*in     =*/ is );
			
			// The gzip header is parsed when the decompressor is created, so the metadata is
			// available before any content is read.
			GzipParameters meta = in.getMetaData();
			String name = meta.getFilename();
			//NOTE: might have null name (e.g. if archive created with Java's java.util.zip.GZIPOutputStream)
			return getExtension( name );
		}
		catch( CompressorException ex )
		{
			// A CompressorException, for example when the factory cannot open the input as gzip,
			// is wrapped so callers see only IOException.
			throw new IOException( ex );
		}
		finally
		{
			// The decompressor wraps the stream obtained from src, so it is closed first.
			// Swallowing close errors lets the remaining close run and keeps any pending
			// exception.
			if( in != null )
			try { in.close(); } catch( IOException ex ) {}
			if( src != null )
			try { src.close(); } catch( IOException ex ) {}
		}
	}
	
	@Override
	protected void read( Resource to, TaskNode taskForProgress ) throws IOException, LoadException
	{
		OutputStream out = null;
		GzipCompressorInputStream in = null;
		DataSource2 src = null;
		try
		{
			src = source.getTarget().getConnector().connect( this.source );
			InputStream is = src.openStream( true );
			
			in = (GzipCompressorInputStream) new CompressorStreamFactory().createCompressorInputStream(
					/*name   =*/ texts[ 1 ],
					/*in     =*/ is );
			
			// The output is opened only after the decompressor has been created, so a bad header
			// leaves the resource untouched.
			out = to.openOutput();
			// Copying runs until the decompressed stream ends, writing each buffer to the output.
			IOUtils.copy( in, out );
		}
		catch( org.apache.commons.compress.compressors.CompressorException ex )
		{
			throw new IOException( ex );
		}
		finally
		{
			if( out != null )
			try { out.close(); } catch( IOException ex ) {}
			if( in != null )
			try { in.close(); } catch( IOException ex ) {}
			if( src != null )
			try { src.close(); } catch( IOException ex ) {}
		}
	}
}
