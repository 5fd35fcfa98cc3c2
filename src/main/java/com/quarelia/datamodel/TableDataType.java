package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.util.AppException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValueUtils;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class TableDataType extends DataFormat<AbstractExcelReaderOptions> implements ExcelReaderProvider {
	
	static public final TableDataType INSTANCE;
	
	static private final String[] typeNames;
	
	static private final String[] messages;
	static {
		// decode the packed message strings, first block then second block
		String[] decoded = new String[6];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int partLength = '\u001e';
		int pos = -1;
		boolean lastBlock = false;
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0: key = 114; break;
					case 1: key = 127; break;
					case 2: key = 21; break;
					case 3: key = 20; break;
					case 4: key = 71; break;
					case 5: key = 43; break;
					default: key = 55; break;
				}
				chars[index] = (char) (chars[index] ^ (11 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			partLength = '\u0004';
			pos = -1;
			lastBlock = true;
		}
		messages = decoded;
		INSTANCE = new TableDataType();
		typeNames = new String[] { messages[3], messages[5], messages[1], messages[4] };
	}
	
	private TableDataType() {}
	
	@Override
	public String[] getNames() { return typeNames; }
	
	@Override
	public AbstractExcelReaderOptions createOptions(String fid) { return new ExcelReaderOptions(); }
	
	@Override
	public List<StreamParser> getParsers() {
		return Collections.singletonList(SheetStreamParser.INSTANCE);
	}

	@Override 
	public AbstractDataReader2 getSerializer() { 
		return ExcelDataReader.INSTANCE; 
	}
	
	@Override 
	public DataLoaderBase<?> createReader(AbstractExcelReaderOptions options, DataSource2 reader, FormatSettings fs) throws AppException, IOException {
		return SpreadsheetSource.create(options, reader, fs);
	}

	@Override 
	public void validate(AbstractExcelReaderOptions options) throws AppException { 
		if (options.worksheetSelection == WorksheetSelection.CUSTOM && options.getWorksheetNames().size() == 0) {
			throw new AppException(messages[0]);
		}
		TableDataOptions tdo = options.tableDataOptions;
		SmallSizeListener.validate(tdo);
	}
	
	@Override
	public void updateOptions(AbstractExcelReaderOptions beforeOpt, AbstractExcelReaderOptions afterOpt) {
		if (!ValueUtils.equalObjects(beforeOpt.tableDataOptions, afterOpt.tableDataOptions)) {
			SmallSizeListener.sync(beforeOpt.tableDataOptions, afterOpt.tableDataOptions);
		}
	}
	
	@Override public FormatHandler getHandler() {
		return SpreadsheetOptionsConverter.INSTANCE;
	}
	
	@Override protected String resolveName(String fileName) { return messages[2]; }
	
	@Override
	public ChartLayout createLayout(AbstractExcelReaderOptions options) {
		return options.readerType == ReaderType.OMNISCOPE ? LegacySingleton.INSTANCE.getRoot() : LegacySingleton.INSTANCE;
	}

}
