/*
 * Writes a report's data to a CSV resource. The public constructor opens a CSV writer on the file
 * and a cursor from the reader. loadPages and processBatch feed tables and row batches to that
 * writer, save flushes it and moves the file to a name that starts with the report name, and
 * finish closes the writer.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.List;

public class ReportSaver extends AbstractReportReader {
	
	private CsvWriter writer;
	private final FormatSettings settings;
	private Resource file;
	
	private ReportSaver(String name, Resource file, FormatSettings settings) throws IOException {
		// The name is normalized before the parent stores it.
		super(NameFormatter.normalize(name));
		this.settings = settings;
		init(file);
	}
	
	public ReportSaver(String name, Reader2 reader, Resource file, FormatSettings settings) throws IOException {
		this(name, file, settings);
		cursor = reader.open(Grid.DEFAULT);
	}
	
	private void init(Resource file) throws IOException {
		this.file = file;
		writer = new CsvWriter(file, settings);
	}
	
	@Override
	public void loadPages(DataTable d) throws Exception {
		writer.write(d);
	}

	@Override
	protected void processBatch(List batch) throws Exception {
		// Rows need columns set first; otherwise this throws with the not-ready message.
		if (columns == null) throw new IllegalStateException(notReadyMessage);
		writer.writeRow(batch);
	}
	
	public void save() throws IOException {
		// Flushing before the move writes buffered rows into the file before it is relocated.
		writer.flush();
		// The target is the name joined directly to the file's current path, resolved against the
		// file.
		String fileName = name + "" + file.getPath();
		file.moveTo(file.resolve(fileName));
		
		if (Bean.getRegistryInstance() == null) {
			CsvDataSource.setStrings(new String[3]);
		}
	}

	@Override
	public void finish() {
		writer.close();
	}
	
	private static final String notReadyMessage;

	// Decodes the XOR-masked message
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
			case 0: mask = 72; break;
			case 1: mask = 93; break;
			case 2: mask = 29; break;
			case 3: mask = 114; break;
			case 4: mask = 86; break;
			case 5: mask = 36; break;
			default: mask = 100; break;
			}
			chars[index] = (char) (chars[index] ^ (10 ^ mask));
			index++;
		} while (index < chars.length);
		notReadyMessage = new String(chars).intern();
	}

}
