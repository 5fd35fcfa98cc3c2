/*
 * Singleton DataFormat for ParquetReaderOptions. It creates default options, accepts any options
 * in validate and serves ListParser as serializer. For reading it builds a CachingRecordLoader
 * over a ParquetRecordSource. Its display name and format names come from the messages array,
 * which the static initialiser fills before INSTANCE and typeNames are assigned.
 */
package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.util.AppException;
import com.quarelia.util.FormatSettings;
import java.io.IOException;

public class ProcessedDataType extends DataFormat<ParquetReaderOptions> {
	/**
	 * Ignores resourceName and returns the first entry of messages.
	 */
	@Override protected String resolveName(String resourceName) {return messages[0];}
	private ProcessedDataType() {}
	public final static ProcessedDataType INSTANCE;
	
	static private final String[] typeNames;
	
	public static void setCachedOptions(com.quarelia.bean.Bean[] cachedOptions) {
		ProcessedDataType.cachedOptions = cachedOptions;
	}
	public static com.quarelia.bean.Bean[] getCachedOptions() {
		return cachedOptions;
	}
	private static com.quarelia.bean.Bean[] cachedOptions;
	
	static private final String[] messages;
	
	static {
		// decode the packed message strings
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int partLength = '\b';
		setCachedOptions(null);
		int pos = -1;
		// The packed text is read as length-prefixed segments. The first length is partLength, and
		// after each segment the char at the current position gives the next length. With a first
		// length of 8, pos goes from -1 to 0, indices 0 to 7 are read and pos becomes 8. charAt(8)
		// then gives the next length, and the next segment starts at 9. decoded holds only two
		// entries, so a third segment would throw ArrayIndexOutOfBoundsException.
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0: key = 22; break;
					case 1: key = 69; break;
					case 2: key = 23; break;
					case 3: key = 95; break;
					case 4: key = 14; break;
					case 5: key = 63; break;
					default: key = 67; break;
				}
				chars[index] = (char) (chars[index] ^ (79 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) >= packedLength) {
				break;
			}
			partLength = packed.charAt(pos);
		}
		messages = decoded;
		INSTANCE = new ProcessedDataType();
		// typeNames reads messages, so it must be assigned after messages.
		typeNames = new String[] { messages[1] };
	}
	@Override
	public String[] getNames() { return typeNames; }
	
	@Override
	public ParquetReaderOptions createOptions(String fid) { return new ParquetReaderOptions(); }

	@Override
	public void validate(ParquetReaderOptions options) throws AppException {
	}
	
	@Override 
	public AbstractDataReader2 getSerializer() { 
		return ListParser.INSTANCE; 
	}
	
	@Override 
	public DataLoaderBase<?> createReader(ParquetReaderOptions options, DataSource2 reader, FormatSettings fs) throws AppException, IOException {
		var rec = getCachedOptions();
		var rrl = new ParquetRecordSource(fs, reader);
				
		var crl = new CachingRecordLoader(options, reader, fs, rrl);
		if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
			setCachedOptions(new com.quarelia.bean.Bean[2]);
		}
		return crl;
	}

	@Override
	public FormatHandler<ParquetReaderOptions, ?> getHandler() {
		return null;
	}

	@Override
	public ChartLayout createLayout(ParquetReaderOptions options) {
		return LegacySingleton.INSTANCE.getRoot();
	}
}
