/*
 * Holds the settings for importing delimited text such as CSV: encoding, separator and quote
 * characters, nested table options and the field-type auto-detection mode. The no-argument
 * constructor fills in comma-separated UTF-8 defaults, and createReader names the reader these
 * settings feed. The copy constructor, assignFrom and deepCopy duplicate the settings, and each
 * copy gets its own TableDataOptions object. Both contentEquals variants and hashCode cover the
 * same five fields and differ only in how the nested table options are compared.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.util.Charsets;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.SelectionMode;

/** Options for reading delimited text into table data. */
@TypeInfo(
		group = "DataManagerApi",
		value = "DelimitedReaderOptions",
		description = DelimitedReaderOptions.TITLE
	)
@RestApiSpec({
	// Groups the properties for the REST API: Format documents the whole object and the encoding,
	// and the first Header entry lists the separator and quote characters together, each at HALF
	// cardinality.
	@ApiInfo(path="Format",value={
		@RestApiTypeDoc(params=@RestMethodOptions(".")),
		@RestApiTypeDoc(params=@RestMethodOptions("encoding")),
	}),
	@ApiInfo(path="Header",value={
		@RestApiTypeDoc(params={
			@RestMethodOptions(value="cellSeparatorCharacter",cardinality=Cardinality.HALF),
			@RestMethodOptions(value="cellQuoteCharacter",cardinality=Cardinality.HALF),
		})
	}),
	@ApiInfo(path="Header"),
	@ApiInfo(path="Data"),
	@ApiInfo(path="Data",value={
		@RestApiTypeDoc(params=@RestMethodOptions(value="autoDetect",cardinality=Cardinality.TWO)),
	}),
})
public class DelimitedReaderOptions extends FileReaderOptions {

	/** Title (displayed name) for the type of data described by this class. */
	static public final String
		TITLE = "Delimited text (.csv, .tsv file)",
		DESCRIPTION = "Uncompressed text file with fields and lines separated by a delimiter.\nCompatible with many different applications including spreadsheet programs and statistical packages.";

	@ColumnSpec(
			type = FieldType2.CHOICE,
			label = "Encoding",
			hint = "If you see any unusual characters, try changing to UTF-8, windows-1252, or another encoding.",
			selectionMode = SelectionMode.SINGLE,
			optionsSource = "charsets"
			)
	public String encoding;

