/*
 * Streams rows into an Avro container file. The constructor builds a schema from the field list,
 * picks the block codec from the options and opens the file on the given stream. After that, each
 * writeRow call appends one record, and close flushes and ends the file. Every record uses the
 * same schema and field list, so each row must supply a value for every field index.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.avro.Schema;
import org.apache.avro.file.CodecFactory;
import org.apache.avro.file.DataFileWriter;
import org.apache.avro.generic.GenericData;
import org.apache.avro.generic.GenericDatumWriter;
import org.apache.avro.generic.GenericRecord;

import com.quarelia.FieldMeta;

public class AvroFileWriter {

	private final List<FieldMeta> rows;
	private final Schema schema;
	private final DataFileWriter<GenericRecord> dataWriter;

	public AvroFileWriter(List<FieldMeta> rows, AvroWriterOptions feed, OutputStream outputStream) throws IOException {
		this.rows = rows;
		this.schema = AvroSchemaBuilder.createSchema(rows, feed.recordName, feed.recordNamespace);
		dataWriter = new DataFileWriter<GenericRecord>(new GenericDatumWriter<GenericRecord>(schema));
		// Any other compression value leaves the writer's default codec in place; the codec has to
		// be set here because create writes the file header.
		if (feed.compression == CompressionType.UNCOMPRESSED) {
			dataWriter.setCodec(CodecFactory.nullCodec());
		} else if (feed.compression == CompressionType.SNAPPY) {
			dataWriter.setCodec(CodecFactory.snappyCodec());
		} else if (feed.compression == CompressionType.DEFLATE) {
			dataWriter.setCodec(CodecFactory.deflateCodec(feed.deflateLevel));
		}
		dataWriter.create(schema, outputStream);
	}

	public void writeRow(List<?> rowRecord) throws IOException {
		GenericRecord avroRecord = new GenericData.Record(schema);
		// Values are matched to schema fields by position only, so a row shorter than the field
		// list throws IndexOutOfBoundsException and extra trailing values are ignored.
		for (int i = 0; i < rows.size(); i++) {
			avroRecord.put(i, rowRecord.get(i));
		}
		dataWriter.append(avroRecord);
	}

	public void close() throws IOException {
		dataWriter.close();
	}

}
