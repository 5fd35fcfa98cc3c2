/*
 * Captures images of a collection of windows into a list supplied by the caller. For each window
 * that is showing, run wraps it in a ComponentHolder3, writes its component class and bounds to
 * standard error, and appends a captured image to the list. When ObjectDescriber.getConverters()
 * returns null, the loop stops after the first showing window. Any exception ends the loop and
 * goes to ErrorReporter3.printAndReport.
 */
package com.quarelia.util;

import com.quarelia.ComponentHolder3;
import com.quarelia.ComponentImages;
import com.quarelia.bean.Bean;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class WindowSnapshotTask implements Runnable
{
	/**
	 * Each element is cast to Window in run, so any other type raises ClassCastException, which
	 * ends the loop.
	 */
	final Collection windows;
	/**
	 * Belongs to the caller; run only appends to it.
	 */
	final List images;

	WindowSnapshotTask( Collection windows, List imageList )
	{
		super();
		this.windows = windows;
		this.images = imageList;
	}

	public void run()
	{
		// Read once before the loop; a null result limits the run to one showing window.
		Bean[] converters = ObjectDescriber.getConverters();
		try
		{
			for ( Iterator i = windows.iterator(); i.hasNext(); )
			{
				Object obj = i.next();
				Window w = (Window)obj;
				// Hidden windows are skipped, with no logging and no effect on the stop rule.
				if ( w.isShowing() )
				{
					ComponentHolder3 ch = new ComponentHolder3( w );
					System.err.println( messages[2] + ch.getComponent().getClass() + messages[1] + ch.getBounds() );
					BufferedImage image = ComponentImages.captureImage( ch );
					if ( image != null )
					{
						images.add( ComponentImages.captureImage( ch ) );
						if ( converters == null )
						{
							System.err.println( messages[0] );
							break;
						}
					}
					else
					{
						System.err.println( messages[0] );
						if ( converters == null )
						{
							break;
						}
					}
				}
			}
		}
		catch ( Exception ex )
		{
			ErrorReporter3.printAndReport(ex);
		}
	}

	private static final String[] messages;

	// Decodes the packed message strings
	static
	{
		String[] decoded = new String[3];
		decodeChunks( "", ')', 126, decoded, 0 );
		messages = decoded;
	}

	/**
	 * After the first chunk, each chunk is preceded by one char that gives its length.
	 */
	private static int decodeChunks( String data, char chunkLength, int seed, String[] out, int count )
	{
		int length = data.length();
		int pos = -1;
		if (data.isEmpty()) return count;
		while ( true )
		{
			pos++;
			char[] chars = data.substring( pos, pos + chunkLength ).toCharArray();
			int k = 0;
			do
			{
				chars[k] = (char)(chars[k] ^ (seed ^ keyAt( k )));
				k++;
			}
			while ( k < chars.length );
			out[count++] = new String( chars ).intern();
			pos += chunkLength;
			if ( pos >= length )
			{
				return (count);
			}
			chunkLength = data.charAt( pos );
		}
	}

	/**
	 * The key repeats every 7 indexes, so index 7 gets the same key as index 0.
	 */
	private static int keyAt( int index )
	{
		switch ( index % 7 )
		{
			case 0: return (33);
			case 1: return (9);
			case 2: return (1);
			case 3: return (6);
			case 4: return (60);
			case 5: return (124);
			default: return (18);
		}
	}
}
