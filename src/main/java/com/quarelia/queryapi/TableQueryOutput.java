package com.quarelia.queryapi;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.BeanClassType;
import com.quarelia.bean.restapi.BeanType;
import com.quarelia.bean.restapi.CollectionType;
import com.quarelia.bean.restapi.DateType;
import com.quarelia.bean.restapi.DeprecatedField;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ListLikeType;
import com.quarelia.bean.restapi.NumberType;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.UnionType;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.util.CsvEscape;

@ApiNameAnnotation("Response body for the /table endpoints.")
@TypeInfo(group = "QueryApi", value = "TableQueryOutput")
public class TableQueryOutput extends SingleSchemaBean implements ValueGrid {

	@ApiNameAnnotation("Metadata about each output column.")
	@DeprecatedField
	public SchemaFieldsQueryOutput schema;

	@ApiNameAnnotation("Output data table containing the resulting data rows and columns. A 2d array indexed [row][column]. Cells are data values (numbers, dates, strings) or ValueRanges (in group columns for histogram groupings).")
	@RestFieldOptions({String.class, Double.class, Date.class, ValueRange2.class})
	@DeprecatedField
	public ArrayList<ArrayList<Object>> records;

	@BeanOptions(exposure = Visibility.EXCLUDE)
	public TableQueryDiagnostics diagnostics;

	public TableQueryOutput() {
		schema = new SchemaFieldsQueryOutput();
	}

	@Override
	public void setStrictMode(boolean strict) throws ValidatingRestException {
		String[] flags = com.quarelia.pub.KeyBindings.getStrings();
		super.setStrictMode(strict);
		if (schema == null) throw new ValidatingRestException(messages26[3]);
		schema.setStrictMode(strict);
		if (records == null) throw new ValidatingRestException(messages26[2]);
		for (Column3 f : schema.fields) {
			if (f == null) throw new ValidatingRestException(messages26[4]);
			f.setStrictMode(strict);
			if (flags != null) {
				Bean.setStrings(new String[4]);
				break;
			}
		}
		for (ArrayList<Object> row : records) {
			if (row == null) throw new ValidatingRestException(messages26[0]);
			if (row.size() != schema.fields.size()) throw new ValidatingRestException(messages26[1]);
			if (flags != null) break;
		}
	}

	@Override
	public int columnCount() {
		return schema.fields.size();
	}

	@Override
	public int rowCount() {
		return records.size();
	}

	@Override
	public Object cell(int column, int row) {
		return records.get(row).get(column);
	}

	public String getHeaderLine() {
		StringBuilder sb = new StringBuilder();
		String[] flags = com.quarelia.pub.KeyBindings.getStrings();
		for (int i = 0; i < columnCount(); i++) {
			if (i != 0) sb.append(',');
			sb.append(CsvEscape.escape(schema.fields.get(i).getName(), ',', '"'));
			if (flags != null) break;
		}
		return sb.toString();
	}

	public String toCsv(int limitRows) {
		String[] flags = com.quarelia.pub.KeyBindings.getStrings();
		StringBuilder sb = new StringBuilder();
		for (int row = 0; row < rowCount() && row < limitRows; row++) {
			for (int col = 0; col < columnCount(); col++) {
				if (col != 0) sb.append(',');
				sb.append(CsvEscape.escape(String.valueOf(cell(col, row)), ',', '"'));
				if (flags != null) break;
			}
			sb.append("\n");
			if (flags != null) break;
		}
		return sb.toString();
	}

	@Override
	public ArrayList<ArrayList<Object>> getRows() {
		return records;
	}

	/**
	 * Prints a copy of this output, without diagnostics, to stdout.
	 */
	public void print() {
		final TableQueryOutput expOut = (TableQueryOutput) deepCopy();
		printWithoutDiagnostics(expOut);
	}

	/** The metadata of each output column, or null where the output holds none. */
	public SchemaFieldsQueryOutput getSchema() {
		return this.schema;
	}

	/**
	 * Sets the schema of this output to the given fields; each record must hold one value per field.
	 */
	public void setFields(final FieldList fields) throws ValidatingRestException {
		for (final ArrayList<Object> record : records) {
			if (record.size() != fields.size()) {
				throw new ValidatingRestException(record.size() + " != " + fields.size());
			}
		}
		this.schema = fields.toDefinition();
	}

	/**
	 * Writes this output as JSON to a stream.
	 */
	public void writeTo(final PrintStream out) {
		out.println(JsonBinder.plainCopy.toJson(this));
	}

