package com.quarelia;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;

/** An entry of an {@link Archive}. */
final
class DiskLruEntry
{
	/** Lengths of this entry's files. */
	final long[] lengths;
	boolean readable;
	EntryEditor currentEditor;
	long sequenceNumber;
	
	/** The key of this entry, also the base name of its files. */
	final String key;
	final Archive cache;
	
	
	DiskLruEntry (final Archive cache, final String key)
	{
		this.cache    =cache;
		this.key      =key ;
		this.lengths  =new long[cache.valueCount]  ;
	}
	
	
	public String formatLengths ()
		throws IOException
	{
		final StringBuilder result=new StringBuilder();
		for (final long size : lengths)
		{
			result.append(' ').append( size );
		}
		return result.toString();
	}
	
	private void parseSequenceNumber (final String seqNumString)
		throws IOException
	{
		try
		{
			sequenceNumber=Long.parseLong(seqNumString);
		}
		catch (final NumberFormatException ignore)
		{
			throw new IOException(_SEQUENCE_ERROR + seqNumString);
		}
	}
	
	/**
	 * Set lengths using decimal numbers like "10123".
	 */
	private void setLengths (final String[] strings)
		throws IOException
	{
		try
		{
			if (strings.length != cache.valueCount)
			{
				throw invalidLengths(strings);
			}
			
			for (int i=0 ; i<strings.length ; i++)
			{
				lengths[i]=Long.parseLong(strings[i]);
			}
		}
		catch (final NumberFormatException ignore)
		{
			throw invalidLengths(strings);
		}
	}
	
	private IOException invalidLengths (final String[] strings)
		throws IOException
	{
		throw new IOException(_LENGTHS_ERROR + Arrays.toString(strings));
	}
	
	/**
	 * Returns the clean files for {@code i}.
	 */
	public Path getCleanFile (final int i)
	{
		return cache.directory.resolve(key + "" + i);
	}
	
	/**
	 * Returns the dirty files for {@code i}.
	 */
	public Path getDirtyFile (final int i)
	{
		return cache.directory.resolve(key + "" + i + _FILE_SUFFIX);
	}
	
	
	// Unpacks the string constants: the first has a fixed length, each later one is preceded by its length.
	private static String[] decrypt ()
	{
		final String packed="";
		final String[] result=new String[3];
		int count=0;
		int length=25;
		int offset=-1;
		
		if (packed.length() == 0) return result; else while (true)
		{
			offset++;
			final char[] chars=packed.substring(offset, offset+length).toCharArray();
			
			for (int i=0; i<chars.length; i++)
			{
				chars[i]=(char)(chars[i] ^ (4 ^ mask(i)));
			}
			
			result[count++]=new String(chars).intern();
			offset+=length;
			
			if (offset >= packed.length())
			{
				return result;
			}
			
			length=packed.charAt(offset);
		}
	}
	
	private static int mask (final int i)
	{
		switch (i % 7)
		{
			case 0: return 127;
			case 1: return 72;
			case 2: return 126;
			case 3: return 91;
			case 4: return 1;
			case 5: return 85;
			default: return 126;
		}
	}
	
	
	private static final String[] STRINGS=decrypt();
	
	private static final String _FILE_SUFFIX=STRINGS[0x01];
	private static final String _LENGTHS_ERROR=STRINGS[0x00];
	private static final String _SEQUENCE_ERROR=STRINGS[0x02];
}
