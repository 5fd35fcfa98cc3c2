/*
 * Reads CSV text into a DataTable. createLoader builds a CsvReader from the current list
 * separator, a double-quote character and a true flag, read passes the stream to that reader, and
 * parseString initializes the task, encodes the string in the options' charset, reads it, then
 * asks the handler, as a SearchEngine, for the resulting table.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CsvOptions;
import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.SearchEngine;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.MarkableInputStream;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CsvFileReader extends BaseComponentTask {
	@Override
	public void read(InputStream stream) throws IOException {
		// The cast relies on the handler being the CsvReader that createLoader builds.
		CsvReader loader = (CsvReader) this.handler;
		loader.parseStream(stream);
	}

	@Override
	protected CsvReader createLoader(FormatSettings context) {
		CsvReader loader = new CsvReader(context,
				SizeAndTimeFormatter.getCurrent().getListSeparator(), '"',
				true);
		return loader;
	}

	@Override
	public CsvFileReader copy() {
		return new CsvFileReader();
	}

	public DataTable parseString(CsvOptions options, String string,
			TaskNode folder, FormatSettings context) throws Exception {
		String[] s = CsvExporter.getSharedStrings();
		initialize(options, (Resource) null, folder, context);
		String[] sharedStrings = s;
		// The text is encoded with the charset from the options, or its default, and read back
		// through a MarkableInputStream.
		byte[] bytes = string.getBytes(options.getCharsetOrDefault().name());
		InputStream source = new ByteArrayInputStream(bytes);
		try {
			this.read(new MarkableInputStream(source));
			SearchEngine engine = (SearchEngine) this.handler;
			DataTable data = engine.search((FieldValue) this.options);
			if (sharedStrings == null) {
				Bean.setStrings(new String[5]);
			}

			return data;
		} catch (Exception e) {
			// Any exception is rethrown unchanged.
			throw asException(e);
		}

	}

	private static Exception asException(Exception e) {
		return e;
	}
}
