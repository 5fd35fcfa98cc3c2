package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.parquet.column.page.PageReadStore;
import org.apache.parquet.example.data.simple.SimpleGroup;
import org.apache.parquet.example.data.simple.convert.GroupRecordConverter;
import org.apache.parquet.hadoop.ParquetFileReader;
import org.apache.parquet.io.ColumnIOFactory;
import org.apache.parquet.io.MessageColumnIO;
import org.apache.parquet.io.RecordReader;
import org.apache.parquet.schema.Type;

import com.quarelia.FieldMeta;
import com.quarelia.DataSource2;
import com.quarelia.bean.RuntimeFlags;
import com.quarelia.util.CodedException;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.SourceException;

public class ParquetRecordSource extends AbstractDataSource3 {
	
	private ParquetFileReader fileReader;
	private MessageColumnIO columnIO;
	private List<ParquetColumnReader> columns;
	private long rowCount;
	private long rowIndex;
	private RecordReader recordReader = null;
	private long rowsInGroup;
	private long rowInGroup;
	
	public ParquetRecordSource(FormatSettings the_format, DataSource2 the_dataSource) {
		super(the_format, the_dataSource);
	}

	/**
	 * open
	 * <p>
	 * Opens the file, parses the Apache Parquet metadata, and creates a list of types for the columns. 
	 */
	@Override
	protected void open() throws IOException, SourceException {
		int flags = ParquetColumnReader.getSequence();
		if (fileReader!=null) {
			fileReader.close();
		}
		ParquetInputFile file = new ParquetInputFile(this.source);
		try {
			this.fileReader = ParquetFileReader.open(file);
		} catch (RuntimeException e) {
			String msg = e.getMessage();
			if (msg != null) {
				if (msg.contains(messages[1])) {
					throw new CodedException(messages[0]);
				}
			}
			throw e;
		}
		this.rowCount = this.fileReader.getFilteredRecordCount();
		this.columnIO = new ColumnIOFactory().getColumnIO(this.fileReader.getFooter().getFileMetaData().getSchema());
		this.columns = buildColumns(this.format, this.fileReader, source.getFileName());
		this.rowIndex = -1;
		this.recordReader = null;
		this.rowInGroup = -1;
		if (flags != 0) {
			RuntimeFlags.set(new String[1]);
		}
	}
	
		
	private static List<ParquetColumnReader> buildColumns(
			FormatSettings the_format,
			ParquetFileReader reader,
			String scaffoldKey
			) throws SourceException {
		List<ParquetColumnReader> columns = new ArrayList<>();
		List<Type> types = reader.getFooter().getFileMetaData().getSchema().getFields();
		int flags = ParquetColumnReader.getSequence();
		{
			Map<String, String> parquetMeta = new LinkedHashMap<>(reader.getFooter().getFileMetaData().getKeyValueMetaData());
			SourceConfigReader scaffold = SourceConfigReader.load(parquetMeta, scaffoldKey);
			if (parquetMeta.size()>0) {
			}
			for (Type type : types) {
				ParquetColumnReader column = ParquetColumnReader.create(the_format, type, scaffold.source, scaffold.queries);
				if (column!=null) {
					columns.add(column);
				}
				if (flags != 0) {
					break;
				}
			}
		}
		return columns;
	}

	
	public long getRowCount() {
		return this.rowCount;
	}

	/**
	 * getColumns
	 * <p>
	 * Should get called after open() invoked.  Obtains the columns and metadata of the columns.
	 */
	@Override
	protected List<FieldMeta> getColumns() {
		return columns.stream().map(
				reader -> reader.column
				).collect(Collectors.toList());
	}
	
	/**
	 * nextRow
	 * <p>
	 * Returns a List containing the data in the next row of data, or null after the last row.  The list has one element 
	 * for each column.  The values in the list are of the appropriate type according to the 
	 * type of data in the column.
	 */
	@Override
	protected List nextRow()
			throws IOException {
		if ((this.rowIndex + 1) > (this.rowCount-1)) {
			return null;
		}
		this.rowIndex++;
		if (this.recordReader==null
				|| this.rowInGroup + 1 > this.rowsInGroup-1
				) {
			loadRowGroup();
		}
		this.rowInGroup++;
		SimpleGroup row = (SimpleGroup)this.recordReader.read();
		return columns.stream().map(
				reader -> reader.read(row)
				).collect(Collectors.toList());
	}

	/**
	 * loadRowGroup
	 * <p>
	 * Loads the next row group and initialises the column record reader. This should get called when
	 * the first row is read or when the all the rows in a row group have been read.
	 */
	private void loadRowGroup()
			throws IOException {
		PageReadStore store = this.fileReader.readNextRowGroup();
		this.recordReader = this.columnIO.getRecordReader(store,
				new GroupRecordConverter(this.fileReader.getFooter().getFileMetaData().getSchema()));
		this.rowsInGroup = store.getRowCount();
		this.rowInGroup = -1;
	}
	
	/**
	 * close
	 * <p>
	 * Closes the underlying file.
	 */
	@Override
	public void close() {
		if (this.fileReader!=null) {
			try {
				this.fileReader.close();
			} catch (Exception e) {
				ErrorReporter3.reportQuietly(e);
				e.printStackTrace();
			}
		}
	}
	
	private static final String messages[];
	static {
		// entries are length-prefixed and XOR-encoded
		String s = "";
		String[] g = new String[2];
		int i = 0;
		int length = s.length();
		char c = '0';
		int h = -1;
		if (s.length() > 0) while (true) {
			++h;
			char[] salt = s.substring(h, h + c).toCharArray();
			// the first character is decoded even for entries shorter than two characters
			int len = Math.max(salt.length, 1);
			for (int x = 0; x < len; ++x)
				switch (x % 7) {
				case 0 : salt[x] ^= 0x10 ^ 0x73; break;
				case 1 : salt[x] ^= 0x3f ^ 0x73; break;
				case 2 : salt[x] ^= 0x2f ^ 0x73; break;
				case 3 : salt[x] ^= 0x65 ^ 0x73; break;
				case 4 : salt[x] ^= 0x58 ^ 0x73; break;
				case 5 : salt[x] ^= 0x78 ^ 0x73; break;
				default : salt[x] ^= 0x54 ^ 0x73;
				}
			g[i++] = (new String(salt)).intern();
			if ((h += c) >= length) break;
			c = s.charAt(h);
		}
		messages = g;
	}
	
}