	@ColumnSpec(
			type=FieldType2.CHARACTER,
			label="Cell separator",
			hint="Cell separator character. Use `\\t` for TAB. Can be empty; if so, each line is read as a single cell, resulting in a single field.",
			requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL),
			required=false,
			allowEmpty=true
			)
	public String cellSeparatorCharacter;

	@ColumnSpec(
			type=FieldType2.CHARACTER,
			label="Cell quote",
			hint="Cell quote character. Can be empty. Must be provided, and present in the source data, if cells are expected to contain otherwise illegal characters (line breaks, separator/quote characters).",
			requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL),
			allowEmpty=true,
			required = false
			)
	public String cellQuoteCharacter;

	// Nested bean that comparisons and copies handle by content, not by reference.
	public TableDataOptions tableDataOptions;

	@ColumnSpec(
			label = "Auto-detect field data types",
			style = ListEditorStyle.LIST,
			hint = "For fastest import of large datasets select None then use Field Organiser block to manually set data types."
			)
	public AutoDetectMode autoDetect;

	public DelimitedReaderOptions() {
		encoding = Charsets.UTF8.name();
		cellSeparatorCharacter = ",";
		cellQuoteCharacter = "\"";
		tableDataOptions = new TableDataOptions();
		// Defaults are a comma separator, double-quote quoting, UTF-8 and auto-detection set to
		// SAMPLE.
		autoDetect = AutoDetectMode.SAMPLE;
	}

	@Override
	public DataFormat createReader() {
		return CsvFileType.INSTANCE;
	}

	@Override
	@MethodAnnotation
	public boolean contentEquals(Bean obj, NullResultPolicy filterForNested) {
		DelimitedReaderOptions other = (DelimitedReaderOptions) obj;
		// Each string field uses the same null-safe test. Equal references, including both null,
		// pass; exactly one null fails; otherwise String.equals decides. For example "," against
		// "," passes and "," against null fails.
		if (encoding != other.encoding
				&& (encoding == null || other.encoding == null || !encoding.equals(other.encoding))) {
			return false;
		}
		if (cellSeparatorCharacter != other.cellSeparatorCharacter && (cellSeparatorCharacter == null
				|| other.cellSeparatorCharacter == null || !cellSeparatorCharacter.equals(other.cellSeparatorCharacter))) {
			return false;
		}
		if (cellQuoteCharacter != other.cellQuoteCharacter && (cellQuoteCharacter == null
				|| other.cellQuoteCharacter == null || !cellQuoteCharacter.equals(other.cellQuoteCharacter))) {
			return false;
		}
		if (tableDataOptions != other.tableDataOptions && (tableDataOptions == null || other.tableDataOptions == null
				|| !BeanUtils3.nestedEquals(tableDataOptions, other.tableDataOptions, filterForNested))) {
			return false;
		}
		// Enum constants are singletons, so an identity comparison is enough.
		if (autoDetect != other.autoDetect) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean contentEquals(Bean obj) {
		DelimitedReaderOptions other = (DelimitedReaderOptions) obj;
		if (encoding != other.encoding
				&& (encoding == null || other.encoding == null || !encoding.equals(other.encoding))) {
			return false;
		}
		if (cellSeparatorCharacter != other.cellSeparatorCharacter && (cellSeparatorCharacter == null
				|| other.cellSeparatorCharacter == null || !cellSeparatorCharacter.equals(other.cellSeparatorCharacter))) {
			return false;
		}
		if (cellQuoteCharacter != other.cellQuoteCharacter && (cellQuoteCharacter == null
				|| other.cellQuoteCharacter == null || !cellQuoteCharacter.equals(other.cellQuoteCharacter))) {
			return false;
		}
		if (tableDataOptions != other.tableDataOptions && (tableDataOptions == null || other.tableDataOptions == null
				|| !tableDataOptions.contentEquals(other.tableDataOptions))) {
			return false;
		}
		if (autoDetect != other.autoDetect) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		CsvFileType.getSharedTable();
		// Uses the usual 31-multiplier combination over the same five fields that contentEquals
		// checks. autoDetect contributes its ordinal, so reordering the enum's constants changes
		// hashes. With every field null the result is 31^5 = 28629151.
		int result = ((((1 * 31 + (encoding == null ? 0 : encoding.hashCode())) * 31
				+ (cellSeparatorCharacter == null ? 0 : cellSeparatorCharacter.hashCode())) * 31
				+ (cellQuoteCharacter == null ? 0 : cellQuoteCharacter.hashCode())) * 31
				+ (tableDataOptions == null ? 0 : tableDataOptions.hashCode())) * 31
				+ (autoDetect == null ? 0 : autoDetect.ordinal());
		if (Bean.getCurrent() == null) {
			CsvFileType.setSharedTable(new int[3]);
		}
		return result;
	}

	public DelimitedReaderOptions(DelimitedReaderOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		encoding = copyFrom.encoding;
		cellSeparatorCharacter = copyFrom.cellSeparatorCharacter;
		cellQuoteCharacter = copyFrom.cellQuoteCharacter;
		// The nested options are rebuilt through their copy constructor, so the copy does not
		// share that object with the source. The strings and the enum are immutable and are
		// shared.
		tableDataOptions = copyFrom.tableDataOptions == null ? null : new TableDataOptions(copyFrom.tableDataOptions, null);
		autoDetect = copyFrom.autoDetect;
	}

	@MethodAnnotation
	protected void assignFrom(DelimitedReaderOptions copyFrom) {
		super.assignFrom(copyFrom);
		encoding = copyFrom.encoding;
		cellSeparatorCharacter = copyFrom.cellSeparatorCharacter;
		cellQuoteCharacter = copyFrom.cellQuoteCharacter;
		// Overwrites this object's fields in place after the superclass part, using the same
		// copying rules as the copy constructor.
		tableDataOptions = copyFrom.tableDataOptions == null ? null : new TableDataOptions(copyFrom.tableDataOptions, null);
		autoDetect = copyFrom.autoDetect;
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new DelimitedReaderOptions(this, null);
	}

}
