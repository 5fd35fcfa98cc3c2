/*
 * Writes rows to Parquet for a fixed list of columns, using a schema built once from that list.
 * The writer calls init to get the schema, then prepareForWrite to hand over the RecordConsumer,
 * and only then write for each row. Each row is a List whose entries line up with the columns by
 * position. A null entry leaves its field out of the message; LONG and DATE values are written as
 * longs, DOUBLE as doubles and STRING as UTF-8 bytes.
 */
package com.quarelia.datamodel;

import java.util.HashMap;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.parquet.io.api.Binary;
import org.apache.parquet.io.api.RecordConsumer;
import org.apache.parquet.schema.MessageType;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.Charsets;

public class ParquetRowWriteSupport extends org.apache.parquet.hadoop.api.WriteSupport<List> {

	private final List<FieldMeta> columns;
	private final MessageType schema;
	private RecordConsumer consumer;

	public ParquetRowWriteSupport(List<FieldMeta> columns) {
		this.columns = columns;
		// setup schema
		this.schema = new ParquetSchemaBuilder().toMessageType(this.columns);
	}

	@Override
	public org.apache.parquet.hadoop.api.WriteSupport.WriteContext init(Configuration configuration) {
		// The schema comes with an empty metadata map.
		return new org.apache.parquet.hadoop.api.WriteSupport.WriteContext(schema, new HashMap<String, String>());
	}

	@Override
	public void prepareForWrite(RecordConsumer recordConsumer) {
		this.consumer = recordConsumer;
	}

	@Override
	public void write(List record) {
		consumer.startMessage();

		// Entries are read by column position, so each record needs at least as many entries as
		// there are columns.
		for (int index = 0; index < columns.size(); index++) {
			FieldMeta field = columns.get(index);

			Object value = record.get(index);

			if (value != null) {
				// Uses the column's name and its position in the list as the field index.
				consumer.startField(field.name, index);

				if (value != null && field.dataType == DataType2.LONG)
					consumer.addLong((Long) value);
				if (value != null && field.dataType == DataType2.DOUBLE)
					consumer.addDouble((Double) value);
				if (value != null && field.dataType == DataType2.STRING)
					consumer.addBinary(Binary.fromConstantByteArray(Charsets.encode(value.toString(), Charsets.UTF8)));
				// DATE values must already be Long, since they are cast and written like LONG.
				if (value != null && field.dataType == DataType2.DATE)
					consumer.addLong((Long) value);

				consumer.endField(field.name, index);
			}
		}

		consumer.endMessage();
	}

}
