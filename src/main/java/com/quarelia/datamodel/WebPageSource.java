/*
 * Loads a whole text or web page source as a one-row, one-column string table. loadData reads the
 * stream from config in the configured encoding, up to MAX_TEXT_LENGTH characters. It optionally
 * strips HTML markup with jsoup and hands the text to buildTable. Requests that only need columns
 * are answered by columnsOnly without reading. buildColumns supplies the single STRING column,
 * whose name comes from NAMES as filled by the static block.
 */
package com.quarelia.datamodel;

import com.google.common.collect.ImmutableList;
import com.quarelia.DataSource2;
import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.TaskNode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jsoup.Jsoup;

public class WebPageSource extends BaseSource<TextReaderOptions> {

	private static final String[] NAMES;

	// decode the packed message strings
	static
	{
		final String[] decoded = new String[3];
		int count = 0;
		final String packed = "";
		final int packedLength = packed.length();
		int chunkLength = '\u001a';
		int offset = -1;
		if (packed.length() > 0) while (true)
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
					key = 68;
					break;
				case 1:
					key = 76;
					break;
				case 2:
					key = 113;
					break;
				case 3:
					key = 65;
					break;
				case 4:
					key = 10;
					break;
				case 5:
					key = 122;
					break;
				default:
					key = 93;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (25 ^ key));
				pos++;
			}
			while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < packedLength)
			{
				chunkLength = packed.charAt(offset);
				continue;
			}
			break;
		}
		NAMES = decoded;
	}
	
	/**
	 * Maximum length of text file supported by this data reader
	 */
	private static final int MAX_TEXT_LENGTH = 100000000;

	public WebPageSource(TextReaderOptions fo, DataSource2 srcLocValue, FormatSettings dataFormatsValue)
	{
		super(fo, srcLocValue, dataFormatsValue);
	}
	
	@Override
	protected WeightedKey loadData(Position2 slicing, TaskNode t) throws Exception
	{
		final int[] formats = TextFormats.current();
		// read data
		final String text;
		final StringBuilder sb = new StringBuilder();
		final List<FieldMeta> colMeta = buildColumns(sourceName);
		// Only a slice at the zero position gets data. Any other position returns null, since the
		// whole text forms one row.
		if (!isColumnsOnly(colMeta, slicing))
		{
			// slicing test for non-zero position ends in empty result
			if (!slicing.isZero())
			{
				return null;
			}
			final Charset c = Charset.forName(options.encoding);
			try (BufferedReader br = new BufferedReader(new InputStreamReader(config.open(), c)))
			{
				while (sb.length() < MAX_TEXT_LENGTH)
				{
					int n = br.read();
					if (n < 0)
					{
						break;
					}
					sb.append((char)n);
					if (formats == null)
					{
						break;
					}
				}
				// One extra read after the loop detects whether characters remain past the cap.
				// For example, a 100000001-character file leaves one unread character.
				if (br.read() > 0)
				{
					// Let user know that only the first part of the text was loaded
					MessageDialogs.showNotice(NAMES[0], NAMES[2]);
				}
			}
			text = sb.toString();
		}
		else
		{
			return columnsOnly(colMeta, slicing);
		}
		
		
		final DataTable table;
		if (options.removeHTMLTags)
		{
			table = buildTable(stripHtml(text), sourceName);
		}
		else
		{
			table = buildTable(text, sourceName);
		}
		return new WeightedKey(table, 1.0);
	}

	/**
	 * Parses the content as an HTML document with jsoup and returns its combined text, so tags are
	 * dropped and whitespace is normalised.
	 */
	static String stripHtml(String content)
	{
		org.jsoup.nodes.Document parsedDoc = Jsoup.parse(content);
		return parsedDoc.text();
	}

	static DataTable buildTable(final String text, final String sourceName)
	{
		TextFormats.current();
		// Trimming, then mapping an empty result to null, means empty or whitespace-only input
		// gives a null cell. For example, "  \n" becomes null, while " abc " becomes "abc".
		final String normalizedText = text != null ? text.trim() : null;
		final String text1 = normalizedText != null && normalizedText.length() == 0 ? null : normalizedText;
		final List<List<Object>> data = Collections.singletonList(Arrays.asList(text1));
		DataTable table = new DataTable(buildColumns(sourceName), data, ProcessingPolicy.ALWAYS_AND_FIX_SILENTLY);
		if (Bean.getRegistryInstance() == null) TextFormats.update(new int[1]);
		return table;
	}

	@Override
	protected void close() {
		super.close();
	}

	/**
	 * Builds a fresh immutable one-column list on each call. loadData and buildTable both call it,
	 * so the table and the column-only results share the same column shape.
	 */
	private static List<FieldMeta> buildColumns(final String sourceName)
	{
		final List<FieldMeta> colMeta = ImmutableList.of(new FieldMeta(
				NAMES[1], 
				DataType2.STRING, 
				com.quarelia.queryapi.ExtendedMetaUtils.ofSource(sourceName)));
		return colMeta;
	}
}
