/*
 * Buffers incoming data tables into a delimited temporary file, then loads that file into a target
 * table through the context's connection. The first `write` call lazily sets up three pieces of
 * shared state: the context, the resource location and the writer. Each `write` reformats date
 * columns and adds to a running count shown in progress messages. `flush` finishes the writer and
 * then runs four statements over the connection, built around a temporary dataset name derived
 * from the target identifier. `close` releases the writer, file sink, context and resource
 * location, and rethrows the first error it collected.
 */
package com.quarelia.datamodel;

import com.quarelia.DataFormatOptions;
import com.quarelia.FieldMeta;
import com.quarelia.FileOutputSink;
import com.quarelia.LoggingSetup;
import com.quarelia.TableIdentifier;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.dm.FileWriterOptions;
import com.quarelia.util.ContextException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.res.ResourceSettings;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.logging.log4j.Logger;

class CsvExporter extends AbstractWriter<DatabasePublisherOptions>
{
	/**
	 * Assigned at the end of the static initializer, because the logger name comes from the
	 * decoded string table.
	 */
	static final Logger LOG;

	private FileOutputSink output;
	/**
	 * Null means no file is being written; `flush` resets it, so a later `write` opens a fresh
	 * sink and writer.
	 */
	private AbstractOptionsTask<? extends FileWriterOptions> csvWriter = null;
	/**
	 * Running total used only in progress messages and never reset.
	 */
	private long rowCount = 0;
	
	private ResourceSettings resourceSet = null;
	/**
	 * Built once from the first table's rows; `flush` treats null as proof that `write` never ran.
	 */
	private ResponseCreatedEvent context;

	public CsvExporter(ExecutionContext2<DatabasePublisherOptions> source) {
		super(source);
	}

	@Override
	public void write(DataTable table, TaskNode status) throws Exception {

		if (context == null) {
			context = new ResponseCreatedEvent(source.getOptions2(), table.getRows());
		}
		
		if (resourceSet == null) {
  			Resource tmpOrBestResource = DataManagerResource.INSTANCE.loadResource();
  			resourceSet = ResourceLoader2.create(strings[24], strings[0], tmpOrBestResource);
		}
		// The writer omits the header and BOM, uses empty quote and separator strings, and
		// receives the source clock bound to `Locale.US`.
		if (csvWriter == null) {
	    	DelimitedWriterOptions options = new DelimitedWriterOptions();
	    	options.writeBOM = false;
	    	options.cellQuoteCharacter = ""; 
	    	options.cellSeparatorCharacter = ""; 
	    	options.tableDataOptions.includeHeader = false;
	       	output = new FileOutputSink(resourceSet.getLocation(), false);
	       	csvWriter = new CsvWriter2(options, output, source.getClock().forLocale(Locale.US), true);
		}
		// Each call reformats the date columns before writing; the resulting table reuses this
		// table's column data.
		DataTable ta_ble = applyDateFormats(table);
		csvWriter.execute(ta_ble);
		rowCount += ta_ble.getColumnCount();
		if (status!=null) status.setIndeterminate(Messages.format(strings[3],SizeAndTimeFormatter.getCurrent().formatWithPattern(strings[11], rowCount)));
	
	}
	
	private DataTable applyDateFormats(DataTable t) {
		List<FieldMeta> columns = BeanUtils3.copy(new ArrayList<FieldMeta>(t.getColumns()));
		for (FieldMeta column : columns) {
			final String specificDataType = ExportUtils.resolveType(column, this.context.resolver, source.getOptions2().fieldDataTypeOverrideOptions, this.context.flags);
			final DataFormatOptions originalFormat = BeanUtils3.copy(column.formatOptions);
			// Every column gets fresh options with the thousands separator off; only date columns
			// then receive a date pattern.
			column.formatOptions = new DataFormatOptions();
			column.formatOptions._showThousandSeparator = false;
			if (column.dataType == DataType2.DATE) {
				// Five type names share the pattern `strings[25]`, two others get their own
				// patterns, and all comparisons ignore case.
				if (ValueUtils.equalIgnoreCase(specificDataType, strings[14])||ValueUtils.equalIgnoreCase(specificDataType, strings[26])||ValueUtils.equalIgnoreCase(specificDataType, strings[20])||ValueUtils.equalIgnoreCase(specificDataType, strings[19])||ValueUtils.equalIgnoreCase(specificDataType, strings[2])) {
					column.formatOptions.datePattern = strings[25];
				} else if (ValueUtils.equalIgnoreCase(specificDataType, strings[8])) {
					column.formatOptions.datePattern = strings[12];
				} else if (ValueUtils.equalIgnoreCase(specificDataType, strings[9])) {
					column.formatOptions.datePattern = strings[32];
				} else {
					// fall back to the column's original date format
					column.formatOptions.datePattern = originalFormat.datePattern;
					column.formatOptions._dateView = originalFormat._dateView;
				}
			}
		}
		return new DataTable(columns, t.getColumnData(), ProcessingPolicy.DISABLED_EXCEPT_IN_TESTS_BECAUSE_TRUSTED_AND_FAST);
	}
	
