package com.quarelia.datamodel;

import com.tableausoftware.TableauException;
import com.tableausoftware.common.Type;
import com.tableausoftware.extract.Extract;
import com.tableausoftware.extract.Row;
import com.tableausoftware.extract.Table;
import com.tableausoftware.extract.TableDefinition;
import com.quarelia.ClosableResource;
import com.quarelia.FieldMeta;
import com.quarelia.ResourceCopier;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.CalendarFactory;
import com.quarelia.util.Charsets;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.ProcessException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.List;

public class ExtractWriterTask<OPTIONS> extends AbstractOptionsTask<TableauWriterOptions> {
	
	public int totalRows, insertedRows;
	private static final String SUFFIX;
	
	private final ClosableResource resource;
	private Extract extract;
	private Table table;
	private TableDefinition tableDefinition;
	
	public ExtractWriterTask(TableauWriterOptions options, ResourceCopier topResource, FormatSettings calendar) throws IOException, ProcessException {
		super(options, calendar);
		this.totalRows = 0;
		this.insertedRows = 0;
		
		final boolean overwrite = shouldOverwrite(options);
		
		this.resource = new ClosableResource(topResource, overwrite);
	}

	public static boolean shouldOverwrite(TableauWriterOptions options) {
		if (options.publishMethod == PublishMethod.APPEND_DATA) {
			return false;
		}
		return true;
	}

	@Override
	public void execute(DataTable table) throws IOException, ProcessException {	
		try {
			if (extract == null) {
				boolean doReplace = false;
				
				// an existing extract is deleted when it is empty or its data is to be replaced
				if (!resource.getResource().exists()) {
					doReplace = false;
				} else {
					doReplace = resource.getResource().size() == 0
							|| options.publishMethod == PublishMethod.REPLACE_DATA;
				}
				
				if (doReplace) {
					resource.getResource().delete();
				}
				
				String extractPath = resource.getResource().getPath();
				extract = new Extract(extractPath);
				String tablename = strings[1];
				if (!extract.hasTable(tablename)) {
					final TableDefinition tableDefinition = buildDefinition(table);
					
					try {
						this.table = extract.addTable(tablename, tableDefinition);
					} catch (TableauException e) {
						throw new ProcessException(e.getMessage());
					}
				}
				else {
					try {
						this.table = extract.openTable(tablename);
					} catch (TableauException e) {
						throw new ProcessException(e.getMessage());
					}
				}
				this.tableDefinition = this.table.getTableDefinition();
			}
			
			writeRows(table);

		} catch (TableauException e) {
			throw new ProcessException(e.getMessage());
		}
	}

	private void writeRows(DataTable table) throws TableauException {
		// Load row data.
		Calendar calendar = CalendarFactory.calendarFor(FormatSettings.current());
		
		for (int i = 0; i < table.getColumnCount(); i++) {
			Row row = new Row(tableDefinition);
			
			try {
				if (writeRow(row, table, i, calendar)) {
					this.table.insert(row);
					++insertedRows;
				}
			} catch (UnsupportedEncodingException e) {
				// a row that cannot be encoded is skipped
			}
			
			++totalRows;
		}
	}
	
	/**
	 * Adds data for a given record to the given row.
	 * 
	 * @return true if the data was written to the row successfully, false otherwise
	 * @throws TableauException 
	 * @throws UnsupportedEncodingException 
	 */
	private boolean writeRow(Row row, DataTable table, int cellX, Calendar calendar) throws TableauException, UnsupportedEncodingException {
		for (int cellY = 0; cellY < table.getRowCount(); cellY++) {
			DataType2 dataType = table.getColumns().get(cellY).dataType;	
			
			if (!writeCell(cellX, cellY, dataType, table, row, calendar)) return false;
		}
		
		return true;
	}