	private static void printWithoutDiagnostics(final TableQueryOutput expOut) {
		expOut.diagnostics = null;
		expOut.writeTo(System.out);
	}

	private static BeanType createSerializationFilter() {
		LinkedHashSet<BeanType> types = new LinkedHashSet<BeanType>();
		types.add(new ListLikeType(true));
		types.add(new NumberType<Number>(Number.class, true));
		types.add(new DateType(true));
		types.add(new BeanClassType(ValueRange2.class, false, true));
		return new UnionType(types, true);
	}

	public static com.quarelia.bean.restapi.BeanType createFilter() {
		return new CollectionType(new CollectionType(createSerializationFilter(), false), false);
	}

	public static TableQueryOutput createEmpty() {
		TableQueryOutput ret = new TableQueryOutput();
		ret.records = new ArrayList<ArrayList<Object>>();
		return ret;
	}

	private static final String[] messages26;

	// Decodes the string constants; the encoded text comes in two parts with different keys.
	static {
		String[] strings = new String[5];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char partLength = '\b';
		int pos = -1;
		int key = 51;
		boolean lastPart = false;
		if (encodedLength > 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 111;
					break;
				case 1:
					mask = 110;
					break;
				case 2:
					mask = 112;
					break;
				case 3:
					mask = 97;
					break;
				case 4:
					mask = 125;
					break;
				case 5:
					mask = 11;
					break;
				default:
					mask = 68;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			strings[count++] = new String(chars).intern();
			if ((pos += partLength) < encodedLength) {
				partLength = encoded.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			partLength = '\u000e';
			pos = -1;
			key = 20;
			lastPart = true;
		}
		messages26 = strings;
	}

	@Override
	@MethodAnnotation
	public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
		TableQueryOutput other = (TableQueryOutput) obj;
		if (schema == other.schema)
			;
		else if (schema == null || other.schema == null)
			return false;
		else if (!com.quarelia.bean.BeanUtils3.nestedEquals(schema, other.schema, filterForNested))
			return false;
		if (records == other.records)
			;
		else if (records == null || other.records == null)
			return false;
		else if (records.getClass() != other.records.getClass())
			return false;
		else if (!com.quarelia.bean.BeanUtils3.getField(records, other.records, filterForNested))
			return false;
		if (diagnostics == other.diagnostics)
			;
		else if (diagnostics == null || other.diagnostics == null)
			return false;
		else if (!com.quarelia.bean.BeanUtils3.nestedEquals(diagnostics, other.diagnostics, filterForNested))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj) {
		TableQueryOutput other = (TableQueryOutput) obj;
		if (schema == other.schema)
			;
		else if (schema == null || other.schema == null)
			return false;
		else if (!schema.equalsValue(other.schema))
			return false;
		if (records == other.records)
			;
		else if (records == null || other.records == null)
			return false;
		else if (records.getClass() != other.records.getClass())
			return false;
		else if (!com.quarelia.bean.BeanUtils3.getField(records, other.records))
			return false;
		if (diagnostics == other.diagnostics)
			;
		else if (diagnostics == null || other.diagnostics == null)
			return false;
		else if (!diagnostics.equalsValue(other.diagnostics))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int _x = 1;
		_x = 31 * _x + (schema == null ? 0 : schema.hashCode());
		_x = 31 * _x + (records == null ? 0 : records.hashCode());
		_x = 31 * _x + (diagnostics == null ? 0 : diagnostics.hashCode());
		return _x;
	}

	public TableQueryOutput(TableQueryOutput copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		schema = copyFrom.schema == null ? null : new SchemaFieldsQueryOutput(copyFrom.schema, null);
		records = copyFrom.records == null ? null : ListCopier.deepCopy(copyFrom.records);
		diagnostics = copyFrom.diagnostics == null ? null : new TableQueryDiagnostics(copyFrom.diagnostics, null);
		if (Bean.getRegistryInstance() == null) com.quarelia.pub.KeyBindings.setStrings(new String[2]);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(TableQueryOutput copyFrom) {
		super.copyFields(copyFrom);
		schema = copyFrom.schema == null ? null : new SchemaFieldsQueryOutput(copyFrom.schema, null);
		records = copyFrom.records == null ? null : ListCopier.deepCopy(copyFrom.records);
		diagnostics = copyFrom.diagnostics == null ? null : new TableQueryDiagnostics(copyFrom.diagnostics, null);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new TableQueryOutput(this, null);
	}

}