	@Override
	public void flush(TaskNode status) throws Exception {
		// Finishes the writer before the file is loaded, then nulls it so `close` does not perform
		// it again.
		if (csvWriter != null) {
			String name = csvWriter.getTitle();
			if (name!=null) MessageDialogs.showNotice(name,"");
			csvWriter.perform();
			csvWriter = null;
		}
		if (context == null) {
			// Never invoked, so nothing to do.
			return;
		}
		
		
		if (status!=null) { status.setIndeterminate(Messages.get(strings[22])); }

		// The temporary name reuses the target's qualification: for a three-part identifier, the
		// first two parts are kept and the third is replaced by `strings[5]`.
		final TableIdentifier tempDatasetIdentifier = BeanUtils3.copy(context.identifier);
		tempDatasetIdentifier.identifiers[tempDatasetIdentifier.identifiers.length-1] = strings[5];
		final String qualifiedTempDataset = context.resolver.renderIdentifier(tempDatasetIdentifier);
		Resource temporaryCsvResource = resourceSet.getLocation();
		// The first statement names only the temporary dataset.
		ExportUtils.execute(context.connection, strings[10] + qualifiedTempDataset); 
		if (status!=null) {
			status.setIndeterminate(Messages.format(strings[30],SizeAndTimeFormatter.getCurrent().formatBytes(temporaryCsvResource.getSize())));
		}
		// The file path is prefixed with `strings[1]` and passed through replacements before being
		// embedded in the load statement.
		String fileUriOrAbsolutePath = (strings[1] + temporaryCsvResource.getPath()).replace("", strings[6]).replace("", strings[27]);
		fileUriOrAbsolutePath =  "" + fileUriOrAbsolutePath + "";
		
		ExportUtils.execute(context.connection, strings[29] + fileUriOrAbsolutePath + strings[33] + 
				qualifiedTempDataset + strings[17]); 
		if (status!=null) {
			status.setIndeterminate(Messages.format(strings[15],SizeAndTimeFormatter.getCurrent().formatWithPattern(strings[16], rowCount)));
		}
		// The third statement refers to both the target identifier and the temporary dataset.
		ExportUtils.execute(context.connection, strings[23] + context.resolver.renderIdentifier(context.identifier) + strings[18] + 
				qualifiedTempDataset + strings[4]);
	
		// The last statement again names only the temporary dataset.
		ExportUtils.execute(context.connection, strings[13] + qualifiedTempDataset);
		

	}

	@Override
	public void close() { // finally clean up resource and connection:
		// Holds the first failure only; later failures are just printed, so every cleanup step
		// still runs.
		LocalizedException2 err = null;
    	if (csvWriter != null) {
            try { csvWriter.perform(); }
            catch (ContextException contextException) { if (err==null) err=contextException.asError(); else contextException.printStackTrace(); }
            catch (IOException e) { e.printStackTrace(); if (err==null) err=new LocalizedException2(strings[21]+e); }
    	}
       	if (output != null) { 
       		try { output.close(); } catch (IOException e) { e.printStackTrace(); if (err==null) err=new LocalizedException2(e.toString()); }
		}
		if (context != null) {
			try { context.close(); } catch (SQLException e) { e.printStackTrace(); if (err==null) err=new LocalizedException2(strings[31]+e); }
		}
        if (resourceSet != null) {
            // Called without a catch, so an exception here skips the rethrow of `err` below.
            resourceSet.getLocation().close();
        }
        if (err != null) {
        	// Thrown only after all four resources have been handled.
        	throw err;
        }
	}
	private static final String[] strings;
	static {
		// Decodes the class's string table
		String[] decoded = new String[34];int k=0;
		String l = "";
		int j = l.length();
		int len = 6;
		int key = 81;
		boolean last = false;
		int i = -1;
		if (l.length() > 0) while (true) {
			String substring = l.substring(++i, i + len);
			char[] charArray = substring.toCharArray();
			int p = 0;
			do {
				// The XOR mask cycles through seven constants by character position, combined with
				// the current key.
				charArray[p] ^= key ^ (p%7==0? 94: p%7==1? 92: p%7==2? 117: p%7==3? 114: p%7==4? 71: p%7==5? 77: 71);
				p++;
			} while (p < charArray.length);
			decoded[k++] = new String(charArray).intern();
			// After each entry, the next character gives the following entry's length; once the
			// first table ends, a second one is read with key 1, and the `last` flag stops the
			// loop after it.
			if ((i+=len) < j) {
				len = l.charAt(i);
				continue;
			}
			if (last) {
				break;
			}
			l = "";j = l.length();len = 10;i = -1;key = 1;last = true;
		}
		strings = decoded;
		LOG = LoggingSetup.getLogger(strings[28]);
	}

}