	/**
	 * Adds data for a given cell to the given row.
	 *  
	 * @return true if cellValue was written to row successfully, false otherwise
	 * @throws TableauException
	 * @throws UnsupportedEncodingException 
	 */
	private boolean writeCell(final int cellX, 
						final int cellY, 
						final DataType2 dataType, 
						final DataTable table, 
						final Row row,
						final Calendar calendar) throws TableauException, UnsupportedEncodingException {
		
		if (dataType == DataType2.LONG) {
			Long cellValue = (Long) table.getCell(cellY, cellX);
			if (cellValue != null) {
				row.setLongInteger(cellY, cellValue); 
			} else {
				row.setNull(cellY);
			}			
		} else if (dataType == DataType2.DOUBLE) {
			Double cellValue = (Double) table.getCell(cellY, cellX);
			if (cellValue != null) {
				row.setDouble(cellY, cellValue);
			} else {
				row.setNull(cellY);
			}
		} else if (dataType == DataType2.DATE) { 
			Long timeMillis = (Long) table.getCell(cellY, cellX);
			
			if (timeMillis == null) {
				row.setNull(cellY);
			} else {
				calendar.setTimeInMillis(timeMillis);
				try {
					row.setDateTime(cellY, 
							calendar.get(Calendar.YEAR), 
							calendar.get(Calendar.MONTH) + 1, 
							calendar.get(Calendar.DAY_OF_MONTH), 
							calendar.get(Calendar.HOUR_OF_DAY), 
							calendar.get(Calendar.MINUTE), 
							calendar.get(Calendar.SECOND), 
							calendar.get(Calendar.MILLISECOND) * 10);
				} catch (TableauException e) {
					// a date that Tableau rejects makes the row skipped
					return false;
				}
			}
		} else if (dataType == DataType2.STRING) {
			String cellValue = (String) table.getCell(cellY, cellX);
			
			if (cellValue == null) cellValue = "";
				
			row.setCharString(cellY, new String(cellValue.getBytes(Charsets.UTF8), Charsets.UTF8));
		}
		
		return true;
	}
	
	private static TableDefinition buildDefinition(final DataTable table) throws TableauException {

		final TableDefinition tableDefinition = new TableDefinition();
		
		for (final FieldMeta fieldInfo : table.getColumns()) {
			final DataType2 dataType = fieldInfo.dataType;
			tableDefinition.addColumn(fieldInfo.name, toTableauType(dataType));
		}

		return tableDefinition;
	}
	
	private static Type toTableauType(DataType2 dataType) {
		if (dataType == DataType2.LONG) {
			return Type.INTEGER;
		}
		if (dataType == DataType2.DOUBLE) {
			return Type.DOUBLE;
		}
		if (dataType == DataType2.DATE) {
			return Type.DATETIME;
		}
		if (dataType == DataType2.STRING) {
			return Type.CHAR_STRING;
		}
		
		throw new IllegalArgumentException(strings[6] + dataType);
	}

	@Override
	public void perform() throws IOException, ProcessException {
		if (extract != null) {
			try {
				extract.close();
			} catch (Exception e) {
				e.printStackTrace();
				ErrorReporter3.reportQuietly(e);
				throw new ProcessException(strings[5] + e);
			}
		}
		try {
			if (resource != null) {
				resource.close();
			}
		} catch (Exception e) {
			// the original exception is passed on unchanged
			throw rethrow(e);
		}
	}
	
	@Override
	public String getTitle() {
		if (totalRows > 0 && insertedRows != totalRows) {
			if (insertedRows > 0) {
				int numSkipped = totalRows - insertedRows;
				return strings[7] + numSkipped + strings[8] + totalRows + strings[2];
			} else {
				return strings[4] + totalRows + strings[3];
			}
		}
		return null;
	}

	private static final String[] strings;

	static {
		// decodes the string constants used above, stored in two encoded blocks
		String[] decoded = new String[9];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char partLength = '\u0007';
		int offset = -1;
		int mask = 79;
		boolean lastBlock = false;
		if (encoded.length() > 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 30;
					break;
				case 1:
					key = 113;
					break;
				case 2:
					key = 53;
					break;
				case 3:
					key = 88;
					break;
				case 4:
					key = 42;
					break;
				case 5:
					key = 81;
					break;
				default:
					key = 44;
					break;
				}
				chars[index] = (char) (chars[index] ^ (mask ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) < encodedLength) {
				partLength = encoded.charAt(offset);
				continue;
			}
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			encoded = "";
			encodedLength = "".length();
			partLength = '\u001a';
			offset = -1;
			mask = 96;
		}
		strings = decoded;
		SUFFIX = strings[0];
	}
	
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
	    throw (T)t;
	}
	
}
