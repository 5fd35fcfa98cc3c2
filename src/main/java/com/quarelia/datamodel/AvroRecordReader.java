/*
 * Reads rows from an Avro data file supplied by the data source and turns each record into a list
 * of column values. open() builds the file reader over the source's chunk reader. On the first
 * open only, it also builds one AvroFieldMapper per mappable schema field. getColumns and nextRow
 * read that state, so open must run first.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.avro.Schema.Field;
import org.apache.avro.file.DataFileReader;
import org.apache.avro.generic.GenericDatumReader;
import org.apache.avro.generic.GenericRecord;

import com.quarelia.DataSource2;
import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;

public class AvroRecordReader extends AbstractDataSource3 {
	
	private DataFileReader<GenericRecord> reader = null;
	private List<AvroFieldMapper> columns = null;

	public AvroRecordReader(FormatSettings context, DataSource2 source) {
		super(context, source);
	}

	@Override
	protected void open() throws IOException {

		Bean[] flags = AvroFieldMapper.getCache();
		
		// Clear any existing reader
		if (reader != null)
			reader.close();

		// Create a new reader
		GenericDatumReader<GenericRecord> datumReader = new GenericDatumReader<GenericRecord>();
		SeekableInputAdapter si = new SeekableInputAdapter(source.createChunkReader());
		reader = new DataFileReader<GenericRecord>(si, datumReader);

		// Parse the schema
		if (columns == null) {
			columns = new ArrayList<AvroFieldMapper>();
			Iterator<Field> fields = reader.getSchema().getFields().iterator();
			do {
				if (!fields.hasNext())
					return;
				Field f = fields.next();
				AvroFieldMapper m = AvroFieldMapper.create(format, f, source.getFileName());
				if (m != null)
					columns.add(m);
			} while (flags == null);
		}

	}

	@Override
	protected List<FieldMeta> getColumns() {
		return columns.stream()
				.map(f -> f.buildQuery())
				.collect(Collectors.toList());
	}

	@Override
	protected List nextRow() throws IOException {
		// A null row marks the end of the file; otherwise values come in the same order as
		// getColumns.
		if (!reader.hasNext()) return null;
		GenericRecord record = reader.next();
		return columns.stream()
				.map(f -> f.readValue(record))
				.collect(Collectors.toList());
	}

	@Override
	public void close() {
		if (reader == null) return;
		try {
			reader.close();
		} catch (IOException e) {
		}
	}

}
