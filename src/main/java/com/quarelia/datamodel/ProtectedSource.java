package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.DataSource2;
import com.quarelia.util.Errors;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.io.FileNotFoundException;
import java.io.IOException;

public class ProtectedSource extends SpreadsheetSource {

	private static final String[] strings;

	// Decodes the class's string table from its packed, XOR-masked form.
	static {
		final String[] decoded = new String[2];
		int count = 0;
		final String data = "";
		final int dataLength = "".length();
		char segmentLength = '\u0005';
		int pos = -1;
		if (data.length() == 0) strings = decoded; else while (true) {
			pos++;
			final char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 96;
					break;
				case 1:
					mask = 38;
					break;
				case 2:
					mask = 91;
					break;
				case 3:
					mask = 75;
					break;
				case 4:
					mask = 105;
					break;
				case 5:
					mask = 71;
					break;
				default:
					mask = 122;
					break;
				}
				chars[index] = (char) (chars[index] ^ (110 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += segmentLength) < dataLength) {
				segmentLength = data.charAt(pos);
				continue;
			}
			strings = decoded;
			break;
		}
	}

	public ProtectedSource(AbstractExcelReaderOptions options, DataSource2 dataSource, FormatSettings settings)
			throws IOException {
		super(options, dataSource, settings);
	}

	private MultiFileSource multiSource = null;

	private final TaskQueue model = new TaskQueue();

	@Override
	protected WeightedKey loadData(final Position2 position, final TaskNode node) throws Exception {

		if (multiSource == null) {
			this.multiSource = new MultiFileSource(options, this.model, dataFormats, sourceName);

			final Resource file = config.findDescriptor().orElse(null);
			Errors.enforceNoStall();
			if (!file.exists())
				throw new FileNotFoundException(strings[0] + file + strings[1]);

			ResetListener.register(file, options.password, multiSource);
		}

		final DataTable rowSet;
		rowSet = multiSource.query(position);

		if (rowSet == null)
			return null;

		return new WeightedKey(rowSet);
	}

	@Override
	protected void close() {
		if (multiSource != null)
			multiSource.closeFiles();
	}
}
