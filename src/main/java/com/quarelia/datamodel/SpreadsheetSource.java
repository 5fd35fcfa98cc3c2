/*
 * Chooses and builds the spreadsheet reader for a data source, and keeps a process-wide
 * worksheet-name selection. For the MICROSOFT reader types, create loads a reader class by name
 * and fails early when library support is unavailable. It falls back to ProtectedSource whenever
 * that load or construction throws, including when worksheet names were set through setSheetNames.
 * The static block fills MESSAGES, which create uses for exception text and for the reflected
 * class names.
 */
package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ReaderException;

import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

public abstract class SpreadsheetSource extends BaseSource<AbstractExcelReaderOptions>
{
	public static SpreadsheetSource create(final AbstractExcelReaderOptions fo, final DataSource2 dsr2, final FormatSettings dataFormats) throws IOException, ReaderException
	{
		final String[] userEnteredWorksheetNames = getSheetNames();
		if (fo.readerType == ReaderType.MICROSOFT || fo.readerType == ReaderType.MICROSOFT_LEGACY)
		{
			if (!com.quarelia.dm._legacy.LibrarySupport.Check.isAvailable(null, false))
			{
				// Thrown outside the try, so missing library support stops create instead of
				// falling back to ProtectedSource.
				throw new ReaderException(MESSAGES[3]);
			}
			try
			{
				final Class<?> c = Class.forName(fo.readerType == ReaderType.MICROSOFT ? MESSAGES[2] : MESSAGES[0]);
				if (userEnteredWorksheetNames != null)
				{
					throw new IllegalArgumentException(MESSAGES[1] + fo.readerType);
				}
				// The loaded class must declare a public constructor taking options, data source
				// and format settings in this order. Otherwise the exception is logged and
				// ProtectedSource is used.
				return (SpreadsheetSource) c.getConstructor(AbstractExcelReaderOptions.class, DataSource2.class, FormatSettings.class).newInstance(fo, dsr2, dataFormats);
			}
			catch (Throwable ignore)
			{
				ErrorLogger.log(ignore);
			}
		}
		return new ProtectedSource(fo, dsr2, dataFormats);
	}
	
	/**
	 * @param fo the reader options
	 * @param dsr2 the data source
	 */
	public SpreadsheetSource(AbstractExcelReaderOptions fo, DataSource2 dsr2, FormatSettings dataFormats) throws IOException 
	{
		super(fo, dsr2, dataFormats);
	}

	@Override
	protected void close() {
		super.close();
	}
	
	/**
	 * @param opts the reader options
	 * @return the selected worksheet names, or null unless a custom selection is set
	 */
	public static Set<String> selectedSheets(AbstractExcelReaderOptions opts)
	{
		if (opts.worksheetSelection != WorksheetSelection.CUSTOM)
		{
			return null;
		}
		// Case-insensitive ordering means names that differ only in case, such as Sheet1 and
		// SHEET1, collapse into one entry.
		final Set<String> sh = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		sh.addAll(opts.getWorksheetNames());
		return sh; 
	}
	
	/**
	 * Static and shared by every instance. create reads it, so a value set here affects all later
	 * calls until it is reset.
	 */
	private static String[] sheetNames = null;
	
	public static void setSheetNames(String[] names)
	{
		sheetNames = names;
	}
	
	public static String[] getSheetNames()
	{
		return sheetNames;
	}

	private static final String[] MESSAGES;

	// decode the packed message strings, stored in two parts
	static
	{
		final String[] decoded = new String[4];
		int count = 0;
		setSheetNames(null);
		String packed = "";
		int chunkLength = '\u0013';
		int offset = -1;
		int mask = 34;
		boolean lastPart = false;
		if (packed.length() == 0) MESSAGES = decoded; else decodeLoop: while (true)
		{
			offset++;
			final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do
			{
				final int key;
				switch (pos % 7)
				{
				case 0:
					key = 17;
					break;
				case 1:
					key = 108;
					break;
				case 2:
					key = 6;
					break;
				case 3:
					key = 63;
					break;
				case 4:
					key = 57;
					break;
				case 5:
					key = 44;
					break;
				default:
					key = 55;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (mask ^ key));
				pos++;
			}
			while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < packed.length())
			{
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (lastPart)
			{
				MESSAGES = decoded;
				break decodeLoop;
			}
			packed = "";
			chunkLength = '\u0013';
			offset = -1;
			mask = 7;
			lastPart = true;
		}
	}
}
