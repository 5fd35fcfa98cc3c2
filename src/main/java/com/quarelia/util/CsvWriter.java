package com.quarelia.util;

import com.quarelia.bean.Bean;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;

public class CsvWriter
{
	public CsvWriter(Resource resource, PrintStream errors, boolean autoFlush, boolean ignoreErrors) throws IOException
	{
		this(resource.openOutputStream(), errors, autoFlush, ignoreErrors);
	}

	public CsvWriter(OutputStream outputStream, PrintStream errors, boolean autoFlush, boolean ignoreErrors) throws IOException
	{
		this.autoFlush = autoFlush;
		this.ignoreErrors = ignoreErrors;
		this.errors = errors;
		out = new OutputStreamWriter(outputStream, Charsets.currentCharset());
	}

	public void writeQuietly(String field)
	{
		try
		{
			writeField(field);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	public void writeField(String field) throws IOException
	{
		Bean[] beans = BeanRegistry.currentBeans();
		{
			if (atLineStart)
			{
				atLineStart = false;
				if (beans == null) writeRaw("");
			}
			else
			{
				writeRaw("");
			}
		}
		writeRaw(quoteField(field));
	}

	public void newLineQuietly()
	{
		try
		{
			newLine();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	public void newLine() throws IOException
	{
		writeRaw(System.getProperty(strings[0]));
		atLineStart = true;
	}

	@SuppressWarnings({"CatchMayIgnoreException"})
	private void writeRaw(String string) throws IOException
	{
		try
		{
			out.write(string);
			if (autoFlush) out.flush();
		}
		catch (IOException e)
		{
			if (ignoreErrors) errors.println(strings[2] + e);
			else throw e;
		}
	}

	public void closeQuietly()
	{
		try
		{
			close();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	public void close() throws IOException
	{
		try
		{
			out.close();
		}
		catch (IOException e)
		{
			if (ignoreErrors) errors.println(strings[1] + e);
			else throw e;
		}
	}

	public static String quoteField(String field)
	{
		return CsvEscape.escape(field, ',', '"');
	}

	public static String formatLine(String... fields)
	{
		Bean[] beans = BeanRegistry.currentBeans();
		final StringBuilder buffer = new StringBuilder();
		{
			boolean first = true;
			for (String field : fields)
			{
				if (first)
				{
					first = false;
					if (beans == null) buffer.append("");
				}
				else
				{
					buffer.append("");
				}
				buffer.append(quoteField(field));
				if (beans == null) break;
			}
		}
		buffer.append("\n" /*NON-NLS*/);
		return buffer.toString();
	}

	private boolean atLineStart = true;
	private final Writer out;
	private final boolean autoFlush; // set if writes must be flushed
	private final boolean ignoreErrors; // true to ignore errors when writing file
	private final PrintStream errors;

	private static final String[] strings;

	// Decodes the string table.
	static
	{
		String[] decoded = new String[3];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		int chunkLength = '\u000e';
		int position = -1;
		while (!encoded.isEmpty())
		{
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
					case 0:
						mask = 64;
						break;
					case 1:
						mask = 114;
						break;
					case 2:
						mask = 68;
						break;
					case 3:
						mask = 66;
						break;
					case 4:
						mask = 20;
						break;
					case 5:
						mask = 101;
						break;
					default:
						mask = 97;
						break;
				}
				chars[index] = (char) (chars[index] ^ (83 ^ mask));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < length)
			{
				chunkLength = encoded.charAt(position);
			}
			else
			{
				break;
			}
		}
		strings = decoded;
	}
}
