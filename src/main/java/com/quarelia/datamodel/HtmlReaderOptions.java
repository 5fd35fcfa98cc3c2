/*
 * Holds the HTML table reader's settings as a bean: the page encoding, which table to read and
 * whether its first row names the fields. The annotations expose the fields to the REST API in a
 * Format group and a Data group and describe how each is edited. Equality, hashing and copying
 * each cover the same three fields, and createReader ties the options to the HtmlFileType
 * singleton.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.SelectionMode;
import com.quarelia.util.Charsets;

/**
 * Reads a table of an HTML page: each row of the table is one record, each cell one field.
 */
@TypeInfo(
	group = "DataManagerApi",
	value = "HtmlReaderOptions",
	description = HtmlReaderOptions.LABEL
)
@RestApiSpec({
	@ApiInfo(path = "Format", value = {
		@RestApiTypeDoc(params = @RestMethodOptions(value = ".")),
		@RestApiTypeDoc(params = @RestMethodOptions(value = "encoding"))
	}),
	@ApiInfo(path = "Data", value = {
		@RestApiTypeDoc(params = @RestMethodOptions(value = "tableNumber")),
		@RestApiTypeDoc(params = @RestMethodOptions(value = "hasHeader"))
	})
})
public class HtmlReaderOptions extends FileReaderOptions {

	public static final String LABEL = "HTML table (.html file)";

	// The choices come from the list named charsets; the value goes to Charset.forName and to
	// jsoup, so it must name a known charset.
	@ColumnSpec(type = FieldType2.CHOICE, label = "Encoding", description = "If you see any unusual characters, try changing to UTF-8, windows-1252, or another encoding.",
			selection = SelectionMode.SINGLE,
			source = "charsets")
	public String encoding;

	// The reader also treats any value below 1 as the first table.
	@ColumnSpec(label = "Table number", description = "Which table of the page to read, counting from 1.", min = 1d)
	public int tableNumber;

	@ColumnSpec(label = "First row holds the field names")
	public boolean hasHeader;

	public HtmlReaderOptions() {
		this.encoding = Charsets.UTF8.name();
		this.tableNumber = 1;
		this.hasHeader = true;
	}

	@Override
	public DataFormat createReader() { return HtmlFileType.INSTANCE; }

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualToNested(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
		return isEqualTo(obj);
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(com.quarelia.bean.Bean obj) {
		final HtmlReaderOptions other = (HtmlReaderOptions)(obj);
		// Encodings match when both are null or equal; the first test passes at once when both
		// refer to the same string.
		if (this.encoding != other.encoding && (this.encoding == null || other.encoding == null || !this.encoding.equals(other.encoding))) { return false; }
		if (this.tableNumber != other.tableNumber) { return false; }
		if (this.hasHeader != other.hasHeader) { return false; }
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		int result = 1;
		result = 31 * result + (this.encoding == null ? 0 : this.encoding.hashCode());
		result = 31 * result + this.tableNumber;
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false, so hashing agrees
		// with isEqualTo.
		result = 31 * result + (this.hasHeader ? 1231 : 1237);
		return result;
	}

	public HtmlReaderOptions(final HtmlReaderOptions copyFrom, final com.quarelia.bean.ArgumentHolder argumentHolder) {
		super(copyFrom, null);
		// A String, an int and a boolean are immutable, so the copy shares nothing that can
		// change.
		this.encoding = copyFrom.encoding;
		this.tableNumber = copyFrom.tableNumber;
		this.hasHeader = copyFrom.hasHeader;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new HtmlReaderOptions(this, null);
	}

}
