/*
 * A ResourceLoader that unpacks a bzip2-compressed file from its configured location into a
 * Resource. getEntryName works out the inner entry's type from the file name alone, without
 * opening the file. read connects through the target's connector, opens the raw stream and copies
 * the decompressed bytes to the resource's output. The strings both methods need come from the
 * texts table, which the static initializer fills once.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataSource2;
import com.quarelia.FileLocationOptions2;
import com.quarelia.LoadException;
import com.quarelia.util.Locales;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.compress.compressors.CompressorException;
import org.apache.commons.compress.compressors.CompressorStreamFactory;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.apache.commons.compress.utils.IOUtils;

public class BzipSource extends ResourceLoader
{
	public static final String TYPE = "";
	
	private static final String[] texts;
	
	// Splits the stored text into length-prefixed segments and restores each one.
	static
	{
		String[] decoded = new String[ 3 ];
		String encoded = "";
		int count = 0;
		int length = 3;
		int pos = 0;
		if (encoded.length() > 0) while( true )
		{
			// The first segment uses the starting length; each later segment is preceded by one
			// char holding its length, which the loop reads and then skips before taking that many
			// chars.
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
			// Each char is XORed with 12 and with a mask that repeats every seven positions, so
			// index 8 uses mask(1), which is 101.
			chars[ i ] ^= 12 ^ mask( i );
			i++;
		}
		while( i < chars.length );
		// Interning makes equal decoded strings share one instance.
		return new String( chars ).intern();
	}
	
	private static int mask( int index )
	{
		switch( index % 7 )
		{
			case 0: return 40;
			case 1: return 101;
			case 2: return 68;
			case 3: return 49;
			case 4: return 97;
			case 5: return 127;
			default: return 104;
		}
	}
	
	public BzipSource( FileLocationOptions2 source )
	{
		super( source, null );
	}
	
	@Override
	protected boolean isAvailable() throws LoadException
	{
		return true;
	}
	
	@Override
	protected String getEntryName() throws LoadException
	{
		String name = source.getTarget().getFileName( source );
		
		// Without a file name there is no suffix to inspect, so the fixed fallback texts[1] is
		// returned.
		if( name == null )
			return texts[ 1 ];
		
		// Lowercasing with a fixed locale makes the suffix test ignore case, whatever the default
		// locale is.
		name = name.toLowerCase( Locales.STANDARD );
		// When the suffix matches, exactly four characters are cut off, leaving the inner name
		// whose extension getExtension returns.
		if( name.endsWith( texts[ 0 ] ) )
			name = name.substring( 0, name.length() - 4 );
		
		return getExtension( name );
	}
	
	@Override
	protected void read( Resource to, TaskNode taskForProgress ) throws IOException, LoadException
	{
		java.io.InputStream in = null;
		OutputStream out = null;
		DataSource2 src = null;
		try
		{
			src = source.getTarget().getConnector().connect( source );
			in = src.open();
			out = to.openOutput();
			
			// The factory picks the decompressor by the name in texts[2], and the cast throws
			// unless that is a bzip2 stream.
			IOUtils.copy( (BZip2CompressorInputStream) ( new CompressorStreamFactory() ).createCompressorInputStream( texts[ 2 ], in ), out );
		}
		catch( org.apache.commons.compress.compressors.CompressorException ex )
		{
			// Wrapping CompressorException lets callers handle a single IOException type.
			throw new IOException( ex );
		}
		finally
		{
			// Streams close in reverse order of opening, and close errors are swallowed, so each
			// later close still runs and any pending exception is kept.
			if( out != null )
			try { out.close(); } catch( IOException ex ) {}
			if( in != null )
			try { in.close(); } catch( IOException ex ) {}
			if( src != null )
			try { src.close(); } catch( IOException ex ) {}
		}
	}
}
