/*
 * Streams the records of each table handed to execute into one JSON array, one object per record
 * with a member per column. The generator is opened by whichever of execute or perform runs first,
 * so all tables land in the same array. perform then closes the array and the generator, so it has
 * to come after the last execute. Values go out by kind: null as null, numbers as their text,
 * Booleans as true or false, and anything else as a string.
 */
package com.quarelia.datamodel;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.quarelia.FieldMeta;
import com.quarelia.ResourceCopier;
import com.quarelia.util.FormatSettings;

import java.io.IOException;
import java.util.List;

/**
 * Writes the records of the tables it is given to one JSON file: an array of objects, one member per
 * field, the values as they are (numbers as numbers, other values as text).
 */
public class JsonFileWriter extends AbstractOptionsTask<JsonWriterOptions> {

	private final ResourceCopier output;
	/**
	 * Null until the first execute or perform; both methods share it so the array is opened only
	 * once.
	 */
	private JsonGenerator generator;

	protected JsonFileWriter(JsonWriterOptions options, ResourceCopier output, FormatSettings context) {
		super(options, context);
		this.output = output;
	}

	@Override
	public void execute(DataTable table) throws Exception {
		// Opening lazily lets later calls append objects to the array already started.
		if (generator == null) {
			generator = new JsonFactory().createGenerator(output.openOutput());
			generator.writeStartArray();
		}
		final List<FieldMeta> columns = table.getColumns();
		for (int record = 0; record < table.getColumnCount(); record++) {
			generator.writeStartObject();
			for (int col = 0; col < columns.size(); col++) {
				final Object value = table.getCell(col, record);
				generator.writeFieldName(columns.get(col).name);
				if (value == null) {
					generator.writeNull();
				} else if (value instanceof Number) {
					// Writes the number's text unquoted, so a Long 42 becomes 42 and a Double 1.5
					// becomes 1.5.
					generator.writeNumber(value.toString());
				} else if (value instanceof Boolean) {
					generator.writeBoolean((Boolean) value);
				} else {
					generator.writeString(value.toString());
				}
			}
			generator.writeEndObject();
		}
	}

	@Override
	public void perform() throws IOException {
		// Where no table was given, the output is still opened here, so the file holds an empty
		// array.
		if (generator == null) {
			generator = new JsonFactory().createGenerator(output.openOutput());
			generator.writeStartArray();
		}
		generator.writeEndArray();
		// Closing flushes the output, so no execute may follow.
		generator.close();
	}
}
