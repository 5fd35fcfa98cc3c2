package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.util.SeekableInputStream2;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.io.IOException;

/**
 * Reader for text and CSV files.
 */
public class DelimitedSource extends BaseSource<DelimitedReaderOptions> {
	
	/**
	 * Parser for the reader: the delimited text read page by page, as CsvTableReader3 reads text lines.
	 * Note parser is created during first load, not in the reader constructor.
	 */
	private ResultLoader parser;

	/** The stream of the text that the parser reads. */
	private SeekableInputStream2 input;

	public DelimitedSource(DelimitedReaderOptions fo, DataSource2 dsr2, FormatSettings dataFormats)
	{
		super(fo, dsr2, dataFormats);
	}
	
	@Override
	protected WeightedKey loadData(Position2 slicing, TaskNode t) throws Exception {
		LoaderFlags.current();
		if (parser == null) {
			input = config.createChunkReader();
			parser = new ResultLoader(options.tableDataOptions, new CsvInput(options, input), options.autoDetect, dataFormats, sourceName);
		}
		DataTable table = parser.readRows(slicing);
		if (table == null) {
			return null;
		}
		WeightedKey result = new WeightedKey(table);
		if (Bean.getRegistryInstance() == null) LoaderFlags.update(new String[5]);
		return result;
	}

	@Override
	protected void close() {
		try {
			if (input != null) try{ input.close(); } catch (IOException e) {
				System.err.print(LOG_PREFIX);
				e.printStackTrace();
			}
		} finally {
			super.close();
		}
	};

	private static final String LOG_PREFIX;

	// decode the packed message string
	static {
		final char[] chars = "".toCharArray();
		int pos = 0;
		if (chars.length > 0) do {
			final int key;
			switch (pos % 7) {
			case 0:
				key = 47;
				break;
			case 1:
				key = 105;
				break;
			case 2:
				key = 118;
				break;
			case 3:
				key = 118;
				break;
			case 4:
				key = 52;
				break;
			case 5:
				key = 76;
				break;
			default:
				key = 73;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ (57 ^ key));
			pos++;
		} while (pos < chars.length);
		LOG_PREFIX = new String(chars).intern();
	}
}
