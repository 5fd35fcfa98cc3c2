package com.quarelia.util;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;

public class JmxSupport
{
	public static boolean isMBeanAvailable()
	{
		if ( !ScreenDevices.isUnsupportedHost() )
		{
			return (false);
		}
		else
		{
			try
			{
				MBeanServer mbeans = ManagementFactory.getPlatformMBeanServer();
				if ( mbeans == null ) { return (false); }
				return (getMBeanName() != null);
			}
			catch ( Exception ex )
			{
				if ( ex instanceof SecurityException ) { return (false); }
				if ( ex.getCause() instanceof SecurityException ) { return (false); }
				ErrorReporter3.report(ex);
				ErrorReporter2.reportWithCaller(ex);
				return (false);
			}
		}
	}

	static ObjectName getMBeanName() throws Exception
	{
		return (new ObjectName( mbeanStrings[5] ));
	}

	public static void invokeMBeanOperation( String operationUid, String newValue )  throws Exception
	{
		String[] signature = {
			mbeanStrings[1],
			mbeanStrings[3],
		};
		Object[] params = new Object[]{
			operationUid,
			newValue,
		};
		ManagementFactory.getPlatformMBeanServer().invoke( getMBeanName(), mbeanStrings[0], params, signature );
	}

	public static String getMBeanValue( String operationUid ) throws Exception
	{
		String[] signature = {
			mbeanStrings[3],
		};
		Object[] params = new Object[]{
			operationUid,
		};
		CompositeData result = (CompositeData)ManagementFactory.getPlatformMBeanServer().invoke( getMBeanName(), mbeanStrings[2], params, signature );
		String value = (String)result.get( mbeanStrings[4] );
		return (value);
	}

	private static final String[] mbeanStrings;

	// Decodes the packed strings, stored in two parts with different seeds
	static
	{
		String[] decoded = new String[7];
		int count = 0;
		count = decodeChunks( "", '\u000b', 50, decoded, count );
		count = decodeChunks( "", ')', 80, decoded, count );
		mbeanStrings = decoded;
	}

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

	private static int keyAt( int index )
	{
		switch ( index % 7 )
		{
			case 0: return (70);
			case 1: return (54);
			case 2: return (100);
			case 3: return (36);
			case 4: return (101);
			case 5: return (78);
			default: return (8);
		}
	}

	static void requireMBeanSupport()
	{
		if ( !isMBeanAvailable() )
		{
			throw new UnsupportedOperationException(mbeanStrings[6]);
		}
	}
}
