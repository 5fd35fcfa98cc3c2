/*
 * Options for reading fixed width text: the encoding, the breakpoints that cut each line into
 * fields, and whether the first line holds field names. The annotations expose these three fields
 * to the REST API and the settings form. FixedWidthFileType reads them through encoding and
 * getFixedWidthBreakpointsAsInts. Equality, hashing and the copy constructor each cover exactly
 * these three fields, so a field added here is ignored by them until it is added to each.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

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
 * Reads a text file whose fields stand at fixed character positions: each line is one record,
 * cut at the breakpoints as the split values block cuts a value.
 */
@TypeInfo(
	group = "DataManagerApi",
	value = "FixedWidthReaderOptions",
	description = FixedWidthReaderOptions.LABEL
)
@RestApiSpec({
	@ApiInfo(path = "Format", value = {
		@RestApiTypeDoc(params = @RestMethodOptions(value = ".")),
		@RestApiTypeDoc(params = @RestMethodOptions(value = "encoding"))
	}),
	@ApiInfo(path = "Data", value = {
		@RestApiTypeDoc(params = @RestMethodOptions(value = "fixedWidthBreakpoints")),
		@RestApiTypeDoc(params = @RestMethodOptions(value = "hasHeader"))
	})
})
public class FixedWidthReaderOptions extends FileReaderOptions {

	public static final String LABEL = "Fixed width text (.txt file)";

	@ColumnSpec(type = FieldType2.CHOICE, label = "Encoding", description = "If you see any unusual characters, try changing to UTF-8, windows-1252, or another encoding.",
			selection = SelectionMode.SINGLE,
			source = "charsets")
	public String encoding;

	@ColumnSpec(label = "Field breakpoints", description = "The character positions at which one field ends and the next begins.")
	public ArrayList<Double> fixedWidthBreakpoints = new ArrayList<Double>();

	@ColumnSpec(label = "First line holds the field names")
	public boolean hasHeader;

	public FixedWidthReaderOptions() {
		// The encoding defaults to the one Charsets.charsetOrDefault gives, and a header line is
		// assumed.
		this.encoding = Charsets.charsetOrDefault().name();
		this.hasHeader = true;
	}

	/** The breakpoints as character positions. */
	public int[] getFixedWidthBreakpointsAsInts() {
		final int[] ints = new int[fixedWidthBreakpoints.size()];
		for (int i = 0; i < ints.length; i++) {
			final Double d = fixedWidthBreakpoints.get(i);
			// A null entry becomes position 0, and fractions are cut toward zero, so 12.7 gives
			// 12; the list order is kept.
			ints[i] = d == null ? 0 : d.intValue();
		}
		return ints;
	}

	@Override
	public DataFormat createReader() { return FixedWidthFileType.INSTANCE; }

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualToNested(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
		// Nested comparison ignores the policy argument and compares the same fields as isEqualTo.
		return isEqualTo(obj);
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(com.quarelia.bean.Bean obj) {
		// A bean of another type throws ClassCastException here, and a null argument throws
		// NullPointerException at the first field read.
		final FixedWidthReaderOptions other = (FixedWidthReaderOptions)(obj);
		// Two nulls or the same reference count as equal; breakpoint lists compare element by
		// element.
		if (this.encoding != other.encoding && (this.encoding == null || other.encoding == null || !this.encoding.equals(other.encoding))) { return false; }
		if (this.fixedWidthBreakpoints != other.fixedWidthBreakpoints && (this.fixedWidthBreakpoints == null || other.fixedWidthBreakpoints == null || !this.fixedWidthBreakpoints.equals(other.fixedWidthBreakpoints))) { return false; }
		if (this.hasHeader != other.hasHeader) { return false; }
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		int result = 1;
		result = 31 * result + (this.encoding == null ? 0 : this.encoding.hashCode());
		result = 31 * result + (this.fixedWidthBreakpoints == null ? 0 : this.fixedWidthBreakpoints.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = 31 * result + (this.hasHeader ? 1231 : 1237);
		return result;
	}

	public FixedWidthReaderOptions(final FixedWidthReaderOptions copyFrom, final com.quarelia.bean.ArgumentHolder argumentHolder) {
		super(copyFrom, null);
		this.encoding = copyFrom.encoding;
		// The breakpoint list is copied so that the copy and the original can be edited apart; the
		// Double elements themselves are shared.
		this.fixedWidthBreakpoints = copyFrom.fixedWidthBreakpoints == null ? null : new ArrayList<Double>(copyFrom.fixedWidthBreakpoints);
		this.hasHeader = copyFrom.hasHeader;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new FixedWidthReaderOptions(this, null);
	}

}
