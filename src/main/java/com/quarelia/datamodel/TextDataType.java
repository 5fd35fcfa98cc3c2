/*
 * Singleton DataFormat for TextLinesReaderOptions. It reports no format names and uses a new
 * CsvStreamReader as serializer and a CsvTableReader3 for reading. It borrows its layout from
 * CsvFileType and takes the charset from the options' encoding. It also keeps a static int of
 * flags and a label string built in the static initialiser.
 */
package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.util.AppException;
import com.quarelia.util.FormatSettings;
import java.nio.charset.Charset;

public class TextDataType extends DataFormat<TextLinesReaderOptions> {

	/**
	 * Returns label whatever fullref is.
	 */
	@Override protected String resolveName(String fullref) {return label;}

	static public final TextDataType INSTANCE; 
	
	private TextDataType() {	}
	
	@Override
	public String[] getNames() { 
		return new String[0];
	}

	@Override
	public TextLinesReaderOptions createOptions(String fid) { return new TextLinesReaderOptions(); }

	@Override 
	public void validate(TextLinesReaderOptions options) throws AppException { 
	}

	@Override 
	public AbstractDataReader2 getSerializer() { 
		return new CsvStreamReader(); 
	}
	
	@Override 
	public DataLoaderBase<?> createReader(TextLinesReaderOptions options, DataSource2 reader, FormatSettings fs) {
		return new CsvTableReader3(options, reader, fs);
	}

	@Override
	public FormatHandler<TextLinesReaderOptions, ?> getHandler() {
		return null;
	}

	@Override
	public ChartLayout createLayout(TextLinesReaderOptions feed) {
		return CsvFileType.INSTANCE.createLayout(null);
	}

	@Override
	public Charset getCharset(TextLinesReaderOptions tableOptions) {
		// Charset.forName throws for a null, illegal or unsupported name, so encoding must hold a
		// valid charset name.
		return Charset.forName(tableOptions.encoding);
	}
	
	static private int flags;
	static public void setFlags(int flag) {
		flags = flag;
	}
	static public int getFlags() {
		return flags;
	}
	
	static public int getFallbackFlag() {
		// Returns 0x5D only while flags is 0; any non-zero flags value gives 0.
		return getFlags() != 0 ? 0x0 : 0x5D;
	}
	static private final String label;
	static {
		if (getFlags() != 0) {
			setFlags(31);
		}
		// decode the packed label string
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int key;
			switch (index % 7) {
				case 0: key = 50; break;
				case 1: key = 59; break;
				case 2: key = 77; break;
				case 3: key = 103; break;
				case 4: key = 44; break;
				case 5: key = 106; break;
				default: key = 29; break;
			}
			chars[index] = (char) (chars[index] ^ (115 ^ key));
			index++;
		} while (index < chars.length);
		label = new String(chars).intern();
		// INSTANCE is created last, after label is set.
		INSTANCE = new TextDataType();
	}

}
