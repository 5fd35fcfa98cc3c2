package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.util.AppException;
import com.quarelia.util.FormatSettings;
import java.io.IOException;

public class ExportSettings extends DataFormat<AvroReaderOptions> {

	private static final String[] strings;
	public static final ExportSettings INSTANCE;
	private static final String[] names;

	// Decodes the string table used by this class
	static {
		String[] decoded = new String[2];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0004';
		int position = -1;
		if (data.length() > 0) while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 78;
						break;
					case 1:
						mask = 58;
						break;
					case 2:
						mask = 35;
						break;
					case 3:
						mask = 57;
						break;
					case 4:
						mask = 28;
						break;
					case 5:
						mask = 79;
						break;
					default:
						mask = 95;
						break;
				}
				chars[index] = (char) (chars[index] ^ (2 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) >= dataLength) {
				break;
			}
			chunkLength = data.charAt(position);
		}
		strings = decoded;
		INSTANCE = new ExportSettings();
		names = new String[] {strings[0]};
	}
	
	private ExportSettings() {
	}

	@Override
	public String[] getNames() {
		return names;
	}

	@Override
	public AvroReaderOptions createOptions(String name) {
		return new AvroReaderOptions();
	}

	@Override
	public void validate(AvroReaderOptions model) throws AppException {
	}
	
	@Override
	public AbstractDataReader2 getSerializer() {
		return AvroLoader.INSTANCE;
	}
	
	@Override
	public FormatHandler<AvroReaderOptions, ?> getHandler() {
		return null;
	}
	
	@Override
	protected String resolveName(String name) {
		return strings[1];
	}

	@Override
	public ChartLayout createLayout(AvroReaderOptions c) {
		return LegacySingleton.INSTANCE.getRoot();
	}
	
	@Override
	public DataLoaderBase<?> createReader(AvroReaderOptions options, DataSource2 source, FormatSettings formatSettings) throws AppException, IOException {
		AvroRecordReader reader = new AvroRecordReader(formatSettings, source);
		return new CachingRecordLoader(options, source, formatSettings, reader);
	}
}
